/*
 * Drives the film-detail screens against the server Content sets up as the http proxy. A search
 * hit opens ContentActivity, whose title, rows, copy and open links and seed download are checked;
 * a second seed tap reuses the saved file. An unknown id, and a server answering 500, both end in
 * the "获取数据失败" toast on ContentActivity and on NightContentActivity. Content.await runs the main
 * looper until answers from worker threads arrive.
 */
package com.cynovia.viodplugcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cynovia.bean.VoiceBean;
import com.cynovia.plugapp.util.Constant;
import com.romancetech.p2p.GetDownloadActivity;
import com.yx.jyx.video.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

	@Before
	public void start() throws Exception {
		// This runs before every test, so each starts with the proxy on the shared server. It also
		// resets the port changed by Content.answer in an earlier test.
		Content.start();
	}

	@Test
	public void aFoundFilmShowsAsItIsAndItsLinksCopyOpenAndDownloadTheSeed() throws Exception {
		SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
		((EditText) search.findViewById(R.id.term)).setText("春风");
		search.findViewById(R.id.manager).performClick();
		ListView list = (ListView) search.findViewById(R.id.list);
		// Waits until the search has produced exactly one row.
		Content.await(() -> Content.rows(list).getCount() == 1);
		Content.rows(list).getView(0, null, list).findViewById(R.id.l1).performClick();
		// The intent the row click started is used to build the detail screen, so the screen
		// receives the same extras.
		ContentActivity film = Robolectric.buildActivity(ContentActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
		assertEquals("春风", ((TextView) film.findViewById(R.id.title)).getText().toString());
		assertEquals(1, Content.rows((ListView) film.findViewById(R.id.list)).getCount());
		// Tapping next must reveal both the footer and the seed button.
		film.findViewById(R.id.next).performClick();
		assertEquals(View.VISIBLE, film.findViewById(R.id.footer).getVisibility());
		assertEquals(View.VISIBLE, film.findViewById(R.id.seed).getVisibility());
		film.findViewById(R.id.button1).performClick();
		ClipboardManager clip = (ClipboardManager) film.getSystemService(Context.CLIPBOARD_SERVICE);
		// button1 copies the code "c027" to the clipboard. textView1 then starts an intent whose
		// data is the share link.
		assertEquals("c027", clip.getPrimaryClip().getItemAt(0).getText().toString());
		film.findViewById(R.id.textView1).performClick();
		assertEquals("http://share.example/s/27", shadowOf(film).getNextStartedActivity().getDataString());
		// The first seed tap downloads into the file folder and starts GetDownloadActivity with
		// the file path. The file's first byte must be 'd'.
		film.findViewById(R.id.seed).performClick();
		File seed = new File(seed(film));
		assertEquals(new File(Constant.SDCARDPATH, ".AplayVideo/file"), seed.getParentFile());
		assertEquals('d', Files.readAllBytes(seed.toPath())[0]);
		// The file is overwritten before the second tap. The same path and the unchanged "saved"
		// content then show that an existing seed is reused, not fetched again.
		Files.write(seed.toPath(), "saved".getBytes());
		film.findViewById(R.id.seed).performClick();
		assertEquals(seed.getPath(), seed(film));
		assertEquals("saved", new String(Files.readAllBytes(seed.toPath())));
	}

	/**
	 * Waits for the download to start the next activity, checks that it targets
	 * GetDownloadActivity, and returns its "torrent" extra.
	 */
	private String seed(Activity film) throws Exception {
		Content.await(() -> shadowOf(film).peekNextStartedActivity() != null);
		Intent started = shadowOf(film).getNextStartedActivity();
		assertEquals(GetDownloadActivity.class.getName(), started.getComponent().getClassName());
		return started.getStringExtra("torrent");
	}

	@Test
	public void anUnknownIdShowsTheFailure() throws Exception {
		VoiceBean bean = new VoiceBean();
		bean.content = "999";
		// The same check runs on both screens. ShadowToast.reset clears the previous screen's
		// toast so await waits for this screen's own toast.
		for (Class<? extends Activity> screen : new Class[] { ContentActivity.class, NightContentActivity.class }) {
			ShadowToast.reset();
			// "999" is the bean's content and intentkey_mark is 0. The expected answer is the
			// failure toast.
			Robolectric.buildActivity(screen, new Intent().putExtra("intentkey_mark", 0).putExtra("intentkey_value", bean)).setup();
			Content.await(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void aFailedDetailClosesTheProgressShowsTheFailureAndItsEmptyLinksDoNothing() throws Exception {
		// From here until the next test's setup, every proxied request gets status 500 and an
		// empty body.
		Content.answer(500, "");
		VoiceBean bean = new VoiceBean();
		for (Class<? extends Activity> screen : new Class[] { ContentActivity.class, NightContentActivity.class }) {
			ShadowToast.reset();
			Activity film = Robolectric.buildActivity(screen, new Intent().putExtra("intentkey_value", bean)).setup().get();
			// The screen must both close its progress dialog and show the failure toast.
			Content.await(() -> !ShadowDialog.getLatestDialog().isShowing() && "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
			film.findViewById(R.id.button1).performClick();
			film.findViewById(R.id.textView1).performClick();
			// With no detail loaded, neither link tap may start an activity.
			assertNull(shadowOf(film).getNextStartedActivity());
		}
	}
}
