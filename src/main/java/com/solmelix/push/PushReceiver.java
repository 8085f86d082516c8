package com.solmelix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solmelix.db.SqlHelper;

/**
 * Receives a pushed message (action com.cynovia.viodplugcard.PUSH_MESSAGE, JSON in the extra
 * "message"), stores it in the Messages table and shows it as a notification.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MessageBean bean = JsonClass.getinstance().parsestr(
				intent.getStringExtra("message"));
		SqlHelper.getinstance(context).batchInsert(bean);
		new NotifiManagerClass(context).createPushNotification(bean);
	}
}
