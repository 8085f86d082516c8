/*
 * Builds a list of Audio items from the device's video media store, one per row, in the store's
 * default sort order. When the store cannot be queried the list comes back empty rather than null.
 */
package com.cynovia.plugapp.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cynovia.bean.Audio;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's videos from the media store.
 */
public class AudioProvider implements AbstractProvider {
	private Context context;

	public AudioProvider(Context context) {
		this.context = context;
	}

	@Override
	public List<Audio> getList() {
		List<Audio> list = new ArrayList<Audio>();
		// A null projection asks for every column; each field below is then found by name with
		// getColumnIndexOrThrow, which throws IllegalArgumentException if a column is absent.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Video.Media.DEFAULT_SORT_ORDER);
		// query returns null when the provider cannot be reached; returning the empty list keeps
		// callers free of null checks.
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			Audio audio = new Audio();
			audio.id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
			audio.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
			audio.album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
			audio.artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
			audio.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
			audio.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
			audio.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
			// image holds the same value as path; no separate artwork column is read.
			audio.image = audio.path;
			audio.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
			audio.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
			list.add(audio);
		}
		cursor.close();
		return list;
	}
}
