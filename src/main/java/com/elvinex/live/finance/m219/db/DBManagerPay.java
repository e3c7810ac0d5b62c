/*
 * Wraps the payment SQLite table: the constructor opens a writable connection through
 * DBOpenHelperPay, cvPutItem maps a PayResponseDatas onto column values, and itemSet4Cursor maps a
 * row back. Rows are found by the paydataid column, which holds PayResponseDatas.id and is UNIQUE,
 * so add with an id that already exists returns -1, and modifyData replaces a row by deleting it
 * and inserting again. Every method shares the db field; add, modifyData and the cursor queries
 * check it for null, while update and the delete methods use it directly. After closeDB the field
 * still refers to the closed connection, so openDB must run before further calls.
 */
package com.elvinex.live.finance.m219.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvinex.live.finance.m219.data.PayResponseDatas;

import java.util.ArrayList;

public class DBManagerPay {


    /**
     * Kept so openDB can ask for the connection again after closeDB.
     */
    private DBOpenHelperPay helper;

    /**
     * Stays null when getWritableDatabase threw during construction.
     */
    private SQLiteDatabase db;

    /**
     * openDB swallows any failure, so a manager can be built with a null db.
     */
    public DBManagerPay (Context context) {
        helper = new DBOpenHelperPay(context);
        // 获得一个可写的数据库连接
        openDB();

    }


    /**
     * Returns the new row's SQLite rowid, or -1 when db is null, the insert is rejected or an
     * exception is thrown.
     */
    public long add(PayResponseDatas data) {
        if (db == null) return -1;
        long rowId = -1;
        // 开启事务
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            cvPutItem(values, data);

            // insert, unlike insertOrThrow, returns -1 instead of throwing on a conflict, so a
            // duplicate or null id gives -1 while the empty transaction still commits.
            rowId = db.insert(DBConstPay.DB_TABLE_ALIPAY, null, values);

            // 设置事务成功标志
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // An exception skips setTransactionSuccessful, so endTransaction rolls the insert
            // back.
            rowId = -1;
        } finally {
            //结束事务
            db.endTransaction();
        }

