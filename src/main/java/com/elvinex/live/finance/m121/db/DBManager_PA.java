/*
 * Keeps one writable handle on the price-alert database and maps AlertPrice objects to and from
 * rows of its table. The constructor opens the handle through DBOpenHelper_PA. Every read goes
 * through queryCursorByCode or queryCursorByall, which return null when the handle could not be
 * opened, and the count, list and string methods then fall back to empty results. Rows are found
 * by their code column, which the schema makes unique, so at most one alert row exists per code.
 * After closeDB, openDB must be called before further use.
 */
package com.elvinex.live.finance.m121.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvinex.live.finance.m121.data.AlertPrice;

import java.util.ArrayList;

public class DBManager_PA {
	/**
	 * Null when getWritableDatabase failed in openDB. add and the cursor methods check for this;
	 * update, deleteItem and deleteAll expect it to be open.
	 */
	private SQLiteDatabase db;
	private DBOpenHelper_PA helper;

	public DBManager_PA(Context context) {
		helper = new DBOpenHelper_PA(context);
		openDB();
	}

	/*
	 * 插入价格提醒
	 */
	public long add(AlertPrice ap) {
		// Without an open database the caller gets -1, the same value insert returns on failure.
		if (db == null ) {
			return -1L;
		}
		long result = -1L;
		// The transaction commits only if setTransactionSuccessful is reached. An exception from a
		// getter or from the insert skips that call, so endTransaction rolls back and result stays
		// -1.
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(DBConst.KEY_COLUMN_PA_KEY, ap.getKey());
			values.put(DBConst.KEY_COLUMN_PA_CODE, ap.getCode());
			values.put(DBConst.KEY_COLUMN_PA_NAME, ap.getName());
			values.put(DBConst.KEY_COLUMN_PA_DF, ap.getDf());
			values.put(DBConst.KEY_COLUMN_PA_ALERTABOVE, ap.getAlertabove());
			// SQLite stores booleans as 1 or 0, and the query methods read them back with getInt >
			// 0.
			values.put(DBConst.KEY_COLUMN_PA_ALERTABOVE_STATE, ap.isAlertabove_state());
			values.put(DBConst.KEY_COLUMN_PA_ALERTBELOW, ap.getAlertbelow());
			values.put(DBConst.KEY_COLUMN_PA_ALERTBELOW_STATE, ap.isAlertbelow_state());
			values.put(DBConst.KEY_COLUMN_PA_ALERTCHANGE100, ap.getAlertchange100());
			values.put(DBConst.KEY_COLUMN_PA_ALERTCHANGE100_STATE, ap.isAlertchange100_state());

			// Returns the new row id, or -1 when SQLite rejects the row, for example when an alert
			// for the same code already exists (code is UNIQUE) or a not-null text column gets
			// null.
			result = db.insert(DBConst.DB_TABLE_PA, null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}

		return result;
	}

	/**
	 * Counts every row, and gives 0 when the database is not open.
	 */
	public int query4AllCount() {
		Cursor c = queryCursorByall();
		int result = 0;
		if (c != null) {
			result = c.getCount();
			c.close();
		}
		return result;
	}

	/**
	 * Matches on the code column, so id must be a stock code and not an _id value. Returns the
	 * number of rows changed, which is 0 or 1 because code is unique. Setting the code to one that
	 * another row already uses breaks the UNIQUE constraint.
	 */
	public int update(String id, AlertPrice ap) {

		String where = DBConst.KEY_COLUMN_PA_CODE + "=?";

		String[] whereValue = { id };

		ContentValues values = new ContentValues();
		values.put(DBConst.KEY_COLUMN_PA_KEY, ap.getKey());
		values.put(DBConst.KEY_COLUMN_PA_CODE, ap.getCode());
		values.put(DBConst.KEY_COLUMN_PA_NAME, ap.getName());
		values.put(DBConst.KEY_COLUMN_PA_DF, ap.getDf());
		values.put(DBConst.KEY_COLUMN_PA_ALERTABOVE, ap.getAlertabove());
		values.put(DBConst.KEY_COLUMN_PA_ALERTABOVE_STATE, ap.isAlertabove_state());
		values.put(DBConst.KEY_COLUMN_PA_ALERTBELOW, ap.getAlertbelow());
		values.put(DBConst.KEY_COLUMN_PA_ALERTBELOW_STATE, ap.isAlertbelow_state());
		values.put(DBConst.KEY_COLUMN_PA_ALERTCHANGE100, ap.getAlertchange100());
		values.put(DBConst.KEY_COLUMN_PA_ALERTCHANGE100_STATE, ap.isAlertchange100_state());
		return db.update(DBConst.DB_TABLE_PA, values, where, whereValue);
	}

	/**
	 * True as soon as one row with this code exists; the loop breaks after the first row.
	 */
	public boolean query(String id) {
		boolean flag = false;
		ArrayList<AlertPrice> jl = new ArrayList<AlertPrice>();
		Cursor c = queryCursorByCode(id);
		if (c != null) {
			while (c.moveToNext()) {
				AlertPrice ui = new AlertPrice();
				ui.setCode(c.getString(c.getColumnIndex(DBConst.KEY_COLUMN_PA_CODE)));

				jl.add(ui);
				flag = true;
				break;
			}
			c.close();
		}

		return flag;
	}

