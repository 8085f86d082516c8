package com.cynovia.plugapp.util;

/**
 * ConnectionHttp calls this once per download, on the thread running it.
 */
public interface BackFileListener {
	//网络请求执行完成后 实现 有status 来判断该接口方法是否执行完成 返回执行的结果 0为错误 1为正确 并返回文件的下载路径
	/**
	 * @param status 判断是否成功的标志
	 * @param result true 为的是文件路径 并且标识实现接口的线程是否正确 false为报错信息
 	 */
	void onbacklistener(int status, String result);
}
