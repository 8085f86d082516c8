/*
 * Groups file helpers around external storage. The .AplayVideo/file folder holds downloaded and
 * generated files, and per-package folders under Android/data (new and card) hold appended text,
 * each folder with a writer that appends and a reader that joins lines. It also captures and saves
 * screenshots, reads text assets and rewrites loose text into JSON quoting. Most methods build
 * paths from Environment.getExternalStorageDirectory() on each call, print and swallow I/O errors,
 * and report failure as null, "" or false rather than throwing.
 */
package com.cynovia.plugapp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

/**
 * @descript 处理文件的工具
 * 
 */
public class HandleFile {

	/**
	 * Storage root with a trailing slash, set in the constructor and read only by createSDDir.
	 */
	public String SDPath;
	public static HandleFile handlefile = null;
	/**
	 * Only ever set to false, so MacherStr's fallback result is always false.
	 */
	private boolean ischar = false;

	/**
	 * Builds a fresh instance on every call and overwrites the static field, so each call repeats
	 * the constructor's folder creation.
	 */
	public static HandleFile getinstance() {
		handlefile = new HandleFile();
		return handlefile;
	}

	public HandleFile() {
		SDPath = Environment.getExternalStorageDirectory() + "/";
		// The folder is made only when storage is mounted; SDPath is set either way.
		if (isSdCard()) {
			SDPath = Environment.getExternalStorageDirectory() + "/";
			createSDDir(".AplayVideo/file");
		}
	}

