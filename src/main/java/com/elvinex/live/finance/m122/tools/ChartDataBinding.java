/*
 * Turns lists of KLineBean bars and precomputed indicator arrays into MPAndroidChart data objects:
 * an intraday price line with an optional average line, its volume bars, and the main-chart
 * overlays and sub-chart panels for the kline view. The public set*Data methods build Entry,
 * BarEntry and CandleEntry lists indexed by bar position. They pass these to the shared dataset
 * factories further down, which read colours, parameters and chart type from ChartSettings on
 * every call. Main-chart overlays all end in setMasterData, which chooses between flat close-price
 * candles with a close line and real candles with a transparent mid-price line, depending on
 * ChartSettings.getChartType. Many indicators have a warm-up prefix of N points with no valid
 * value; those points get a placeholder value and are drawn transparent by passing N as the
 * fillsize of setLine. The class has no fields and every method is static, so results depend only
 * on the arguments and the current settings.
 */
package com.elvinex.live.finance.m122.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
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
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m122.bean.KLineBean;
import com.elvinex.live.finance.m122.fragment.DrawKLineF;
import com.elvinex.live.finance.index.model.IndicatorConfig;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.m152.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless set of static builders; each call allocates fresh entry lists and datasets, so
 * returned objects are not shared between calls.
 */
public class ChartDataBinding {


