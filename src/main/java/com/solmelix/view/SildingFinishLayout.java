package com.solmelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Follows a rightward drag begun on this layout or on the touch view, and calls
 * OnSildingFinishListener.onSildingFinish() when it passes a third of the width. Shorter drags spring
 * back; vertical ones are left to the children.
 */
public class SildingFinishLayout extends RelativeLayout {

	public interface OnSildingFinishListener {
		void onSildingFinish();
	}

	private OnSildingFinishListener onSildingFinishListener;
	private float downX, downY;
	private boolean isSilding;
	private int touchSlop;

	public SildingFinishLayout(Context context) {
		this(context, null);
	}

	public SildingFinishLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
		this.onSildingFinishListener = onSildingFinishListener;
	}

	public void setTouchView(View touchView) {
		touchView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onDrag(event);
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return onDrag(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		onDrag(event);
		return true;
	}

	// Raw coordinates, so the layout and the touch view see the same gesture alike.
	private boolean onDrag(MotionEvent ev) {
		float dx = ev.getRawX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getRawX();
			downY = ev.getRawY();
			isSilding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isSilding && dx > touchSlop && dx > Math.abs(ev.getRawY() - downY)) {
				isSilding = true;
			}
			if (isSilding) {
				scrollTo(-(int) Math.max(dx, 0), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isSilding) {
				isSilding = false;
				scrollTo(0, 0);
				if (dx > getWidth() / 3 && onSildingFinishListener != null) {
					onSildingFinishListener.onSildingFinish();
				}
				return true;
			}
			break;
		}
		return isSilding;
	}
}
