/*
 * Drives MessageActivity by sending push-message broadcasts and then opening the activity to
 * inspect its list rows, row buttons, swipe-to-remove and empty text. push has to run before open
 * in each test, because open builds the activity and stores the activity and list fields that
 * tapButton and emptyView read. Every broadcast and activity start is followed by idling the main
 * looper, so the receivers and posted work have finished before the next assertion. The swipe test
 * also reads the Messages table through SqlHelper, to show that removal reaches the database.
 */
package com.cynovia.viodplugcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynovia.bean.VoiceBean;
import com.solmelix.db.SqlHelper;
import com.yx.jyx.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
	/**
	 * Robolectric's application, used both to send the push broadcasts and to read the
	 * notification service that the activity clears.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private MessageActivity center;
	private ListView list;

	private void push(int id, int type, String url) {
		// For id 7, type 1 and url "" the extra is
		// {"id":7,"type":1,"title":"t7","message":"m7","url":""}; the url is pasted in unescaped,
		// so it must not contain a double quote.
		app.sendBroadcast(new Intent("com.cynovia.viodplugcard.PUSH_MESSAGE").putExtra("message", "{\"id\":" + id
				+ ",\"type\":" + type + ",\"title\":\"t" + id + "\",\"message\":\"m" + id + "\",\"url\":\"" + url + "\"}"));
		// Broadcast receivers run on the main looper, so without this idle the message would not
		// be stored before open reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void open() {
		// setup() carries the activity through create, start and resume, and the idle runs
		// whatever those steps posted, so the list rows exist before the list is read.
		center = Robolectric.buildActivity(MessageActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		list = (ListView) center.findViewById(R.id.id_swipelistview);
	}

	/** NoMessageView's text, put beside the list. */
	private View emptyView() {
		// Expects the empty-state text to be the last child of the list's parent; if the layout
		// gains another later sibling, this returns the wrong view.
		ViewGroup parent = (ViewGroup) list.getParent();
		return parent.getChildAt(parent.getChildCount() - 1);
	}

	private Intent tapButton(int position) {
		// Inflates a fresh row for the position instead of using a visible child, so rows off
		// screen can be tapped too; each call consumes one started intent, and the result is null
		// if nothing started.
		list.getAdapter().getView(position, null, list).findViewById(R.id.play).performClick();
		return shadowOf(center).getNextStartedActivity();
	}

	@Test
	public void centerListsNewestFirstAndClearsNotifications() {
		push(7, 1, "");
		push(8, 2, "");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Two pushes leave a single notification counted, and opening the centre brings that count
		// to zero.
		assertEquals(1, shadowOf(nm).size());
		open();
		assertEquals(0, shadowOf(nm).size());
		assertEquals(View.GONE, emptyView().getVisibility());
		// Newest first: id 8 was pushed last, so it sits at position 0 and id 7 at position 1; the
		// body is shown as the hint.
		View row = list.getChildAt(0);
		assertEquals("t8", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("m8", ((TextView) row.findViewById(R.id.message)).getHint().toString());
		// Only the length is checked because the text depends on the clock at push time.
		assertEquals(16, ((TextView) row.findViewById(R.id.timeview)).getText().length());
		assertEquals("t7", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void rowTapPlaysOnlyType1() {
		push(1, 1, "http://v.example/a.mp4");
		push(2, 2, "http://w.example/");
		open();
		// Position 0 is the type 2 message (id 2 was pushed last), so a row tap starts nothing;
		// position 1 is type 1 and starts MainActivity with its url.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertNull(shadowOf(center).getNextStartedActivity());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent play = shadowOf(center).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://v.example/a.mp4", play.getStringExtra("url"));
	}

	@Test
	public void rowButtonActsByType() {
		push(1, 1, "http://v.example/a.mp4");
		push(2, 2, "http://w.example/");
		push(3, 3, "");
		push(4, 7, "");
		open();
		// Rows run id 4 (type 7), 3 (type 3), 2 (type 2), 1 (type 1); the type 7 button views the
		// download link from the string resources.
		assertEquals(center.getString(R.string.down_videoapk_url), tapButton(0).getDataString());
		Intent content = tapButton(1);
		assertEquals(ContentActivity.class.getName(), content.getComponent().getClassName());
		assertEquals(0, content.getIntExtra("intentkey_mark", -1));
		// The VoiceBean handed to ContentActivity carries the message id, here 3, as its content.
		assertEquals("3", ((VoiceBean) content.getSerializableExtra("intentkey_value")).content);
		Intent web = tapButton(2);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://w.example/", web.getDataString());
		Intent play = tapButton(3);
		assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://v.example/a.mp4", play.getStringExtra("url"));
	}

	@Test
	public void swipeRemovesTheLastMessageAndShowsTheEmptyView() {
		push(1, 1, "");
		open();
		View row = list.getChildAt(0);
		View remove = row.findViewById(R.id.id_remove);
		assertFalse(remove.isShown());
		// A leftward drag from 10 px inside the right edge to x = 10 over 100 ms, at the row's
		// vertical middle, opens the row's hidden remove button.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
		assertTrue(remove.isShown());
		assertTrue(row.findViewById(R.id.id_front).getTranslationX() < 0);
		remove.performClick();
		SqlHelper db = SqlHelper.getinstance(app);
		// The remove button deletes the stored message, not just the list row, which the reopen
		// below depends on.
		assertEquals(0, db.ParseCursor(db.rawQuery("select * from Messages", null)).size());
		// The footer is subtracted so that only message rows are counted.
		assertEquals(0, list.getCount() - list.getFooterViewsCount());
		assertEquals(View.VISIBLE, emptyView().getVisibility());
		// Reopening proves the empty state comes from the now-empty table rather than from the
		// previous activity's view.
		open();
		assertEquals(View.VISIBLE, emptyView().getVisibility());
		assertEquals("暂无消息", ((TextView) emptyView()).getText().toString());
	}

	@Test
	public void recycledRowWithoutImageShowsTheLogo() throws Exception {
		Content.start();
		// Message 1 carries only an image path with no title, body or url; message 2, pushed after
		// it, has no image, and being newer it sits at position 0.
		app.sendBroadcast(new Intent("com.cynovia.viodplugcard.PUSH_MESSAGE").putExtra("message", "{\"id\":1,\"type\":1,\"imagepath\":\"http://images.example/a.png\"}"));
		push(2, 2, "");
		open();
		View row = list.getAdapter().getView(1, null, list);
		ImageView image = (ImageView) row.findViewById(R.id.image1);
		Drawable logo = image.getDrawable();
		// Waits until the remote image has replaced the initial drawable on row 1, then recycles
		// that row for position 0, which must reset it to the logo instead of keeping the stale
		// image.
		Content.await(() -> image.getDrawable() != logo);
		list.getAdapter().getView(0, row, list);
		assertEquals(R.drawable.logo, shadowOf(image.getDrawable()).getCreatedFromResId());
	}
}
