package com.cynovia.plugapp.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Copies urlpath into <name>.torrent and reports the outcome through listener. run() does
 * blocking network I/O, so it belongs on a worker thread, not the UI thread.
 */
public class ConnectionHttp implements Runnable {
	private String urlpath;// 网络请求路径
	private String filename;// 文件名称
	private BackFileListener listener;// 请求结果的由的接口返回

	/**
	 * 构造函数 传入参数
	 * 
	 * @param url
	 *            网络路径
	 * @param filename
	 *            文件名称
	 * @param listener
	 *            返回接口
	 */
	public ConnectionHttp(String url, String filename,
			BackFileListener listener) {
		this.urlpath = url;
		this.listener = listener;
		this.filename = filename;
	}

	/**
	 * 网络请求缓存到本地 并返回回调接口
	 */
	@Override
	public void run() {
		File file = null;
		InputStream in = null;
		FileOutputStream fos = null;
		try {
			// The .AplayVideo/file folder must already exist; HandleFile's constructor creates it.
			// Without it, opening the output stream throws FileNotFoundException, which is
			// reported as status 0.
			file = new File(Constant.SDCARDPATH + "/" + ".AplayVideo/file"
					+ "/" + this.filename
					+ ".torrent");
			URL url = new URL(urlpath);
			URLConnection connection = url.openConnection();
			// A stalled server ends after 10 s with a SocketTimeoutException. That is not a
			// SocketException, so it reaches the IOException branch.
			connection.setConnectTimeout(10000);// 设置主动连接服务器时间
			connection.setReadTimeout(10000);// 设置读数据时间
			connection.setDoOutput(false);// 只下载: 以 GET 请求
			connection.setDoInput(true);
			in = connection.getInputStream();
			fos = new FileOutputStream(file);
			int len;
			byte[] buffer = new byte[5 * 1024];
			while (true) {
				len = in.read(buffer);
				if (len == -1) {
					break;
				}
				fos.write(buffer, 0, len);
			}
			in.close();
			fos.flush();
			fos.close();
			fos = null;// 已完整保存, finally 不再删除
			listener.onbacklistener(1, file.getAbsolutePath());
		} catch (MalformedURLException e) {
			// Every failure branch reports status 0 with the exception's toString as the message.
			listener.onbacklistener(0, e.toString());
			e.printStackTrace();
		} catch (BindException e) {
			listener.onbacklistener(0, e.toString());
			e.printStackTrace();
		} catch (SocketException e) {
			listener.onbacklistener(0, e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			listener.onbacklistener(0, e.toString());
			e.printStackTrace();
		} finally {
			try {
				// A download cut off midway leaves no partial .torrent that would later count as saved.
				if (fos != null) {
					fos.close();
					file.delete();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
