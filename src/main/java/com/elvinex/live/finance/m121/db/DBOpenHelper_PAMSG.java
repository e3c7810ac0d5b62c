/*
 * Creates the alert-message table, with an AUTOINCREMENT _id and four NOT NULL text columns, the
 * first time DBManager_PAMSG opens the database at version 1. Both constructors pass the fixed
 * file name and DB_VERSION, so the longer one ignores its name, factory and version arguments.
 */
package com.elvinex.live.finance.m121.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper_PAMSG extends SQLiteOpenHelper {

	/**
	 * 数据库版本
	 */
	private static final int DB_VERSION = 1;

	/**
	 * 数据库的schema
	 */
	private static final String DB_CREATE = "create table "
			+ DBConst.DB_TABLE_PAMSG + " (" + DBConst.KEY_ID_PAMSG
			+ " integer primary key AUTOINCREMENT, "
			+ DBConst.KEY_COLUMN_PAMSG_TITLE + " text not null, "
			+ DBConst.KEY_COLUMN_PAMSG_MSG + " text not null , "
			+ DBConst.KEY_COLUMN_PAMSG_TIME + " text not null, "
			+ DBConst.KEY_COLUMN_PAMSG_ALERTTYPE + " text not null " + ");";

	public DBOpenHelper_PAMSG(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DBConst.DB_NAME_PAMSG, null, DB_VERSION);
	}

	public DBOpenHelper_PAMSG(Context context) {
		super(context, DBConst.DB_NAME_PAMSG, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_CREATE);
	}

	/**
	 * Android calls this only after DB_VERSION is raised above the version stored in the file.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS pricealert.db");
		onCreate(db);
	}
}
