/*
 * Drives SearchActivity by typing a term into R.id.term and clicking R.id.manager, then watches
 * the result list's rows, its footer and the toasts. The @Before method calls Content.start and
 * sets up the activity. A search for 夜 fills 20 rows, and the bottom then adds a final 2 and
 * removes the footer. No result or an empty term shows the 未搜索到数据 toast and clears the list. When
 * searches overlap, only the last one's rows are shown, and a failed or broken page shows 获取数据失败
 * and loads on the next bottom.
 */
package com.cynovia.viodplugcard;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListAdapter;

import com.cynovia.bean.VoiceBean;
import com.solmelix.view.DropDownListView;
import com.yx.jyx.video.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private SearchActivity search;
	private DropDownListView list;

	@Before
	public void start() throws Exception {
		Content.start();
		search = Robolectric.setupActivity(SearchActivity.class);
		list = (DropDownListView) search.findViewById(R.id.list);
	}

	private void find(String term) {
		((EditText) search.findViewById(R.id.term)).setText(term);
		search.findViewById(R.id.manager).performClick();
	}

	@Test
	public void searchFillsPagesAndLoadsTheNextAtTheBottom() throws Exception {
		find("夜");
		Content.await(() -> list.getFooterViewsCount() == 1 && Content.rows(list).getCount() == 20);
		Content.bottom(list);
		Content.await(() -> Content.rows(list).getCount() == 22);
		Content.await(() -> list.getFooterViewsCount() == 0);
		ListAdapter rows = Content.rows(list);
		// The first row belongs to the first page and row 21 to the second, which shows the second
		// page was appended rather than replacing the first.
		assertEquals("夜色", ((VoiceBean) rows.getItem(0)).title);
		assertEquals("夜市", ((VoiceBean) rows.getItem(21)).title);
	}

	@Test
	public void noResultOrAnEmptyTermShowsTheToastAndEndsTheFooter() throws Exception {
		find("夜");
		Content.await(() -> Content.rows(list).getCount() == 20);
		for (String term : new String[] { "无此片", "" }) {
			ShadowToast.reset();
			find(term);
			// A new search brings the footer back at once, before any answer arrives.
			assertEquals(1, list.getFooterViewsCount());
			Content.await(() -> "未搜索到数据".equals(ShadowToast.getTextOfLatestToast()));
			Content.await(() -> list.getFooterViewsCount() == 0);
			assertEquals(0, Content.rows(list).getCount());
		}
	}

	@Test
	public void onlyTheLastSearchShowsAndAFailedOrBrokenPageLoadsAtTheNextTry() throws Exception {
		find("夜");
		find("春风");
		// Gives the earlier 夜 search time to answer, so the single 春风 row shows its late result
		// was dropped.
		Thread.sleep(1000);
		Content.await(() -> Content.rows(list).getCount() == 1);
		find("夜");
		Content.await(() -> Content.rows(list).getCount() == 20);
		for (int status : new int[] { 500, 200 }) {
			ShadowToast.reset();
			Content.answer(status, "<html>");
			Content.bottom(list);
			Content.await(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		}
		Content.start();
		Content.bottom(list);
		Content.await(() -> Content.rows(list).getCount() == 22);
	}
}
