package com.solmelix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int settings of the app (toggles and flags), kept in one SharedPreferences file.
 */
public class Sharedpreference {
	private SharedPreferences preferences;

	private Sharedpreference(Context context) {
		preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static Sharedpreference getinstance(Context context) {
		return new Sharedpreference(context);
	}

	/**
	 * 0 when the key was never set.
	 */
	public int getint(String key) {
		return preferences.getInt(key, 0);
	}

	public void setint(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}
}
