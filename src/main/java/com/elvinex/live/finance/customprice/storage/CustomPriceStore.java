/*
 * Wraps one writable SQLite connection to the watch-list table. The constructor picks the database
 * file and opens it; writers insert, update, replace or delete rows; readers turn cursors into
 * lists or into comma- and pipe-joined strings. Every method uses the shared database field, so
 * open must have succeeded before any call, and close ends use until open is called again. Row
 * order comes from the auto-increment _id, which replaceAll sets so that the descending query
 * returns the caller's list order.
 */
package com.elvinex.live.finance.customprice.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvinex.live.finance.customprice.model.CustomPrice;

import java.util.ArrayList;
import java.util.List;

public class CustomPriceStore {
	
	/**
	 * 最大展示的自选股数量
	 */
	private final int maxDisplayCount=10;

	private SQLiteOpenHelper dbHelper;
	private SQLiteDatabase database;

	public CustomPriceStore(Context context, String flag) {
		// The flag must be non-null; "flag_yb" selects a separate database file, and any other
		// value selects the default one.
		if (flag.equals("flag_yb")) {
			dbHelper = new CustomPriceDbHelper(context, "yb_customprice.db");
		} else {
			dbHelper = new CustomPriceDbHelper(context);
		}
		open();
	}

	public void insert(CustomPrice customPrice) {
		// Each insert runs in its own transaction; if a put or the insert throws, the exception is
		// dropped and the transaction rolls back. A duplicate code makes SQLiteDatabase.insert
		// return -1 without adding a row.
		database.beginTransaction();
		try {
			ContentValues args = new ContentValues();
			args.put(CustomPriceDbHelper.CODE, customPrice.getCode());
			args.put(CustomPriceDbHelper.CODE_NAME, customPrice.getCodeName());
			args.put(CustomPriceDbHelper.EXCHANGE, customPrice.getExchange());
			args.put(CustomPriceDbHelper.POSITION, customPrice.getPosition());
			database.insert(CustomPriceDbHelper.TABLE_NAME, null, args);
			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Rewrites name, exchange and position for each entry matched by code, with position set to
	 * the entry's list index; codes not in the table change nothing, and nothing is inserted.
	 * Returns the row count of the last update, or -1 for an empty list.
	 */
	public int updateAll(List<CustomPrice> datas) {
		int ret = -1;
		database.beginTransaction();
		try {
			for (int i = 0; i < datas.size(); i++) {
				ContentValues args = new ContentValues();
				CustomPrice customPrice = datas.get(i);
				String[] idAndToken = new String[1];
				idAndToken[0] = customPrice.getCode();
				args.put(CustomPriceDbHelper.CODE, customPrice.getCode());
				args.put(CustomPriceDbHelper.CODE_NAME, customPrice.getCodeName());
				args.put(CustomPriceDbHelper.EXCHANGE, customPrice.getExchange());
				args.put(CustomPriceDbHelper.POSITION, i);
				ret = database.update(CustomPriceDbHelper.TABLE_NAME, args,
						CustomPriceDbHelper.CODE + "=?", idAndToken);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			database.endTransaction();
		}
		return ret;
	}

	/**
	 * Clears the table, then inserts from the last entry to the first, so the first entry gets the
	 * highest _id: for [A,B,C], C is inserted first and queryAllDescending later yields A,B,C.
	 * Positions are written onto the caller's objects. The clear and each insert are separate
	 * transactions, and the result is always -1.
	 */
	public synchronized int replaceAll(List<CustomPrice> datas){
		try {
			clear();
			int size = datas.size();
			for (int i = size - 1; i >= 0; i--) {
				datas.get(i).setPosition(i);
				insert(datas.get(i));
			}
		} catch (Exception e) {
		}
		return -1;
	}

	public String serialize() {
		return serialize(false);		
	}
	
	/**
	 * Prepends each "ex|code" pair plus a comma, so the output reverses queryAll's order: rows A
	 * (ex SH) then B (ex SZ) give "SZ|B,SH|A,", and the trailing comma is then cut. An empty table
	 * gives "".
	 */
	public String serialize(boolean filter) {
		String ret = "";
		Cursor cursor = queryAll();
		if (null != cursor) {
			int count = 0;
			while (cursor.moveToNext()) {
				if (true==filter && count==maxDisplayCount) {
					break;
				}
				CustomPrice customPrice = new CustomPrice();
				customPrice.setCode(cursor.getString(cursor.getColumnIndex("code")));
				customPrice.setCodeName(cursor.getString(cursor.getColumnIndex("codename")));						
				customPrice.setExchange(cursor.getString(cursor.getColumnIndex("ex")));

				ret = customPrice.getExchange() + "|" + customPrice.getCode() + "," + ret;	
				count++;
			}
			cursor.close();
		}
		if (ret.length() > 0)
			ret = ret.substring(0, ret.length() - 1);
		return ret;
	}

	public String serializeDescending(boolean filter) {
		String ret = "";
		Cursor cursor = queryAllDescending();
		if (null != cursor) {
			int count = 0;
			while (cursor.moveToNext()) {
				if (true==filter && count==maxDisplayCount) {
					break;
				}
				CustomPrice customPrice = new CustomPrice();
				customPrice.setCode(cursor.getString(cursor.getColumnIndex("code")));
				customPrice.setCodeName(cursor.getString(cursor.getColumnIndex("codename")));									
				customPrice.setExchange(cursor.getString(cursor.getColumnIndex("ex")));

				// Appending with a leading comma keeps descending _id order; replaceFirst then
				// removes only that first comma.
				ret = ret +","+customPrice.getExchange() + "|" + customPrice.getCode();
				count++;
			}
			cursor.close();
		}
		ret = ret.replaceFirst(",", "");
		return ret;
	}

	/**
	 * Entries keep queryAll's cursor order, and position stays 0 because that column is not read.
	 */
	public ArrayList<CustomPrice> getAll() {
		ArrayList<CustomPrice> customPriceList = new ArrayList<CustomPrice>();
		List<CustomPrice> tempData = new ArrayList<CustomPrice>();
		Cursor cursor = queryAll();
		if (null != cursor) {
			while (cursor.moveToNext()) {
				CustomPrice customPrice = new CustomPrice();
				customPrice.setCode(cursor.getString(cursor.getColumnIndex("code")));
				customPrice.setCodeName(cursor.getString(cursor.getColumnIndex("codename")));									
				customPrice.setExchange(cursor.getString(cursor.getColumnIndex("ex")));
				customPriceList.add(customPrice);
			}
			cursor.close();
		}
		return customPriceList;
	}
	
	// 自选股倒序排序
	public ArrayList<CustomPrice> getAllAscending() {
		ArrayList<CustomPrice> customPriceList = new ArrayList<CustomPrice>();
		List<CustomPrice> tempData = new ArrayList<CustomPrice>();
		Cursor cursor = queryAll();
		if (null != cursor) {
			while (cursor.moveToNext()) {
				CustomPrice customPrice = new CustomPrice();
				customPrice.setCode(cursor.getString(cursor.getColumnIndex("code")));
				customPrice.setCodeName(cursor.getString(cursor.getColumnIndex("codename")));
				customPrice.setExchange(cursor.getString(cursor.getColumnIndex("ex")));
				tempData.add(customPrice);
			}
			cursor.close();
			// 让自选列表的顺序反过来
			for(int i=tempData.size()-1;i>=0;i--){
				customPriceList.add(tempData.get(i));
			}
			
		}
		return customPriceList;
	}
	/**
	 * 类似于serialize但仅仅包含代码，不返回交易所信息
	 */
	public String serializeCodes() {
		return serializeCodes(false);
	}
	
	public String serializeCodes(boolean filter) {
		String ret = "";
		int count = 0;
		// Reads the newest _id first and prepends "code|", so the string ends in ascending _id
		// order; with filter it holds the ten newest codes. The trailing pipe is cut afterwards.
		Cursor cursor = queryAllDescending();
		if (null != cursor) {
			while (cursor.moveToNext()) {
				if ( true == filter && count >= maxDisplayCount) {
					break;
				}
				CustomPrice customPrice = new CustomPrice();
				customPrice.setCode(cursor.getString(cursor.getColumnIndex("code")));
				customPrice.setCodeName(cursor.getString(cursor.getColumnIndex("codename")));						
				customPrice.setExchange(cursor.getString(cursor.getColumnIndex("ex")));
				ret = customPrice.getCode() + "|" + ret;
				count++;
			}
			cursor.close();
		}
		if (ret.length() > 0){
			ret = ret.substring(0, ret.length() - 1);
		}
		return ret;
		
	}

	public int count() {
		int total = 0;
		Cursor cursor = queryAll();
		if (null != cursor) {
			total = cursor.getCount();
			cursor.close();
		}
		return total;
	}

	public boolean containsCode(String code) {
		boolean bRet = false;
		CustomPrice customPrice = new CustomPrice();
		Cursor cursor = queryByCode(code);
		if (null != cursor) {
			// The query already filters by code; the loop returns true on the first row whose code
			// equals the argument.
			while (cursor.moveToNext()) {
				customPrice.setCode(cursor.getString(cursor.getColumnIndex("code")));
				customPrice.setCodeName(cursor.getString(cursor.getColumnIndex("codename")));									
				customPrice.setExchange(cursor.getString(cursor.getColumnIndex("ex")));
				if(customPrice.getCode().equals(code)){
					bRet = true;
					break;
				}
			}
			cursor.close();
		}
		return bRet;

	}

	public void deleteByCode(String code) {
		// String.valueOf turns a null code into the text "null", so that literal is what gets
		// matched.
		database.execSQL("delete from customprice where code = ?;", new Object[]{String.valueOf(code)});
	}

	public synchronized void clear() {
		database.execSQL("delete from customprice;");
	}

	/**
	 * Callers must close the returned cursors. queryAll has no ORDER BY, so its order is whatever
	 * SQLite returns.
	 */
	public Cursor queryAll() {
		Cursor cursor = database.rawQuery("select * from customprice", null);
		return cursor;
	}

	public Cursor queryAllDescending() {
		Cursor cursor = database.rawQuery(
				"select * from customprice order by _id DESC", null);
		return cursor;
	}

	public Cursor queryByCode(String code) {
		Cursor cursor = database.rawQuery("select * from customprice where code = ?;",
				new String[]{String.valueOf(code)});
		return cursor;
	}

	public void close() {
		try {
			database.close();
		} catch (Exception e) {
		}
	}

	/**
	 * A failure in getWritableDatabase is ignored and leaves the database field unchanged, which
	 * is null on the first open.
	 */
	public void open() {
		try {
			database = dbHelper.getWritableDatabase();
		} catch (Exception e) {
		}
	}
}
