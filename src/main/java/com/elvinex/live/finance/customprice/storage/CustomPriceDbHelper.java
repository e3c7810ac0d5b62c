/*
 * Defines the SQLite schema for watch-list entries and opens the database through
 * SQLiteOpenHelper, under either the default file name or a caller-chosen one; the column-name
 * constants are what the store uses to build rows and queries.
 */
package com.elvinex.live.finance.customprice.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CustomPriceDbHelper extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "customprice";
	public static final String ID = "_id";
	public static final String CODE = "code";
	public static final String EXCHANGE = "ex";
	public static final String CODE_NAME = "codename";
	public static final String POSITION = "custom_position";

	private static final String DATABASE_NAME = "customprice.db";
	private static final int DATABASE_VERSION = 2;

	public CustomPriceDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public CustomPriceDbHelper(Context context, String dbName) {
		super(context, dbName, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Because code is UNIQUE, a second row with the same code fails to insert; codename and ex
		// must be non-null, while the position column may be null.
		database.execSQL("create table " + TABLE_NAME + " (" + ID
				+ " integer primary key AUTOINCREMENT, " + CODE
				+ " text not null UNIQUE," + CODE_NAME
				+ " text not null," + EXCHANGE 
				+ " text not null," 
				+ POSITION
				+ " integer" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// Any version change drops the table with all saved entries and recreates it empty.
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(database);
	}

}