        return rowId;
    }



    /**
     * Puts every PayResponseDatas field under its column, with null fields becoming SQL NULL; _id
     * is left out so SQLite assigns it. Any field added here needs a matching read in
     * itemSet4Cursor and a column in the create statement.
     */
    public void cvPutItem(ContentValues values, PayResponseDatas data) {
        if (values == null || data == null) return;
        values.put(DBConstPay.KEY_ALIPAY_ID, data.id);
        values.put(DBConstPay.KEY_ALIPAY_PID, data.pid);
        values.put(DBConstPay.KEY_ALIPAY_UNIT, data.unit);
        values.put(DBConstPay.KEY_ALIPAY_PRICE, data.price);

        // Stored as an int to match the integer statePay column.
        values.put(DBConstPay.KEY_ALIPAY_STATE_PAY, data.statePay);

        values.put(DBConstPay.KEY_ALIPAY_ORDER_NO, data.order_no);
        values.put(DBConstPay.KEY_ALIPAY_MOBILE, data.mobile);
        values.put(DBConstPay.KEY_ALIPAY_UNIONID, data.unionid);

        values.put(DBConstPay.KEY_ALIPAY_DP, data.dp);
        values.put(DBConstPay.KEY_ALIPAY_WAY, data.way);
        values.put(DBConstPay.KEY_ALIPAY_STATUS_ORDER, data.statusOrder);
        values.put(DBConstPay.KEY_ALIPAY_SIGN, data.sign);
        values.put(DBConstPay.KEY_ALIPAY_PAYORDERSTRING, data.payorderstring);

        values.put(DBConstPay.KEY_ALIPAY_MEMO, data.memo);
        values.put(DBConstPay.KEY_ALIPAY_RESULT_STATUS, data.resultStatus);
        values.put(DBConstPay.KEY_ALIPAY_RESULT, data.result);

        values.put(DBConstPay.KEY_ALIPAY_SIGN_ALIPAY, data.signAlipay);
        values.put(DBConstPay.KEY_ALIPAY_SIGN_TYPE, data.sign_type);
        values.put(DBConstPay.KEY_ALIPAY_CODE, data.code);

        values.put(DBConstPay.KEY_ALIPAY_MSG, data.msg);
        values.put(DBConstPay.KEY_ALIPAY_APP_ID, data.app_id);
        values.put(DBConstPay.KEY_ALIPAY_OUT_TRADE_NO, data.out_trade_no);

        values.put(DBConstPay.KEY_ALIPAY_TRADE_NO, data.trade_no);
        values.put(DBConstPay.KEY_ALIPAY_TOTAL_AMOUNT, data.total_amount);
        values.put(DBConstPay.KEY_ALIPAY_SELLER_ID, data.seller_id);

        values.put(DBConstPay.KEY_ALIPAY_CHARSET, data.charset);
        values.put(DBConstPay.KEY_ALIPAY_TIMESTAMP, data.timestamp);
        values.put(DBConstPay.KEY_ALIPAY_STATUS, data.status);

        values.put(DBConstPay.KEY_ALIPAY_SID, data.sid);
        values.put(DBConstPay.KEY_ALIPAY_TYPE, data.type);
        values.put(DBConstPay.KEY_ALIPAY_STARTTIME, data.starttime);
        values.put(DBConstPay.KEY_ALIPAY_ENDTIME, data.endtime);



    }



    /**
     * Loads a cursor over every row just to count them; 0 when db is null or the table is empty.
     */
    public int query4AllCount() {
        int result = 0;
        Cursor cursor = queryCursorByall();
        if (cursor != null) {
            result = cursor.getCount();
            cursor.close();
        }
        return result;
    }

    /**
     * The delete and the insert run as separate steps, so the replacement row gets a new _id, and
     * if the insert fails the old row is already gone and -1 comes back.
     */
    public long modifyData(PayResponseDatas data) {
        if (db == null) return -1;
        long rowId = -1;
        deleteItem(data.id);
        rowId = add(data);
        return rowId;
    }


    /**
     * Overwrites the row whose paydataid equals data.id and keeps its _id; returns the rows
     * changed, at most 1 because the column is UNIQUE, and 0 when no row matches.
     */
    public int update(PayResponseDatas data) {

        int result = 0;
        String where = DBConstPay.KEY_ALIPAY_ID + "=?";
        String[] whereValue = { data.id };

        ContentValues values = new ContentValues();
        cvPutItem(values, data);

        result += db.update(DBConstPay.DB_TABLE_ALIPAY, values, where, whereValue);

        return result;
    }


    /**
     * True as soon as the first matching row is seen; the cursor is closed on both paths.
     */
    public boolean query(String id) {
        ArrayList<PayResponseDatas> persons = new ArrayList<PayResponseDatas>();
        Cursor cursor = queryCursorByID(id);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                PayResponseDatas item = new PayResponseDatas();
                String iID = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_ID));
                item.code =iID;
                persons.add(item);
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }


    /**
     * Always returns an object: with no match it is blank, id null and statePay 0, so callers can
     * test id to tell a miss from a hit.
     */
    public PayResponseDatas query4res(String id) {
        PayResponseDatas data = new PayResponseDatas();
        Cursor cursor = queryCursorByID(id);

        if (cursor != null) {
            while (cursor.moveToNext()) {

                itemSet4Cursor(cursor, data);
            }
            cursor.close();
        }
        return data;
    }

    /**
     * Reads by column name, so column order in the table does not matter; the cursor must already
     * sit on a row, and a missing column gives index -1, which makes the read throw.
     */
    public void itemSet4Cursor(Cursor cursor, PayResponseDatas data) {
        if (cursor == null || data == null) return;
        String _id = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_ID));
        String _pid = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_PID));
        String _unit = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_UNIT));
        String _price = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_PRICE));
        // A NULL statePay cell reads back as 0.
        int _statePay = cursor.getInt(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_STATE_PAY));
        String _order_no = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_ORDER_NO));

        String _mobile = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_MOBILE));
        String _unionid = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_UNIONID));

        String _dp = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_DP));
        String _way = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_WAY));
        String _statusOrder = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_STATUS_ORDER));
        String _sign = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_SIGN));
        String _payorderstring = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_PAYORDERSTRING));

        String _memo = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_MEMO));
        String _resultStatus = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_RESULT_STATUS));
        String _result = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_RESULT));

        String _signAlipay = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_SIGN_ALIPAY));
        String _sign_type = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_SIGN_TYPE));
        String _code = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_CODE));

        String _msg = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_MSG));
        String _app_id = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_APP_ID));
        String _out_trade_no = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_OUT_TRADE_NO));

        String _trade_no = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_TRADE_NO));
        String _total_amount = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_TOTAL_AMOUNT));
        String _seller_id = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_SELLER_ID));

        String _charset = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_CHARSET));
        String _timestamp = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_TIMESTAMP));
        String _status = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_STATUS));

        String _sid = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_SID));
        String _type = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_TYPE));
        String _starttime = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_STARTTIME));
        String _endtime = cursor.getString(cursor.getColumnIndex(DBConstPay.KEY_ALIPAY_ENDTIME));

        data.id = _id;
        data.pid = _pid;
        data.unit = _unit;
        data.price = _price;
        data.statePay = _statePay;
        data.order_no = _order_no;

        data.mobile = _mobile;
        data.unionid = _unionid;
        data.dp = _dp;

        data.way = _way;
        data.statusOrder = _statusOrder;
        data.sign = _sign;
        data.payorderstring = _payorderstring;

        data.memo = _memo;
        data.resultStatus = _resultStatus;
        data.result = _result;
        data.signAlipay = _signAlipay;

        data.sign_type = _sign_type;
        data.code = _code;
        data.msg = _msg;

        data.app_id = _app_id;
        data.out_trade_no = _out_trade_no;
        data.trade_no = _trade_no;

        data.total_amount = _total_amount;
        data.seller_id = _seller_id;
        data.charset = _charset;

        data.timestamp = _timestamp;
        data.status = _status;
        data.sid = _sid;

        data.type = _type;
        data.starttime = _starttime;
        data.endtime = _endtime;


    }
    /**
     * Builds a fresh object per row; the list is empty when db is null or the table has no rows,
     * and with no ORDER BY the row order is not fixed.
     */
    public ArrayList<PayResponseDatas> query4all() {
        ArrayList<PayResponseDatas> datas = new ArrayList<PayResponseDatas> ();
        Cursor cursor = queryCursorByall();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PayResponseDatas data = new PayResponseDatas();

                itemSet4Cursor(cursor, data);
                datas.add(data);
            }
            cursor.close();
        }
        return datas;
    }



    /**
     * Needs an open db. The id is bound as an argument, and String.valueOf turns a null id into
     * the text "null", which matches only a row whose id is that text.
     */
    public void deleteItem(String id) {
        String sql  = "delete from " + DBConstPay.DB_TABLE_ALIPAY + " where " + DBConstPay.KEY_ALIPAY_ID + "=?;";
        db.execSQL(sql, new Object[]{ String.valueOf(id) });
    }

    /**
     * Removes every row; the table's AUTOINCREMENT counter keeps going, so new rows do not reuse
     * old _id values.
     */
    public void deleteAll() {
        String sql  = "delete from " + DBConstPay.DB_TABLE_ALIPAY + ";";
        db.execSQL(sql);
    }



    /**
     * Returns null when db is null; otherwise the caller owns the cursor and must close it.
     */
    public Cursor queryCursorByID(String id) {
        if (db == null) return null;
        String sql = "select * from " + DBConstPay.DB_TABLE_ALIPAY + " where " + DBConstPay.KEY_ALIPAY_ID + "=?;";
        Cursor cursor = db.rawQuery(sql, new String[]{ String.valueOf(id) });
        return cursor;
    }


    /**
     * Same contract as queryCursorByID, over every row.
     */
    public Cursor queryCursorByall() {
        if (db == null) return null;
        String sql = "select * from " + DBConstPay.DB_TABLE_ALIPAY + " ; ";
        Cursor cursor = db.rawQuery(sql, null);
        return cursor;
    }


    /**
     * Swallows any error, including a null db, and leaves the field pointing at the closed
     * connection.
     */
    public void closeDB() {
        try {
            db.close();
        } catch (Exception e) {

        }
    }

    /**
     * getWritableDatabase creates the file and runs onCreate on first use; a failure leaves db as
     * it was, which is null during construction.
     */
    public void openDB() {
        try {
            db = helper.getWritableDatabase();
        } catch (Exception e) {

        }
    }


}