	/**
	 * Copies the matching row into a new AlertPrice. When nothing matches, or the database is not
	 * open, the object keeps its default field values, so a miss has to be told apart by the
	 * caller. The unique code column allows at most one row, so the loop runs once at most.
	 */
	public AlertPrice query4res(String id) {
		AlertPrice aps = new AlertPrice();
		Cursor c = queryCursorByCode(id);

		if (c != null) {
			while (c.moveToNext()) {
				aps.setCode(c.getString(c.getColumnIndex(DBConst.KEY_COLUMN_PA_CODE)));
				aps.setKey(c.getString(c.getColumnIndex(DBConst.KEY_COLUMN_PA_KEY)));
				aps.setName(c.getString(c.getColumnIndex(DBConst.KEY_COLUMN_PA_NAME)));
				aps.setDf(c.getString(c.getColumnIndex(DBConst.KEY_COLUMN_PA_DF)));

				aps.setAlertabove(c.getString(c.getColumnIndex(DBConst.KEY_COLUMN_PA_ALERTABOVE)));
				aps.setAlertabove_state(c.getInt(c.getColumnIndex(DBConst.KEY_COLUMN_PA_ALERTABOVE_STATE)) > 0);

				aps.setAlertbelow(c.getString(c.getColumnIndex(DBConst.KEY_COLUMN_PA_ALERTBELOW)));
				aps.setAlertbelow_state(c.getInt(c.getColumnIndex(DBConst.KEY_COLUMN_PA_ALERTBELOW_STATE)) > 0);

				aps.setAlertchange100(c.getString(c.getColumnIndex(DBConst.KEY_COLUMN_PA_ALERTCHANGE100)));
				aps.setAlertchange100_state(c.getInt(c.getColumnIndex(DBConst.KEY_COLUMN_PA_ALERTCHANGE100_STATE)) > 0);

			}
			c.close();
		}

		return aps;
	}

	/**
	 * Builds one AlertPrice per row, in whatever order SQLite returns them, since the query has no
	 * ORDER BY. The list is empty when the database is not open.
	 */
	public ArrayList<AlertPrice> query4all() {
		ArrayList<AlertPrice> jl = new ArrayList<AlertPrice>();
		Cursor c = queryCursorByall();
		if (c != null) {
			while (c.moveToNext()) {
				AlertPrice aps = new AlertPrice();
				aps.setCode(c.getString(c.getColumnIndex(DBConst.KEY_COLUMN_PA_CODE)));
				aps.setKey(c.getString(c.getColumnIndex(DBConst.KEY_COLUMN_PA_KEY)));
				aps.setName(c.getString(c.getColumnIndex(DBConst.KEY_COLUMN_PA_NAME)));
				aps.setDf(c.getString(c.getColumnIndex(DBConst.KEY_COLUMN_PA_DF)));

				aps.setAlertabove(c.getString(c.getColumnIndex(DBConst.KEY_COLUMN_PA_ALERTABOVE)));
				aps.setAlertabove_state(c.getInt(c.getColumnIndex(DBConst.KEY_COLUMN_PA_ALERTABOVE_STATE)) > 0);

				aps.setAlertbelow(c.getString(c.getColumnIndex(DBConst.KEY_COLUMN_PA_ALERTBELOW)));
				aps.setAlertbelow_state(c.getInt(c.getColumnIndex(DBConst.KEY_COLUMN_PA_ALERTBELOW_STATE)) > 0);

				aps.setAlertchange100(c.getString(c.getColumnIndex(DBConst.KEY_COLUMN_PA_ALERTCHANGE100)));
				aps.setAlertchange100_state(c.getInt(c.getColumnIndex(DBConst.KEY_COLUMN_PA_ALERTCHANGE100_STATE)) > 0);

				jl.add(aps);
			}
			c.close();
		}
		return jl;
	}

	/**
	 * Joins every code with a leading comma: codes A1 and B2 give ",A1,B2". No rows give an empty
	 * string.
	 */
	public String query4allcode() {
		String result = "";
		Cursor c = queryCursorByall();
		if (c != null) {
			while (c.moveToNext()) {
				result += "," + c.getString(c.getColumnIndex(DBConst.KEY_COLUMN_PA_CODE));
			}
			c.close();
		}

		return result;
	}

	/**
	 * Deletes only the row whose key and code both match. String.valueOf turns a null argument
	 * into the text "null".
	 */
	public void deleteItem(String key, String code) {

		db.execSQL("delete from " + DBConst.DB_TABLE_PA + " where " + DBConst.KEY_COLUMN_PA_KEY + "=? and " + DBConst.KEY_COLUMN_PA_CODE
				+ "=?;", new Object[] { String.valueOf(key), String.valueOf(code) });

	}

	/**
	 * Empties the table. SQLite keeps the AUTOINCREMENT counter, so new rows still get ids above
	 * the old ones.
	 */
	public  void deleteAll() {
		db.execSQL("delete from " + DBConst.DB_TABLE_PA+ ";");
	}

	/**
	 * Returns null when the database is not open; otherwise the caller owns the cursor and must
	 * close it.
	 */
	public Cursor queryCursorByCode(String stockcode) {
		if (db == null) {
			return null;
		}

		return db.rawQuery("select * from " + DBConst.DB_TABLE_PA + " where " + DBConst.KEY_COLUMN_PA_CODE + "=?;",
				new String[] { String.valueOf(stockcode) });
	}
	public Cursor queryCursorByall() {
		if (db == null) {
			return null;
		}

		return db.rawQuery("select * from " + DBConst.DB_TABLE_PA +  " ; ", null);
	}

	/**
	 * Exceptions from closing are ignored. Call openDB before using this manager again.
	 */
	public void closeDB() {

		try {
			db.close();
		} catch (Exception e) {
		}
	}

	/**
	 * The helper creates the database on first use, or upgrades it if DB_VERSION rose. On failure
	 * db keeps its previous value, which is null for a new manager.
	 */
	public void openDB() {
		try {
			db = helper.getWritableDatabase();
		} catch (Exception e) {

		}
	}

}
