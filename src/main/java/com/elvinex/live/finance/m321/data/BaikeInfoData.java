/*
 * Plain holder for one article row, filled from the list response and handed to the article
 * adapter.
 */
package com.elvinex.live.finance.m321.data;

/**
 * An encyclopedia article row: title, category name, time added, cover image URL and id.
 */
public class BaikeInfoData {
    public String id;
    public String title;
    public String sName;
    public String addTime;
    public String cover;
}
