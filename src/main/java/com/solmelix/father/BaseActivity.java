package com.solmelix.father;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.yx.jyx.video.R;

/**
 * Base of the app's screens. A FragmentActivity, so a screen can host fragments.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Lays the window under a translucent status bar. Call it before setContentView.
	 */
	public void setnotififull() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	/**
	 * Finishes the activity, sliding it out to the right as the back key does.
	 */
	public void uifinish(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
