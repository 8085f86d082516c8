package com.cynovia.viodplugcard;

import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View.MeasureSpec;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cynovia.plugapp.util.Constant;
import com.cynovia.plugapp.util.HandleFile;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Shared by the screen tests: the content server stand-in as the JVM's http proxy, storage, waits and scrolls. */
public class Content {
	private static HttpServer http;

	/**
	 * Starts the server once; mounts storage, points Constant.SDCARDPATH (read once) at this test's storage and
	 * makes the .AplayVideo/file folder there, as HomeActivity does.
	 */
	public static void start() throws Exception {
		if (http == null) {
			http = server.ContentServer.start(0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + http.getAddress().getPort());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Constant.SDCARDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
		HandleFile.getinstance();
	}

	/** Points the http proxy at a server that answers every request with this status and body, as a broken one may. */
	static void answer(int status, String body) throws Exception {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.createContext("/", ex -> {
			ex.sendResponseHeaders(status, body.length());
			ex.getResponseBody().write(body.getBytes());
			ex.close();
		});
		s.start();
		System.setProperty("http.proxyPort", "" + s.getAddress().getPort());
	}

	/** Runs the main looper until the answers from worker threads make done true (10 s at most). */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The list's own adapter, without headers and footers. */
	static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Scrolls the list to its last row (the footer cannot be selected), as a fling does. */
	static void bottom(ListView list) {
		list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}
}
