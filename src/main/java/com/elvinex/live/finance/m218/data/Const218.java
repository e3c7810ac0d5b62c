/*
 * Shared constants: load-state footer texts, tab and toolbar title arrays, trade-rank bundle keys
 * and ad type codes.
 */
package com.elvinex.live.finance.m218.data;

/**
 * 218常量
 */

public class Const218 {

    public static final String LOAD_MORE =  "加载更多...";
    public static final String LOAD_COMPLETE =  "已全部加载";
    public static final String LOAD_FAIL = "加载失败，点击重试";
    /**
     * LOAD_NULL is null, so comparisons against it need a null-safe check rather than calling
     * equals on it.
     */
    public static final String LOAD_NULL = null;

    public static final String[] strategyTitles_1706 = new String[]{"指导排行", "盈亏公告"};
    public static final String[] answerTitles_1706 = new String[]{"最新答疑", "答疑师"};

    /*交易排行榜*/
    public static final String[] TARDE_RANK_TITLES = new String[]{" 日排行 ", " 周排行 ", " 月排行 ", " 季排行 "};
    //交易排行榜标签
    public static final String TARDE_CODE = "trank_code";
    public static final String TARDE_NAME = "trank_name";
    /**
     * Equals the length of TARDE_RANK_TITLES, four; change both together.
     */
    public static final int TARDE_RANK_TITLES_COUNT = 4;
    public static final String[] titles = new String[]{"答疑", "名师", "指导", "管理"};
    public static final int TOOLBAR_COUNT = 2;


    /**
     * Holds four codes, the same count as the entries in titles.
     */
    public static final String[] AD_TYPE = new String[]{"ANSWER", "ANSWER_TEACHER", "ANSWER_STRATEGY", "ANSWER_MANAGE"};
}
