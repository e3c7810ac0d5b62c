/*
 * Static helpers style a com.github.mikephil.charting CombinedChart and build its bar and line
 * data sets with a shared highlight look. setupChart applies the base chart and X-axis settings,
 * then hands the Y axes to setupAxes, which calls setupAxis once per side. It then sets the
 * viewport offsets and lets applyViewPortScale derive the zoom limits and the starting zoom from
 * pointCount. setupChartLayout re-applies the offsets and axes to an existing chart. Most
 * factories route through createBarDataSetWithColors or createInfoLineDataSet;
 * createLineDataSetWithColors and createLineDataSetWithXHighlight build their LineDataSet
 * themselves.
 */
package com.elvinex.live.finance.chart;

import android.content.Context;
import android.graphics.Matrix;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.m122.tools.VolFormatter;
import com.elvinex.live.finance.m312.data.Const312;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 图表样式设置工具类
 */
public class ChartStyler {

    // 常量
    private static final int VISIBLE_RANGE_MIN = 16;
    /**
     * MIN (16) and MAX (288) are the fewest and most x points meant to be visible;
     * applyViewPortScale divides pointCount by each to turn them into X scale limits.
     */
    private static final int VISIBLE_RANGE_MAX = 288;
    /**
     * Lower bound of the visible range set at the very end of setupChart, replacing the 16..288
     * range set earlier.
     */
    private static final int VISIBLE_RANGE_INITIAL = 10;

    /**
     * 设置图表的基本样式
     */
    public static void setupChart(Context context, CombinedChart combinedChart, DecimalFormat df,
                                   int axisWidth, int pointCount) {
        // Passes hasRightAxis as false, so the right axis is hidden and the right offset falls
        // back to 12dp.
        setupChart(context, combinedChart, false, df, axisWidth, pointCount);
    }

    /**
     * 设置图表的基本样式
     */
    public static void setupChart(Context context, CombinedChart combinedChart, boolean hasRightAxis,
                                   DecimalFormat df, int axisWidth, int pointCount) {
        // 基础配置
        combinedChart.setLoadingColor(Const312.COLOR_TEXT);
        combinedChart.setDrawBorders(false);
        combinedChart.setBorderWidth(0.6f);
        combinedChart.setBorderColor(Const312.COLOR_LINE);
        combinedChart.setDescription("");
        combinedChart.setDragEnabled(true);
        combinedChart.setScaleYEnabled(false);
        combinedChart.setNoDataText("");
        combinedChart.setNoDataTextColor(Const312.COLOR_TEXT);
        // Ties the value-label threshold to pointCount, the same count that drives the zoom limits
        // below.
        combinedChart.setMaxVisibleValueCount(pointCount);
        // This range is replaced by the later call with VISIBLE_RANGE_INITIAL and pointCount,
        // because the last call wins.
        combinedChart.setVisibleXRange(VISIBLE_RANGE_MIN, VISIBLE_RANGE_MAX);
        combinedChart.setAutoScaleMinMaxEnabled(true);
        combinedChart.setDragOffsetX(0f, 8);

        // 隐藏图例
        combinedChart.getLegend().setEnabled(false);

        // X轴设置
        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setShowLableAll(true);
        xAxis.setYOffset(8f);
        xAxis.setDrawLabelScale(true);
        xAxis.setDrawLabelScaleWidth(4);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(Const312.COLOR_TEXT);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Y轴设置
        setupAxes(combinedChart, hasRightAxis, df);

        // 其他设置
        combinedChart.setAutoScaleMinMaxEnabled(true);
        combinedChart.setDragDecelerationEnabled(true);
        combinedChart.setDragDecelerationFrictionCoef(0.75f);
        // Offsets are given in dp and converted to px: left fits the left labels, top 16, bottom
        // 24 for the X labels. The right side gets axisWidth only when a right axis is drawn,
        // otherwise 12; for example axisWidth 48 without a right axis gives 48dp left and 12dp
        // right.
        combinedChart.setViewPortOffsets(
                DensityUtils.dpToPx(context, axisWidth),
                DensityUtils.dpToPx(context, 16),
                DensityUtils.dpToPx(context, hasRightAxis ? axisWidth : 12),
                DensityUtils.dpToPx(context, 24)
        );

        // A scaleFactor of 1 starts the chart zoomed so that about 44 points fill the width.
        applyViewPortScale(combinedChart, 1, pointCount);
        combinedChart.setVisibleXRange(VISIBLE_RANGE_INITIAL, pointCount);
    }

