/*
 * A dialog that offers an app update. Pressing the download button queues an APK download with the
 * system DownloadManager into the app's external files folder and saves the download id in
 * preferences. When the completion broadcast for that id arrives, the dialog opens the package
 * installer on the saved file. onCreate must run before settext or setboolean, because they use
 * views that onCreate looks up. seturl must be called before the download button is pressed,
 * because the URL is read only when the download is queued. The back key is swallowed, so the
 * dialog closes only through its buttons.
 */
package com.cynovia.viodplugcard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solmelix.util.DownloadManagerPro;
import com.solmelix.util.PreferencesUtils;
import com.solmelix.util.ToastUtil;
import com.yx.jyx.video.R;

import java.io.File;
import java.text.DecimalFormat;

public class UpdataDialog extends Dialog {
	private TextView Tipview;
	private TextView Jview;
	private Button Bview;
	private Button B1view;
	private MyHandler handler;
	/**
	 * True marks a forced update: the close button is hidden, and pressing download keeps the
	 * dialog open.
	 */
	private boolean isdisplay=false;
	private String url;
	private DownloadManager downloadManager;
	private DownloadChangeObserver downloadObserver;
	private CompleteReceiver completeReceiver;
	private Context context;
	private DownloadManagerPro downloadManagerPro;
	public UpdataDialog(Context context) {
		super(context);
		this.context=context;
	}

