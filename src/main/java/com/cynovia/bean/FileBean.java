package com.cynovia.bean;

/**
 * One entry of a folder listing.
 */
public class FileBean {
	public String name, path;
	public boolean isdir;
}
