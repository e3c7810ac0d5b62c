/*
 * Wraps the trade-code SQLite table with insert, replace, delete and lookup methods, all sharing
 * one writable database that the constructor opens. Every write goes through insertWithPosition,
 * which maps a TradePrice onto the columns; saveWithFlag and replaceAll delete rows first so that
 * re-inserting does not clash with the unique tcode. Reads start from queryAll or queryByTcode and
 * either build TradePrice objects or pull out a single column, filtering on the flag column in
 * Java rather than in SQL. Only replaceAll, saveWithFlag and deleteAll are synchronized, and only
 * on this Dao instance.
 */
package com.elvinex.live.finance.trading.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 定义管理交易代码表增删改查的方法
 */
public class TradePriceDao {
    /**
     * Set by open(); it stays null if opening failed, and queryByTcode is the only method that
     * checks for that before using it.
     */
    private SQLiteDatabase database;
    private SQLiteOpenHelper dbHelper;

    public TradePriceDao(Context context) {
        // open() must run before any other call, since every read and write goes through the
        // database field it sets.
        dbHelper = new TradePriceDbHelper(context);
        open();
    }

    public void insert(TradePrice price) {
        insertWithPosition(price, price.getPosition());
    }

    /**
     * Writes one row using the given position instead of the object's own; id, extra and checked
     * are not stored. SQLiteDatabase.insert reports a constraint failure, such as a repeated tcode
     * or a null in a not-null column, by returning -1 rather than throwing, so such a row is
     * quietly not added. Any exception that is thrown is swallowed, and the transaction ends
     * without being marked successful, so it rolls back.
     */
    public void insertWithPosition(TradePrice price, int position) {
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(TradePriceDbHelper.TRADE_TCODE, price.getTcode());
            values.put(TradePriceDbHelper.TRADE_CODE, price.getCode());
            values.put(TradePriceDbHelper.TRADE_NAME, price.getName());
            values.put(TradePriceDbHelper.TRADE_EXCODE, price.getExcode());
            values.put(TradePriceDbHelper.TRADE_EXNAME, price.getExname());
            values.put(TradePriceDbHelper.TRADE_FLAG, price.getFlag());
            values.put(TradePriceDbHelper.TRADE_DECIMAL, price.getDecimal());
            values.put(TradePriceDbHelper.TRADE_UNIT, price.getUnit());
            values.put(TradePriceDbHelper.TRADE_UNIT_MAX, price.getUnitMax());
            values.put(TradePriceDbHelper.TRADE_POSITION, position);
            database.insert(TradePriceDbHelper.TRADE_NAME_TABLE, null, values);
            database.setTransactionSuccessful();
        } catch (Exception ignore) {
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Empties the table and re-inserts the list in order, writing each index into both the
     * object's position and the row; for example, three items get positions 0, 1 and 2. Each
     * insert runs in its own transaction, so rows written before a failing one stay. An empty list
     * leaves the table empty. The return value is -1 in every case.
     */
    public synchronized int replaceAll(List<TradePrice> arrayList) {
        int i = -1;
        deleteAll();
        if (arrayList.size() > 0) {
            int j = 0;
            while (j < arrayList.size()) {
                arrayList.get(j).setPosition(j);
                insertWithPosition(arrayList.get(j), j);
                j++;
            }
        }
        return i;
    }

    public void save(TradePrice tradePrice) {
        // Saves with an empty flag, which is the flag getAll selects on.
        saveWithFlag(tradePrice, "");
    }

    /**
     * 保存交易代码
     * @param tradePrice
     */
    public synchronized void saveWithFlag(TradePrice tradePrice, String flag) {
        // 先删除相同tcode的旧记录，再重新插入
        deleteByTcode(tradePrice.getTcode());
        // Mutates the caller's object so its flag matches the stored row; the row keeps the
        // object's own position.
        tradePrice.setFlag(flag);
        insert(tradePrice);
    }

    public ArrayList<TradePrice> getAll() {
        return queryByFlag("");
    }

    public ArrayList<TradePrice> getAllUnflagged() {
        return queryByFlag("2");
    }

    /**
     * Reads the whole table and keeps the rows whose flag equals the argument exactly; flag must
     * be non-null, or equals throws. There is no ORDER BY, so rows come back in SQLite's order,
     * not sorted by position.
     */
    public ArrayList<TradePrice> queryByFlag(String flag) {
        ArrayList<TradePrice> res = new ArrayList<>();
        Cursor cursor = queryAll();
        if (null != cursor) {
            while (cursor.moveToNext()) {

                if (!flag.equals(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_FLAG)))) {
                    continue;
                }

                TradePrice stock = new TradePrice();
                stock.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                stock.setTcode(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_TCODE)));
                stock.setCode(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_CODE)));
                stock.setName(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_NAME)));
                stock.setExcode(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_EXCODE)));
                stock.setExname(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_EXNAME)));
                stock.setFlag(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_FLAG)));
                stock.setDecimal(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_DECIMAL)));
                stock.setUnit(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_UNIT)));
                stock.setUnitMax(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_UNIT_MAX)));
                stock.setPosition(cursor.getInt(cursor.getColumnIndex(TradePriceDbHelper.TRADE_POSITION)));
                res.add(stock);
            }
            cursor.close();
        }
        return res;
    }

    /**
     * 标记为"1"的tcode列表
     */
    public ArrayList<String> getSelectedTcodes() {
        ArrayList<String> selectedTcodes = new ArrayList<>();

        Cursor tempCursor = queryAll();
        if (null != tempCursor) {
            while (tempCursor.moveToNext()) {
                if ("1".equals(tempCursor.getString(tempCursor.getColumnIndex(TradePriceDbHelper.TRADE_FLAG)))) {
                    selectedTcodes.add(tempCursor.getString(tempCursor.getColumnIndex(TradePriceDbHelper.TRADE_TCODE)));
                }
            }
            tempCursor.close();
        }
        return selectedTcodes;
    }

    /**
     * Uses the same column mapping as queryByFlag but keeps every row, whatever its flag.
     */
    public ArrayList<TradePrice> listAll() {
        ArrayList<TradePrice> arrayList = new ArrayList<>();
        Cursor cursor = queryAll();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                TradePrice tradePrice = new TradePrice();
                tradePrice.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                tradePrice.setTcode(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_TCODE)));
                tradePrice.setCode(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_CODE)));
                tradePrice.setName(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_NAME)));
                tradePrice.setExcode(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_EXCODE)));
                tradePrice.setExname(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_EXNAME)));
                tradePrice.setFlag(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_FLAG)));
                tradePrice.setDecimal(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_DECIMAL)));
                tradePrice.setUnit(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_UNIT)));
                tradePrice.setUnitMax(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_UNIT_MAX)));
                tradePrice.setPosition(cursor.getInt(cursor.getColumnIndex(TradePriceDbHelper.TRADE_POSITION)));
                arrayList.add(tradePrice);
            }
            cursor.close();
        }
        return arrayList;
    }

    /**
     * A null or empty tcode returns "" without running a query. Otherwise the first row whose
     * tcode matches ignoring case supplies the code, and no match also gives "". The other
     * single-column getters below follow the same steps.
     */
    public String getCode(String tcode) {
        String code = "";
        if (TextUtils.isEmpty(tcode)) {
            return code;
        }
        Cursor cursor = queryByTcode(tcode);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                String getTcode = cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_TCODE));
                if (tcode.equalsIgnoreCase(getTcode)) {
                    code = cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_CODE));
                    break;
                }
            }
            cursor.close();
        }
        return code;
    }

    public String getName(String tcode) {
        String name = "";
        if (TextUtils.isEmpty(tcode)) {
            return name;
        }
        Cursor cursor = queryByTcode(tcode);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                String getTcode = cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_TCODE));
                if (tcode.equalsIgnoreCase(getTcode)) {
                    name = cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_NAME));
                    break;
                }
            }
            cursor.close();
        }
        return name;
    }

    public String getExcode(String tcode) {
        String excode = "";
        if (TextUtils.isEmpty(tcode)) {
            return excode;
        }
        Cursor cursor = queryByTcode(tcode);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                String getTcode = cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_TCODE));
                if (tcode.equalsIgnoreCase(getTcode)) {
                    excode = cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_EXCODE));
                    break;
                }
            }
            cursor.close();
        }
        return excode;
    }
    public String getDecimal(String tcode) {
        String decimal = "";
        if (TextUtils.isEmpty(tcode)) {
            return decimal;
        }
        Cursor cursor = queryByTcode(tcode);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                String getTcode = cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_TCODE));
                if (tcode.equalsIgnoreCase(getTcode)) {
                    decimal = cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_DECIMAL));
                    break;
                }
            }
            cursor.close();
        }
        return decimal;
    }
    public String getUnit(String tcode) {
        String unit = "";
        if (TextUtils.isEmpty(tcode)) {
            return unit;
        }
        Cursor cursor = queryByTcode(tcode);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                String getTcode = cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_TCODE));
                if (tcode.equalsIgnoreCase(getTcode)) {
                    unit = cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_UNIT));
                    break;
                }
            }
            cursor.close();
        }
        return unit;
    }
    /**
     * trade_unit_max is the one nullable text column, so this can return null for a row stored
     * without a value, not just "".
     */
    public String getUnitMax(String tcode) {
        String unitMax = "";
        if (TextUtils.isEmpty(tcode)) {
            return unitMax;
        }
        Cursor cursor = queryByTcode(tcode);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                String getTcode = cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_TCODE));
                if (tcode.equalsIgnoreCase(getTcode)) {
                    unitMax = cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_UNIT_MAX));
                    break;
                }
            }
            cursor.close();
        }
        return unitMax;
    }

    /**
     * 标记为"1"的代码摘要，每项为 excode|code，项之间用逗号分隔
     */
    public String getSelectedSummary() {
        return buildSummary("1");
    }

    /**
     * 制作摘要
     *
     * @param targetFlag target代码标记
     */
    public String buildSummary(String targetFlag) {
        // Appends ",excode|code" for each matching row; for example, rows (A, X) and (B, Y) build
        // ",A|X,B|Y" and return "A|X,B|Y". With no match the result is "". replaceFirst takes a
        // regex, but a lone comma matches literally.
        String summary = "";
        Cursor cursor = queryAll();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                // 只保留标记相符的代码
                if (!targetFlag.equals(cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_FLAG)))) {
                    continue;
                }
                summary += "," + cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_EXCODE)) + "|"
                        + cursor.getString(cursor.getColumnIndex(TradePriceDbHelper.TRADE_CODE));
            }
            cursor.close();
        }
        // 去除开头多余的逗号
        return summary.replaceFirst(",", "");
    }

    /**
     * Counts every row regardless of flag, by running the full query and reading its row count.
     */
    public int count() {
        int count = 0;
        Cursor cursor = queryAll();
        if (null != cursor) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * 删除
     */
    public void deleteByTcode(String tcode) {
        // Matches tcode exactly through a bound argument; SQLite's default text comparison is
        // case-sensitive, so a tcode differing only in case is not deleted.
        database.execSQL("delete from " + TradePriceDbHelper.TRADE_NAME_TABLE + " where "
                + TradePriceDbHelper.TRADE_TCODE + " =?;", new Object[]{tcode});
    }

    /**
     * 删除所有
     */
    public synchronized void deleteAll() {
        database.execSQL("delete from " + TradePriceDbHelper.TRADE_NAME_TABLE + ";");
    }

    /**
     * 请求所有
     */
    public Cursor queryAll() {
        // The caller owns the returned cursor and must close it; every reader in this class does
        // so after its loop.
        return this.database.rawQuery("select * from " + TradePriceDbHelper.TRADE_NAME_TABLE, null);
    }

    public Cursor queryByTcode(String tcode) {
        // Returns null rather than throwing when the database never opened or tcode is null or
        // empty; the getters treat a null cursor as no match.
        if (null == database || TextUtils.isEmpty(tcode)) {
            return null;
        }
        return this.database.rawQuery("select * from " + TradePriceDbHelper.TRADE_NAME_TABLE + " where " + TradePriceDbHelper.TRADE_TCODE + " =?;", new String[]{tcode});
    }

    public void close() {
        // Errors on closing are swallowed; after this, methods that use database will throw until
        // open() runs again.
        try {
            this.database.close();
        } catch (Exception e) {
        }
    }

    public void open() {
        try {
            // getWritableDatabase creates or upgrades the file through TradePriceDbHelper when
            // needed; any error is swallowed and leaves database as it was.
            this.database = this.dbHelper.getWritableDatabase();
        } catch (Exception e) {
        }
    }

}
