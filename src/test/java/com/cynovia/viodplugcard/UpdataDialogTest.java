/*
 * Shows an UpdataDialog over a bare Activity with a fixed APK URL and checks its two buttons.
 * but_1 closes it, while the back key does not. but_2 enqueues a DownloadManager request into the
 * app's external APK folder and stores the request id under KEY_NAME_DOWNLOAD_ID. complete sends
 * the download-complete broadcast for an id and idles the looper, and only a successful completion
 * for the stored id starts the package installer, once. The receiver tests compare the
 * application's registered receivers with their earlier count to show that cancelling unregisters
 * whatever the dialog registered.
 */
package com.cynovia.viodplugcard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import com.solmelix.util.PreferencesUtils;
import com.yx.jyx.video.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdataDialogTest {
	static final String URL = "http://apps.example/a.apk";
	/**
	 * JUnit makes a new test instance for each test, so every test gets its own activity.
	 */
	Activity activity = Robolectric.setupActivity(Activity.class);

	UpdataDialog show() {
		UpdataDialog dialog = new UpdataDialog(activity, R.style.MyDialog);
		dialog.show();
		// The URL is set after show(), the same order in which the other tests use the dialog.
		dialog.seturl(URL);
		return dialog;
	}

	@Test
	public void cancelClosesItAndBackDoesNot() {
		UpdataDialog dialog = show();
		// Both the down and the up event are sent, so the back key is fully delivered before the
		// dialog is checked.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.but_1).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void downloadEnqueuesAndItsCompletionInstalls() throws Exception {
		// The download path needs external storage to report as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UpdataDialog dialog = show();
		dialog.findViewById(R.id.but_2).performClick();
		assertFalse(dialog.isShowing());
		ShadowDownloadManager dm = shadowOf((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE));
		assertEquals(1, dm.getRequestCount());
		long id = PreferencesUtils.getLong(activity, UpdataDialog.KEY_NAME_DOWNLOAD_ID);
		ShadowDownloadManager.ShadowRequest req = shadowOf(dm.getRequest(id));
		assertEquals(URL, req.getUri().toString());
		File apk = new File(activity.getExternalFilesDir("APK"), "种子播放器.apk");
		assertEquals(apk.getAbsolutePath(), req.getDestination().getPath());
		// Creates the file that the installer intent must point at.
		FileOutputStream out = new FileOutputStream(apk);
		out.write(1);
		out.close();
		// not yet successful, then another id's completion: no installer
		complete(id);
		req.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		complete(id + 1);
		assertNull(shadowOf(activity).getNextStartedActivity());
		complete(id);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A repeated completion for the same id starts nothing more.
		complete(id);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void cancelDropsItsReceiver() {
		// Baseline count, taken before the dialog registers anything.
		int n = shadowOf(activity.getApplication()).getRegisteredReceivers().size();
		show().findViewById(R.id.but_1).performClick();
		assertEquals(n, shadowOf(activity.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void cancelAfterItsDownloadFinishedClosesIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		int n = shadowOf(activity.getApplication()).getRegisteredReceivers().size();
		show().findViewById(R.id.but_2).performClick();
		long id = PreferencesUtils.getLong(activity, UpdataDialog.KEY_NAME_DOWNLOAD_ID);
		ShadowDownloadManager dm = shadowOf((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE));
		shadowOf(dm.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// A second dialog is showing when the first download's completion arrives, and it must
		// still close on cancel and leave no receiver behind.
		UpdataDialog open = show();
		complete(id);
		open.findViewById(R.id.but_1).performClick();
		assertFalse(open.isShowing());
		assertEquals(n, shadowOf(activity.getApplication()).getRegisteredReceivers().size());
	}

	void complete(long id) {
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
