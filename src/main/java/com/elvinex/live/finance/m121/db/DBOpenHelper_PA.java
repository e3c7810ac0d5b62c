/*
 * Creates the price-alert table at DB_VERSION 2. When an older version is found, it drops the
 * table and creates it again, which deletes every stored alert. Both constructors pass the fixed
 * file name, no cursor factory and DB_VERSION, so the longer one ignores its name, factory and
 * version arguments.
 */
package com.elvinex.live.finance.m121.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper_PA extends SQLiteOpenHelper {

	/**
	 * 数据库版本
	 */
	private static final int DB_VERSION = 2;

	/**
	 * 数据库的schema
	 */
	private static final String DB_CREATE = "create table "
			+ DBConst.DB_TABLE_PA + " (" + DBConst.KEY_ID_PA
			+ " integer primary key AUTOINCREMENT, "
			+ DBConst.KEY_COLUMN_PA_KEY + " text not null, "
			+ DBConst.KEY_COLUMN_PA_CODE + " text not null UNIQUE, "
			+ DBConst.KEY_COLUMN_PA_NAME + " text not null, "
			+ DBConst.KEY_COLUMN_PA_DF + " text not null, "
			+ DBConst.KEY_COLUMN_PA_ALERTABOVE + " text not null, "
			+ DBConst.KEY_COLUMN_PA_ALERTABOVE_STATE + " boolean, "
			+ DBConst.KEY_COLUMN_PA_ALERTBELOW + " text not null, "
			+ DBConst.KEY_COLUMN_PA_ALERTBELOW_STATE + " boolean, "
			+ DBConst.KEY_COLUMN_PA_ALERTCHANGE100 + " text not null, "
			+ DBConst.KEY_COLUMN_PA_ALERTCHANGE100_STATE + " boolean "
			 + ");";

	public DBOpenHelper_PA(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, DBConst.DB_NAME_PA, null, DB_VERSION);
	}

	public DBOpenHelper_PA(Context context) {
		super(context, DBConst.DB_NAME_PA, null, DB_VERSION);
	}

	/**
	 * The code column is UNIQUE and most text columns are NOT NULL, so an insert with a repeated
	 * code or a null text value fails. The boolean state columns may hold null.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_CREATE);
	}

	/**
	 * Runs when the stored version is lower than DB_VERSION. The table is dropped first so that
	 * the plain CREATE TABLE in onCreate does not fail on an existing table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + DBConst.DB_TABLE_PA);
		onCreate(db);
	}
}