    /**
     * Builds the intraday price line with no break points. The close series is stretched to cover
     * every x label, so the chart keeps a full-width axis even when only part of the session has
     * traded.
     */
    public static LineData setTimeData(Context context, List<KLineBean> dataList,
                                       ArrayList<String> xValues, String openPrice, List<Float> markValues) {

        // A null or empty list returns null, so callers must handle the missing LineData.
        if (dataList == null || dataList.size() == 0) {
            return null;
        }

        // yValues holds the close series and mValues the optional average series; both are indexed
        // by x position.
        List<Entry> yValues = new ArrayList<>();
        List<Entry> mValues = new ArrayList<>();

        // The first close is only a fallback base; a parseable openPrice replaces it just below.
        float baseValue = dataList.get(0).close;//第一个点是昨日收盘价
        // Float.valueOf throws on a null or unparseable openPrice; the empty catch then leaves the
        // first close as the base value.
        try {
            baseValue = Float.valueOf(openPrice).floatValue();
        } catch (Exception e) {
        }

        int size = dataList.size();
        int xSize = xValues.size();
        // Bars beyond the number of x labels are dropped so no entry has an x index without a
        // label. For example, 250 bars and 241 labels keep bars 0..240.
        if (size > xSize) {
            size = xSize;
        }
        //填充数据
        for (int i = 0; i < size; i++) {
            yValues.add(new Entry(dataList.get(i).close, i));
        }
        // xValues must not be empty here, because size would be 0 and get(-1) would throw
        // IndexOutOfBoundsException.
        float lastValue = dataList.get(size - 1).close;
        // Pads the rest of the axis with the last close. For example, 3 bars and 5 labels give
        // entries at x 0..2 from the bars and x 3 and 4 repeating close[2]; setLineTime hides the
        // padded part by colour in its per-point colour mode.
        for (int i = size; i < xSize; i++) {
            yValues.add(new Entry(lastValue, i));
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        LineDataSet dataSet1 = setLineTime(context, yValues, size);

        dataSets.add(dataSet1);

        // The average line is added only when markValues has entries, and it is padded to the full
        // axis with its own last value, in the same way as the close series.
        if (markValues != null && markValues.size() > 0) {
            int msize = markValues.size();
            for (int ii = 0; ii < msize; ii++) {
                mValues.add(new Entry(markValues.get(ii), ii));
            }
            float mlastValue = markValues.get(msize - 1);
            for (int ii = msize; ii < xSize; ii++) {
                mValues.add(new Entry(mlastValue, ii));
            }

            // Color.parseColor throws IllegalArgumentException if the configured average colour is
            // not a valid colour string.
            int markcolor = Color.parseColor(ChartSettings.getTimeLineAvgColor(context));
            // fillsize is msize and size is the number of real bars, so the first msize points get
            // the average colour. Any x index from msize up to size gets colour 0.
            LineDataSet dataSet2 = setLineTime(markcolor, mValues, msize, size);
            dataSets.add(dataSet2);
        }

        // The LineData carries every x label, including those past the last real bar, so the x
        // axis spans the whole session.
        LineData lineData = new LineData(xValues, dataSets);//填充数据
        // 设置中间值
        lineData.setmCenterValue(baseValue);
        return lineData;
    }

    /**
     * @param pointInterrupt 断点
     */
    public static LineData setTimeData(Context context, List<KLineBean> dataList,
                                       ArrayList<String> xValues, String openPrice, int[] pointInterrupt, List<Float> markValues) {

        // Same null-or-empty guard as the overload above. This overload also forwards
        // pointInterrupt to both datasets.
        if (dataList == null || dataList.size() == 0) {
            return null;
        }

        List<Entry> yValues = new ArrayList<>();
        List<Entry> mValues = new ArrayList<>();

        // The base value here is the open of the first bar, not its close, and no openPrice
        // parsing happens in this overload.
        float baseValue = dataList.get(0).open;//0,1  昨日收盘价

        int size = dataList.size();
        int xSize = xValues.size();
        // Clamps the bar count to the label count, as in the other overload.
        if (size > xSize) {
            size = xSize;
        }
        //填充数据
        for (int i = 0; i < size; i++) {
            yValues.add(new Entry(dataList.get(i).close, i));
        }
        // Padding runs only when labels outnumber bars. With an empty xValues, size is 0 and this
        // guard skips get(size - 1), so that read cannot throw here.
        if (xSize > size) {
            float lastValue = dataList.get(size - 1).close;
            for (int i = size; i < xSize; i++) {
                yValues.add(new Entry(lastValue, i));
            }
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        // The pointInterrupt array goes to setDrawPointInterrupt inside setLineTime; this method
        // does not read it.
        LineDataSet dataSet1 = setLineTime(context, yValues, size, pointInterrupt);
        dataSets.add(dataSet1);

        // Optional average line, built and padded with its last value exactly like the close
        // series.
        if (markValues != null && markValues.size() > 0) {
            int msize = markValues.size();
            for (int ii = 0; ii < msize; ii++) {
                mValues.add(new Entry(markValues.get(ii), ii));
            }
            float mlastValue = markValues.get(msize - 1);
            for (int ii = msize; ii < xSize; ii++) {
                mValues.add(new Entry(mlastValue, ii));
            }

            int markcolor = Color.parseColor(ChartSettings.getTimeLineAvgColor(context));
            // Uses the five-argument setLineTime, which also applies the break points to the
            // average line.
            LineDataSet dataSet2 = setLineTime(markcolor, mValues, msize, size, pointInterrupt);
            dataSets.add(dataSet2);
        }
        LineData lineData = new LineData(xValues, dataSets);//填充数据
        // 设置中间值
        lineData.setmCenterValue(baseValue);
        return lineData;
    }

    /**
     * Builds the intraday volume bars. Each bar is coloured by comparing its close with the
     * previous close; the first bar is compared with openPrice, or with its own close when
     * openPrice is empty or unparseable.
     */
    public static BarData setTimeVolumeData(Context context, List<KLineBean> dataList,
                                            ArrayList<String> xValues, String openPrice) {

        // A null or empty list returns null.
        if (dataList == null || dataList.size() == 0) {
            return null;
        }

        ArrayList<BarEntry> mValues = new ArrayList<>();
        ArrayList<Integer> mColors = new ArrayList<>();

        float baseValue = dataList.get(0).close;//第一个点是昨日收盘价
        // TextUtils.isEmpty avoids parsing a null or empty openPrice. Any other parse failure is
        // swallowed and keeps the first close as the base.
        if (!TextUtils.isEmpty(openPrice)) {
            try {
                baseValue = Float.valueOf(openPrice).floatValue();
            } catch (Exception e) {
            }
        }

        int size = dataList.size();
        int xSize = xValues.size();
        // Clamps to the label count so every bar has an x label.
        if (size > xSize) {
            size = xSize;
        }
        //填充数据
        for (int i = 0; i < size; i++) {
            // The volume is cast to int, so any fractional part is dropped before it becomes the
            // bar height.
            mValues.add(new BarEntry((int) dataList.get(i).vol, i));
            //收盘价不低于前一收盘价
            if (dataList.get(i).close >= baseValue) {
                mColors.add(Color.parseColor(ChartSettings.getUpColor(context)));
            } else {//收盘价低于前一收盘价
                mColors.add(Color.parseColor(ChartSettings.getDownColor(context)));
            }
            // The comparison base rolls forward, so each later bar is compared with the bar before
            // it rather than with openPrice.
            baseValue = dataList.get(i).close;
        }

        // Pads to the full axis with zero-height bars whose colour is 0, keeping the bar and
        // colour lists the same length.
        for (int i = size; i < xSize; i++) {
            mValues.add(new BarEntry(0, i));
            mColors.add(0);
        }

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();

        // setBar picks the bar spacing from the entry count, and that count includes the padded
        // empty bars.
        BarDataSet dataSet = setBar(context, mValues, mColors);

        dataSets.add(dataSet);
        BarData barData = new BarData(xValues, dataSets);//填充数据
        return barData;
    }

    /**
     * Builds the moving-average overlay. In time mode no lines are built, and setMasterData
     * supplies the default series.
     */
    public static CombinedData setMaData(Context context, boolean isTimeValue, List<KLineBean> dataList,
                                         float[][] values, ArrayList<String> xValues, ArrayList<CandleEntry> candleDataValues) {

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        if (!isTimeValue) {
            // Non-time mode needs a non-empty dataList, because get(0) supplies the warm-up fill
            // value.
            float fillValue = dataList.get(0).close;//第一个点是昨日收盘价
            int size = dataList.size();
            int count = values.length;

            // Each row of values is one average line; its warm-up length is parameter j of
            // settings slot 0, capped at the bar count.
            for (int j = 0; j < count; j++) {
                List<Entry> dValues = new ArrayList<>();
                // For example, size 100 with parameter 5 fills x 0..4 with the first close and
                // takes x 5..99 from values[j]; setLine then draws those first 5 points
                // transparent.
                int length = Math.min(size, ChartSettings.getParamValue(context, 0, j));
                for (int k = 0; k < length; k++) {
                    dValues.add(new Entry(fillValue, k));
                }
                // Stops at the shorter of the bar count and the row length. If the row is no
                // longer than the warm-up, only the placeholder points exist.
                int tt = Math.min(size, values[j].length);
                for (int i = length; i < tt; i++) {
                    dValues.add(new Entry(values[j][i], i));
                }

                int curColor = Color.parseColor(ChartSettings.getParamColorByIndex(context, 0, j));
                // Only the first line (j == 0) gets highlighting with a horizontal indicator; the
                // other lines have highlighting off.
                dataSets.add(setLine(context, curColor, dValues, j == 0, j == 0, length));
            }

        }

        return setMasterData(context, isTimeValue, dataList, dataSets, xValues, candleDataValues);
    }

    /**
     * Builds the band overlay from settings slot 1. Unlike the moving averages, every band uses
     * one shared warm-up length, taken from parameter 0.
     */
    public static CombinedData setBollData(Context context, boolean isTimeValue, List<KLineBean> dataList,
                                           float[][] values, ArrayList<String> xValues, ArrayList<CandleEntry> candleDataValues) {

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        if (!isTimeValue) {
            int size = dataList.size();
            float fillValue = dataList.get(0).close;//第一个点是昨日收盘价
            // One warm-up length for all rows keeps the upper, middle and lower bands starting at
            // the same x index.
            int length = Math.min(size, ChartSettings.getParamValue(context, 1, 0));
            int count = values.length;

            for (int j = 0; j < count; j++) {
                List<Entry> dValues = new ArrayList<>();
                for (int k = 0; k < length; k++) {
                    dValues.add(new Entry(fillValue, k));
                }
                // Each band takes real values from the end of the warm-up up to the shorter of its
                // row length and the bar count.
                int tt = Math.min(size, values[j].length);
                for (int i = length; i < tt; i++) {
                    dValues.add(new Entry(values[j][i], i));
                }

                int curColor = Color.parseColor(ChartSettings.getParamColorByIndex(context, 1, j));
                dataSets.add(setLine(context, curColor, dValues, j == 0, j == 0, length));
            }

        }

        return setMasterData(context, isTimeValue, dataList, dataSets, xValues, candleDataValues);
    }

    /**
     * Same construction as setMaData but reads parameters and colours from settings slot 2. Each
     * line's warm-up is its own parameter j, capped at the bar count.
     */
    public static CombinedData setEXPMAData(Context context, boolean isTimeValue, List<KLineBean> dataList,
                                            float[][] values, ArrayList<String> xValues, ArrayList<CandleEntry> candleDataValues) {

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        if (!isTimeValue) {
            float fillValue = dataList.get(0).close;//第一个点是昨日收盘价
            int size = dataList.size();
            int count = values.length;

            for (int j = 0; j < count; j++) {
                List<Entry> dValues = new ArrayList<>();
                // For example, parameter 12 on 8 bars caps the warm-up at 8, so the whole line is
                // placeholder points and draws fully transparent.
                int length = Math.min(size, ChartSettings.getParamValue(context, 2, j));
                for (int k = 0; k < length; k++) {
                    dValues.add(new Entry(fillValue, k));
                }
                int tt = Math.min(size, values[j].length);
                for (int i = length; i < tt; i++) {
                    dValues.add(new Entry(values[j][i], i));
                }

                int curColor = Color.parseColor(ChartSettings.getParamColorByIndex(context, 2, j));
                dataSets.add(setLine(context, curColor, dValues, j == 0, j == 0, length));
            }

        }

        return setMasterData(context, isTimeValue, dataList, dataSets, xValues, candleDataValues);
    }

    /**
     * Builds buy and sell labels from crossings of values[0] and values[1], and attaches them to a
     * candle series on the main chart. It also adds a transparent mid-price line.
     */
    public static CombinedData setfxbs1Data(Context context, boolean isTimeValue, List<KLineBean> dataList,
                                            float[][] values, ArrayList<String> xValues, ArrayList<CandleEntry> candleDataValues) {
        int[] params = new int[3];
        params[0] = ChartSettings.getParamValue(context, 3, 0);
        params[1] = ChartSettings.getParamValue(context, 3, 1);
        params[2] = ChartSettings.getParamValue(context, 3, 2);
        // l is the larger of the first two parameters of slot 3; no label is produced for x 0..l.
        int l = params[0] >= params[1] ? params[0] : params[1];
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        List<Entry> dValues = new ArrayList<>();
        int size = dataList.size();

        List<String> buyValues = new ArrayList<>();
        if (!isTimeValue) {
            // Labels are computed only when there are more than l bars. Otherwise buyValues stays
            // empty.
            if (size > l) {
                // now records whether row 0 is above row 1 at index l; both rows must have more
                // than l entries.
                boolean now = values[0][l] > values[1][l] ? true : false;
                for (int i = 0; i <= l; i++) {
                    buyValues.add(" ");
                }
                // A change of side at i adds a label. Going from above to at-or-below gives "卖",
                // and going from at-or-below to above gives "买". An unchanged side adds an empty
                // string. For example, rows (5,4) at i-1 and (3,4) at i give "卖".
                for (int i = l + 1; i < size; i++) {
                    boolean next = values[0][i] > values[1][i];
                    if (now != next) {
                        if (values[0][i - 1] > values[1][i - 1] && values[0][i] <= values[1][i]) {
                            buyValues.add("卖");
                        } else {
                            buyValues.add("买");
                        }
                        now = next;
                    } else {
                        buyValues.add("");
                    }
                }
            }
            for (int i = 0; i < size; i++) {
                // The midpoint of high and low gives a line in the price range; it is drawn
                // transparent but keeps highlighting, because setLineTrue enables it.
                dValues.add(new Entry((dataList.get(i).high + dataList.get(i).low) / 2, i));
            }

            dataSets.add(setLineTrue(context, Color.TRANSPARENT, dValues, 0));

        } else {
            for (int i = 0; i < size; i++) {
                dValues.add(new Entry((dataList.get(i).high + dataList.get(i).low) / 2, i));
            }

            dataSets.add(setLineTrue(context, Color.TRANSPARENT, dValues, 0));
        }

        CombinedData data = new CombinedData(xValues);
        // Chart type 2 replaces real candles with flat candles at the close and adds a visible
        // close line.
        if (ChartSettings.getChartType(context) == 2) {
            ArrayList<CandleEntry> cValues = new ArrayList<>();
            List<Entry> closeValues = new ArrayList<>();
            // CandleEntry takes (x, shadow high, shadow low, open, close); passing the close four
            // times gives a zero-height candle.
            for (int i = 0; i < size; i++) {
                cValues.add(new CandleEntry(i, dataList.get(i).close, dataList.get(i).close,
                        dataList.get(i).close, dataList.get(i).close));
                closeValues.add(new Entry(dataList.get(i).close, i));
            }
            dataSets.add(setCloseLine(context, closeValues));

            if (!isTimeValue) {
                // In non-time mode the flat candles carry the buy and sell labels through
                // setCandleDataValuse; in time mode they carry no labels.
                data.setData(new CandleData(xValues, setCandleDataValuse(cValues, buyValues, context)));
            } else {
                data.setData(new CandleData(xValues, setCandleDataClose(cValues, context)));
            }
            data.setData(new LineData(xValues, dataSets));
        } else {
            // For every other chart type the caller's candleDataValues are used; in non-time mode
            // the labels are attached and the up and down colours come from slot 3.
            CandleDataSet candleDataSet = setCandleData(context, candleDataValues);
            candleDataSet.setValueDF(DrawKLineF.decimalPlaces);
            candleDataSet.setDrawMaxMinValues(true);
            if (!isTimeValue) {
                candleDataSet.setValueFormatterStrs(buyValues);
                candleDataSet.setDrawValues(true);
                candleDataSet.setValueTextSize(9f);
                candleDataSet.setValueTextColor(ChartSettings.getPanelTextColor(context));
                candleDataSet.setColorUp(Color.parseColor(ChartSettings.getParamColorByIndex(context, 3, 0)));
                candleDataSet.setColorDown(Color.parseColor(ChartSettings.getParamColorByIndex(context, 3, 1)));
            }
            data.setData(new CandleData(xValues, candleDataSet));
            data.setData(new LineData(xValues, dataSets));
        }

        return data;
    }

    /**
     * Builds the CDP overlay from settings slot 4 colours. The warm-up is fixed at one point, so
     * only x 0 takes the first close and x 1 onward comes from values.
     */
    public static CombinedData setCDPData(Context context, boolean isTimeValue, List<KLineBean> dataList,
                                          float[][] values, ArrayList<String> xValues, ArrayList<CandleEntry> candleDataValues) {

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        if (!isTimeValue) {
            float fillValue = dataList.get(0).close;//第一个点是昨日收盘价
            int size = dataList.size();
            int count = values.length;
            int length = 1;

            for (int j = 0; j < count; j++) {
                List<Entry> dValues = new ArrayList<>();
                for (int k = 0; k < length; k++) {
                    dValues.add(new Entry(fillValue, k));
                }
                int tt = Math.min(size, values[j].length);
                for (int i = length; i < tt; i++) {
                    dValues.add(new Entry(values[j][i], i));
                }

                int curColor = Color.parseColor(ChartSettings.getParamColorByIndex(context, 4, j));
                // The warm-up length of 1 makes setLine draw point 0 transparent on every line.
                dataSets.add(setLine(context, curColor, dValues, j == 0, j == 0, length));
            }

        }

        return setMasterData(context, isTimeValue, dataList, dataSets, xValues, candleDataValues);
    }

    /**
     * Builds the period-based PP overlay. In time mode dataSets stays null, and setMasterData
     * replaces a null list with its default series.
     */
    public static CombinedData setPPData(Context context, boolean isTimeValue, List<KLineBean> dataList,
                                         float[][] values, ArrayList<String> xValues, ArrayList<CandleEntry> candleDataValues) {


        ArrayList<ILineDataSet> dataSets = null;

        if (!isTimeValue) {
            // p holds every parameter of slot 6; p[0] is a divisor below, so it must be non-zero
            // or an ArithmeticException is thrown.
            int[] p = ChartSettings.getParamValues(context, 6);
            dataSets = new ArrayList<>();

            for (int j = 0, count = values.length; j < count; j++) {
                //填充数据
                List<Entry> yValues = new ArrayList<>();
                // Each line uses the whole length of its row, with no warm-up and no cap at the
                // bar count.
                int length = values[j].length;

                List<Integer> colors = new ArrayList<>();
                // Line 0 takes color slot 0. Later lines alternate between DEFAULT_PARAM_SIZE + 0
                // (j = 1, 3, ...) and DEFAULT_PARAM_SIZE + 1 (j = 2, 4, ...).
                int bcolor = Color.parseColor(ChartSettings.getParamColorByIndex(context, 6, j == 0 ? 0 : ((j + 1) % 2) + IndicatorConfig.DEFAULT_PARAM_SIZE));
                // flag aligns the period boundaries to the end of the row. Point i is transparent
                // when (i - flag + 1) is a multiple of p[0]. For example, length 20, p[0] = 5 and
                // p[2] = 2 give flag = 17 % 5 = 2, so x 1, 6, 11 and 16 are transparent.
                int flag = (length - 1 - p[2]) % p[0];
                for (int i = 0; i < length; i++) {

                    yValues.add(new Entry(values[j][i], i));
                    //周期分界处的点设为透明
                    if ((i - flag + 1) % p[0] == 0) {
                        colors.add(Color.TRANSPARENT);
                    } else {
                        colors.add(bcolor);
                    }

                }

                // The five-argument setLine takes the per-point colour list directly, so the
                // transparent boundary points come from the colours and not from a fillsize.
                LineDataSet dataSet = setLine(context, yValues, colors, j == 0, j == 0);
                dataSets.add(dataSet);
            }
        }

        return setMasterData(context, isTimeValue, dataList, dataSets, xValues, candleDataValues);

    }

    /**
     * Final step of every main-chart overlay: adds the price series that goes with the indicator
     * lines. In the chart type 2 branch it appends to the dataSet list it is given.
     */
    public static CombinedData setMasterData(Context context, boolean isTimeValue, List<KLineBean> dataList,
                                             ArrayList<ILineDataSet> dataSet, ArrayList<String> xValues, ArrayList<CandleEntry> candleDataValues) {
        CombinedData data = new CombinedData(xValues);
        int size = dataList.size();
        //填充数据
        if (ChartSettings.getChartType(context) == 2) {
            ArrayList<CandleEntry> cValues = new ArrayList<>();
            List<Entry> closeValues = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                cValues.add(new CandleEntry(i, dataList.get(i).close, dataList.get(i).close,
                        dataList.get(i).close, dataList.get(i).close));
                closeValues.add(new Entry(dataList.get(i).close, i));
            }
            data.setData(new CandleData(xValues, setCandleDataClose(cValues, context)));

            // Time mode in setPPData passes null, so a fresh list is created before the close line
            // is added.
            if (dataSet == null) {
                dataSet = new ArrayList<>();
            }

            dataSet.add(setCloseLine(context, closeValues));
            data.setData(new LineData(xValues, dataSet));//填充数据
        } else {
            List<Entry> dValues = new ArrayList<>();

            // In time mode, or when no lines were built, any given lines are replaced by a single
            // transparent mid-price line, which still takes highlights.
            if (isTimeValue || dataSet == null) {
                dataSet = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    dValues.add(new Entry((dataList.get(i).high + dataList.get(i).low) / 2, i));
                }

                dataSet.add(setLineTrue(context, Color.TRANSPARENT, dValues, 0));
            }

            data.setData(new LineData(xValues, dataSet));//填充数据
            // Real candles come from the caller's candleDataValues, styled by setCandleData
            // according to the chart type.
            data.setData(new CandleData(xValues, setCandleData(context, candleDataValues)));
        }
        return data;
    }

