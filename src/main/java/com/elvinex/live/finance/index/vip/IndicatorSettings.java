package com.elvinex.live.finance.index.vip;

import android.content.Context;

import com.elvinex.live.finance.m125.util.ChartSettings;

import java.util.ArrayList;

/**
 * 指标与图表设置：the names the charts, the settings screens and the quote refresher use for the
 * settings that m125.util.ChartSettings keeps (prefs "price_config_sp"). Several names stand for
 * one setting and all of them read and write its one key.
 */
public class IndicatorSettings {

    // ---- indicator parameters (42-slot index, parameter position) ----

    public static int getParam(Context context, int index, int pos) {
        return ChartSettings.getParamValue(context, index, pos);
    }

    public static int getParamValue(Context context, int index, int pos) {
        return ChartSettings.getParamValue(context, index, pos);
    }

    public static int getIndicatorParam(Context context, int index, int pos) {
        return ChartSettings.getParamValue(context, index, pos);
    }

    public static int getPeriod(Context context, int index, int pos) {
        return ChartSettings.getParamValue(context, index, pos);
    }

    public static int[] getParams(Context context, int index) {
        return ChartSettings.getParamValues(context, index);
    }

    public static int[] getParamArray(Context context, int index) {
        return ChartSettings.getParamValues(context, index);
    }

    public static int[] getParamValues(Context context, int index) {
        return ChartSettings.getParamValues(context, index);
    }

    public static int[] getIndicatorParams(Context context, int index) {
        return ChartSettings.getParamValues(context, index);
    }

    public static int[] getPeriods(Context context, int index) {
        return ChartSettings.getParamValues(context, index);
    }

    public static void saveParamValue(Context context, int index, int pos, int value) {
        ChartSettings.setParamValue(context, index, pos, value);
    }

    // ---- indicator line colours ("#aarrggbb") ----

    public static String getColor(Context context, int index, int pos) {
        return ChartSettings.getParamColorByIndex(context, index, pos);
    }

    public static String getParamColor(Context context, int index, int pos) {
        return ChartSettings.getParamColorByIndex(context, index, pos);
    }

    public static String getIndicatorColor(Context context, int index, int pos) {
        return ChartSettings.getParamColorByIndex(context, index, pos);
    }

    public static String getLineColor(Context context, int index, int pos) {
        return ChartSettings.getParamColorByIndex(context, index, pos);
    }

    public static String getSignalColor(Context context, int index, int pos) {
        return ChartSettings.getParamColorByIndex(context, index, pos);
    }

    public static void saveParamColor(Context context, int index, int pos, String color) {
        ChartSettings.setParamColor(context, index, pos, color);
    }

    // ---- rise and fall colours ----

    public static String getUpColor(Context context) {
        return ChartSettings.getUpColor(context);
    }

    public static String getUpColorAlt(Context context) {
        return ChartSettings.getUpColor(context);
    }

    public static String getRiseColor(Context context) {
        return ChartSettings.getUpColor(context);
    }

    public static String getIncreasingColor(Context context) {
        return ChartSettings.getUpColor(context);
    }

    public static String getUpValueColor(Context context) {
        return ChartSettings.getUpColor(context);
    }

    public static String getTdRiseColor(Context context) {
        return ChartSettings.getUpColor(context);
    }

    public static String getBuyColor(Context context) {
        return ChartSettings.getUpColor(context);
    }

    public static String getDownColor(Context context) {
        return ChartSettings.getDownColor(context);
    }

    public static String getFallColor(Context context) {
        return ChartSettings.getDownColor(context);
    }

    public static String getDecreasingColor(Context context) {
        return ChartSettings.getDownColor(context);
    }

    public static String getTdFallColor(Context context) {
        return ChartSettings.getDownColor(context);
    }

    public static String getSellColor(Context context) {
        return ChartSettings.getDownColor(context);
    }

    /**
     * Colour of the OHLC bars drawn in chart type 0.
     */
    public static String getNeutralColor(Context context) {
        return ChartSettings.getBarColor(context);
    }

    public static String getCloseLineColor(Context context) {
        return ChartSettings.getCloseColor(context);
    }

    public static String getTimeLineColor(Context context) {
        return ChartSettings.getTimeLineColor(context);
    }

    // 分时均价线
    public static String getMarkLineColor(Context context) {
        return ChartSettings.getTimeLineAvgColor(context);
    }

    public static int getMidColor(Context context) {
        return ChartSettings.getPanelLineColor(context);
    }

    public static int getHighlightColor(Context context) {
        return ChartSettings.getPanelLineColor(context);
    }

    public static int getTextColor(Context context) {
        return ChartSettings.getPanelTextColor(context);
    }

    public static int getValueTextColor(Context context) {
        return ChartSettings.getPanelTextColor(context);
    }

    // ---- chart type (0 bars, 1 candles, 2 line, 3 towers) and panels ----

