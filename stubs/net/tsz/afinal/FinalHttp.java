// Stand-in for the afinal library's FinalHttp: GETs a url on a worker thread and hands the body or the failure to the callback on the main thread.
package net.tsz.afinal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

public class FinalHttp {

	public void get(final String url, final AjaxCallBack<Object> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				HttpURLConnection conn = null;
				int status = 0;
				try {
					conn = open(url);
					status = conn.getResponseCode();
					if (status / 100 != 2) {
						throw new IOException(status + " " + conn.getResponseMessage());
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
					final String body = out.toString("UTF-8");
					handler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(body);
						}
					});
				} catch (final Exception e) {
					final int errorNo = status;
					handler.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, errorNo, e.toString());
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	/** Non-ASCII characters in the url are percent-encoded (UTF-8) first. */
	static HttpURLConnection open(String url) throws Exception {
		return (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
	}
}
