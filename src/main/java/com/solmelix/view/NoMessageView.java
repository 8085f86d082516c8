package com.solmelix.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The message list's empty state: a "暂无消息" text put in the list's parent. The caller shows and
 * hides it.
 */
public class NoMessageView {

	public View setview(Activity activity, ListView listview) {
		TextView view = new TextView(activity);
		view.setText("暂无消息");
		view.setGravity(Gravity.CENTER);
		view.setVisibility(View.GONE);
		((ViewGroup) listview.getParent()).addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}
}
