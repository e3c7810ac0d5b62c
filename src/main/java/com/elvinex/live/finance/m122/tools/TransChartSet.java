/*
 * Builds and styles the charting library's candle, bar, scatter and line data sets for a price
 * chart, taking colors, chart type and time-chart mode from ChartSettings and AppSettings.
 * setMasterData puts a candle set and a list of line sets, plus optional scatter sets, into a
 * CombinedData and assigns it to the chart. The other methods each return one configured data set
 * for callers to combine themselves. Many overloads only fill in defaults and delegate, and most
 * line variants end in the seven-argument setLine. The class keeps no state, and every method is
 * static.
 */
package com.elvinex.live.finance.m122.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m122.fragment.DrawKLineF;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.m152.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class TransChartSet {


    /**
     * 设置蜡烛图
     */
    public static void setMasterData(Context context, CombinedChart chart, boolean priceClose, ArrayList<ILineDataSet> lineDataSets, ArrayList<String> xVals, ArrayList<CandleEntry> yVals1, ILineDataSet masterLine, ArrayList<CandleEntry> yVals5) {
        // Passes null formatter strings, so the candle set gets no extra value-label styling from
        // the fuller overload.
        setMasterData(context, chart, priceClose, lineDataSets, xVals, yVals1, masterLine, yVals5, null);
    }

    public static void setMasterData(Context context, CombinedChart chart, boolean priceClose, ArrayList<ILineDataSet> lineDataSets, ArrayList<String> xVals, ArrayList<CandleEntry> yVals1, ILineDataSet masterLine, ArrayList<CandleEntry> yVals5, List<String> valueFormatterStrs) {
        // Passes a null scatter list, so the combined data never includes ScatterData from this
        // path.
        setMasterData(context, chart, priceClose, lineDataSets, null, xVals, yVals1, masterLine, yVals5, valueFormatterStrs);
    }

    /**
     * With priceClose true, masterLine is always appended to lineDataSets (a caller's list is
     * changed in place), and the candles come from yVals5 via setCandleDataClose, which gives them
     * color 0. With priceClose false, masterLine is added only when the caller passed null. A
     * non-null list is used exactly as given, and candles come from yVals1 styled by chart type.
     */
    public static void setMasterData(Context context, CombinedChart chart, boolean priceClose, ArrayList<ILineDataSet> lineDataSets, ArrayList<IScatterDataSet> scatterDataSet, ArrayList<String> xVals, ArrayList<CandleEntry> yVals1, ILineDataSet masterLine, ArrayList<CandleEntry> yVals5, List<String> valueFormatterStrs) {
        CombinedData data = new CombinedData(xVals);
        CandleDataSet set1;
        if (priceClose) {
            if (lineDataSets == null) {
                lineDataSets = new ArrayList<>();
            }
            lineDataSets.add(masterLine);
            set1 = setCandleDataClose(context, yVals5);
        } else {
            if (lineDataSets == null) {
                lineDataSets = new ArrayList<>();
                lineDataSets.add(masterLine);
            }
            set1 = setCandleData(context, yVals1);
        }
        // Label styling applies only for a non-empty list: text size 9, the panel text color, and
        // up/down label colors taken from entries 0 and 1 of parameter color group 3.
        if (valueFormatterStrs != null && valueFormatterStrs.size() > 0) {
            set1.setValueFormatterStrs(valueFormatterStrs);
            set1.setDrawMaxMinValues(true);
            set1.setDrawValues(true);
            set1.setValueTextSize(9f);
            set1.setValueTextColor(ChartSettings.getPanelTextColor(context));
            set1.setColorUp(Color.parseColor(ChartSettings.getParamColorByIndex(context, 3, 0)));
            set1.setColorDown(Color.parseColor(ChartSettings.getParamColorByIndex(context, 3, 1)));
        }

        // Each setData call stores one kind of data in the CombinedData, so the candle, line and
        // scatter parts sit side by side under the same xVals labels.
        data.setData(new CandleData(xVals, set1));
        data.setData(new LineData(xVals, lineDataSets));

        // Scatter data is skipped for null or empty lists, leaving the chart with candles and
        // lines only.
        if (scatterDataSet != null && scatterDataSet.size() > 0) {
            data.setData(new ScatterData(xVals, scatterDataSet));
        }
        chart.setData(data);
    }

    /**
     * Same styling as the two-argument setCandleData, plus formatter lists, drawn values at text
     * size 8, and a chart-type 2 branch. That branch sets color 0 and turns highlighting off, so
     * the candles are invisible. Type 0 shows candle-bar style 1 with shadow width 1 and the bar
     * color as neutral. Type 3 uses bar space 0.2 with style 2, and any other type uses style 0.
     * The last two both take down/up colors, and neutral equals up.
     */
    public static CandleDataSet setCandleData(Context context, ArrayList<CandleEntry> yValsMain, List<String> valueFormatterStrs, List<Float> valueFormatterStrsLine, List<Integer> valueFormatterStrsState) {
        CandleDataSet set1 = new CandleDataSet(yValsMain, "KLine");
        set1.setValueFormatterStrs(valueFormatterStrs);
        set1.setValueFormatterStrsLine(valueFormatterStrsLine);
        set1.setValueFormatterStrsState(valueFormatterStrsState);
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setValueDF(DrawKLineF.decimalPlaces);

        set1.setValueTextSize(8f);
        set1.setDrawValues(true);
        set1.setDrawMaxMinValues(true);
        set1.setValueTextColor(ChartSettings.getPanelTextColor(context));

        set1.setColorUp(Color.parseColor(ChartSettings.getUpColor(context)));
        set1.setColorDown(Color.parseColor(ChartSettings.getDownColor(context)));

        if (ChartSettings.getChartType(context) == 2) {
            set1.setColor(0);
            set1.setHighlightEnabled(false);
            set1.setDrawVerticalHighlightIndicator(false);
            set1.setDrawHorizontalHighlightIndicator(false);
        } else if (ChartSettings.getChartType(context) == 0) {
            set1.setShowCandleBar(1);
            set1.setShadowWidth(1);
            set1.setNeutralColor(Color.parseColor(ChartSettings.getBarColor(context)));
        } else {
            if (ChartSettings.getChartType(context) == 3) {
                set1.setBarSpace(0.2f);
                set1.setShowCandleBar(2);
            } else {
                set1.setShowCandleBar(0);
            }
            set1.setDecreasingColor(Color.parseColor(ChartSettings.getDownColor(context)));
            set1.setIncreasingColor(Color.parseColor(ChartSettings.getUpColor(context)));
            set1.setNeutralColor(Color.parseColor(ChartSettings.getUpColor(context)));
        }
        return set1;
    }

    /**
     * Has no type-2 branch, so type 2 falls into the final else and draws style 0 with up/down
     * colors. It calls setShadowColorSameAsCandle(true), which the formatter-list overload does
     * not. Neutral candles (open equal to close) use the up color in that branch.
     */
    public static CandleDataSet setCandleData(Context context, ArrayList<CandleEntry> yValsMain) {
        CandleDataSet set1 = new CandleDataSet(yValsMain, "KLine");
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setValueDF(DrawKLineF.decimalPlaces);
        set1.setDrawMaxMinValues(true);
        set1.setValueTextColor(ChartSettings.getPanelTextColor(context));

        if (ChartSettings.getChartType(context) == 0) {
            set1.setShowCandleBar(1);
            set1.setShadowWidth(1);
            set1.setNeutralColor(Color.parseColor(ChartSettings.getBarColor(context)));
        } else {
            if (ChartSettings.getChartType(context) == 3) {
                set1.setBarSpace(0.2f);
                set1.setShowCandleBar(2);
            } else {
                set1.setShowCandleBar(0);
            }
            set1.setDecreasingColor(Color.parseColor(ChartSettings.getDownColor(context)));
            set1.setIncreasingColor(Color.parseColor(ChartSettings.getUpColor(context)));
            set1.setNeutralColor(Color.parseColor(ChartSettings.getUpColor(context)));
        }
        set1.setShadowColorSameAsCandle(true);
        return set1;
    }


    //设置k线图为透明
    public static CandleDataSet setCandleDataTransparent(List<CandleEntry> yValsMain) {
        CandleDataSet set1 = new CandleDataSet(yValsMain, "KLine");
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        set1.setDecreasingPaintStyle(Paint.Style.STROKE);
        set1.setIncreasingPaintStyle(Paint.Style.STROKE);

        set1.setIncreasingColor(0);
        set1.setDecreasingColor(0);
        set1.setNeutralColor(0);


        set1.setShadowColorSameAsCandle(true);
        return set1;
    }

    /**
     * Keeps the transparent candle look of the one-argument variant but adds value labels from
     * valueFormatterStrs at size 9. The labels use the panel text color and group-3 parameter
     * colors.
     */
    public static CandleDataSet setCandleDataTransparent(Context context, List<CandleEntry> yValsMain, List<String> valueFormatterStrs) {
        CandleDataSet set1 = new CandleDataSet(yValsMain, "KLine");

        set1.setValueTextColor(ChartSettings.getPanelTextColor(context));
        set1.setColorUp(Color.parseColor(ChartSettings.getParamColorByIndex(context, 3, 0)));
        set1.setColorDown(Color.parseColor(ChartSettings.getParamColorByIndex(context, 3, 1)));
        set1.setValueFormatterStrs(valueFormatterStrs);
        set1.setDrawValues(true);
        set1.setValueTextSize(9f);
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        set1.setDecreasingPaintStyle(Paint.Style.STROKE);
        set1.setIncreasingPaintStyle(Paint.Style.STROKE);

        set1.setIncreasingColor(0);
        set1.setDecreasingColor(0);
        set1.setNeutralColor(0);


        set1.setShadowColorSameAsCandle(true);
        return set1;
    }


    /**
     * Unlike the other transparent variants, it sets no stroke style and no zero colors. The
     * caller's colors list and the up/down ints decide how candles and labels are colored.
     */
    public static CandleDataSet setCandleDataTransparent(Context context, List<CandleEntry> yValsMain, List<Integer> colors, List<String> valueFormatterStrs, int up, int down) {
        CandleDataSet set1 = new CandleDataSet(yValsMain, "KLine");

        set1.setColorUp(up);
        set1.setColorDown(down);
        set1.setValueFormatterStrs(valueFormatterStrs);
        set1.setDrawValues(true);
        set1.setValueTextSize(9f);
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        set1.setColors(colors);

        set1.setValueTextColor(ChartSettings.getPanelTextColor(context));


        set1.setShadowColorSameAsCandle(true);
        return set1;
    }

    /**
     * Colors come straight from the caller as ints, with no Context. Neutral candles take the up
     * color, and shadows match each candle.
     */
    public static CandleDataSet setCandleData(List<CandleEntry> yValsMain, int up, int down) {
        CandleDataSet set1 = new CandleDataSet(yValsMain, "KLine");
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);


        set1.setDecreasingColor(down);
        set1.setIncreasingColor(up);
        set1.setNeutralColor(up);


        set1.setShadowColorSameAsCandle(true);
        return set1;
    }

    //设置副图
    public static BarDataSet setBar(Context context, ArrayList<BarEntry> yVals) {
        BarDataSet set1 = new BarDataSet(yVals, "macdB");
        set1.setBarSpacePercent(32);
        set1.setHighlightEnabled(false);
        set1.setColorUp(Color.parseColor(ChartSettings.getUpColor(context)));
        set1.setColorDown(Color.parseColor(ChartSettings.getDownColor(context)));
        return set1;
    }

    /**
     * Bar colors come from the caller's list, one per bar in order, and spacing is 16 percent.
     * Highlighting and highlight info are both off, though a highlight color is still set.
     */
    public static BarDataSet setBar(Context context, ArrayList<BarEntry> yVals, ArrayList<Integer> colors) {
        BarDataSet set1 = new BarDataSet(yVals, "volume");
        set1.setBarSpacePercent(16);
        set1.setHighlightEnabled(false);
        set1.setHighlightInfo(false);
        set1.setHighLightColor(ChartSettings.getPanelLineColor(context));
        set1.setColors(colors);
        return set1;
    }

    /**
     * Points are small circles of size 4 with no value text. Point colors come from
     * mShapeRenderer, and up/down colors are passed through.
     */
    public static ScatterDataSet setScatter(List<Entry> yVals, List<Integer> mShapeRenderer, int up, int down) {
        ScatterDataSet set1 = new ScatterDataSet(yVals, "scatter");
        set1.setDrawValues(false);
        set1.setHighlightEnabled(false);
        set1.setColorUp(up);
        set1.setColorDown(down);
        set1.setColors(mShapeRenderer);

        set1.setScatterShapeSize(4);
        set1.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        return set1;
    }

    /**
     * Value text is drawn only when msg is non-empty. Each point's label is msg at the entry's x
     * index, and label colors match the point colors. The formatter returns "" for indexes past
     * the end; for example, with msg of size 3, an entry at x index 5 gets an empty label.
     */
    public static ScatterDataSet setScatter(List<Entry> yVals, List<Integer> mShapeRenderer, final List<String> msg) {
        ScatterDataSet set1 = new ScatterDataSet(yVals, "scatter");
        boolean tag = false;
        if (msg != null && msg.size() > 0) {
            tag = true;
        }
        set1.setDrawValues(tag);
        set1.setValueTextColors(mShapeRenderer);
        set1.setValueTextSize(9f);
        set1.setHighlightEnabled(false);
        set1.setColors(mShapeRenderer);

        set1.setScatterShapeSize(4);
        set1.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        if (tag) {

            set1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // The local tag hides the outer boolean and holds only the label text.
                    String tag = "";
                    if (msg.size() > entry.getXIndex()) {
                        tag = msg.get(entry.getXIndex());
                    }
                    return tag;
                }
            });
        }
        return set1;
    }


    /**
     * Color 0 with null colors and fill 0 takes setLine's single-color branch. The result is an
     * invisible line that still has vertical and horizontal highlight indicators.
     */
    public static LineDataSet setLineTrueTransparent(Context context, List<Entry> yVals1) {
        return setLine(context, yVals1, true, true, 0, null, 0);
    }

    /**
     * The one flag drives both highlighting and the horizontal indicator.
     */
    public static LineDataSet setLine(Context context, List<Entry> yVals1, boolean isHighlightEnabled, int color, List<Integer> colors, int fill) {
        return setLine(context, yVals1, isHighlightEnabled, isHighlightEnabled, color, colors, fill);
    }

    /**
     * Highlighting and both indicators are always on here.
     */
    public static LineDataSet setLine(Context context, List<Entry> yVals1, int color, List<Integer> colors, int fill) {
        return setLine(context, yVals1, true, true, color, colors, fill);
    }

    /**
     * Same delegation as the six-argument setLine.
     */
    public static LineDataSet setLineT(Context context, List<Entry> yVals1, boolean isHighlightEnabled, int color, List<Integer> colors, int fill) {
        return setLine(context, yVals1, isHighlightEnabled, isHighlightEnabled, color, colors, fill);
    }

    /**
     * Same delegation as the five-argument setLine.
     */
    public static LineDataSet setLineT(Context context, List<Entry> yVals1, int color, List<Integer> colors, int fill) {
        return setLine(context, yVals1, true, true, color, colors, fill);
    }

    /**
     * Highlighting is always off, so no indicators or value text color are set.
     */
    public static LineDataSet setLineF(Context context, List<Entry> yVals1, int color, List<Integer> colors, int fill) {
        return setLine(context, yVals1, false, false, color, colors, fill);
    }

    //返回一个带阴影没有瞄点线
    public static LineDataSet setLineTime(Context context, List<Entry> yVals2, int mTXLen) {
        LineDataSet set1 = new LineDataSet(yVals2, "lineTime");

        set1.setHighlightEnabled(true);
        set1.setDrawVerticalHighlightIndicator(true);
        set1.setDrawHorizontalHighlightIndicator(true);
        String color = ChartSettings.getTimeLineColor(context);
        set1.setValueTextColor(ChartSettings.getPanelTextColor(context));
        set1.setHighLightColor(ChartSettings.getPanelLineColor(context));
        int colorOne = Color.parseColor(color);
        set1.setLineWidth(0.8f);
        set1.setDrawCircles(false);
        // The fill size max is set from mTXLen in both branches.
        set1.setFillSizeMax(mTXLen);

        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        if (Build.VERSION.SDK_INT >= 18 && AppSettings.getPriceTimeChartMode(context) == 0) {
            set1.setColor(colorOne);
            String colorTwo = color.substring(color.length() - 6);
            int[] colorList = new int[]{Color.parseColor("#36" + colorTwo), Color.parseColor("#00" + colorTwo)};
            GradientDrawable mFillDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorList);
            int cw = ScreenUtils.getScreenWidth(context);
            // Screen width and height minus 200 are passed through dpToPx to size the gradient
            // drawable.
            int ch = ScreenUtils.getScreenHeight(context) - 200;

            mFillDrawable.setSize(DensityUtils.dpToPx(context, cw), DensityUtils.dpToPx(context, ch));
            set1.setDrawFilled(true);
            set1.setFillDrawable(mFillDrawable);
        } else {
            // Otherwise, each point gets its own color: the first mTXLen points use the line color
            // and the rest are 0. For example, 240 points with mTXLen 100 give 100 colored and 140
            // transparent. If mTXLen exceeds the point count, the list is simply longer than the
            // data.
            int all = yVals2.size();
            int start = mTXLen;
            List<Integer> colors = new ArrayList<Integer>();
            for (int i = 0; i < start; i++) {
                colors.add(colorOne);
            }
            for (int i = start; i < all; i++) {
                colors.add(0);
            }
            set1.setColors(colors);
        }

        return set1;
    }

    //返回一个带阴影没有瞄点线
    public static LineDataSet setLineTime(Context context, List<Entry> yVals2, int mTXLen, int[] pointInterrupt) {
        LineDataSet set1 = new LineDataSet(yVals2, "lineTime");

        set1.setHighlightEnabled(true);
        set1.setDrawVerticalHighlightIndicator(true);
        set1.setDrawHorizontalHighlightIndicator(true);
        String color = ChartSettings.getTimeLineColor(context);
        set1.setValueTextColor(ChartSettings.getPanelTextColor(context));
        set1.setHighLightColor(ChartSettings.getPanelLineColor(context));
        int colorOne = Color.parseColor(color);
        set1.setLineWidth(0.8f);
        set1.setDrawCircles(false);
        set1.setFillSizeMax(mTXLen);

        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        set1.setDrawPointInterrupt(pointInterrupt);
        if (Build.VERSION.SDK_INT >= 18 && AppSettings.getPriceTimeChartMode(context) == 0) {
            set1.setColor(colorOne);
            String colorTwo = color.substring(color.length() - 6);
            int[] colorList = new int[]{Color.parseColor("#36" + colorTwo), Color.parseColor("#00" + colorTwo)};
            GradientDrawable mFillDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorList);
            int cw = ScreenUtils.getScreenWidth(context);
            int ch = ScreenUtils.getScreenHeight(context) - 200;

            mFillDrawable.setSize(DensityUtils.dpToPx(context, cw), DensityUtils.dpToPx(context, ch));
            set1.setDrawFilled(true);
            set1.setFillDrawable(mFillDrawable);
        } else {
            int all = yVals2.size();
            int start = mTXLen;
            List<Integer> colors = new ArrayList<Integer>();
            for (int i = 0; i < start; i++) {
                colors.add(colorOne);
            }
            for (int i = start; i < all; i++) {
                colors.add(0);
            }
            set1.setColors(colors);
        }
        return set1;
    }

    /**
     * The color list has endFill entries: startFill in the given color and the rest 0. endFill is
     * not checked against the size of convert. This variant uses a bezier curve and interrupt
     * points, but sets no fill size.
     */
    public static LineDataSet setLineTime(int color, List<Entry> convert, int startFill, int endFill, int[] pointInterrupts) {

        LineDataSet set1 = new LineDataSet(convert, "lineTime");
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setLineWidth(0.8f);
        set1.setDrawCircles(false);
        List<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i < startFill; i++) {
            colors.add(color);
        }
        for (int i = startFill; i < endFill; i++) {
            colors.add(0);
        }
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setDrawPointInterrupt(pointInterrupts);
        set1.setColors(colors);
        return set1;
    }

    /**
     * 设置时间分时 线段
     *
     * @param color     : 线颜色
     * @param convert   ： 数据
     * @param startFill ： 使用线颜色的点数
     * @param endFill   ：  总长度, startFill 之后的点为透明
     */
    public static LineDataSet setLineTime(int color, List<Entry> convert, int startFill, int endFill) {
        LineDataSet set1 = new LineDataSet(convert, "lineTime");
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setLineWidth(0.8f);
        set1.setDrawCircles(false);
        List<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i < startFill; i++) {
            colors.add(color);
        }
        for (int i = startFill; i < endFill; i++) {
            colors.add(0);
        }
        set1.setColors(colors);
        set1.setFillSizeMax(startFill);
        return set1;
    }


    /**
     * The label is "line" followed by the color int, so lines of the same color share a label. The
     * value text color is set only when highlighting is on, while the highlight color is always
     * set.
     */
    public static LineDataSet setLine(Context context, List<Entry> yVals1, boolean isHighlightEnabled, boolean isDrawHorizontal, int color, List<Integer> colors, int fill) {

        LineDataSet set = new LineDataSet(yVals1, "line" + color);
        if (isHighlightEnabled) {
            set.setHighlightEnabled(true);
            set.setDrawVerticalHighlightIndicator(true);
            set.setDrawHorizontalHighlightIndicator(isDrawHorizontal);
            set.setValueTextColor(ChartSettings.getPanelTextColor(context));
        } else {
            set.setHighlightEnabled(false);
            set.setDrawVerticalHighlightIndicator(false);
            set.setDrawHorizontalHighlightIndicator(false);
        }
        set.setHighLightColor(ChartSettings.getPanelLineColor(context));
        // The per-point colors list and setFillSizeMin(fill) are used only when fill is positive
        // and colors is non-empty. Otherwise the single color applies, so a colors list with fill
        // 0 is ignored.
        if (fill > 0 && colors != null && colors.size() != 0) {
            set.setColors(colors);
            set.setFillSizeMin(fill);
        } else {
            set.setColor(color);
        }
        set.setLineWidth(0.8f);
        set.setDrawCircles(false);
        return set;
    }

    /**
     * 返回一条折线
     */
    public static LineDataSet setCloseLine(Context context, List<Entry> yVals1) {
        LineDataSet set1 = new LineDataSet(yVals1, "close_line");
        set1.setHighLightColor(ChartSettings.getPanelLineColor(context));
        set1.setColor(Color.parseColor(ChartSettings.getCloseColor(context)));
        set1.setLineWidth(0.8f);
        set1.setDrawCircles(false);
        return set1;
    }

    /**
     * 返回一个透明蜡烛图
     */
    public static CandleDataSet setCandleDataClose(Context context, ArrayList<CandleEntry> yVals5) {
        CandleDataSet set1 = new CandleDataSet(yVals5, "KLine");
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setHighLightColor(ChartSettings.getPanelLineColor(context));
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        set1.setValueDF(DrawKLineF.decimalPlaces);
        set1.setDrawMaxMinValues(true);
        set1.setValueTextColor(ChartSettings.getPanelTextColor(context));
        set1.setColor(0);
        set1.setShadowColorSameAsCandle(true);
        return set1;
    }
}
