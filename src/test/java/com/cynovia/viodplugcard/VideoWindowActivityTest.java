/*
 * Opens VideoWindowActivity with a VIEW intent and expects it to finish at once, after starting
 * FxService and storing the resolved file path in the static MainActivity.MVvideoUrl. The tests
 * then feed that service intent to FxService themselves, which adds a window with a BVideoView
 * through the window manager and plays the file. The close button stops playback, removes the
 * window and stops the service. A second intent sent while the window is open plays in that same
 * window. file URIs are decoded, plain paths pass through, and media content URIs resolve through
 * the stub provider to their file path or to null.
 */
package com.cynovia.viodplugcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.baidu.cyberplayer.core.BVideoView;
import com.yx.jyx.video.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoWindowActivityTest {

	/**
	 * Returns the service intent so the test can start FxService with exactly what the activity
	 * sent.
	 */
	Intent open(String data) {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
		Activity act = Robolectric.buildActivity(VideoWindowActivity.class, view).setup().get();
		assertTrue(act.isFinishing());
		Intent started = shadowOf(act).getNextStartedService();
		assertEquals(FxService.class.getName(), started.getComponent().getClassName());
		return started;
	}

	@Test
	public void aViewedFilePlaysInTheFloatingWindowUntilClosed() {
		// The shadow media player can only prepare a source that has media info, here 60 s,
		// registered under the decoded path.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/My Clip.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// %20 in the file URI has to be decoded to a space to match the registered path.
		Intent started = open("file:///sdcard/My%20Clip.mp4");
		assertEquals("/sdcard/My Clip.mp4", MainActivity.MVvideoUrl);
		// Flags 0 and start id 1; the second test uses start id 2 for the next delivery.
		FxService fx = Robolectric.buildService(FxService.class, started).create().startCommand(0, 1).get();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		// The floating window is taken to be the last view added to the window manager.
		View window = wm.getViews().get(wm.getViews().size() - 1);
		BVideoView vv = (BVideoView) window.findViewById(R.id.video_view);
		assertTrue(vv.isPlaying());
		window.findViewById(R.id.close).performClick();
		assertFalse(vv.isPlaying());
		assertFalse(wm.getViews().contains(window));
		assertTrue(shadowOf(fx).isStoppedBySelf());
	}

	@Test
	public void aSecondFileSentWhileTheWindowIsOpenPlaysInThatWindow() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/a.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/b.mp4"), new ShadowMediaPlayer.MediaInfo(90000, 0));
		ServiceController<FxService> fx = Robolectric.buildService(FxService.class, open("file:///sdcard/a.mp4")).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The same service instance receives the second intent, as it would while it is already
		// running.
		fx.withIntent(open("file:///sdcard/b.mp4")).startCommand(0, 2);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		List<BVideoView> players = new ArrayList<BVideoView>();
		for (View window : wm.getViews()) {
			if (window.findViewById(R.id.video_view) != null) {
				players.add((BVideoView) window.findViewById(R.id.video_view));
			}
		}
		// Exactly one window holds a video view, so the second file did not open another window.
		assertEquals(1, players.size());
		assertTrue(players.get(0).isPlaying());
		// b.mp4 was registered with 90000 ms and is expected to report 90, which shows the window
		// switched to the second file.
		assertEquals(90, players.get(0).getDuration());
	}

	@Test
	public void contentUrisAndPathsGiveTheFilePath() {
		// Row id 7 matches the content URI below, which must resolve to that row's file path
		// column.
		VideoActivityTest.mediaStore(new CountDownLatch(0), new Object[] { 7, "Clip", "", "", "clip.mp4", "video/mp4", "/sdcard/Movies/clip.mp4", 5500000, 125000 });
		open("content://media/external/video/media/7");
		assertEquals("/sdcard/Movies/clip.mp4", MainActivity.MVvideoUrl);
		open("/sdcard/Movies/other.mkv");
		assertEquals("/sdcard/Movies/other.mkv", MainActivity.MVvideoUrl);
		// With an empty provider the lookup finds no row, and the stored path must end up null.
		VideoActivityTest.mediaStore(new CountDownLatch(0));
		open("content://media/external/video/media/8");
		assertEquals(null, MainActivity.MVvideoUrl);
	}
}
