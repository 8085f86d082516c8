package com.cynovia.bean;

/**
 * One video on the device or in the xvideoes table. size is in bytes and duration in
 * milliseconds.
 */
public class Audio {
	public int id;
	public String title, album, artist, displayName, mimeType, path, image;
	public long size, duration;
}
