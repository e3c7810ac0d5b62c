/*
 * Names the payment database file, its single table and every column in it. DBOpenHelperPay builds
 * the create statement from these names and DBManagerPay writes and reads rows with the same
 * constants, so one constant controls each column everywhere. Column names do not always match the
 * PayResponseDatas fields they hold, for example orderno for order_no and signtype for sign_type.
 */
package com.elvinex.live.finance.m219.db;

public class DBConstPay {

    public static final String DB_NAME_ALIPAY = "payresponsedatas.db";
    public static final String DB_TABLE_ALIPAY = "payresponsedatas";

    /**
     * SQLite's own autoincrement row key; lookups, updates and deletes in DBManagerPay match on
     * KEY_ALIPAY_ID instead, which stores PayResponseDatas.id.
     */
    public static final String KEY_ID = "_id";
    public static final String KEY_ALIPAY_ID = "paydataid";
    public static final String KEY_ALIPAY_PID = "pid";
    public static final String KEY_ALIPAY_UNIT = "unit";
    public static final String KEY_ALIPAY_PRICE = "price";

    /**
     * The only integer column; every other PayResponseDatas value is stored as text.
     */
    public static final String KEY_ALIPAY_STATE_PAY = "statePay";

    /**
     * Renaming any of these changes the create statement too, but a device that already has the
     * database keeps the old columns until DB_VERSION is raised.
     */
    public static final String KEY_ALIPAY_ORDER_NO = "orderno";
    public static final String KEY_ALIPAY_MOBILE = "mobile";
    public static final String KEY_ALIPAY_UNIONID = "unionid";
    public static final String KEY_ALIPAY_DP = "dp";
    public static final String KEY_ALIPAY_WAY = "way";
    public static final String KEY_ALIPAY_STATUS_ORDER = "statusOrder";
    public static final String KEY_ALIPAY_SIGN = "sign";
    public static final String KEY_ALIPAY_PAYORDERSTRING = "payorderstring";
    //PayInfoData
    public static final String KEY_ALIPAY_STATUS = "status";
    public static final String KEY_ALIPAY_SID = "sid";
    public static final String KEY_ALIPAY_TYPE = "type";
    public static final String KEY_ALIPAY_STARTTIME = "starttime";
    public static final String KEY_ALIPAY_ENDTIME = "endtime";

    //ResultAlipayData

    public static final String KEY_ALIPAY_MEMO = "memo";
    public static final String KEY_ALIPAY_RESULT_STATUS = "resultStatus";
    public static final String KEY_ALIPAY_RESULT = "result";
    /**
     * Holds PayResponseDatas.signAlipay, kept apart from the sign column so the order and payment
     * signatures are both stored.
     */
    public static final String KEY_ALIPAY_SIGN_ALIPAY = "signAlipay";
    public static final String KEY_ALIPAY_SIGN_TYPE = "signtype";

    public static final String KEY_ALIPAY_CODE = "code";
    public static final String KEY_ALIPAY_MSG = "msg";
    public static final String KEY_ALIPAY_APP_ID = "appid";
    public static final String KEY_ALIPAY_OUT_TRADE_NO = "outtradeno";
    public static final String KEY_ALIPAY_TRADE_NO = "tradeno";
    public static final String KEY_ALIPAY_TOTAL_AMOUNT = "totalamount";
    public static final String KEY_ALIPAY_SELLER_ID = "sellerid";
    public static final String KEY_ALIPAY_CHARSET = "charset";
    public static final String KEY_ALIPAY_TIMESTAMP = "timestamp";


}
