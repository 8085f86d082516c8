package com.cynovia.plugapp.util;

import java.security.MessageDigest;

/**
 * Names a cached download after its url.
 */
public class FileCache {
	/**
	 * The MD5 of the whole url in hex, so the same url always gives the same name.
	 */
	public static String formatFileName(String url) {
		StringBuilder name = new StringBuilder();
		try {
			for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
				name.append(String.format("%02x", b));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name.toString();
	}
}
