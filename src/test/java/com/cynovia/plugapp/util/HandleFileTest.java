/*
 * Exercises HandleFile's storage helpers on Robolectric's mounted external storage and the
 * activity's context. It covers image files under .AplayVideo/file (writing, lookup by bare name
 * or full path, deletion), storing a bitmap, and text files that append and read back without
 * their line breaks. It also checks that absent files read as "" and covers a few string rules.
 */
package com.cynovia.plugapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import com.cynovia.viodplugcard.HomeActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandleFileTest {

	@Test
	public void startMakesFileFolderAndFilesKeepWhatIsWritten() throws Exception {
		// Storage must be mounted before HomeActivity starts, because the next assert expects that
		// start to have created the file folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity home = Robolectric.setupActivity(HomeActivity.class);
		File dir = new File(Environment.getExternalStorageDirectory(), ".AplayVideo/file");
		assertTrue(dir.isDirectory());
		HandleFile hf = HandleFile.getinstance();
		// The name "/a.png" is appended to the file folder, giving dir/a.png, as the following
		// assert confirms.
		File img = hf.inputSD(0, "/a.png", new ByteArrayInputStream("png".getBytes()));
		assertEquals(new File(dir, "a.png"), img);
		assertEquals("png", new String(Files.readAllBytes(img.toPath())));
		// isImageExist and Getimagepath accept the same file by its bare name or by its full path,
		// and both resolve to the one stored file.
		assertTrue(hf.isImageExist("/a.png") && hf.isImageExist(img.getPath()));
		assertEquals(img.getPath(), hf.Getimagepath("/a.png"));
		assertEquals(img.getPath(), hf.Getimagepath(img.getPath()));
		hf.DeleteFile(img.getPath());
		// After deletion the bare name is no longer found. The literal name "null" is also
		// reported as absent.
		assertFalse(hf.isImageExist("/a.png") || hf.isImageExist("null"));
		String qr = hf.storeImageToFile(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		assertTrue(new File(qr).length() > 0);
		// "ab\n" followed by "cd" reads back as "abcd": writes append, and the read drops the line
		// break.
		hf.writecardinfo(home, "c", "ab\n");
		hf.writecardinfo(home, "c", "cd");
		assertEquals("abcd", hf.readCardinfo(home, "c"));
		assertFalse(hf.isfileexist(home, "n"));
		// decodefilecache creates the file on its first call and appends on later calls.
		// readnewfile drops the line break the same way.
		hf.decodefilecache(home, "x\n", "n");
		hf.decodefilecache(home, "y", "n");
		assertTrue(hf.isfileexist(home, "n"));
		assertEquals("xy", hf.readnewfile(home, "n"));
	}

	@Test
	public void aMissingFileReadsAsEmpty() {
		Activity home = Robolectric.setupActivity(HomeActivity.class);
		// Reading a name never written returns an empty string, not null or an exception. Both
		// readers are checked on a fresh HandleFile.
		assertEquals("", new HandleFile().readnewfile(home, "none"));
		assertEquals("", new HandleFile().readCardinfo(home, "none"));
	}

	@Test
	public void stringRules() {
		HandleFile hf = new HandleFile();
		// Only "aab" is accepted; "aaa", "a" and the empty string are all rejected.
		assertTrue(hf.MacherStr("aab"));
		assertFalse(hf.MacherStr("aaa") || hf.MacherStr("a") || hf.MacherStr(""));
		// JarraychangeJson quotes the given key ("id:" becomes "\"id\":"). JscpchangeJson swaps
		// single quotes for double quotes.
		assertEquals("[{\"id\":5}]", hf.JarraychangeJson("[{id:5}]", "id:"));
		assertEquals("{\"a\":\"b\"}", hf.JscpchangeJson("{'a':'b'}"));
	}
}
