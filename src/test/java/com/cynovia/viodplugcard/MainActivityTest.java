/*
 * Drives MainActivity's player, with Robolectric's ShadowMediaPlayer behind BVideoView. It covers
 * playback and time labels, pause and play, seeking, restart, the buffering overlay, tapping to
 * hide and show controls, and pause and resume. It also covers a source that fails and recovers
 * after it is registered, a pause during preparation, a play request racing the end of playback,
 * and the traffic label updated each second. open() builds the activity and play() runs the worker
 * loopers before the main one. close() tears the activity down after each test unless the test
 * already destroyed it.
 */
package com.cynovia.viodplugcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.yx.jyx.video.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Config annotation installs UidTraffic in place of the stock TrafficStats shadow for every
 * test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.UidTraffic.class)
public class MainActivityTest {

	/** A phone that counts this app's traffic (Robolectric's own answers UNSUPPORTED). */
	@Implements(TrafficStats.class)
	public static class UidTraffic extends ShadowTrafficStats {
		@Implementation
		protected static long getUidRxBytes(int uid) { return 0; }
	}

	MainActivity act;
	ActivityController<MainActivity> c;

	/**
	 * The controller and the activity are kept in fields so close() can tear them down after the
	 * test.
	 */
	ActivityController<MainActivity> open(String url) {
		c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("url", url)).setup();
		act = c.get();
		play();
		return c;
	}

	@After
	public void close() {
		// showsReceivedTrafficEachSecondUntilDestroyed destroys its own activity. Destroying it
		// twice is skipped.
		if (!act.isDestroyed()) c.pause().stop().destroy();
	}

	/** Lets the play thread finish its work, then the main thread take the player's answers. */
	void play() {
		// Worker loopers run first so the play thread posts its results. The main looper then
		// delivers those results to the activity.
		for (Looper l : ShadowLooper.getAllLoopers()) {
			if (l != Looper.getMainLooper()) shadowOf(l).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	String text(int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	void tap() {
		// A down followed by an up at the same point makes one tap.
		act.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		act.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void playsTheUrlWithItsControls() {
		// The source lasts 125000 ms and has no preparation delay, so it plays as soon as play()
		// runs.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/a.mp4"), new ShadowMediaPlayer.MediaInfo(125000, 0));
		ActivityController<MainActivity> c = open("/sdcard/a.mp4");
		BVideoView vv = (BVideoView) act.findViewById(R.id.video_view);
		SeekBar bar = (SeekBar) act.findViewById(R.id.media_progress);
		ImageButton btn = (ImageButton) act.findViewById(R.id.play_btn);
		assertEquals(0, (int) ReflectionHelpers.getField(vv, "decodeMode"));
		assertTrue(vv.isPlaying());
		// The bar and the labels count whole seconds: 125000 ms gives a maximum of 125 and
		// "02:05".
		assertEquals(125, bar.getMax());
		assertEquals("02:05", text(R.id.time_total));
		// 10.5 s of main-looper time shows "00:10" and progress 10, because the partial second is
		// dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
		assertEquals("00:10", text(R.id.time_current));
		assertEquals(10, bar.getProgress());

		btn.performClick();
		assertFalse(vv.isPlaying());
		assertEquals(android.R.drawable.ic_media_play, shadowOf(btn.getDrawable()).getCreatedFromResId());
		btn.performClick();
		assertTrue(vv.isPlaying());
		assertEquals(android.R.drawable.ic_media_pause, shadowOf(btn.getDrawable()).getCreatedFromResId());

		// Seeking is done through the bar's own listener, as a drag would. Dropping the bar at 60
		// moves the player to 60 s and the label to "01:00".
		SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
		l.onStartTrackingTouch(bar);
		bar.setProgress(60);
		l.onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(60, vv.getCurrentPosition());
		assertEquals("01:00", text(R.id.time_current));

		// pre_btn restarts the source. After play() it plays again from position 0.
		act.findViewById(R.id.pre_btn).performClick();
		play();
		assertTrue(vv.isPlaying());
		assertEquals(0, vv.getCurrentPosition());

		// 701 and 702 are the MediaPlayer codes for buffering start and end. While buffering, r2
		// is visible with a label ending in the 40% cache level; the end code hides it again.
		act.onInfo(701, 0);
		act.onPlayingBufferCache(40);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, act.findViewById(R.id.r2).getVisibility());
		assertTrue(text(R.id.time2).endsWith("40%"));
		act.onInfo(702, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, act.findViewById(R.id.r2).getVisibility());

		// The first tap hides the control bar as INVISIBLE and the second shows it again.
		tap();
		assertEquals(View.INVISIBLE, act.findViewById(R.id.controlbar).getVisibility());
		tap();
		assertEquals(View.VISIBLE, act.findViewById(R.id.controlbar).getVisibility());

		// 30 s of playback from 0. After pause the player stops, and after resume it plays again
		// from 30.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		c.pause();
		assertFalse(vv.isPlaying());
		c.resume();
		play();
		assertTrue(vv.isPlaying());
		assertEquals(30, vv.getCurrentPosition());
	}

	@Test
	public void aFailedSourceReturnsToIdle() {
		// No media info is registered for this path, so the source fails: decodeMode is 1 and
		// nothing plays. Registering it and cycling pause and resume then starts playback.
		ActivityController<MainActivity> c = open("/sdcard/missing.avi");
		BVideoView vv = (BVideoView) act.findViewById(R.id.video_view);
		assertEquals(1, (int) ReflectionHelpers.getField(vv, "decodeMode"));
		assertFalse(vv.isPlaying());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/missing.avi"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		c.pause().resume();
		play();
		assertTrue(vv.isPlaying());
	}

	@Test
	public void pauseWhilePreparingStopsItAndFreesTheScreen() {
		// The 1000 ms preparation delay leaves the player still preparing when pause arrives.
		// After pause nothing plays and the wake lock is released; after resume it plays and holds
		// the lock again.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/b.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 1000));
		open("/sdcard/b.mp4").pause();
		BVideoView vv = (BVideoView) act.findViewById(R.id.video_view);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(vv.isPlaying());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		c.resume();
		play();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(vv.isPlaying());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void aPlayRequestWhilePlayingStartsOnceThatEnds() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/a.mp4"), new ShadowMediaPlayer.MediaInfo(125000, 0));
		open("/sdcard/a.mp4");
		Thread t = ReflectionHelpers.getField(act, "mHandlerThread");
		// the end is reported after the play thread saw a playing status but before it waits
		synchronized (ReflectionHelpers.<Object>getField(act, "SYNC_Playing")) {
			// While the test holds SYNC_Playing, message 0 sends the play thread toward the lock.
			// The loop waits up to 2 s for that thread to block, then reports completion.
			ReflectionHelpers.<Handler>getField(act, "mEventHandler").sendEmptyMessage(0);
			for (int i = 0; i < 200 && t.getState() != Thread.State.BLOCKED; i++) Thread.sleep(10);
			act.onCompletion();
		}
		// Once the lock is released, the play request must go on to PLAYER_PREPARING within about
		// 2 s instead of being lost.
		for (int i = 0; i < 100 && !status().equals("PLAYER_PREPARING"); i++) Thread.sleep(20);
		assertEquals("PLAYER_PREPARING", status());
	}

	String status() {
		return ReflectionHelpers.getField(act, "mPlayerStatus").toString();
	}

	@Test
	public void showsReceivedTrafficEachSecondUntilDestroyed() throws Exception {
		// 30 KB are counted before the screen opens, so the first reading has something to start
		// from.
		ShadowTrafficStats.setTotalRxBytes(30 * 1024);
		ActivityController<MainActivity> c = open("/sdcard/a.mp4");
		Object task = ReflectionHelpers.getField(ReflectionHelpers.getField(act, "serview"), "task");
		// Waits up to 3 s for the task's first reading to be stored. The label stays empty because
		// nothing has arrived since then.
		for (int i = 0; i < 150 && (long) ReflectionHelpers.getField(task, "old_KB") == 0; i++) Thread.sleep(20);
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(R.id.next_btn));
		// Going from 30 KB to 100 KB is 70 KB over the interval, shown as "70kb ".
		ShadowTrafficStats.setTotalRxBytes(100 * 1024);
		waitText("70kb ");
		c.pause().stop().destroy();
		// Once the screen is destroyed, a further rise to 500 KB and 1.5 s of waiting must leave
		// the label unchanged.
		ShadowTrafficStats.setTotalRxBytes(500 * 1024);
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("70kb ", text(R.id.next_btn));
	}

	/**
	 * Polls up to 150 times, 20 ms apart (about 3 s), running the main looper each time so posted
	 * label updates are applied.
	 */
	void waitText(String s) throws InterruptedException {
		for (int i = 0; i < 150 && !s.equals(text(R.id.next_btn)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(s, text(R.id.next_btn));
	}
}
