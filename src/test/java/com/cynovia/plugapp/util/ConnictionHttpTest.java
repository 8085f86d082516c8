package com.cynovia.plugapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cynovia.viodplugcard.Content;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnictionHttpTest {

	@Test
	public void aFailedDownloadIsReportedWithStatusZeroAndLeavesNoSeed() throws Exception {
		Content.start();
		final String[] result = new String[2];
		new ConnictionHttp("http://seeds.example/torrent/999.torrent", "missing", new BackFileLinstener() {
			@Override
			public void onbacklinster(int status, String message) {
				result[0] = "" + status;
				result[1] = message;
			}
		}).run();
		assertEquals("0", result[0]);
		assertEquals(true, result[1].startsWith("java.io.FileNotFoundException"));
		assertFalse(new File(Constant.SDCARDPATH, ".AplayVideo/file/missing.torrent").exists());
	}
}
