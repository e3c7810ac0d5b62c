package com.elvinex.live.finance.m121.data;

/**
 * 行情分类
 */
public class ExcodeData {

    /**名称*/
    public String name;
    /**对应的key*/
    public String key;
    /**updown*/
    public String ud;

}