    /**
     * 应用视图缩放设置
     */
    public static void applyViewPortScale(CombinedChart chart, int scaleFactor, int pointCount) {
        // Sets the allowed X zoom range, then zooms the touch matrix so the view starts at that
        // zoom.
        ViewPortHandler mainHandler = chart.getViewPortHandler();
        // Limits are pointCount/288 and pointCount/16; for pointCount 288 that is 1 (all 288
        // points fit) up to 18 (16 points fit).
        mainHandler.setMinMaxScaleX((float) pointCount / (float) VISIBLE_RANGE_MAX,
                (float) pointCount / (float) VISIBLE_RANGE_MIN);
        Matrix m = mainHandler.getMatrixTouch();
        // postScale multiplies the current X scale instead of setting it, so repeated calls
        // compound. For pointCount 88 and factor 1 the scale is 2, so about 44 of the 88 points
        // are visible.
        m.postScale(((float) pointCount / 44f) * scaleFactor, 1.0f);
    }

    /**
     * 设置图表布局
     */
    public static void setupChartLayout(Context context, CombinedChart chart, boolean hasRightAxis,
                                        DecimalFormat df, int axisWidth) {
        // Same dp offsets as setupChart, so the two methods lay the chart out identically.
        chart.setViewPortOffsets(
                DensityUtils.dpToPx(context, axisWidth),
                DensityUtils.dpToPx(context, 16),
                DensityUtils.dpToPx(context, hasRightAxis ? axisWidth : 12),
                DensityUtils.dpToPx(context, 24)
        );

        // Base axis setup runs first; the setupAxis calls below then override the label colors,
        // because the last call wins.
        setupAxes(chart, hasRightAxis, df);

        // With a right axis, the left labels take COLOR_TYPE1 and the right labels COLOR_TYPE2,
        // matching the first and second data set factories. Without one, the right axis is hidden.
        if (hasRightAxis) {
            setupAxis(chart, false, true, df, Const312.COLOR_TYPE1);
            setupAxis(chart, true, true, df, Const312.COLOR_TYPE2);
        } else {
            setupAxis(chart, false, true, df, Const312.COLOR_TEXT);
            setupAxis(chart, true, false, df, Const312.COLOR_TEXT);
        }
    }

    /**
     * 设置左右Y轴
     */
    public static void setupAxes(CombinedChart chart, boolean hasRightAxis, DecimalFormat df) {
        // The left axis is always shown; only the right axis depends on hasRightAxis.
        setupAxis(chart, false, true, df);
        setupAxis(chart, true, hasRightAxis, df);
    }

    /**
     * 设置单个Y轴
     */
    public static void setupAxis(CombinedChart chart, boolean isRight, boolean show, DecimalFormat df) {
        setupAxis(chart, isRight, show, df, Const312.COLOR_TEXT);
    }

    /**
     * 设置单个Y轴（带颜色）
     */
    public static void setupAxis(CombinedChart chart, boolean isRight, boolean show,
                                  DecimalFormat df, int color) {
        YAxis oyAxis = isRight ? chart.getAxisRight() : chart.getAxisLeft();
        if (show) {
            oyAxis.setDrawLabels(true);
            oyAxis.setXOffset(6f);
            oyAxis.setDrawLabelScale(true);
            oyAxis.setDrawLabelScaleWidth(4);
            // Forces exactly 8 labels spread evenly from the axis minimum to its maximum.
            oyAxis.setLabelCount(8, true);
            oyAxis.setDrawGridLines(true);
            // Dashed grid of 10-unit dashes and 10-unit gaps, with phase 0.
            oyAxis.enableGridDashedLine(10, 10, 0);
            oyAxis.setDrawAxisLine(true);
            oyAxis.setTextColor(color);
            oyAxis.setGridColor(Const312.COLOR_LINE);
            oyAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            // Each shown axis gets its own new VolFormatter wrapping the caller's df.
            oyAxis.setValueFormatter(new VolFormatter(df));
        } else {
            // Hiding only turns off labels, grid and axis line; the other axis properties keep
            // whatever values they had.
            oyAxis.setDrawLabels(false);
            oyAxis.setDrawGridLines(false);
            oyAxis.setDrawAxisLine(false);
        }
    }

    // ========== DataSet创建方法 ==========

