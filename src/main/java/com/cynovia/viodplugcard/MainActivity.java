/*
 * Plays one video URL full screen in a BVideoView, with a play/pause button, a restart button, a
 * seek bar and a buffering overlay. Every start of playback goes through EventHandler on a
 * background HandlerThread. There, EVENT_PLAY waits on SYNC_Playing until mPlayerStatus is back to
 * PLAYER_IDLE, then sets the path, restores mLastPos and starts. The player callbacks move the
 * status from preparing to prepared, and back to idle on completion or error. They also post to
 * mUIHandler, which refreshes the time labels every 200 ms, and to CacheHandler, which shows or
 * hides the buffering overlay and its percentage. onResume posts EVENT_PLAY, and onPause saves the
 * position and stops playback.
 */
package com.cynovia.viodplugcard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.yx.jyx.video.R;

public class   MainActivity extends Activity implements BVideoView.OnPreparedListener, BVideoView.OnCompletionListener, BVideoView.OnErrorListener, BVideoView.OnInfoListener, BVideoView.OnPlayingBufferCacheListener {
	private final String TAG = "VideoViewPlayingActivity";
	/**
	 * Used only when the launching intent carries no "url" extra; its ".mp4" ending also selects
	 * decode mode 0 in initUI.
	 */
	private String mVideoSource = "http://203.0.113.1:8661/VstingCard/SqlserviceHelper/CardeverydayMVHelper/MV/\ufffd\ufffd\ufffd--\ufffd\ufffd\ufffd\u01b0\ufffd.mp4";
	public static String MVvideoUrl;

	private  ImageButton mPlaybtn = null;
	private  ImageButton mPrebtn = null;
	private  LinearLayout mController = null;
	private  SeekBar mProgress = null;
	private  TextView mDuration = null;
	private  TextView mCurrPostion = null;
	/**
	 * Set by onPause while the player is prepared; EVENT_PLAY seeks to it once and resets it to 0,
	 * so 0 means start from the beginning.
	 */
	private int mLastPos = 0;

