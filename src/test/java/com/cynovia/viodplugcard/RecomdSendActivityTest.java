/*
 * Checks the two ViewPager pages of RecomdSendActivity; each page is a fragment with a paged film
 * list and a three-page header pager with dot indicators. The @Before method calls Content.start,
 * sets up the activity and idles the main looper, so both fragments exist before any test looks
 * them up. page finds a fragment by its pager tag, list waits for its rows and dots, and tap
 * selects a header page and taps it to return whatever activity that started. The tests cover
 * paging to the end, the header's film and browser links, and reloading after a failed or broken
 * page.
 */
package com.cynovia.viodplugcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.view.DropDownListView;
import com.yx.jyx.video.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecomdSendActivityTest {
	private RecomdSendActivity recomd;

	@Before
	public void start() throws Exception {
		Content.start();
		recomd = Robolectric.setupActivity(RecomdSendActivity.class);
		ShadowLooper.idleMainLooper();
	}

	private View page(int position) {
		// FragmentPagerAdapter tags each fragment "android:switcher:" plus the pager id plus ":"
		// plus the position, which lets the page fragment be found without the adapter.
		return recomd.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
	}

	private DropDownListView list(View fragment, int rows) throws Exception {
		DropDownListView list = (DropDownListView) fragment.findViewById(R.id.list);
		LinearLayout dots = (LinearLayout) fragment.findViewById(R.id.xpview);
		// Waits for both the list's first page and the three dots, which appear once the header
		// data has arrived.
		Content.await(() -> Content.rows(list).getCount() == rows && dots.getChildCount() == 3);
		assertEquals(3, ((ViewPager) fragment.findViewById(R.id.guidePages)).getAdapter().getCount());
		return list;
	}

	private Intent tap(View fragment, int item) {
		ViewPager pager = (ViewPager) fragment.findViewById(R.id.guidePages);
		// false skips the smooth scroll, so the chosen item is current before the touch arrives.
		pager.setCurrentItem(item, false);
		// A down followed by an up at the same point and time counts as a tap on the current
		// header page.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		return shadowOf(recomd).getNextStartedActivity();
	}

	@Test
	public void chinaFilmsPageToTheEndAndTheHeaderOpensAFilmOrTheBrowser() throws Exception {
		View china = page(0);
		DropDownListView list = list(china, 20);
		Content.bottom(list);
		// The China list grows from 20 to 21 rows; the next bottom only removes the footer, so the
		// count stays at 21.
		Content.await(() -> Content.rows(list).getCount() == 21);
		Content.bottom(list);
		Content.await(() -> list.getFooterViewsCount() == 0);
		assertEquals(21, Content.rows(list).getCount());
		Intent film = tap(china, 0);
		assertEquals(ContentActivity.class.getName(), film.getComponent().getClassName());
		TextView title = (TextView) Robolectric.buildActivity(ContentActivity.class, film).setup().get().findViewById(R.id.title);
		// ContentActivity loads its title after it starts, so the title is awaited rather than
		// read at once.
		Content.await(() -> "月夜".equals(title.getText().toString()));
		Intent web = tap(china, 1);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.example/topic", web.getDataString());
	}

	@Test
	public void overseasFilmsEndOnAnEmptyPageAndTheHeaderOpensTheBrowser() throws Exception {
		View overseas = page(1);
		DropDownListView list = list(overseas, 9);
		// The footer's second child is the text view that shows the end-of-list message.
		TextView footer = (TextView) ((LinearLayout) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(1);
		Content.bottom(list);
		Content.await(() -> list.getFooterViewsCount() == 0);
		assertEquals("没有更多的数据", footer.getText().toString());
		assertEquals(9, Content.rows(list).getCount());
		assertEquals("http://www.example/list", tap(overseas, 2).getDataString());
	}

	@Test
	public void aFailedOrBrokenPageLoadsAgainAtTheNextBottom() throws Exception {
		for (int i = 0; i < 2; i++) {
			// 20 - 11 * i expects 20 first-page rows on page 0 and 9 on page 1.
			DropDownListView list = list(page(i), 20 - 11 * i);
			View progress = ((LinearLayout) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
			// Status 500 gives a failed request and status 200 with an unparseable "<html>" body
			// gives a broken page; both must hide the progress view.
			for (int status : new int[] { 500, 200 }) {
				Content.answer(status, "<html>");
				Content.bottom(list);
				Content.await(() -> progress.getVisibility() == View.GONE);
			}
			Content.start();
			Content.bottom(list);
			// Page 0 reaches 21 rows, while page 1's next page is empty and only removes the
			// footer, so either outcome ends the wait.
			Content.await(() -> Content.rows(list).getCount() == 21 || list.getFooterViewsCount() == 0);
		}
	}
}
