/*
 * Holds one candlestick bar in public fields that callers read and write directly; setBean
 * overwrites all six at once, so a reused instance never mixes values from two bars.
 */
package com.elvinex.live.finance.m122.bean;

/**
 * K线数据：一根K线的开高低收、成交量和时间（秒），对应接口的 o、h、l、c、v、t
 */
public class KLineBean {
    public float open;
    public float high;
    public float low;
    public float close;
    public float vol;
    /**
     * Bar start as Unix time in seconds.
     */
    public long dateUnix;

    public void setBean(long dateUnix, float open, float high, float low, float close, float vol) {
        this.dateUnix = dateUnix;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.vol = vol;
    }
}
