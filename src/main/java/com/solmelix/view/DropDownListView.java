/*
 * Footer loading runs through onBottom. It calls the bottom listener only when footer style is on,
 * no load is running and a listener is set, and it then shows the spinner and loading text. The
 * caller must call onBottomComplete when its page arrives, or no later load can start. Drop-down
 * follows the same pattern with onDropDown and onDropDownComplete, but this view never calls
 * onDropDown itself.
 */
package com.solmelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with a footer that loads the next page (on a tap, or on reaching the last row when
 * auto-load is on) and a drop-down listener that runs only while drop-down style is on.
 */
public class DropDownListView extends ListView {

	public interface OnDropDownListener {
		void onDropDown();
	}

	private LinearLayout footer;
	private ProgressBar footerProgress;
	private TextView footerText;
	private String footerDefaultText = "加载更多";
	private boolean isOnBottomStyle, isAutoLoadOnBottom, isOnBottomLoading;
	private boolean isDropDownStyle, isDropDownLoading;
	private View.OnClickListener onBottomListener;
	private OnDropDownListener onDropDownListener;

	public DropDownListView(Context context) {
		this(context, null);
	}

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts 10 dp to pixels, e.g. 20 px at density 2.0.
		int p = (int) (10 * getResources().getDisplayMetrics().density);
		footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(p, p, p, p);
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerProgress.setVisibility(View.GONE);
		footerText = new TextView(context);
		footerText.setPadding(p, 0, 0, 0);
		footerText.setText(footerDefaultText);
		footer.addView(footerProgress);
		footer.addView(footerText);
		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBottom();
			}
		});
		setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// firstVisibleItem > 0 skips lists that fit on screen, where the last row shows
				// without any scrolling. onScroll fires many times, and the loading flag checked
				// in onBottom keeps this to one load at a time.
				if (isAutoLoadOnBottom && firstVisibleItem > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					onBottom();
				}
			}
		});
	}

	public void setOnBottomStyle(boolean isOnBottomStyle) {
		this.isOnBottomStyle = isOnBottomStyle;
		if (!isOnBottomStyle) {
			removeFooterView(footer);
		} else if (getFooterViewsCount() == 0) {
			// The footer is not selectable, so it raises no list item click; taps reach its own
			// click listener instead.
			addFooterView(footer, null, false);
		}
	}

	public void setAutoLoadOnBottom(boolean isAutoLoadOnBottom) {
		this.isAutoLoadOnBottom = isAutoLoadOnBottom;
	}

	public void setOnBottomListener(View.OnClickListener onBottomListener) {
		this.onBottomListener = onBottomListener;
	}

	public void setFooterDefaultText(String text) {
		// While a load runs, the footer keeps its loading text; the new text shows once
		// onBottomComplete runs.
		footerDefaultText = text;
		if (!isOnBottomLoading) {
			footerText.setText(text);
		}
	}

	private void onBottom() {
		if (isOnBottomStyle && !isOnBottomLoading && onBottomListener != null) {
			isOnBottomLoading = true;
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setText("加载中...");
			// The footer view is passed as the clicked view.
			onBottomListener.onClick(footer);
		}
	}

	public void onBottomComplete() {
		// This touches views, so it must run on the UI thread; it clears the guard that onBottom
		// set.
		isOnBottomLoading = false;
		footerProgress.setVisibility(View.GONE);
		footerText.setText(footerDefaultText);
	}

	public void setDropDownStyle(boolean isDropDownStyle) {
		this.isDropDownStyle = isDropDownStyle;
	}

	public void setOnDropDownListener(OnDropDownListener onDropDownListener) {
		this.onDropDownListener = onDropDownListener;
	}

	public void onDropDown() {
		if (isDropDownStyle && !isDropDownLoading && onDropDownListener != null) {
			isDropDownLoading = true;
			onDropDownListener.onDropDown();
		}
	}

	public void onDropDownComplete() {
		isDropDownLoading = false;
	}
}