    /**
     * 创建柱状图DataSet
     */
    public static BarDataSet createBarDataSet(List<BarEntry> entryList, String label, int colorIndex) {
        // colorIndex must be a valid index into COLOR_TYPE_S, or the array access throws. Both up
        // and down use the same color, so every bar has one color.
        return createBarDataSetWithColors(entryList, label,
                Const312.COLOR_TYPE_S[colorIndex],
                Const312.COLOR_TYPE_S[colorIndex]);
    }

    /**
     * 创建第一柱状图DataSet
     */
    public static BarDataSet createFirstBarDataSet(List<BarEntry> entryList, String label) {
        return createBarDataSetWithColors(entryList, label, Const312.COLOR_TYPE1, Const312.COLOR_TYPE1);
    }

    /**
     * 创建第二柱状图DataSet
     */
    public static BarDataSet createSecondBarDataSet(List<BarEntry> entryList, String label) {
        return createBarDataSetWithColors(entryList, label, Const312.COLOR_TYPE2, Const312.COLOR_TYPE2);
    }

    /**
     * Shared bar setup: 10% space between bars, highlight on with info, and separate colors for up
     * and down bars.
     */
    public static BarDataSet createBarDataSetWithColors(List<BarEntry> entryList, String label,
                                                         int colorUp, int colorDown) {
        BarDataSet barDataSet = new BarDataSet(entryList, label);
        barDataSet.setBarSpacePercent(10.0f);
        barDataSet.setHighlightEnabled(true);
        barDataSet.setHighlightInfo(true);
        barDataSet.setHighLightColor(Const312.COLOR_HIGHlIGHT);
        barDataSet.setColorUp(colorUp);
        barDataSet.setColorDown(colorDown);
        return barDataSet;
    }

    /**
     * 创建折线图DataSet
     */
    public static LineDataSet createLineDataSet(List<Entry> entryList, String label, int colorIndex) {
        // The same index rule as createBarDataSet applies to COLOR_TYPE_S.
        return createInfoLineDataSet(entryList, label, Const312.COLOR_TYPE_S[colorIndex]);
    }

    /**
     * 创建第一折线图DataSet
     */
    public static LineDataSet createFirstLineDataSet(List<Entry> entryList, String label) {
        return createInfoLineDataSet(entryList, label, Const312.COLOR_TYPE1);
    }

    /**
     * 创建第二折线图DataSet
     */
    public static LineDataSet createSecondLineDataSet(List<Entry> entryList, String label) {
        return createInfoLineDataSet(entryList, label, Const312.COLOR_TYPE2);
    }

    /**
     * Single-color, circle-free 0.8 line that draws only a vertical highlight line and uses
     * setHighlightInfo. The two factories below use setHighlightXVals instead.
     */
    public static LineDataSet createInfoLineDataSet(List<Entry> entryList, String label, int color) {
        LineDataSet lineDataSet = new LineDataSet(entryList, label);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setHighlightInfo(true);
        lineDataSet.setHighLightColor(Const312.COLOR_HIGHlIGHT);
        lineDataSet.setColor(color);
        lineDataSet.setLineWidth(0.8f);
        lineDataSet.setDrawCircles(false);
        return lineDataSet;
    }

    /**
     * 创建带颜色列表的折线图DataSet
     */
    public static LineDataSet createLineDataSetWithColors(List<Entry> entryList, String label,
                                                           List<Integer> colors) {
        // Differs from createInfoLineDataSet in two ways: it takes a list of colors, and it uses
        // setHighlightXVals in place of setHighlightInfo.
        LineDataSet lineDataSet = new LineDataSet(entryList, label);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setHighlightXVals(true);
        lineDataSet.setHighLightColor(Const312.COLOR_HIGHlIGHT);
        lineDataSet.setColors(colors);
        lineDataSet.setLineWidth(0.8f);
        lineDataSet.setDrawCircles(false);
        return lineDataSet;
    }

    /**
     * 创建支持X轴高亮的折线图DataSet
     */
    public static LineDataSet createLineDataSetWithXHighlight(List<Entry> entryList, String label, int color) {
        // Same settings as createLineDataSetWithColors, but with one color instead of a list.
        LineDataSet lineDataSet = new LineDataSet(entryList, label);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setHighlightXVals(true);
        lineDataSet.setHighLightColor(Const312.COLOR_HIGHlIGHT);
        lineDataSet.setColor(color);
        lineDataSet.setLineWidth(0.8f);
        lineDataSet.setDrawCircles(false);
        return lineDataSet;
    }
}
