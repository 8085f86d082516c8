/*
 * Opens NightColorActivity's paged film list, which waits through Content.await until the first
 * page holds 20 rows. Content.bottom asks for the next page, after which the list must hold 22
 * rows and lose its footer, marking the end. Row 3's l1 opens NightContentActivity with a fixed
 * title, two image rows and a hidden next button. That detail's app button opens an UpdataDialog
 * for an apps.example APK. The second test has Content.answer fail one page with status 500,
 * expects the footer's progress view to hide, and then expects the next bottom to load the page.
 */
package com.cynovia.viodplugcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.view.DropDownListView;
import com.yx.jyx.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NightColorActivityTest {

	@Test
	public void nightFilmsPageAndARowOpensItsDetailWhoseAppButtonOffersTheApp() throws Exception {
		Content.start();
		NightColorActivity night = Robolectric.setupActivity(NightColorActivity.class);
		DropDownListView list = (DropDownListView) night.findViewById(R.id.list);
		// The first page fills 20 rows.
		Content.await(() -> Content.rows(list).getCount() == 20);
		Content.bottom(list);
		// A footer count of zero means the list has stopped offering more pages after the second
		// page of 2 rows.
		Content.await(() -> Content.rows(list).getCount() == 22 && list.getFooterViewsCount() == 0);
		Content.rows(list).getView(3, null, list).findViewById(R.id.l1).performClick();
		Intent film = shadowOf(night).getNextStartedActivity();
		assertEquals(NightContentActivity.class.getName(), film.getComponent().getClassName());
		NightContentActivity detail = Robolectric.buildActivity(NightContentActivity.class, film).setup().get();
		assertEquals("深夜巷口", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		ListView images = (ListView) detail.findViewById(R.id.list);
		assertEquals(2, Content.rows(images).getCount());
		assertEquals(View.GONE, detail.findViewById(R.id.next).getVisibility());
		// From here on, starting an activity that nothing in the app resolves raises an error
		// instead of being recorded.
		shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
		images.getAdapter().getView(0, null, images).findViewById(R.id.apponclik).performClick();
		UpdataDialog dialog = (UpdataDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(dialog.APK_URL.startsWith("http://apps.example/"));
	}

	@Test
	public void aFailedPageLoadsAtTheNextBottom() throws Exception {
		Content.start();
		DropDownListView list = (DropDownListView) Robolectric.setupActivity(NightColorActivity.class).findViewById(R.id.list);
		Content.await(() -> Content.rows(list).getCount() == 20);
		// The footer is the adapter's last item, and its first child is the progress view.
		View progress = ((LinearLayout) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
		Content.answer(500, "");
		Content.bottom(list);
		// A failed page has to hide the progress view instead of leaving it spinning, or the next
		// bottom would not be able to trigger another load.
		Content.await(() -> progress.getVisibility() == View.GONE);
		Content.start();
		Content.bottom(list);
		Content.await(() -> Content.rows(list).getCount() == 22);
	}
}
