/*
 * Stores and lists alert messages in their own SQLite database. add inserts a title, text, time
 * and type; query4all returns the messages newest first; the delete methods remove one message by
 * _id, or all of them. The constructor opens the handle through DBOpenHelper_PAMSG, and the
 * methods here use it without a null check. They therefore need openDB to have succeeded, with no
 * closeDB call since.
 */
package com.elvinex.live.finance.m121.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvinex.live.finance.m121.data.AlertMsg;
import com.elvinex.live.finance.m121.data.AlertPrice;

import java.util.ArrayList;

public class DBManager_PAMSG {
	private SQLiteDatabase db;
	private DBOpenHelper_PAMSG helper;

	public DBManager_PAMSG(Context context) {
		helper = new DBOpenHelper_PAMSG(context);
		openDB();
	}

	/*
	 * 插入提醒消息
	 */
	public long add(AlertMsg am) {
		long result = -1L;

		// The insert commits only if setTransactionSuccessful runs. Any exception leaves the
		// transaction unmarked, so it is rolled back and -1 is returned.
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();

			values.put(DBConst.KEY_COLUMN_PAMSG_TITLE, am.getTitle());
			values.put(DBConst.KEY_COLUMN_PAMSG_MSG, am.getMsg());
			values.put(DBConst.KEY_COLUMN_PAMSG_TIME, am.getTime());
			values.put(DBConst.KEY_COLUMN_PAMSG_ALERTTYPE, am.getAlerttype());
			// SQLite returns the new _id, or -1 when a not-null column receives null.
			result = db.insert(DBConst.DB_TABLE_PAMSG, null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			result = -1L;
		} finally {
			db.endTransaction();
		}

		return result;
	}

	public int update(String id, AlertPrice ap) {

		String where = DBConst.KEY_COLUMN_PA_CODE + "=?";

		String[] whereValue = { id };

		ContentValues values = new ContentValues();
		values.put(DBConst.KEY_COLUMN_PA_KEY, ap.getKey());
		values.put(DBConst.KEY_COLUMN_PA_CODE, ap.getCode());
		values.put(DBConst.KEY_COLUMN_PA_NAME, ap.getName());
		values.put(DBConst.KEY_COLUMN_PA_DF, ap.getDf());
		values.put(DBConst.KEY_COLUMN_PA_ALERTABOVE, ap.getAlertabove());
		values.put(DBConst.KEY_COLUMN_PA_ALERTABOVE_STATE,
				ap.isAlertabove_state());
		values.put(DBConst.KEY_COLUMN_PA_ALERTBELOW, ap.getAlertbelow());
		values.put(DBConst.KEY_COLUMN_PA_ALERTBELOW_STATE,
				ap.isAlertbelow_state());
		values.put(DBConst.KEY_COLUMN_PA_ALERTCHANGE100, ap.getAlertchange100());
		values.put(DBConst.KEY_COLUMN_PA_ALERTCHANGE100_STATE,
				ap.isAlertchange100_state());
		return db.update(DBConst.DB_TABLE_PA, values, where, whereValue);
	}

	/**
	 * Lists the newest message first, because queryCursorByall sorts by _id descending and
	 * AUTOINCREMENT ids only grow.
	 */
	public ArrayList<AlertMsg> query4all() {
		ArrayList<AlertMsg> jl = new ArrayList<AlertMsg>();
		Cursor c = queryCursorByall();
		while (c.moveToNext()) {
			AlertMsg um = new AlertMsg();
			um.setTitle(c.getString(c
					.getColumnIndex(DBConst.KEY_COLUMN_PAMSG_TITLE)));

			um.setMsg(c.getString(c
					.getColumnIndex(DBConst.KEY_COLUMN_PAMSG_MSG)));
			
			um.setTime(c.getString(c
					.getColumnIndex(DBConst.KEY_COLUMN_PAMSG_TIME)));
			
			um.setAlerttype(c.getString(c
					.getColumnIndex(DBConst.KEY_COLUMN_PAMSG_ALERTTYPE)));
			
			jl.add(um);
		}
		c.close();
		return jl;
	}

	public String query4allcode() {
		String result = "";
		Cursor c = queryCursorByall();

		while (c.moveToNext()) {
			result += ","
					+ c.getString(c.getColumnIndex(DBConst.KEY_COLUMN_PA_CODE));
		}
		c.close();
		return result;
	}

	/**
	 * Removes the message whose _id equals id; an id that matches no row deletes nothing.
	 */
	public void deleteItem(String id) {

		db.execSQL("delete from " + DBConst.DB_TABLE_PAMSG + " where "
				+ DBConst.KEY_ID_PAMSG + " = ?", new Object[] { id });

	}

	public void deleteall() {
		db.execSQL("delete from " + DBConst.DB_TABLE_PAMSG);
	}

	public Cursor queryAllCursor() {
		return db.rawQuery("select * from newskeep order by newsid desc", null);
	}

	/**
	 * The caller must close the returned cursor.
	 */
	public Cursor queryCursorByall() {
		return db.rawQuery("select * from " + DBConst.DB_TABLE_PAMSG
				+ " order by _id desc; ", null);
	}

	/**
	 * Errors from close are ignored; openDB reopens through the same helper.
	 */
	public void closeDB() {

		try {
			db.close();
		} catch (Exception e) {
		}
	}

	public void openDB() {
		try {
			db = helper.getWritableDatabase();
		} catch (Exception e) {

		}
	}
}