    /**
     * Builds the MACD panel: values[0] and values[1] become lines and values[2] becomes bars. Each
     * row needs at least dataList.size() entries.
     */
    public static CombinedData setMacdData(Context context, List<KLineBean> dataList, float[][] values, ArrayList<String> xValues) {
        List<Entry> line1Values = new ArrayList<>();
        List<Entry> line2Values = new ArrayList<>();
        ArrayList<BarEntry> lineBValues = new ArrayList<>();

        int size = dataList.size();

        for (int i = 0; i < size; i++) {
            line1Values.add(new Entry(values[0][i], i));
            line2Values.add(new Entry(values[1][i], i));
            lineBValues.add(new BarEntry(values[2][i], i));
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        // The first line hides parameter 1 of slot 9 points. The second hides parameter 1 plus
        // parameter 2 minus 1; for example, parameters 10 and 5 hide 14 points.
        LineDataSet dataSetA = setLine(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 9, 0)), line1Values, ChartSettings.getParamValue(context, 9, 1));
        LineDataSet dataSetB = setLineFalse(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 9, 1)), line2Values, ChartSettings.getParamValue(context, 9, 1) + ChartSettings.getParamValue(context, 9, 2) - 1);

        dataSets.add(dataSetA);
        dataSets.add(dataSetB);

        LineData lineData = new LineData(xValues, dataSets);//填充数据

        ArrayList<IBarDataSet> barDataSets = new ArrayList<>();

        // The two-argument setBar applies the settings' up and down colours to the bars instead of
        // a per-bar colour list.
        BarDataSet barDataSet = setBar(context, lineBValues);

        barDataSets.add(barDataSet);
        BarData barData = new BarData(xValues, barDataSets);//填充数据

        CombinedData data = new CombinedData(xValues);
        data.setData(lineData);
        data.setData(barData);
        return data;

    }

    /**
     * Builds the kline volume panel; a null or empty list returns null.
     */
    public static CombinedData setVolumeData(Context context, List<KLineBean> dataList, ArrayList<String> xValues) {
        if (dataList == null || dataList.size() == 0) {
            return null;
        }

        ArrayList<Entry> lineValues = new ArrayList<>();
        ArrayList<BarEntry> barValues = new ArrayList<>();
        ArrayList<Integer> barColors = new ArrayList<>();

        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            lineValues.add(new Entry(dataList.get(i).vol, i));
            barValues.add(new BarEntry(dataList.get(i).vol, i));
            // A bar is up when its close is at or above its own open. This differs from
            // setTimeVolumeData, which compares with the previous close.
            if (dataList.get(i).close >= dataList.get(i).open) {
                barColors.add(Color.parseColor(ChartSettings.getUpColor(context)));
            } else {
                barColors.add(Color.parseColor(ChartSettings.getDownColor(context)));
            }

        }

        CombinedData data = new CombinedData(xValues);
        // The line of volumes gets colour 0 and fillsize 0, so setLine gives it the single colour
        // 0, which is fully transparent. It adds volume entries to the LineData without a visible
        // stroke.
        data.setData(new LineData(xValues, setLine(context, 0, lineValues, 0)));
        // setBarK gives fixed spacing and no highlight, whatever the bar count.
        data.setData(new BarData(xValues, setBarK(context, barValues, barColors)));
        return data;
    }

    /**
     * Builds a three-line panel from slot 11. Each line's warm-up is its own parameter minus 1,
     * and every row must have at least dataList.size() entries.
     */
    public static CombinedData setRsiData(Context context, List<KLineBean> dataList, float[][] values, ArrayList<String> xValues) {
        List<Entry> line1Values = new ArrayList<>();
        List<Entry> line2Values = new ArrayList<>();
        List<Entry> line3Values = new ArrayList<>();
        ArrayList<CandleEntry> cValues = new ArrayList<>();

        int size = dataList.size();

        for (int i = 0; i < size; i++) {
            line1Values.add(new Entry(values[0][i], i));
            line2Values.add(new Entry(values[1][i], i));
            line3Values.add(new Entry(values[2][i], i));
            // A transparent candle series at the first line's values is built alongside the lines,
            // using setCandleDataTransparent.
            cValues.add(new CandleEntry(i, values[0][i], values[0][i], values[0][i], values[0][i]));
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        LineDataSet dataSetA = setLine(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 11, 0)), line1Values, ChartSettings.getParamValue(context, 11, 0) - 1);
        LineDataSet dataSetB = setLineFalse(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 11, 1)), line2Values, ChartSettings.getParamValue(context, 11, 1) - 1);
        LineDataSet dataSetC = setLineFalse(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 11, 2)), line3Values, ChartSettings.getParamValue(context, 11, 2) - 1);

        dataSets.add(dataSetA);
        dataSets.add(dataSetB);
        dataSets.add(dataSetC);

        LineData lineData = new LineData(xValues, dataSets);//填充数据

        CombinedData data = new CombinedData(xValues);
        data.setData(new CandleData(xValues, setCandleDataTransparent(cValues)));
        data.setData(lineData);
        return data;
    }

    /**
     * Builds a three-line panel from slot 12. It returns null when there are not more bars than
     * the largest of the three parameters.
     */
    @Nullable
    public static CombinedData setKdjData(Context context, List<KLineBean> dataList, float[][] values, ArrayList<String> xValues) {
        List<Entry> line1Values = new ArrayList<>();
        List<Entry> line2Values = new ArrayList<>();
        List<Entry> line3Values = new ArrayList<>();
        ArrayList<CandleEntry> cValues = new ArrayList<>();

        int firstParam = ChartSettings.getParamValue(context, 12, 0);
        int secondParam = ChartSettings.getParamValue(context, 12, 1);
        int thirdParam = ChartSettings.getParamValue(context, 12, 2);
        int partialMax = Math.max(firstParam, secondParam);
        int max = Math.max(partialMax, thirdParam);
        int size = dataList.size();
        if (size <= max) {
            return null;
        }
        // The value at index max stands in for all earlier points. For example, max 9 on 50 bars
        // sets x 0..8 of each line to values[row][9], and x 9..49 use the real values.
        float[] px = new float[]{values[0][max], values[1][max], values[2][max]};
        for (int i = 0; i < max; i++) {
            line1Values.add(new Entry(px[0], i));
            line2Values.add(new Entry(px[1], i));
            line3Values.add(new Entry(px[2], i));
            cValues.add(new CandleEntry(i, px[0], px[0], px[0], px[0]));
        }
        for (int i = max; i < size; i++) {
            line1Values.add(new Entry(values[0][i], i));
            line2Values.add(new Entry(values[1][i], i));
            line3Values.add(new Entry(values[2][i], i));
            cValues.add(new CandleEntry(i, values[0][i], values[0][i], values[0][i], values[0][i]));
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        // All three lines hide the same max points, so the placeholder prefix is never visible.
        LineDataSet dataSetA = setLine(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 12, 0)), line1Values, max);
        LineDataSet dataSetB = setLineFalse(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 12, 1)), line2Values, max);
        LineDataSet dataSetC = setLineFalse(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 12, 2)), line3Values, max);

        dataSets.add(dataSetA);
        dataSets.add(dataSetB);
        dataSets.add(dataSetC);

        LineData lineData = new LineData(xValues, dataSets);//填充数据

        CombinedData data = new CombinedData(xValues);
        data.setData(lineData);
        data.setData(new CandleData(xValues, setCandleDataTransparent(cValues)));
        return data;
    }

    /**
     * Builds a single-line panel from slot 13, with a warm-up of parameter 0 minus 1 and a
     * transparent candle series at the same values.
     */
    public static CombinedData setCciData(Context context, List<KLineBean> dataList, float[][] values, ArrayList<String> xValues) {
        List<Entry> line1Values = new ArrayList<>();
        ArrayList<CandleEntry> cValues = new ArrayList<>();

        int size = dataList.size();

        for (int i = 0; i < size; i++) {
            line1Values.add(new Entry(values[0][i], i));
            cValues.add(new CandleEntry(i, values[0][i], values[0][i], values[0][i], values[0][i]));
        }

        LineDataSet dataSet = setLine(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 13, 0)), line1Values, ChartSettings.getParamValue(context, 13, 0) - 1);

        LineData lineData = new LineData(xValues, dataSet);//填充数据

        CombinedData data = new CombinedData(xValues);
        data.setData(lineData);
        data.setData(new CandleData(xValues, setCandleDataTransparent(cValues)));
        return data;
    }

    /**
     * Builds a single-line panel from slot 14. Its warm-up is parameter 0 itself, with no minus 1.
     */
    public static CombinedData setPsyData(Context context, List<KLineBean> dataList, float[][] values, ArrayList<String> xValues) {
        List<Entry> line1Values = new ArrayList<>();
        ArrayList<CandleEntry> cValues = new ArrayList<>();

        int size = dataList.size();

        for (int i = 0; i < size; i++) {
            line1Values.add(new Entry(values[0][i], i));
            cValues.add(new CandleEntry(i, values[0][i], values[0][i], values[0][i], values[0][i]));
        }

        LineDataSet dataSet = setLine(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 14, 0)), line1Values, ChartSettings.getParamValue(context, 14, 0));

        LineData lineData = new LineData(xValues, dataSet);//填充数据

        CombinedData data = new CombinedData(xValues);
        data.setData(lineData);
        data.setData(new CandleData(xValues, setCandleDataTransparent(cValues)));
        return data;
    }

    /**
     * Builds a two-line panel from slot 15. It returns null unless there are more bars than the
     * larger parameter, which guarantees that both values[0][firstParam] and
     * values[1][secondParam] are within the bar range.
     */
    public static CombinedData setWrData(Context context, List<KLineBean> dataList, float[][] values, ArrayList<String> xValues) {
        List<Entry> line1Values = new ArrayList<>();
        List<Entry> line2Values = new ArrayList<>();
        ArrayList<CandleEntry> cValues = new ArrayList<>();

        int firstParam = ChartSettings.getParamValue(context, 15, 0);
        int secondParam = ChartSettings.getParamValue(context, 15, 1);
        int max = Math.max(firstParam, secondParam);

        int size = dataList.size();

        if (size <= max) {
            return null;
        }

        for (int i = 0; i < size; i++) {
            if (i < firstParam) {
                line1Values.add(new Entry(values[0][firstParam], i));
                cValues.add(new CandleEntry(i, values[0][firstParam], values[0][firstParam], values[0][firstParam], values[0][firstParam]));
            } else {
                line1Values.add(new Entry(values[0][i], i));
                cValues.add(new CandleEntry(i, values[0][i], values[0][i], values[0][i], values[0][i]));
            }
            if (i < secondParam) {
                line2Values.add(new Entry(values[1][secondParam], i));
            } else {
                line2Values.add(new Entry(values[1][i], i));
            }
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        LineDataSet dataSetA = setLine(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 15, 0)), line1Values, firstParam);
        LineDataSet dataSetB = setLineFalse(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 15, 1)), line2Values, secondParam);

        dataSets.add(dataSetA);
        dataSets.add(dataSetB);

        LineData lineData = new LineData(xValues, dataSets);//填充数据

        CombinedData data = new CombinedData(xValues);
        data.setData(lineData);
        data.setData(new CandleData(xValues, setCandleDataTransparent(cValues)));
        return data;
    }

    /**
     * Builds a four-line panel from slot 16. All four lines share parameter 0 minus 1 as their
     * warm-up length.
     */
    public static CombinedData setDmiData(Context context, List<KLineBean> dataList, float[][] values, ArrayList<String> xValues) {
        List<Entry> line1Values = new ArrayList<>();
        List<Entry> line2Values = new ArrayList<>();
        List<Entry> line3Values = new ArrayList<>();
        List<Entry> line4Values = new ArrayList<>();
        ArrayList<CandleEntry> cValues = new ArrayList<>();

        int size = dataList.size();

        for (int i = 0; i < size; i++) {
            line1Values.add(new Entry(values[0][i], i));
            line2Values.add(new Entry(values[1][i], i));
            line3Values.add(new Entry(values[2][i], i));
            line4Values.add(new Entry(values[3][i], i));
            cValues.add(new CandleEntry(i, values[0][i], values[0][i], values[0][i], values[0][i]));
        }
        int param = ChartSettings.getParamValue(context, 16, 0) - 1;

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        LineDataSet dataSetA = setLine(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 16, 0)), line1Values, param);
        LineDataSet dataSetB = setLineFalse(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 16, 1)), line2Values, param);
        LineDataSet dataSetC = setLineFalse(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 16, 2)), line3Values, param);
        LineDataSet dataSetD = setLineFalse(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 16, 3)), line4Values, param);

        dataSets.add(dataSetA);
        dataSets.add(dataSetB);
        dataSets.add(dataSetC);
        dataSets.add(dataSetD);

        LineData lineData = new LineData(xValues, dataSets);//填充数据

        CombinedData data = new CombinedData(xValues);
        data.setData(lineData);
        data.setData(new CandleData(xValues, setCandleDataTransparent(cValues)));
        return data;

    }

    /**
     * Builds a two-line panel from slot 17. Both lines hide parameter 0 points, not one parameter
     * each.
     */
    public static CombinedData setRocData(Context context, List<KLineBean> dataList, float[][] values, ArrayList<String> xValues) {
        List<Entry> line1Values = new ArrayList<>();
        List<Entry> line2Values = new ArrayList<>();
        ArrayList<CandleEntry> cValues = new ArrayList<>();

        int size = dataList.size();

        for (int i = 0; i < size; i++) {
            line1Values.add(new Entry(values[0][i], i));
            line2Values.add(new Entry(values[1][i], i));
            cValues.add(new CandleEntry(i, values[0][i], values[0][i], values[0][i], values[0][i]));
        }

        int param = ChartSettings.getParamValue(context, 17, 0);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        LineDataSet dataSetA = setLine(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 17, 0)), line1Values, param);
        LineDataSet dataSetB = setLineFalse(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 17, 1)), line2Values, param);

        dataSets.add(dataSetA);
        dataSets.add(dataSetB);

        LineData lineData = new LineData(xValues, dataSets);//填充数据

        CombinedData data = new CombinedData(xValues);
        data.setData(lineData);
        data.setData(new CandleData(xValues, setCandleDataTransparent(cValues)));
        return data;
    }

    /**
     * Builds a two-line panel from slot 18. Each line hides its own parameter: index 0 for the
     * first line and index 1 for the second.
     */
    public static CombinedData setTrisData(Context context, List<KLineBean> dataList, float[][] values, ArrayList<String> xValues) {
        List<Entry> line1Values = new ArrayList<>();
        List<Entry> line2Values = new ArrayList<>();
        ArrayList<CandleEntry> cValues = new ArrayList<>();

        int size = dataList.size();

        for (int i = 0; i < size; i++) {
            line1Values.add(new Entry(values[0][i], i));
            line2Values.add(new Entry(values[1][i], i));
            cValues.add(new CandleEntry(i, values[0][i], values[0][i], values[0][i], values[0][i]));
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        LineDataSet dataSetA = setLine(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 18, 0)), line1Values, ChartSettings.getParamValue(context, 18, 0));
        LineDataSet dataSetB = setLineFalse(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 18, 1)), line2Values, ChartSettings.getParamValue(context, 18, 1));

        dataSets.add(dataSetA);
        dataSets.add(dataSetB);

        LineData lineData = new LineData(xValues, dataSets);//填充数据

        CombinedData data = new CombinedData(xValues);
        data.setData(lineData);
        data.setData(new CandleData(xValues, setCandleDataTransparent(cValues)));
        return data;
    }

    /**
     * Builds a signal panel from slot 19. values[2] marks buy (1) or sell (2) bars, and values[3]
     * supplies an integer colour for each candle.
     */
    public static CombinedData setFxbsData(Context context, List<KLineBean> dataList, float[][] values, ArrayList<String> xValues) {

        int[] params = new int[3];
        params[0] = ChartSettings.getParamValue(context, 19, 0);
        params[1] = ChartSettings.getParamValue(context, 19, 1);
        params[2] = ChartSettings.getParamValue(context, 19, 2);

        List<Entry> line1Values = new ArrayList<>();
        List<Entry> line2Values = new ArrayList<>();
        List<Integer> lineCValues = new ArrayList<>();
        List<String> lineValues = new ArrayList<>();
        ArrayList<CandleEntry> cValues = new ArrayList<>();

        // add(i, ...) appends, because each list already holds exactly i items. values rows must
        // be at least as long as dataList.
        for (int i = 0; i < dataList.size(); i++) {
            line1Values.add(i, new Entry(values[0][i], i));
            line2Values.add(i, new Entry(values[1][i], i));
            // A marked bar keeps its full candle (high, low, open, close) and gets the buy label
            // "买" or the sell label "卖". Any other bar becomes a flat candle at its close with an
            // empty label.
            if (values[2][i] == 1) {
                cValues.add(new CandleEntry(i, dataList.get(i).high, dataList.get(i).low, dataList.get(i).open,
                        dataList.get(i).close));
                lineValues.add("买");
            } else if (values[2][i] == 2) {
                cValues.add(new CandleEntry(i, dataList.get(i).high, dataList.get(i).low, dataList.get(i).open,
                        dataList.get(i).close));
                lineValues.add("卖");
            } else {
                cValues.add(new CandleEntry(i, dataList.get(i).close, dataList.get(i).close, dataList.get(i).close,
                        dataList.get(i).close));
                lineValues.add("");
            }
            // values[3] is truncated to int and used directly as the colour of that candle in
            // setColors below.
            lineCValues.add((int) values[3][i]);

        }


        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        LineDataSet dataSetA = setLine(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 19, 0)), line1Values, 0);
        // Line A has no warm-up; line B hides params[2] minus 1 points.
        LineDataSet dataSetB = setLineFalse(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 19, 1)), line2Values, params[2] - 1);

        dataSets.add(dataSetA);
        dataSets.add(dataSetB);


        LineData lineData = new LineData(xValues, dataSets);//填充数据


        int riseColor = Color.parseColor(ChartSettings.getUpColor(context));
        int dropColor = Color.parseColor(ChartSettings.getDownColor(context));

        CandleDataSet candleDataSet = new CandleDataSet(cValues, "KLine");
        candleDataSet.setColorUp(riseColor);
        candleDataSet.setColorDown(dropColor);
        candleDataSet.setValueFormatterStrs(lineValues);
        candleDataSet.setDrawValues(true);
        candleDataSet.setValueTextSize(9f);
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setDrawVerticalHighlightIndicator(false);
        candleDataSet.setDrawHorizontalHighlightIndicator(false);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // The per-candle colour list is set after setColorUp and setColorDown; the label list
        // drawn above the candles uses the panel text colour.
        candleDataSet.setColors(lineCValues);
        candleDataSet.setValueTextColor(ChartSettings.getPanelTextColor(context));
        candleDataSet.setShadowColorSameAsCandle(true);
        CandleData candleData = new CandleData(xValues, candleDataSet);

        CombinedData data = new CombinedData(xValues);
        data.setData(lineData);
        data.setData(candleData);
        return data;
    }

    /**
     * Builds a two-line panel from slot 20. The second line hides params[0] + params[1] - 1
     * points; for example, parameters 12 and 6 hide 17 points.
     */
    public static CombinedData setMtmData(Context context, List<KLineBean> dataList, float[][] values, ArrayList<String> xValues) {
        int[] params = new int[2];
        params[0] = ChartSettings.getParamValue(context, 20, 0);
        params[1] = ChartSettings.getParamValue(context, 20, 1);

        List<Entry> line1Values = new ArrayList<>();
        List<Entry> line2Values = new ArrayList<>();
        ArrayList<CandleEntry> cValues = new ArrayList<>();

        int size = dataList.size();

        for (int i = 0; i < size; i++) {
            line1Values.add(new Entry(values[0][i], i));
            line2Values.add(new Entry(values[1][i], i));
            cValues.add(new CandleEntry(i, values[0][i], values[0][i], values[0][i], values[0][i]));
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        LineDataSet dataSetA = setLine(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 20, 0)), line1Values, params[0]);
        LineDataSet dataSetB = setLineFalse(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 20, 1)), line2Values, params[0] + params[1] - 1);

        dataSets.add(dataSetA);
        dataSets.add(dataSetB);

        CandleData candleData = new CandleData(xValues, setCandleDataTransparent(cValues));
        LineData lineData = new LineData(xValues, dataSets);//填充数据

        CombinedData data = new CombinedData(xValues);
        data.setData(candleData);
        data.setData(lineData);
        return data;
    }

    /**
     * Builds a band panel from slot 21. The candle series fills the space between values[1] and
     * values[2], and only line A is visible.
     */
    public static CombinedData setFxbs2Data(Context context, List<KLineBean> dataList, float[][] values, ArrayList<String> xValues) {
        List<Entry> line1Values = new ArrayList<>();
        List<Entry> line2Values = new ArrayList<>();
        List<Entry> line3Values = new ArrayList<>();
        ArrayList<CandleEntry> cValues = new ArrayList<>();

        int size = dataList.size();

        for (int i = 0; i < size; i++) {
            line1Values.add(new Entry(values[0][i], i));
            line2Values.add(new Entry(values[1][i], i));
            line3Values.add(new Entry(values[2][i], i));
            // Each candle has open and high at values[1] and close and low at values[2]. A bar
            // with values[2] below values[1] is decreasing and takes colour 1; one above takes
            // colour 2; equal values take the neutral colour, which is also colour 1.
            cValues.add(new CandleEntry(i, values[1][i], values[2][i], values[1][i], values[2][i]));
        }


        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        LineDataSet dataSetA = setLine(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 21, 0)), line1Values, 0);
        // Lines B and C are transparent and have highlighting off, so the band edges are shown
        // only by the candles.
        LineDataSet dataSetB = setLineFalse(context, Color.TRANSPARENT, line2Values, 0);
        LineDataSet dataSetC = setLineFalse(context, Color.TRANSPARENT, line3Values, 0);

        dataSets.add(dataSetA);
        dataSets.add(dataSetB);
        dataSets.add(dataSetC);


        LineData lineData = new LineData(xValues, dataSets);//填充数据

        CombinedData data = new CombinedData(xValues);

        CandleDataSet candleDataSet = new CandleDataSet(cValues, "KLine");
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setDrawVerticalHighlightIndicator(false);
        candleDataSet.setDrawHorizontalHighlightIndicator(false);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setDecreasingColor(Color.parseColor(ChartSettings.getParamColorByIndex(context, 21, 1)));
        candleDataSet.setIncreasingColor(Color.parseColor(ChartSettings.getParamColorByIndex(context, 21, 2)));
        candleDataSet.setNeutralColor(Color.parseColor(ChartSettings.getParamColorByIndex(context, 21, 1)));
        candleDataSet.setShadowColorSameAsCandle(true);

        data.setData(new CandleData(xValues, candleDataSet));
        data.setData(lineData);
        return data;
    }

    /**
     * Builds a dot series from values[0], coloured per point by values[1] cast to int. The first
     * four points are placeholders with colour 0.
     */
    public static CombinedData setSarData(Context context, List<KLineBean> dataList, float[][] values, ArrayList<String> xValues) {

        List<Entry> dotValues = new ArrayList<>();
        ArrayList<CandleEntry> cValues = new ArrayList<>();

        int size = dataList.size();
        List<Integer> colors = new ArrayList<>();

        // The first four x positions always repeat values[0][4], so values[0] needs at least five
        // entries even when dataList is shorter.
        for (int i = 0; i < 4; i++) {
            dotValues.add(new Entry(values[0][4], i));
            colors.add(0);
        }
        for (int i = 4; i < size; i++) {
            dotValues.add(new Entry(values[0][i], i));
            colors.add((int) values[1][i]);
        }

        String[] sarColors = new String[1];
        sarColors[0] = ChartSettings.getParamColorByIndex(context, 7, 0);

        // cValues is never filled here, so the transparent candle series is empty.
        CandleData cData = new CandleData(xValues, setCandleDataTransparent(cValues));

        ArrayList<IScatterDataSet> dataSets = new ArrayList<>();
        // The colour list and the dot list are built in step, one colour per dot.
        ScatterDataSet dataSet = setScatter(context, colors, dotValues);
        dataSets.add(dataSet);
        ScatterData lineData = new ScatterData(xValues, dataSets);//填充数据

        CombinedData data = new CombinedData(xValues);
        data.setData(cData);
        data.setData(lineData);
        return data;
    }

    /**
     * Builds a two-line panel from slot 22. Line A hides the larger of the first two parameters,
     * and line B hides that plus the third parameter.
     */
    public static CombinedData setDMAData(Context context, List<KLineBean> dataList, float[][] values, ArrayList<String> xValues) {
        int[] params = new int[3];
        params[0] = ChartSettings.getParamValue(context, 22, 0);
        params[1] = ChartSettings.getParamValue(context, 22, 1);
        params[2] = ChartSettings.getParamValue(context, 22, 2);

        List<Entry> line1Values = new ArrayList<>();
        List<Entry> line2Values = new ArrayList<>();
        ArrayList<CandleEntry> cValues = new ArrayList<>();

        int size = dataList.size();

        for (int i = 0; i < size; i++) {
            line1Values.add(new Entry(values[0][i], i));
            line2Values.add(new Entry(values[1][i], i));
            cValues.add(new CandleEntry(i, values[0][i], values[0][i], values[0][i], values[0][i]));
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        LineDataSet dataSetA = setLine(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 22, 0)), line1Values, Math.max(params[0], params[1]));
        LineDataSet dataSetB = setLineFalse(context, Color.parseColor(ChartSettings.getParamColorByIndex(context, 22, 1)), line2Values, Math.max(params[0], params[1]) + params[2]);

        dataSets.add(dataSetA);
        dataSets.add(dataSetB);


        LineData lineData = new LineData(xValues, dataSets);//填充数据
        CandleData candleData = new CandleData(xValues, setCandleDataTransparent(cValues));

        CombinedData data = new CombinedData(xValues);
        data.setData(candleData);
        data.setData(lineData);
        return data;

    }

    /**
     * Builds the count-label overlay from slot 5 values. values[1] is the count shown, values[0]
     * gives the side (1 or 2), and values[2] is the level stored for each labelled bar.
     */
    public static CombinedData setTdData(Context context, List<KLineBean> dataList, float[][] values, ArrayList<String> xValues) {
        int[] params = new int[2];
        params[0] = ChartSettings.getParamValue(context, 5, 0);
        params[1] = ChartSettings.getParamValue(context, 5, 1);

        List colors = new ArrayList<>();
        List<String> lineValues = new ArrayList<>();
        List<Float> lineValueLine = new ArrayList<>();
        List<Integer> lineState = new ArrayList<>();
        ArrayList<CandleEntry> cValues = new ArrayList<>();

        int size = dataList.size();

        String riseColor = ChartSettings.getUpColor(context);
        String dropColor = ChartSettings.getDownColor(context);

        List<Entry> closes = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            closes.add(new Entry(dataList.get(i).close, i));
            //  高九  (大于0)
            if (values[1][i] > 0) {
                if (values[0][i] == 1) {//买
                    lineValues.add(String.valueOf((int) values[1][i]));
                    colors.add(Color.parseColor(riseColor));
                    lineState.add(1);
                    lineValueLine.add(values[2][i]);
                } else if (values[0][i] == 2) {//卖
                    lineValues.add(String.valueOf((int) values[1][i]));
                    colors.add(Color.parseColor(dropColor));
                    lineState.add(2);
                    lineValueLine.add(values[2][i]);
                } else {//什么都没有
                    // An unlabelled bar gets an empty label, state 0 and its own close as the
                    // level, so the three lists stay aligned with the candles.
                    lineValueLine.add(dataList.get(i).close);
                    colors.add(Color.parseColor("#00e32222"));
                    lineValues.add("");
                    lineState.add(0);
                }
            } else {//什么都没有
                lineValueLine.add(dataList.get(i).close);
                colors.add(Color.parseColor("#00e32222"));
                lineValues.add("");
                lineState.add(0);
            }
            // Real OHLC candles are always built here, even for chart type 2; setCandleData then
            // makes them transparent for that type.
            cValues.add(new CandleEntry(i, dataList.get(i).high, dataList.get(i).low, dataList.get(i).open, dataList.get(i).close));
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        CombinedData data = new CombinedData(xValues);
        CandleData candleData = new CandleData(xValues, setCandleData(context, cValues, lineValues, lineValueLine, lineState));
        // Chart type 2 shows a visible close line; other types get a transparent close line that
        // only takes highlights.
        if (ChartSettings.getChartType(context) == 2) {
            dataSets.add(setCloseLine(context, closes));
        } else {
            dataSets.add(setLineTrue(context, Color.TRANSPARENT, closes, 0));
        }

        data.setData(candleData);
        data.setData(new LineData(xValues, dataSets));//填充数据
        return data;
    }


    /**
     * Candle dataset that also carries a text label, a level and a state for each entry, and picks
     * its look from the chart type. Used by setTdData.
     */
    public static CandleDataSet setCandleData(Context context, ArrayList<CandleEntry> yVals, List<String> lineValues, List<Float> lineValueLine, List<Integer> lineState) {
        CandleDataSet set1 = new CandleDataSet(yVals, "KLine");
        set1.setValueFormatterStrs(lineValues);
        set1.setValueFormatterStrsLine(lineValueLine);
        set1.setValueFormatterStrsState(lineState);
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
        // Chart type 2 hides the candles with a transparent colour, so the close line drawn by the
        // caller is the visible price series.
        if (ChartSettings.getChartType(context) == 2) {
            set1.setColor(Color.TRANSPARENT);
            set1.setShadowColorSameAsCandle(true);
            set1.setHighlightEnabled(false);
            set1.setDrawVerticalHighlightIndicator(false);
            set1.setDrawHorizontalHighlightIndicator(false);
        } else if (ChartSettings.getChartType(context) == 0) {
            set1.setShowCandleBar(false);
            set1.setShadowWidth(1f);
            set1.setNeutralColor(Color.parseColor(ChartSettings.getBarColor(context)));
        } else {
            set1.setDecreasingColor(Color.parseColor(ChartSettings.getDownColor(context)));
            set1.setIncreasingColor(Color.parseColor(ChartSettings.getUpColor(context)));
            set1.setNeutralColor(Color.parseColor(ChartSettings.getUpColor(context)));
            set1.setShowCandleBar(true);
        }

        return set1;
    }

    /**
     * Candle dataset with no labels; it handles only chart type 0 and every other type. Callers
     * reach it only outside the chart type 2 branch.
     */
    public static CandleDataSet setCandleData(Context context, ArrayList<CandleEntry> yVals) {
        CandleDataSet set1 = new CandleDataSet(yVals, "KLine");
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setValueDF(DrawKLineF.decimalPlaces);
        set1.setDrawMaxMinValues(true);
        set1.setValueTextColor(ChartSettings.getPanelTextColor(context));
        if (ChartSettings.getChartType(context) == 0) {
            set1.setShowCandleBar(false);
            set1.setShadowWidth(1f);
            set1.setNeutralColor(Color.parseColor(ChartSettings.getBarColor(context)));
        } else {
            set1.setDecreasingColor(Color.parseColor(ChartSettings.getDownColor(context)));
            set1.setIncreasingColor(Color.parseColor(ChartSettings.getUpColor(context)));
            set1.setNeutralColor(Color.parseColor(ChartSettings.getUpColor(context)));
            set1.setShowCandleBar(true);
        }
        // Shadows follow the body colour, so for chart type 0 the shadow lines are the only
        // visible part and take the colour of their candle.
        set1.setShadowColorSameAsCandle(true);

        return set1;
    }

    /**
     * Candle dataset with no bodies, stroke-only paint and a transparent neutral colour. It is
     * used for panel candle series built from indicator values and never shown as price bars.
     */
    public static CandleDataSet setCandleDataTransparent(ArrayList<CandleEntry> yVals) {
        CandleDataSet set1 = new CandleDataSet(yVals, "KLine");
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setShowCandleBar(false);
        set1.setDecreasingPaintStyle(Paint.Style.STROKE);
        set1.setIncreasingPaintStyle(Paint.Style.STROKE);
        set1.setNeutralColor(Color.TRANSPARENT);

        set1.setShadowColorSameAsCandle(true);


        return set1;
    }

    /**
     * Bar dataset with fixed 80 percent spacing; bars are coloured by the settings' up and down
     * colours, not by a colour list.
     */
    public static BarDataSet setBar(Context context, ArrayList<BarEntry> yVals) {
        BarDataSet set = new BarDataSet(yVals, "macdB");

        set.setBarSpacePercent(80f);
        set.setHighlightEnabled(false);

        set.setColorUp(Color.parseColor(ChartSettings.getUpColor(context)));
        set.setColorDown(Color.parseColor(ChartSettings.getDownColor(context)));

        return set;
    }

    /**
     * Bar dataset coloured per bar; the gap narrows as the bar count grows, so bars stay visible
     * on long sessions.
     */
    public static BarDataSet setBar(Context context, ArrayList<BarEntry> yVals, ArrayList<Integer> colors) {
        BarDataSet set = new BarDataSet(yVals, "volume");

        //设置柱子的宽度
        if (yVals.size() <= 90) {
            set.setBarSpacePercent(80f);
        } else if (yVals.size() <= 150) {
            set.setBarSpacePercent(60f);
        } else if (yVals.size() <= 180) {
            set.setBarSpacePercent(50f);
        } else if (yVals.size() <= 210) {
            set.setBarSpacePercent(40f);
        } else if (yVals.size() <= 240) {
            set.setBarSpacePercent(30f);
        } else if (yVals.size() <= 270) {
            set.setBarSpacePercent(20f);
        } else if (yVals.size() <= 300) {
            set.setBarSpacePercent(16f);
        } else if (yVals.size() <= 330) {
            set.setBarSpacePercent(12f);
        } else if (yVals.size() <= 360) {
            set.setBarSpacePercent(8f);
        } else if (yVals.size() <= 390) {
            set.setBarSpacePercent(6f);
        } else if (yVals.size() <= 420) {
            set.setBarSpacePercent(2f);
        } else {
            set.setBarSpacePercent(0f);
        }

        set.setHighlightEnabled(true);
        set.setHighLightColor(ChartSettings.getPanelLineColor(context));

        // The colour list should match the entry order; setTimeVolumeData builds both lists in
        // step, with colour 0 for padded bars.
        set.setColors(colors);

        return set;
    }

    /**
     * Volume bars for the kline view with fixed 20 percent spacing and highlighting turned off.
     */
    public static BarDataSet setBarK(Context context, ArrayList<BarEntry> yVals, ArrayList<Integer> colors) {
        BarDataSet set = new BarDataSet(yVals, "volume");

        //设置柱子的宽度
        set.setBarSpacePercent(20f);
        set.setHighlightEnabled(false);
        set.setHighlightInfo(false);
        set.setHighLightColor(ChartSettings.getPanelLineColor(context));

        set.setColors(colors);

        return set;
    }

    /**
     * Circle scatter dataset with one colour per dot and a vertical highlight line only.
     */
    public static ScatterDataSet setScatter(Context context, List<Integer> colors, List<Entry> vals) {
        ScatterDataSet set = new ScatterDataSet(vals, "scatter");
        set.setHighlightEnabled(true);
        set.setDrawVerticalHighlightIndicator(true);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setValueTextColor(ChartSettings.getPanelTextColor(context));
        set.setHighLightColor(ChartSettings.getPanelLineColor(context));
        set.setColors(colors);
        set.setScatterShapeSize(4f);
        set.setScatterShape(ScatterChart.ScatterShape.CIRCLE);

        return set;
    }

    /**
     * Line with highlighting on and both the vertical and horizontal indicators drawn.
     */
    public static LineDataSet setLineTrue(Context context, int color, List<Entry> yVals, int fillsize) {
        return setLine(context, color, yVals, true, true, fillsize);
    }

    /**
     * Line with highlighting on but only the vertical indicator.
     */
    public static LineDataSet setLine(Context context, int color, List<Entry> yVals, int fillsize) {
        return setLine(context, color, yVals, true, false, fillsize);
    }

    /**
     * Line with highlighting and both indicators turned off.
     */
    public static LineDataSet setLineFalse(Context context, int color, List<Entry> yVals, int fillsize) {
        return setLine(context, color, yVals, false, false, fillsize);
    }


    /**
     * @param yVals    表数据
     * @param fillsize 填充尺寸
     */

    public static LineDataSet setLineTime(Context context, List<Entry> yVals, int fillsize) {
        // The line is highlightable with both indicators, and the configured time-line colour is
        // parsed once for either colouring mode.
        LineDataSet lineDataSet = new LineDataSet(yVals, "lineTime");
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        lineDataSet.setDrawHorizontalHighlightIndicator(true);
        String timeLineColor = ChartSettings.getTimeLineColor(context);
        lineDataSet.setValueTextColor(ChartSettings.getPanelTextColor(context));
        lineDataSet.setHighLightColor(ChartSettings.getPanelLineColor(context));
        int integer = Color.parseColor(timeLineColor);
        lineDataSet.setLineWidth(0.8f);

        lineDataSet.setDrawCircles(false);
        // fillsize is the number of real bars; it is passed on as the fill limit.
        lineDataSet.setFillSizeMax(fillsize);
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        // Gradient mode needs API 18 or later and price-time chart mode 0; otherwise the line is
        // coloured per point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && AppSettings.getPriceTimeChartMode(context) == 0) {
            lineDataSet.setColor(integer);
            // The last six characters are the RGB part, so the colour string must be at least six
            // characters; both #RRGGBB and #AARRGGBB work.
            String colorStr = timeLineColor.substring(timeLineColor.length() - 6);//抹掉最前面的透明度值
            // The fill runs from a partly transparent top, with alpha 36 hex, to a fully
            // transparent bottom, both in the line's RGB.
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{Color.parseColor("#36" + colorStr),
                            Color.parseColor("#00" + colorStr)});
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int dpToPx = DensityUtils.dpToPx(context, screenWidth);
            int screenHeight = ScreenUtils.getScreenHeight(context) - 200;
            int dpToPx1 = DensityUtils.dpToPx(context, screenHeight);
            // The drawable size comes from DensityUtils.dpToPx applied to the screen width and to
            // the screen height minus 200.
            gradientDrawable.setSize(dpToPx, dpToPx1);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setFillDrawable(gradientDrawable);

        } else {
            // Per-point mode: the first fillsize points get the line colour and the padded tail
            // gets 0. For example, 3 bars on 5 labels give colours c, c, c, 0, 0.
            int size = yVals.size();

            List<Integer> colors = new ArrayList<Integer>();
            for (int i = 0; i < fillsize; i++) {
                colors.add(integer);
            }
            for (int i = fillsize; i < size; i++) {
                colors.add(0);
            }
            lineDataSet.setColors(colors);//给每个点设置颜色
        }

        return lineDataSet;
    }

    /**
     * Same as the three-argument overload, but it also passes the break-point array to the
     * dataset.
     */
    public static LineDataSet setLineTime(Context context, List<Entry> yVals, int fillsize, int[] pointInterrupt) {
        LineDataSet lineDataSet = new LineDataSet(yVals, "lineTime");
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        lineDataSet.setDrawHorizontalHighlightIndicator(true);
        String timeLineColor = ChartSettings.getTimeLineColor(context);
        lineDataSet.setValueTextColor(ChartSettings.getPanelTextColor(context));
        lineDataSet.setHighLightColor(ChartSettings.getPanelLineColor(context));
        int integer = Color.parseColor(timeLineColor);
        lineDataSet.setLineWidth(0.8f);

        lineDataSet.setDrawCircles(false);
        lineDataSet.setFillSizeMax(fillsize);
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        // The break points are set before either colouring branch runs, so they apply in gradient
        // mode as well as in per-point mode.
        lineDataSet.setDrawPointInterrupt(pointInterrupt);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && AppSettings.getPriceTimeChartMode(context) == 0) {
            lineDataSet.setColor(integer);
            String colorStr = timeLineColor.substring(timeLineColor.length() - 6);//抹掉最前面的透明度值
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{Color.parseColor("#36" + colorStr),
                            Color.parseColor("#00" + colorStr)});
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int dpToPx = DensityUtils.dpToPx(context, screenWidth);
            int screenHeight = ScreenUtils.getScreenHeight(context) - 200;
            int dpToPx1 = DensityUtils.dpToPx(context, screenHeight);
            gradientDrawable.setSize(dpToPx, dpToPx1);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setFillDrawable(gradientDrawable);

        } else {
            // As above, padded points past fillsize get colour 0.
            int size = yVals.size();

            List<Integer> colors = new ArrayList<Integer>();
            for (int i = 0; i < fillsize; i++) {
                colors.add(integer);
            }
            for (int i = fillsize; i < size; i++) {
                colors.add(0);
            }
            lineDataSet.setColors(colors);//给每个点设置颜色
        }

        return lineDataSet;
    }

    /**
     * Average-line dataset with highlighting off; colour c for the first fillsize points, then 0
     * up to index size - 1. Unlike the four-argument overload, it does not call setFillSizeMax.
     */
    public static LineDataSet setLineTime(int color, List<Entry> yVals, int fillsize, int size, int[] pointInterrupt) {
        LineDataSet lineDataSet = new LineDataSet(yVals, "lineTime");
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setDrawVerticalHighlightIndicator(false);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setLineWidth(0.8f);

        lineDataSet.setDrawCircles(false);
        int integer = color;

        List<Integer> colors = new ArrayList<Integer>();
        // For example, fillsize 4 and size 6 give c, c, c, c, 0, 0. When fillsize is at least
        // size, every listed point gets c.
        for (int i = 0; i < fillsize; i++) {
            colors.add(integer);
        }
        for (int i = fillsize; i < size; i++) {
            colors.add(0);
        }
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        lineDataSet.setDrawPointInterrupt(pointInterrupt);
        lineDataSet.setColors(colors);//给每个点设置颜色

        return lineDataSet;
    }

    /**
     * Average-line dataset with no break points; it uses the same colour list as the overload
     * above and also sets the fill limit to fillsize.
     */
    public static LineDataSet setLineTime(int color, List<Entry> yVals, int fillsize, int size) {
        LineDataSet lineDataSet = new LineDataSet(yVals, "lineTime");
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setDrawVerticalHighlightIndicator(false);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setLineWidth(0.8f);

        lineDataSet.setDrawCircles(false);
        int integer = color;

        List<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i < fillsize; i++) {
            colors.add(integer);
        }
        for (int i = fillsize; i < size; i++) {
            colors.add(0);
        }
        lineDataSet.setColors(colors);//给每个点设置颜色
        lineDataSet.setFillSizeMax(fillsize);

        return lineDataSet;
    }

    /**
     * Core line builder: isTrue turns highlighting on and flag adds the horizontal indicator. A
     * positive fillsize hides a warm-up prefix of that many points.
     */
    public static LineDataSet setLine(Context context, int color, List<Entry> yVals, boolean isTrue, boolean flag, int fillsize) {
        // The label is built from the colour int, so two lines with the same colour get the same
        // label.
        LineDataSet set1 = new LineDataSet(yVals, "line" + color);

        if (isTrue) {
            set1.setHighlightEnabled(true);
            set1.setDrawVerticalHighlightIndicator(true);
            set1.setDrawHorizontalHighlightIndicator(flag);
            set1.setValueTextColor(ChartSettings.getPanelTextColor(context));
        } else {
            set1.setHighlightEnabled(false);
            set1.setDrawVerticalHighlightIndicator(false);
            set1.setDrawHorizontalHighlightIndicator(false);
        }

        set1.setHighLightColor(ChartSettings.getPanelLineColor(context));
        // With zero or a negative fillsize the whole line takes one colour. setVolumeData uses
        // this with colour 0 to get an invisible line.
        if (fillsize <= 0) {
            set1.setColor(color);
        } else {
            // fillsize is capped at the entry count. For example, 10 entries with fillsize 4 give
            // 4 transparent and 6 coloured points; fillsize 15 becomes 10, and the whole line is
            // transparent.
            int size = set1.getEntryCount();
            if (fillsize > size) {
                fillsize = size;
            }
            List<Integer> colors = new ArrayList<Integer>();
            for (int i = 0; i < fillsize; i++) {
                colors.add(Color.TRANSPARENT);
            }
            for (int i = fillsize; i < size; i++) {
                colors.add(color);
            }
            set1.setColors(colors);
            // The capped warm-up length is also stored as the fill minimum on the dataset.
            set1.setFillSizeMin(fillsize);
        }

        set1.setLineWidth(0.8f);
        set1.setDrawCircles(false);

        return set1;
    }

    /**
     * Line builder whose per-point colours come from the caller; setPPData uses it to make period
     * boundaries transparent. Highlighted lines are 0.8 wide, others 0.4.
     */
    public static LineDataSet setLine(Context context, List<Entry> yVals, List<Integer> colors, boolean isTrue, boolean flag) {
        LineDataSet set1 = new LineDataSet(yVals, "line");

        if (isTrue) {
            set1.setHighlightEnabled(true);
            set1.setDrawVerticalHighlightIndicator(true);
            set1.setDrawHorizontalHighlightIndicator(flag);
            set1.setValueTextColor(ChartSettings.getPanelTextColor(context));
            set1.setLineWidth(0.8f);
        } else {
            set1.setHighlightEnabled(false);
            set1.setDrawVerticalHighlightIndicator(false);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setLineWidth(0.4f);
        }
        set1.setHighLightColor(ChartSettings.getPanelLineColor(context));


        set1.setColors(colors);
        set1.setFillSizeMin(0);
        set1.setNotify(false);
        set1.setDrawCircles(false);

        return set1;
    }

    /**
     * Visible close-price line in the configured close colour; highlight settings other than the
     * colour keep the library defaults.
     */
    public static LineDataSet setCloseLine(Context context, List<Entry> yVals) {
        LineDataSet set1 = new LineDataSet(yVals, "close_line");
        set1.setHighLightColor(ChartSettings.getPanelLineColor(context));
        set1.setColor(Color.parseColor(ChartSettings.getCloseColor(context)));
        set1.setLineWidth(0.8f);
        set1.setDrawCircles(false);

        return set1;
    }

    /**
     * Plain line with caller colours and highlighting off; it has the same label as setCloseLine.
     */
    public static LineDataSet setLine(List<Entry> yVals, List<Integer> colors) {
        LineDataSet set1 = new LineDataSet(yVals, "close_line");
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setColors(colors);
        set1.setLineWidth(0.8f);
        set1.setDrawCircles(false);

        return set1;
    }

    /**
     * Transparent flat-candle dataset that draws the given text labels at size 9, used for the buy
     * and sell labels in setfxbs1Data with chart type 2.
     */
    public static CandleDataSet setCandleDataValuse(ArrayList<CandleEntry> yVals, List<String> lineValues, Context context) {
        CandleDataSet set1 = new CandleDataSet(yVals, "KLine");
        set1.setValueFormatterStrs(lineValues);
        set1.setValueTextSize(9f);
        set1.setValueDF(DrawKLineF.decimalPlaces);
        set1.setDrawValues(true);
        set1.setDrawMaxMinValues(true);
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setHighLightColor(ChartSettings.getPanelLineColor(context));
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(Color.TRANSPARENT);
        set1.setValueTextColor(ChartSettings.getPanelTextColor(context));

        return set1;
    }

    /**
     * Transparent flat-candle dataset with no labels, used with chart type 2 beside the visible
     * close line.
     */
    public static CandleDataSet setCandleDataClose(ArrayList<CandleEntry> yVals, Context context) {
        CandleDataSet set1 = new CandleDataSet(yVals, "KLine");
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setHighLightColor(ChartSettings.getPanelLineColor(context));
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setValueDF(DrawKLineF.decimalPlaces);
        set1.setDrawMaxMinValues(true);

        set1.setValueTextColor(ChartSettings.getPanelTextColor(context));
        set1.setColor(Color.TRANSPARENT);
        set1.setShadowColorSameAsCandle(true);

        return set1;
    }


}
