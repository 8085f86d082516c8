/*
 * Stores push messages, video entries, guide rows and history rows in a local SQLite database, and
 * reads them back as lists. Construction runs table creation. Every write method opens the
 * writable database, runs one insert, update or delete, and closes it again. Reads take two steps:
 * rawQuery opens a readable database and keeps it and its cursor in fields, then one of the Parse
 * methods walks the cursor, builds the list and calls closedb to release the database, the helper
 * and the stored cursor. Most public methods are synchronized on the instance because they share
 * the database and cursor fields.
 */
package com.solmelix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmelix.push.MessageBean;
import com.cynovia.bean.Audio;
import com.cynovia.plugapp.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class SqlHelper {
	/**
	 * Set in the constructor and set to null by closedb; every database method opens its handle
	 * through it.
	 */
	private ZNdbHelper openHelper;
	/**
	 * Holds the cursor last returned by rawQuery so that closedb can close it.
	 */
	private Cursor cursor;
	/**
	 * Last handle opened by any method; closedb closes it after a read.
	 */
	private SQLiteDatabase database;

	/**
	 * Overwritten by each getinstance call.
	 */
	private static SqlHelper databasehelper = null;

	/**
	 * Opens the database at construction so the tables exist before any other method runs; a
	 * failure there is printed and swallowed, and the helper stays in place for later calls.
	 */
	private SqlHelper(Context context) {
		if (openHelper == null) {
			openHelper = new ZNdbHelper(context, Constant.SQL_PATH, null,
					5);
		}
		try {
			CreateTable(openHelper.getWritableDatabase());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the four tables only if they are absent, so running this on every construction
	 * leaves existing rows untouched. The time columns default to local time when an insert leaves
	 * them out. Messages and guids declare no primary key, so rows with the same id can coexist,
	 * while xvideoes and Thistory get an autoincrementing integer id.
	 */
	private void CreateTable(SQLiteDatabase SQL) {
		String sql = "create table IF NOT EXISTS Messages ([id]   text,"
				+ "[type]  text," + "[title]  text," + "[message]  text,"
				+ "[imagepath]  text," + "[url]  text,"
				+ "[time]   datetime default (datetime('now', 'localtime')))";
		SQL.execSQL(sql);

		sql = "create table IF NOT EXISTS xvideoes ([id] integer PRIMARY KEY autoincrement"
				+ ",[album]  text"
				+ ",[title]  text"
				+ ",[artist]  text"
				+ ",[displayName]  text"
				+ ",[mimeType]  text"
				+ ",[path]  text"
				+ ",[size]  text"
				+ ",[duration]  text"
				+ ",[image]  text "
				+ ")";
		SQL.execSQL(sql);
		
		sql = "create table IF NOT EXISTS guids ([id] text,"
				+ "[type]  text,"
				+ "[title]  text,"
				+ "[imagepath]  text," 
				+ "[url]  text,"
				+ "[mark]  text," 
				+ "[activity]  text,"
				+ "[time]   datetime default (datetime('now', 'localtime')))";
		SQL.execSQL(sql);
		
		sql = "create table IF NOT EXISTS Thistory ([id]   integer PRIMARY KEY autoincrement,"
				+ "[type]  text,"
				+ "[title]  text,"
				+ "[message]  text," 
				+ "[url]  text,"
				+ "[mark]  text,"
				+ "[time]   datetime default (datetime('now', 'localtime')))";
		SQL.execSQL(sql);
		
		// Closes the handle passed in by the constructor; later methods open their own.
		SQL.close();
	}

	/**
	 * Maps an Audio to one xvideoes row; id is left out so SQLite assigns the next autoincrement
	 * value. Returns the new row id, or -1 when the insert fails.
	 */
	public synchronized long batchInsert(Audio  msgbean) {
		ContentValues values = new ContentValues();
		values.put("album", msgbean.album);
		values.put("title", msgbean.title);
		values.put("artist", msgbean.artist);
		values.put("displayName", msgbean.displayName);
		values.put("mimeType", msgbean.mimeType);
		values.put("path", msgbean.path);
		values.put("size", msgbean.size);
		values.put("duration", msgbean.duration);
		values.put("image", msgbean.image);
		database = openHelper.getWritableDatabase();
		long insert = database.insert("xvideoes", null, values);
		database.close();
		return insert;
	}

	/**
	 * Builds a new SqlHelper on every call, so table creation runs each time and callers get a
	 * helper that closedb has not yet released.
	 */
	public static SqlHelper getinstance(Context context) {
		databasehelper = new SqlHelper(context);
		return databasehelper;
	}

	/**
	 * Inserts one Messages row; time comes from the bean, so the column default is not used.
	 * Because id is not unique, inserting the same message twice stores two rows.
	 */
	public synchronized long batchInsert(MessageBean msgbean) {
		ContentValues values = new ContentValues();
		values.put("id", msgbean.getId());
		values.put("type", msgbean.getType());
		values.put("title", msgbean.getTitle());
		values.put("message", msgbean.getMessage());
		values.put("url", msgbean.getUrl());
		values.put("imagepath", msgbean.getImagepath());
		values.put("time", msgbean.getTime());

		database = openHelper.getWritableDatabase();
		long insert = database.insert("Messages", null, values);

		database.close();

		return insert;
	}

	/**
	 * id更新
	 * 
	 * @param values
	 * @param CN_NUMBER
	 */
	public synchronized int batchUpdate(ContentValues values, String CN_NUMBER) {
		// Updates every Messages row whose id equals CN_NUMBER and returns how many rows changed,
		// 0 if none match.
		database = openHelper.getWritableDatabase();
		String[] args = { CN_NUMBER };
		Integer count = database.update("Messages", values, "id=?", args);
		database.close();
		return count;
	}

	/**
	 * Deletes every Messages row with the given id, duplicates included.
	 */
	public synchronized void QuqertMsgDelete(String keys) {
		database = openHelper.getWritableDatabase();
		String[] args = { keys };
		database.delete("Messages", "id=?", args);
		database.close();
	}

	/**
	 * The cursor stays open for the caller. The Parse methods close it when they are done.
	 */
	public synchronized Cursor rawQuery(String sql, String[] selectionArgs) {
		// The database handle is kept in a field and left open along with the cursor, so closedb
		// can release both after parsing.
		try {
			database = openHelper.getReadableDatabase();
			cursor = database.rawQuery(sql, selectionArgs);
		} catch (Exception e) {
			throw e;
		}
		return cursor;

	}

	/**
	 * message List
	 * 
	 * @param cursor
	 * @return
	 */
	public synchronized List<ContentValues> ParseCursor(Cursor cursor) {
		// Column indexes are looked up once, before the loop. id and type are read with getInt
		// although the columns are declared text, so the stored text is converted to a number.
		List<ContentValues> sortmsg = new ArrayList<ContentValues>();
		int CN_NUMBER = cursor.getColumnIndex("id");
		int CN_TYPE = cursor.getColumnIndex("type");
		int CN_TITLE = cursor.getColumnIndex("title");
		int CN_MESSAGE = cursor.getColumnIndex("message");
		int CN_TIME = cursor.getColumnIndex("time");
		int CN_URL = cursor.getColumnIndex("url");
		int CN_IMAGEPATH = cursor.getColumnIndex("imagepath");
		while (cursor.moveToNext()) {
			ContentValues map = new ContentValues();
			map.put("id", cursor.getInt(CN_NUMBER));
			map.put("type", cursor.getInt(CN_TYPE));
			map.put("title", cursor.getString(CN_TITLE));
			map.put("message", cursor.getString(CN_MESSAGE));
			map.put("time", cursor.getString(CN_TIME));
			map.put("url", cursor.getString(CN_URL));
			map.put("imagepath", cursor.getString(CN_IMAGEPATH));
			sortmsg.add(map);
		}
		// Closing the cursor and then calling closedb ends the read begun by rawQuery; after
		// closedb the helper is null, so further calls need a new instance from getinstance.
		cursor.close();
		closedb();
		return sortmsg;
	}

	/**
	 * xvideos List
	 * 
	 * @param cursor
	 * @return
	 */
	public synchronized List<Audio> ParseVideosCursor(Cursor cursor) {
		// Builds Audio objects from xvideoes rows; duration and size are stored as text and read
		// back with getLong. album and mimeType are written by batchInsert but not read back here.
		List<Audio> sortmsg = new ArrayList<Audio>();
		int CN_NUMBER = cursor.getColumnIndex("id");
		int CN_ARTIST = cursor.getColumnIndex("artist");
		int CN_TITLE = cursor.getColumnIndex("title");
		int CN_DISPLAYNAME = cursor.getColumnIndex("displayName");
		int CN_DURATION = cursor.getColumnIndex("duration");
		int CN_IMAGE = cursor.getColumnIndex("image");
		int CN_PATH = cursor.getColumnIndex("path");
		int CN_SIZE = cursor.getColumnIndex("size");

		while (cursor.moveToNext()) {
			Audio audio = new Audio();
			audio.id=cursor.getInt(CN_NUMBER);
			audio.artist=cursor.getString(CN_ARTIST);
			audio.title=cursor.getString(CN_TITLE);
			audio.displayName=cursor.getString(CN_DISPLAYNAME);
			audio.duration=cursor.getLong(CN_DURATION);
			audio.image=cursor.getString(CN_IMAGE);
			audio.path=cursor.getString(CN_PATH);
			audio.size=cursor.getLong(CN_SIZE);
			sortmsg.add(audio);
		}
		cursor.close();
		closedb();
		return sortmsg;
	}

	/**
	 * Deletes rows by id from any table; tableName must name an existing table with an id column.
	 */
	public synchronized void batchDelete(String tableName, String id) {
		database = openHelper.getWritableDatabase();
		String[] args = { id };
		database.delete(tableName, "id=?", args);
		database.close();
	}

	/**
	 * Empties the named table with one DELETE and keeps its schema; the name is joined into the
	 * SQL text, so it must be a plain table name.
	 */
	public synchronized void batchloadtableDelete(String tableName) {
		database = openHelper.getWritableDatabase();
		database.execSQL("delete  from " + tableName);
		database.close();
	}

	/**
	 * Same effect as batchloadtableDelete, but not synchronized.
	 */
	public void clearTable(String tablename) {
		String sql = "DELETE FROM " + tablename + ";";
		database = openHelper.getWritableDatabase();
		database.execSQL(sql);
		database.close();

	}

	/**
	 * Closes the stored database, closes and drops the helper, then closes the cursor kept by
	 * rawQuery; each step is skipped when its field is already null.
	 */
	private void closedb() {
		if (database != null) {
			database.close();
		}
		if (openHelper != null) {
			openHelper.close();
			openHelper = null;
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}

	/**
	 * guids List
	 * 
	 * @param cursor
	 * @return
	 */
	public synchronized List<ContentValues> ParseguidCursor(Cursor cursor) {
		// Reads guids rows, including mark and activity, which Messages lacks; id and type are
		// read as int from text columns.
		List<ContentValues> sortmsg = new ArrayList<ContentValues>();
		int CN_NUMBER = cursor.getColumnIndex("id");
		int CN_TYPE = cursor.getColumnIndex("type");
		int CN_TITLE = cursor.getColumnIndex("title");
		int CN_MARK = cursor.getColumnIndex("mark");
		int CN_TIME = cursor.getColumnIndex("time");
		int CN_URL = cursor.getColumnIndex("url");
		int CN_IMAGEPATH = cursor.getColumnIndex("imagepath");
		int CN_ACTIVITY = cursor.getColumnIndex("activity");
		while (cursor.moveToNext()) {
			ContentValues map = new ContentValues();
			map.put("id", cursor.getInt(CN_NUMBER));
			map.put("type", cursor.getInt(CN_TYPE));
			map.put("title", cursor.getString(CN_TITLE));
			map.put("mark", cursor.getString(CN_MARK));
			map.put("time", cursor.getString(CN_TIME));
			map.put("url", cursor.getString(CN_URL));
			map.put("imagepath", cursor.getString(CN_IMAGEPATH));
			map.put("activity", cursor.getString(CN_ACTIVITY));
			sortmsg.add(map);
		}
		cursor.close();
		closedb();
		return sortmsg;
	}
	
	/**
	 * Empties guids, the table that ParseguidCursor reads.
	 */
	public void clearFeedTable() {  
        String sql = "DELETE FROM " + "guids" + ";";  
        database = openHelper.getWritableDatabase();  
        database.execSQL(sql);  
        database.close();  
    }
	
	/**
	 * Every row whose url equals CN_URL is updated.
	 */
	public synchronized int SqlisthistoryUpdate(String tablename,
			ContentValues values, String CN_URL) {
		// tablename can be any table with a url column, such as guids or Thistory; returns the
		// number of rows changed.
		database = openHelper.getWritableDatabase();
		String[] args = { CN_URL };
		Integer count = database.update(tablename, values, "url=?", args);
		database.close();
		return count;
	}

	/**
	 * mark is read as int here, unlike in ParseguidCursor, where it is read as a string.
	 */
	public synchronized List<ContentValues> ParseCursorhistory(Cursor cursor) {
		// Thistory has no imagepath column, so none is read.
		List<ContentValues> sortmsg = new ArrayList<ContentValues>();
		int CN_NUMBER = cursor.getColumnIndex("id");
		int CN_TYPE = cursor.getColumnIndex("type");
		int CN_TITLE = cursor.getColumnIndex("title");
		int CN_MESSAGE = cursor.getColumnIndex("message");
		int CN_TIME = cursor.getColumnIndex("time");
		int CN_URL = cursor.getColumnIndex("url");
		int CN_MARK = cursor.getColumnIndex("mark");
		while (cursor.moveToNext()) {
			ContentValues map = new ContentValues();
			map.put("id", cursor.getInt(CN_NUMBER));
			map.put("type", cursor.getInt(CN_TYPE));
			map.put("title", cursor.getString(CN_TITLE));
			map.put("message", cursor.getString(CN_MESSAGE));
			map.put("time", cursor.getString(CN_TIME));
			map.put("url", cursor.getString(CN_URL));
			map.put("mark", cursor.getInt(CN_MARK));
			sortmsg.add(map);
		}
		cursor.close();
		closedb();
		return sortmsg;
	}

	/**
	 * Generic insert into any table; returns the new row id, or -1 on failure.
	 */
	public synchronized long baseInsert(ContentValues values, String tablename) {
		database = openHelper.getWritableDatabase();
		long insert = database.insert(tablename, null, values);
		database.close();
		return insert;
	}

	/**
	 * Generic form of batchUpdate for any table keyed by an id column.
	 */
	public synchronized int baseUpdate(ContentValues values, String tablename,
			String CN_NUMBER) {
		database = openHelper.getWritableDatabase();
		String[] args = { CN_NUMBER };
		Integer count = database.update(tablename, values, "id=?", args);
		database.close();
		return count;
	}
}
