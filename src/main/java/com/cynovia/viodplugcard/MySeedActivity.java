/*
 * Lists the .torrent files found directly inside each storage root on the device. onCreate binds
 * the adapter to the shared torrents list, then GetSdcard finds the storage roots and records each
 * in filebeans. It gets them by reflection on newer API levels, or takes Constant.SDCARDPATH alone
 * on older ones. It then scans each root with getFiles and refreshes the adapter. The back button,
 * the back key and the slide gesture each close the screen.
 */
package com.cynovia.viodplugcard;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.father.BaseActivity;
import com.solmelix.view.SildingFinishLayout;
import com.cynovia.adpter.MyseedsAdpter;
import com.cynovia.bean.FileBean;
import com.cynovia.plugapp.util.Constant;
import com.cynovia.plugapp.util.CustomAdview;
import com.yx.jyx.video.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class MySeedActivity extends BaseActivity implements View.OnClickListener {
	private ListView listview;
	/**
	 * One entry per storage root; it exists only to drive the scan loop at the end of GetSdcard.
	 */
	List<FileBean> filebeans = new ArrayList<FileBean>();
	private String  paths[];
	/**
	 * The list the adapter displays; getFiles only ever appends to it, and the adapter holds this
	 * same list from onCreate on.
	 */
	private List<FileBean> torrents = new ArrayList<FileBean>();
	MyseedsAdpter myadpter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setnotififull();
		setContentView(R.layout.my_new_seeds_ui);
		TextView titleview = (TextView) findViewById(R.id.title);
		titleview.setText(getString(R.string.my_send_str));
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		listview = (ListView) findViewById(R.id.listview);
		CustomAdview cadview = new CustomAdview();
		cadview.setAdview(listview, this, MySeedActivity.class.getName());
		myadpter = new MyseedsAdpter();
		myadpter.setactivity(this);
		myadpter.setdata(torrents);
		listview.setAdapter(myadpter);
		// Runs synchronously during onCreate and needs myadpter already created, since it ends by
		// calling setdata and notifyDataSetChanged on it.
		GetSdcard();

		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						MySeedActivity.this.finish();
					}
				});
		// 可以通过view设置touch范围
		mSildingFinishLayout.setTouchView(listview);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
			uifinish(this);
		}
		// Consumes the back key so super never handles it, leaving closing to uifinish; every
		// other key goes to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}/**
	 * 获取手机Android 版本（API）
	 */
	private int getAndroidSDKVersion() {
		// Build.VERSION.SDK is a string; if parsing fails the result stays 0, which sends
		// GetSdcard into its older-API branch.
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}

	/**
	 * 判断是否有内外置SDcard，并赋值路径
	 */
	@SuppressLint("NewApi")
	private void GetSdcard() {
		if (getAndroidSDKVersion() > Build.VERSION_CODES.HONEYCOMB_MR2) {
			StorageManager sm = (StorageManager) getSystemService(STORAGE_SERVICE);
			try {
				// getVolumePaths is called by reflection; any reflection failure is caught and
				// only logged, so filebeans stays empty and no torrents are shown.
				paths = (String[]) sm.getClass()
						.getMethod("getVolumePaths", new Class[0])
						.invoke(sm, (Object[]) null);
				if (paths == null || paths.length == 0) {

				} else {
					for (int i = 0; i < paths.length; i++) {
						FileBean bean = new FileBean();
						// Names are numbered from 1, so two paths yield "SD卡(1)" and "SD卡(2)".
						bean.name = "SD卡" + "(" + (i + 1) + ")";
						bean.path = paths[i];
						bean.isdir = true;
						filebeans.add(bean);
						// A path already equal to SDCARDPATH changes nothing; any other path
						// overwrites SDCARDPATH unless storage is removed, and sets SDCARDPATHEXS
						// to the first path. Example: paths "/a","/b" with SDCARDPATH "/a" end
						// with SDCARDPATH "/b" and SDCARDPATHEXS "/a".
						if (Constant.SDCARDPATH.equals(paths[i].trim())) {
						} else {
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_REMOVED)) {
								Log.i("aa", "无Sdkcard");
							} else {
								Log.i("aa", "有Sdkcard");
								Constant.SDCARDPATH = paths[i].trim();
							}
							Constant.SDCARDPATHEXS = paths[0].trim();
						}
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		} else {
			// Fallback for older API levels: a single root at Constant.SDCARDPATH, added only when
			// external storage is not removed.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_REMOVED)) {
			} else {
				FileBean bean = new FileBean();
				bean.name = "SD卡";
				bean.path = Constant.SDCARDPATH;
				bean.isdir = true;
				filebeans.add(bean);
			}
		}
		// Each root is scanned once per entry, so a path listed twice adds its torrents twice.
		for (FileBean j_bean : filebeans) {
			 getFiles(j_bean.path);	
		}
		myadpter.setdata(torrents);
		myadpter.notifyDataSetChanged();
	}
	/**
	 * Appends to the shared torrents list and returns it. A missing root or a null listing leaves
	 * the list unchanged. A folder whose name ends in .torrent is also added, with isdir true.
	 */
	List<FileBean> getFiles(String filePath) {
		File root = new File(filePath);
		if (!root.exists()) {
			return torrents;
		}
		File[] files = root.listFiles();
		if (files == null) {
			return torrents;
		}
		// Only the root's immediate children are checked; subfolders are not searched.
		for (File file : files) {
			FileBean bean = new FileBean();
			if (file.isDirectory()) {
				bean.isdir = true;
			} else {
				bean.isdir = false;
			}
			if (file.getName() != null
					&& !"".equals(file.getName()) 
					&& file.getAbsolutePath() != null
					&& !"".equals(file.getAbsolutePath()) 
					&& file.getName().endsWith(".torrent")) {
				bean.name = file.getName();
				bean.path = file.getAbsolutePath();
				torrents.add(bean);
				Log.i("aa", file.getName() + "<<<<p2p");
			}
		}
		return torrents;

	}
}
