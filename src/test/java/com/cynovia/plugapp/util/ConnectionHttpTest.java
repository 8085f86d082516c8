/*
 * Runs ConnectionHttp on the test thread and checks that a failed download reaches
 * BackFileListener with status 0 and leaves no .torrent file under Constant.SDCARDPATH. Two
 * failures are covered: a resource that is not found, and a response that breaks off partway.
 */
package com.cynovia.plugapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cynovia.viodplugcard.Content;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionHttpTest {

	@Test
	public void aFailedDownloadIsReportedWithStatusZeroAndLeavesNoSeed() throws Exception {
		// Content.start points the http proxy at its server and sets Constant.SDCARDPATH, so the
		// file asserted at the end resolves inside this test's storage.
		Content.start();
		// The anonymous listener writes into an array. run() is called directly, not on a thread,
		// so the callback has finished before the asserts read it.
		final String[] result = new String[2];
		new ConnectionHttp("http://seeds.example/torrent/999.torrent", "missing", new BackFileListener() {
			@Override
			public void onbacklistener(int status, String message) {
				result[0] = "" + status;
				result[1] = message;
			}
		}).run();
		assertEquals("0", result[0]);
		assertEquals(true, result[1].startsWith("java.io.FileNotFoundException"));
		assertFalse(new File(Constant.SDCARDPATH, ".AplayVideo/file/missing.torrent").exists());
	}

	@Test
	public void aDownloadCutOffMidwayLeavesNoSeed() throws Exception {
		Content.start();
		// Port 0 asks the system for any free port. The port is then read back into the URL.
		final ServerSocket ss = new ServerSocket(0);
		new Thread(() -> {
			try (Socket s = ss.accept()) {
				s.getInputStream().read(new byte[4096]);
				// The reply announces a chunked body and sends one 3-byte chunk with no closing
				// zero-size chunk. The socket then closes as the try block ends, so the body read
				// fails midway.
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3\r\nabc\r\n".getBytes());
			} catch (Exception e) {
			}
		}).start();
		// Starting at -1 tells "listener never called" apart from the expected status 0.
		final int[] status = {-1};
		new ConnectionHttp("http://127.0.0.1:" + ss.getLocalPort() + "/c.torrent", "cut", (s, m) -> status[0] = s).run();
		assertEquals(0, status[0]);
		assertFalse(new File(Constant.SDCARDPATH, ".AplayVideo/file/cut.torrent").exists());
	}
}
