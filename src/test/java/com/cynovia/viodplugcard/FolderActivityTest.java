/*
 * Checks the file browser on a temporary root set as Constant.SDCARDPATH. FolderActivity lists the
 * root with a per-type icon and larger text for the folder. Tapping the folder opens
 * FilepackAgeActivity on its path, and tapping a file there starts MainActivity with that path and
 * finishes. A long press opens a rename dialog: a successful rename updates disk and row, an empty
 * name is refused with a toast, and a taken name leaves both entries as they were.
 */
package com.cynovia.viodplugcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynovia.plugapp.util.Constant;
import com.yx.jyx.video.R;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {
	/**
	 * The folder is fresh for each test and deleted after it, so renames in one test do not reach
	 * another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File root;

	@Before
	public void files() throws Exception {
		root = tmp.getRoot();
		// One folder holding an .avi, plus four files with different extensions, so each of the
		// five rows gets its own icon.
		new File(root, "Movies").mkdir();
		new File(root, "Movies/x.avi").createNewFile();
		for (String name : new String[] { "a.mp4", "b.jpg", "c.mp3", "d.txt" }) {
			new File(root, name).createNewFile();
		}
		// This must be set before the activity is built, because the listing is made as the
		// activity starts.
		Constant.SDCARDPATH = root.getPath();
	}

	/**
	 * Builds a new row view from the adapter on every call, so it reflects the current data and
	 * carries the click handlers the adapter sets.
	 */
	private View row(Activity act, int i) {
		ListView list = (ListView) act.findViewById(R.id.listview);
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void listsRootAndOpensFoldersAndFiles() {
		Activity act = Robolectric.setupActivity(FolderActivity.class);
		// Five rows, in the order Movies, a.mp4, b.jpg, c.mp3, d.txt: the folder first, then the
		// files in the order these asserts and the rename tests use.
		assertEquals(5, ((ListView) act.findViewById(R.id.listview)).getAdapter().getCount());
		int[] icons = { R.drawable.j_icon_b_2, R.drawable.j_icon_b_12, R.drawable.j_icon_b_4,
				R.drawable.j_icon_b_13, R.drawable.j_icon_a_3 };
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = (ImageView) row(act, i).findViewById(R.id.imageflew);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		TextView dir = (TextView) row(act, 0).findViewById(R.id.temp);
		assertEquals("Movies", dir.getText().toString());
		// The folder's name is drawn larger than a file's name.
		assertTrue(dir.getTextSize() > ((TextView) row(act, 1).findViewById(R.id.temp)).getTextSize());
		row(act, 0).findViewById(R.id.r1).performClick();
		Intent open = shadowOf(act).getNextStartedActivity();
		// The folder's full path travels in the "intentkey_mark" extra.
		assertEquals(new File(root, "Movies").getPath(), open.getStringExtra("intentkey_mark"));
		Activity sub = Robolectric.buildActivity(FilepackAgeActivity.class, open).setup().get();
		assertEquals("Movies", ((TextView) sub.findViewById(R.id.title)).getText().toString());
		row(sub, 0).findViewById(R.id.r1).performClick();
		open = shadowOf(sub).getNextStartedActivity();
		// Opening FilepackAgeActivity on a file path immediately starts MainActivity with that
		// path in "url", and the screen finishes.
		Activity file = Robolectric.buildActivity(FilepackAgeActivity.class, open).setup().get();
		Intent play = shadowOf(file).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(new File(root, "Movies/x.avi").getPath(), play.getStringExtra("url"));
		assertTrue(file.isFinishing());
	}

	/**
	 * Long-presses a row, checks the dialog is prefilled with the current name, types the new name
	 * and confirms with but_2. It returns the dialog so callers can check whether it closed.
	 */
	private Dialog rename(Activity act, int i, String from, String to) {
		row(act, i).findViewById(R.id.r1).performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText edit = (EditText) dialog.findViewById(R.id.editText);
		assertEquals(from, edit.getText().toString());
		edit.setText(to);
		dialog.findViewById(R.id.but_2).performClick();
		return dialog;
	}

	@Test
	public void longPressRenamesFileAndFolderButNotToEmpty() {
		Activity act = Robolectric.setupActivity(FolderActivity.class);
		// Counts the adapter's change notifications. Two successful renames must give exactly two.
		final int[] redraws = { 0 };
		ListAdapter adapter = ((ListView) act.findViewById(R.id.listview)).getAdapter();
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				redraws[0]++;
			}
		});
		// A successful rename closes the dialog, moves the file on disk and shows the new name in
		// the row.
		assertFalse(rename(act, 1, "a.mp4", "e.mp4").isShowing());
		assertTrue(new File(root, "e.mp4").isFile());
		assertFalse(new File(root, "a.mp4").exists());
		assertEquals("e.mp4", ((TextView) row(act, 1).findViewById(R.id.temp)).getText().toString());
		rename(act, 0, "Movies", "Films");
		assertTrue(new File(root, "Films/x.avi").exists());
		assertEquals(2, redraws[0]);
		// After the folder is renamed, tapping its row must open the new path. This shows the
		// row's entry was updated, not only its label.
		row(act, 0).findViewById(R.id.r1).performClick();
		assertEquals(new File(root, "Films").getPath(),
				shadowOf(act).getNextStartedActivity().getStringExtra("intentkey_mark"));
		// An empty name keeps the dialog open, shows a toast and leaves the file untouched.
		assertTrue(rename(act, 2, "b.jpg", "").isShowing());
		assertEquals("请输入文件名", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(root, "b.jpg").exists());
	}

	@Test
	public void renameToATakenNameKeepsBoth() {
		Activity act = Robolectric.setupActivity(FolderActivity.class);
		// Both targets, b.jpg and d.txt, already exist. The asserts require the originals to
		// remain on disk and their rows to keep their old names.
		rename(act, 1, "a.mp4", "b.jpg");
		rename(act, 0, "Movies", "d.txt");
		assertTrue(new File(root, "a.mp4").exists() && new File(root, "Movies/x.avi").exists());
		assertEquals("a.mp4", ((TextView) row(act, 1).findViewById(R.id.temp)).getText().toString());
		assertEquals("Movies", ((TextView) row(act, 0).findViewById(R.id.temp)).getText().toString());
	}
}