	/**
	 * There is no separate playing state: PLAYER_PREPARED covers both prepared and playing until
	 * completion or error returns the status to PLAYER_IDLE.
	 */
	private enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED,
	};

	private ServiceMethod serview;

	private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;

	private  BVideoView mVV = null;

	/**
	 * Monitor for the hand-off between onCompletion/onError, which set idle and notify, and
	 * EventHandler, which waits for idle before starting again.
	 */
	private final Object SYNC_Playing = new Object();
	

	private static final String POWER_LOCK = "VideoViewPlayingActivity";
	private PowerManager.WakeLock mWakeLock = null;
	private boolean mIsHwDecode = false;
	private final int EVENT_PLAY = 0;
	private final int UI_EVENT_UPDATE_CURRPOSITION = 1;
	private HandlerThread mHandlerThread;
	private EventHandler mEventHandler;
	private TextView textview;
	private RelativeLayout RelaTag;
	private TextView TimeCache;
	/**
	 * Created along with the activity on the main thread, so it runs on the main looper and its
	 * messages may touch views.
	 */
	Handler mUIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UI_EVENT_UPDATE_CURRPOSITION:
				int currPosition = mVV.getCurrentPosition();
				int duration = mVV.getDuration();
				updateTextViewWithTimeFormat(mCurrPostion, currPosition);
				updateTextViewWithTimeFormat(mDuration, duration);
				mProgress.setMax(duration);
				mProgress.setProgress(currPosition);
				// Reposts itself every 200 ms, so the refresh keeps running until removeMessages
				// stops it in onError, in onCompletion or when a seek drag starts.
				mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION,
						200);
				break;
			// What 3 restarts playback through changeplay, the same path the restart button takes.
			case 3:
				changeplay();
				break;
			default:
				break;
			}
		}
	};
	private boolean barShow = true;
	private long mTouchTime;
	/**
	 * What 1 shows and what 2 hides the buffering overlay RelaTag; what 3 writes the buffer
	 * percentage from msg.obj into TimeCache, all on the main thread.
	 */
	private Handler CacheHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				RelaTag.setVisibility(View.VISIBLE);
				break;
			case 2:
				RelaTag.setVisibility(View.GONE);

				break;
			case 3:
				TimeCache.setText("\ufffd\ufffd\ufffd\u58fa" + msg.obj + "%");
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Keeps the screen fully on during playback; it is acquired in onResume and released in
		// onPause, and ON_AFTER_RELEASE keeps the screen lit a little longer after release.
		mWakeLock = pm
				.newWakeLock(
						PowerManager.FULL_WAKE_LOCK
								| PowerManager.ON_AFTER_RELEASE, POWER_LOCK);

		Intent intent = getIntent();
		mIsHwDecode = intent.getBooleanExtra("isHW", false);
		if (intent !=null&& intent.hasExtra("url")) {
			mVideoSource = getIntent().getStringExtra("url");
		}
		Log.i("aa", mVideoSource+"<<<<<<<<<<<<<<startpath");

		// EventHandler gets its own thread so that EVENT_PLAY can block in SYNC_Playing.wait
		// without freezing the UI; the thread must be started before its looper is fetched.
		mHandlerThread = new HandlerThread("event handler thread",
				Process.THREAD_PRIORITY_BACKGROUND);
		mHandlerThread.start();
		mEventHandler = new EventHandler(mHandlerThread.getLooper());

		initUI();
	}

	private void initUI() {
   
		mPlaybtn = (ImageButton) this.findViewById(R.id.play_btn);
		mPrebtn = (ImageButton) this.findViewById(R.id.pre_btn);
		mController = (LinearLayout) this.findViewById(R.id.controlbar);
		textview = (TextView) findViewById(R.id.next_btn);

		mProgress = (SeekBar) this.findViewById(R.id.media_progress);
		mDuration = (TextView) this.findViewById(R.id.time_total);
		mCurrPostion = (TextView) this.findViewById(R.id.time_current);
		RelaTag = (RelativeLayout) findViewById(R.id.r2);
		TimeCache = (TextView) findViewById(R.id.time2);
		registerCallbackForControl();

		BVideoView.setAKSK("YOUR_ACCESS_KEY",
				"YOUR_SECRET_KEY");

		mVV = (BVideoView) this.findViewById(R.id.video_view);
		mVV.setOnPreparedListener(this);
		mVV.setOnCompletionListener(this);
		mVV.setOnErrorListener(this);
		mVV.setOnInfoListener(this);
		mVV.setOnPlayingBufferCacheListener(this);
		// decode mode depends on whether the source is an mp4 file
		if (mVideoSource != null && mVideoSource.endsWith(".mp4")) {
			mVV.setDecodeMode(0);
		} else {
			mVV.setDecodeMode(1);
		}
		// The resources held by serview are released by cancelresource in onDestroy.
		serview = new ServiceMethod(MainActivity.this, textview);
	}


	private void registerCallbackForControl() {
		mPlaybtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The icon shows the action the next tap will take: play while paused, pause while
				// playing.
				if (mVV.isPlaying()) {
					mPlaybtn.setImageResource(android.R.drawable.ic_media_play);
					mVV.pause();
				} else {
					mPlaybtn.setImageResource(android.R.drawable.ic_media_pause);
					mVV.resume();
				}
			}
		});
		mPrebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeplay();
			}
		});
		SeekBar.OnSeekBarChangeListener osbc1 = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Fires for user drags and also for the setProgress calls of the 200 ms refresh,
				// so the current-time label follows the thumb either way.
				updateTextViewWithTimeFormat(mCurrPostion, progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Stops the periodic refresh while dragging so it does not move the thumb;
				// onStopTrackingTouch seeks and then restarts the refresh.
				mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int iseekPos = seekBar.getProgress();
				mVV.seekTo(iseekPos);
				Log.v(TAG, "seek to " + iseekPos);
				mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
			}
		};
		mProgress.setOnSeekBarChangeListener(osbc1);
	}


	/**
	 * Restarts the current source. It stops a player that is not idle, drops any EVENT_PLAY still
	 * queued so that only one is pending, then queues a fresh one; EventHandler waits for idle
	 * before starting.
	 */
	private void changeplay() {

		if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
			mVV.stopPlayback();
		}
		if (mEventHandler.hasMessages(EVENT_PLAY)) {
			mEventHandler.removeMessages(EVENT_PLAY);
		}
		mEventHandler.sendEmptyMessage(EVENT_PLAY);
	}

	/**
	 * Treats the value as seconds. For example, 3725 gives hh 1, mm 2, ss 5 and shows "01:02:05",
	 * while 125 shows "02:05" because the hour field is left out when it is zero.
	 */
	private void updateTextViewWithTimeFormat(TextView view, int second) {
		int hh = second / 3600;
		int mm = second % 3600 / 60;
		int ss = second % 60;
		String strTemp = null;
		if (0 != hh) {
			strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
		} else {
			strTemp = String.format("%02d:%02d", mm, ss);
		}
		view.setText(strTemp);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Only a prepared player has a meaningful position; it is saved so the next EVENT_PLAY
		// resumes from it. A player still preparing is stopped too.
		if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
			mLastPos = mVV.getCurrentPosition();
		}
		if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
			mVV.stopPlayback();
		}
		if (null != mWakeLock && mWakeLock.isHeld()) {
			mWakeLock.release();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.v(TAG, "onResume");
		if (null != mWakeLock && (!mWakeLock.isHeld())) {
			mWakeLock.acquire();
		}

		// Runs on the event thread and starts playback again after onPause stopped it, seeking to
		// the saved mLastPos.
		mEventHandler.sendEmptyMessage(EVENT_PLAY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN)
			mTouchTime = System.currentTimeMillis();
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			// A press shorter than 400 ms counts as a tap and toggles the control bar. For
			// example, down at 1000 ms and up at 1300 ms toggles it, while longer presses are
			// ignored.
			if (System.currentTimeMillis() - mTouchTime < 400)
				updateControlBar(!barShow);
		}

		return true;
	}

	/**
	 * INVISIBLE rather than GONE keeps the bar's layout space, so hiding it does not shift the
	 * other views.
	 */
	public void updateControlBar(boolean show) {
		if (show)
			mController.setVisibility(View.VISIBLE);
		else
			mController.setVisibility(View.INVISIBLE);

		barShow = show;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	protected void onDestroy() {
		super.onDestroy();
		// Quitting the looper drops any EVENT_PLAY that is still queued.
		mHandlerThread.quit();
		serview.cancelresource();
	}

	/**
	 * Runs on mHandlerThread; EVENT_PLAY may block here until the previous session has reached
	 * idle.
	 */
	class EventHandler extends Handler {
		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case EVENT_PLAY: {
				if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
					synchronized (SYNC_Playing) {
						try {
							// The loop re-checks after each wake so that playback starts only once
							// the status is really idle.
							while (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE)
								SYNC_Playing.wait();
							Log.v(TAG, "wait player status to idle");
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				mVV.setVideoPath(mVideoSource);
				if (mLastPos > 0) {
					mVV.seekTo(mLastPos);
					mLastPos = 0;
				}
				mVV.showCacheInfo(false);
				mVV.start();
				// Set only after start; onPrepared later moves the status to PLAYER_PREPARED.
				mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
			}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public boolean onInfo(int what, int extra) {
		// extra travels in msg.obj; buffering start maps to what 1 (show overlay) and buffering
		// end to what 2 (hide overlay).
		Message msg = new Message();
		msg.obj = extra;
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			msg.what = 1;
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			msg.what = 2;
			break;
		}
		CacheHandler.sendMessage(msg);
		return true;
	}

	@Override
	public void onPlayingBufferCache(int percent) {
		Message msg = new Message();
		msg.what = 3;
		msg.obj = percent;
		CacheHandler.sendMessage(msg);
	}

	@Override
	public boolean onError(int what, int extra) {
		Log.v(TAG, "onError");
		// Sets idle and notifies while holding SYNC_Playing, so a blocked EVENT_PLAY wakes up and
		// can start the next session.
		synchronized (SYNC_Playing) {
			mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
			SYNC_Playing.notify();
		}
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		return true;
	}

	@Override
	public void onCompletion() {
		Log.v(TAG, "onCompletion");
		synchronized (SYNC_Playing) {
			mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
			SYNC_Playing.notify();
		}
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
	}

	@Override
	public void onPrepared() {
		Log.v(TAG, "onPrepared");
		// Starts the 200 ms refresh and sends what 2 to hide the buffering overlay.
		mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
		mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
		CacheHandler.sendEmptyMessage(2);

	}

}
