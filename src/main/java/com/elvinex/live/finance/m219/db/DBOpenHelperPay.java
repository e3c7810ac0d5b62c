/*
 * Creates and upgrades the payment SQLite database for DBManagerPay. SQLiteOpenHelper compares the
 * stored version with DB_VERSION when a connection is first opened: a new file gets onCreate, and
 * an older version gets onUpgrade, which drops the table and builds it again empty. The table has
 * one autoincrement key, a UNIQUE non-null paydataid and one column for each other
 * PayResponseDatas field.
 */
package com.elvinex.live.finance.m219.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelperPay extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which erases every
     * stored payment row.
     */
    private static final int DB_VERSION = 1;
    /**
     * paydataid is NOT NULL and UNIQUE, so inserts with a null or repeated PayResponseDatas.id are
     * rejected; statePay is the only integer column besides _id, and every other column is
     * nullable text.
     */
    private final static String DB_CREATE =
            "create table " + DBConstPay.DB_TABLE_ALIPAY + " ("
                    + DBConstPay.KEY_ID + " integer primary key AUTOINCREMENT, "
                    + DBConstPay.KEY_ALIPAY_ID + " text not null UNIQUE, "
                    + DBConstPay.KEY_ALIPAY_PID + " text, "
                    + DBConstPay.KEY_ALIPAY_UNIT + " text, "

                    + DBConstPay.KEY_ALIPAY_PRICE + " text, "
                    + DBConstPay.KEY_ALIPAY_STATE_PAY + " integer, "
                    + DBConstPay.KEY_ALIPAY_ORDER_NO + " text, "

                    + DBConstPay.KEY_ALIPAY_MOBILE + " text, "
                    + DBConstPay.KEY_ALIPAY_UNIONID + " text, "
                    + DBConstPay.KEY_ALIPAY_DP + " text, "

                    + DBConstPay.KEY_ALIPAY_WAY + " text, "
                    + DBConstPay.KEY_ALIPAY_STATUS_ORDER + " text, "
                    + DBConstPay.KEY_ALIPAY_SIGN + " text, "
                    + DBConstPay.KEY_ALIPAY_PAYORDERSTRING + " text, "
                    + DBConstPay.KEY_ALIPAY_MEMO + " text, "

                    + DBConstPay.KEY_ALIPAY_RESULT_STATUS + " text, "
                    + DBConstPay.KEY_ALIPAY_RESULT + " text, "
                    + DBConstPay.KEY_ALIPAY_SIGN_ALIPAY + " text, "
                    + DBConstPay.KEY_ALIPAY_SIGN_TYPE + " text, "

                    + DBConstPay.KEY_ALIPAY_CODE + " text, "
                    + DBConstPay.KEY_ALIPAY_MSG + " text, "
                    + DBConstPay.KEY_ALIPAY_APP_ID + " text, "

                    + DBConstPay.KEY_ALIPAY_OUT_TRADE_NO + " text, "
                    + DBConstPay.KEY_ALIPAY_TRADE_NO + " text, "
                    + DBConstPay.KEY_ALIPAY_TOTAL_AMOUNT + " text, "

                    + DBConstPay.KEY_ALIPAY_SELLER_ID + " text, "
                    + DBConstPay.KEY_ALIPAY_CHARSET + " text, "
                    + DBConstPay.KEY_ALIPAY_TIMESTAMP + " text, "

                    + DBConstPay.KEY_ALIPAY_STATUS + " text, "
                    + DBConstPay.KEY_ALIPAY_SID + " text, "
                    + DBConstPay.KEY_ALIPAY_TYPE + " text, "

                    + DBConstPay.KEY_ALIPAY_STARTTIME + " text, "
                    + DBConstPay.KEY_ALIPAY_ENDTIME + " text"

                    +");";


    /**
     * Ignores its name, factory and version arguments and always opens the fixed file at
     * DB_VERSION, like the one-argument constructor.
     */
    public DBOpenHelperPay(Context context, String name,
                           SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DBConstPay.DB_NAME_ALIPAY, null, DB_VERSION);
    }
    public DBOpenHelperPay(Context context) {
        super(context, DBConstPay.DB_NAME_ALIPAY, null, DB_VERSION);
    }
    /**
     * Runs only when the database file has no version yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DB_CREATE);
    }
    /**
     * Keeps no data across versions: the table is dropped and recreated empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The literal must stay equal to DBConstPay.DB_TABLE_ALIPAY; otherwise the old table
        // survives and onCreate then fails because the table already exists.
        db.execSQL("DROP TABLE IF EXISTS payresponsedatas");
        onCreate(db);
    }

}
