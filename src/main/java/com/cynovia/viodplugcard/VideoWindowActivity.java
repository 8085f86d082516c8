/*
 * An activity with no UI. It takes a video source from the launching intent, stores it in
 * MainActivity.MVvideoUrl, starts FxService and finishes at once. file URIs are decoded and
 * stripped of their scheme, and content URIs are resolved through the MediaStore data column. Any
 * other string is used as it is, and an "url" extra overrides all of these.
 */
package com.cynovia.viodplugcard;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.WindowManager;

import com.solmelix.father.BaseActivity;

/**
 * Play the video.
 */
public class VideoWindowActivity extends BaseActivity {
	private WindowManager mWM;
	private WindowManager.LayoutParams mWMParams;
	private String mVideoSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getDataString();
		if (path != null) {
			if (path.startsWith("file")) {
				path = Uri.decode(path);
				mVideoSource = path.substring(7, path.length());
			} else if (path.startsWith("content:")) {
				mVideoSource = formaturl(path);
			} else {
				mVideoSource = path;
			}
		}

		// Checked after the data URI so the extra takes precedence.
		if (getIntent() != null && getIntent().hasExtra("url")) {
			mVideoSource = getIntent().getStringExtra("url");
		}
		
		// Set before the service starts so FxService can read it.
		MainActivity.MVvideoUrl=mVideoSource;
		Intent intent=new Intent(this, FxService.class);
		startService(intent);
		finish();
	}

	/**
	 * Resolves a content URI to the file path in its _data column, or null when it has none.
	 */
	private String formaturl(String urldata) {
		Uri uri = Uri.parse(urldata);
		String[] proj = { MediaStore.Images.Media.DATA };
		@SuppressWarnings("deprecation")
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		if (actualimagecursor == null) {
			return null;
		}
		int actual_image_column_index = actualimagecursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		if (actual_image_column_index < 0 || !actualimagecursor.moveToFirst()) {
			return null;
		}
		String video_path = actualimagecursor
				.getString(actual_image_column_index);
		return video_path;
	}

}
