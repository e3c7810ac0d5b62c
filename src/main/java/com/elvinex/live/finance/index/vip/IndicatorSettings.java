/*
 * A single call writes the same value to both ChartSettings refresh flags, so passing false clears
 * the k-line and intraday marks together.
 */
package com.elvinex.live.finance.index.vip;

import android.content.Context;

import com.elvinex.live.finance.m125.util.ChartSettings;

/**
 * 指标与图表设置: the one chart-settings signal that m125.util.ChartSettings (prefs
 * "price_config_sp") keeps under two keys.
 */
public class IndicatorSettings {

    /**
     * Opening the chart settings marks both the k-line and the intraday charts for a redraw.
     */
    public static void setSettingOpened(Context context, boolean opened) {
        ChartSettings.setChartRefresh4KLine(context, opened);
        ChartSettings.setChartRefresh4Time(context, opened);
    }
}