    public static int getChartType(Context context) {
        return ChartSettings.getChartType(context);
    }

    public static int getCandleStyle(Context context) {
        return ChartSettings.getChartType(context);
    }

    public static int getKlineStyle(Context context) {
        return ChartSettings.getChartType(context);
    }

    public static void setChartType(Context context, int type) {
        ChartSettings.setChartType(context, type);
    }

    public static int getDeputyCount(Context context) {
        return ChartSettings.getDeputyChartCount(context);
    }

    public static int getChartDIndex(Context context) {
        return ChartSettings.getDeputyChartCount(context);
    }

    public static void setChartDIndex(Context context, int count) {
        ChartSettings.setDeputyChartCount(context, count);
    }

    /**
     * Number of MA lines (1 to 8, 4 by default).
     */
    public static int getMaCount(Context context) {
        return ChartSettings.getMacdParam(context);
    }

    public static int getMaLineCount(Context context) {
        return ChartSettings.getMacdParam(context);
    }

    public static void saveMaCount(Context context, int count) {
        ChartSettings.setMacdParam(context, count);
    }

    // ---- chosen indicators and period ----

    /**
     * Master index, then the two deputy indexes.
     */
    public static ArrayList<Integer> getIndexList(Context context) {
        return ChartSettings.getDeputyIndexes(context);
    }

    public static int getMasterIndex(Context context) {
        return ChartSettings.getMasterIndex(context);
    }

    /**
     * Saves the indicator shown in a panel: 0 master, 1 and 2 the deputies.
     */
    public static void saveIndexValue(Context context, int index, int panel) {
        ChartSettings.setIndexByPosition(context, index, panel);
    }

    /**
     * The indicators that may be picked, as ",NAME,NAME,".
     */
    public static String getIndexSelection(Context context) {
        return ChartSettings.getCombinedIndexSettings(context);
    }

    public static String getSelectedIndicators(Context context, UserLevels.Level level) {
        return ChartSettings.getIndexSetting(context, level);
    }

    public static String getSelectedNames(Context context, UserLevels.Level level) {
        return ChartSettings.getIndexSetting(context, level);
    }

    /**
     * Chart period as an index of IndicatorConfig.timePeriods.
     */
    public static int getTimeValue(Context context) {
        return ChartSettings.getChartIndex(context);
    }

    public static void saveTimeValue(Context context, int value) {
        ChartSettings.setChartIndex(context, value);
    }

    // ---- quote refresh: 0 is live push, 5 or 10 polls every so many seconds ----

    public static int getRefreshTime(Context context) {
        return ChartSettings.getPriceUpdateRefresh(context);
    }

    public static int getUpdateDuration(Context context) {
        return ChartSettings.getPriceUpdateRefresh(context);
    }

    public static int getQuoteMode(Context context) {
        return ChartSettings.getPriceUpdateRefresh(context);
    }

    public static void setUpdateDuration(Context context, int seconds) {
        ChartSettings.setPriceUpdateRefresh(context, seconds);
    }

    // ---- "settings changed" signals from the settings screens to the charts ----

    /**
     * Opening the chart settings marks both the k-line and the intraday charts for a redraw.
     */
    public static void setSettingOpened(Context context, boolean opened) {
        ChartSettings.setChartRefresh4KLine(context, opened);
        ChartSettings.setChartRefresh4Time(context, opened);
    }

    public static boolean isChanged(Context context) {
        return ChartSettings.isChartRefresh4KLine(context);
    }

    public static void setChanged(Context context, boolean changed) {
        ChartSettings.setChartRefresh4KLine(context, changed);
    }

    public static boolean isParamsChanged(Context context) {
        return ChartSettings.isChartRefresh4KLine(context);
    }

    public static void setParamsChanged(Context context, boolean changed) {
        ChartSettings.setChartRefresh4KLine(context, changed);
    }

    public static boolean isRefreshNeeded(Context context) {
        return ChartSettings.isChartRefresh4Time(context);
    }

    public static void setRefreshNeeded(Context context, boolean needed) {
        ChartSettings.setChartRefresh4Time(context, needed);
    }

    public static boolean isPendingRefresh(Context context) {
        return ChartSettings.isChartRefresh4Time(context);
    }

    public static void setPendingRefresh(Context context, boolean pending) {
        ChartSettings.setChartRefresh4Time(context, pending);
    }

    // ---- VIP indicators (off unless the VIP check has granted them) ----

    public static boolean isVipIndicatorEnabled() {
        return ChartSettings.isVipEnabled();
    }

    public static boolean isVip(Context context) {
        return ChartSettings.isVipIndexShown(context);
    }

    public static boolean hasVipAccess(Context context) {
        return ChartSettings.isVipIndexShown(context);
    }

    public static void initDefaultSettings(Context context) {
        ChartSettings.ensureDefaultColors(context);
    }
}
