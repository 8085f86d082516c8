// Stand-in for the afinal library's FinalBitmap: loads an http url or a local file on a worker thread and sets the decoded image on the view on the main thread; a view whose image cannot be had stays as it is.
package net.tsz.afinal;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

public class FinalBitmap {
	/** The last uri asked for each view (main thread only): a list row reused for another item takes only its own image. */
	private static final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void display(final ImageView imageView, final String uri) {
		wanted.put(imageView, uri);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				try {
					if (uri.startsWith("http")) {
						HttpURLConnection conn = FinalHttp.open(uri);
						try {
							bitmap = BitmapFactory.decodeStream(conn.getInputStream());
						} finally {
							conn.disconnect();
						}
					} else {
						bitmap = BitmapFactory.decodeFile(uri);
					}
				} catch (Exception e) {
					Log.w("FinalBitmap", uri + ": " + e);
				}
				final Bitmap result = bitmap;
				if (result != null) {
					handler.post(new Runnable() {
						public void run() {
							if (uri.equals(wanted.get(imageView))) {
								imageView.setImageBitmap(result);
							}
						}
					});
				}
			}
		}.start();
	}
}
