/*
 * Turns a list of KLineBean bars into MPAndroidChart data for a price chart and many indicator
 * panels, and most methods also return the computed indicator rows as float[][] indexed
 * [row][bar]. transformIndex sends an index to transformIndexMaster or transformIndexDeputy, whose
 * switches pick one transform method. Each transform reads its periods and colors from
 * ChartSettings, computes its rows, builds entry lists and either hands them to TransChartSet
 * through transformMasterData or sets a CombinedData on the chart itself. The shared state is the
 * per-bar lists that addXVals fills (date labels in xVals, close entries, and candles or tower
 * bricks) plus the isAddXVals flag, which decides whether those lists are rebuilt or kept. A
 * master-chart call has to run before deputy calls on the same bars, because deputy methods label
 * their data with xVals but never fill it.
 */
package com.elvinex.live.finance.m122.tools;

import android.content.Context;
import android.graphics.Color;

import com.elvinex.live.finance.index.model.IndicatorConfig;
import com.elvinex.live.finance.index.vip.UserLevels;
import com.elvinex.live.finance.m122.bean.KLineBean;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.util.TimeUtils2;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 转换数据工具类
 *
 */
public class TransListData {

    /**
     * Helper used only by transformSar, for the price high and low lookups that seed the SAR and
     * set it again after a trend reversal.
     */
    private FunctionLib functionLib;

    // 基础图表指标、标线、均线
    private ArrayList<String> xVals;
    /**
     * Close price of every bar as an Entry at x = bar index, filled by addXVals in step with the
     * xVals label list. transformMasterData passes it as a visible close line in line mode, or as
     * a transparent line when no indicator lines are given.
     */
    List<Entry> lineClose;
    /**
     * Candles used when the chart type is not line: the real high, low, open and close of each
     * bar, or the bar's tower brick taken from datasTower when the tower type is active.
     */
    private ArrayList<CandleEntry> candleEntries;
    /**
     * Flat candles whose four prices all equal the close. Only line mode fills this list, and in
     * that mode initXVals clears it instead of candleEntries.
     */
    private ArrayList<CandleEntry> candleEntriesC;

    /**
     * One float[4] per bar built by transformTower: top, bottom, a third price and a type code.
     * addXVals reads it by bar index, so it must hold at least as many bricks as there are bars
     * being added.
     */
    private List<float[]> datasTower;
    // 格式限制参数
    private String formatDate = "yyyy-MM-dd HH:mm:ss";// 时间格式
    /**
     * Decimal places for the default right-axis formatter that transformIndexDeputy restores after
     * the volume index is left.
     */
    private int decimals = 2;// 精度范围
    // 用来区别标线从什么时候开始记和K线一样的坐标轴
    private boolean isAddXVals;

    /**
     * Cached from ChartSettings by checkChartType. The two booleans below are derived from it and
     * almost every transform reads them, so checkChartType has to run again whenever the setting
     * changes.
     */
    private int chartType = 1;// 2：折线；3：塔形；其他：K线
    private boolean isChartTypeLine;
    private boolean isChartTypeTower;

    // 格式化
    private YAxisValueFormatter yValueFormatter;
    /**
     * Right-axis formatters for the volume panel. Each is created from FormatterTools the first
     * time its magnitude band is needed and reused after that.
     */
    private YAxisValueFormatter yValueFormatterMax;
    private YAxisValueFormatter yValueFormatterMaxMax;
    private YAxisValueFormatter yValueFormatterDefault;
    /**
     * True while the right axis carries the volume limits and formatter. It makes the volume setup
     * run once when index 10 is first shown, and the undo run once when another deputy index
     * replaces it.
     */
    private boolean hasSetValueFormatter = false;

    /**
     * Needed by ChartSettings for every parameter, color and chart-type lookup, and by
     * TransChartSet when it builds data sets.
     */
    private Context context;

    /**
     * The context is stored first because checkChartType reads the chart type through it.
     * setFormatDate also sets isAddXVals to true, so the first master transform rebuilds the
     * shared per-bar lists from bar 0.
     */
    public TransListData(Context context, int period, int decimals) {
        this.context = context;
        setFormatDate(period);

        this.decimals = decimals;

        checkChartType();

        functionLib = new FunctionLib();

    }

    /**
     * Picks the label pattern from the period: below 7 gives the date with hour and minute, 7 or
     * above gives the date alone. Every call re-arms appending, so the next master transform
     * regenerates all labels in the chosen pattern.
     */
    public void setFormatDate(int period) {
        if (period < 7) {
            formatDate = "yyyy-MM-dd HH:mm";
        } else {
            formatDate = "yyyy-MM-dd";
        }
        resetAddXVals();
    }

    /**
     * Re-reads the chart type and clears both flags before setting one, so switching from tower to
     * line never leaves isChartTypeTower set. Type 2 sets the line flag, type 3 the tower flag,
     * and any other value leaves both false, which means candles.
     */
    public void checkChartType() {
        chartType = ChartSettings.getChartType(context);
        isChartTypeLine = false;
        isChartTypeTower = false;
        if (chartType == 2) {
            isChartTypeLine = true;
        } else if (chartType == 3) {
            isChartTypeTower = true;
        }
    }

    /**
     * Refreshes the chart type. When the result is not the line type it also re-arms appending, so
     * the next master transform clears and rebuilds candleEntries instead of reusing the candles
     * stored before.
     */
    public void resetChartTypeLine() {
        checkChartType();
        if (!isChartTypeLine) {
            resetAddXVals();
        }
    }

    /**
     * 恢复默认，init时
     */
    public void resetAddXVals() {
        // isAddXVals decides whether addXVals appends anything. True means the shared per-bar
        // lists are being rebuilt from bar 0; false means they are kept as they are and every
        // addXVals call does nothing.
        isAddXVals = true;
    }

    /**
     * 取消追加，updata时
     */
    public void cancleAddXVals() {
        // Called after a full build or a single-bar append, so later transforms that loop over all
        // bars and call addXVals do not add a second copy of labels and candles.
        isAddXVals = false;
    }

    /**
     * With true, the next checkXVals clears and rebuilds the lists; with false, they are reused as
     * long as they hold data.
     */
    public void setAddXVals(boolean isAddXVals) {
        this.isAddXVals = isAddXVals;
    }

    /**
     * Creates or empties the label list, the close entries and the candle list that matches the
     * current chart type, then re-arms appending. In line mode only candleEntriesC is cleared and
     * candleEntries keeps its old content; in the other modes it is the reverse.
     */
    public void initXVals() {
        if (xVals == null) {
            xVals = new ArrayList<>();
        } else {
            xVals.clear();
        }
        if (lineClose == null) {
            lineClose = new ArrayList<>();
        } else {
            lineClose.clear();
        }
        if (isChartTypeLine) {
            if (candleEntriesC == null) {
                candleEntriesC = new ArrayList<>();
            } else {
                candleEntriesC.clear();
            }
        } else {
            if (candleEntries == null) {
                candleEntries = new ArrayList<>();
            } else {
                candleEntries.clear();
            }
        }
        resetAddXVals();
    }

    /**
     * Reports false when the labels, the close entries, or the candle list for the current chart
     * type is missing or empty. checkXVals uses this to force a rebuild even when appending is
     * switched off.
     */
    private boolean hasDataXVals() {
        if (xVals == null || xVals.size() <= 0 || lineClose == null || lineClose.size() <= 0 || (isChartTypeLine && (candleEntriesC == null || candleEntriesC.size() <= 0)) || (!isChartTypeLine && (candleEntries == null || candleEntries.size() <= 0))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Decides, before a master transform, whether to rebuild or reuse the shared lists. It
     * rebuilds when appending is armed or nothing is stored yet. Otherwise it switches appending
     * off, so the transform's addXVals calls leave the stored labels and candles untouched.
     */
    private void checkXVals() {
        if (isAddXVals || !hasDataXVals()) {
            initXVals();
        } else {
            cancleAddXVals();
        }
    }

    /**
     * Creates the tower list on first use and otherwise clears it, so transformTower(List) always
     * starts again from the first bar.
     */
    public void initDatasTower() {
        if (datasTower == null) {
            datasTower = new ArrayList<>();
        } else {
            datasTower.clear();
        }
    }

    /**
     * 追加单个数据
     *
     */
    public void addXValsUpdata(int position, List<KLineBean> list) {
        // Arms appending just for this bar, so addXVals below adds exactly one label, one close
        // entry and one candle at position; appending is switched off again afterwards.
        resetAddXVals();
        KLineBean cd = list.get(position);
        if (isChartTypeTower) {
            // With existing bricks, only the new bar's brick is appended, derived from the last
            // stored one. This assumes datasTower already holds one brick for each earlier bar, so
            // the new brick lands at index position. With no bricks, the whole series is built
            // from list, which covers position as well.
            if (datasTower != null && datasTower.size() > 0) {
                transformTower(cd);
            } else {
                transformTower(list);
            }
        }
        addXVals(position, cd);
        cancleAddXVals();
    }

    /**
     * 追加数据
     *
     */
    public void addXVals(int position, KLineBean cd) {
        // Does nothing unless appending is armed. When armed, it adds the label, the close entry
        // and the candle together, so the three lists keep the same length. position becomes the x
        // value, so the lists match bar indices only when calls come in order from 0 after
        // initXVals.
        if (isAddXVals) {
            xVals.add(TimeUtils2.formatDate(cd.dateUnix, formatDate));
            lineClose.add(new Entry(cd.close, position));
            if (isChartTypeLine) {
                // Line mode stores a candle whose high, low, open and close are all the close.
                candleEntriesC.add(new CandleEntry(position, cd.close, cd.close, cd.close, cd.close));
            } else if (isChartTypeTower) {
                // Tower mode draws the precomputed brick. fs[0] and fs[1] fill the high and low
                // slots, fs[2] the open slot, and the type code fs[3] the close slot of
                // CandleEntry(x, high, low, open, close).
                float[] fs = datasTower.get(position);
                candleEntries.add(new CandleEntry(position, fs[0], fs[1], fs[2], fs[3]));
            } else {
                // Candle mode passes the bar's own prices in CandleEntry order: high, low, open,
                // close.
                candleEntries.add(new CandleEntry(position, cd.high, cd.low, cd.open, cd.close));
            }
        }
    }

    /**
     * 计算并设置指标
     *
     * @return float[][] 返回值
     */
    public float[][] transformIndex(CombinedChart mCombinedChart, List<KLineBean> listKLineBean, int index) {
        // Indices that UserLevels.isMaster accepts go to the price chart and all others to the
        // lower panel. Indices 34 and 35 appear in both switches, so this routing decides which
        // meaning they take.
        if (UserLevels.isMaster(index)) {
            return transformIndexMaster(mCombinedChart, listKLineBean, index);
        }
        return transformIndexDeputy(mCombinedChart, listKLineBean, index);
    }

    /**
     * 计算并设置主图指标
     *
     * @return float[][] 返回值
     */
    public float[][] transformIndexMaster(CombinedChart mCombinedChart, List<KLineBean> listKLineBean, int index) {
        // Decides whether this run rebuilds or reuses the shared labels and candles. Every method
        // in the switch calls addXVals for each bar, and those calls only append when this step
        // left appending armed.
        checkXVals();
        // The tower bricks must exist before the switch, because addXVals reads datasTower by bar
        // index when it builds tower candles.
        if (isChartTypeTower) {
            transformTower(listKLineBean);
        }
        float[][] datas;
        // Each case fills the shared lists and hands its data to the chart, usually through
        // transformMasterData. Indices not listed draw the plain price chart through
        // transformM1Null.
        switch (index) {
            case 0:
                datas = transformMa(mCombinedChart, listKLineBean);
                break;
            case 1:
                datas = transformBoll(mCombinedChart, listKLineBean);
                break;
            case 2:
                datas = transformExpma(mCombinedChart, listKLineBean);
                break;
            case 3:
                datas = transformFxbs1(mCombinedChart, listKLineBean);
                break;
            case 4:
                datas = transformCdp(mCombinedChart, listKLineBean);
                break;
            case 5:
                datas = transformTd(mCombinedChart, listKLineBean);
                break;
            case 6:
                datas = transformPP(mCombinedChart, listKLineBean);
                break;
            case 7:
                datas = transformSar(mCombinedChart, listKLineBean);
                break;
            case 34:
                datas = transformMaBs(mCombinedChart, listKLineBean);
                break;
            case 35:
                datas = transformBollBs(mCombinedChart, listKLineBean);
                break;
            case 36:
                datas = transformMacdBsM(mCombinedChart, listKLineBean);
                break;
            case 37:
                datas = transformKdjBsM(mCombinedChart, listKLineBean);
                break;
            default:
                datas = transformM1Null(mCombinedChart, listKLineBean);
                break;
        }

        // Switches appending off, so a later master call on the same data reuses the labels just
        // built (checkXVals then finds data and keeps it) instead of rebuilding them.
        cancleAddXVals();

        return datas;
    }

    /**
     * 计算并设置副图指标
     *
     * @return float[][] 返回值
     */
    public float[][] transformIndexDeputy(CombinedChart mCombinedChart, List<KLineBean> listKLineBean, int index) {
        // Only the MACD panel (index 9) draws a zero line on the right axis. Every other index
        // turns it off, so leaving MACD does not leave the line visible.
        if (index == 9) {
            mCombinedChart.getAxisRight().setDrawZeroLine(true);
            mCombinedChart.getAxisRight().setZeroLineColor(Color.parseColor("#f847bd"));
        } else {
            mCombinedChart.getAxisRight().setDrawZeroLine(false);
        }
        /**
         * 设置显示的数据源
         */
        float[][] datas;
        // Indices 36 and 37, and any other value not listed, fall through to MACD.
        switch (index) {
            case 9:
                datas = transformMacd(mCombinedChart, listKLineBean);
                break;
            case 10:
                datas = transformVolume(mCombinedChart, listKLineBean);
                break;
            case 11:
                datas = transformRsi(mCombinedChart, listKLineBean);
                break;
            case 12:
                datas = transformKdj(mCombinedChart, listKLineBean);
                break;
            case 13:
                datas = transformCci(mCombinedChart, listKLineBean);
                break;
            case 14:
                datas = transformPsy(mCombinedChart, listKLineBean);
                break;
            case 15:
                datas = transformWr(mCombinedChart, listKLineBean);
                break;
            case 16:
                datas = transformDmi(mCombinedChart, listKLineBean);
                break;
            case 17:
                datas = transformRoc(mCombinedChart, listKLineBean);
                break;
            case 18:
                datas = transformTrix(mCombinedChart, listKLineBean);
                break;
            case 19:
                datas = transformFxbs(mCombinedChart, listKLineBean);
                break;
            case 20:
                datas = transformMtm(mCombinedChart, listKLineBean);
                break;
            case 21:
                datas = transformFxbs2(mCombinedChart, listKLineBean);
                break;
            case 22:
                datas = transformDma(mCombinedChart, listKLineBean);
                break;
            case 23:
                datas = transformKd(mCombinedChart, listKLineBean);
                break;
            case 24:
                datas = transformArbr(mCombinedChart, listKLineBean);
                break;
            case 25:
                datas = transformAdtm(mCombinedChart, listKLineBean);
                break;
            case 26:
                datas = transformAsi(mCombinedChart, listKLineBean);
                break;
            case 27:
                datas = transformDdi(mCombinedChart, listKLineBean);
                break;
            case 28:
                datas = transformLong(mCombinedChart, listKLineBean);
                break;
            case 29:
                datas = transformShort(mCombinedChart, listKLineBean);
                break;
            case 30:
                datas = transformSrsi(mCombinedChart, listKLineBean);
                break;
            case 31:
                datas = transformAdx(mCombinedChart, listKLineBean);
                break;
            case 32:
                datas = transformAtr(mCombinedChart, listKLineBean);
                break;
            case 33:
                datas = transformUos(mCombinedChart, listKLineBean);
                break;
            case 34:
                datas = transformHighsLows(mCombinedChart, listKLineBean);
                break;
            case 35:
                datas = transformBbp(mCombinedChart, listKLineBean);
                break;

            case 38:
                datas = transformMacdBsD(mCombinedChart, listKLineBean);
                break;
            case 39:
                datas = transformKdjBsD(mCombinedChart, listKLineBean);
                break;
            case 40:
                datas = transformWrBs(mCombinedChart, listKLineBean);
                break;
            case 41:
                datas = transformRsiBs(mCombinedChart, listKLineBean);
                break;
            default:
                datas = transformMacd(mCombinedChart, listKLineBean);
                break;
        }
        // Volume is the only index whose right axis gets fixed limits, from 0 up to the largest
        // volume, with a formatter chosen by that maximum. Because hasSetValueFormatter is set
        // here, further volume calls keep the first maximum until another index is shown.
        if (index == 10) {
            if (!hasSetValueFormatter) {
                hasSetValueFormatter = true;
                mCombinedChart.getAxisRight().setAxisMinValue(0f);
                // transformVolume stores the largest volume in datas[1][0]. A maximum that is not
                // above 0, as with all-zero volumes, falls back to an automatic top.
                float distance = datas[1][0];
                if (distance > 0f) {
                    mCombinedChart.getAxisRight().setAxisMaxValue(distance);
                } else {
                    mCombinedChart.getAxisRight().resetAxisMaxValue();
                }
                // Formatter bands by maximum volume: 1.0E8 or more, 100000 or more, and below
                // that. For example, a maximum of 250000 uses getValumeMax.
                if (distance >= 1.0E8f) {
                    if (yValueFormatterMaxMax == null) {
                        yValueFormatterMaxMax = FormatterTools.instance.getValumeMaxMax();
                    }
                    mCombinedChart.getAxisRight().setValueFormatter(yValueFormatterMaxMax);
                } else if (distance >= 100000f) {
                    if (yValueFormatterMax == null) {
                        yValueFormatterMax = FormatterTools.instance.getValumeMax();
                    }
                    mCombinedChart.getAxisRight().setValueFormatter(yValueFormatterMax);
                } else {
                    if (yValueFormatter == null) {
                        yValueFormatter = FormatterTools.instance.getValume();
                    }
                    mCombinedChart.getAxisRight().setValueFormatter(yValueFormatter);
                }
            }
        } else if (hasSetValueFormatter) {
            // Leaving the volume panel undoes its setup once: both axis limits return to
            // automatic, and the formatter becomes one built with this instance's decimals.
            hasSetValueFormatter = false;
            mCombinedChart.getAxisRight().resetAxisMinValue();
            mCombinedChart.getAxisRight().resetAxisMaxValue();
            if (yValueFormatterDefault == null) {
                yValueFormatterDefault = FormatterTools.instance.getValume(decimals);
            }
            mCombinedChart.getAxisRight().setValueFormatter(yValueFormatterDefault);
        }
        return datas;
    }

    /**
     * 设置主图数据
     *
     */
    public void transformMasterData(CombinedChart mCombinedChart, ArrayList<ILineDataSet> dataSets) {
        // No scatter sets and no signals; the four-argument form does the work.
        transformMasterData(mCombinedChart, dataSets, null, null);
    }

    /**
     * Same, but with one signal text per bar for the price chart.
     */
    public void transformMasterData(CombinedChart mCombinedChart, ArrayList<ILineDataSet> dataSets, List<String> signals) {
        transformMasterData(mCombinedChart, dataSets, null, signals);
    }

    /**
     * Clears whatever the chart holds, then passes the shared labels and candles to
     * TransChartSet.setMasterData together with the indicator lines, the optional scatter sets and
     * the per-bar signal texts.
     */
    public void transformMasterData(CombinedChart mCombinedChart, ArrayList<ILineDataSet> dataSets, ArrayList<IScatterDataSet> dataSets2, List<String> signals) {
        // A chart that has never had data has nothing to clean.
        if (mCombinedChart.getData() != null) {
            ((CombinedData) mCombinedChart.getData()).cleanAllData();
            mCombinedChart.clearValues();
        }
        // Line mode always passes a close line built from lineClose, and it is the only branch
        // that passes true for the line flag.
        if (isChartTypeLine) {// 设置收盘价
            TransChartSet.setMasterData(context, mCombinedChart, true, dataSets, dataSets2, xVals, candleEntries, TransChartSet.setCloseLine(context, lineClose), candleEntriesC, signals);
        } else {
            // In candle or tower mode with no indicator lines, a transparent line over lineClose
            // is passed in place of the indicator lines. When indicator lines are present, no
            // extra close line is passed.
            if (dataSets == null || dataSets.size() == 0) {// 如果不设置线的话，设置一根透明线
                TransChartSet.setMasterData(context, mCombinedChart, false, dataSets, dataSets2, xVals, candleEntries, TransChartSet.setLineTrueTransparent(context, lineClose), candleEntriesC, signals);
            } else {
                TransChartSet.setMasterData(context, mCombinedChart, false, dataSets, dataSets2, xVals, candleEntries, null, candleEntriesC, signals);
            }
        }
    }

    /**
     * 主图 MA
     *
     * @return datas float[][] 返回数据
     */
    public float[][] transformMa(CombinedChart mCombinedChart, List<KLineBean> listKLineBean) {
        /** datas 为返回值（MA5计算初始值、MA10计算初始值等） */
        int[] mPeriod = new int[ChartSettings.getMacdParam(context)];
        // One row per MA line. The line count comes from ChartSettings.getMacdParam, and each
        // line's period and color come from parameter set 0.
        float[][] datas = new float[mPeriod.length][listKLineBean.size()];

        /** clist 返回值暂存数据 */
        List<List<Entry>> clist = new ArrayList<>();

        /**
         * colors 存放各条MA线的点的颜色；cliColor 存放各条MA线的颜色，周期之前的点颜色为0
         **/
        List<List<Integer>> colors = new ArrayList<>();
        List<Integer> cliColor = new ArrayList<>();

        // Period, color and empty entry and point-color lists for each line, in line order.
        for (int i = 0; i < mPeriod.length; i++) {
            mPeriod[i] = ChartSettings.getParamValue(context, 0, i);
            clist.add(new ArrayList<Entry>());
            cliColor.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 0, i)));
            colors.add(new ArrayList<Integer>());
        }

        /**
         * 计算各周期MA的数据
         */
        float[] f = new float[mPeriod.length];
        // A single pass keeps a running sum per line. Each close is added, and once the window is
        // full the close that has just left it is subtracted.
        for (int i = 0, mScount = listKLineBean.size(); i < mScount; i++) {
            KLineBean t = listKLineBean.get(i);

            // Fills the shared labels and candles when checkXVals armed appending; otherwise it is
            // a no-op.
            addXVals(i, t);

            for (int index = 0; index < mPeriod.length; index++) {
                f[index] += t.close;
                // Before the window is full, the value is the mean of the closes seen so far and
                // the point color is 0 instead of the line color. Example with period 5: at i = 2
                // the value is (c0 + c1 + c2) / 3.
                if (i < mPeriod[index]) {// 指定天数之前，现有数据累计求均值
                    colors.get(index).add(0);
                    datas[index][i] = f[index] / (i + 1);
                } else {
                    colors.get(index).add(cliColor.get(index));// 这是对
                    // 显示
                    // 起始
                    // 点
                    // 计算
                    f[index] -= listKLineBean.get(i - mPeriod[index]).close;
                    // With period 5 at i = 5 the sum held closes 0 to 5. Removing close 0 leaves
                    // closes 1 to 5, so the value is their mean.
                    datas[index][i] = f[index] / mPeriod[index];
                }
                Entry csd = new Entry(datas[index][i], i);

                clist.get(index).add(csd);
            }
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        int count = clist.size();
        for (int i = 0; i < count; i++) {
            // Each line goes to TransChartSet.setLine with a first-line flag, its color, its point
            // colors and its period.
            dataSets.add(TransChartSet.setLine(context, clist.get(i), i == 0, cliColor.get(i), colors.get(i), mPeriod[i]));
        }
        // The returned rows let callers read the MA values per bar after the chart has been
        // updated.
        transformMasterData(mCombinedChart, dataSets);

        return datas;
    }

