/*
 * Value holder with getters only. Every field is a String, so rates and times are not parsed here,
 * and an unset field reads as null.
 */
package com.elvinex.live.finance.m141.model;

/**
 * A central-bank rate decision row: country, title, current, previous and forecast rate, CPI,
 * and the last and next publish times.
 */
public class BankDynamicItem {
    private String country;
    private String title;
    private String subtitle;
    private String current;
    private String previous;
    private String forecast;
    private String rate;
    private String cpi;
    private String publishTime;
    private String nextPublishTime;

    public String getCountry() { return country; }
    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public String getCurrent() { return current; }
    public String getPrevious() { return previous; }
    public String getForecast() { return forecast; }
    public String getRate() { return rate; }
    public String getCpi() { return cpi; }
    public String getPublishTime() { return publishTime; }
    public String getNextPublishTime() { return nextPublishTime; }
}
