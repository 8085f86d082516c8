package com.cynovia.plugapp.util;

import android.content.Context;

import com.solmelix.util.PreferencesUtils;

public class TimeUtils {
	private static final String FIRST_TIME = "first_start_time";

	/**
	 * True during the first day after the app's first start; the first call keeps the time.
	 */
	public static boolean getNtime(Context context) {
		long now = System.currentTimeMillis();
		long first = PreferencesUtils.getLong(context, FIRST_TIME);
		if (first == -1) {
			first = now;
			PreferencesUtils.putLong(context, FIRST_TIME, first);
		}
		return now - first < 24 * 60 * 60 * 1000L;
	}
}
