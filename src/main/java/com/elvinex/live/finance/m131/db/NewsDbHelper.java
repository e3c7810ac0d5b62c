/*
 * Creates and seeds the SQLite file "newsdb2.db", which has two tables. The newsconfig table lists
 * news columns, each with a checked flag and a display position. The newskeeped table stores kept
 * articles, at most one row per NewsID. onCreate builds both tables and inserts eleven default
 * columns, all checked, at positions 1 to 11. onUpgrade drops both tables and calls onCreate
 * again.
 */
package com.elvinex.live.finance.m131.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "newsdb2.db";

	private static final int DATABASE_VERSION = 1;

	public NewsDbHelper(Context context) {
		// The null factory gives default cursors, and version 1 means onUpgrade runs only once
		// this constant is raised.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The UNIQUE _news_type is the key that updateNewsConfigs matches rows on, and _ischecked
		// holds 1 or 0 read back as a boolean.
		String sqlNewsConfig = "create table newsconfig (_id integer primary key AUTOINCREMENT, _news_type text not null UNIQUE, _name text not null, _come_from text not null, _ischecked integer, _position integer); ";
		db.execSQL(sqlNewsConfig);

		db.execSQL(
				"create table newskeeped (_id integer primary key AUTOINCREMENT, NewsID text not null UNIQUE, oid text, pid text, NewsTitle text not null, NewsTime text, COLUMN text, ComeFrom text, FirstColImage text); ");

		// A failed seed insert is only printed, so creation still succeeds but leaves newsconfig
		// with no default rows.
		try {
			String sql = "INSERT INTO newsconfig (_news_type,_name,_come_from,_ischecked,_position) VALUES "
					+ "('FX02','要闻','NEWS_YAO_WEN','1','1'),"
					+ "('FX04','快讯','NEWS_ZHI_BO','1','2'),"
					+ "('FX17','交易','NEWS_TRADEREAD','1','3'),"
					+ "('FX05','外汇','NEWS_WAI_HUI','1','4'),"
					+ "('FX06','黄金','NEWS_JIN_YIN','1','5'),"
					+ "('FX07','原油','NEWS_SHIYOU','1','6'),"
					+ "('FX11','央行','NEWS_YANG_HANG','1','7'),"
					+ "('FX08','商品','NEWS_SHANG_PIN','1','8'),"
					+ "('FX09','股市','NEWS_GU_SHI','1','9'),"
					+ "('FX12','美国','NEWS_MEI_GUO','1','10'),"
					+ "('FX03','推送','HTMDATA_NEWS_PUSH','1','11');";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping both tables throws away kept articles and any saved column order, and onCreate
		// then restores the eleven defaults.
		if (newVersion > oldVersion) {
			db.execSQL("DROP TABLE IF EXISTS newsconfig");
			db.execSQL("DROP TABLE IF EXISTS newskeeped");
			onCreate(db);
		}
	}
}
