package com.cynovia.plugapp.util;

import android.os.Environment;

/**
 * Paths shared by the screens. MySeedActivity may point SDCARDPATH at another storage volume.
 */
public class Constant {
	public static String SDCARDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static String SDCARDPATHEXS = SDCARDPATH;
	public static final String SQL_PATH = "plugcard.db";
}