    /**
     * 主图 MA 买卖信号：快线上穿慢线为买，下穿为卖
     *
     */
    public float[][] transformMaBs(CombinedChart mCombinedChart, List<KLineBean> listKLineBean) {
        /** datas 为返回值（MA5计算初始值、MA10计算初始值等） */
        int[] mPeriod = ChartSettings.getParamValues(context, 34);
        // Always exactly two rows, using the first and second periods of parameter set 34. The
        // signal rule below compares row 0 against row 1.
        float[][] datas = new float[2][listKLineBean.size()];

        /** clist 返回值暂存数据 */
        List<List<Entry>> clist = new ArrayList<>();

        /**
         * colors 存放两条MA线的点的颜色；cliColor 存放两条MA线的颜色，周期之前的点颜色为0
         **/
        List<List<Integer>> colors = new ArrayList<>();
        List<Integer> cliColor = new ArrayList<>();
        List<String> signals = new ArrayList<>();

        for (int i = 0; i < 2; i++) {
            clist.add(new ArrayList<Entry>());
            cliColor.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 34, i)));
            colors.add(new ArrayList<Integer>());
        }

        /**
         * 计算两条MA的数据
         */
        float[] f = new float[2];
        for (int i = 0, mScount = listKLineBean.size(); i < mScount; i++) {
            KLineBean t = listKLineBean.get(i);

            addXVals(i, t);

            for (int index = 0; index < 2; index++) {
                f[index] += t.close;
                if (i < mPeriod[index]) {// 指定天数之前，现有数据累计求均值
                    colors.get(index).add(0);
                    datas[index][i] = f[index] / (i + 1);
                } else {
                    colors.get(index).add(cliColor.get(index));// 这是对
                    // 显示
                    // 起始
                    // 点
                    // 计算
                    f[index] -= listKLineBean.get(i - mPeriod[index]).close;
                    datas[index][i] = f[index] / mPeriod[index];
                }
                Entry csd = new Entry(datas[index][i], i);

                clist.get(index).add(csd);
            }
            // One signal text per bar, so the list lines up with the labels. The first mPeriod[1]
            // + 1 bars get a blank. After that, a bar gets 买 when row 0 moves from at or below row
            // 1 to above it, 卖 when it moves from at or above row 1 to below it, and a blank
            // otherwise.
            if (i <= mPeriod[1]) {
                signals.add(" ");
            } else if (datas[0][i - 1] <= datas[1][i - 1] && datas[0][i] > datas[1][i]) {
                signals.add("买");
            } else if (datas[0][i - 1] >= datas[1][i - 1] && datas[0][i] < datas[1][i]) {
                signals.add("卖");
            } else {
                signals.add(" ");
            }
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        int count = clist.size();
        for (int i = 0; i < count; i++) {
            dataSets.add(TransChartSet.setLine(context, clist.get(i), i == 0, cliColor.get(i), colors.get(i), mPeriod[i]));
        }
        // The signal texts travel with the two MA lines to the price chart.
        transformMasterData(mCombinedChart, dataSets, signals);

        return datas;
    }

    /**
     * 主图 BOLL MID = MA(N) UPPER = MID + K * STD(CLOSE, N)
     * LOWER = MID - K * STD(CLOSE, N)，K 为第二个参数除以10
     *
     * @return datas float[][] 返回值暂存Boll数据，作输出用
     */
    public float[][] transformBoll(CombinedChart mCombinedChart, List<KLineBean> listKLineBean) {
        // params[0] is the window N, and params[1] is ten times the band width multiplier. Rows: 0
        // upper band, 1 middle, 2 lower.
        int[] params = new int[2];
        params[0] = ChartSettings.getParamValue(context, 1, 0);
        params[1] = ChartSettings.getParamValue(context, 1, 1);
        float[][] datas = new float[3][listKLineBean.size()];

        // N(N - 1) is the denominator of the sample variance: var2 below becomes (N * sum of
        // squares - sum squared) / (N(N - 1)). For closes 1, 2, 3 with N = 3 this is (3 * 14 - 36)
        // / 6 = 1, so the deviation is 1.
        double var = params[0] * (params[0] - 1.0);
        // A parameter of 20 gives a multiplier of 2.0, so a middle of 2 with deviation 1 gives
        // bands of 4 and 0.
        float coef = params[1] / 10.0f;

        /** clist 返回值暂存数据 */
        List<List<Entry>> clist = new ArrayList<>();
        List<List<Integer>> colors = new ArrayList<>();
        List<Integer> cliColor = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            clist.add(new ArrayList<Entry>());
            cliColor.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 1, i)));
            colors.add(new ArrayList<Integer>());
        }

        // The first N - 1 bars, or all bars if there are fewer, have no full window. There all
        // three lines repeat the close with point color 0, and their rows in datas stay 0.
        int count = Math.min(listKLineBean.size(), params[0] - 1);

        int i = 0;
        while (i < count) {// 周期之前三条线都取收盘价
            KLineBean t = listKLineBean.get(i);

            addXVals(i, t);

            float close = t.close;
            for (int idx = 0; idx < 3; idx++) {
                Entry csd = new Entry(close, i);
                clist.get(idx).add(csd);
                colors.get(idx).add(0);
            }
            i++;
        }

        // Deviation per bar, kept so that a bar with no positive variance can derive its value
        // from the two bars before it.
        float[] boll = new float[listKLineBean.size()];
        while (i < listKLineBean.size()) {
            KLineBean t = listKLineBean.get(i);

            addXVals(i, t);

            double sum = 0.0;
            double var2 = 0.0;
            // Sums the close and its square over the N bars ending at i.
            for (int idx = 0; idx < (params[0] - 0); idx++) {
                double vars = listKLineBean.get(i - idx).close;
                sum += vars;
                var2 += vars * vars;
            }
            var2 = (params[0] * var2 - sum * sum) / var;
            // A positive variance gives its square root. A zero or negative variance, as when all
            // N closes are equal, takes the previous deviation squared divided by the one before
            // it.
            if (var2 > 0.0) {
                boll[i] = (float) Math.sqrt(Math.abs(var2));
            } else {
                boll[i] = boll[i - 1] * boll[i - 1] / boll[i - 2];
            }

            float close = boll[i] * coef;

            // The middle band is the plain mean of the window; the bands sit the scaled deviation
            // above and below it.
            datas[1][i] = (float) (sum / params[0]);
            datas[0][i] = datas[1][i] + close;
            datas[2][i] = datas[1][i] - close;
            for (int idx = 0; idx < 3; idx++) {
                colors.get(idx).add(cliColor.get(idx));
                Entry csd = new Entry(datas[idx][i], i);
                clist.get(idx).add(csd);
            }

            i++;
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        int count2 = clist.size();
        for (int i2 = 0; i2 < count2; i2++) {
            // The last argument is count, the number of leading bars that repeat the close, rather
            // than N.
            dataSets.add(TransChartSet.setLine(context, clist.get(i2), i2 == 0, cliColor.get(i2), colors.get(i2), count));
        }
        transformMasterData(mCombinedChart, dataSets);

        return datas;
    }

    /**
     * 主图 BOLL 买卖信号：收盘价上穿下轨为买，收盘价上穿上轨为卖
     *
     * @return datas float[][] 返回值暂存Boll数据，作输出用
     */
    public float[][] transformBollBs(CombinedChart mCombinedChart, List<KLineBean> listKLineBean) {
        // Same band computation as transformBoll, using parameter set 35, plus one signal text per
        // bar for the price chart.
        int[] mPeriod = ChartSettings.getParamValues(context, 35);
        float[][] datas = new float[3][listKLineBean.size()];

        double var = mPeriod[0] * (mPeriod[0] - 1);
        float coef = mPeriod[1] / 10.0f;

        /** clist 返回值暂存数据 */
        List<List<Entry>> clist = new ArrayList<>();
        List<List<Integer>> colors = new ArrayList<>();
        List<Integer> cliColor = new ArrayList<>();
        List<String> signals = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            clist.add(new ArrayList<Entry>());
            cliColor.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 35, i)));
            colors.add(new ArrayList<Integer>());
        }

        // Warm-up bars also get a blank signal each, so the signal list keeps pace with the bars.
        int count = Math.min(listKLineBean.size(), mPeriod[0] - 1);

        int i = 0;
        while (i < count) {// 周期之前三条线都取收盘价
            KLineBean t = listKLineBean.get(i);

            addXVals(i, t);

            float close = t.close;
            for (int idx = 0; idx < 3; idx++) {
                Entry csd = new Entry(close, i);
                clist.get(idx).add(csd);
                colors.get(idx).add(0);
            }
            signals.add(" ");
            i++;
        }

        float[] boll = new float[listKLineBean.size()];
        // close2 carries the previous bar's close into the crossing test. It starts with the close
        // of the last warm-up bar, the bar just before the first computed one.
        float close2 = i > 0 ? listKLineBean.get(i - 1).close : 0f;
        while (i < listKLineBean.size()) {
            KLineBean t = listKLineBean.get(i);

            addXVals(i, t);

            double sum = 0.0;
            double var2 = 0.0;
            for (int idx = 0; idx < (mPeriod[0] - 0); idx++) {
                double vars = listKLineBean.get(i - idx).close;
                sum += vars;
                var2 += vars * vars;
            }
            var2 = (mPeriod[0] * var2 - sum * sum) / var;
            if (var2 > 0.0) {
                boll[i] = (float) Math.sqrt(Math.abs(var2));
            } else {
                boll[i] = boll[i - 1] * boll[i - 1] / boll[i - 2];
            }

            float close = boll[i] * coef;

            datas[1][i] = (float) (sum / mPeriod[0]);
            datas[0][i] = datas[1][i] + close;
            datas[2][i] = datas[1][i] - close;
            for (int idx = 0; idx < 3; idx++) {
                colors.get(idx).add(cliColor.get(idx));
                Entry csd = new Entry(datas[idx][i], i);
                clist.get(idx).add(csd);
            }

            float close3 = listKLineBean.get(i).close;

            // 买 when the previous close was at or below the previous lower band and the current
            // close is above the current lower band. Otherwise 卖 when the same holds for the upper
            // band, and otherwise a blank. The lower-band test runs first, so a bar that meets
            // both gets 买.
            if (close2 <= datas[2][i - 1] && close3 > datas[2][i]) {
                signals.add("买");
            } else if (close2 <= datas[0][i - 1] && close3 > datas[0][i]) {
                signals.add("卖");
            } else {
                signals.add(" ");
            }
            close2 = close3;
            i++;
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        int count2 = clist.size();
        for (int i2 = 0; i2 < count2; i2++) {
            dataSets.add(TransChartSet.setLine(context, clist.get(i2), i2 == 0, cliColor.get(i2), colors.get(i2), count));
        }
        transformMasterData(mCombinedChart, dataSets, signals);

        return datas;
    }

    /*
     * 将传入的历史数据列表转换成图表加载的数据
     */
    // 四条指数均线
    public float[][] transformExpma(CombinedChart chart, List<KLineBean> datas) {
        // Four EMA lines from parameter set 2, each with smoothing factor 2 / (N + 1). For N = 5
        // the factor is 1/3.
        int[] avgDays = new int[4];
        float[][] datasEma = new float[4][datas.size()];
        float[] ratio = new float[4];
        float[] result = new float[4];
        List<List<Entry>> p_lines = new ArrayList<>();
        List<Integer> p_color = new ArrayList<>();
        List<List<Integer>> color_lines = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            avgDays[i] = ChartSettings.getParamValue(context, 2, i);
            ratio[i] = 2.0f / (avgDays[i] + 1);
            result[i] = 0;
            p_lines.add(new ArrayList<Entry>());
            p_color.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 2, i)));
            color_lines.add(new ArrayList<Integer>());
        }
        for (int len = 0; len < datas.size(); len++) {
            addXVals(len, datas.get(len));
            for (int i = 0; i < 4; i++) {
                float temp = datas.get(len).close;
                // During the first N bars the closes are summed. The value is the close itself,
                // except at bar N - 1, where it is the mean of the first N closes and seeds the
                // EMA. Points in this span get color 0.
                if (len < avgDays[i]) {
                    color_lines.get(i).add(0);
                    result[i] += temp;
                    datasEma[i][len] = (len == (avgDays[i] - 1)) ? (result[i] / avgDays[i]) : temp;
                } else {
                    color_lines.get(i).add(p_color.get(i));
                    // EMA step: the previous value plus the factor times the gap to the close.
                    // With factor 1/3, previous 10 and close 13, the result is 11.
                    datasEma[i][len] = (temp - datasEma[i][len - 1]) * ratio[i] + datasEma[i][len - 1];
                }
                Entry entry = new Entry(datasEma[i][len], len);
                p_lines.get(i).add(entry);
            }
        }
        ArrayList<ILineDataSet> lines = new ArrayList<>();
        int len = p_lines.size();
        for (int i = 0; i < len; i++) {
            // Each line passes its period as setLine's last argument, as in transformMa.
            lines.add(TransChartSet.setLine(context, p_lines.get(i), i == 0 ? true : false, p_color.get(i), color_lines.get(i), avgDays[i]));
        }
        transformMasterData(chart, lines);
        return datasEma;
    }

    /**
     * Rows 2 and 3 are EMAs of the close with periods res[0] and res[1]; row 0 is their
     * difference, and row 1 is an EMA of that difference with period res[2]. Each EMA is seeded
     * with a simple mean at its first full window. Crossings of row 0 and row 1 become signal
     * texts on the price chart.
     */
    public float[][] transformFxbs1(CombinedChart chart, List<KLineBean> datas) {
        int[] res = ChartSettings.getParamValues(context, 3);
        float[][] fxbs = new float[4][datas.size()];
        float[] ratio = new float[3];
        float[] result = new float[3];
        List<Entry> lines = new ArrayList<>();
        List<String> bsCode = new ArrayList<>();
        int biaoshi = 0;
        // Signals start only after the longer of the two close EMAs has been seeded.
        int temp = res[0] >= res[1] ? res[0] : res[1];
        for (int i = 0; i < 3; i++) {
            ratio[i] = 2.0f / (res[i] + 1);
            result[i] = 0;
        }
        for (int len = 0; len < datas.size(); len++) {
            addXVals(len, datas.get(len));
            float ddd = datas.get(len).close;
            // Only the two close EMAs are computed in this loop; the third factor is used for row
            // 1 below.
            for (int i = 0; i < 2; i++) {
                if (len < res[i]) {
                    result[i] += ddd;
                    fxbs[2 + i][len] = (len == (res[i] - 1)) ? (result[i] / res[i]) : ddd;
                } else {
                    fxbs[2 + i][len] = (ddd - fxbs[2 + i][len - 1]) * ratio[i] + fxbs[2 + i][len - 1];
                }
            }
            fxbs[0][len] = fxbs[2][len] - fxbs[3][len];
            // Row 1 accumulates the differences during its warm-up and takes their mean at bar
            // res[2] - 1, then follows the EMA step.
            if (len < res[2]) {
                result[2] += fxbs[0][len];
                fxbs[1][len] = (len == (res[2] - 1)) ? (result[2] / res[2]) : fxbs[0][len];
            } else {
                fxbs[1][len] = (fxbs[0][len] - fxbs[1][len - 1]) * ratio[2] + fxbs[1][len - 1];
            }
            // At bar temp only the current side (row 0 above row 1 or not) is stored in biaoshi.
            // From the next bar on, a change of side produces a signal.
            if (len < temp) {
                bsCode.add(" ");
            } else {
                if (len == temp) {
                    bsCode.add(" ");
                    biaoshi = fxbs[0][len] > fxbs[1][len] ? 1 : 0;
                } else {
                    //1 1 | 0 0 说明没有交叉
                    int temB = fxbs[0][len] > fxbs[1][len] ? 1 : 0;
                    // No change of side gives a blank. On a change, row 0 falling from above row 1
                    // to at or below it gives 卖, any other change gives 买, and the new side is
                    // stored.
                    if (biaoshi == temB) {
                        bsCode.add(" ");
                    } else {
                        //说明发生交叉
                        if (fxbs[0][len - 1] > fxbs[1][len - 1] && fxbs[0][len] <= fxbs[1][len]) {
                            bsCode.add("卖");
                        } else {
                            bsCode.add("买");
                        }
                        biaoshi = temB;
                    }
                }
            }
            // Outside line mode a transparent close line is collected. In line mode no line is
            // passed, and transformMasterData adds the visible close line itself.
            if (!isChartTypeLine) {
                lines.add(new Entry(ddd, len));
            }
        }
        ArrayList<ILineDataSet> resLines = null;
        if (!isChartTypeLine) {
            resLines = new ArrayList<>();
            resLines.add(TransChartSet.setLineTrueTransparent(context, lines));
        } else {
            lines.clear();
        }
        transformMasterData(chart, resLines, bsCode);
        return fxbs;
    }

    /**
     * Five rows per bar: 0 is the mean of high, low and close; 1 and 2 are that mean plus and
     * minus the previous bar's range; 3 is twice the mean minus the low; 4 is twice the mean minus
     * the high. The look-back is fixed at one bar.
     */
    public float[][] transformCdp(CombinedChart chart, List<KLineBean> datas) {
        int period = 1;
        int[] res = {period, period};
        float[][] cdp = new float[5][datas.size()];
        List<List<Entry>> p_lines = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            p_lines.add(new ArrayList<Entry>());
        }

        for (int len = 0; len < datas.size(); len++) {
            KLineBean bean = datas.get(len);
            addXVals(len, bean);
            // The range uses the bar one back, or the current bar at index 0. Example: a previous
            // high of 13 and low of 9 give a range of 4.
            float range = (len < res[0] ? bean.high : datas.get(len - res[0]).high) - (len < res[1] ? bean.low : datas.get(len - res[1]).low);
            cdp[0][len] = (bean.high + bean.low + bean.close) / 3.0f;
            cdp[1][len] = cdp[0][len] + range;
            cdp[2][len] = cdp[0][len] - range;
            // With high 12, low 8 and close 10 the mean is 10, row 3 is 12 and row 4 is 8; with a
            // range of 4, rows 1 and 2 are 14 and 6.
            cdp[3][len] = cdp[0][len] * 2 - bean.low;
            cdp[4][len] = cdp[0][len] * 2 - bean.high;


            for (int i = 0; i < 5; i++) {
                Entry entry = new Entry(cdp[i][len], len);
                p_lines.get(i).add(entry);
            }
        }
        ArrayList<ILineDataSet> lines = new ArrayList<>();
        int len = p_lines.size();
        for (int i = 0; i < len; i++) {
            // Line colors come from parameter set 4 by line index, and no per-point colors are
            // passed.
            lines.add(TransChartSet.setLineT(context, p_lines.get(i), i == 0 ? true : false, Color.parseColor(ChartSettings.getParamColorByIndex(context, 4, i)), null, 0));
        }
        transformMasterData(chart, lines);
        return cdp;
    }

    /**
     * Compares each close with the close res[0] bars earlier and counts runs of lower (sum1) or
     * higher (sum2) results. A run that reaches res[1] bars is labeled 1 to res[1] and keeps
     * counting upward while it lasts. Rows: 0 run type, 1 count, 2 price level, 3 a run counter
     * value. The four parallel lists hold one entry per bar, but entries for an unfinished run are
     * only appended when it completes or is broken.
     */
    public float[][] transformTd(CombinedChart chart, List<KLineBean> datas) {
        int[] res = ChartSettings.getParamValues(context, 5);
        float[][] data = new float[4][datas.size()];
        List<Integer> colorsCandle = new ArrayList<>();
        List<String> bsCode = new ArrayList<>();
        List<Float> tdCandle = new ArrayList<>();
        List<Integer> typeCandle = new ArrayList<>();
        String gridColor = ChartSettings.getDownColor(context);
        String gridColor2 = ChartSettings.getUpColor(context);
        // Starting values for the two price levels; each is replaced when a run first reaches
        // res[1].
        float price_up = datas.get(0).high;
        float price_down = datas.get(0).low;
        // 当前收盘价与 res[0] 根之前的收盘价比较，分别统计连续低于和连续高于的根数
        int gt = 0;//上一次计数达到 res[1] 时的位置
        // Both counters go back to 0 when a bar of the opposite kind or an equal close ends a run.
        int sum1 = 0;//连续低于的计数
        int sum1_index = 0;
        int sum2 = 0;//连续高于的计数
        int sum2_index = 0;
        // 前 res[0] 根没有可比较的收盘价
        for (int i = 0; i < Math.min(res[0], datas.size()); i++) {
            addXVals(i, datas.get(i));
            colorsCandle.add(Color.parseColor("#00e32222"));// 默认透明色
            bsCode.add("");
            typeCandle.add(0);// 1=红头,2=绿头,0=无
            tdCandle.add(datas.get(i).close);
        }
        // From bar res[0] on there is an earlier close to compare with; the bars before it got
        // blank entries above.
        for (int len = res[0]; len < datas.size(); len++) {
            addXVals(len, datas.get(len));
            // Once a counter has reached res[1], sum1_index or sum2_index may advance and gt
            // records the current bar. The index value at that moment is what a run writes to row
            // 3 when it reaches res[1].
            if (len >= res[1]) {
                if (sum1 >= res[1]) {
                    if (gt == 0 || gt - len > sum1 + 1) {
                        sum1_index++;
                    }
                    gt = len;
                }
                if (sum2 >= res[1]) {
                    if (gt == 0 || gt - len > sum2 + 1) {
                        sum2_index++;
                    }
                    gt = len;
                }
            }
            float none = datas.get(len).close;
            float compare = datas.get(len - res[0]).close;
            // 计算序数
            if (none < compare) {
                // A lower close extends the lower run. If it ends a higher run that never reached
                // res[1], that run's bars get blank entries now, so the lists catch up to the
                // current bar.
                sum1++;
                if (sum2 > 0) {
                    //之前的序列不足 res[1] 根时按无标记补上
                    if (sum2 < res[1]){
                        for (int i = len - sum2; i < len; i++) {
                            tdCandle.add(datas.get(i).close);
                            colorsCandle.add(Color.parseColor("#00e32222"));// 默认透明色
                            typeCandle.add(0);
                            bsCode.add("");
                        }
                    }
                    sum2 = 0;
                }
                // On the bar where the run reaches res[1], all res[1] bars of the run are written
                // at once, numbered 1 to res[1]; with res[1] = 9, the ninth lower close labels the
                // previous eight bars and itself. The level is the higher of the run's first high
                // and the close just before the run, and that earlier bar's row 2 gets it too.
                if (sum1 == res[1]) {
                    data[3][len] = (float) sum1_index;
                    price_up = Math.max(datas.get(len - res[1] + 1).high, datas.get(len - res[1]).close);
                    data[2][len - res[1]] = price_up;
                    for (int i = len - res[1] + 1; i <= len; i++) {
                        data[0][i] = 1;
                        data[1][i] = sum1 - (len - i);
                        data[2][i] = price_up;
                        colorsCandle.add(Color.parseColor(gridColor));
                        bsCode.add(String.valueOf((int) data[1][i]));
                        typeCandle.add(1);
                        tdCandle.add(data[2][i]);
                    }
                } else if (sum1 > res[1]) {
                    // Beyond res[1], each further bar is written at once with its growing count
                    // and the level set when the run reached res[1].
                    data[0][len] = 1;
                    data[1][len] = sum1;
                    data[2][len] = price_up;
                    colorsCandle.add(Color.parseColor(gridColor));
                    bsCode.add(String.valueOf((int) data[1][len]));
                    typeCandle.add(1);
                    tdCandle.add(data[2][len]);
                }
            } else if (none > compare) {
                // The higher-close branch mirrors the lower one, flushing an unfinished lower run
                // as blanks.
                sum2++;
                if (sum1 > 0) {
                    //之前的序列不足 res[1] 根时按无标记补上
                    if (sum1 < res[1]) {
                        for (int i = len - sum1; i < len; i++) {
                            tdCandle.add(datas.get(i).close);
                            colorsCandle.add(Color.parseColor("#00e32222"));// 默认透明色
                            typeCandle.add(0);
                            bsCode.add("");
                        }
                    }
                    sum1 = 0;
                }
                if (sum2 == res[1]) {
                    data[3][len] = (float) sum2_index;
                    // For a higher run the level is the lower of the first bar's low and the prior
                    // close, the type is 2, and the up color from ChartSettings is used.
                    price_down = Math.min(datas.get(len - res[1] + 1).low, datas.get(len - res[1]).close);
                    data[2][len - res[1]] = price_down;
                    for (int i = len - res[1] + 1; i <= len; i++) {
                        data[0][i] = 2;
                        data[1][i] = sum2 - (len - i);
                        data[2][i] = price_down;
                        colorsCandle.add(Color.parseColor(gridColor2));
                        bsCode.add(String.valueOf((int) data[1][i]));
                        typeCandle.add(2);
                        tdCandle.add(data[2][i]);
                    }
                } else if (sum2 > res[1]) {
                    data[0][len] = 2;
                    data[1][len] = sum2;
                    data[2][len] = price_down;
                    colorsCandle.add(Color.parseColor(gridColor2));
                    bsCode.add(String.valueOf((int) data[1][len]));
                    typeCandle.add(2);
                    tdCandle.add(data[2][len]);
                }
            } else {// 平盘
                // An equal close writes a blank entry for this bar and resets both counters.
                colorsCandle.add(Color.parseColor("#00e32222"));// 默认透明色
                bsCode.add("");
                typeCandle.add(0);
                tdCandle.add(datas.get(len).close);
                sum1 = 0;
                sum2 = 0;
            }
        }

        // This method builds its own CombinedData instead of using transformMasterData. Candles
        // from the shared list for the chart type carry the labels, levels and types, and the
        // close line is visible in line mode and transparent otherwise.
        CombinedData combinedData = new CombinedData(xVals);
        ArrayList<ILineDataSet> lines = new ArrayList<>();
        //TD指标先画出蜡烛图，收盘价用线型表示，再在蜡烛图上层用文字标注序数
        if (isChartTypeLine) {
            lines.add(TransChartSet.setCloseLine(context, lineClose));
            combinedData.setData(new CandleData(xVals, TransChartSet.setCandleData(context, candleEntriesC, bsCode, tdCandle, typeCandle)));
        } else {
            // 是柱型，用于绘制收盘价不可见
            lines.add(TransChartSet.setLineTrueTransparent(context, lineClose));
            combinedData.setData(new CandleData(xVals, TransChartSet.setCandleData(context, candleEntries, bsCode, tdCandle, typeCandle)));
        }
        combinedData.setData(new LineData(xVals, lines));
        chart.setData(combinedData);
        return data;
    }

    public float[][] transformPP(CombinedChart chart, List<KLineBean> datas) {
        float[][] pp = null;
        // val[0] is the cycle length in bars, val[1] the number of level pairs around the pivot (1
        // to 4, giving 2 * val[1] + 1 rows), and val[2] an offset from the last bar that fixes
        // where cycles start.
        int[] val = ChartSettings.getParamValues(context, 6);
        pp = new float[val[1] * 2 + 1][datas.size()];
        List<List<Entry>> p_lines = new ArrayList<>();
        for (int i = 0; i < val[1] * 2 + 1; i++) {
            p_lines.add(new ArrayList<Entry>());
        }
        List<List<Integer>> p_labelColors = new ArrayList<>();
        List<Integer> p_color = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            p_labelColors.add(new ArrayList<Integer>());
            p_color.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 6, i)));
        }

        // 每个周期 val[0] 的起点偏移
        int index = (datas.size() - 1 - val[2]) % val[0];
        // index = (size - 1 - val[2]) % val[0] aligns the cycle starts. Example: 100 bars with
        // val[0] = 5 and val[2] = 0 give index 4, so levels are recomputed at bars 0, 4, 9, ...,
        // 99.
        int lastContent = 0;
        for (int i = 0; i < datas.size(); i++) {
            KLineBean bean = datas.get(i);
            addXVals(i, bean);
            // The bar just before each recompute gets color 0 in all three label-color lists,
            // while other bars get the configured colors. In the example above these are bars 3,
            // 8, ..., 98.
            if ((i - index + 1) % val[0] == 0) {
                for (int j = 0; j < 3; j++) {
                    p_labelColors.get(j).add(0);
                }
            } else {
                for (int j = 0; j < 3; j++) {
                    p_labelColors.get(j).add(p_color.get(j));
                }
            }
            // At a cycle start the levels come from that bar's high, low and close, and bar 0
            // always starts a cycle. For bars 1 to 3 in the example, (i - index) is negative and
            // not a multiple of 5.
            if (i == 0 || (i - index) % val[0] == 0) {
                float h = bean.high;
                float l = bean.low;
                float c = bean.close;
                pp[0][i] = (h + l + c) / 3; //枢轴
                // The cases have no breaks, so val[1] = 4 fills rows 7 and 8 and then continues
                // through the cases for 3, 2 and 1. Every row up to 2 * val[1] is filled, matching
                // the row count.
                switch (val[1]) {
                    case 4://p+l*2-h*2 ;p+h*2-l*2;
                        pp[7][i] = pp[0][i] + l * 2 - h * 2;
                        pp[8][i] = pp[0][i] + h * 2 - l * 2;
                    case 3://p*2+l-h*2 ;p*2+h-l*2;
                        pp[5][i] = pp[0][i] * 2 + l - h * 2;
                        pp[6][i] = pp[0][i] * 2 + h - l * 2;
                    case 2://p+(l-h);p+(h-l);
                        pp[3][i] = pp[0][i] + l - h;
                        pp[4][i] = pp[0][i] + h - l;
                    case 1://p*2-h;p*2-l;
                        pp[1][i] = pp[0][i] * 2 - h;
                        pp[2][i] = pp[0][i] * 2 - l;
                }
                for (int j = 0; j < val[1] * 2 + 1; j++) {
                    Entry e = new Entry(pp[j][i], i);
                    p_lines.get(j).add(e);
                }
                lastContent = i;
            } else {
                // Between cycle starts every row repeats the values from the last start, which
                // gives flat steps.
                for (int j = 0; j < val[1] * 2 + 1; j++) {
                    pp[j][i] = pp[j][lastContent];
                    Entry e = new Entry(pp[j][i], i);
                    p_lines.get(j).add(e);
                }
            }
        }

        ArrayList<ILineDataSet> lines = new ArrayList<>();
        lines.add(TransChartSet.setLine(context, p_lines.get(0), p_color.get(0), p_labelColors.get(0), 1));
        int len = p_lines.size();
        for (int i = 1; i < len; i++) {
            // Rows after the pivot alternate between two style and color indices:
            // IndicatorConfig.defaultStyle for odd rows (the lower level of each pair) and the
            // next index for even rows (the upper one).
            int index2 = IndicatorConfig.defaultStyle + ((i + 1) % 2);
            lines.add(TransChartSet.setLineF(context, p_lines.get(i), p_color.get(index2), p_labelColors.get(index2), index2));
        }
        transformMasterData(chart, lines);

        return pp;
    }

    /**
     * Used when no master indicator is chosen. Row 0 is the close per bar, the shared lists are
     * filled, and outside line mode a transparent close line is passed.
     */
    public float[][] transformM1Null(CombinedChart chart, List<KLineBean> datas) {
        float[][] data = new float[1][datas.size()];
        List<Entry> lines = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            addXVals(i, datas.get(i));
            data[0][i] = datas.get(i).close;
            if (!isChartTypeLine) {
                lines.add(new Entry(datas.get(i).close, i));
            }
        }
        ArrayList<ILineDataSet> resLines = null;
        //线型图 此处不添加线
        if (!isChartTypeLine) {
            resLines = new ArrayList<>();
            resLines.add(TransChartSet.setLineTrueTransparent(context, lines));
        }
        transformMasterData(chart, resLines);
        return data;
    }

    //------------------------------开拓者指标计算 -------------------------

    /**
     * @param mData 历史数据
     */
    public void transformTower(List<KLineBean> mData) {
        // Rebuilds the whole brick series. The first bar's brick spans its open and close: a close
        // at or above the open gives top close, bottom open, type 1; otherwise top open, bottom
        // close, type 2. Each later brick depends only on its bar's close and the previous brick's
        // top, bottom and type.
        initDatasTower();
        int len = mData.size();
        float[] datas = new float[4];
        float cd = mData.get(0).open;
        float cd1 = mData.get(0).close;
        if (cd1 >= cd) {
            datas[0] = cd1;
            datas[1] = cd;
            datas[2] = cd;
            datas[3] = 1;
        } else {
            datas[0] = cd;
            datas[1] = cd1;
            datas[2] = cd;
            datas[3] = 2;
        }
        datasTower.add(datas);

        for (int i = 1; i < len; i++) {
            float cddata1 = datas[0];
            float cddata2 = datas[1];
            float type = datas[3];
            datas = transformTower(mData.get(i).close, cddata1, cddata2, type);
            datasTower.add(datas);
        }
    }

    /**
     * Appends the brick for one new bar, derived from the last stored brick, and returns it.
     * datasTower must not be empty.
     */
    public float[] transformTower(KLineBean bean) {
        float[] previous = datasTower.get(datasTower.size() - 1);
        float[] datas = transformTower(bean.close, previous[0], previous[1], previous[3]);
        datasTower.add(datas);
        return datas;
    }

    /**
     * Computes the brick for close cd against the second-to-last stored brick without storing it,
     * which is what the newest bar's brick would be with that close. At least two bricks must be
     * stored.
     */
    public float[] transformTower(float cd) {
        float[] dats = datasTower.get(datasTower.size() - 2);
        return transformTower(cd, dats[0], dats[1], dats[3]);
    }

    /**
     * Types 1 and 3 continue from a rising brick, 2 and 4 from a falling one. Result layout: top,
     * bottom, third price, type. Type 3 marks a close above a falling brick's top, and type 4 a
     * close below a rising brick's bottom.
     */
    public float[] transformTower(float cd, float cddata1, float cddata2, float type) {
        float[] dats = new float[4];
        if (type == 1 || type == 3) {
            // Rising case. A close above the top makes a new brick from the old top up to the
            // close. Example: previous top 10 and bottom 8 with type 1 and close 11 give 11, 10,
            // 10, type 1.
            if (cd > cddata1) {
                dats[0] = cd;
                dats[1] = cddata1;
                dats[2] = cddata1;
                dats[3] = 1;
            } else {
                //大于或等于下线 , 比上线小
                if (cddata1 >= cd && cd >= cddata2) {
                    // A close inside the previous range keeps the top and moves the bottom to the
                    // close, staying type 1; close 9 in the example gives 10, 9, 9.
                    dats[0] = cddata1;
                    dats[1] = cd;
                    dats[2] = cd;
                    dats[3] = 1;
                } else {
                    // A close below the bottom becomes type 4, keeping the old top and reporting
                    // the old bottom as third price. Close 7 in the example gives 10, 7, 8, type
                    // 4.
                    dats[0] = cddata1;
                    dats[1] = cd;
                    dats[2] = cddata2;
                    dats[3] = 4;
                }
            }
        } else {
            // The falling case mirrors this: a close below the bottom makes a new brick from the
            // old bottom down to the close, type 2.
            if (cd < cddata2) {
                dats[0] = cddata2;
                dats[1] = cd;
                dats[2] = cddata2;
                dats[3] = 2;
            } else {//介于之间 > 下线
                // A close inside the range keeps the bottom and moves the top to the close,
                // staying type 2.
                if (cddata1 >= cd && cd >= cddata2) {
                    dats[0] = cd;
                    dats[1] = cddata2;
                    dats[2] = cd;
                    dats[3] = 2;
                } else {
                    // A close above the top becomes type 3, with the old top as third price.
                    dats[0] = cd;
                    dats[1] = cddata2;
                    dats[2] = cddata1;
                    dats[3] = 3;
                }
            }
        }
        return dats;
    }

    /**
     * @param mData 历史数据
     * @return 每根K线为 [类型, 值1, 值2, 值3]
     */
    public float[][] transformTower2(List<KLineBean> mData) {
        // A different brick layout with one row per bar as [type, v1, v2, v3]; duoTou tracks
        // whether the series is in the rising state. Types: 1 and 3 continue rising or falling, 4
        // is a close inside the previous range, 5 switches to falling and 6 switches to rising.
        float[][] datas = new float[mData.size()][4];
        float open = mData.get(0).open;
        float close = mData.get(0).close;
        boolean duoTou;
        // The first bar sets the state from its own open and close; v1 and v3 are the open and v2
        // is the close.
        if (close >= open) {//多头
            datas[0][0] = 1;
            duoTou = true;
        } else {//空头
            datas[0][0] = 3;
            duoTou = false;
        }
        datas[0][1] = open;
        datas[0][2] = close;
        datas[0][3] = open;
        for (int i = 1; i < mData.size(); i++) {//上一根K线的上下限
            float sh, xt;
            // Both states take the previous bar's v2 as sh; xt is v1 in the rising state and v3
            // otherwise.
            if (duoTou) {//多头线
                sh = datas[i - 1][2];
                xt = datas[i - 1][1];
            } else {//空头线
                sh = datas[i - 1][2];
                xt = datas[i - 1][3];
            }
            float curClose = mData.get(i).close;
            // In the rising state with sh at or above xt, a close below xt switches to falling as
            // type 5, a close above sh continues as type 1, and anything else is type 4.
            if (sh >= xt && duoTou) {
                if (curClose < xt) {
                    datas[i][0] = 5;
                    datas[i][1] = sh;
                    datas[i][2] = xt;
                    datas[i][3] = curClose;
                    duoTou = false;
                } else if (curClose > sh) {
                    datas[i][0] = 1;
                    datas[i][1] = sh;
                    datas[i][2] = curClose;
                    datas[i][3] = sh;
                } else {
                    datas[i][0] = 4;
                    datas[i][1] = curClose;
                    datas[i][2] = sh;
                    datas[i][3] = curClose;
                }
            } else if (curClose > xt) {
                // Otherwise a close above xt switches to rising as type 6, a close below sh is
                // type 3, and anything else is type 4. These branches also handle the rising state
                // when sh is below xt.
                datas[i][0] = 6;
                datas[i][1] = curClose;
                datas[i][2] = xt;
                datas[i][3] = sh;
                duoTou = true;
            } else if (curClose < sh) {
                datas[i][0] = 3;
                datas[i][1] = sh;
                datas[i][2] = curClose;
                datas[i][3] = sh;
            } else {
                datas[i][0] = 4;
                datas[i][1] = curClose;
                datas[i][2] = sh;
                datas[i][3] = curClose;
            }
        }
        return datas;
    }

    /**
     * pas holds the short EMA period, the long EMA period and the DEA period from parameter set 9.
     * Rows: 0 DIFF, 1 DEA, 2 MACD bar = 2 * (DIFF - DEA), 3 short EMA, 4 long EMA.
     */
    public float[][] transformMacd(CombinedChart lcFm, List<KLineBean> list) {
        //参数设置
        int[] pas = ChartSettings.getParamValues(context, 9);//MACD参数设置

        ///////////////Macd///////////////////////////
        int mdNum = list.size();
        // All rows are zero-filled, which the DEA seed below depends on.
        float[][] result = new float[5][mdNum];

        //Macd数据初始化
        List<ArrayList<Entry>> yVals = new ArrayList<ArrayList<Entry>>();//DIFF、DEA线数据
        ArrayList<BarEntry> barList = new ArrayList<BarEntry>();//MACD柱数据
        List<Integer> colors = new ArrayList<Integer>();
        List<List<Integer>> colorList = new ArrayList<List<Integer>>();//线段color数据
        for(int i=0;i<2;i++){
            yVals.add(new ArrayList<Entry>());
            colors.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 9, i)));
            colorList.add(new ArrayList<Integer>());
        }
        //EMA平滑系数初始化
        float[] myList = new float[3];
        float[] mAnum = new float[3];//MA累加值
        for(int i=0;i<3;i++){
            // Each EMA uses factor 2 / (period + 1); for 12 that is 2/13.
            myList[i] = 2.0f / (pas[i] + 1);
            mAnum[i]=0;
        }
        float daysVal=0, kmayVal=0;

        //计算MACD数据
        for(int i=0;i<mdNum;i++){
            float tempTV = list.get(i).close;//收盘价

            //计算短周期EMA
            if (i < pas[0]) {
                mAnum[0]+=tempTV;
                // The short EMA is 0 before its first full window, the mean of the first pas[0]
                // closes at bar pas[0] - 1, and an EMA step after that.
                daysVal = i == pas[0] - 1 ? mAnum[0] / pas[0] : 0;
            } else {
                daysVal=(tempTV-daysVal)*myList[0]+daysVal;
            }
            //计算长周期EMA
            if (i < pas[1]) {
                //MACD参数有效值MA范围
                colorList.get(0).add(Color.TRANSPARENT);
                // The long EMA follows the same rule. DIFF points stay transparent until the long
                // EMA is past its seed bar.
                mAnum[1]+=tempTV;
                kmayVal = i == pas[1] - 1 ? mAnum[1] / pas[1] : 0;
            } else {
                //MACD参数有效值MA范围
                colorList.get(0).add(colors.get(0));
                kmayVal=(tempTV-kmayVal)*myList[1]+kmayVal;
            }
            //设置DIFF显示数据
            result[0][i] = i >= pas[0] - 1 && i >= pas[1] ? daysVal - kmayVal : 0;

            //计算DEA数据
            if (i < pas[1] + pas[2]) {
                //MACD参数有效值TFMA范围
                colorList.get(1).add(Color.TRANSPARENT);
                // When pas[0] - 1 is not above pas[1], DIFF is 0 before bar pas[1]. Summing DIFF
                // over the first pas[1] + pas[2] bars therefore adds exactly pas[2] real values.
                // With 12, 26, 9 the DEA seed at bar 34 is the mean of DIFF over bars 26 to 34.
                mAnum[2]+=result[0][i];
                result[1][i] = i == pas[1] + pas[2] - 1 ? mAnum[2] / pas[2] : 0;
            } else {
                //MACD参数有效值TFMA范围
                colorList.get(1).add(colors.get(1));
                // After the seed, DEA = previous * (n - 1) / (n + 1) + DIFF * 2 / (n + 1), the
                // same EMA weighting written out.
                result[1][i]=result[1][i - 1]*(pas[2]-1)/(pas[2] + 1)+result[0][i]*2.0f/(pas[2] + 1);
            }
            // Example: DIFF 0.5 and DEA 0.3 give a bar of 0.4.
            result[2][i] = (result[0][i] - result[1][i]) * 2.0f;//MACD柱

            result[3][i] = daysVal;//短周期EMA
            result[4][i] = kmayVal;//长周期EMA

            Entry entryT = new Entry(result[0][i], i);
            yVals.get(0).add(entryT);
            Entry entryF = new Entry(result[1][i], i);
            yVals.get(1).add(entryF);
            barList.add(new BarEntry(result[2][i], i));
        }

        //传递数据到画图模块
        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        // The last arguments match where each line's values begin: pas[1] for DIFF and pas[1] +
        // pas[2] - 1 for the DEA seed.
        sets.add(TransChartSet.setLineT(context, yVals.get(0), colors.get(0), colorList.get(0), pas[1]));//DIFF
        sets.add(TransChartSet.setLineF(context, yVals.get(1), colors.get(1), colorList.get(1), pas[1] + pas[2] - 1));//DEA
        ArrayList<IBarDataSet> barSets = new ArrayList<IBarDataSet>();
        barSets.add(TransChartSet.setBar(context, barList));
        BarData barData=new BarData(xVals, barSets);//Bar MACD柱状图
        CombinedData dara = new CombinedData(xVals);
        dara.setData(new LineData(xVals, sets));
        dara.setData(barData);
        // The labels come from xVals, so a master transform must already have filled it for these
        // bars.
        lcFm.setData(dara);

        return result;
    }

    /**macd模块买卖点计算
     * lcFm M线图
     * list 股票数据*/
    public float[][] transformMacdBsM(CombinedChart lcFm, List<KLineBean> list) {
        //参数设置
        int[] pas = ChartSettings.getParamValues(context, 36);//MACD参数设置

        ///////////////Macd///////////////////////////
        int mdNum = list.size();
        // Same DIFF and DEA arithmetic as transformMacd, using parameter set 36, but nothing of
        // its own is drawn. Row 5 holds the signal code per bar, and the matching texts go to the
        // price chart.
        float[][] result = new float[6][mdNum];

        List<String> signList = new ArrayList<>();//买卖点序列
        //EMA平滑系数初始化
        float[] myList = new float[3];
        float[] mAnum = new float[3];//MA累加值
        for(int i=0;i<3;i++){
            myList[i] = 2.0f / (pas[i] + 1);
            mAnum[i]=0;
        }
        //买卖点字符串
        String[] sign = new String[]{" ", "买", "卖", "金叉", "死叉", "超买", "超卖"};

        float daysVal=0, kmayVal=0;
        // Signal code of the previous bar. A bar right after a signal is forced to 0, so two
        // signals never fall on consecutive bars.
        int a=0;

        //计算macd 及其买卖点数据
        for(int i=0;i<mdNum;i++){
            //通过x轴传递标签
            addXVals(i, list.get(i));
            // addXVals runs before the arithmetic so the shared labels fill in bar order during
            // this pass.
            float tempTV = list.get(i).close;//收盘价

            //计算短周期EMA
            if (i < pas[0]) {
                mAnum[0]+=tempTV;
                daysVal = i == pas[0] - 1 ? mAnum[0] / pas[0] : 0;
            } else {
                daysVal=(tempTV-daysVal)*myList[0]+daysVal;
            }
            //计算长周期EMA
            if (i < pas[1]) {
                mAnum[1]+=tempTV;
                kmayVal = i == pas[1] - 1 ? mAnum[1] / pas[1] : 0;
            } else {
                kmayVal=(tempTV-kmayVal)*myList[1]+kmayVal;
            }
            //设置DIFF显示数据
            result[0][i] = i >= pas[0] - 1 && i >= pas[1] ? daysVal - kmayVal : 0;

            //计算DEA数据（差离值的平均值）
            if (i < pas[1] + pas[2]) {
                mAnum[2]+=result[0][i];
                result[1][i] = i == pas[1] + pas[2] - 1 ? mAnum[2] / pas[2] : 0;
                // No signals while DEA is still in its warm-up span.
                a = 0;
            } else {
                int pre = i - 1;
                result[1][i]=result[1][pre]*(pas[2]-1)/(pas[2] + 1)+result[0][i]*2.0f/(pas[2] + 1);
                //计算macd买卖点，前一点已有信号时本点不再判断
                if (a<=0) {
                    // A strict cross is needed: DIFF above DEA on the previous bar and below it on
                    // this one. That becomes code 4 when the previous DIFF and the current DEA are
                    // both above 0, and code 2 otherwise.
                    if ((result[0][pre]>result[1][pre])&&(result[0][i]<result[1][i])) {
                        //DIFF下穿DEA
                        if(result[0][pre] > 0&&result[1][i]>0){
                            a = 4;
                        }else{
                            a = 2;
                        }
                    }else if ((result[0][pre]<result[1][pre])&&(result[0][i]>result[1][i])) {
                        //DIFF上穿DEA
                        if(result[0][pre] < 0&&result[1][i]<0){
                            // An upward cross becomes code 3 when the previous DIFF and the
                            // current DEA are both below 0, and code 1 otherwise.
                            a = 3;
                        }else{
                            a = 1;
                        }
                    } else {
                        a = 0;
                    }
                }else{
                    a = 0;
                }
            }
            // Codes index the sign array, giving one text per bar in bar order; code 0 is a single
            // space.
            signList.add(sign[a]);

            result[2][i] = (result[0][i] - result[1][i]) * 2.0f;//MACD柱
            result[3][i] = daysVal;//短周期EMA
            result[4][i] = kmayVal;//长周期EMA
            result[5][i] = a;//买卖点数据
        }

        //画图
        transformMasterData(lcFm, null, signList);

        return result;
    }

    /**macd模块买卖点计算
     * lcFm M线图
     * list 股票数据*/
    public float[][] transformMacdBsD(CombinedChart lcFm, List<KLineBean> list) {
        //参数设置
        int[] pas = ChartSettings.getParamValues(context, 38);//MACD参数设置

        ///////////////Macd///////////////////////////
        int mdNum = list.size();
        // Panel form of the MACD signals, using parameter set 38. It draws DIFF, DEA and the bars
        // like transformMacd and adds transparent candles whose text is each bar's signal.
        float[][] result = new float[6][mdNum];

        //Macd数据初始化
        List<ArrayList<Entry>> yVals = new ArrayList<ArrayList<Entry>>();//DIFF、DEA线数据
        List<CandleEntry> candleList = new ArrayList<CandleEntry>();//买卖点candle数据
        List<String> signList = new ArrayList<String>();//买卖点序列
        ArrayList<BarEntry> barList = new ArrayList<BarEntry>();//MACD柱数据
        List<Integer> colors = new ArrayList<Integer>();
        List<List<Integer>> colorList = new ArrayList<List<Integer>>();//线段color数据
        for(int i=0;i<2;i++){
            yVals.add(new ArrayList<Entry>());
            colors.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 9, i)));
            colorList.add(new ArrayList<Integer>());
        }
        //EMA平滑系数初始化
        float[] myList = new float[3];
        float[] mAnum = new float[3];//MA累加值
        for(int i=0;i<3;i++){
            myList[i] = 2.0f / (pas[i] + 1);
            mAnum[i]=0;
        }
        //买卖点字符串
        String[] sign = new String[]{" ", "买", "卖", "金叉", "死叉", "超买", "超卖"};

        float daysVal=0, kmayVal=0;
        int a=0;

        //计算macd 及其买卖点数据
        for(int i=0;i<mdNum;i++){
            float tempTV = list.get(i).close;//收盘价

            //计算短周期EMA
            if (i < pas[0]) {
                mAnum[0]+=tempTV;
                daysVal = i == pas[0] - 1 ? mAnum[0] / pas[0] : 0;
            } else {
                daysVal=(tempTV-daysVal)*myList[0]+daysVal;
            }
            //计算长周期EMA
            if (i < pas[1]) {
                //MACD参数有效值MA范围
                colorList.get(0).add(Color.TRANSPARENT);
                mAnum[1]+=tempTV;
                kmayVal = i == pas[1] - 1 ? mAnum[1] / pas[1] : 0;
            } else {
                //MACD参数有效值MA范围
                colorList.get(0).add(colors.get(0));
                kmayVal=(tempTV-kmayVal)*myList[1]+kmayVal;
            }
            //设置DIFF显示数据
            result[0][i] = i >= pas[0] - 1 && i >= pas[1] ? daysVal - kmayVal : 0;

            //计算DEA数据（差离值的平均值）
            if (i < pas[1] + pas[2]) {
                //MACD参数有效值TFMA范围
                colorList.get(1).add(Color.TRANSPARENT);
                mAnum[2]+=result[0][i];
                result[1][i] = i == pas[1] + pas[2] - 1 ? mAnum[2] / pas[2] : 0;
                a = 0;
            } else {
                //MACD参数有效值TFMA范围
                colorList.get(1).add(colors.get(1));
                int pre = i - 1;
                result[1][i]=result[1][pre]*(pas[2]-1)/(pas[2] + 1)+result[0][i]*2.0f/(pas[2] + 1);
                //计算macd买卖点，前一点已有信号时本点不再判断
                if (a <= 0) {
                    // Same crossing rule and one-bar pause as transformMacdBsM.
                    if ((result[0][pre]>result[1][pre])&&(result[0][i]<result[1][i])) {
                        //DIFF下穿DEA
                        if(result[0][pre] > 0&&result[1][i]>0){
                            a = 4;
                        }else{
                            a = 2;
                        }
                    }else if ((result[0][pre]<result[1][pre])&&(result[0][i]>result[1][i])) {
                        //DIFF上穿DEA
                        if(result[0][pre] < 0&&result[1][i]<0){
                            a = 3;
                        }else{
                            a = 1;
                        }
                    } else {
                        a = 0;
                    }
                } else {
                    a = 0;
                }
            }
            signList.add(sign[a]);

            result[2][i] = (result[0][i] - result[1][i]) * 2.0f;//MACD柱
            // Each label candle spans from 0 to DIFF with DIFF as the open; a negative DIFF
            // becomes the low instead of the high.
            candleList.add(result[0][i]>=0?new CandleEntry(i, result[0][i], 0, result[0][i], 0):new CandleEntry(i, 0, result[0][i], result[0][i], 0));//买卖点标签位置
            result[3][i] = daysVal;//短周期EMA
            result[4][i] = kmayVal;//长周期EMA
            result[5][i] = a;//买卖点数据

            Entry entryT = new Entry(result[0][i], i);
            yVals.get(0).add(entryT);
            Entry entryF = new Entry(result[1][i], i);
            yVals.get(1).add(entryF);
            barList.add(new BarEntry(result[2][i], i));
        }

        //传递数据到画图模块
        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        sets.add(TransChartSet.setLineT(context, yVals.get(0), colors.get(0), colorList.get(0), pas[1]));//DIFF
        sets.add(TransChartSet.setLineF(context, yVals.get(1), colors.get(1), colorList.get(1), pas[1] + pas[2] - 1));//DEA
        ArrayList<IBarDataSet> barSets = new ArrayList<IBarDataSet>();
        barSets.add(TransChartSet.setBar(context, barList));//MACD
        BarData barData=new BarData(xVals, barSets);//Bar MACD柱状图
        CombinedData dara = new CombinedData(xVals);
        dara.setData(new LineData(xVals, sets));
        dara.setData(barData);
        // The transparent candles carry signList, one text per bar.
        dara.setData(new CandleData(xVals, TransChartSet.setCandleDataTransparent(context, candleList, signList)));
        lcFm.setData(dara);

        return result;
    }

    /**量模块
     * vol vol图
     * list 股票数据
     */
    public float[][] transformVolume(CombinedChart vol, List<KLineBean> list){
        // Rows: 0 is the volume per bar; in column 0 only, row 1 holds the largest volume and row
        // 2 the last bar's volume. transformIndexDeputy reads row 1 to size the axis.
        float[][] result = new float[3][list.size()];

        ArrayList<Entry> lineList = new ArrayList<Entry>();//vol 线形表
        ArrayList<BarEntry> colorList = new ArrayList<BarEntry>();//vol柱数据
        ArrayList<Integer> mColorList = new ArrayList<Integer>();//color数据

        int mdNum = list.size();
        float max=0;
        float curVol=0;
        for(int i=0;i<mdNum;i++){
            // curVol keeps the last volume after the loop, which becomes row 2.
            curVol = list.get(i).vol;
            //求vol的最大值
            max = Math.max(curVol, max);
            result[0][i]=curVol;
            lineList.add(new Entry(result[0][i], i));
            colorList.add(new BarEntry(result[0][i], i));
            //涨跌颜色
            if(list.get(i).close>=list.get(i).open){
                // The bar color is the up color when the close is at or above the open, and the
                // down color otherwise.
                mColorList.add(Color.parseColor(ChartSettings.getUpColor(context)));
            }else{
                mColorList.add(Color.parseColor(ChartSettings.getDownColor(context)));
            }
        }
        result[1][0]=max;//最大量
        result[2][0]=curVol;//最新量

        //传递画图模块
        CombinedData data=new CombinedData(xVals);
        // The line over the volumes is built with setLineTrueTransparent; the colors per bar go
        // with the bar set.
        data.setData(new LineData(xVals, TransChartSet.setLineTrueTransparent(context, lineList)));
        data.setData(new BarData(xVals, TransChartSet.setBar(context, colorList, mColorList)));
        vol.setData(data);
        return result;
    }

    /**rsi模块
     * rsi RSI图
     * list K线数据
     */
    public float[][] transformRsi(CombinedChart rsi, List<KLineBean> list){
        ///////////////Rsi///////////////////////////
        int mdNum = list.size();
        // Three RSI lines with periods from parameter set 11.
        int[] pas = new int[3];
        //0-2: RSI值，3+2m: 平均涨幅，4+2m: 平均波幅
        float[][] result = new float[9][mdNum];
        // rsi数据初始化
        List<ArrayList<Entry>> yVals = new ArrayList<ArrayList<Entry>>();//y轴数据
        List<CandleEntry> candleList = new ArrayList<CandleEntry>();//candle数据
        List<Integer> colors = new ArrayList<Integer>();
        List<List<Integer>> colorList = new ArrayList<List<Integer>>();//线段color数据
        for(int i=0;i<3;i++){
            pas[i] = ChartSettings.getParamValue(context, 11, i);
            yVals.add(new ArrayList<Entry>());
            colors.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 11, i)));
            colorList.add(new ArrayList<Integer>());
        }

        //Rsi计算初始化
        float[][] daysChHigh=new float[3][mdNum];//正增长量
        float[][] daysChAbs=new float[3][mdNum];//变化量绝对值
        // Each average is (new value + (N - 1) * previous) / N. Example with N = 6, a previous
        // average gain of 1 and a gain of 2: (2 + 5) / 6 ≈ 1.167.
        int[] preWeight = new int[]{pas[0] - 1, pas[1] - 1, pas[2] - 1};//平滑时上一值的权重
        // The previous close starts as the first close and moves forward one bar at a time at the
        // end of each step.
        float daysPre = list.get(0).close;//上一收盘价
        for(int i=0;i<3;i++){
            // The first bar has no earlier close, so its change is 0, both averages start at 0 and
            // RSI is set to 50.
            float change = daysPre - daysPre;
            daysChHigh[i][0] = Math.max(change, 0);
            daysChAbs[i][0] = Math.abs(change);
            int idx = i * 2;
            result[idx + 3][0] = daysChHigh[i][0];
            result[idx + 4][0] = daysChAbs[i][0];
            result[i][0]=50;
            colorList.get(i).add(Color.TRANSPARENT);
            Entry entry = new Entry(result[i][0], 0);
            yVals.get(i).add(entry);
        }
        candleList.add(new CandleEntry(0, result[0][0], result[0][0], result[1][0], result[2][0]));

        for(int i=1;i<mdNum;i++){
            float tempTV = list.get(i).close;//收盘价
            for(int m=0;m<3;m++){
                float change = tempTV - daysPre;
                daysChHigh[m][i] = Math.max(change, 0);
                daysChAbs[m][i] = Math.abs(change);
                int up = m * 2 + 3;
                int down = m * 2 + 4;
                //平滑平均涨幅与波幅
                result[up][i] = (daysChHigh[m][i] + preWeight[m] * result[up][i - 1]) / pas[m];
                // The averages accumulate from bar 1 even while the line is still hidden.
                result[down][i] = (daysChAbs[m][i] + preWeight[m] * result[down][i - 1]) / pas[m];
                //周期不足时不显示
                if(i<pas[m]){
                    // Bars before N show 50 with a transparent point.
                    result[m][i]=50;
                    colorList.get(m).add(Color.TRANSPARENT);
                }else{
                    // RSI is the average gain divided by the average absolute change, times 100;
                    // 1.2 over 2 gives 60.
                    result[m][i]=result[up][i]/result[down][i]*100;
                    colorList.get(m).add(colors.get(m));
                }
                Entry entry = new Entry(result[m][i], i);
                yVals.get(m).add(entry);
            }
            candleList.add(new CandleEntry(i, result[0][i], result[0][i], result[1][i], result[2][i]));
            daysPre = tempTV;
        }

        //传递数据到画图模块
        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        int lineNum = yVals.size();
        for(int m=0;m<lineNum;m++){
            sets.add(TransChartSet.setLineT(context, yVals.get(m), m == 0, colors.get(m), colorList.get(m), pas[m]));//RSI
        }
        CombinedData dara = new CombinedData(xVals);
        dara.setData(new LineData(xVals, sets));
        dara.setData(new CandleData(xVals, TransChartSet.setCandleDataTransparent(candleList)));
        rsi.setData(dara);

        return result;
    }

    /**
     * @param kLineBeans 原始交易数据
     */
    public float[][] transformRsiBs(CombinedChart chart, List<KLineBean> kLineBeans) {
        // Two RSI lines from parameter set 41 plus two constant lines at 80 and 20. Rows 0 and 1
        // hold RSI, rows 2 + 2j and 3 + 2j hold line j's averages, and the rows after 5 stay 0.
        int count = 9;
        int dataCount = kLineBeans.size();
        int rsi_N = 2;
        float[][] curData = new float[count][dataCount];
        List<ArrayList<Entry>> ectoyEntries = new ArrayList<>();
        List<CandleEntry> candleEntries = new ArrayList<>();
        List<Integer> lineColor = new ArrayList<>();
        List<List<Integer>> hightLightColors = new ArrayList<>();
        int[] caculateN = new int[rsi_N];
        for (int i = 0; i < rsi_N; i++) {
            caculateN[i] = ChartSettings.getParamValue(context, 41, i);
            ectoyEntries.add(new ArrayList<Entry>());
            lineColor.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 41, i)));
            hightLightColors.add(new ArrayList<Integer>());
        }


        float[][] u_rsi = new float[rsi_N][dataCount];
        float[][] d_rsi = new float[rsi_N][dataCount];
        // Smoothing weight of the previous average, N - 1 per line.
        int[] u_dN = new int[rsi_N];
        for (int i = 0; i < rsi_N; i++) {
            u_dN[i] = caculateN[i] - 1;
        }
        Entry entry;
        float cloza = kLineBeans.get(0).close;
        float now_cloza;
        for (int i = 0; i < rsi_N; i++) {
            u_rsi[i][0] = Math.max((cloza - cloza), 0);
            d_rsi[i][0] = Math.abs(cloza - cloza);
            curData[2 + 2 * i][0] = u_rsi[i][0];
            curData[3 + 2 * i][0] = d_rsi[i][0];
            curData[i][0] = 50;
            hightLightColors.get(i).add(0);
            entry = new Entry(curData[i][0], 0);
            ectoyEntries.get(i).add(entry);
        }
        List<Integer> mColors = new ArrayList<>();
        List<String> mText = new ArrayList<>();
        float[] limit = {80, 20};
        String[] bsText = new String[]{" ", "买", "卖", "超买", "超卖"};
        int[] bsColors = new int[]{
                0,
                Color.parseColor(ChartSettings.getUpColor(context)),
                Color.parseColor(ChartSettings.getDownColor(context)),
                Color.parseColor(ChartSettings.getUpColor(context)),
                Color.parseColor(ChartSettings.getDownColor(context)),
        };

        // Lists rsi_N and rsi_N + 1 hold the constant 80 and 20 lines and get a point on every
        // bar.
        for (int j = 0; j < rsi_N; j++) {
            ectoyEntries.add(new ArrayList<Entry>());
            entry = new Entry(limit[j], 0);
            ectoyEntries.get(rsi_N + j).add(entry);
        }
        mColors.add(0);
        mText.add(bsText[0]);
        candleEntries.add(new CandleEntry(0, curData[0][0], curData[0][0], curData[0][0], curData[0][0]));
        // Code of the previous bar's signal; any signal bar is followed by a forced blank.
        int nowType = 0;
        for (int i = 1; i < dataCount; i++) {
            now_cloza = kLineBeans.get(i).close;
            for (int j = 0; j < rsi_N; j++) {
                u_rsi[j][i] = Math.max((now_cloza - cloza), 0);
                d_rsi[j][i] = Math.abs(now_cloza - cloza);
                // Same averaging as transformRsi: (new + (N - 1) * previous) / N.
                curData[2 + 2 * j][i] = (u_rsi[j][i] + u_dN[j] * curData[2 + 2 * j][i - 1]) / caculateN[j];
                curData[3 + 2 * j][i] = (d_rsi[j][i] + u_dN[j] * curData[3 + 2 * j][i - 1]) / caculateN[j];
                if (i < caculateN[j]) {
                    curData[j][i] = 50;
                    hightLightColors.get(j).add(0);
                } else {
                    curData[j][i] = (curData[2 + 2 * j][i] / curData[3 + 2 * j][i]) * 100;
                    hightLightColors.get(j).add(lineColor.get(j));
                }
                entry = new Entry(curData[j][i], i);
                ectoyEntries.get(j).add(entry);
            }
            if (nowType > 0) {
                nowType = 0;
            } else if ((curData[0][i - 1] > curData[1][i - 1] && curData[0][i] < curData[1][i])
                    || (curData[0][i - 1] < curData[1][i - 1] && curData[0][i] > curData[1][i])) {
                if (curData[0][i] >= 80 || curData[1][i] >= 80) {
                    nowType = 3;
                } else if (curData[0][i] <= 20 || curData[1][i] <= 20) {
                    nowType = 4;
                } else if (curData[0][i] < curData[1][i]) {
                    nowType = 2;
                } else if (curData[0][i] > curData[1][i]) {
                    nowType = 1;
                } else {
                    nowType = 0;
                }
            }
            // The constant lines get a point every bar so they run the full width.
            for (int j = 0; j < rsi_N; j++) {
                entry = new Entry(limit[j], i);
                ectoyEntries.get(rsi_N + j).add(entry);
            }
            mColors.add(bsColors[nowType]);
            mText.add(bsText[nowType]);
            candleEntries.add(new CandleEntry(i, curData[0][i], curData[0][i], curData[0][i], curData[0][i]));
            cloza = now_cloza;
        }
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        for (int i = 0; i < rsi_N; i++) {
            lineDataSets.add(TransChartSet.setLineT(context, ectoyEntries.get(i), i == 0, lineColor.get(i), hightLightColors.get(i), caculateN[i]));
        }
        for (int i = 0; i < rsi_N; i++) {
            // The 80 line uses bsColors[1], the up color, and the 20 line bsColors[2], the down
            // color.
            lineDataSets.add(TransChartSet.setLineT(context, ectoyEntries.get(rsi_N + i), false, bsColors[1 + i], null, 0));
        }
        CombinedData combinedData = new CombinedData(xVals);
        combinedData.setData(new LineData(xVals, lineDataSets));
        combinedData.setData(new CandleData(xVals, TransChartSet.setCandleDataTransparent(context, candleEntries, mText)));
        chart.setData(combinedData);
        return curData;
    }

    /**
     * @param kLineBeans 原始交易数据
     */
    public float[][] transformKdj(CombinedChart chart, List<KLineBean> kLineBeans) {
        // K, D and J from parameter set 12: N sets the high/low window, and M1 and M2 smooth K and
        // D. Row 3 holds the raw stochastic value.
        int kdjCount = 3;
        int[] caculateN = new int[kdjCount];
        int count = 4;
        int dataCount = kLineBeans.size();
        float[][] kdjData = new float[count][dataCount];

        List<ArrayList<Entry>> ectoyEntries = new ArrayList<>();
        List<CandleEntry> candleEntries = new ArrayList<>();
        List<Integer> lineColor = new ArrayList<>();
        List<List<Integer>> hightLightColors = new ArrayList<>();

        for (int i = 0; i < kdjCount; i++) {
            caculateN[i] = ChartSettings.getParamValue(context, 12, i);
            ectoyEntries.add(new ArrayList<Entry>());
            lineColor.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 12, i)));
            hightLightColors.add(new ArrayList<Integer>());
        }

        //高临,低临
        float max = kLineBeans.get(0).high,
                min = kLineBeans.get(0).low;
        Entry entry;
        // The first N - 1 bars have no full window, so K, D, J and the raw value are 50 and points
        // get color 0; these 50s are the starting values of the smoothing.
        for (int i = 0, D = Math.min(caculateN[0] - 1, dataCount); i < D; i++) {
            for (int j = 0; j < kdjCount; j++) {
                kdjData[j][i] = 50;
                hightLightColors.get(j).add(0);
                entry = new Entry(kdjData[j][i], i);
                ectoyEntries.get(j).add(entry);
            }
            candleEntries.add(new CandleEntry(i, kdjData[0][i], kdjData[0][i], kdjData[1][i], kdjData[2][i]));
            kdjData[3][i] = 50;
            if (max < kLineBeans.get(i).high) max = kLineBeans.get(i).high;
            if (min > kLineBeans.get(i).low) min = kLineBeans.get(i).low;
        }

        // From bar N - 1 on, the highest high and lowest low over the last N bars give raw =
        // (close - low) / (high - low) * 100. A flat window repeats the previous raw value.
        for (int i = caculateN[0] - 1; i < dataCount; i++) {

            max = kLineBeans.get(i).high;
            min = kLineBeans.get(i).low;
            for (int j = i - caculateN[0] + 1; j < i; j++) {
                if (max < kLineBeans.get(j).high) max = kLineBeans.get(j).high;
                if (min > kLineBeans.get(j).low) min = kLineBeans.get(j).low;
            }
            if (max <= min) {
                kdjData[3][i] = kdjData[3][i - 1];
            } else
                kdjData[3][i] = (kLineBeans.get(i).close - min) / (max - min) * 100;

            // K = previous K * (M1 - 1) / M1 + raw / M1.
            kdjData[0][i] = kdjData[0][i - 1] * (caculateN[1] - 1) / caculateN[1] + kdjData[3][i] / caculateN[1];
            // D smooths K the same way with M2.
            kdjData[1][i] = kdjData[0][i] / caculateN[2] + kdjData[1][i - 1] * (caculateN[2] - 1) / caculateN[2];
            // J = 3K - 2D. Example with M1 = M2 = 3, previous K and D of 50 and raw 80: K = 60, D
            // ≈ 53.33, J ≈ 73.33.
            kdjData[2][i] = kdjData[0][i] * 3 - 2 * kdjData[1][i];

            for (int j = 0; j < kdjCount; j++) {
                hightLightColors.get(j).add(lineColor.get(j));
                entry = new Entry(kdjData[j][i], i);
                ectoyEntries.get(j).add(entry);
            }
            candleEntries.add(new CandleEntry(i, kdjData[0][i], kdjData[0][i], kdjData[1][i], kdjData[2][i]));
        }

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        int count1 = ectoyEntries.size();
        for (int i = 0; i < count1; i++) {
            // Every line receives N - 1 as its last argument, the first bar with a computed value.
            lineDataSets.add(TransChartSet.setLineT(context, ectoyEntries.get(i), i == 0, lineColor.get(i), hightLightColors.get(i), caculateN[i] - 1));
        }

        CombinedData combinedData = new CombinedData(xVals);
        combinedData.setData(new LineData(xVals, lineDataSets));
        combinedData.setData(new CandleData(xVals, TransChartSet.setCandleDataTransparent(candleEntries)));
        chart.setData(combinedData);
        return kdjData;
    }

    /**
     * @param kLineBeans 原始交易数据
     */
    public float[][] transformKdjBsM(CombinedChart chart, List<KLineBean> kLineBeans) {
        // Signal-only KDJ for the price chart, using parameter set 37. Rows are as in
        // transformKdj, but the first N + 1 bars hold K = D = J = 0 and bar N is seeded
        // separately.
        int[] caculateN = ChartSettings.getParamValues(context, 37);
        int count = 4;
        int dataCount = kLineBeans.size();

        float[][] kdjData = new float[count][dataCount];
        List<String> mText = new ArrayList<>();

        //高临,低临
        float max = kLineBeans.get(0).high,
                min = kLineBeans.get(0).low;
        String[] bsText = new String[]{" ", "买", "卖", "金叉", "死叉", "超买", "超卖"};
        int next = 0;
        for (int i = 0, D = Math.min(caculateN[0] + 1, dataCount); i < D; i++) {
            // addXVals runs in both loops, so labels are added for every bar.
            addXVals(i, kLineBeans.get(i));
            for (int j = 0; j < 3; j++) {
                kdjData[j][i] = 0;
            }
            kdjData[3][i] = 50;
            if (max < kLineBeans.get(i).high) max = kLineBeans.get(i).high;
            if (min > kLineBeans.get(i).low) min = kLineBeans.get(i).low;
            mText.add(" ");
        }
        // Seed at bar N: the raw value over bars 0 to N, using the extremes gathered by the
        // warm-up loop, with K, D and J all set to it. A flat range gives 50.
        if (dataCount > caculateN[0]) {
            if (max <= min) {
                kdjData[3][caculateN[0]] = 50;
            } else
                kdjData[3][caculateN[0]] = (kLineBeans.get(caculateN[0]).close - min) / (max - min) * 100;
            kdjData[0][caculateN[0]] = kdjData[1][caculateN[0]] = kdjData[2][caculateN[0]] = kdjData[3][caculateN[0]];
        }

        // From bar N + 1, the usual window of the last N bars and the KDJ recursion apply.
        for (int i = caculateN[0] + 1; i < dataCount; i++) {
            addXVals(i, kLineBeans.get(i));

            max = kLineBeans.get(i).high;
            min = kLineBeans.get(i).low;
            for (int j = i - caculateN[0] + 1; j < i; j++) {
                if (max < kLineBeans.get(j).high) max = kLineBeans.get(j).high;
                if (min > kLineBeans.get(j).low) min = kLineBeans.get(j).low;
            }
            if (max <= min) {
                kdjData[3][i] = kdjData[3][i - 1];
            } else
                kdjData[3][i] = (kLineBeans.get(i).close - min) / (max - min) * 100;

            kdjData[0][i] = kdjData[0][i - 1] * (caculateN[1] - 1) / caculateN[1] + kdjData[3][i] / caculateN[1];
            kdjData[1][i] = kdjData[0][i] / caculateN[2] + kdjData[1][i - 1] * (caculateN[2] - 1) / caculateN[2];
            kdjData[2][i] = kdjData[0][i] * 3 - 2 * kdjData[1][i];

            // Signals start after bar N + 1 and are suppressed on the bar right after a signal. An
            // upward cross of K over D gives code 2 when K is at or below 20 and code 1 otherwise;
            // a downward cross gives code 1 when K is above 80 and code 2 otherwise.
            if (i > caculateN[0] + 1 && next <= 0) {
                if (kdjData[0][i - 1] < kdjData[1][i - 1] && kdjData[0][i] > kdjData[1][i]) {
                    if (kdjData[0][i] <= 20)
                        next = 2;
                    else
                        next = 1;
                } else if (kdjData[0][i - 1] > kdjData[1][i - 1] && kdjData[0][i] < kdjData[1][i]) {
                    if (kdjData[0][i] > 80)
                        next = 1;
                    else
                        next = 2;
                } else {
                    next = 0;
                }
            } else
                next = 0;
            // One text per bar: the warm-up loop added blanks for bars 0 to N, and this loop adds
            // one for each remaining bar.
            mText.add(bsText[next]);
        }
        transformMasterData(chart, null, mText);
        return kdjData;
    }

    /**
     * @param kLineBeans 原始交易数据
     */
    public float[][] transformKdjBsD(CombinedChart chart, List<KLineBean> kLineBeans) {
        // Panel form of the KDJ signals, using parameter set 39: three KDJ lines, constant lines
        // at 80 and 20, and transparent candles carrying the signal texts.
        int[] caculateN = ChartSettings.getParamValues(context, 39);
        int count = 4;
        int dataCount = kLineBeans.size();

        float[][] kdjData = new float[count][dataCount];

        List<ArrayList<Entry>> ectoyEntries = new ArrayList<>();
        List<CandleEntry> candleEntries = new ArrayList<>();
        List<Integer> lineColor = new ArrayList<>();
        List<List<Integer>> hightLightColors = new ArrayList<>();
        List<String> mText = new ArrayList<>();
        List<Integer> mColors = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ectoyEntries.add(new ArrayList<Entry>());
            lineColor.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 39, i)));
            hightLightColors.add(new ArrayList<Integer>());
        }
        // Up and down colors from ChartSettings, used for the 80 and 20 lines.
        int buy = Color.parseColor(ChartSettings.getUpColor(context)),
                sell = Color.parseColor(ChartSettings.getDownColor(context));

        // Lists 3 and 4 hold the constant 80 and 20 lines and get a point on every bar, in both
        // loops.
        for (int i = 3; i < 5; i++) {
            ectoyEntries.add(new ArrayList<Entry>());
        }

        //高临,低临
        float max = kLineBeans.get(0).high,
                min = kLineBeans.get(0).low;
        Entry entry;
        String[] bsText = new String[]{" ", "买", "卖", "金叉", "死叉", "超买", "超卖"};
        int next = 0;
        for (int i = 0, D = Math.min(caculateN[0] + 1, dataCount); i < D; i++) {
            for (int j = 0; j < 3; j++) {
                kdjData[j][i] = 0;
                hightLightColors.get(j).add(0);
                entry = new Entry(kdjData[j][i], i);
                ectoyEntries.get(j).add(entry);
            }
            entry = new Entry(80, i);
            ectoyEntries.get(3).add(entry);
            entry = new Entry(20, i);
            ectoyEntries.get(4).add(entry);
            candleEntries.add(new CandleEntry(i, kdjData[0][i], kdjData[0][i], kdjData[1][i], kdjData[2][i]));
            kdjData[3][i] = 50;
            if (max < kLineBeans.get(i).high) max = kLineBeans.get(i).high;
            if (min > kLineBeans.get(i).low) min = kLineBeans.get(i).low;
            mColors.add(0);
            mText.add(bsText[0]);
        }
        // Same seeding as transformKdjBsM: raw over bars 0 to N, and K = D = J = raw at bar N.
        if (dataCount > caculateN[0]) {
            if (max <= min) {
                kdjData[3][caculateN[0]] = 50;
            } else
                kdjData[3][caculateN[0]] = (kLineBeans.get(caculateN[0]).close - min) / (max - min) * 100;
            kdjData[0][caculateN[0]] = kdjData[1][caculateN[0]] = kdjData[2][caculateN[0]] = kdjData[3][caculateN[0]];
        }

        for (int i = caculateN[0] + 1; i < dataCount; i++) {

            max = kLineBeans.get(i).high;
            min = kLineBeans.get(i).low;
            for (int j = i - caculateN[0] + 1; j < i; j++) {
                if (max < kLineBeans.get(j).high) max = kLineBeans.get(j).high;
                if (min > kLineBeans.get(j).low) min = kLineBeans.get(j).low;
            }
            if (max <= min) {
                kdjData[3][i] = kdjData[3][i - 1];
            } else
                kdjData[3][i] = (kLineBeans.get(i).close - min) / (max - min) * 100;

            kdjData[0][i] = kdjData[0][i - 1] * (caculateN[1] - 1) / caculateN[1] + kdjData[3][i] / caculateN[1];
            kdjData[1][i] = kdjData[0][i] / caculateN[2] + kdjData[1][i - 1] * (caculateN[2] - 1) / caculateN[2];
            kdjData[2][i] = kdjData[0][i] * 3 - 2 * kdjData[1][i];

            // Same signal rule and one-bar pause as transformKdjBsM.
            if (i > caculateN[0] + 1 && next <= 0) {
                if (kdjData[0][i - 1] < kdjData[1][i - 1] && kdjData[0][i] > kdjData[1][i]) {
                    if (kdjData[0][i] <= 20)
                        next = 2;
                    else
                        next = 1;
                } else if (kdjData[0][i - 1] > kdjData[1][i - 1] && kdjData[0][i] < kdjData[1][i]) {
                    if (kdjData[0][i] > 80)
                        next = 1;
                    else
                        next = 2;
                } else {
                    next = 0;
                }
            } else
                next = 0;
            mColors.add(next == 0 ? 0 : (next % 2 == 0 ? sell : buy));
            mText.add(bsText[next]);
            for (int j = 0; j < 3; j++) {
                hightLightColors.get(j).add(lineColor.get(j));
                entry = new Entry(kdjData[j][i], i);
                ectoyEntries.get(j).add(entry);
            }
            candleEntries.add(new CandleEntry(i, kdjData[0][i], kdjData[0][i], kdjData[1][i], kdjData[2][i]));
            entry = new Entry(80, i);
            ectoyEntries.get(3).add(entry);
            entry = new Entry(20, i);
            ectoyEntries.get(4).add(entry);
        }

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            lineDataSets.add(TransChartSet.setLineT(context, ectoyEntries.get(i), i == 0, lineColor.get(i), hightLightColors.get(i), caculateN[i]));
        }
        // The 80 line uses the up color and the 20 line the down color.
        lineDataSets.add(TransChartSet.setLineT(context, ectoyEntries.get(3), false, buy, null, 0));
        lineDataSets.add(TransChartSet.setLineT(context, ectoyEntries.get(4), false, sell, null, 0));
        CombinedData combinedData = new CombinedData(xVals);
        combinedData.setData(new LineData(xVals, lineDataSets));
        combinedData.setData(new CandleData(xVals, TransChartSet.setCandleDataTransparent(context, candleEntries, mText)));
        chart.setData(combinedData);
        return kdjData;

    }

    /**
     * @param kLineBeans 原始交易数据
     */
    public float[][] transformCci(CombinedChart chart, List<KLineBean> kLineBeans) {
        // One CCI line with window N from parameter set 13.
        int cciCount = 1;
        int[] caculateN = new int[cciCount];
        int count = cciCount;
        int dataCount = kLineBeans.size();
        float[][] cciData = new float[count][dataCount];

        List<ArrayList<Entry>> ectoyEntries = new ArrayList<>();
        List<CandleEntry> candleEntries = new ArrayList<>();
        List<Integer> lineColor = new ArrayList<>();
        List<List<Integer>> hightLightColors = new ArrayList<>();
        for (int i = 0; i < cciCount; i++) {
            caculateN[i] = ChartSettings.getParamValue(context, 13, i);
            ectoyEntries.add(new ArrayList<Entry>());
            lineColor.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 13, i)));
            hightLightColors.add(new ArrayList<Integer>());
        }
        Entry entry;
        // tp holds only the typical prices of the current window, indexed 0 to N - 1, and is
        // refilled for every bar.
        float[] tp = new float[caculateN[0]];
        float sum, tp_Sum;
        for (int i = 0, D = Math.min(caculateN[0] - 1, dataCount); i < D; i++) {
            for (int j = 0; j < cciCount; j++) {
                cciData[j][i] = 0;
                hightLightColors.get(j).add(0);
                entry = new Entry(cciData[j][i], i);
                ectoyEntries.get(j).add(entry);
            }
            // Warm-up candles keep value 0 but get a low of i * -0.01, which differs slightly from
            // bar to bar.
            candleEntries.add(new CandleEntry(i, cciData[0][i], i * -0.01f, cciData[0][i], cciData[0][i]));
        }
        for (int i = caculateN[0] - 1; i < dataCount; i++) {
            sum = 0;
            // Typical price is (high + low + close) / 3; sum becomes their mean over the window.
            for (int j = i + 1 - caculateN[0], D = i + 1; j < D; j++) {
                int index = j - (i + 1 - caculateN[0]);
                tp[index] = (kLineBeans.get(j).high + kLineBeans.get(j).low + kLineBeans.get(j).close) / 3f;
                sum += tp[index];
            }
            sum /= caculateN[0];

            // Mean absolute deviation of the typical prices from that mean.
            tp_Sum = 0;
            for (int j = i + 1 - caculateN[0], D = i + 1; j < D; j++) {
                int index = j - (i + 1 - caculateN[0]);
                tp_Sum += Math.abs(tp[index] - sum);
            }
            tp_Sum /= caculateN[0];
            // CCI = (last typical price - mean) / deviation / 0.015. Example: typical prices 10,
            // 11, 12 give mean 11, deviation 2/3 and CCI 100.
            cciData[0][i] = ((tp[caculateN[0] - 1] - sum) / tp_Sum) / 0.015f;

            for (int j = 0; j < cciCount; j++) {
                hightLightColors.get(j).add(lineColor.get(j));
                entry = new Entry(cciData[j][i], i);
                ectoyEntries.get(j).add(entry);
            }
            candleEntries.add(new CandleEntry(i, cciData[0][i], cciData[0][i], cciData[0][i], cciData[0][i]));
        }
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        int count1 = ectoyEntries.size();
        for (int i = 0; i < count1; i++) {
            lineDataSets.add(TransChartSet.setLineT(context, ectoyEntries.get(i), i == 0, lineColor.get(i), hightLightColors.get(i), caculateN[i]));
        }
        CombinedData combinedData = new CombinedData(xVals);
        combinedData.setData(new LineData(xVals, lineDataSets));
        combinedData.setData(new CandleData(xVals, TransChartSet.setCandleDataTransparent(candleEntries)));
        chart.setData(combinedData);
        return cciData;
    }

    /*
     * 处理股票X轴，Y轴数据填充的类
     */
	/**
     * 将心理线指标数据填充进入对应的数据集
     * 
     * @param lineChart 目标图表
     * @param list K线数据
     * @return 指标计算结果
     */
    public float[][] transformPsy(CombinedChart lineChart, List<KLineBean> list) {
        // One PSY line: the share of rising closes over the last N bars, as a percentage, with N
        // from parameter set 14.
        int count = 1;      // 指标线条数

        int[] pa = new int[count];              // 周期数组
        float[][] psy = new float[count][list.size()];  // PSY指标计算存储数组
        List<List<Entry>> yVals = new ArrayList<>();    // 原始数据集
        List<CandleEntry> candleEntries = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();    // 线条颜色集合
        List<List<Integer>> colorList2 = new ArrayList<>(); // 原始数据点颜色集合
        Entry entry;            // 原始数据点对象
        CandleEntry candleEntry;

        // 初始化线条颜色集合   
        // 初始化周期和原始数据集
        for (int i = 0; i < count; i++) {
            pa[i] = ChartSettings.getParamValue(context, 14, i);
            List<Entry> linelist = new ArrayList<>();       // 线条数据,用于设置到线条上显示指标均线
            yVals.add(linelist);
            colorList.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 14, i)));
            List<Integer> linelist2 = new ArrayList<>();    // 原始数据点,用于设置在原始数据点上显示信号颜色
            colorList2.add(linelist2);
        }
        double prePrice = list.get(0).close;    // 前收盘价
        // Count of bars whose close is above the close before them, kept for a sliding window.
        double upDays = 0;    // 记录上涨天数
        // The first N bars show 50 but still count their rises; bar 0 is compared with itself and
        // never counts.
        for(int i=0;i<Math.min(pa[0],list.size());i++){
            psy[0][i]=50;
            colorList2.get(0).add(colorList.get(0));    // 原始数据点添加颜色
            entry = new Entry(psy[0][i], i);            // 原始数据点
            yVals.get(0).add(entry);                        // 原始数据点添加到集合
            candleEntry = new CandleEntry(i, psy[0][i], psy[0][i], psy[0][i], psy[0][i]);
            candleEntries.add(candleEntry);    
            double price=list.get(i).close;
            if(price>prePrice){
                upDays++;
            }
            prePrice=price;
        }
        // 从周期第一日开始计算
		for (int i = pa[0]; i < list.size(); i++) {
			double price = list.get(i).close;
			if (price > prePrice) {
			    upDays++;
			}
			// At this point upDays covers the rises on bars i - N + 1 to i. Example: 9 rises with
			// N = 12 give 75.
			psy[0][i] = (float) (upDays / pa[0] * 100);
			int index = i - pa[0] + 1; // 获取当前周期起始下标
			// 移出周期的那一日若为上涨则扣除
			if (list.get(index).close > list.get(index - 1).close) {
			    // Removes the rise of bar i - N + 1, the oldest in the window, so after the next
			    // bar is added the count again spans N comparisons.
			    upDays--;
			}
			colorList2.get(0).add(colorList.get(0)); // 原始数据点添加颜色
			entry = new Entry(psy[0][i], i); // 原始数据点
			yVals.get(0).add(entry); // 原始数据点添加到集合
			candleEntry = new CandleEntry(i, psy[0][i], psy[0][i], psy[0][i], psy[0][i]);
			candleEntries.add(candleEntry);
			prePrice = price; // 前收盘价
		}
		List<ILineDataSet> sets = new ArrayList<ILineDataSet>();
		for (int i = 0, size = yVals.size(); i < size; i++) {
		    sets.add(TransChartSet.setLineT(context, yVals.get(i), i == 0, colorList.get(i), colorList2.get(i), pa[i]));
		}
		CombinedData data = new CombinedData(xVals);
		data.setData(new LineData(xVals, sets));
		data.setData(new CandleData(xVals, TransChartSet.setCandleDataTransparent(candleEntries)));
		lineChart.setData(data);
        
        return psy;
    }
    
    /**
     * 将威廉指标数据填充进入对应的数据集
     * 
     * @param combinedChart 目标图表
     * @param list K线数据
     * @return 指标计算结果
     */
    public float[][] transformWr(CombinedChart combinedChart, List<KLineBean> list) {
        // Two WR lines with periods from parameter set 15.
        int count = 2;      // 指标线条数

        int[] pa = new int[count];              // 周期数组
        int[] pj = new int[count];              // 周期计算使用的累积天数
        float[][] wr = new float[count][list.size()];       // WR指标计算存储数组
        List<List<Entry>> yVals = new ArrayList<>();        // 原始数据集
        List<CandleEntry> candleEntries = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();        // 线条颜色集合
        List<List<Integer>> colorList2 = new ArrayList<>(); // 原始数据点颜色集合

        Entry entry;            // 原始数据点对象
        CandleEntry candleEntry;
        float hn;               // 最高值
        float ln;               // 最低值
        float cn;               // 当前收盘价
        // 初始化周期和原始数据集
        for (int i = 0; i < count; i++) {
            pa[i] = ChartSettings.getParamValue(context, 15, i);
            pj[i] = pa[i] - 1;
            List<Entry> linelist = new ArrayList<>();       // 线条数据,用于设置到线条上显示指标均线
            yVals.add(linelist);
            colorList.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 15, i)));
            List<Integer> linelist2 = new ArrayList<>();    // 原始数据点,用于设置在原始数据点上显示信号颜色
            colorList2.add(linelist2);
        }
        // 计算指标和添加数据
        for (int j = 0; j < list.size(); j++) {
            for (int k = 0; k < count; k++) {
                hn = list.get(j).high;
                ln = list.get(j).low;
                cn = list.get(j).close;
                // With a full window, the highest high and lowest low cover the last N bars;
                // before that they are this bar's own high and low, and the point is transparent.
                if (j >= pj[k]) {
                    for (int i = j - pj[k]; i <= j; i++) {
                        if (hn < list.get(i).high)
                            hn = list.get(i).high;
                        if (ln > list.get(i).low)
                            ln = list.get(i).low;
                    }
                    colorList2.get(k).add(colorList.get(k));    // 原始数据点添加颜色
                } else {
                    colorList2.get(k).add(Color.TRANSPARENT);   // 前几天不计算指标
                }
                // WR = (highest high - close) / (highest high - lowest low) * 100, so a close at
                // the high gives 0 and one at the low gives 100. High 20, low 10 and close 12 give
                // 80.
                wr[k][j] = (hn - cn) / (hn - ln) * 100;
                entry = new Entry(wr[k][j], j);
                yVals.get(k).add(entry);
            }
            candleEntry = new CandleEntry(j, wr[0][j], wr[0][j], wr[0][j], wr[0][j]);
            candleEntries.add(candleEntry);
        }

        // 配置合并数据
        List<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        for (int i = 0; i < yVals.size(); i++) {
            sets.add(TransChartSet.setLineT(context, yVals.get(i), i == 0, colorList.get(i), colorList2.get(i), pa[i]));
        }
        CombinedData data = new CombinedData(xVals);
        data.setData(new LineData(xVals, sets));
        data.setData(new CandleData(xVals, TransChartSet.setCandleDataTransparent(candleEntries)));
        combinedChart.setData(data);
        return wr;
    }

    /**
     * 将威廉指标数据填充进入对应的数据集
     * 
     * @param combinedChart 目标图表
     * @param list K线数据
     * @return 指标计算结果
     */
    public float[][] transformWrBs(CombinedChart combinedChart, List<KLineBean> list) {
        // Two WR lines from parameter set 40 with constant lines at 80 and 20, plus a signal text
        // and color for every bar.
        int count = 2;      // 指标线条数

        int[] pa = new int[count];      // 周期数组
        int[] pj = new int[count];      // 周期计算使用的累积天数
        float[][] wr = new float[count][list.size()];   // 指标计算存储数组
        List<List<Entry>> yVals = new ArrayList<>();        // 原始数据集
        List<CandleEntry> candleEntries = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();        // 指标线条颜色集合
        List<List<Integer>> colorList2 = new ArrayList<>(); // 指标线条数据点颜色集合
        List<Integer> colorList3 = new ArrayList<>();       // 信号点颜色集合
        List<String> textList = new ArrayList<>();          // 信号点显示文字集合

        Entry entry;            // 原始数据点对象
        CandleEntry candleEntry;
        float hn;               // 最高值
        float ln;               // 最低值
        float cn;               // 当前收盘价

        // 初始化周期和原始数据集
        for (int i = 0; i < count; i++) {
            pa[i] = ChartSettings.getParamValue(context, 40, i);
            pj[i] = pa[i] - 1;
            List<Entry> linelist = new ArrayList<>();       // 线条数据,用于设置到线条上显示指标均线
            yVals.add(linelist);
            colorList.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 40, i)));
            List<Integer> linelist2 = new ArrayList<>();    // 原始数据点,用于设置在原始数据点上显示信号颜色
            colorList2.add(linelist2);
        }
        // Signals start only after bar max(pa[0], pa[1]).
        int monthPrice = Math.max(pa[0], pa[1]);    // 获取最大周期

        String[] signal = new String[] {" ", "买", "卖"};
        int[] colorTextArr = new int[3];
        colorTextArr[0] = Color.TRANSPARENT;
        colorTextArr[1] = Color.parseColor(ChartSettings.getUpColor(context));
        colorTextArr[2] = Color.parseColor(ChartSettings.getDownColor(context));
        float[] lineBase = new float[] {80f, 20f};      // 指标基线值
        List<List<Entry>> yVals2 = new ArrayList<>();   

        // 初始化指标基线集合
        for (int i = 0; i < lineBase.length; i++) {
            List<Entry> linelist = new ArrayList<>();
            yVals2.add(linelist);
        }

        String text;
        int colorText;
        // 计算指标和添加数据
        for (int j = 0; j < list.size(); j++) {
            for (int k = 0; k < count; k++) {
                hn = list.get(j).high;
                ln = list.get(j).low;
                cn = list.get(j).close;
                if (j >= pj[k]) {
                    for (int i = j - pj[k]; i <= j; i++) {
                        if (hn < list.get(i).high)
                            hn = list.get(i).high;
                        if (ln > list.get(i).low)
                            ln = list.get(i).low;
                    }
                    colorList2.get(k).add(colorList.get(k));        // 指标线条原始数据点添加颜色
                } else {
                    colorList2.get(k).add(Color.TRANSPARENT);       // 前几天不计算指标
                }
                wr[k][j] = (hn - cn) / (hn - ln) * 100;
                entry = new Entry(wr[k][j], j);
                yVals.get(k).add(entry);
            }
            if (j > monthPrice) {
                // Checks run in this order: either line at or above 99 gives code 1; either at or
                // below 1 gives code 2; with either above 80, a cross of the lines gives 1; with
                // either below 20, a cross gives 2.
                if (wr[0][j] >= 99 || wr[1][j] >= 99) {
                    colorText = 1;
                } else if (wr[0][j] <= 1 || wr[1][j] <= 1) {
                    colorText = 2;
                } else if (wr[0][j] > 80 || wr[1][j] > 80) {
                    if (wr[0][j - 1] >= wr[1][j - 1] && wr[0][j] < wr[1][j] || wr[0][j - 1] < wr[1][j - 1] && wr[0][j] > wr[1][j]) {
                        colorText = 1;
                    } else {
                        colorText = 0;
                    }
                } else if (wr[0][j] < 20 || wr[1][j] < 20) {
                    if (wr[0][j - 1] >= wr[1][j - 1] && wr[0][j] < wr[1][j] || wr[0][j - 1] < wr[1][j - 1] && wr[0][j] > wr[1][j]) {
                        colorText = 2;
                    } else {
                        colorText = 0;
                    }
                } else {
                    if (wr[0][j - 1] >= wr[1][j - 1] && wr[0][j] < wr[1][j] && wr[1][j] < 40) {
                        int k = 1;
                        // The loop leaves k at 5 only when none of bars j - 1 to j - 4 leaves the
                        // 40 to 60 band.
                        for (k = 1; k < 5; k++) {
                            if (wr[0][j - k] < 40 || wr[0][j - k] > 60 || wr[1][j - k] < 40 || wr[1][j - k] > 60) {
                                break;
                            }
                        }
                        if (k == 5) {
                            colorText = 1;
                        } else {
                            colorText = 0;
                        }
                    } else if (wr[0][j - 1] <= wr[1][j - 1] && wr[0][j] > wr[1][j] && wr[1][j] > 60) {
                        int k = 1;
                        for (k = 1; k < 5; k++) {
                            if (wr[0][j - k] < 40 || wr[0][j - k] > 60 || wr[1][j - k] < 40 || wr[1][j - k] > 60) {
                                break;
                            }
                        }
                        if (k == 5) {
                            colorText = 2;
                        } else {
                            colorText = 0;
                        }
                    } else {
                        colorText = 0;
                    }
                }
            } else {
                colorText = 0;
            }
            text = signal[colorText];
            for (int k = 0; k < lineBase.length; k++) {
                entry = new Entry(lineBase[k], j);
                yVals2.get(k).add(entry);
            }
            // Text and color use the same code, so the two lists stay aligned with the bars.
            colorList3.add(colorTextArr[colorText]);
            textList.add(text);
            candleEntry = new CandleEntry(j, wr[0][j], wr[0][j], wr[0][j], wr[0][j]);
            candleEntries.add(candleEntry);
        }

        // 配置合并数据
        List<ILineDataSet> chartset = new ArrayList<ILineDataSet>();
        for (int i = 0; i < yVals.size(); i++) {
            chartset.add(TransChartSet.setLineT(context, yVals.get(i), i == 0, colorList.get(i), colorList2.get(i), pa[i]));
        }
        for (int i = 0; i < yVals2.size(); i++) {
            chartset.add(TransChartSet.setLineT(context, yVals2.get(i), false, colorTextArr[i + 1], null, 0));
        }

        CombinedData data = new CombinedData(xVals);
        data.setData(new LineData(xVals, chartset));
        // The up and down colors are passed along with the per-bar colors and texts.
        data.setData(new CandleData(xVals, TransChartSet.setCandleDataTransparent(context, candleEntries, colorList3, textList, colorTextArr[1], colorTextArr[2])));
        combinedChart.setData(data);
        return wr;
    }

    /**
     * 将威廉指标数据填充进入对应的数据集
     * 
     * @param combinedChart 目标图表
     * @param list K线数据
     * @return 指标计算结果
     */
    public float[][] transformWrBs2(CombinedChart combinedChart, List<KLineBean> list) {
        // Three WR lines, also from parameter set 40, with constant lines at 80, 50 and 20.
        int count = 3;      // 指标线条数

        int[] pa = new int[count];      // 周期数组
        int[] pj = new int[count];      // 周期计算使用的累积天数
        float[][] wr = new float[count][list.size()];   // 指标计算存储数组
        List<List<Entry>> yVals = new ArrayList<>();        // 原始数据集
        List<CandleEntry> candleEntries = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();        // 指标线条颜色集合
        List<List<Integer>> colorList2 = new ArrayList<>(); // 指标线条数据点颜色集合
        List<Integer> colorList3 = new ArrayList<>();       // 信号点颜色集合
        List<String> textList = new ArrayList<>();          // 信号点显示文字集合

        Entry entry;            // 原始数据点对象
        CandleEntry candleEntry;
        float hn;               // 最高值
        float ln;               // 最低值
        float cn;               // 当前收盘价

        // 初始化周期和原始数据集
        for (int i = 0; i < count; i++) {
            pa[i] = ChartSettings.getParamValue(context, 40, i);
            pj[i] = pa[i] - 1;
            List<Entry> linelist = new ArrayList<>();       // 线条数据,用于设置到线条上显示指标均线
            yVals.add(linelist);
            colorList.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 40, i)));
            List<Integer> linelist2 = new ArrayList<>();    // 原始数据点,用于设置在原始数据点上显示信号颜色
            colorList2.add(linelist2);
        }

        String[] signal = new String[] {" ", "买", "卖", "超买", "超卖"};       // 信号文字
        int[] colorTextArr = new int[] {Color.TRANSPARENT, Color.parseColor(ChartSettings.getUpColor(context)), Color.parseColor(ChartSettings.getDownColor(context)), Color.parseColor(ChartSettings.getUpColor(context)), Color.parseColor(ChartSettings.getDownColor(context))};     // 信号颜色(透明，买，卖，超买，超卖)
        float[] lineBase = new float[] {80f, 50f, 20f};     //指标基线值
        int[] lineValueColor =
                new int[] {Color.parseColor(ChartSettings.getUpColor(context)), ChartSettings.getPanelLineColor(context), Color.parseColor(ChartSettings.getDownColor(context))};
        List<List<Entry>> yVals2 = new ArrayList<>();

        // 初始化指标基线集合
        for (int i = 0; i < lineBase.length; i++) {
            List<Entry> linelist = new ArrayList<>();
            yVals2.add(linelist);
        }

        String text;
        // Declared outside the loop, so a bar that sets no code below keeps the previous bar's
        // code.
        int colorText = 0;
        // 计算指标和添加数据
        for (int j = 0; j < list.size(); j++) {
            for (int k = 0; k < count; k++) {
                hn = list.get(j).high;
                ln = list.get(j).low;
                cn = list.get(j).close;
                if (j >= pj[k]) {
                    for (int i = j - pj[k]; i <= j; i++) {
                        if (hn < list.get(i).high)
                            hn = list.get(i).high;
                        if (ln > list.get(i).low)
                            ln = list.get(i).low;
                    }
                    colorList2.get(k).add(colorList.get(k));    // 指标线条原始数据点添加颜色
                } else {
                    colorList2.get(k).add(Color.TRANSPARENT);   // 前几天不计算指标
                }
                wr[k][j] = (hn - cn) / (hn - ln) * 100;
                entry = new Entry(wr[k][j], j);
                yVals.get(k).add(entry);
            }
            if (j > 5) {
                // 以下两种情况不改变信号，沿用上一根K线的信号
                if (!(wr[0][j - 1] >= lineBase[1] && wr[0][j] < lineBase[1] && wr[0][j] < wr[1][j] && wr[0][j] < wr[2][j])) {
                    if (wr[0][j - 1] >= 40 && wr[0][j] <= lineBase[2]) {
                        if (wr[0][j] <= lineBase[2] && wr[1][j] <= lineBase[2] && wr[2][j] <= lineBase[2]) {
                            colorText = 3;
                        } else {
                            colorText = 1;
                        }
                    } else if (!(wr[0][j - 1] < 20 && wr[0][j] > 40)) {
                        if (wr[0][j - 1] < 20 && wr[0][j] > 40 || wr[0][j - 1] > lineBase[1] && wr[0][j] < lineBase[1] && wr[0][j] < wr[1][j] && wr[0][j] < wr[2][j]) {
                            if (wr[0][j] >= (100 - lineBase[2]) && wr[1][j] >= (100 - lineBase[2]) && wr[2][j] >= (100 - lineBase[2])) {
                                colorText = 4;
                            } else {
                                colorText = 2;
                            }
                        } else {
                            colorText = 0;
                        }
                    }
                }
            } else {
                colorText = 0;
            }
            text = signal[colorText];
            for (int k = 0; k < lineBase.length; k++) {
                entry = new Entry(lineBase[k], j);
                yVals2.get(k).add(entry);
            }
            // Color and text come from the same code, keeping both lists one entry per bar.
            colorList3.add(colorTextArr[colorText]);
            textList.add(text);
            candleEntry = new CandleEntry(j, wr[0][j], wr[0][j], wr[0][j], wr[0][j]);
            candleEntries.add(candleEntry);
        }

        // 配置合并数据
        List<ILineDataSet> chartset = new ArrayList<ILineDataSet>();
        for (int i = 0; i < yVals.size(); i++) {
            chartset.add(TransChartSet.setLineT(context, yVals.get(i), i == 0, colorList.get(i), colorList2.get(i), pa[i]));
        }
        for (int i = 0; i < yVals2.size(); i++) {
            // The 50 line uses ChartSettings.getPanelLineColor directly, while the 80 and 20 lines
            // use the parsed up and down colors.
            chartset.add(TransChartSet.setLineT(context, yVals2.get(i), false, lineValueColor[i], null, 0));

        }

        CombinedData data = new CombinedData(xVals);
        data.setData(new LineData(xVals, chartset));
        data.setData(new CandleData(xVals, TransChartSet.setCandleDataTransparent(context, candleEntries, colorList3, textList, colorTextArr[1], colorTextArr[2])));
        combinedChart.setData(data);
        return wr;
    }

    /**
     * 将DMI指标数据填充进入对应的数据集
     * 
     * @param lineChart 目标图表
     * @param list K线数据
     * @return 指标计算结果
     */
    public float[][] transformDmi(CombinedChart lineChart, List<KLineBean> list) {
        // period[0] is the window N for the sums and period[1] the span M for averaging DX. Rows:
        // 0 +DI, 1 -DI, 2 ADX, 3 ADXR.
        int[] period = ChartSettings.getParamValues(context, 16);
        int count = 4;
        float[][] dmi = new float[count][list.size()];  // 指标数组

        List<List<Entry>> yVals = new ArrayList<>();        // 原始数据集
        List<CandleEntry> candleEntries = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();        // 指标线条颜色集合
        List<List<Integer>> colorList2 = new ArrayList<>(); // 指标线条数据点颜色集合
        Entry entry;            // 原始数据点对象
        CandleEntry candleEntry;
        // Per-bar true range, directional moves and DX, kept so the windows below can sum them.
        float[] tr = new float[list.size()];
        float[] plusDm = new float[list.size()];
        float[] minusDm = new float[list.size()];
        float[] adx = new float[list.size()];
        float highPrice;        // 最高值
        float lowPrice;         // 最低值
        float closePrice;       // 当前收盘价
        // 初始化数据集和线条颜色
        for (int j = 0; j < count; j++) {
            List<Entry> linelist = new ArrayList<>();       // 线条数据,用于设置到线条上显示指标均线
            yVals.add(linelist);
            colorList.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 16, j)));
            List<Integer> linelist2 = new ArrayList<>();    // 原始数据点,用于设置在原始数据点上显示信号颜色
            colorList2.add(linelist2);
        }
        // Previous-bar values. Bar 0 has no predecessor and stays 0 on every row.
        highPrice = list.get(0).high;
        lowPrice = list.get(0).low;
        closePrice = list.get(0).close;
        // 添加第一天数据
        for (int j = 0; j < count; j++) {
            colorList2.get(j).add(Color.TRANSPARENT);   // 不计算指标
            entry = new Entry(dmi[j][0], 0);
            yVals.get(j).add(entry);
        }
        candleEntry = new CandleEntry(0, dmi[0][0], dmi[0][0], dmi[0][0], dmi[0][0]);
        candleEntries.add(candleEntry);

        // [0]=tr,[1]=+dm,[2]=-dm,[3]=+di,[4]=-di,[5]=dx,[6]=adx,[7]=adxr
        // 从第二天开始计算指标
        for (int j = 1; j < list.size(); j++) {
            float hn = list.get(j).high;        // 最高值
            float ln = list.get(j).low;         // 最低值
            float cn = list.get(j).close;       // 当前收盘价

            float h_l = Math.abs(hn - ln);      // 价格波动幅度
            float h_pc = Math.abs(hn - closePrice);
            float l_pc = Math.abs(ln - closePrice);
            float v1 = (h_l > h_pc) ? h_l : h_pc;
            // True range is the largest of high - low, |high - previous close| and |low - previous
            // close|.
            tr[j] = v1 > l_pc ? v1 : l_pc;      // [0]=tr
            // Directional moves are the rise of the high and the fall of the low. Negative moves
            // become 0, equal moves both become 0, and only the larger one is kept; moves of 3 and
            // 1 become 3 and 0.
            plusDm[j] = hn - highPrice;         // [1]=+dm
            minusDm[j] = lowPrice - ln;         // [2]=-dm
            if (plusDm[j] < 0) {
                plusDm[j] = 0;
            }
            if (minusDm[j] < 0) {
                minusDm[j] = 0;
            }
            if (plusDm[j] == minusDm[j]) {
                plusDm[j] = 0;
                minusDm[j] = 0;
            } else if (plusDm[j] < minusDm[j]) {
                plusDm[j] = 0;
            } else {
                minusDm[j] = 0;
            }

            // 当前天数大于周期计算最后一天
            if (j > period[0] - 2) {
                // 周期计算第一天下标
                int index = j - period[0] + 1;
                // From bar N - 1, the sums over the last N bars give the DI values as percentages
                // of the summed range.
                float sumTr = 0, sumPlusDm = 0, sumMinusDm = 0;
                for (int i = index; i <= j; i++) {
                    sumTr += tr[i];
                    sumPlusDm += plusDm[i];
                    sumMinusDm += minusDm[i];
                }
                dmi[0][j] = sumPlusDm / sumTr * 100;            // [3]=+di
                dmi[1][j] = sumMinusDm / sumTr * 100;           // [4]=-di
                // DX = |+DI - -DI| / (+DI + -DI) * 100. ADX is its mean over the last M bars, with
                // indices below 0 read as bar 0.
                adx[j] = Math.abs(dmi[0][j] - dmi[1][j]) / (dmi[0][j] + dmi[1][j]) * 100;
                float sumAdx = 0;
                for (int i = 0; i < period[1]; i++) {
                    int b = j - i;
                    if (b < 0) {
                        b = 0;
                    }
                    sumAdx += adx[b];                           // [5]=dx
                }
                dmi[2][j] = sumAdx / period[1];                 // [6]=adx
                int b = j - period[1];
                if (b < 0) {
                    b = 0;
                }
                // ADXR averages the current ADX with the one M bars back, or with bar 0 when that
                // lies before the start.
                dmi[3][j] = (dmi[2][j] + dmi[2][b]) / 2;        // [7]=adxr
                // 原始数据点添加颜色
                for (int i = 0; i < count; i++) {
                    colorList2.get(i).add(colorList.get(i));
                    entry = new Entry(dmi[i][j], j);
                    yVals.get(i).add(entry);
                }
            } else {
                // 原始数据点添加颜色
                for (int i = 0; i < count; i++) {
                    colorList2.get(i).add(Color.TRANSPARENT);
                    entry = new Entry(dmi[i][j], j);
                    yVals.get(i).add(entry);
                }
            }
            candleEntry = new CandleEntry(j, dmi[0][j], dmi[0][j], dmi[0][j], dmi[0][j]);
            candleEntries.add(candleEntry);
            // Moves the current bar into the previous-bar slots for the next step.
            highPrice = hn;
            lowPrice = ln;
            closePrice = cn;
        }
        // 配置合并数据
        List<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        for (int i = 0, size = yVals.size(); i < size; i++) {
            sets.add(TransChartSet.setLineT(context, yVals.get(i), i == 0, colorList.get(i), colorList2.get(i), period[0] - 1));
        }
        CombinedData data = new CombinedData(xVals);
        data.setData(new LineData(xVals, sets));
        data.setData(new CandleData(xVals, TransChartSet.setCandleDataTransparent(candleEntries)));
        lineChart.setData(data);
        return dmi;
    }

    // Turns K-line beans into combined line and candle chart data for several indicators.
	//DMA平均差指标
	public float[][] transformDma(CombinedChart chart, List<KLineBean> list) {
		//n1 m1 m2
		int[] params = new int[3];
		// Rows: 0 is the difference of two UtilCalculate.getSum results for periods params[0] and
		// params[1]; 1 is its mean over the last params[2] bars. Both rows are 0 and hidden for
		// the first max(params[0], params[1]) bars.
		float[][] data = new float[2][list.size()];
		
		List<List<Entry>> allVals = new ArrayList<List<Entry>>();
		List<CandleEntry> btData = new ArrayList<CandleEntry>();
		List<Integer> type = new ArrayList<Integer>();
		List<List<Integer>> color = new ArrayList<List<Integer>>();
		
		for (int i = 0; i < 2; i++) {
			params[i] = ChartSettings.getParamValue(context, 22, i);
			allVals.add(new ArrayList<Entry>());
			type.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 22, i)));
			color.add(new ArrayList<Integer>());
		}
		params[2] = ChartSettings.getParamValue(context, 22, 2);
		// n is the first bar where both getSum calls are made.
		int n = Math.max(params[0], params[1]);
		//头部处理
		int h = Math.min(list.size(), n);
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < 2; j++) {
				color.get(j).add(0);
				data[j][i] = 0;
				Entry val = new Entry(data[j][i], i);
				allVals.get(j).add(val);
			}
			btData.add(new CandleEntry(i, data[0][i], data[0][i], data[0][i], data[0][i]));
		}
		for (int i = n; i < list.size(); i++) {
			//dif
			float sum1 = UtilCalculate.getSum(list, params[0], i);
			float sum2 = UtilCalculate.getSum(list, params[1], i);
			data[0][i] = sum1 - sum2;
			color.get(0).add(type.get(0));
			//dma
			if(i < params[2]+n-1){
				// The average starts at bar params[2] + n - 1, the first bar whose window lies
				// entirely in computed values. For n = 50 and params[2] = 10 that is bar 59.
				color.get(1).add(0); //线条颜色
				data[1][i] = 0;
			} else {
				color.get(1).add(type.get(1)); //线条颜色
				float total =0;
				int begin = i + 1 - params[2];
				int end = i;
				for (int j = begin; j <= end; j++) {
					total += data[0][j];
				}
				data[1][i] = total / params[2];
			}
			
			for (int j = 0; j < 2; j++) {
				Entry val = new Entry(data[j][i], i);
				allVals.get(j).add(val);
			}
			btData.add(new CandleEntry(i, data[0][i], data[0][i], data[0][i], data[0][i]));
		}
        
		List<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
        // The last arguments mark where each line's values begin: n for the first line and n +
        // params[2] - 1 for the average.
        lineDataSets.add(TransChartSet.setLineT(context, allVals.get(0), type.get(0), color.get(0), n));
        lineDataSets.add(TransChartSet.setLineT(context, allVals.get(1), type.get(1), color.get(1), n+params[2]-1));
        
        CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals,lineDataSets);
		combinedData.setData(lineData);
        CandleData cd = new CandleData(xVals, TransChartSet.setCandleDataTransparent(btData));
        combinedData.setData(cd);
        chart.setData(combinedData);
        
		return data;
	}
	
	//变动率指标
	public float[][] transformRoc(CombinedChart chart, List<KLineBean> list) {
		//n m
		int[] params = new int[2];
		// Row 0 is the percentage change of the close over params[0] bars, and row 1 its mean over
		// params[1] bars.
		float[][] data = new float[2][list.size()];
		
		List<List<Entry>> allVals = new ArrayList<List<Entry>>();
		List<CandleEntry> btData = new ArrayList<CandleEntry>();
		List<Integer> type = new ArrayList<Integer>();
		List<List<Integer>> color = new ArrayList<List<Integer>>();
		
		for (int i = 0; i < 2; i++) {
			params[i] = ChartSettings.getParamValue(context, 17, i);
			allVals.add(new ArrayList<Entry>());
			type.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 17, i)));
			color.add(new ArrayList<Integer>());
		}
		
		//头部处理
		int h = Math.min(list.size(), params[0]);
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < 2; j++) {
				color.get(j).add(0);
				data[j][i] = 0;
				Entry val = new Entry(data[j][i], i);
				allVals.get(j).add(val);
			}
			btData.add(new CandleEntry(i, data[0][i], data[0][i], data[0][i], data[0][i]));
		}
		for (int i = params[0]; i < list.size(); i++) {
			//roc
			data[0][i] = (list.get(i).close-list.get(i-params[0]).close)/list.get(i-params[0]).close*100;
			// Example: a close of 110 against 100 params[0] bars earlier gives 10.
			color.get(0).add(type.get(0));
			//roc的m日平均
			float total = 0;
			// The mean walks back from i over params[1] bars. An index below 0 is read as 0, and
			// rows of warm-up bars are 0, so early means include zeros.
			int begin = i;
			int end = i-params[1];
			for (int j = begin; j > end; j--) {
				int pos = (j < 0 ? 0 : j);
					total += data[0][pos];
			}
			data[1][i] = total/params[1];
			color.get(1).add(type.get(1));
			
			for (int j = 0; j < 2; j++) {
				Entry val = new Entry(data[j][i], i);
				allVals.get(j).add(val);
			}
			btData.add(new CandleEntry(i, data[0][i], data[0][i], data[0][i], data[0][i]));
		}
        
		List<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
        lineDataSets.add(TransChartSet.setLineT(context, allVals.get(0), true, type.get(0), color.get(0), params[0]));
        lineDataSets.add(TransChartSet.setLineT(context, allVals.get(1), false, type.get(1), color.get(1), params[1]));
        
        CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals,lineDataSets);
		combinedData.setData(lineData);
        CandleData cd = new CandleData(xVals, TransChartSet.setCandleDataTransparent(btData));
        combinedData.setData(cd);
        chart.setData(combinedData);
        
		return data;
	}
	
	//三重指数指标
	public float[][] transformTrix(CombinedChart chart, List<KLineBean> list) {
		//n m
		int[] params = new int[2];
		// head holds each period minus 1, the last bar that stays hidden for that line.
		int[] head = new int[2];
		// Rows: 0 TRIX, 1 its mean over params[1] bars, 2 to 4 the first, second and third
		// exponential smoothing of the close.
		float[][] data = new float[5][list.size()];
		
		List<List<Entry>> allVals = new ArrayList<List<Entry>>();
		List<CandleEntry> btData = new ArrayList<CandleEntry>();
		List<Integer> type = new ArrayList<Integer>();
		List<List<Integer>> color = new ArrayList<List<Integer>>();
		
		for (int i = 0; i < 2; i++) {
			params[i] = ChartSettings.getParamValue(context, 18, i);
			head[i] = params[i]-1;
			allVals.add(new ArrayList<Entry>());
			type.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 18, i)));
			color.add(new ArrayList<Integer>());
		}
		
		//三次指数平滑的初值
		data[2][0] = list.get(0).close;
		// All three smoothings start at the first close.
		data[3][0] = data[2][0];
		data[4][0] = data[3][0];
		//trix & trma
		for (int i = 0; i < 2; i++) {
			Entry val = new Entry(data[i][0], 0);
			allVals.get(i).add(val);
		}
		btData.add(new CandleEntry(0, data[0][0], data[0][0], data[0][0], data[0][0]));
		
		for (int i = 1; i < list.size(); i++) {
			//三次指数平滑
			data[2][i] = ((list.get(i).close*2)/(params[0]+1))+ data[2][i-1]*(params[0]-1)/(params[0]+1);
			// Each stage weights the new value by 2 / (N + 1) and the previous stage value by (N -
			// 1) / (N + 1); for N = 12 these are 2/13 and 11/13.
			data[3][i] = ((data[2][i]*2)/(params[0]+1))+ data[3][i-1]*(params[0]-1)/(params[0]+1);
			data[4][i] = ((data[3][i]*2)/(params[0]+1))+ data[4][i-1]*(params[0]-1)/(params[0]+1);
			//trix
			if(i <= head[0]){
				color.get(0).add(0); //无颜色
			} else {
				// TRIX is the percentage change of the third smoothing from the previous bar.
				data[0][i] = (data[4][i]-data[4][i-1])/data[4][i-1]*100;
				color.get(0).add(type.get(0)); //线条颜色
			}
			//trma
			if(i <= head[1]){
				color.get(1).add(0); //无颜色
			} else {
				color.get(1).add(type.get(1)); //线条颜色
				// The mean reads params[1] TRIX values back from i; TRIX rows on hidden bars are
				// 0.
				float total =0;
				for (int j = 0; j < params[1]; j++) {
					total += data[0][i - j];
				}
				data[1][i] = total / params[1];
			}
			
			for (int j = 0; j < 2; j++) {
				Entry val = new Entry(data[j][i], i);
				allVals.get(j).add(val);
			}
			btData.add(new CandleEntry(i, data[0][i], data[0][i], data[0][i], data[0][i]));
		}
        
		List<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
        for (int i = 0, len = allVals.size(); i < len; i++) {
        	lineDataSets.add(TransChartSet.setLineT(context, allVals.get(i), i == 0, type.get(i), color.get(i), params[i]));
        }
        
        CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals,lineDataSets);
		combinedData.setData(lineData);
        CandleData cd = new CandleData(xVals, TransChartSet.setCandleDataTransparent(btData));
        combinedData.setData(cd);
        chart.setData(combinedData);
        
		return data;
	}
	
	//动量指标
	public float[][] transformMtm(CombinedChart chart, List<KLineBean> list) {
		//n m
		int[] params = new int[2];
		// Row 0 is the close minus the close params[0] bars earlier, and row 1 its mean over
		// params[1] bars.
		float[][] data = new float[2][list.size()];
	
		List<List<Entry>> allVals = new ArrayList<List<Entry>>();
		List<CandleEntry> btData = new ArrayList<CandleEntry>();
		List<Integer> type = new ArrayList<Integer>();
		List<List<Integer>> color = new ArrayList<List<Integer>>();
		
		for (int i = 0; i < 2; i++) {
			params[i] = ChartSettings.getParamValue(context, 20, i);
			allVals.add(new ArrayList<Entry>());
			type.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 20, i)));
			color.add(new ArrayList<Integer>());
		}
		
		for (int i = 0; i < list.size(); i++) {
			//mtm
			if(i < params[0]){
				color.get(0).add(0); //线条颜色
				data[0][i] = 0;
			} else {
				color.get(0).add(type.get(0)); //线条颜色
				data[0][i] = list.get(i).close - list.get(i-params[0]).close;
			}
			//mtma
			if(i < params[1]+params[0]-1){
				// The mean starts at bar params[0] + params[1] - 1, so it averages only computed
				// momentum values. With 12 and 6 the first mean is at bar 17 and covers bars 12 to
				// 17.
				color.get(1).add(0); //线条颜色
				data[1][i] = 0;
			} else {
				color.get(1).add(type.get(1)); //线条颜色
				float total =0;
				int begin = i;
				for (int j = 0; j < params[1]; j++) {
					total += data[0][begin - j];
				}
				data[1][i] = total / params[1];
			}
			
			for (int j = 0; j < 2; j++) {
				Entry val = new Entry(data[j][i], i);
				allVals.get(j).add(val);
			}
			btData.add(new CandleEntry(i, data[0][i], data[0][i], data[0][i], data[0][i]));
		}
        
		List<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
		lineDataSets.add(TransChartSet.setLineT(context, allVals.get(0), type.get(0), color.get(0), params[0]));
		// The second line is built with setLineF and the first with setLineT, each given the bar
		// where its values begin.
		lineDataSets.add(TransChartSet.setLineF(context, allVals.get(1), type.get(1), color.get(1), params[1]+params[0]-1));
        
        CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals,lineDataSets);
		combinedData.setData(lineData);
        CandleData cd = new CandleData(xVals, TransChartSet.setCandleDataTransparent(btData));
        combinedData.setData(cd);
        chart.setData(combinedData);
        
		return data;
	}
	
	//买卖信号指标
	public float[][] transformFxbs(CombinedChart chart, List<KLineBean> list) {
		//n k m
		int[] params = new int[3];
		// params: [0] period of the close EMA in row 0, [1] smoothing period of row 1, [2]
		// regression window m. Rows: 0 EMA, 1 smoothed projection, 2 signal code, 3 bar color on
		// signal bars.
		float[][] data = new float[4][list.size()];
		
		List<List<Entry>> allVals = new ArrayList<List<Entry>>();
		List<CandleEntry> btData = new ArrayList<CandleEntry>();
		List<Integer> type = new ArrayList<Integer>();
		List<List<Integer>> color = new ArrayList<List<Integer>>();
		List<String> txtLabel = new ArrayList<String>();
		
		for (int i = 0; i < 2; i++) {
			params[i] = ChartSettings.getParamValue(context, 19, i);
			allVals.add(new ArrayList<Entry>());
			type.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 19, i)));
			color.add(new ArrayList<Integer>());
		}
		params[2] = ChartSettings.getParamValue(context, 19, 2);
		// A third color list carries row 3 for every bar and goes to the candle data rather than
		// to a line.
		color.add(new ArrayList<Integer>());
		//setting color
		int colorUp = Color.parseColor(ChartSettings.getUpColor(context));
		int colorDown = Color.parseColor(ChartSettings.getDownColor(context));
		//头部
		data[0][0] = list.get(0).close;
		data[1][0] = list.get(0).close;
		data[2][0] = 0;
		data[3][0] = 0;
		for (int i = 0; i < allVals.size(); i++) {
			Entry val = new Entry(data[0][0], 0);
			allVals.get(i).add(val);
		}
		color.get(0).add(type.get(0));
		color.get(1).add(0);
		color.get(2).add(0);
		btData.add(new CandleEntry(0, data[0][0], data[0][0], data[0][0], data[0][0]));
		txtLabel.add("");
		//ema权重
		int w1 = 2;
		//回归区间中点相对末端的偏移
		int half = (params[2]-1)/2;
		//头部处理
		int h = Math.min(list.size(), params[2]-1);
		// Warm-up for the first m - 1 bars: row 0 advances its EMA, row 1 is the close, and there
		// is no signal. Both lines use row 0's value for their entries.
		for (int i = 1; i < h; i++) {
			// The EMA is written as (2 * close + (n - 1) * previous) / (n + 1).
			data[0][i] = (list.get(i).close*w1+data[0][i-1]*(params[0]-1))/(params[0]+1);
			data[1][i] = list.get(i).close;
			data[2][i] = 0;
			data[3][i] = 0;
			for (int k = 0; k < allVals.size(); k++) {
				Entry val = new Entry(data[0][i], i);
				allVals.get(k).add(val);
			}
			color.get(0).add(type.get(0));
			color.get(1).add(0);
			color.get(2).add(0);
			btData.add(new CandleEntry(i, list.get(i).close, list.get(i).close, list.get(i).close, list.get(i).close));
			txtLabel.add("");
		}
		//正式处理
		for (int i = params[2]-1; i < list.size(); i++) {
			float close = list.get(i).close;
			//ema
			data[0][i] = (close*w1+data[0][i-1]*(params[0]-1))/(params[0]+1);
			//最近m个收盘价的线性回归斜率
			int begin = i-params[2]+1;
			// Least-squares slope of the last m closes against their bar index, with x centered on
			// i - half.
			float yTotal = 0f;
			for (int j = begin; j <= i; j++) {
				yTotal += list.get(j).close;
			}
			float avgY = yTotal/params[2];
			float midX = i - half;
			float sigmaXY = 0;
			float sigmaPowX = 0;
			for (int j = begin; j <= i; j++) {
				float dx = j - midX;
				sigmaXY += (list.get(j).close-avgY)*dx;
				sigmaPowX += dx*dx;
			}
			// Example with m = 5 and closes 1 to 5: mean 3, the sums of cross products and of
			// squares are both 10, so the slope is 1 and the projection is 1 * 4 + 5 = 9.
			float beta1 = sigmaXY/sigmaPowX;
			// The first projection is used as it is; later ones are smoothed with weight 2 /
			// (params[1] + 1).
			if(i == params[2]-1){
				data[1][i] = beta1*(params[2]-1) + close;
			} else {
				data[1][i] = ((beta1*(params[2]-1) + close)*w1 + (params[1]-1)*data[1][i-1])/(params[1]+1);
			}
			//bar
			if(close >= list.get(i).open){
				// Row 3 stores the up or down color from this bar's close and open; it is reset to
				// 0 when no signal fires.
				data[3][i] = colorUp;
			} else {
				data[3][i] = colorDown;
			}
			//buy and sell
			CandleEntry col;
			// Code 1 (买) when row 1 falls from above row 0 to at or below it, and code 2 (卖) when
			// it rises from below to at or above it. Signal bars get their real candle, and other
			// bars a flat one at the close.
			if(data[1][i-1]>data[0][i-1] && data[1][i]<=data[0][i]){
				data[2][i] = 1;
				col = new CandleEntry(i, list.get(i).high, list.get(i).low, list.get(i).open, list.get(i).close);
				txtLabel.add("买");
			} else if(data[1][i-1]<data[0][i-1] && data[1][i]>=data[0][i]){
				data[2][i] = 2;
				col = new CandleEntry(i, list.get(i).high, list.get(i).low, list.get(i).open, list.get(i).close);
				txtLabel.add("卖");
			} else {
				data[2][i] = 0;
				data[3][i] = 0;
				col = new CandleEntry(i, close, close, close, close);
				txtLabel.add("");
			}
			
			for (int j = 0; j < allVals.size(); j++) {
				color.get(j).add(type.get(j));
				Entry val = new Entry(data[j][i], i);
				allVals.get(j).add(val);
			}
			// Row 3 is cast back to an int color for the candle color list.
			color.get(2).add((int)data[3][i]);
			btData.add(col);
		}
        
		List<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
		lineDataSets.add(TransChartSet.setLineT(context, allVals.get(0), type.get(0), color.get(0), 0));
		lineDataSets.add(TransChartSet.setLineF(context, allVals.get(1), type.get(1), color.get(1), params[2]-1));
        
        CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals,lineDataSets);
		combinedData.setData(lineData);
        CandleData cd = new CandleData(xVals, TransChartSet.setCandleDataTransparent(context, btData, color.get(2), txtLabel, colorUp, colorDown));
        combinedData.setData(cd);
        chart.setData(combinedData);
        
		return data;
	}
	
	//买卖信号指标2
	public float[][] transformFxbs2(CombinedChart chart, List<KLineBean> list) {
		// params: [0] window for the lowest low and highest high, and [1], [2], [3] smoothing
		// periods. Rows: 0 signal line, 1 smoothed stochastic value, 2 its second smoothing.
		int[] params = ChartSettings.getParamValues(context, 21);
		float[][] data = new float[3][list.size()];
		
		List<Entry> allVals = new ArrayList<Entry>();
		List<CandleEntry> btData = new ArrayList<CandleEntry>();
		List<Integer> colorBlack = new ArrayList<Integer>();
		
		for (int i = 0; i < 3; i++) {
			colorBlack.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 21, i)));
		}
		
		float llv = 0;
		float hhv = 0;
		float sumRsv = 0f;
		float sumK = 0f;
		float sumD = 0f;
		for (int i = 0; i < list.size(); i++) {
			//三价
			float typical = (list.get(i).close*2 + list.get(i).high + list.get(i).low)/4;
			// The typical price counts the close twice: (2 * close + high + low) / 4. The range
			// covers the last params[0] bars, or fewer at the start.
			llv = list.get(i).low;
			hhv = list.get(i).high;
			//end-n+1
			int start = i-params[0]+1;
			// The window start is clamped to 0 for the first bars.
			start = (start < 0 ? 0 : start);
			for (int j = start; j < i; j++) {
				llv = Math.min(llv, list.get(j).low);
				hhv = Math.max(hhv, list.get(j).high);
			}
			//rsv平滑
			if(i < params[1]){
				// Before params[1] bars, row 1 is the raw value, with bar params[1] - 1 replaced
				// by the mean of the raw values so far. After that it is (2 * raw + (params[1] -
				// 1) * previous) / (params[1] + 1).
				float rsv = (typical-llv)/(hhv-llv)*100;
				sumRsv += rsv;
				data[1][i] = (i == params[1]-1 ? sumRsv/params[1] : rsv);
			} else {
				float rsv = (typical-llv)*2/(hhv-llv)*100+(params[1]-1)*data[1][i-1];
				data[1][i] = rsv/(params[1]+1);
			}
			//二次平滑
			if(i < params[2]){
				// The second smoothing first blends 0.667 of the previous row-1 value with 0.333
				// of the current one, then applies the same seed-then-smooth scheme with
				// params[2].
				double prevK = (i == 0 ? data[1][0] : data[1][i-1])*0.667;
				sumK = (float) (sumK + (prevK + data[1][i]*0.333));
				data[2][i] = (i == params[2]-1 ? sumK/params[2] : (float) (prevK + data[1][i]*0.333));
			} else {
				double fd1 = (data[1][i-1]*0.667) + (data[1][i]*0.333);
				float fd2 = (float) (fd1*2 + (params[2]-1)*data[2][i-1]);
				data[2][i] = fd2/(params[2]+1);
			}
			//信号线
			if(i < params[3]){
				// Row 0 smooths row 2 with params[3] in the same way.
				sumD += data[2][i];
				data[0][i] = (i == params[3]-1 ? sumD/params[3] : data[2][i]);
			} else {
				float d1 = (data[2][i]*2 + (params[3]-1)*data[0][i-1])/(params[3]+1);
				data[0][i] = d1;
			}
			
			allVals.add(new Entry(data[0][i], i));
			CandleEntry col;
			// Each candle spans rows 1 and 2, with row 2 as open and row 1 as close, so its
			// direction follows which of the two is larger.
			if(data[2][i] > data[1][i]){
				col = new CandleEntry(i, data[2][i], data[1][i], data[2][i], data[1][i]);
			} else {
				col = new CandleEntry(i, data[1][i], data[2][i], data[2][i], data[1][i]);
			}
			btData.add(col);
		}
        
		List<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
		lineDataSets.add(TransChartSet.setLineT(context, allVals, colorBlack.get(0), null, 0));
		
        CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals,lineDataSets);
		combinedData.setData(lineData);
        // The candle set gets the second and third configured colors.
        CandleData cd = new CandleData(xVals, TransChartSet.setCandleData(btData, colorBlack.get(1), colorBlack.get(2)));
        combinedData.setData(cd);
        chart.setData(combinedData);
        
		return data;
	}

    /**
     * K and D lines from parameter set 23, with the same warm-up, window and recursion as
     * transformKdj. J is still computed into row 2 and carried in the candles.
     */
    public float[][] transformKd(CombinedChart combinedChart, List<KLineBean> quotingDatas) {
        //K,D,J,RSV

        int[] param = new int[3];//N,M1,M2
        float[][] rst = new float[4][quotingDatas.size()];
        List<List<Entry>> values = new ArrayList<>();//K,D
        List<CandleEntry> candleEntries = new ArrayList<>();
        List<Integer> Colors = new ArrayList<>();
        List<List<Integer>> pointcolors = new ArrayList<>();
        int index;
        float N_h, N_l;
        for (int i = 0; i < 2; i++) {
            param[i] = ChartSettings.getParamValue(context, 23, i);
            values.add(new ArrayList<Entry>());
            Colors.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 23, i)));
            pointcolors.add(new ArrayList<Integer>());
        }
        param[2] = ChartSettings.getParamValue(context, 23, 2);
        N_h = quotingDatas.get(0).high;
        N_l = quotingDatas.get(0).low;
        for (index = 0; index < Math.min(param[0] - 1, quotingDatas.size()); ++index) {
            for (int j = 0; j < 2; ++j) {
                rst[j][index] = 50;
                pointcolors.get(j).add(0);
                Entry entry = new Entry(rst[j][index], index);
                values.get(j).add(entry);
            }
            candleEntries.add(new CandleEntry(index, rst[0][index], rst[0][index], rst[1][index], rst[2][index]));
            rst[3][index] = 50;
            if (N_h < quotingDatas.get(index).high) {
                N_h = quotingDatas.get(index).high;
            }
            if (N_l > quotingDatas.get(index).low) {
                N_l = quotingDatas.get(index).low;
            }
        }
        // The window covers the last N bars, and a flat window repeats the previous raw value.
        for (index = param[0] - 1; index < quotingDatas.size(); ++index) {
            N_h = quotingDatas.get(index).high;
            N_l = quotingDatas.get(index).low;
            for (int i = index - param[0] + 1; i < index; ++i) {
                if (N_h < quotingDatas.get(i).high) {
                    N_h = quotingDatas.get(i).high;
                }
                if (N_l > quotingDatas.get(i).low) {
                    N_l = quotingDatas.get(i).low;
                }
            }
            if (N_h <= N_l) {
                rst[3][index] = rst[3][index - 1];
            } else {
                rst[3][index] = (quotingDatas.get(index).close - N_l) / (N_h - N_l) * 100;
            }
            // K and D smoothing: the previous value times (M - 1) / M plus the new value over M.
            rst[0][index] = rst[0][index - 1] * (param[1] - 1) / param[1] + rst[3][index] / param[1];
            rst[1][index] = rst[1][index - 1] * (param[2] - 1) / param[2] + rst[0][index] / param[2];
            rst[2][index] = 3 * rst[0][index] - 2 * rst[1][index];
            for (int i = 0; i < 2; ++i) {
                pointcolors.get(i).add(Colors.get(i));
                Entry entry = new Entry(rst[i][index], index);
                values.get(i).add(entry);
            }
            candleEntries.add(new CandleEntry(index, rst[0][index], rst[0][index], rst[1][index], rst[2][index]));
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0, size = values.size(); i < size; i++) {
            // Each line gets param[i] - 1: N - 1 for K and M1 - 1 for D.
            dataSets.add(TransChartSet.setLineT(context, values.get(i), i == 0, Colors.get(i), pointcolors.get(i), param[i] - 1));
        }
        CombinedData combinedData = new CombinedData(xVals);
        LineData lineData = new LineData(xVals, dataSets);
        combinedData.setData(lineData);
        combinedData.setData(new CandleData(xVals, TransChartSet.setCandleDataTransparent(candleEntries)));
        combinedChart.setData(combinedData);
        return rst;
    }

    /**
     * Variant of transformKd with the signal-style seeding: zeros for the first N + 1 bars and K =
     * D = J = raw at bar N.
     */
    public float[][] transformKd2(CombinedChart combinedChart, List<KLineBean> quotingDatas) {
        //K,D,J,RSV

        int[] param = new int[3];//N,M1,M2
        float[][] rst = new float[4][quotingDatas.size()];
        List<List<Entry>> values = new ArrayList<>();//K,D
        List<CandleEntry> candleEntries = new ArrayList<>();
        List<Integer> Colors = new ArrayList<>();
        List<List<Integer>> pointcolors = new ArrayList<>();
        int index;
        float N_h, N_l;
        for (int i = 0; i < 2; i++) {
            param[i] = ChartSettings.getParamValue(context, 23, i);
            values.add(new ArrayList<Entry>());
            Colors.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 23, i)));
            pointcolors.add(new ArrayList<Integer>());
        }
        param[2] = ChartSettings.getParamValue(context, 23, 2);
        N_h = quotingDatas.get(0).high;
        N_l = quotingDatas.get(0).low;
        for (index = 0; index < Math.min(param[0] + 1, quotingDatas.size()); ++index) {
            for (int j = 0; j < 2; ++j) {
                rst[j][index] = 0;
                pointcolors.get(j).add(0);
                Entry entry = new Entry(rst[j][index], index);
                values.get(j).add(entry);
            }
            candleEntries.add(new CandleEntry(index, rst[0][index], rst[0][index], rst[1][index], rst[2][index]));
            rst[3][index] = 50;//需抛弃 空白数据
            if (N_h < quotingDatas.get(index).high) {
                N_h = quotingDatas.get(index).high;
            }
            if (N_l > quotingDatas.get(index).low) {
                N_l = quotingDatas.get(index).low;
            }
        }
        // The seed uses the extremes gathered over bars 0 to N by the warm-up loop.
        if (quotingDatas.size() > param[0]) {
            if (N_h <= N_l) {
                rst[3][param[0]] = 50;
            } else {
                rst[3][param[0]] = (quotingDatas.get(param[0]).close - N_l) / (N_h - N_l) * 100;
            }
            rst[0][param[0]] = rst[1][param[0]] = rst[2][param[0]] = rst[3][param[0]];
        }

        for (index = param[0] + 1; index < quotingDatas.size(); ++index) {
            N_h = quotingDatas.get(index).high;
            N_l = quotingDatas.get(index).low;
            for (int i = index - param[0] + 1; i < index; ++i) {
                if (N_h < quotingDatas.get(i).high) {
                    N_h = quotingDatas.get(i).high;
                }
                if (N_l > quotingDatas.get(i).low) {
                    N_l = quotingDatas.get(i).low;
                }
            }
            if (N_h <= N_l) {
                rst[3][index] = rst[3][index - 1];
            } else {
                rst[3][index] = (quotingDatas.get(index).close - N_l) / (N_h - N_l) * 100;
            }
            rst[0][index] = rst[0][index - 1] * (param[1] - 1) / param[1] + rst[3][index] / param[1];
            rst[1][index] = rst[1][index - 1] * (param[2] - 1) / param[2] + rst[0][index] / param[2];
            rst[2][index] = 3 * rst[0][index] - 2 * rst[1][index];
            for (int i = 0; i < 2; ++i) {
                pointcolors.get(i).add(Colors.get(i));
                Entry entry = new Entry(rst[i][index], index);
                values.get(i).add(entry);
            }
            // Later candles carry K in all four fields.
            candleEntries.add(new CandleEntry(index, rst[0][index], rst[0][index], rst[0][index], rst[0][index]));
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            dataSets.add(TransChartSet.setLineT(context, values.get(i), i == 0, Colors.get(i), pointcolors.get(i), param[i]));
        }
        CombinedData combinedData = new CombinedData(xVals);
        LineData lineData = new LineData(xVals, dataSets);

        combinedData.setData(lineData);
        combinedData.setData(new CandleData(xVals, TransChartSet.setCandleDataTransparent(candleEntries)));
        combinedChart.setData(combinedData);
        return rst;
    }

    /**
     * AR = sum(high - open) / sum(open - low) * 100 and BR = sum(high - previous close) /
     * sum(previous close - low) * 100, both over the last N bars, with N from parameter set 24.
     * Example: AR sums of 6 and 4 give 150.
     */
    public float[][] transformArbr(CombinedChart combinedChart, List<KLineBean> quotingDatas) {
        //AR,BR

        int[] param = new int[1];//N
        float[][] rst = new float[2][quotingDatas.size()];
        List<List<Entry>> values = new ArrayList<>();//AR,BR
        List<CandleEntry> candleEntries = new ArrayList<>();
        List<Integer> Colors = new ArrayList<>();
        List<List<Integer>> pointcolors = new ArrayList<>();
        float AR_up = 0, AR_down = 0, BR_up = 0, BR_down = 0;
        param[0] = ChartSettings.getParamValue(context, 24, 0);
        for (int i = 0; i < 2; i++) {
            values.add(new ArrayList<Entry>());
            Colors.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 24, i)));
            pointcolors.add(new ArrayList<Integer>());
        }

        // Warm-up covers bars 0 to N: both sums grow, AR from bar 0 and BR from bar 1, because BR
        // needs a previous close.
        for (int i = 0, size = Math.min(quotingDatas.size() - 1, param[0]); i <= size; ++i) {
            AR_up += quotingDatas.get(i).high - quotingDatas.get(i).open;
            AR_down += quotingDatas.get(i).open - quotingDatas.get(i).low;

            // At bar N the AR sums drop bar 0, so AR covers bars 1 to N like BR. AR points show
            // from bar N - 1, where it first spans N bars, and BR from bar N.
            if (i == param[0]) {
                AR_up -= quotingDatas.get(0).high - quotingDatas.get(0).open;
                AR_down -= quotingDatas.get(0).open - quotingDatas.get(0).low;
                pointcolors.get(0).add(Colors.get(0));
                pointcolors.get(1).add(Colors.get(1));
            } else if (i == param[0] - 1) {
                pointcolors.get(0).add(Colors.get(0));
                pointcolors.get(1).add(0);
            } else {
                pointcolors.get(0).add(0);
                pointcolors.get(1).add(0);
            }
            rst[0][i] = AR_up / AR_down * 100;
            if (i > 0) {
                BR_up += quotingDatas.get(i).high - quotingDatas.get(i - 1).close;
                BR_down += quotingDatas.get(i - 1).close - quotingDatas.get(i).low;
            }
            // A zero BR denominator, as on bar 0, shows 50.
            if (BR_down == 0) {
                rst[1][i] = 50;
            } else {
                rst[1][i] = BR_up / BR_down * 100;
            }
            Entry valueEntry;
            for (int j = 0; j < 2; ++j) {
                valueEntry = new Entry(rst[j][i], i);
                values.get(j).add(valueEntry);
            }
            candleEntries.add(new CandleEntry(i, rst[0][i], rst[0][i], rst[0][i], rst[0][i]));
        }
        int index = 0;
        // After warm-up both sums slide: the bar N back leaves and the current bar enters. BR's
        // outgoing term uses that bar's own previous close.
        for (int i = param[0] + 1; i < quotingDatas.size(); ++i) {
            index = i - param[0];
            AR_up = AR_up - (quotingDatas.get(index).high - quotingDatas.get(index).open) + (quotingDatas.get(i).high - quotingDatas.get(i).open);
            AR_down = AR_down - (quotingDatas.get(index).open - quotingDatas.get(index).low) + (quotingDatas.get(i).open - quotingDatas.get(i).low);
            rst[0][i] = AR_up / AR_down * 100;
            BR_up = BR_up - (quotingDatas.get(index).high - quotingDatas.get(index - 1).close) + (quotingDatas.get(i).high - quotingDatas.get(i - 1).close);
            BR_down = BR_down - (quotingDatas.get(index - 1).close - quotingDatas.get(index).low) + (quotingDatas.get(i - 1).close - quotingDatas.get(i).low);
            rst[1][i] = BR_up / BR_down * 100;
            for (int j = 0; j < 2; ++j) {
                pointcolors.get(j).add(Colors.get(j));
                Entry entry = new Entry(rst[j][i], i);
                values.get(j).add(entry);
            }
            candleEntries.add(new CandleEntry(i, rst[0][i], rst[0][i], rst[0][i], rst[0][i]));
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // The last argument is N for AR and N + 1 for BR.
            dataSets.add(TransChartSet.setLine(context, values.get(i), i == 0, Colors.get(i), pointcolors.get(i), param[0] + i));
        }
        CombinedData combinedData = new CombinedData(xVals);
        LineData lineData = new LineData(xVals, dataSets);

        combinedData.setData(lineData);
        combinedData.setData(new CandleData(xVals, TransChartSet.setCandleDataTransparent(candleEntries)));
        combinedChart.setData(combinedData);
        return rst;
    }


    /**
     * Rows: 0 ADTM, 1 its mean over param[1] bars; rows 2 to 5 keep the running sums and the
     * per-bar DTM and DBM so the windows can slide. Periods come from parameter set 25.
     */
    public float[][] transformAdtm(CombinedChart combinedChart, List<KLineBean> quotingDatas) {
        //ADTM and its moving average

        int[] param = new int[2];
        float[][] rst = new float[6][quotingDatas.size()];
        if (quotingDatas.size() < param[0]) {
            return rst;
        }
        List<List<Entry>> values = new ArrayList<>();
        List<CandleEntry> candleEntries = new ArrayList<>();
        List<Integer> Colors = new ArrayList<>();
        List<List<Integer>> pointcolors = new ArrayList<>();
        float S_up = 0, S_down = 0, ADTM_sum = 0;
        Entry valueEntry;
        int index = 0;
        for (int i = 0; i < 2; i++) {
            param[i] = ChartSettings.getParamValue(context, 25, i);
            values.add(new ArrayList<Entry>());
            Colors.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 25, i)));
            pointcolors.add(new ArrayList<Integer>());
            pointcolors.get(i).add(0);
            valueEntry = new Entry(rst[i][0], 0);
            values.get(i).add(valueEntry);
        }
        // index = param[0] + param[1] - 1 is the bar where the mean is first complete.
        index = param[0] + param[1] - 1;
        candleEntries.add(new CandleEntry(0, 0, 0, 0, 0));
        for (int i = 1; i < quotingDatas.size(); ++i) {
            float DTM = 0;
            float DBM = 0;
            // DTM is 0 unless the open rises above the previous open; then it is the larger of
            // high - open and the rise of the open.
            if (quotingDatas.get(i).open <= quotingDatas.get(i - 1).open) {
                DTM = 0;
            } else {
                DTM = Math.max(quotingDatas.get(i).high - quotingDatas.get(i).open, quotingDatas.get(i).open - quotingDatas.get(i - 1).open);
            }
            // DBM mirrors it: 0 unless the open falls, then the larger of open - low and the fall
            // of the open.
            if (quotingDatas.get(i).open >= quotingDatas.get(i - 1).open) {
                DBM = 0;
            } else {
                DBM = Math.max(quotingDatas.get(i).open - quotingDatas.get(i).low, quotingDatas.get(i - 1).open - quotingDatas.get(i).open);
            }
            // Up to bar param[0] the sums just grow. After that each one subtracts the DTM or DBM
            // of bar i - param[0], keeping param[0] bars.
            if (i <= param[0]) {
                S_up += DTM;
                S_down += DBM;
            } else {
                S_up = rst[2][i - 1] - rst[4][i - param[0]] + DTM;
                S_down = rst[3][i - 1] - rst[5][i - param[0]] + DBM;
            }
            float ADTM = 0;
            // ADTM divides the difference by the larger sum, so it stays between -1 and 1. Sums of
            // 6 and 2 give 0.667, and 2 and 4 give -0.5.
            if (S_up > S_down) {
                ADTM = (S_up - S_down) / S_up;
            } else if (S_up < S_down) {
                ADTM = (S_up - S_down) / S_down;
            } else {
                ADTM = 0;
            }
            if (i >= param[0]) {
                rst[0][i] = ADTM;
            }
            // The mean sums ADTM from bar param[0] to index and divides once at index. After that
            // it slides by removing the value param[1] bars back.
            if (i < param[0]) {
                ADTM_sum = 0;
            } else if (i >= param[0] && i <= index) {
                ADTM_sum += ADTM;
                if (i == index) {
                    rst[1][i] = ADTM_sum / param[1];
                }
            } else {
                ADTM_sum = rst[1][i - 1] * param[1] - rst[0][i - param[1]] + ADTM;
                rst[1][i] = ADTM_sum / param[1];
            }
            // These rows only feed the sliding windows of later bars.
            rst[2][i] = S_up;//需要抛弃的数据
            rst[3][i] = S_down;
            rst[4][i] = DTM;
            rst[5][i] = DBM;
            pointcolors.get(0).add(Colors.get(0));
            pointcolors.get(1).add(i < param[1] ? 0 : Colors.get(1));
            for (int j = 0; j < 2; ++j) {
                valueEntry = new Entry(rst[j][i], i);
                values.get(j).add(valueEntry);
            }
            candleEntries.add(new CandleEntry(i, rst[0][i], rst[0][i], rst[0][i], rst[0][i]));
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(TransChartSet.setLine(context, values.get(0), true, Colors.get(0), pointcolors.get(0), param[0]));
        dataSets.add(TransChartSet.setLine(context, values.get(1), false, Colors.get(1), pointcolors.get(1), index));
        CombinedData combinedData = new CombinedData(xVals);
        LineData lineData = new LineData(xVals, dataSets);

        combinedData.setData(lineData);
        combinedData.setData(new CandleData(xVals, TransChartSet.setCandleDataTransparent(candleEntries)));
        combinedChart.setData(combinedData);
        return rst;
    }

    /**
     * ASI over param[0] bars and its mean ASIT over param[1] bars, from parameter set 26. Row 2
     * keeps each bar's SI so the window can drop it later.
     */
    public float[][] transformAsi(CombinedChart combinedChart, List<KLineBean> quotingDatas) {
        //ASI,ASIT

        int[] param = new int[2];
        float[][] rst = new float[3][quotingDatas.size()];
        if (quotingDatas.size() < param[0]) {
            return rst;
        }
        List<List<Entry>> values = new ArrayList<>();
        List<CandleEntry> candleEntries = new ArrayList<>();
        List<Integer> Colors = new ArrayList<>();
        List<List<Integer>> pointcolors = new ArrayList<>();
        float ASI = 0, ASIT = 0;
        float SI = 0;
        Entry valueEntry;

        for (int i = 0; i < 2; i++) {
            param[i] = ChartSettings.getParamValue(context, 26, i);
            values.add(new ArrayList<Entry>());
            Colors.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 26, i)));
            pointcolors.add(new ArrayList<Integer>());
            pointcolors.get(i).add(0);
            valueEntry = new Entry(0, 0);
            values.get(i).add(valueEntry);
        }
        candleEntries.add(new CandleEntry(0, 0, 0, 0, 0));
        for (int i = 1; i < quotingDatas.size(); ++i) {
            // r, l and r_l compare today's high and low with yesterday's close and low; ABS_o2c is
            // yesterday's body.
            float r = Math.abs(quotingDatas.get(i).high - quotingDatas.get(i - 1).close);
            float l = Math.abs(quotingDatas.get(i).low - quotingDatas.get(i - 1).close);
            float r_l = Math.abs(quotingDatas.get(i).high - quotingDatas.get(i - 1).low);
            float ABS_o2c = Math.abs(quotingDatas.get(i - 1).close - quotingDatas.get(i - 1).open);
            float R, SI_up;
            R = Math.max(r, l);
            R = Math.max(R, r_l);
            // R takes the largest of the three and adds fractions of the others and of yesterday's
            // body, depending on which one was largest.
            if (R == r) {
                R = r + 0.5F * l + 0.25F * ABS_o2c;
            } else if (R == l) {
                R = l + 0.5F * r + 0.25F * ABS_o2c;
            } else {
                R = r_l + 0.25F * ABS_o2c;
            }
            // The SI numerator is the close change plus half of today's body plus yesterday's
            // body. An R of 0 gives an SI of 0.
            SI_up = ((quotingDatas.get(i).close - quotingDatas.get(i - 1).close) + (quotingDatas.get(i).close - quotingDatas.get(i).open) / 2 + (quotingDatas.get(i - 1).close - quotingDatas.get(i - 1).open));
            if (R == 0) {
                SI = 0;
            } else {
                SI = SI_up * 50 / R * Math.max(r, l) / 3;
            }
            // ASI sums SI over the first param[0] bars, then slides by removing the SI from
            // param[0] bars back.
            if (i <= param[0]) {
                ASI += SI;
            } else {
                ASI = ASI + (SI - rst[2][i - param[0]]);
            }
            rst[0][i] = ASI;
            // ASIT accumulates ASI. From bar param[1] it subtracts the value param[1] bars back
            // and row 1 becomes the mean. At bar param[1] the removed value is bar 0's, which is
            // 0.
            if (i < param[1]) {
                ASIT += ASI;
            } else {
                ASIT += ASI - rst[0][i - param[1]];
                rst[1][i] = ASIT / param[1];
            }
            rst[2][i] = SI;//需要抛弃的数据

            for (int j = 0; j < 2; ++j) {
                pointcolors.get(j).add(Colors.get(j));
                valueEntry = new Entry(rst[j][i], i);
                values.get(j).add(valueEntry);
            }
            candleEntries.add(new CandleEntry(i, rst[0][i], rst[0][i], rst[0][i], rst[0][i]));
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // The last argument is param[0] for ASI and param[0] + param[1] for its mean.
            dataSets.add(TransChartSet.setLine(context, values.get(i), i == 0, Colors.get(i), pointcolors.get(i), i == 0 ? param[0] : param[0] + param[1]));
        }
        CombinedData combinedData = new CombinedData(xVals);
        LineData lineData = new LineData(xVals, dataSets);
        combinedData.setData(lineData);
        combinedData.setData(new CandleData(xVals, TransChartSet.setCandleDataTransparent(candleEntries)));
        combinedChart.setData(combinedData);
        return rst;
    }

    public float[][] transformDdiIos(CombinedChart combinedChart, List<KLineBean> quotingDatas) {
        return null;
    }

	/**
	 * The row comment names the rows: 0 DDI, 1 ADDI, 2 AD, 3 DDX, 4 DDY. paraInt[0] is the window
	 * N, [1] and [2] the ADDI weights, and [3] the AD period.
	 */
	public float[][] transformDdi(CombinedChart mChart, List<KLineBean> list){
		// DDI，ADDI，AD，DDX，DDY
		int[] paraInt = ChartSettings.getParamValues(context, 27);
		float[][] result = new float[5][list.size()];
		// the first loop reads the bar at index paraInt[0]
		if( list.size() <= paraInt[0] ){
			// Needs more than N bars, because the warm-up loop reads bar N.
			return result;
		}
		
		List<List<Entry>> yValsL1 = new ArrayList<List<Entry>>();
		ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
		List<Integer> colorListD = new ArrayList<Integer>();
		List<List<Integer>> lineColors = new ArrayList<List<Integer>>();
		for(int i=0; i<2; i++){
			yValsL1.add(new ArrayList<Entry>());
			colorListD.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 27, i)));
			lineColors.add(new ArrayList<Integer>());
			Entry entryL = new Entry(0, 0);
			yValsL1.get(i).add(entryL);
		}
		BarEntry entryB = new BarEntry(0, 0);
		barEntries.add(entryB);
		
		// DMZ，DPZ，DDX，DDY
		float highLast = list.get(0).high, lowLast = list.get(0).low;
		// high and low of the bar before the one leaving the window
		float highOld = highLast, lowOld = lowLast;
		float highTemp = 0, lowTemp = 0, dmz = 0, dpz = 0;
		float ddx = 0, ddy = 0;
		for(int i=1; i<=paraInt[0]; i++){
			highTemp = list.get(i).high; 
			lowTemp = list.get(i).low;
			// For each bar, the move is the larger of the high change and the low change. If high
			// + low rose, it counts toward DDX; if it fell, toward DDY; if unchanged, toward
			// neither.
			dmz = Math.max(Math.abs(highTemp-highLast), Math.abs(lowTemp-lowLast));
			if( (highTemp+lowTemp) == (highLast+lowLast) ){
				dmz = dpz = 0;
			}else if( (highTemp+lowTemp) < (highLast + lowLast) ){
				dpz = dmz;
				dmz = 0;
			}else{
				dpz = 0;
			}
			ddx += dmz;
			ddy += dpz;
			// At bar N the sums over bars 1 to N become the first DDX and DDY, and DDI = (DDX -
			// DDY) / (DDX + DDY). Example: 6 and 2 give 0.5.
			if( i == paraInt[0] ){
				result[3][i] = ddx;
				result[4][i] = ddy;
				ddx = result[3][i] / (result[3][i] + result[4][i]);
				ddy = result[4][i] / (result[3][i] + result[4][i]);
				result[0][i] = ddx - ddy;
			}
			barEntries.add(new BarEntry(result[0][i], i));
			
			Entry entryL = new Entry(result[1][i], i);
			yValsL1.get(0).add(entryL);
			entryL = new Entry(result[2][i], i);
			yValsL1.get(1).add(entryL);
			highLast = highTemp;
			lowLast = lowTemp;
		}
		
		int maxT = paraInt[0]+paraInt[1];
		int maxF = maxT+paraInt[3];
		int distance = Math.abs(paraInt[1]-paraInt[2]);
		float ddiSum = 0, addiSum = 0;
		// From bar N + 1 the sums slide. The outgoing bar's move, computed against its own
		// predecessor held in highOld and lowOld, is removed and the current move is added.
		for(int i=paraInt[0]+1; i<list.size(); i++){
			highTemp = list.get(i).high; 
			lowTemp = list.get(i).low;
			dmz = Math.max(Math.abs(highTemp-highLast), Math.abs(lowTemp-lowLast));
			if( (highTemp+lowTemp) == (highLast+lowLast) ){
				dmz = dpz = 0;
			}else if( (highTemp+lowTemp) < (highLast + lowLast) ){
				dpz = dmz;
				dmz = 0;
			}else{
				dpz = 0;
			}
			
			// values of the bar leaving the window
			float highOut = list.get(i-paraInt[0]).high; 
			float lowOut = list.get(i-paraInt[0]).low;
			float dmzOut = Math.max(Math.abs(highOut-highOld), Math.abs(lowOut-lowOld));
			float dpzOut;
			if( (highOut+lowOut) == (highOld+lowOld) ){
				dmzOut = dpzOut = 0;
			}else if( (highOut+lowOut) < (highOld + lowOld) ){
				dpzOut = dmzOut;
				dmzOut = 0;
			}else{
				dpzOut = 0;
			}
			
			// DDX／(DDX＋DDY) - DDY／(DDX+DDY)
			result[3][i] = result[3][i-1] - dmzOut + dmz;
			result[4][i] = result[4][i-1] - dpzOut + dpz;
			ddx = result[3][i] / (result[3][i] + result[4][i]);
			ddy = result[4][i] / (result[3][i] + result[4][i]);
			result[0][i] = ddx - ddy;
			
			// ADDI sums DDI from bar N + 1 to maxT and divides by paraInt[1] there. Later it is
			// (paraInt[2] * DDI + |paraInt[1] - paraInt[2]| * previous) / paraInt[1].
			if( i <= maxT ){
				ddiSum += result[0][i];
				if( i == maxT ){
					result[1][i] = ddiSum / paraInt[1];
					lineColors.get(0).add(colorListD.get(0));
				}else{
					lineColors.get(0).add(0);
				}
				lineColors.get(1).add(0);
			}else{
				result[1][i] = (paraInt[2]*result[0][i] + distance*result[1][i-1]) / paraInt[1];
				lineColors.get(0).add(colorListD.get(0));
				// AD averages paraInt[3] ADDI values ending at maxF, then slides by removing the
				// value paraInt[3] bars back.
				if( i <= maxF ){
					addiSum += result[1][i];
					if( i == maxF ){
						result[2][i] = addiSum / paraInt[3];
						lineColors.get(1).add(colorListD.get(1));
					}else{
						lineColors.get(1).add(0);
					}
				}else{
					lineColors.get(1).add(colorListD.get(1));
					result[2][i] = (result[2][i-1]*paraInt[3] - result[1][i-paraInt[3]] + result[1][i]) / paraInt[3];
				}
			}
			
			barEntries.add(new BarEntry(result[0][i], i));
			
			Entry entryL = new Entry(result[1][i], i);
			yValsL1.get(0).add(entryL);
			entryL = new Entry(result[2][i], i);
			yValsL1.get(1).add(entryL);
			highLast = highTemp;
			lowLast = lowTemp;
			// The bar that just left the window becomes the predecessor for the next outgoing bar.
			highOld = highOut;
			lowOld = lowOut;
		}

		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>(); 
		// DDI is drawn as bars and ADDI and AD as lines; their starts are maxT and maxF.
		sets.add( TransChartSet.setLineT(context, yValsL1.get(0), colorListD.get(0), lineColors.get(0), maxT) );
		sets.add( TransChartSet.setLineF(context, yValsL1.get(1), colorListD.get(1), lineColors.get(1), maxF) );
		
		ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		dataSets.add(TransChartSet.setBar(context, barEntries));
		BarData bardata = new BarData(xVals, dataSets);
		
		CombinedData data = new CombinedData(xVals);
		data.setData(new LineData(xVals, sets));
		data.setData(bardata);
		mChart.setData(data);
		return result;
	}
    
	/**
	 * SAR on the price chart as colored scatter points, with paraInt[0] = D bars of warm-up. Rows:
	 * 0 SAR, 1 step factor, 2 trend (1 up, -1 down), 3 bars since the last reversal.
	 */
	public float[][] transformSar(CombinedChart mChart, List<KLineBean> list){
		// SAR 7 0:SAR值；1:AF值；2:趋势方向；3:持续天数
		int paraInt[] = ChartSettings.getParamValues(context, 7);
		float[][] result = new float[4][list.size()];
		
		int upMu = Color.parseColor(ChartSettings.getUpColor(context));
		int downMu = Color.parseColor(ChartSettings.getDownColor(context));
		
		List<Entry> yValsL = new ArrayList<Entry>();
		List<Integer> colorList = new ArrayList<Integer>();
		ArrayList<String> strX = new ArrayList<String>();
		
		
		float ep = 0, af = 0;
		float pEP = 0, pSAR = 0;
		float high = 0, low = 0;
		float trend = 1;
		int tendDay = 0;
		// D sets how many bars are used before the first SAR.
		int paraD = paraInt[0];
		
		for(int i=0; i<list.size(); i++){
			KLineBean k = list.get(i);
			addXVals(i, k);
			// Bars before D - 1 get their low as a hidden point. Bar D - 1 only stores its high
			// and low; its point is added on the next bar, once its SAR is known.
			if( i <= paraD ){
				if( i < paraD-1 ){
					result[0][i] = list.get(i).low;
					colorList.add(0);
					yValsL.add(new Entry(result[0][i], i));
				}else if( i == paraD-1 ){
					// EP(初始化)
					pEP = list.get(i).high;
					// 极值低点
					ep = list.get(i).low;
					tendDay ++;
				}else if( i == paraD ){
					high = list.get(i).high;
					low = list.get(i).low;
					float[] group = new float[2];
					// FunctionLib fills group for bars 0 to D - 1; group[0] is used as the upper
					// bound maxSAR and group[1] as the lower bound minSAR.
					functionLib.transPriceHighLow(list, 0, i-1, group);
					float maxSAR = group[0];
					float minSAR = group[1];
					float afNext = af + 0.02f;
					// SAR(初始化) = EP(初始化) + AF(初始化) ×（SAR(不正确)一 EP(初始化)）
					pSAR = (pEP - minSAR)*afNext + minSAR;
					// The first step moves with factor 0.02 from minSAR toward bar D - 1's high.
					// If that value is above minSAR and at or below bar D's low, the trend starts
					// up; otherwise it starts down, with SAR at the higher of maxSAR and bar D's
					// high.
					if( pSAR > minSAR && pSAR <= low ){
						trend = 1;
					}else{
						pSAR = Math.max((minSAR - maxSAR)*af + maxSAR, high);
						trend = -1;
					}
					if( trend == 1 ){
						result[0][i-1] = minSAR;
					}else{
						result[0][i-1] = maxSAR;
					}
					result[1][i-1] = 0.02f;
					result[2][i-1] = trend;
					result[3][i-1] = tendDay;
					int muSet = trend == 1 ? upMu : downMu;
					colorList.add(muSet);
					yValsL.add(new Entry(result[0][i-1], i-1));
					tendDay ++;
					result[0][i] = pSAR;
					result[1][i] = afNext;
					result[2][i] = trend;
					result[3][i] = tendDay;
					muSet = trend == 1 ? upMu : downMu;
					colorList.add(muSet);
					yValsL.add(new Entry(result[0][i], i));
					af = afNext;
				}
			}else{
				high = list.get(i).high;
				low = list.get(i).low;
				// afBase starts at 0.18, so the factor steps by 0.02 up to a cap of 0.20, and
				// restarts at 0.02 on the first bar after a reversal. Example: 0.18 becomes 0.20,
				// and 0.20 stays 0.20.
				float afBase = 0.18f;
				float sar;
				if ( trend == 1 ){
					if( tendDay == 0 ){
						afBase = 0;
					}else if( !(af > 0.18f) ){
						afBase = af;
					}
					af = afBase + 0.02f;
					// 计算（SAR）	SAR = 前一日的SAR + AF×（前一日的EP － 前一日的SAR）
					sar = pSAR + (pEP - pSAR)*af;
					// The uptrend holds while the new SAR rises and stays at or below the bar's
					// low. Otherwise the trend reverses: the SAR becomes FunctionLib.getPriceHigh
					// over bars i - tendDay - 1 to i, and the count and factor reset.
					if( sar > pSAR && sar <= low ){
						// 趋势不变，天数增加
						tendDay ++;
					}else{
						sar = functionLib.getPriceHigh(list, i-tendDay-1, i);
						tendDay = 0;
						af = 0;
						trend = -1;
					}
				}else{
					if( tendDay == 0 ){
						afBase = 0;
					}else if( !(af > 0.18f) ){
						afBase = af;
					}
					af = afBase + 0.02f;
					// The downtrend moves toward the last stored low instead, and holds while the
					// SAR falls and stays at or above the bar's high.
					sar = pSAR + (ep - pSAR)*af;
					if( sar < pSAR && sar >= high ){
						// 趋势不变，天数增加
						tendDay ++;
					}else{
						sar = functionLib.getPriceLow(list, i-tendDay-1, i);
						tendDay = 0;
						af = 0;
						trend = 1;
					}
				}
				result[0][i] = sar;
				result[1][i] = af;
				result[2][i] = trend;
				result[3][i] = tendDay;
				
				int muSet = trend == 1 ? upMu : downMu;
				colorList.add(muSet);
				yValsL.add(new Entry(result[0][i], i));
				// This bar's low and high become the extremes used by the next bar.
				ep = low;
				pSAR = sar;
				pEP = high;
			}
		}
		ArrayList<IScatterDataSet> dataSets = new ArrayList<IScatterDataSet>();
		dataSets.add(TransChartSet.setScatter(yValsL, colorList, upMu, downMu));
		// No lines are drawn; the scatter set and an empty signal list go to transformMasterData.
		transformMasterData(mChart, null,dataSets, strX);
		return result;
	}
	
	/**
	 * Another SAR computation with the same parameter and output shape. Row 3 marks reversals: 1
	 * for a turn up, -1 for a turn down, 0 for none.
	 */
	public float[][] transformSar0(CombinedChart mChart, List<KLineBean> list){
		// SAR 7 0:SAR值；1:AF值；2:趋势方向；3:趋势转折
		int paraInt[] = ChartSettings.getParamValues(context, 7);
		float[][] result = new float[4][list.size()];
		
		int upMu = Color.parseColor(ChartSettings.getUpColor(context));
		int downMu = Color.parseColor(ChartSettings.getDownColor(context));
		
		List<Entry> yValsL = new ArrayList<Entry>();
		List<Integer> colorList = new ArrayList<Integer>();
		ArrayList<String> strX = new ArrayList<String>();
		
		KLineBean k;
		for(int i=0; i<1; i++){
			k = list.get(i);
			addXVals(i, k);
			colorList.add(0);
			// 收盘价
			result[0][i] = k.close;
			yValsL.add(new Entry(result[0][i], i));
		}
		
		float highLast = list.get(0).high, lowEP = list.get(0).low;
		float lowLast = lowEP;
		float trendLast = 1, SARLast = 0;
		float AFLast = 0.02f;
		float SART = 0, highEP = highLast;
		for(int i=1; i<list.size(); i++){
			k = list.get(i);
			addXVals(i, k);
			float highTemp = list.get(i).high;
			float lowTemp = list.get(i).low;
			float trendChange;
			
			if( i == 1 ){
				// 初始化
				SARLast = (highTemp - lowTemp)*0.02f + lowTemp;
				// Bar 1 starts an uptrend with its SAR at bar 1's low.
				if( SARLast > lowTemp ){
					lowEP = lowTemp;
					SARLast = lowEP;
					SART = SARLast;
				}else{
					lowEP = lowTemp;
					SART = lowEP;
				}
				highEP = highTemp;
				trendChange = 1;
				trendLast = 1;
				AFLast = 0.02f;
			}else{
				float highMax = Math.max(highTemp, highEP);
				float lowMin = Math.min(lowTemp, lowEP);
				float trendT, AFt, SARt1;
				if( trendLast == 1 ){
					// In an uptrend, a low at or below the last SAR reverses it. Otherwise the
					// factor grows by 0.02, up to 0.2, on a new high, and the SAR moves toward the
					// high, limited by the last two lows.
					if( lowTemp <= SARLast ){
						// 趋势改变，极值高点作SAR
						SARt1 = Math.max(highMax + (lowTemp - highMax)*0.02f, Math.max(highTemp, highLast));
						lowMin = lowTemp;
						SART = highMax;
						trendT = -1;
						AFt = 0.02f;
						highMax = highTemp;
						trendChange = -1;
					}else{
						if( highMax > highEP && AFLast < 0.2f ){
							AFt = AFLast + 0.02f;
							if( AFt > 0.2f )
								AFt = 0.2f;
						}else{
							AFt = AFLast;
						}
						SARt1 = Math.min(SARLast + (highMax - SARLast)*AFt, Math.min( lowTemp, lowLast) );
						trendT = trendLast;
						SART = SARLast;
						trendChange = 0;
					}
				}else{
					trendT = trendLast;
					SARt1 = SARLast;
					AFt = AFLast;
					trendChange = 0;
				}
				// The downtrend branch mirrors this but writes its results straight into the
				// running values.
				if( trendLast == -1 ){
					if( highTemp >= SARLast ){
						// 趋势改变，极值低点作SAR
						SARLast = Math.min(lowMin + (highTemp-lowMin)*0.02f, Math.min(lowTemp, lowLast));
						lowEP = lowTemp;
						highEP = highTemp;
						SART = lowMin;
						trendChange = 1;
						trendLast = 1;
						AFLast = 0.02f;
					}else{
						if( lowMin < lowEP && AFLast < 0.2f){
							AFLast += 0.02f;
							if( AFLast > 0.2f )
								AFLast = 0.2f;
						}
						float SARt2 = Math.max(SARLast + (lowMin - SARLast)*AFLast, Math.max(highTemp, highLast));
						SART = SARLast;
						highEP = highMax;
						lowEP = lowMin;
						SARLast = SARt2;
					}
				}else{
					trendLast = trendT;
					SARLast = SARt1;
					highEP = highMax;
					lowEP = lowMin;
					AFLast = AFt;
				}
			}
			result[0][i] = SART;
			result[1][i] = AFLast;
			result[2][i] = trendLast;
			result[3][i] = trendChange;
			
			// Points before bar paraInt[0] get color 0; later ones take the trend color.
			int muSet = i<paraInt[0] ? 0 : trendLast == 1 ? upMu : downMu;
			colorList.add(muSet);
			yValsL.add(new Entry(result[0][i], i));
			lowLast = lowTemp;
			highLast = highTemp;
		}//for
		ArrayList<IScatterDataSet> dataSets = new ArrayList<IScatterDataSet>();
		dataSets.add(TransChartSet.setScatter(yValsL, colorList, upMu, downMu));
		transformMasterData(mChart, null,dataSets, strX);
		return result;
	}
	
	
	/**
	 * Rows: 2 is a PVT-style running total, 3 and 4 its smoothing over m and n bars, 0 their
	 * difference (drawn as bars), and 1 the mean of row 0 over t bars (drawn as a line).
	 * Parameters come from set 28.
	 */
	public float[][] transformLong(CombinedChart mChart, List<KLineBean> list ){
		// DIF，DEA，PVT，PVT（M），PVT（N） 5
		int[] paraInt = ChartSettings.getParamValues(context, 28);
		float[][] result = new float[5][list.size()];
		if( list.size() < paraInt[0] ){
			return result;
		}
		
		BarEntry entryB = new BarEntry(0, 0);
		ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
		barEntries.add(entryB);
		
		Entry entryL = new Entry(0, 0);
		List<Entry> yValsL1 = new ArrayList<Entry>();
		yValsL1.add(entryL);
		
		Integer colorListD = Color.parseColor(ChartSettings.getParamColorByIndex(context, 28, 0));
		List<Integer> lineColors = new ArrayList<Integer>();
		lineColors.add(0);	
		
		// DIF,DEA,PVT
		float pvt = 0, close;
		float dif = 0, dea = 0, b = 0;
		int mAdd = paraInt[0]-1, nAdd = paraInt[1]-1, m = paraInt[0], n = paraInt[1], t = paraInt[2], a = Math.max(m, n),
				threeA = a+t; 
		close = list.get(0).close;
		for(int i=1; i<list.size(); i++){
			// high and low span this bar and the previous one.
			float high = Math.max(list.get(i-1).high, list.get(i).high);
			float low  = Math.min(list.get(i-1).low, list.get(i).low);			
			// Each step adds the close change times the two bars' volumes (each at least 1),
			// divided by 100 times that range.
			pvt += (list.get(i).close - close) * ((Math.max(1.0f, list.get(i-1).vol) + Math.max(1.0f, list.get(i).vol)) / ((high - low) * 100.0f));
			close = list.get(i).close;
			result[2][i] = pvt; 
			
			// Row 3 is the mean of PVT over bars 1 to m at bar m, then (PVT + (m - 1) * previous)
			// / m. Row 4 does the same with n.
			if( i <= m ){
				dif += pvt;
				if( i == m ){
					result[3][i] = dif / m;
				}
			}else{
				result[3][i] = (result[2][i] + mAdd * result[3][i-1])/m;
			}
			if( i <= n ){
				dea += pvt;
				if( i == n ){
					result[4][i] = dea / n;
				}
			}else{
				result[4][i] = (result[2][i] + nAdd * result[4][i-1])/n;
			}
			
			// Row 0 starts after bar a = max(m, n), when both smoothings exist. Row 1 sums t
			// values from bar a + 1 to a + t, then slides.
			if( i > a ){
				// DIF = m日EMA-n日EMA
				result[0][i] = result[3][i] - result[4][i];
				if( i <= threeA ){
					b += result[0][i];
					if( i == threeA ){
						lineColors.add(colorListD);
						result[1][i] = b / t;
					}else{
						lineColors.add(0);
					}
				}else{
					lineColors.add(colorListD);
					result[1][i] = (result[1][i-1] * t - result[0][i-t] + result[0][i])/t;
				}
			}else{
				lineColors.add(0);
			}
			
			barEntries.add(new BarEntry(result[0][i], i));
			entryL = new Entry(result[1][i], i);
			yValsL1.add(entryL);
		}
		
		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>(); 
		sets.add( TransChartSet.setLineT(context, yValsL1, colorListD, lineColors, threeA) );
		
		ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		dataSets.add(TransChartSet.setBar(context, barEntries));
		BarData bardata = new BarData(xVals, dataSets);
		
		CombinedData data = new CombinedData(xVals);
		data.setData(new LineData(xVals, sets));
		data.setData(bardata);
		mChart.setData(data);
		return result;
	}
	
	/**
	 * Parameters from set 29: [0] window for the volume change, [1] window for the close mean, [2]
	 * averaging period. Rows: 2 mean relative volume change, 3 close against its mean in percent,
	 * 0 row 3 * (row 2 + 1), 1 mean of row 0.
	 */
	public float[][] transformShort(CombinedChart mChart, List<KLineBean> list ){
		int[] paraInt = ChartSettings.getParamValues(context, 29);
		float[][] result = new float[4][list.size()];
		if( list.size() < paraInt[0] ){
			return result;
		}
		
		List<Entry> yValsL = new ArrayList<Entry>();
		ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
		Integer colorListD = Color.parseColor(ChartSettings.getParamColorByIndex(context, 29, 0));
		List<Integer> lineColors = new ArrayList<Integer>();
		
		float qrr = 0, adx = 0;
		int a = Math.max(paraInt[0], paraInt[1]), 	threeA = paraInt[2]+a-1;
		// The first a = max([0], [1]) bars are zero and hidden.
		for(int i=0; i<Math.min(a, list.size()); i++){
			barEntries.add(new BarEntry(0, i));
			yValsL.add(new Entry(0, i));
			lineColors.add(0);	
		}
		
		for(int i=a; i<list.size(); i++){
			qrr = 0;
			for(int m=i-paraInt[0]+1; m<=i; m++){
				float volLast = list.get(m-1).vol;
				float volNow = list.get(m).vol;
				// A zero volume on either side makes that step count as 0.
				qrr += volLast != 0 && volNow != 0 ? (volNow - volLast) / volLast : 0;
			}
			// 成交量变化率(VR)
			result[2][i] = qrr / paraInt[0];
			
			qrr = 0;
			for(int m=i-paraInt[1]+1; m<=i; m++){
				qrr += list.get(m).close;
			}
			// 变动速率(ROC)
			result[3][i] = (list.get(i).close * paraInt[1] - qrr) / qrr * 100;
			// Example: a close of 105 against a mean of 100 gives 5, and a volume change of 0.2
			// makes row 0 equal 6.
			result[0][i] = result[3][i] * (result[2][i] + 1);
			
			// Row 1 sums row 0 from bar a to threeA = a + [2] - 1, which is [2] values, averages
			// once, then slides.
			if( i <= threeA ){
				adx += result[0][i];
				if( i == threeA ){
					result[1][i] = adx / paraInt[2];
					lineColors.add(colorListD);
				}else{
					lineColors.add(0);
				}
			}else{
				lineColors.add(colorListD);
				result[1][i] = (result[1][i-1] * paraInt[2] - result[0][i-paraInt[2]] + result[0][i])/paraInt[2];
			}
			
			barEntries.add(new BarEntry(result[0][i], i));
			yValsL.add(new Entry(result[1][i], i));
		}
		
		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>(); 
		sets.add( TransChartSet.setLineT(context, yValsL, colorListD, lineColors, threeA) );
		
		ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		dataSets.add(TransChartSet.setBar(context, barEntries));
		BarData bardata = new BarData(xVals, dataSets);
		
		CombinedData data = new CombinedData(xVals);
		data.setData(new LineData(xVals, sets));
		data.setData(bardata);
		mChart.setData(data);
		return result;
	}

	/**
	 * 指标 - 随机强弱
	 */
	public float[][] transformSrsi(CombinedChart chart, List<KLineBean> list) {
		// Rows: 2 RSI with window N; 5 and 6 its smoothed gain and absolute change; 3 and 4 the
		// RSI's highest and lowest over M1 bars; 0 the stochastic of RSI over M2 bars; 1 its mean
		// over M3 bars. Only rows 0 and 1 are drawn.
		final int lineNum = 7;
		float SRSI[][] = new float[lineNum][list.size()];
		int settings_30[] = ChartSettings.getParamValues(context, 30);
		int n_9 = settings_30[0] - 1;
		int m1_3 = settings_30[1] - 1;
		int m2_2 = settings_30[2] - 1;
		int m3_2 = settings_30[3] - 1;
		// Start bars for each stage: extremes from bar N + M1, stochastic from N + M1 + M2, and
		// mean from N + M1 + M2 + M3, so every window reads only filled values.
		int n_9_p = settings_30[0] + settings_30[1];
		int m2_2_p = n_9_p + settings_30[2];
		int m3_2_p = m2_2_p + settings_30[3];

		List<List<Entry>> entryList = new ArrayList<List<Entry>>();
		List<CandleEntry> candleEntries = new ArrayList<CandleEntry>();
		List<Integer> colorList = new ArrayList<Integer>();
		List<List<Integer>> colorLists = new ArrayList<List<Integer>>();
		for (int i = 0; i < 2; i++) {
			entryList.add(new ArrayList<Entry>());
			colorList.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 30, i)));
			colorLists.add(new ArrayList<Integer>());
		}

		float close_pre = list.get(0).close;
		for (int i = 0, m = list.size(); i < m; i++) {
			float close = list.get(i).close;
			float xad = close - close_pre;
			float maxAd = Math.max(xad, 0); 		// XAD>0时
			float absAd = Math.abs(xad);
			// Bar 0 has no change, so its RSI is set to 50.
			if (i < 1) {
				SRSI[2][i] = 50;
				SRSI[5][i] = maxAd;
				SRSI[6][i] = absAd;
				for (int j = 0; j < 2; j++) {
					colorLists.get(j).add(0);
				}
			} else {
				// Smoothing is (new + (N - 1) * previous) / N for both the gain and the absolute
				// change.
				SRSI[5][i] = (maxAd + n_9 * SRSI[5][i - 1]) / settings_30[0]; 
				SRSI[6][i] = (absAd + n_9 * SRSI[6][i - 1]) / settings_30[0];
				SRSI[2][i] = (SRSI[5][i] / SRSI[6][i]) * 100;
				if (i < n_9_p) {
					for (int j = 0; j < 2; j++) {
						colorLists.get(j).add(0);
					}
				} else { 
					float max = SRSI[2][i];
					float min = SRSI[2][i];
					// The highest and lowest RSI over the M1 bars ending at i.
					for (int j = i - m1_3; j < i; j++) {
						if (SRSI[2][j] > max) {
							max = SRSI[2][j];
						}
						if (SRSI[2][j] < min) {
							min = SRSI[2][j];
						}
					}
					SRSI[3][i] = max;
					SRSI[4][i] = min;
					if (i < m2_2_p) {
						for (int j = 0; j < 2; j++) {
							colorLists.get(j).add(0);
						}
					} else { 
						float sum = 0;
						float hsum = 0;
						// Sum of RSI above its low, divided by the sum of the range, over the M2
						// bars ending at i; a zero range gives 50.
						for (int j = i - m2_2; j <= i; j++) { 
							sum += (SRSI[2][j] - SRSI[4][j]);
							hsum += (SRSI[3][j] - SRSI[4][j]);
						}
						if (hsum == 0) {
							SRSI[0][i] = 50;
						} else {
							SRSI[0][i] = sum / hsum * 100;
						}
						colorLists.get(0).add(colorList.get(0));
						if (i < m3_2_p ) {
							colorLists.get(1).add(0);
						} else { 
							sum = 0;
							// Mean of the last M3 row-0 values.
							for (int j = i - m3_2 ; j <= i; j++) {
								sum += SRSI[0][j];
							}
							SRSI[1][i] = sum / settings_30[3];
							colorLists.get(1).add(colorList.get(1));
						}
					}
				}
			}
			for (int j = 0; j < 2; j++) {
				Entry entry = new Entry(SRSI[j][i], i);
				entryList.get(j).add(entry);
			}
			candleEntries.add(new CandleEntry(i, SRSI[0][i], 
					SRSI[0][i], SRSI[0][i], SRSI[0][i]));
			close_pre = close;	// 前一点收盘价 为下一点准备
		}
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		for (int i = 0, l = entryList.size(); i < l; i++) {
			LineDataSet lineDataSet = TransChartSet.setLineT(context, 
					entryList.get(i), (i == 0), colorList.get(i), 
					colorLists.get(i), settings_30[i]);
			dataSets.add(lineDataSet);
		}
		CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals, dataSets);
		combinedData.setData(lineData);
		CandleData candleData = new CandleData(xVals, 
				TransChartSet.setCandleDataTransparent(candleEntries));
		combinedData.setData(candleData);
		
		chart.setData(combinedData);
		
		return SRSI;
	}

	/**
	 * 指标 - ADX
	 */
	public float[][] transformAdx(CombinedChart chart, List<KLineBean> list) {
		// Same directional computation as transformDmi, using parameter set 31. Rows are 0 +DI, 1
		// -DI, 2 ADX and 3 ADXR, but only the first three are drawn.
		int settings[] = ChartSettings.getParamValues(context, 31);

		final int lineNum = 4;
		int listSize = list.size();
		float ADX[][] = new float[lineNum][listSize];
		List<List<Entry>> entryList = new ArrayList<List<Entry>>();
		List<CandleEntry> candleEntries = new ArrayList<CandleEntry>();
		List<Integer> colorList = new ArrayList<Integer>();
		List<List<Integer>> colorLists = new ArrayList<List<Integer>>();
		for (int i = 0; i < 3; i++) {
			entryList.add(new ArrayList<Entry>());
			colorList.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 31, i)));
			colorLists.add(new ArrayList<Integer>());
		}

		float[] tr = new float[listSize];
		float[] hd = new float[listSize];
		float[] ld = new float[listSize];
		float[] dx = new float[listSize];

		float high_pre = list.get(0).high;
		float low_pre = list.get(0).low;
		float close_pre = list.get(0).close;

		Entry entry;
		for (int j = 0; j < 3; j++) {
			colorLists.get(j).add(0);
			entry = new Entry(ADX[j][0], 0);
			entryList.get(j).add(entry);
		}
		candleEntries.add(new CandleEntry(0, ADX[0][0], 
				ADX[0][0], ADX[0][0], ADX[0][0]));

		for (int i = 1; i < listSize; i++) {
			// H-L、|H-C1|、|L-C1|中的较大着记为TR
			float high = list.get(i).high;
			float low = list.get(i).low;
			float close = list.get(i).close;
			// t1 ends as the larger of the first two ranges, and tr as the largest of all three.
			float t1 = Math.abs(high - low);
			float t2 = Math.abs(high - close_pre);
			float t3 = Math.abs(low - close_pre);
			if (!(t1 > t2)) {
				t1 = t2;
			}
			tr[i] = t1;
			if (tr[i] > t3) {
				t3 = tr[i];
			}
			tr[i] = t3;
			// The directional moves follow the same rules as in transformDmi: negatives become 0,
			// ties clear both, and only the larger move is kept.
			hd[i] = high - high_pre;
			ld[i] = low_pre - low;
			if (hd[i] < 0) {
				hd[i] = 0;
			}
			if (ld[i] < 0) {
				ld[i] = 0;
			}
			if (hd[i] == ld[i]) {
				hd[i] = 0;
				ld[i] = 0;
			} else {
				if (hd[i] < ld[i]) {
					hd[i] = 0;
				} else
					ld[i] = 0;
			}
			// Bars up to N - 2 stay 0 and hidden; from N - 1 on, the last N bars are summed.
			if (i <= settings[0] - 2) {
				for (int j = 0; j < 3; j++) {
					colorLists.get(j).add(0);
					entry = new Entry(ADX[j][i], i);
					entryList.get(j).add(entry);
				}
			} else {
				// 最近 settings[0] 个TR之和定为STR
				float str = 0;
				float shd = 0;
				float sld = 0;
				for (int j = i - settings[0] + 1; j <= i; j++) {
					str += tr[j];
					shd += hd[j];
					sld += ld[j];
				}
				ADX[0][i] = (shd / str) * 100;
				ADX[1][i] = (sld / str) * 100;
				// DX per bar feeds the ADX mean over settings[1] bars, with negative indices read
				// as bar 0.
				dx[i] = Math.abs(ADX[0][i] - ADX[1][i])
						/ (ADX[0][i] + ADX[1][i]) * 100;
				float adx = 0;
				for (int j = 0; j < settings[1]; j++) {
					int index = i - j;
					if (index < 0) {
						index = 0;
					}
					adx += dx[index];
				}
				ADX[2][i] = adx / settings[1];
				
				int index = i - settings[1];
				if (index < 0) {
					index = 0;
				}
				// ADXR averages the current ADX with the one settings[1] bars back.
				ADX[3][i] = (ADX[2][i] + ADX[2][index]) / 2;
				for (int j = 0; j < 3; j++) {
					colorLists.get(j).add(colorList.get(j));
					entry = new Entry(ADX[j][i], i);
					entryList.get(j).add(entry);
				}
			}
			candleEntries.add(new CandleEntry(i, ADX[0][i], 
					ADX[0][i], ADX[0][i], ADX[0][i]));
			// 前一点数据 为下一点准备
			high_pre = high;
			low_pre = low;
			close_pre = close;
		}
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		for (int i = 0, l = entryList.size(); i < l; i++) {
			LineDataSet lineDataSet = TransChartSet.setLineT(context, 
					entryList.get(i), (i == 0), colorList.get(i), 
					colorLists.get(i), settings[0] - 1);
			dataSets.add(lineDataSet);
		}
		CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals, dataSets);
		combinedData.setData(lineData);
		CandleData candleData = new CandleData(xVals, 
				TransChartSet.setCandleDataTransparent(candleEntries));		
		combinedData.setData(candleData);
		chart.setData(combinedData);

		return ADX;
	}

	/**
	 * 指标 - ATR
	 */
	public float[][] transformAtr(CombinedChart chart, List<KLineBean> list) {
		// Row 0 is the true range per bar from bar 1, and row 1 its mean over N bars from bar N.
		// The running sum adds each range and, from bar N, removes the one N bars back; bar 0's
		// range is 0, so the first mean covers bars 1 to N.
		int settings[] = ChartSettings.getParamValues(context, 32);

		final int lineNum = 2;
		int listSize = list.size();
		float ATR[][] = new float[lineNum][listSize];

		List<List<Entry>> entryList = new ArrayList<List<Entry>>();
		List<CandleEntry> candleEntries = new ArrayList<CandleEntry>();
		List<Integer> colorList = new ArrayList<Integer>();
		List<List<Integer>> colorLists = new ArrayList<List<Integer>>();
		for (int i = 0; i < 2; i++) {
			entryList.add(new ArrayList<Entry>());
			colorList.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 32, i)));
			colorLists.add(new ArrayList<Integer>());
		}

		float close_pre = list.get(0).close;
		float sum = 0;
		for (int i = 0, m = list.size(); i < m; i++) {
			float close = list.get(i).close;
			if (i > 0) {
				float t1 = list.get(i).high - list.get(i).low;
				float t2 = Math.abs(close_pre - list.get(i).high);
				float t3 = Math.abs(close_pre - list.get(i).low);
				ATR[0][i] = Math.max(t1, Math.max(t2, t3));
				colorLists.get(0).add(colorList.get(0));
				sum += ATR[0][i];
				if (i >= settings[0]) {
					sum -= ATR[0][i - settings[0]];
					ATR[1][i] = sum / settings[0];
					colorLists.get(1).add(colorList.get(1));
				} else {
					colorLists.get(1).add(0);
				}
			} else {
				colorLists.get(0).add(0);
				colorLists.get(1).add(0);
			}
			for (int j = 0; j < 2; j++) {
				Entry entry = new Entry(ATR[j][i], i);
				entryList.get(j).add(entry);
			}	
			candleEntries.add(new CandleEntry(i, ATR[0][i], 
					ATR[0][i], ATR[0][i], ATR[0][i]));
			close_pre = close;
		}
		
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		LineDataSet lineDataSet = TransChartSet.setLineT(context, 
				entryList.get(0), true, colorList.get(0), colorLists.get(0), 1);
		dataSets.add(lineDataSet);
		lineDataSet = TransChartSet.setLineT(context, entryList.get(1), false, 
				colorList.get(1), colorLists.get(1), settings[0] - 1);
		dataSets.add(lineDataSet);
		CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals, dataSets);
		combinedData.setData(lineData);
		CandleData candleData = new CandleData(xVals, 
				TransChartSet.setCandleDataTransparent(candleEntries));
		combinedData.setData(candleData);
		chart.setData(combinedData);

		return ATR;
	}

	/**
	 * 指标 - 创新高新低
	 */
	public float[][] transformHighsLows(CombinedChart chart, List<KLineBean> list) {
		// Rows 4 and 5 hold the highest and lowest close of the last S bars. Rows 0 and 1 count,
		// over the T - 1 bars before i, closes above or below the previous bar's S-bar high or
		// low. Row 2 is their difference, and row 3 that difference per counted bar, times T.
		int settings[] = ChartSettings.getParamValues(context, 34);

		final int lineNum = 6;
		int listSize = list.size();
		float data[][] = new float[lineNum][listSize];
		
		List<List<Entry>> entryList = new ArrayList<List<Entry>>();
		List<CandleEntry> candleEntries = new ArrayList<CandleEntry>();
		List<Integer> colorList = new ArrayList<Integer>();
		List<List<Integer>> colorLists = new ArrayList<List<Integer>>();
		for (int i = 0; i < 4; i++) {
			entryList.add(new ArrayList<Entry>());
			colorList.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 34, i)));
			colorLists.add(new ArrayList<Integer>());
		}
		int S_1 = settings[0] - 1;
		int T_1 = settings[1] - 1;
		int T_p = settings[0] + settings[1] - 1;
		for (int i = 0; i < listSize; i++) {
			// The extremes need S bars, so they start at bar S - 1.
			if (i >= S_1) {
				float high = list.get(i).close;	
				float low = list.get(i).close;
				for (int j = i - S_1; j < i; j++) {
					float now_close = list.get(j).close;
					if (now_close > high) {
						high = now_close;
					}
					if (now_close < low) {
						low = now_close;
					}
				}
				data[4][i] = high;
				data[5][i] = low;
				// The counts start after bar S + T - 1, so every extreme they read is filled.
				if (i > T_p) {	
					int uc = 0;
					int dc = 0;
					for (int j = i - T_1; j < i; j++) {
						float close = list.get(j).close;	
						if (close > data[4][j - 1]) {	
							uc++;
						}
						if (close < data[5][j - 1]) {	
							dc++;
						}
					}
					data[0][i] = uc;	
					data[1][i] = dc;	
					data[2][i] = uc - dc;
					// Example: 3 new highs and 1 new low with T = 20 give row 2 = 2 and row 3 =
					// 10; with no new highs or lows, row 3 is 0.
					int count = uc + dc;
					if (count == 0) {
						data[3][i] = 0;		
					} else {
						data[3][i] = (data[2][i] / count) * settings[1];
					}
				}
			}
			// All four lines are hidden up to bar S + T - 1.
			for (int j = 0; j < 4; j++) {
				if (i > T_p) {	
					colorLists.get(j).add(colorList.get(j));
				} else {
					colorLists.get(j).add(0);		
				}
				Entry entry = new Entry(data[j][i], i);
				entryList.get(j).add(entry);
			}	
			candleEntries.add(new CandleEntry(i, data[0][i], 
					data[0][i], data[0][i], data[0][i]));
		}	
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		for (int i = 0, l = entryList.size(); i < l; i++) {
			LineDataSet lineDataSet = TransChartSet.setLineT(context, 
					entryList.get(i), (i == 0), colorList.get(i), 
					colorLists.get(i), settings[0] - 1);
			dataSets.add(lineDataSet);
		}
		CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals, dataSets);
		combinedData.setData(lineData);
		CandleData candleData = new CandleData(xVals, 
				TransChartSet.setCandleDataTransparent(candleEntries));
		combinedData.setData(candleData);
		chart.setData(combinedData);
		
		return data;
	}

	/**
	 * 指标 - 终极震荡指标
	 */
	public float[][] transformUos(CombinedChart chart, List<KLineBean> list) {
		// Three ratio periods in settings[0] to [2] and a smoothing period in settings[3]. Row 5
		// is the close minus the lower of low and previous close; row 6 is the range from that low
		// to the higher of high and previous close; rows 2 to 4 are the ratios of their sums for
		// each period.
		int settings[] = ChartSettings.getParamValues(context, 33);

		final int lineNum = 7;
		int listSize = list.size();
		float data[][] = new float[lineNum][listSize];
		
		List<List<Entry>> entryList = new ArrayList<List<Entry>>();
		List<CandleEntry> candleEntries = new ArrayList<CandleEntry>();
		List<Integer> colorList = new ArrayList<Integer>();
		List<List<Integer>> colorLists = new ArrayList<List<Integer>>();
		for (int i = 0; i < 2; i++) {
			entryList.add(new ArrayList<Entry>());
			colorList.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 33, i)));
			colorLists.add(new ArrayList<Integer>());
		}
		int i;
		float close_pre = list.get(0).close;
		// Each ratio is weighted by the product of the other two periods, and the total is divided
		// by their sum over 100. Example with 7, 14, 28: weights 392, 196 and 98, so row 0 = 100 *
		// (4 * r7 + 2 * r14 + r28) / 7.
		int t1 = settings[0] * settings[1];
		int t2 = settings[0] * settings[2];
		int t3 = settings[1] * settings[2];
		float sum = (t1 + t2 + t3) / 100.0F;
		int n1 = Math.max(Math.max(settings[0], settings[1]), settings[2]); 
		int p1p2 = settings[3] + n1;
		int p2m1 = settings[3] - 1; 
		int p2p1 = settings[3] + 1; 
		for (i = 0; i < listSize; i++) {
			float close = list.get(i).close;
			if (i > 0) {	
				float mhigh = Math.max(list.get(i).high, close_pre); 
				float mlow = Math.min(list.get(i).low, close_pre);
				data[5][i] = close - mlow; 
				data[6][i] = mhigh - mlow; 
				for (int j = 0; j < 3; j++) {
					// A period's ratio starts after bar settings[j], and its sums cover the
					// settings[j] bars ending at i.
					if (i > settings[j]) {
						float sum1 = data[5][i]; 
						float sum2 = data[6][i];
						for (int k = i - settings[j] + 1; k < i; k++) {
							sum1 += data[5][k];
							sum2 += data[6][k];
						}
						data[j + 2][i] = sum1 / sum2;
					}
				}
				// Row 0 needs all three ratios, so it starts after the longest period n1.
				if (i > n1) {
					data[0][i] = (data[2][i] * t3 + data[3][i] * t2 + data[4][i] * t1) / sum;
					if (i >= p1p2) {
						// Row 1 starts at p1p2 = settings[3] + n1 with the mean of the last
						// settings[3] row-0 values, then becomes (2 * value + (M - 1) * previous)
						// / (M + 1).
						if (i == p1p2) {	
							float wsum = data[0][i]; 
							int maxN = i - settings[3] + 1;
							for (int j = maxN; j < i; j++) { 
								wsum += data[0][j];
							}
							data[1][i] = wsum / settings[3]; 
						} else { 
							data[1][i] = (2 * data[0][i] + p2m1 * data[1][i - 1]) / p2p1;
						}
					}
				}
			}
			for (int j = 0; j < 2; j++) {
				if (i > n1) {
					colorLists.get(j).add(colorList.get(j));
				} else {
					colorLists.get(j).add(0);
				}
				Entry entry = new Entry(data[j][i], i);
				entryList.get(j).add(entry);
			}
			candleEntries.add(new CandleEntry(i, data[0][i], 
					data[0][i], data[0][i], data[0][i]));
			close_pre = close;
		}
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		LineDataSet lineDataSet = TransChartSet.setLineT(context, entryList.get(0), 
				true, colorList.get(0), colorLists.get(0), n1);
		dataSets.add(lineDataSet);
		lineDataSet = TransChartSet.setLineT(context, entryList.get(1), false, 
				colorList.get(1), colorLists.get(1), p1p2);
		dataSets.add(lineDataSet);
		CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals, dataSets);
		combinedData.setData(lineData);
		CandleData candleData = new CandleData(xVals, 
				TransChartSet.setCandleDataTransparent(candleEntries));		
		combinedData.setData(candleData);
		chart.setData(combinedData);

		return data;
	}

	/**
	 * 指标 - BBP
	 */
	public float[][] transformBbp(CombinedChart chart, List<KLineBean> list) {
		// Row 3 is an EMA of the close over settings[0] bars, seeded like the other EMAs. Rows 0
		// to 2 count, over the last settings[1] bars, how many highs and how many lows lie above
		// the current EMA.
		int settings[] = ChartSettings.getParamValues(context, 35);

		final int lineNum = 4;
		int listSize = list.size();
		float data[][] = new float[lineNum][listSize];
		
		List<List<Entry>> entryList = new ArrayList<List<Entry>>();
		List<CandleEntry> candleEntries = new ArrayList<CandleEntry>();
		List<Integer> colorList = new ArrayList<Integer>();
		List<List<Integer>> colorLists = new ArrayList<List<Integer>>();
		for (int i = 0; i < 3; i++) {
			entryList.add(new ArrayList<Entry>());
			colorList.add(Color.parseColor(ChartSettings.getParamColorByIndex(context, 35, i)));
			colorLists.add(new ArrayList<Integer>());
		}
		int T_1 = settings[0] - 1; 
		int T_p1 = settings[0] + 1;
		int R_1 = settings[1] - 1;
		float bns_100 = (float) 100 / settings[1];

		for (int i = 0; i < listSize; i++) {
			float close = list.get(i).close;
			// The close itself stands in for the EMA until bar T - 1, which holds the mean of the
			// first T closes.
			if (i < settings[0]) {
				if (i == T_1) {
					float ema_sum = close;
					for (int j = 0; j < T_1 ; j++) { 
						ema_sum += list.get(j).close;
					}
					data[3][i] = ema_sum / settings[0];
				} else {
					data[3][i] = close; 
				}
			} else {
				data[3][i] = (2 * close + T_1 * data[3][i - 1]) / T_p1;
			}

			if (i >= R_1) {
				int upper_num = 0;
				int lower_num = 0;
				for (int j = i - R_1; j <= i; j++) { 
					float uband = list.get(j).high - data[3][i]; 
					float lband = list.get(j).low - data[3][i];
					
					if (uband > 0) {
						upper_num ++;
					}
					if (lband > 0) {
						lower_num ++;
					}
				}
				data[0][i] = Math.abs(upper_num - lower_num) * bns_100; 
				data[1][i] = lower_num * bns_100;	
				data[2][i] = upper_num * bns_100;	
			}
			for (int j = 0; j < 3; j++) {
				if (i >= R_1) {	
					colorLists.get(j).add(colorList.get(j));
				} else {
					colorLists.get(j).add(0);
				}
				Entry entry = new Entry(data[j][i], i);
				entryList.get(j).add(entry);
			}	
			candleEntries.add(new CandleEntry(i, data[0][i], 
					data[0][i], data[0][i], data[0][i]));
		}	
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		for (int i = 0, l = entryList.size(); i < l; i++) {
			LineDataSet lineDataSet = TransChartSet.setLineT(context, 
					entryList.get(i), (i == 0), colorList.get(i), 
					colorLists.get(i), settings[0] - 1);
			dataSets.add(lineDataSet);
		}
		CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals, dataSets);
		combinedData.setData(lineData);
		CandleData candleData = new CandleData(xVals, 
				TransChartSet.setCandleDataTransparent(candleEntries));
		combinedData.setData(candleData);
		chart.setData(combinedData);

		return data;
	}

	/**
	 * 指标 - null
	 */
	public float[][] transformD1Null(CombinedChart chart, List<KLineBean> list) {
		float data[][] = null;

		List<KLineBean> list_a = list;
		int m = list_a.size();
		List<Entry> entries = new ArrayList<Entry>();
		for (int i = 0; i < m; i++) {
			addXVals(i, list_a.get(i));
			if (!isChartTypeLine) {
				entries.add(new Entry(list_a.get(i).close, i));
			}
		}
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		LineDataSet lineDataSet = TransChartSet.setLineTrueTransparent(context, entries);
		dataSets.add(lineDataSet);
		TransChartSet.setMasterData(context, chart, true, 
											dataSets, xVals, candleEntries, 
											TransChartSet.setCloseLine(context, entries), 
											candleEntriesC);
		
		return data;
	}

	private void wrbs() {}

	public void addXValsUpdata(int i, KLineBean bean){}
}
