/*
 * Shared constants for the ETF holdings screen: the date pattern for chart x labels, display
 * titles, the intent extra key and the values compared against it, the chart's visible-point
 * bounds and the chart colours.
 */
package com.elvinex.live.finance.m312.data;

import android.graphics.Color;

public class Const312 {

    /**
     * Pattern passed to TimeUtils2.formatDate for each chart x label.
     */
    public static final String DATA_FORMAT_YMD = "yyyy/MM/dd";

    public static final String ETF_ITEM_QF = "持仓量/增减";
    public static final String ETF_ITEM_F = "增减";
    public static final String ETF_ITEM_Q = "持仓量";
    public static final String ETF_SPDR_XAU = "SPDR黄金";
    public static final String ETF_ISHARES_XAG = "iShares白银";

    /**
     * Chart titles: the silver title is used only when etfParam equals ETF_PARAM_EN_ISHARES_XAG,
     * and the gold title for any other value.
     */
    public static final String ETF_TITLE_SPDR_XAU = "黄金ETF";
    public static final String ETF_TITLE_ISHARES_XAG = "白银ETF";

    public static final String ETF_COME4_MYSELF_A = "main_myself_a";
    /**
     * ETF_PARAM_EN is the intent extra key that EtfGoldSilverF reads into etfParam; the two values
     * below are what that string is compared against.
     */
    public static final String ETF_PARAM_EN = "etf_param_en";

    public static final String ETF_PARAM_EN_SPDR_XAU = "spdr_xau";
    public static final String ETF_PARAM_EN_ISHARES_XAG = "ishares_xag";

    /**
     * Bounds passed to setVisibleXRange on the first chart draw: 16 to 288 x entries at once.
     */
    public static final int SCREEM_POINT_SHOW_MAX = 48 * 6;
    public static final int SCREEM_POINT_SHOW_MIN = 4 * 4;


    /**
     * Color.parseColor turns each hex string into a packed ARGB int once, when the class loads.
     */
    public static final int COLOR_HIGHlIGHT = Color.parseColor("#FF9800");
    public static final int COLOR_TEXT = Color.parseColor("#666666");
    public static final int COLOR_LINE = Color.parseColor("#DDDDDD");
    public static final int COLOR_TYPE1 = Color.parseColor("#1479D7");
    public static final int COLOR_TYPE2 = Color.parseColor("#E53935");
    public static final int COLOR_TYPE3 = Color.parseColor("#43A047");

    public static final int[] COLOR_TYPE_S = {COLOR_TYPE1, COLOR_TYPE2, COLOR_TYPE3};

}
