/*
 * Opens the trade.db SQLite file and defines the single table and column names that TradePriceDao
 * builds its SQL from. The schema version is 1. A version change drops the table and recreates it
 * empty.
 */
package com.elvinex.live.finance.trading.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 交易代码数据库
 */
public class TradePriceDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "trade.db";
    public static final String TRADE_NAME_TABLE = "tradeprice";
    private static final int VERSION_NUM = 1;
    /**
     * 唯一的key
     */
    public static final String TRADE_TCODE = "tcode";
    /**
     * 交易代码
     */
    public static final String TRADE_CODE = "code";
    /**
     * 交易名称
     */
    public static final String TRADE_NAME = "name";
    /**
     * 交易所代码
     */
    public static final String TRADE_EXCODE = "excode";
    /**
     * 交易所名称
     */
    public static final String TRADE_EXNAME = "exname";
    /**
     * 标记
     */
    public static final String TRADE_FLAG = "trade_flag";
    /**
     * 小数位
     */
    public static final String TRADE_DECIMAL = "trade_decimal";
    /**
     * 交易单位
     */
    public static final String TRADE_UNIT = "trade_unit";
    /**
     * 最大交易单位
     */
    public static final String TRADE_UNIT_MAX = "trade_unit_max";
    /**
     * 位置
     */
    public static final String TRADE_POSITION = "trade_position";

    public TradePriceDbHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION_NUM);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // tcode is unique and not null, and so is every other text column except trade_unit_max;
        // trade_position may also be null. _id is assigned by AUTOINCREMENT and is what the Dao
        // reads into TradePrice.id.
        db.execSQL("create table " + TRADE_NAME_TABLE + " (_id integer primary key AUTOINCREMENT, "
                + TRADE_TCODE + " text not null UNIQUE,"
                + TRADE_CODE + " text not null,"
                + TRADE_NAME + " text not null,"
                + TRADE_EXCODE + " text not null,"
                + TRADE_EXNAME + " text not null,"
                + TRADE_FLAG + " text not null,"
                + TRADE_DECIMAL + " text not null,"
                + TRADE_UNIT + " text not null,"
                + TRADE_UNIT_MAX + " text,"
                + TRADE_POSITION + " integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each upgrade discards all stored rows rather than migrating them, so saved codes and
        // flags are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TRADE_NAME_TABLE);
        onCreate(db);
    }

}