	/**
	 * @param fileName
	 * @param inputstream
	 * @descript 箱sd卡写数据
	 */
	public File inputSD(int i, String fileName, InputStream inputstream) {
		// inputstream is closed in every case, even after a failed copy. A failed copy deletes
		// the file and returns null.
		OutputStream outputstream = null;
		File file = null;
		try {
			// 创建指定路径的文件
			file = createSDImageFile(fileName);
			// 获得文件的输出流
			outputstream = new FileOutputStream(file);
			// 建立内存缓冲区
			byte[] buffer = new byte[1024];
			int len;
			while (true) {
				// 读入数据
				len = inputstream.read(buffer);
				// 读取结束 则返回-1
				if (len == -1) {
					break;
				}
				// 写入数据
				outputstream.write(buffer, 0, len);
			}
			outputstream.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// createSDImageFile swallows its own errors, so an IOException here comes from opening
			// or copying, and the partial file is removed.
			file.delete();
			file = null;
		} finally {
			try {
				// 关闭流
				if (outputstream != null) {
					outputstream.close();
				}
				inputstream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * @param fileName
	 * @throws IOException
	 * @descript 根据文件名创建文件
	 */
	public File createSDImageFile(String fileName) throws IOException {
		// 创建文件
		File file = null;
		try {
			// No separator is added after .AplayVideo/file, so fileName needs a leading slash:
			// "/a.png" gives .../.AplayVideo/file/a.png, while "a.png" gives
			// .../.AplayVideo/filea.png in the storage root.
			file = new File(Environment.getExternalStorageDirectory()
					+ "/.AplayVideo/file" + fileName);
			// 判断文件是否已经存在
			if (!file.exists()) {
				// Errors are swallowed, so the returned File may not exist; storeImageToFile
				// checks exists() for this reason.
				file.createNewFile();
			}
		} catch (Exception e) {
		}
		return file;
	}

	public boolean isImageExist(String fileName) {
		// null, "" and the text "null" all count as absent.
		if (fileName != null && !fileName.equals("")
				&& !fileName.equals("null")) {
			File file;
			// A name that already holds the folder path is taken as a full path; otherwise it is
			// appended under the same no-separator rule as createSDImageFile.
			if (fileName.contains(".AplayVideo/file")) {
				file = new File(fileName);
			} else {
				file = new File(Environment.getExternalStorageDirectory()
						+ "/.AplayVideo/file" + fileName);
			}
			return file.exists();
		}
		return false;
	}

	public void DeleteFile(String fileName) {
		// 创建文件
		File file = new File(fileName);
		// 判断文件是否已经存在
		if (file.exists()) {
			file.delete();
		}
	}

	public String Getimagepath(String filename) {
		File file;
		// Same full-path test as isImageExist; the absolute path is returned whether or not the
		// file exists.
		if (!filename.contains(".AplayVideo/file")) {// 如果变量名包括了该路径说明 本地有该文件
			file = new File(Environment.getExternalStorageDirectory()
					+ "/.AplayVideo/file" + filename);
		} else {
			file = new File(filename);
		}
		return file.getAbsolutePath();
	}

	public String filepath(String filename) {
		// Unlike Getimagepath, always adds the folder prefix, even to a name that already contains
		// it.
		String filepath = Environment.getExternalStorageDirectory()
				+ "/.AplayVideo/file" + filename;
		return filepath;
	}

	/**
	 * @param bmp
	 * @descript 本地保存二维码图片 返回该二维码的路径
	 */
	public String storeImageToFile(Bitmap bmp) {
		String file = null;
		// 由文件得到输出流
		if (bmp != null) {
			// Up to 15 attempts to get an existing file; if all of them fail, file2 is still a
			// File that does not exist, and opening it for writing below decides the outcome.
			int count = 15;
			File file2 = null;
			do {
				try {
					file2 = createSDImageFile("2codebitmap.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
				count--;
			} while (!file2.exists() && count > 0);
			// PNG is lossless, so the quality argument of 100 has no effect on the bytes.
			ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
			// 将位图压缩为PNG存入该输出流
			bmp.compress(Bitmap.CompressFormat.PNG, 100, mByteArrayOutputStream);
			// 将输出流转换为字节数组
			byte[] buffer = mByteArrayOutputStream.toByteArray();
			RandomAccessFile mra = null;
			try {
				mra = new RandomAccessFile(file2, "rw");
				mra.write(buffer);
			} catch (Exception e) {
				// Returns null when opening or writing the file fails, closing it if it was opened.
				try {
					if (mra != null) {
						mra.close();
					}
				} catch (IOException e1) {
				}
				return file;
			}
			try {
				mByteArrayOutputStream.close();
				mra.close();
			} catch (IOException e) {
			}
			// Reached only after a successful write.
			file = file2.getAbsolutePath();
			return file;
		}
		return file;
	}

	// --------------------------------下面代码为生成分享图日志
	// 截屏
	public Bitmap TakeScreenShot(Activity activity) {
		// View是你需要截图的View
		View view = activity.getWindow().getDecorView();// 获得当前的显示屏幕
		// The decor view's drawing cache gives a bitmap of the whole window, with the status bar
		// included.
		view.setDrawingCacheEnabled(true);// 开启视图绘制支持

		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();// 获取当前屏幕的绘制回调

		// 获取状态栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// frame.top is the status bar height, which the crop below removes from the top: on a
		// 1080x1920 display with a top of 63 the result is 1080x1857.
		int statusBarHeight = frame.top;

		System.out.println(statusBarHeight);

		// 获取屏幕长和高
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		// 去掉标题栏
		Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height
				- statusBarHeight);
		// The cache is freed only after the crop has been taken from it.
		view.destroyDrawingCache();// 销毁截屏
		return b;
	}

	// 保存到sd卡
	public void SaveHostScreen(Bitmap b, String strFileName) {
		try {
			// strFileName is used as a full path, with no folder prefix added.
			FileOutputStream fos = new FileOutputStream(strFileName);
			if (null != fos) {
				b.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * @descript 将filename 和返回值是string的结构 转化成string
	 */
	public String getFromAssetstring(String filename, Activity act) {
		String Result = "";
		try {
			InputStreamReader inputreader = new InputStreamReader(act
					.getResources().getAssets().open(filename));
			BufferedReader bufreader = new BufferedReader(inputreader);
			String line = "";
			while ((line = bufreader.readLine()) != null) {
				// Lines are joined with no separator, so line breaks are lost; on failure the text
				// read so far, or "", is returned.
				Result += line;
			}
			bufreader.close();
			inputreader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Result;
	}

	/**
	 * @param act
	 * @param str
	 * @param tag
	 * @descript 向sd卡追加写入数据
	 */
	public void decodefilecache(Activity act, String str, String tag) {
		String packagename = act.getPackageName();
		String stat = Environment.getExternalStorageState();
		// Nothing is written unless storage is mounted.
		if (stat.equals(Environment.MEDIA_MOUNTED)) {
			try {
				File SDFile = android.os.Environment
						.getExternalStorageDirectory();

				File destDir = new File(SDFile.getAbsolutePath()
						+ "/Android/data/" + packagename + "/new");
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
				File myFile = new File(destDir + File.separator + tag);
				if (!myFile.exists()) {
					myFile.createNewFile();
				}
				// true opens the file in append mode, so each call adds to the end of the tag
				// file. getBytes uses the platform charset, which is UTF-8 on Android and matches
				// readnewfile's decoding.
				FileOutputStream outStream = new FileOutputStream(myFile, true);
				try {
					outStream.write(str.getBytes());
				} finally {
					outStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param act
	 * @param filetag
	 * @descript 判断一个文件是否存在
	 */
	public boolean isfileexist(Activity act, String filetag) {
		boolean ishave = false;
		// The same three values count as absent as in isImageExist.
		if (filetag != null && !filetag.equals("") && !filetag.equals("null")) {

			File file = new File(Environment.getExternalStorageDirectory()
					+ "/Android/data/" + act.getPackageName() + "/new/"
					+ filetag);
			if (file.exists()) {
				ishave = true;
			}
		}
		return ishave;
	}

	/**
	 * Returns "" if the file cannot be opened, as for a file that isfileexist does not find.
	 */
	public String readnewfile(Activity act, String filetag) {
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/Android/data/" + act.getPackageName() + "/new/" + filetag);
		StringBuffer ext = new StringBuffer();
		try {
			InputStreamReader read = new InputStreamReader(
					new FileInputStream(file), "utf-8");
			BufferedReader in = new BufferedReader(read);
			String chunk;
			ext = new StringBuffer();
			while ((chunk = in.readLine()) != null)
				ext.append(chunk);
			read.close();
			Log.i("aa", ext.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ext.toString();
	}

	/**
	 * 判断字符串中是否有相邻的不同字符
	 */
	public boolean MacherStr(String inputstr) {
		if (inputstr != null && !inputstr.equals("")) {
			int j = inputstr.length();
			int i = 0;
			// Checks each adjacent pair: "aab" returns true at the a,b pair, while "aaa", "a" and
			// "" return false.
			while (i + 1 < j) {
				char ch = inputstr.charAt(i);
				char cha = inputstr.charAt(i + 1);
				if (ch != cha) {
					return true;
				} else {
					ischar = false;
				}
				i++;
			}
		}
		return ischar;
	}

	/**
	 * @descript 保存card信息到手机
	 */
	public void writecardinfo(Context act, String textName, String str) {
		String packagename = act.getPackageName();
		String stat = Environment.getExternalStorageState();
		if (stat.equals(Environment.MEDIA_MOUNTED)) {
			try {
				File SDFile = android.os.Environment
						.getExternalStorageDirectory();

				File rootFile = new File(SDFile.getAbsolutePath()
						+ "/Android/data/" + packagename + "/card");
				if (!rootFile.exists()) {
					rootFile.mkdirs();
				}
				File myFile = new File(rootFile + File.separator + textName);
				if (!myFile.exists()) {
					myFile.createNewFile();
				}
				// Append mode, as in decodefilecache, so repeated writes with one textName
				// accumulate.
				FileOutputStream outStream = new FileOutputStream(myFile, true);
				try {
					outStream.write(str.getBytes());
				} finally {
					outStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * @descript读card信息
	 */

	public String readCardinfo(Activity act, String filetag) {
		// Line breaks are dropped. A missing file reads as "", as in readnewfile.
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/Android/data/" + act.getPackageName() + "/card/" + filetag);
		StringBuffer ext = new StringBuffer();
		try {
			InputStreamReader read = new InputStreamReader(
					new FileInputStream(file), "utf-8");
			BufferedReader in = new BufferedReader(read);
			String chunk;
			ext = new StringBuffer();
			while ((chunk = in.readLine()) != null)
				ext.append(chunk);
			read.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ext.toString();
	}

	public static String inputStream2String(InputStream in) throws IOException {

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// Reads one byte at a time and decodes the whole buffer with the platform charset at the
		// end; the stream is left open.
		for (int n; (n = in.read()) != -1;) {

			out.write(n);

		}

		return out.toString();

	}

	// 判断sd卡状态
	public boolean isSdCard() {
		String status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	// 创建sd卡文件
	public File createSDDir(String dirName) {
		File dir = new File(SDPath + dirName);
		// mkdirs also creates missing parent folders; the File is returned whether or not creation
		// succeeded.
		dir.mkdirs();
		return dir;
	}

	public String JarraychangeJson(String jcparray, String key) {
		// For key "name:", every "name:" in jcparray becomes "name" in double quotes followed by a
		// colon, so {name:1} becomes {"name":1}.
		String Nkey = key.replace(":", "");
		String Newarray = jcparray.replace(key, "\"" + Nkey + "\":");
		return Newarray;
	}

	public String JscpchangeJson(String jcparray) {
		// Swaps every single quote for a double quote, so {'a':'b'} becomes {"a":"b"}.
		String Newarray = jcparray.replace("'", "\"");
		return Newarray;
	}

}
