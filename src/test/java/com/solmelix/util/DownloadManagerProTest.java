/*
 * Checks DownloadManagerPro against Robolectric's download manager: the shadow request's progress
 * and status come back as the array's three slots, and an id nothing was enqueued under gives -1
 * in each.
 */
package com.solmelix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerProTest {

	@Test
	public void answersByIdAndMinusOneForUnknown() {
		DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
		long id = dm.enqueue(new DownloadManager.Request(Uri.parse("http://apps.example/a.apk")));
		// The shadow lets the test set progress that no real transfer reports.
		ShadowDownloadManager.ShadowRequest req = shadowOf(shadowOf(dm).getRequest(id));
		req.setBytesSoFar(300);
		req.setTotalSize(1000);
		req.setStatus(DownloadManager.STATUS_RUNNING);
		DownloadManagerPro pro = new DownloadManagerPro(dm);
		assertArrayEquals(new int[] { 300, 1000, DownloadManager.STATUS_RUNNING }, pro.getBytesAndStatus(id));
		assertEquals(DownloadManager.STATUS_RUNNING, pro.getStatusById(id));
		// Only one request is enqueued here, so id + 1 is unknown.
		assertArrayEquals(new int[] { -1, -1, -1 }, pro.getBytesAndStatus(id + 1));
		assertEquals(-1, pro.getStatusById(id + 1));
	}
}