	public UpdataDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}

	/**
	 * Onclickdown reads only APK_URL, so that is the copy that takes effect.
	 */
	public void seturl(String url){
		this.url=url;
		APK_URL=url;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_dalog_ui);
		handler=new MyHandler();
		downloadManager=(DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// All status and byte queries for downloadId go through this wrapper, so it must exist
		// before updateView is first called from initData.
		downloadManagerPro=new DownloadManagerPro(downloadManager);
		Bview=(Button) findViewById(R.id.but_2);
		B1view=(Button) findViewById(R.id.but_1);
		B1view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unregisters before cancel so the receiver is not left registered on the context;
				// the null check skips it when onReceive has already unregistered it and cleared
				// the field.
				if (completeReceiver != null) {
					context.unregisterReceiver(completeReceiver);
				}
				cancel();
			}
		});
		Tipview=(TextView) findViewById(R.id.textView2);
		Jview=(TextView) findViewById(R.id.tip);
		downloadObserver = new DownloadChangeObserver();
		completeReceiver = new CompleteReceiver();
		// Registered before initData so a completion broadcast for the restored id is still
		// caught.
		context.registerReceiver(completeReceiver, new IntentFilter(	DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		initData();
	}
	
	public void settext(String text){
		Tipview.setText(text);
	}
	
	/**
	 * Call only after the dialog is shown; before onCreate the views are null, and the try/catch
	 * swallows the resulting exception.
	 */
	public void setboolean(boolean isdisplay){
		this.isdisplay=isdisplay;
		if(isdisplay){
			try {
				B1view.setVisibility(View.GONE);
				Jview.setText("强制更新提示");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void settext(int id){
		Tipview.setText(id);
	}
	



	@SuppressLint("NewApi") private void Onclickdown() {
		// getExternalFilesDir returns null when shared storage is unavailable; that case, or a
		// failed mkdirs, shows the toast instead of downloading.
		File folder = context.getExternalFilesDir(DOWNLOAD_FOLDER_NAME);
		if (folder != null && (!folder.exists() || !folder.isDirectory())) {
			folder.mkdirs();
		}
		// 外部SD卡是否存在
		if (folder == null || !folder.exists()) {
			ToastUtil.showToast(context, "no SDCard", 2000);
		} else {
			DownloadManager.Request request = new DownloadManager.Request( Uri.parse(APK_URL));
			// The destination is fixed, so every download writes the same file name in the APK
			// folder, which CompleteReceiver later rebuilds.
			request.setDestinationUri(Uri.fromFile(new File(folder, DOWNLOAD_FILE_NAME)));
			request.setTitle(context.getString(R.string.app_name));
			request.setDescription(context.getString(R.string.app_name));
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setVisibleInDownloadsUi(false);

			request.setMimeType("application/com.cynovia.viodplugcard.file");

			// The returned id is also persisted, so a dialog created later can query and match the
			// same download.
			downloadId = downloadManager.enqueue(request);

			PreferencesUtils.putLong( context, KEY_NAME_DOWNLOAD_ID, downloadId);

			updateView();
		}
	}
	
	/**
	 * Returns true only when the path names an existing, non-empty regular file; NEW_TASK is
	 * needed because the context may not be an Activity.
	 */
	public static boolean install(Context context, String filePath) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath);
		boolean result = false;
		if (file != null && file.length() > 0 && file.exists() && file.isFile()) {
			i.setDataAndType(Uri.parse("file://" + filePath),
					"application/vnd.android.package-archive");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			result = true;
		}
		return result;
	}
	private void initData() {

		// Restores the id that Onclickdown persisted, so completion and progress refer to the last
		// queued download.
		downloadId = PreferencesUtils.getLong(context, KEY_NAME_DOWNLOAD_ID);

		updateView();

		Bview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick( View v) {
				// Normal update: the dialog closes and the download continues in the background.
				// Forced update: only the button is hidden, so it cannot be pressed twice.
				if(!isdisplay){
					cancel();
				}else{
					v.setVisibility(View.GONE);
				}
				Onclickdown();
			}
		});
	}
	/**
	 * 监听下载进度值
	 */
	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver() {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			updateView();
		}

	}

	/*
	 * 接收下载完成后的intent
	 */
	class CompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, Intent intent) {
			// The -1 default means an intent without the extra matches no queued download.
			long completeDownloadId = intent.getLongExtra( DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// Broadcasts for other downloads are ignored by comparing ids.
			if (completeDownloadId == downloadId) {
				initData();
				updateView();

				int status = downloadManagerPro.getStatusById(downloadId);
				// The receiver is dropped only on a final status, so a broadcast in any other
				// state keeps it listening.
				if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
					UpdataDialog.this.context.unregisterReceiver(this);
					completeReceiver = null;
				}
				// 下载完成
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					// Rebuilt from the same folder and name that Onclickdown used as the
					// destination.
					String apkFilePath = new File(UpdataDialog.this.context.getExternalFilesDir(DOWNLOAD_FOLDER_NAME), DOWNLOAD_FILE_NAME).getPath();
					// 自动安装
					install(context, apkFilePath);
				}
			}
		}

	}

	public static final String DOWNLOAD_FOLDER_NAME 
					= "APK";
	public static final String DOWNLOAD_FILE_NAME  = "种子播放器.apk";
	private long downloadId = 0;
	public String APK_URL = "";
	public static final int MB_2_BYTE = 1024 * 1024;
	public static final String KEY_NAME_DOWNLOAD_ID = "downloadId";
	/**
	 * Posts what 0 with arg1 and arg2 set to the first two array values and the third, the status,
	 * boxed in obj; handler and downloadManagerPro must already exist from onCreate.
	 */
	public void updateView() {
		int[] bytesAndStatus = downloadManagerPro
				.getBytesAndStatus(downloadId);
		handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0],
				bytesAndStatus[1], bytesAndStatus[2]));

	}
	
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int status = (Integer) msg.obj;

				if (isDownloading(status)) {
					int totalBytes = msg.arg2;
				}

				break;
			}
		}
	}
	public static final int KB_2_BYTE = 1024;
	static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");
	/**
	 * 以K或者M为单位显示
	 */
	public static CharSequence getAppSize(long appSize) {
		if (appSize <= 0) {
			return "0M";
		}
		if (appSize >= MB_2_BYTE) {
			return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) appSize / MB_2_BYTE)).append("M");
		} else if (appSize >= KB_2_BYTE) {
			return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) appSize / KB_2_BYTE)).append("K");
		} else {
			return new StringBuilder().append(appSize).append("B").toString();
		}
	}

	/**
	 * 获取当前下载的百分比
	 * 
	 * @param cur
	 *            当前进度
	 * @param total
	 *            总进度
	 * @return 百分比数
	 */
	public static String getNotiPercent(long cur, long total) {
		// Truncates and clamps: cur 512 of total 2048 gives 25%, 999 of 1000 gives 99%, and cur
		// greater than total gives 100%; zero or negative input gives 0%.
		int percent = 0;
		if (cur > 0 && total > 0) {
			if (cur > total) {
				percent = 100;
			} else {
				percent = (int) ((double) cur / (double) total * 100);
			}

		}
		return new StringBuilder(16).append(percent).append("%").toString();
	}
	/**
	 * 是否处于下载中
	 * 
	 * @param id
	 *            下载状态
	 */
	public static boolean isDownloading(int id) {
		// Any status that is not yet final counts as downloading.
		return id == DownloadManager.STATUS_RUNNING || id == DownloadManager.STATUS_PAUSED || id == DownloadManager.STATUS_PENDING;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
