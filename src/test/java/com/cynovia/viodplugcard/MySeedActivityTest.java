/*
 * Turns a temporary folder into a mounted storage volume that holds a valid torrent, a truncated
 * torrent, a text file and a torrent inside a subfolder, then opens MySeedActivity. The adapter
 * must list only the two top-level .torrent files, each showing its name, its full path and its
 * announce URL, with empty text when the file cannot be parsed. Tapping the valid row starts an
 * activity whose intent is then used to build GetDownloadActivity, which must show the torrent's
 * path and announce URL.
 */
package com.cynovia.viodplugcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynovia.bean.FileBean;
import com.romancetech.p2p.GetDownloadActivity;
import com.yx.jyx.video.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

@RunWith(RobolectricTestRunner.class)
public class MySeedActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Replaces any existing content of the file with the text's UTF-8 bytes.
	 */
	private void write(File file, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTorrentsOfEachVolumeAndOpensOne() throws Exception {
		File vol = tmp.getRoot();
		File good = new File(vol, "good.torrent");
		// A bencoded dictionary with an announce key and an info dictionary holding a name; every
		// string length prefix matches its text.
		write(good, "d8:announce20:http://t.example/ann4:infod4:name3:abcee");
		// Cut off inside the info dictionary, so this row's announce text must be empty.
		write(new File(vol, "bad.torrent"), "d4:info");
		write(new File(vol, "x.txt"), "");
		new File(vol, "sub").mkdir();
		// Neither this nested file nor x.txt may be listed, which the count of 2 below checks.
		write(new File(vol, "sub/deep.torrent"), "");
		StorageManager sm = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
		// The activity finds the folder only through StorageManager, so it is registered here as a
		// mounted volume.
		shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("v", vol, "v", Process.myUserHandle(),
				"mounted").build());
		MySeedActivity act = Robolectric.setupActivity(MySeedActivity.class);
		assertEquals(2, act.myadpter.getCount());
		View row = null;
		// The two rows can come in either order, so the valid file's row is picked out by name.
		for (int i = 0; i < 2; i++) {
			View v = act.myadpter.getView(i, null, null);
			FileBean bean = (FileBean) act.myadpter.getItem(i);
			assertEquals(bean.name, text(v, R.id.text1));
			assertEquals(new File(vol, bean.name).getPath(), text(v, R.id.time));
			if (bean.name.equals("good.torrent")) {
				row = v;
			} else {
				assertEquals("", text(v, R.id.text3));
			}
		}
		assertEquals("http://t.example/ann", text(row, R.id.text3));
		row.findViewById(R.id.l1).performClick();
		Intent open = shadowOf(act).getNextStartedActivity();
		assertEquals(good.getPath(), open.getStringExtra("torrent"));
		Activity dl = Robolectric.buildActivity(GetDownloadActivity.class, open).setup().get();
		// GetDownloadActivity's content view is expected to have a TextView as its first child.
		String shown = ((TextView) ((ViewGroup) dl.findViewById(android.R.id.content)).getChildAt(0))
				.getText().toString();
		assertTrue(shown.contains(good.getPath()) && shown.contains("http://t.example/ann"));
	}
}
