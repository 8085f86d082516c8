/*
 * Checks that HomeActivity's grid has exactly one entry for each screen, in order. Tapping an
 * entry's imageView1 must start that screen, and the started intent is then used to build the
 * screen, so each one must also launch without failing.
 */
package com.cynovia.viodplugcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.yx.jyx.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	@SuppressWarnings("unchecked")
	public void eachHomeEntryStartsItsScreen() throws Exception {
		// Content.start sets the proxy and storage that the screens started below use when they
		// are built.
		Content.start();
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		// The grid is given a size and position before views are taken from its adapter.
		grid.measure(0, 0);
		grid.layout(0, 0, 1080, 3000);
		Class<?>[] screens = { VideoActivity.class, SearchActivity.class, FolderActivity.class,
				MessageActivity.class, MySeedActivity.class, RecomdSendActivity.class,
				NightColorActivity.class };
		// The count must match, so an extra or missing entry fails here before any click.
		assertEquals(screens.length, grid.getAdapter().getCount());
		ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
		for (int i = 0; i < screens.length; i++) {
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.imageView1).performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// The raw cast of the class array element is why the method suppresses unchecked
			// warnings.
			Robolectric.buildActivity((Class<android.app.Activity>) screens[i], started).setup();
		}
	}
}
