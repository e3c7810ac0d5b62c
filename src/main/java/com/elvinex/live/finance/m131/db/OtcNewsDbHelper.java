/*
 * Builds the second news database, "newsdbotc.db", with the same two tables as NewsDbHelper. It
 * seeds twenty-one newsconfig rows, all checked, at positions 1 to 21, and each row's _come_from
 * equals its _news_type. NewsDbManager uses this helper when given "101". Its onUpgrade drops and
 * rebuilds both tables with no version check, so every upgrade resets kept articles and column
 * order.
 */
package com.elvinex.live.finance.m131.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OtcNewsDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "newsdbotc.db";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which wipes both tables and
	 * reseeds them.
	 */
	private static final int DATABASE_VERSION = 8;

	public OtcNewsDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sqlNewsConfig = "create table newsconfig (_id integer primary key AUTOINCREMENT, _news_type text not null UNIQUE, _name text not null, _come_from text not null, _ischecked integer, _position integer); ";
		db.execSQL(sqlNewsConfig);

		db.execSQL(
				"create table newskeeped (_id integer primary key AUTOINCREMENT, NewsID text not null UNIQUE, oid text, pid text, NewsTitle text not null, NewsTime text, COLUMN text, ComeFrom text, FirstColImage text); ");

		try {
			// All rows go in one INSERT statement, so a failure inserts none of them. The error is
			// only printed and creation still succeeds.
			String sql = "INSERT INTO newsconfig (_news_type,_name,_come_from,_ischecked,_position) VALUES "
					+ "('OBT0','最新','OBT0','1','1'),"
					+ "('OB02','政策','OB02','1','2'),"
					+ "('OB28','期权','OB28','1','3'),"
					+ "('OB14','区块链','OB14','1','4'),"
					+ "('OB09','现货','OB09','1','5'),"
					+ "('OB36','期货','OB36','1','6'),"
					+ "('OB20','公告','OB20','1','7'),"
					+ "('OB08','商机','OB08','1','8'),"
					+ "('OB30','外汇','OB30','1','9'),"
					+ "('OB152','监管','OB152','1','10'),"
					+ "('OB31','金贸场','OB31','1','11'),"
					+ "('OB108','基金','OB108','1','12'),"
					+ "('OB34','美股','OB34','1','13'),"
					+ "('OB35','港股','OB35','1','14'),"
					+ "('OB15','投顾','OB15','1','15'),"
					+ "('OB33','证券','OB33','1','16'),"
					+ "('OB21','保险','OB21','1','17'),"
					+ "('OB07','活动','OB07','1','18'),"
					+ "('OB04','人物','OB04','1','19'),"
					+ "('OB06','视频','OB06','1','20'),"
					+ "('OB90','招聘','OB90','1','21');";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade from an older version reaches here and loses every kept article.
		db.execSQL("DROP TABLE IF EXISTS newsconfig");
		db.execSQL("DROP TABLE IF EXISTS newskeeped");
		onCreate(db);
	}
}
