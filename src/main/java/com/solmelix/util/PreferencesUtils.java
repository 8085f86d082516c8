package com.solmelix.util;

import android.content.Context;

/**
 * Long values kept in the app's SharedPreferences file.
 */
public class PreferencesUtils {

	public static void putLong(Context context, String key, long value) {
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putLong(key, value).commit();
	}

	/**
	 * -1 when the key was never set.
	 */
	public static long getLong(Context context, String key) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE)
				.getLong(key, -1);
	}
}
