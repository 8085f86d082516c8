/*
 * Posts a status-bar notification for a push message and clears it again. The manager is a static
 * field that each constructor reassigns, so every instance shares the last one fetched. Every
 * notification uses id 0, so a new message replaces the one already shown.
 */
package com.solmelix.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solmelix.util.Sharedpreference;
import com.cynovia.viodplugcard.MessageActivity;
import com.yx.jyx.video.R;

public class NotifiManagerClass {

	private Context context;
	private static NotificationManager updateNotificationManager;

	public NotifiManagerClass(Context context) {
		this.context = context;
		updateNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void CloseNotification() {
		if (updateNotificationManager != null) {
			updateNotificationManager.cancel(0);
			updateNotificationManager.cancelAll();
		}
	}

	public void createPushNotification(MessageBean msg) {
		Notification nf = new Notification();
		Intent intent = new Intent();
		intent.putExtra("intnetvalue", msg);
		intent.setClass(context, MessageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With request code 0 and FLAG_UPDATE_CURRENT, the same pending intent is reused and its
		// extras replaced, so a tap opens MessageActivity with the latest message.
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		nf.icon = R.drawable.logo;// 通知栏显示的小图片
		// Sound plays only when the stored soundtag is 0.
		if(Sharedpreference.getinstance(context).getint("soundtag")==0){// 声音
			nf.defaults = Notification.DEFAULT_SOUND;
		}
		nf.flags = Notification.FLAG_AUTO_CANCEL;// 自动清除任务栏图标
		nf.setLatestEventInfo(context, msg.title, msg.message, pi);
		updateNotificationManager.notify(0, nf);
	}
}
