package com.solmelix.father;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: holds the activity that inflates the rows and the list of items.
 * setdata only swaps the list; the caller calls notifyDataSetChanged.
 */
@SuppressWarnings("rawtypes")
public abstract class PAdapter extends BaseAdapter {
	protected Activity activity;
	protected List data;

	public void setactivity(Activity activity) {
		this.activity = activity;
	}

	public void setdata(List data) {
		this.data = data;
	}

	public List getdata() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
