package com.elvinex.live.finance.m218.data;

/**
 * 答疑师相关常量
 */

public class ConstAnalyst {
    /**
     * 战法类型 全部
     */
    public static final String ANALYST_STRATEGY_TYPE_ALL = "ANALYST_STRATEGY_TYPE_ALL";
    /**
     * 战法类型 贵金属
     */
    public static final String ANALYST_STRATEGY_TYPE_GOLD = "ANALYST_STRATEGY_TYPE_GOLD";
    /**
     * 战法类型
     */
    public static final String ANALYST_STRATEGY_TYPE_WH = "ANALYST_STRATEGY_TYPE_WH";
    /**
     * 战法类型
     */
    public static final String ANALYST_STRATEGY_TYPE_SY = "ANALYST_STRATEGY_TYPE_SY";
    /**
     * 战法类型
     */
    public static final String ANALYST_STRATEGY_TYPE_YY = "ANALYST_STRATEGY_TYPE_YY";
    /**
     * 战法类型
     */
    public static final String ANALYST_STRATEGY_TYPE_BY = "ANALYST_STRATEGY_TYPE_BY";
    /**
     * 战法类型
     */
    public static final String ANALYST_STRATEGY_TYPE_TTY = "ANALYST_STRATEGY_TYPE_TTY";
    /**
     * 战法类型
     */
    public static final String ANALYST_STRATEGY_TYPE_NUMBER = "ANALYST_STRATEGY_TYPE_NUMBER";

    /**
     * 当前页面类型
     */
    public static final String ANALYST_STRATEGY_TYPE = "ANALYST_STRATEGY_TYPE";
    /**
     * 当前页面Title
     */
    public static final String ANALYST_STRATEGY_TITLE = "ANALYST_STRATEGY_TITLE";
    /**
     * 当前页面Position
     */
    public static final String ANALYST_STRATEGY_POSITION = "ANALYST_STRATEGY_POSITION";
}
