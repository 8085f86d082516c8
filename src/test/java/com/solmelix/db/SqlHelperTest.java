/*
 * Checks SqlHelper's insert, update and delete helpers against the Messages table in one sequence,
 * fetching the helper anew on each step so every call goes through getinstance.
 */
package com.solmelix.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentValues;

import com.solmelix.push.JsonClass;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqlHelperTest {

	private static SqlHelper db() {
		return SqlHelper.getinstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Ordered by title, so after the updates row 0 is title a (id 1) and row 1 is title c (id 2).
	 */
	private static List<ContentValues> rows() {
		return db().ParseCursor(db().rawQuery("select * from Messages order by title", null));
	}

	@Test
	public void rowsStayRightAcrossCalls() {
		db().batchInsert(JsonClass.getinstance().parsestr("{\"id\":1,\"type\":2,\"title\":\"a\",\"message\":\"x\"}"));
		ContentValues v = new ContentValues();
		v.put("id", 2);
		v.put("type", 3);
		v.put("title", "b");
		db().baseInsert(v, "Messages");
		ContentValues t = new ContentValues();
		t.put("message", "y");
		// The update helpers return the count of changed rows: id 1 matches once, id 9 matches
		// nothing.
		assertEquals(1, db().batchUpdate(t, "1"));
		assertEquals(0, db().batchUpdate(t, "9"));
		t.put("title", "c");
		// t still carries message y, so this also sets row 2's message.
		assertEquals(1, db().baseUpdate(t, "Messages", "2"));
		List<ContentValues> rows = rows();
		assertEquals(2, rows.size());
		assertEquals("[1, 2, a, y]", "[" + rows.get(0).getAsInteger("id") + ", " + rows.get(0).getAsInteger("type") + ", "
				+ rows.get(0).getAsString("title") + ", " + rows.get(0).getAsString("message") + "]");
		assertEquals("[2, 3, c, y]", "[" + rows.get(1).getAsInteger("id") + ", " + rows.get(1).getAsInteger("type") + ", "
				+ rows.get(1).getAsString("title") + ", " + rows.get(1).getAsString("message") + "]");
		// Row 2 was inserted with no time value, yet the test expects one stored.
		assertNotNull(rows.get(1).getAsString("time"));
		db().batchDelete("Messages", "1");
		rows = rows();
		assertEquals(1, rows.size());
		assertEquals(2, (int) rows.get(0).getAsInteger("id"));
	}
}
