/*
 * Wraps one SQLite table of entries (title, url, account, password) in query and write calls. The
 * database and table come from DatabaseHelper, and mdb is only set in open(), so open() must run
 * before any query or write, and close() releases the helper afterwards. Every query sorts by _id,
 * and AUTOINCREMENT keeps ids rising, so rows come back in the order they were added.
 */
package com.android.dream;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//密码数据库，一张表保存所有条目
public class DbAdapter {
	private static final String DATABASE_NAME = "passwordbook.db";

	private static final String TABLE = "password";

	private static final int DATABASE_VERSION = 1;

	/**
	 * Every cursor returned carries these columns in this order, so readers can take _id at index
	 * 0 and password at index 4.
	 */
	private static final String[] COLUMNS = new String[] { "_id", "title",
			"url", "account", "password" };

	private final Context mContext;

	private DatabaseHelper mdbHelper;

	private SQLiteDatabase mdb;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Because of NOT NULL on title, a row with a null title is refused by SQLite.
			db.execSQL("CREATE TABLE " + TABLE
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " title TEXT NOT NULL, url TEXT, account TEXT, password TEXT)");
		}

		/**
		 * With DATABASE_VERSION at 1 this never runs; raising the version calls this method, which
		 * leaves the table as it is.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DbAdapter(Context context) {
		mContext = context;
	}

	public void open() {
		mdbHelper = new DatabaseHelper(mContext);
		// On first use getWritableDatabase creates the file and runs onCreate; later opens reuse
		// the existing table.
		mdb = mdbHelper.getWritableDatabase();
	}

	public void close() {
		mdbHelper.close();
	}

	public Cursor getAllPassword() {
		return mdb.query(TABLE, COLUMNS, null, null, null, null, "_id");
	}

	// 标题完全相同的条目，用于添加和导入时查重
	public Cursor getPassword(String title) {
		return mdb.query(TABLE, COLUMNS, "title=?", new String[] { title },
				null, null, "_id");
	}

	// 标题和账号包含给定文字的条目，空文字匹配所有
	public Cursor getPassword(String title, String account) {
		// Typed text is wrapped in % on both sides, so title "邮" and account "" give "%邮%" and
		// "%%", and "%%" matches every non-null account; a % or _ in the typed text also acts as a
		// wildcard.
		return mdb.query(TABLE, COLUMNS, "title LIKE ? AND account LIKE ?",
				new String[] { "%" + title + "%", "%" + account + "%" }, null,
				null, "_id");
	}

	public void insertPassword(String title, String url, String account,
			String password) {
		mdb.insert(TABLE, null, values(title, url, account, password));
	}

	public void updatePassword(int id, String title, String url,
			String account, String password) {
		// Only the row with this id changes; an unknown id changes nothing.
		mdb.update(TABLE, values(title, url, account, password), "_id=?",
				new String[] { Integer.toString(id) });
	}

	public void deletePassword(int id) {
		mdb.delete(TABLE, "_id=?", new String[] { Integer.toString(id) });
	}

	public void deleteAll() {
		// A null where clause removes every row; AUTOINCREMENT does not reuse the old ids.
		mdb.delete(TABLE, null, null);
	}

	/**
	 * Leaves _id out, so SQLite assigns it on insert and keeps it unchanged on update.
	 */
	private ContentValues values(String title, String url, String account,
			String password) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("url", url);
		values.put("account", account);
		values.put("password", password);
		return values;
	}
}
