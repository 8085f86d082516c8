/*
 * Replaces the "media" content provider with a stub whose query returns fixed rows in MediaStore
 * video columns, so VideoActivity's device-video list can be checked. A latch can hold the query,
 * which lets a test see the progress bar while loading, and waitFor polls a view's visibility
 * while running the main looper. The tests check a row's title, duration and size and that tapping
 * it plays the file in MainActivity, the empty image when no videos exist, and the hour form of a
 * long duration. VideoWindowActivityTest reuses the static mediaStore helper.
 */
package com.cynovia.viodplugcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Video.Media;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yx.jyx.video.R;

import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	/** Answers for the "media" authority as the phone's media store would, with the given rows. */
	static void mediaStore(final CountDownLatch gate, final Object[]... rows) {
		// The registration is static and replaces any earlier "media" provider, so the last call
		// before a query decides its rows.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
				// The query blocks until the latch reaches zero, and an interrupt just ends the
				// wait and returns the rows.
				try { gate.await(); } catch (InterruptedException e) { }
				// Row values must follow this column order: id, title, album, artist, display
				// name, MIME type, file path, size in bytes, duration in milliseconds.
				MatrixCursor c = new MatrixCursor(new String[] { Media._ID, Media.TITLE, Media.ALBUM,
						Media.ARTIST, Media.DISPLAY_NAME, Media.MIME_TYPE, Media.DATA, Media.SIZE, Media.DURATION });
				for (Object[] r : rows) c.addRow(r);
				return c;
			}
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
	}

	static void waitFor(View v, int visibility) throws InterruptedException {
		// Polls at most 500 times with a 20 ms sleep, about 10 s, then fails through the assertion
		// if the visibility never arrives.
		for (int i = 0; i < 500 && v.getVisibility() != visibility; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(visibility, v.getVisibility());
	}

	@Test
	public void listsTheDeviceVideosAndOpensOneInThePlayer() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// India's zone has a half-hour offset, so the expected 02:05 holds only if the duration is
		// not shifted by the local zone; the old zone is restored in finally.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			CountDownLatch gate = new CountDownLatch(1);
			// 125000 ms is 125 s, giving 02:05, and 5500000 bytes is expected to show as "5 MB".
			mediaStore(gate, new Object[] { 7, "Clip", "", "", "clip.mp4", "video/mp4", "/sdcard/Movies/clip.mp4", 5500000, 125000 });
			VideoActivity act = Robolectric.buildActivity(VideoActivity.class).setup().get();
			ListView lv = (ListView) act.findViewById(R.id.id_swipelistview);
			View pbar = act.findViewById(R.id.progressBar3);
			// The progress bar stays visible while the latch holds the query open.
			assertEquals(View.VISIBLE, pbar.getVisibility());
			gate.countDown();
			waitFor(pbar, View.GONE);
			assertEquals(View.GONE, act.findViewById(R.id.image).getVisibility());
			// Header views come first in the adapter, so one video gives one item past them.
			assertEquals(lv.getHeaderViewsCount() + 1, lv.getAdapter().getCount());
			View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
			assertEquals("Clip", ((TextView) row.findViewById(R.id.title)).getText().toString());
			assertEquals("02:05", ((TextView) row.findViewById(R.id.time)).getText().toString());
			assertEquals("5 MB", ((TextView) row.findViewById(R.id.size)).getText().toString());
			row.findViewById(R.id.relat2).performClick();
			Intent play = shadowOf(act).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
			assertEquals("/sdcard/Movies/clip.mp4", play.getStringExtra("url"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void noVideosShowsTheEmptyImage() throws Exception {
		// A latch of zero never blocks, and with no rows the adapter holds only its headers.
		mediaStore(new CountDownLatch(0));
		VideoActivity act = Robolectric.buildActivity(VideoActivity.class).setup().get();
		waitFor(act.findViewById(R.id.progressBar3), View.GONE);
		assertEquals(View.VISIBLE, act.findViewById(R.id.image).getVisibility());
		ListView lv = (ListView) act.findViewById(R.id.id_swipelistview);
		assertEquals(lv.getHeaderViewsCount(), lv.getAdapter().getCount());
	}

	@Test
	public void anHourLongVideoShowsItsHours() throws Exception {
		// 3725000 ms is 3725 s, or 1 h 2 min 5 s, giving 01:02:05.
		mediaStore(new CountDownLatch(0), new Object[] { 8, "Film", "", "", "f.mp4", "video/mp4", "/sdcard/f.mp4", 0, 3725000 });
		VideoActivity act = Robolectric.buildActivity(VideoActivity.class).setup().get();
		waitFor(act.findViewById(R.id.progressBar3), View.GONE);
		ListView lv = (ListView) act.findViewById(R.id.id_swipelistview);
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals("01:02:05", ((TextView) row.findViewById(R.id.time)).getText().toString());
	}
}
