/*
 * Plain getters and setters over one pushed message's fields. id and type are ints, the rest are
 * strings, and time is kept as text rather than a date type. The class is Serializable, so a bean
 * can be put into an Intent or Bundle.
 */
package com.solmelix.push;

import java.io.Serializable;

/**
 * One pushed message, as JsonClass parses it and the Messages table stores it.
 */
public class MessageBean implements Serializable {
	/**
	 * These fields are package-private, so code in com.solmelix.push can set them without the
	 * setters.
	 */
	int id, type;
	String title, message, url, imagepath, time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
