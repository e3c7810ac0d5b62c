/*
 * Plain static tables shared by the news code; only the keyword arrays can be swapped at runtime.
 */
package com.elvinex.live.finance.m131.data;

/**
 * News constants: the database each kind of kept news goes to, and the tabs of the 7x24 flash
 * screen with the keywords that filter the last three of them (the server sends the keywords
 * with the flash list).
 */
public class Const131 {

    /** NewsDbManager types: ordinary news, industry (OB*) news, magazine (BKZZ1) news. */
    public static final String[] DBOpenHelperType = {"1", "101", "news_column_magzine"};

    /** Flash tabs: all, important, then the keyword tabs filtered by KEYWORD_02, _03 and _04. */
    public static final String[] NEWS_KUAI_XUN_COLUMN_S = {"NF01", "NF02", "NF05", "NF04", "NF03"};
    /**
     * Parallel to NEWS_KUAI_XUN_COLUMN_S: same index, same tab.
     */
    public static final String[] NEWS_KUAI_XUN_NAME_S = {"全部", "重要", "外汇", "贵金属", "原油"};

    public static String[] NEWS_KUAI_XUN_KEYWORD_02 = {};
    public static String[] NEWS_KUAI_XUN_KEYWORD_03 = {};
    public static String[] NEWS_KUAI_XUN_KEYWORD_04 = {};
    /**
     * Holds the three empty arrays as they were at class load; assigning a new array to a
     * KEYWORD_0x field later does not change this table, so updates must go into its slots.
     */
    public static String[][] NEWS_KUAI_XUN_KEYWORD_S = {NEWS_KUAI_XUN_KEYWORD_02, NEWS_KUAI_XUN_KEYWORD_03, NEWS_KUAI_XUN_KEYWORD_04};
}
