/*
 * Shows one folder as a list. The path comes from the "intentkey_mark" extra, or from
 * Constant.SDCARDPATH when the extra is absent. A path that is not a folder is handed to
 * MainActivity as "url", and this screen closes at once. getFiles reads and sorts the entries for
 * the SdAdpter. A slide gesture, the back button or the back key finishes the screen, the last two
 * with a slide-out animation.
 */
package com.cynovia.viodplugcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.father.BaseActivity;
import com.solmelix.view.SildingFinishLayout;
import com.cynovia.adpter.SdAdpter;
import com.cynovia.bean.FileBean;
import com.cynovia.plugapp.util.Constant;
import com.yx.jyx.video.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the folder given in "intentkey_mark" (the storage root without it), folders first; a
 * file given there is opened in the player.
 */
public class FilepackAgeActivity extends BaseActivity implements View.OnClickListener {
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("intentkey_mark");
		// This is checked before setContentView, so a file opens without this screen being built.
		// A path that does not exist also fails isDirectory and is sent on to the player.
		if (path != null && !new File(path).isDirectory()) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			intent.putExtra("url", path);
			startActivity(intent);
			finish();
			return;
		}
		// This must come before setContentView, as BaseActivity requires.
		setnotififull();
		setContentView(R.layout.my_new_seeds_ui);
		TextView titleview = (TextView) findViewById(R.id.title);
		if (path == null) {
			path = Constant.SDCARDPATH;
			titleview.setText(R.string.title_folder);
		} else {
			titleview.setText(new File(path).getName());
		}
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(new SdAdpter(this, getFiles(path)));
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
					@Override
					public void onSildingFinish() {
						FilepackAgeActivity.this.finish();
					}
				});
		mSildingFinishLayout.setTouchView(listview);
	}

	/**
	 * The entries of the folder, folders first, each part by name.
	 */
	private List<FileBean> getFiles(String path) {
		List<FileBean> filebeans = new ArrayList<FileBean>();
		File[] files = new File(path).listFiles();
		// listFiles returns null for an unreadable path or an I/O error; the empty list then shows
		// as an empty folder.
		if (files == null) {
			return filebeans;
		}
		for (File file : files) {
			FileBean bean = new FileBean();
			bean.name = file.getName();
			bean.path = file.getAbsolutePath();
			bean.isdir = file.isDirectory();
			filebeans.add(bean);
		}
		// Folders sort before files, and within each group names compare without case, e.g. folder
		// "b", then "A.mp4", then "c.txt".
		Collections.sort(filebeans, new Comparator<FileBean>() {
			@Override
			public int compare(FileBean a, FileBean b) {
				if (a.isdir != b.isdir) {
					return a.isdir ? -1 : 1;
				}
				return a.name.compareToIgnoreCase(b.name);
			}
		});
		return filebeans;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		default:
			break;
		}
	}
}
