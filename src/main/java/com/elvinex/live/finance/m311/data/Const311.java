/*
 * Constants for the CFTC screens: pairs of symbol codes and Chinese display names kept in two
 * parallel arrays, a size constant for those arrays, three view-type codes and string keys for
 * passing parameters.
 */
package com.elvinex.live.finance.m311.data;

public class Const311 {
    public static final String ETF_COME4_MYSELF_A = "main_myself_a";

    /**
     * Must equal the length of CFTC_TYPE_S and CFTC_NAME_S; both arrays currently have 11 entries.
     */
    public static final int CFTC_TYPE_SIZE = 11;
    public static final String CFTC_TYPE_USD = "USD";
    public static final String CFTC_NAME_USD = "美元";
    public static final String CFTC_TYPE_EUR = "EUR";
    public static final String CFTC_NAME_EUR = "欧元";
    public static final String CFTC_TYPE_GBP = "GBP";
    public static final String CFTC_NAME_GBP = "英镑";
    public static final String CFTC_TYPE_JPY = "JPY";
    public static final String CFTC_NAME_JPY = "日元";
    public static final String CFTC_TYPE_CHF = "CHF";
    public static final String CFTC_NAME_CHF = "瑞郎";
    public static final String CFTC_TYPE_AUD = "AUD";
    public static final String CFTC_NAME_AUD = "澳元";
    public static final String CFTC_TYPE_CAD = "CAD";
    public static final String CFTC_NAME_CAD = "加元";
    public static final String CFTC_TYPE_NZD = "NZD";
    public static final String CFTC_NAME_NZD = "纽元";
    public static final String CFTC_TYPE_GOLD = "GOLD";
    public static final String CFTC_NAME_GOLD = "黄金";
    public static final String CFTC_TYPE_SILVER = "SILVER";
    public static final String CFTC_NAME_SILVER = "白银";
    public static final String CFTC_TYPE_OIL = "OIL";
    public static final String CFTC_NAME_OIL = "原油";
    /**
     * Entry i here goes with entry i in CFTC_NAME_S, e.g. index 8 pairs "GOLD" with "黄金", so both
     * arrays must be reordered or extended together.
     */
    public static final String[] CFTC_TYPE_S = new String[] {
            CFTC_TYPE_USD, CFTC_TYPE_EUR, CFTC_TYPE_GBP,
            CFTC_TYPE_JPY, CFTC_TYPE_CHF, CFTC_TYPE_AUD,
            CFTC_TYPE_CAD, CFTC_TYPE_NZD, CFTC_TYPE_GOLD,
            CFTC_TYPE_SILVER, CFTC_TYPE_OIL
    };
    public static final String[] CFTC_NAME_S = new String[] {
            CFTC_NAME_USD, CFTC_NAME_EUR, CFTC_NAME_GBP,
            CFTC_NAME_JPY, CFTC_NAME_CHF, CFTC_NAME_AUD,
            CFTC_NAME_CAD, CFTC_NAME_NZD, CFTC_NAME_GOLD,
            CFTC_NAME_SILVER, CFTC_NAME_OIL
    };

    public static final String CFTC_ITEM_N = "净头寸";
    public static final String CFTC_ITEM_O = "未平仓合约总数";

    public static final String CFTC_TITLE = "CFTC持仓";
    /**
     * Three distinct codes, 0 to 2, so code that switches on them can tell each mode apart.
     */
    public static final int VIEW_TYPE_LIST = 0;
    public static final int VIEW_TYPE_CHATT = 1;
    public static final int VIEW_TYPE_COMPAR = 2;
    /**
     * Three distinct key strings, so values stored under them do not overwrite one another.
     */
    public static final String CFTC_PARAM_TYPE = "cftc_param_type";
    public static final String CFTC_PARAM_NAME = "cftc_param_name";
    public static final String CFTC_PARAM_POSITION = "cftc_param_position";
}
