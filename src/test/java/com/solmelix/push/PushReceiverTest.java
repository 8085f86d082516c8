/*
 * Drives PushReceiver through a real broadcast and checks what lands in the Messages table and in
 * the notification manager. push sends the intent, idles the main looper so the receiver runs,
 * then reads the row back by id. The tests cover a full message, incomplete or unreadable JSON,
 * and two pushes in a row.
 */
package com.solmelix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cynovia.viodplugcard.MessageActivity;
import com.solmelix.db.SqlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Sends the push as the system would and returns the stored row with that id. */
	private ContentValues push(String json, String id) {
		app.sendBroadcast(new Intent("com.cynovia.viodplugcard.PUSH_MESSAGE").putExtra("message", json));
		// Without this idle the broadcast is still queued, the query finds no row and get(0)
		// fails.
		shadowOf(Looper.getMainLooper()).idle();
		SqlHelper db = SqlHelper.getinstance(app);
		return db.ParseCursor(db.rawQuery("select * from Messages where id=?", new String[] { id })).get(0);
	}

	@Test
	public void pushIsStoredAndNotifiedOpeningTheMessageCenter() {
		ContentValues row = push("{\"id\":5,\"type\":1,\"title\":\"t\",\"message\":\"m\",\"url\":\"http://v.example/a.mp4\",\"imagepath\":\"http://i.example/a.png\"}", "5");
		assertEquals(1, (int) row.getAsInteger("type"));
		assertEquals("t", row.getAsString("title"));
		assertEquals("m", row.getAsString("message"));
		assertEquals("http://v.example/a.mp4", row.getAsString("url"));
		assertEquals("http://i.example/a.png", row.getAsString("imagepath"));
		// Expects a 16-character timestamp.
		assertEquals(16, row.getAsString("time").length());
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("t", shadowOf(n).getContentTitle());
		assertEquals("m", shadowOf(n).getContentText());
		// Tapping the notification is expected to open MessageActivity.
		assertEquals(MessageActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void missingKeysAndMalformedJsonStoreWhatWasRead() {
		ContentValues row = push("{\"id\":7,\"title\":\"t\"}", "7");
		assertEquals(0, (int) row.getAsInteger("type"));
		assertEquals("t", row.getAsString("title"));
		// Absent text keys are expected as empty strings and an absent type as 0.
		assertEquals("", row.getAsString("message"));
		assertEquals("", row.getAsString("url"));
		row = push("{\"id\":8,\"type\":\"x\",\"title\":\"t\"}", "8");
		assertEquals(0, (int) row.getAsInteger("type"));
		// With a non-numeric type the test expects type 0 and a null title.
		assertNull(row.getAsString("title"));
		// A truncated body still yields a row, under id 0, with null title and time.
		row = push("{\"id\":", "0");
		assertNull(row.getAsString("title"));
		assertNull(row.getAsString("time"));
	}

	@Test
	public void tapOnALaterPushCarriesThatPush() {
		push("{\"id\":1,\"title\":\"a\"}", "1");
		push("{\"id\":2,\"title\":\"b\"}", "2");
		// Both pushes share notification id 0, so the second replaces the first and its intent
		// must carry the second bean under intnetvalue.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("b", ((MessageBean) shadowOf(n.contentIntent).getSavedIntent().getSerializableExtra("intnetvalue")).getTitle());
	}
}
