/*
 * Checks where CustomAdview puts a banner and how it moves a toggle stored per key in
 * Sharedpreference. The slots covered are a list header, a list footer, a home layout, and the QQ
 * forms for a list and a layout. Each slot is visited three times by visits(), which records for
 * each visit what was added and the toggle left behind. The two banner tests differ only in
 * whether first_start_time lies two days back. The last test checks that an interstitial that gets
 * no ad only logs.
 */
package com.cynovia.plugapp.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cynovia.viodplugcard.ContryFragment;
import com.cynovia.viodplugcard.NightColorActivity;
import com.qq.e.ads.banner.BannerView;
import com.solmelix.util.PreferencesUtils;
import com.solmelix.util.Sharedpreference;
import com.yx.jyx.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CustomAdviewTest {
	/**
	 * JUnit builds a new instance for each test method, so every test gets its own activity,
	 * preference wrapper and CustomAdview.
	 */
	Activity a = Robolectric.setupActivity(Activity.class);
	Sharedpreference sp = Sharedpreference.getinstance(a);
	CustomAdview ads = new CustomAdview();
	static final String HOME = ContryFragment.class.getName();

	interface Ad {
		ViewGroup put(String key);
	}

	/**
	 * setAdapter(null) still makes the ListView wrap its added header and footer views. With no
	 * rows, position 0 is the first of them, and the ad container is found in it by id.
	 */
	ViewGroup inList(ListView lv) {
		lv.setAdapter(null);
		return (ViewGroup) lv.getAdapter().getView(0, null, lv).findViewById(R.id.adview_jyx);
	}

	/** Three visits with the toggle at 0, at what the first left, then at 7: banner shown and toggle after. */
	String visits(Ad ad, String key) {
		// Each visit adds one token: "-" for an empty container, "Q" for a BannerView child, "B"
		// for any other child, followed by the toggle value. For example "Q1 B0 " means a
		// BannerView with toggle 1, then another banner with toggle 0.
		String s = "";
		for (int i = 0; i < 3; i++) {
			// The third visit starts from 7, a value the first two visits never produce, to show
			// how each slot treats it.
			if (i == 2) {
				sp.setint(key, 7);
			}
			ViewGroup g = ad.put(key);
			s += (g.getChildCount() == 0 ? "-" : g.getChildAt(0) instanceof BannerView ? "Q" : "B") + sp.getint(key) + " ";
		}
		return s;
	}

	String[] all() {
		return new String[] {
			visits(k -> { ListView l = new ListView(a); ads.setAdview(l, a, k); return inList(l); }, "head"),
			visits(k -> { ListView l = new ListView(a); ads.setfootAdview(l, a, k); return inList(l); }, "foot"),
			visits(k -> { LinearLayout l = new LinearLayout(a); ads.setHomeViewadview(l, a, k); return l; }, HOME),
			visits(k -> { ListView l = new ListView(a); ads.setQQAdview(l, a, k); return inList(l); }, "qqlist"),
			visits(k -> { LinearLayout l = new LinearLayout(a); ads.setQQAdview(l, a, k); return l; }, "qq") };
	}

	@Test
	public void bannersAlternateAfterTheFirstDay() {
		// The offset is 2 × 24 × 3600 × 1000 = 172,800,000 ms, which is 48 hours before now.
		PreferencesUtils.putLong(a, "first_start_time", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
		// Every slot starts with the QQ banner and toggle 1, then shows the other banner with 0.
		// From toggle 7 only the footer shows the QQ banner and stores 1; the rest show the other
		// banner and store 0.
		assertArrayEquals(new String[] { "Q1 B0 B0 ", "Q1 B0 Q1 ", "Q1 B0 B0 ", "Q1 B0 B0 ", "Q1 B0 B0 " }, all());
	}

	@Test
	public void firstDayShowsOnlyTheQQForms() {
		// Without first_start_time, head, foot and home add nothing and leave the toggle as set,
		// even 7. Both QQ forms give the same results as after the first day.
		assertArrayEquals(new String[] { "-0 -0 -7 ", "-0 -0 -7 ", "-0 -0 -7 ", "Q1 B0 B0 ", "Q1 B0 B0 " }, all());
	}

	@Test
	public void interstitialWithNoAdOnlyLogs() throws Exception {
		com.cynovia.viodplugcard.Content.start();
		NightColorActivity night = Robolectric.setupActivity(NightColorActivity.class);
		// The load failure must be logged under AD_DEMO with code 1. The screen must neither start
		// another activity nor finish.
		assertTrue(ShadowLog.getLogsForTag("AD_DEMO").stream().anyMatch(l -> l.msg.equals("LoadInterstitialAd Fail:1")));
		assertNull(shadowOf(night).getNextStartedActivity());
		assertFalse(night.isFinishing());
	}
}
