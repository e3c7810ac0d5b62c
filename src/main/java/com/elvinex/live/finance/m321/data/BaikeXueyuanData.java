/*
 * Filled from the academy call's response: a result code plus the category and hot-word lists that
 * the academy screen shows.
 */
package com.elvinex.live.finance.m321.data;

import java.util.List;

/**
 * The academy's answer: code 0 on success, the categories and the hot search words.
 */
public class BaikeXueyuanData {
    public int code;
    public List<BaikeClassData> xueyuanClass;
    public List<BaikeSearchData> xueyuanHot;
}
