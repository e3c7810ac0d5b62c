/*
 * Names the two SQLite database files, their tables and their columns in one place. The open
 * helpers that create the tables and the managers that read and write them both build their SQL
 * and ContentValues from these values, so the schema and the queries stay in step.
 */
package com.elvinex.live.finance.m121.db;

public class DBConst {
	
	// 盯盘数据库
	public static final String KEY_ID_PAMSG = "_id";
	public static final String DB_NAME_PAMSG = "pricealertmsg.db";
	public static final String DB_TABLE_PAMSG = "alertmsg";
	
	public static final String KEY_COLUMN_PAMSG_TITLE = "title";
	public static final String KEY_COLUMN_PAMSG_MSG = "msg";
	public static final String KEY_COLUMN_PAMSG_TIME = "time";
	public static final String KEY_COLUMN_PAMSG_ALERTTYPE = "alerttype";

	public static final String KEY_ID_PA = "_id";
	public static final String DB_NAME_PA = "pricealert.db";
	public static final String DB_TABLE_PA = "alertprice";
	
	public static final String KEY_COLUMN_PA_KEY = "key";
	public static final String KEY_COLUMN_PA_CODE = "code";
	public static final String KEY_COLUMN_PA_NAME = "name";
	public static final String KEY_COLUMN_PA_DF = "df";
	public static final String KEY_COLUMN_PA_ALERTABOVE = "alertabove";
	/**
	 * Each _STATE column holds a boolean put through ContentValues, which SQLite stores as 1 or 0.
	 * Readers turn it back into a boolean with getInt > 0.
	 */
	public static final String KEY_COLUMN_PA_ALERTABOVE_STATE = "alertabove_state";
	public static final String KEY_COLUMN_PA_ALERTBELOW = "alertbelow";
	public static final String KEY_COLUMN_PA_ALERTBELOW_STATE = "alertbelow_state";
	public static final String KEY_COLUMN_PA_ALERTCHANGE100 = "alertchange100";
	public static final String KEY_COLUMN_PA_ALERTCHANGE100_STATE = "alertchange100_state";
	
}
