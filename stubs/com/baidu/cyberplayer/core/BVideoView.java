// Stand-in for the cyberplayer SDK's BVideoView: a SurfaceView that hands playback to android.media.MediaPlayer; positions and durations are whole seconds.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class BVideoView extends SurfaceView implements SurfaceHolder.Callback {

	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	public interface OnErrorListener {
		boolean onError(int what, int extra);
	}

	public interface OnInfoListener {
		/** what 701: buffering starts, 702: buffering ends. */
		boolean onInfo(int what, int extra);
	}

	public interface OnPlayingBufferCacheListener {
		void onPlayingBufferCache(int percent);
	}

	private static final int IDLE = 0, SOURCE_SET = 1, PREPARING = 2, PREPARED = 3;
	/** Kept as given; MediaPlayer needs no keys. */
	private static String accessKey, secretKey;
	/** Kept as given; MediaPlayer picks its decoder and shows no cache text of its own. */
	private int decodeMode;
	private boolean cacheInfo;

	/** Made on the main thread, so MediaPlayer calls its listeners there. */
	private final MediaPlayer player = new MediaPlayer();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SurfaceHolder surface;
	private int state = IDLE;
	private int seekSeconds;
	private OnPreparedListener preparedListener;
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private OnInfoListener infoListener;
	private OnPlayingBufferCacheListener bufferListener;

	public BVideoView(Context context) {
		this(context, null);
	}

	public BVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				state = PREPARED;
				if (seekSeconds > 0) {
					mp.seekTo(seekSeconds * 1000);
					seekSeconds = 0;
				}
				mp.start();
				if (preparedListener != null) {
					preparedListener.onPrepared();
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (completionListener != null) {
					completionListener.onCompletion();
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				state = IDLE;
				return errorListener != null && errorListener.onError(what, extra);
			}
		});
		player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return infoListener != null && infoListener.onInfo(what, extra);
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (bufferListener != null) {
					bufferListener.onPlayingBufferCache(percent);
				}
			}
		});
	}

	public static void setAKSK(String ak, String sk) {
		accessKey = ak;
		secretKey = sk;
	}

	public void setDecodeMode(int mode) {
		decodeMode = mode;
	}

	public void showCacheInfo(boolean show) {
		cacheInfo = show;
	}

	public void setVideoPath(String path) {
		player.reset();
		player.setDisplay(surface);
		seekSeconds = 0;
		state = IDLE;
		try {
			player.setDataSource(path);
			state = SOURCE_SET;
		} catch (Exception e) {
			// reported when start is asked for, as a failed prepare would be
		}
	}

	/** Prepares the source and plays it once prepared; a source that could not be set reports an error. */
	public void start() {
		if (state == SOURCE_SET) {
			state = PREPARING;
			player.prepareAsync();
		} else if (state == PREPARED) {
			player.start();
		} else if (state == IDLE) {
			handler.post(new Runnable() {
				public void run() {
					if (errorListener != null) {
						errorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
					}
				}
			});
		}
	}

	public void pause() {
		if (state == PREPARED) {
			player.pause();
		}
	}

	public void resume() {
		if (state == PREPARED) {
			player.start();
		}
	}

	public boolean isPlaying() {
		return state == PREPARED && player.isPlaying();
	}

	/** Ends playback and reports completion, which MainActivity waits for before it plays again. */
	public void stopPlayback() {
		player.reset();
		state = IDLE;
		if (completionListener != null) {
			completionListener.onCompletion();
		}
	}

	/** Seconds; before the source is prepared it is kept and applied once it is. */
	public void seekTo(int seconds) {
		if (state == PREPARED) {
			player.seekTo(seconds * 1000);
		} else {
			seekSeconds = seconds;
		}
	}

	public int getCurrentPosition() {
		return state == PREPARED ? player.getCurrentPosition() / 1000 : 0;
	}

	public int getDuration() {
		return state == PREPARED ? player.getDuration() / 1000 : 0;
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		completionListener = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		errorListener = l;
	}

	public void setOnInfoListener(OnInfoListener l) {
		infoListener = l;
	}

	public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener l) {
		bufferListener = l;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surface = holder;
		player.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// MediaPlayer scales to the surface by itself
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surface = null;
		player.setDisplay(null);
	}
}
