/*
 * Sets a solid background to match the theme: white for day, the fixed "#1b1b1f" color otherwise.
 * The only constructor is the two-argument one used when inflating from a layout.
 */
package com.elvinex.live.finance.m001.x5tencent.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The news page's web view: a WebView whose background follows the day or night theme, so the
 * page does not flash white in night mode while it loads.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDayOrNight(boolean day) {
        setBackgroundColor(day ? Color.WHITE : Color.parseColor("#1b1b1f"));
    }
}
