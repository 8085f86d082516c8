package com.solmelix.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One spinning progress dialog for the whole app, shown while a screen waits for the server.
 */
public class ProgressBarUtil {
	private static ProgressBarUtil progressbarutil;
	private ProgressDialog dialog;

	public static ProgressBarUtil getinstance() {
		if (progressbarutil == null) {
			progressbarutil = new ProgressBarUtil();
		}
		return progressbarutil;
	}

	public void Dpbar(Activity activity) {
		Cdpbar();
		dialog = ProgressDialog.show(activity, null, "正在加载...", true);
	}

	/**
	 * Does nothing when no dialog is showing.
	 */
	public void Cdpbar() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void CloseProgressBar() {
		Cdpbar();
	}
}
