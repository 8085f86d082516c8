package com.cynovia.adpter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cynovia.bean.VoiceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the given views as the pages of a ViewPager; the beans in list belong to the pages in the
 * same order.
 */
public class GuidePageAdapter extends PagerAdapter {
	private ArrayList<View> pageViews;
	private List<VoiceBean> list = new ArrayList<VoiceBean>();

	public GuidePageAdapter(ArrayList<View> pageViews) {
		this.pageViews = pageViews;
	}

	public void setdata(ArrayList<View> pageViews) {
		this.pageViews = pageViews;
	}

	public void setlist(List<VoiceBean> list) {
		this.list = list;
	}

	public List<VoiceBean> getlist() {
		return list;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pageViews.get(position));
		return pageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * A reload replaces every page view, so the pager drops the old ones.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
