/*
 * Runs a floating video window over other apps. onCreate inflates the layout once and adds it to
 * the WindowManager. Each onStartCommand then loads the current MainActivity.MVvideoUrl into the
 * same BVideoView and starts it. The close button stops playback, removes the window and stops the
 * service.
 */
package com.cynovia.viodplugcard;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.baidu.cyberplayer.core.BVideoView;
import com.yx.jyx.video.R;

/**
 * A small floating window over other apps that plays the MainActivity.MVvideoUrl of each start
 * until its close button is pressed.
 */
public class FxService extends Service {
	private WindowManager mWM;
	private View floatview;
	private BVideoView mVV;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mWM = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
		WindowManager.LayoutParams mWMParams = new WindowManager.LayoutParams();
		// targetSdk 19: TYPE_PHONE is the overlay type that SYSTEM_ALERT_WINDOW allows
		mWMParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		mWMParams.format = PixelFormat.RGBA_8888;
		// Not focusable, so key input keeps going to the window behind while this window still
		// receives touches.
		mWMParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		mWMParams.gravity = Gravity.LEFT | Gravity.TOP;
		mWMParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mWMParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		floatview = LayoutInflater.from(this).inflate(R.layout.float_video, null);
		mWM.addView(floatview, mWMParams);
		mVV = (BVideoView) floatview.findViewById(R.id.video_view);
		floatview.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mVV.stopPlayback();
				mWM.removeView(floatview);
				stopSelf();
			}
		});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The url is read from a static field on each start, so it must be set before
		// startService. A second start replaces the video that is playing.
		mVV.setVideoPath(MainActivity.MVvideoUrl);
		mVV.start();
		return super.onStartCommand(intent, flags, startId);
	}
}
