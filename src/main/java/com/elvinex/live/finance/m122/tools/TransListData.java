package com.elvinex.live.finance.m122.tools;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.elvinex.live.finance.m000.utils.TimeUtils;
import com.elvinex.live.finance.m122.bean.KLineBean;
import com.elvinex.live.finance.m125.utils.ChartSettings;
import com.elvinex.live.finance.index.vip.UserLevels;

import java.util.ArrayList;
import java.util.List;

/**
 * 转换数据工具类
 *
 */
public class TransListData {

    private FunctionLib functionLib;

    // 基础图表指标、标线、均线
    private ArrayList<String> xVals;
    List<Entry> lineClose;
    private ArrayList<CandleEntry> candleEntries;
    /**
     * Used only in line mode. candleEntries serves candle and tower modes.
     */
    private ArrayList<CandleEntry> candleEntriesC;

    /**
     * Holds one float[4] per bar, read as high, low, open, close.
     */
    private List<float[]> datasTower;
    // 格式限制参数
    private String formatDate = "yyyy-MM-dd HH:mm:ss";// 时间格式
    /**
     * Used for the default right-axis formatter when leaving volume mode.
     */
    private int decimals = 2;// 精度范围
    // 用来区别标线从什么时候开始记和K线一样的坐标轴
    private boolean isAddXVals;

    private int chartType = 1;// 2：折线；3：塔形；其他：K线
    private boolean isChartTypeLine;
    private boolean isChartTypeTower;

    // 格式化
    private YAxisValueFormatter yValueFormatter;
    private YAxisValueFormatter yValueFormatterMax;
    private YAxisValueFormatter yValueFormatterMaxMax;
    private YAxisValueFormatter yValueFormatterDefault;
    /**
     * True while the right axis is set up for volume, index 10.
     */
    private boolean hasSetValueFormatter = false;

    private Context context;

    public TransListData(Context context, int period, int decimals) {
        // context must be set before checkChartType reads the chart type from settings.
        this.context = context;
        setFormatDate(period);

        this.decimals = decimals;

        checkChartType();

        functionLib = new FunctionLib();

    }

    public void setFormatDate(int period) {
        // Periods below 7 are labelled with time to the minute, others with the date only. Labels
        // already built used the old format, so a refill is requested.
        if (period < 7) {
            formatDate = "yyyy-MM-dd HH:mm";
        } else {
            formatDate = "yyyy-MM-dd";
        }
        resetAddXVals();
    }

    public void checkChartType() {
        chartType = ChartSettings.getChartType(context);
        // The flags are cleared first, so at most one of line and tower is true. Any type other
        // than 2 or 3 means candles.
        isChartTypeLine = false;
        isChartTypeTower = false;
        if (chartType == 2) {
            isChartTypeLine = true;
        } else if (chartType == 3) {
            isChartTypeTower = true;
        }
    }

    public void resetChartTypeLine() {
        // This re-reads the chart type. Outside line mode a full refill of the axis data is
        // requested.
        checkChartType();
        if (!isChartTypeLine) {
            resetAddXVals();
        }
    }

    /**
     * 恢复默认，init时
     */
    public void resetAddXVals() {
        isAddXVals = true;
    }

    /**
     * 取消追加，updata时
     */
    public void cancleAddXVals() {
        isAddXVals = false;
    }

    public void setAddXVals(boolean isAddXVals) {
        this.isAddXVals = isAddXVals;
    }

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
        // Only the candle list for the current mode is cleared. The other keeps its contents.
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
        // Appending is turned on so the next pass refills the emptied lists.
        resetAddXVals();
    }

    private boolean hasDataXVals() {
        // Returns true only if the labels, the close line and the candle list for the current mode
        // all have entries.
        if (xVals == null || xVals.size() <= 0 || lineClose == null || lineClose.size() <= 0 || (isChartTypeLine && (candleEntriesC == null || candleEntriesC.size() <= 0)) || (!isChartTypeLine && (candleEntries == null || candleEntries.size() <= 0))) {
            return false;
        } else {
            return true;
        }
    }

    private void checkXVals() {
        // The axis is rebuilt when a refill was requested or any list is empty. Otherwise the
        // existing axis is kept and appending stops.
        if (isAddXVals || !hasDataXVals()) {
            initXVals();
        } else {
            cancleAddXVals();
        }
    }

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
        // This forces one append for the new bar, then turns appending off again so later
        // indicator passes do not add it twice.
        resetAddXVals();
        KLineBean cd = list.get(position);
        // When earlier tower data exists, only the new bar is converted; otherwise the whole list
        // is converted.
        if (isChartTypeTower) {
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
        // Entries use position as their x index, so position should equal the current list size to
        // keep xVals, lineClose and the candle list aligned.
        if (isAddXVals) {
            xVals.add(TimeUtils.getStrTime(cd.dateUnix, formatDate));
            lineClose.add(new Entry(cd.close, position));
            if (isChartTypeLine) {
                // Line mode stores flat candles in candleEntriesC, with all four prices at the
                // close.
                candleEntriesC.add(new CandleEntry(position, cd.close, cd.close, cd.close, cd.close));
            } else if (isChartTypeTower) {
                // Tower mode reads datasTower[position] as high, low, open, close, so datasTower
                // must already hold that position.
                float[] fs = datasTower.get(position);
                candleEntries.add(new CandleEntry(position, fs[0], fs[1], fs[2], fs[3]));
            } else {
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
        // isMaster picks the panel. Indices 34 and 35 appear in both switches with different
        // meanings, so this routing has to happen first.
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
        // Only the main-chart path rebuilds xVals and the candle lists.
        checkXVals();
        // Tower values must exist before addXVals reads datasTower during the indicator pass.
        if (isChartTypeTower) {
            transformTower(listKLineBean);
        }
        float[][] datas;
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

        // After one indicator pass the axis data is complete, and appending stays off until it is
        // reset.
        cancleAddXVals();

        return datas;
    }

    /**
     * 计算并设置副图指标
     *
     * @return float[][] 返回值
     */
    public float[][] transformIndexDeputy(CombinedChart mCombinedChart, List<KLineBean> listKLineBean, int index) {
        // Only index 9 draws the zero line on the right axis.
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
            // Unknown indices fall back to MACD.
            default:
                datas = transformMacd(mCombinedChart, listKLineBean);
                break;
        }
        // hasSetValueFormatter records that the right axis is in volume mode. Range and formatter
        // change only when switching into or out of index 10, so later volume calls keep the range
        // set on entry.
        if (index == 10) {
            if (!hasSetValueFormatter) {
                hasSetValueFormatter = true;
                mCombinedChart.getAxisRight().setAxisMinValue(0f);
                // datas[1][0] is used as the axis maximum. A value of zero or less leaves the
                // maximum automatic.
                float distance = datas[1][0];
                if (distance > 0f) {
                    mCombinedChart.getAxisRight().setAxisMaxValue(distance);
                } else {
                    mCombinedChart.getAxisRight().resetAxisMaxValue();
                }
                // The formatter is chosen by the size of that maximum: 1e8 and up, 100000 and up,
                // or below. Each formatter is created once and cached.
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
            // Leaving volume mode restores an automatic range and a formatter using the price
            // decimals.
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
        transformMasterData(mCombinedChart, dataSets, null, null);
    }

    public void transformMasterData(CombinedChart mCombinedChart, ArrayList<ILineDataSet> dataSets, List<String> signals) {
        transformMasterData(mCombinedChart, dataSets, null, signals);
    }

    public void transformMasterData(CombinedChart mCombinedChart, ArrayList<ILineDataSet> dataSets, ArrayList<IScatterDataSet> dataSets2, List<String> signals) {
        // Old data is cleared first so sets from the previous indicator are not drawn with the new
        // ones.
        if (mCombinedChart.getData() != null) {
            ((CombinedData) mCombinedChart.getData()).cleanAllData();
            mCombinedChart.clearValues();
        }
        // Line mode always passes the close line. In the other modes, null and empty dataSets are
        // treated alike.
        if (isChartTypeLine) {// 设置收盘价
            TransChartSet.setMasterData(context, mCombinedChart, true, dataSets, dataSets2, xVals, candleEntries, TransChartSet.setCloseLine(context, lineClose), candleEntriesC, signals);
        } else {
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
        int[] mPeriod = new int[ChartSettings.getMaLineCount(context)];
        float[][] datas = new float[mPeriod.length][listKLineBean.size()];

        /** clist 返回值暂存数据 */
        List<List<Entry>> clist = new ArrayList<>();

        /**
         * colors 存放各条MA线的点的颜色；cliColor 存放各条MA线的颜色，周期之前的点颜色为0
         **/
        List<List<Integer>> colors = new ArrayList<>();
        List<Integer> cliColor = new ArrayList<>();

        for (int i = 0; i < mPeriod.length; i++) {
            mPeriod[i] = ChartSettings.getIndexParam(context, 0, i);
            clist.add(new ArrayList<Entry>());
            cliColor.add(Color.parseColor(ChartSettings.getIndexColor(context, 0, i)));
            colors.add(new ArrayList<Integer>());
        }

        /**
         * 计算各周期MA的数据
         */
        float[] f = new float[mPeriod.length];
        for (int i = 0, mScount = listKLineBean.size(); i < mScount; i++) {
            KLineBean t = listKLineBean.get(i);

            // This appends axis labels and candles only while isAddXVals is set. On later
            // indicator passes over the same data it adds nothing.
            addXVals(i, t);

            for (int index = 0; index < mPeriod.length; index++) {
                f[index] += t.close;
                // f keeps a running sum of closes. Until a full period exists, the average is over
                // the i+1 bars seen so far and the point colour is 0. After that, the close from
                // period bars back is dropped. With period 5, i=2 gives (c0+c1+c2)/3 and i=5 gives
                // (c1+...+c5)/5.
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
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        int count = clist.size();
        for (int i = 0; i < count; i++) {
            dataSets.add(TransChartSet.setLine(context, clist.get(i), i == 0, cliColor.get(i), colors.get(i), mPeriod[i]));
        }
        transformMasterData(mCombinedChart, dataSets);

        return datas;
    }

    /**
     * 主图 MA 买卖信号：快线上穿慢线为买，下穿为卖
     *
     */
    public float[][] transformMaBs(CombinedChart mCombinedChart, List<KLineBean> listKLineBean) {
        /** datas 为返回值（MA5计算初始值、MA10计算初始值等） */
        int[] mPeriod = ChartSettings.getIndexParams(context, 34);
        // Only two rows exist, and the crossover test below compares row 0 against row 1.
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
            cliColor.add(Color.parseColor(ChartSettings.getIndexColor(context, 34, i)));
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
            // There is no signal up to bar mPeriod[1], which also keeps i - 1 valid. A buy is row
            // 0 moving from at-or-below row 1 to above it, and a sell is the reverse.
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
        int[] params = new int[2];
        params[0] = ChartSettings.getIndexParam(context, 1, 0);
        params[1] = ChartSettings.getIndexParam(context, 1, 1);
        float[][] datas = new float[3][listKLineBean.size()];

        // var is N*(N-1), so var2 below becomes the sample variance (N*Σx² - (Σx)²) / (N*(N-1)).
        // Example with N=3 and closes 1, 2, 3: (3*14 - 36) / 6 = 1, so the std is 1.
        double var = params[0] * (params[0] - 1.0);
        // The second parameter is kept in tenths, so 20 gives a band of 2.0 standard deviations.
        float coef = params[1] / 10.0f;

        /** clist 返回值暂存数据 */
        List<List<Entry>> clist = new ArrayList<>();
        List<List<Integer>> colors = new ArrayList<>();
        List<Integer> cliColor = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            clist.add(new ArrayList<Entry>());
            cliColor.add(Color.parseColor(ChartSettings.getIndexColor(context, 1, i)));
            colors.add(new ArrayList<Integer>());
        }

        // Bars 0..N-2 cannot fill an N-bar window. They are drawn at the close on all three lines
        // with colour 0, and their datas slots stay 0. With N=20, bar 19 is the first full window.
        // This also keeps i - idx non-negative in the window loop.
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

        float[] boll = new float[listKLineBean.size()];
        while (i < listKLineBean.size()) {
            KLineBean t = listKLineBean.get(i);

            addXVals(i, t);

            double sum = 0.0;
            double var2 = 0.0;
            // The window covers bars i-N+1 through i.
            for (int idx = 0; idx < (params[0] - 0); idx++) {
                double vars = listKLineBean.get(i - idx).close;
                sum += vars;
                var2 += vars * vars;
            }
            var2 = (params[0] * var2 - sum * sum) / var;
            // A flat window or float cancellation can make var2 zero or slightly negative. The
            // width is then extrapolated from the two previous entries of boll, which needs i >=
            // 2.
            if (var2 > 0.0) {
                boll[i] = (float) Math.sqrt(Math.abs(var2));
            } else {
                boll[i] = boll[i - 1] * boll[i - 1] / boll[i - 2];
            }

            float close = boll[i] * coef;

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
            // The warm-up length count is passed where the MA lines pass their period.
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
        int[] mPeriod = ChartSettings.getIndexParams(context, 35);
        float[][] datas = new float[3][listKLineBean.size()];

        // This is the same sample-variance divisor as in transformBoll.
        double var = mPeriod[0] * (mPeriod[0] - 1);
        float coef = mPeriod[1] / 10.0f;

        /** clist 返回值暂存数据 */
        List<List<Entry>> clist = new ArrayList<>();
        List<List<Integer>> colors = new ArrayList<>();
        List<Integer> cliColor = new ArrayList<>();
        List<String> signals = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            clist.add(new ArrayList<Entry>());
            cliColor.add(Color.parseColor(ChartSettings.getIndexColor(context, 35, i)));
            colors.add(new ArrayList<Integer>());
        }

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
            // signals gets exactly one entry per bar, so its positions match the x indices.
            signals.add(" ");
            i++;
        }

        float[] boll = new float[listKLineBean.size()];
        // close2 holds the previous bar's close. It starts from the last warm-up bar, or 0 when
        // there is none.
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

            // Buy when the previous close is at or below the previous lower band and the current
            // close is above the current lower band. Sell tests the upper band the same way. Buy
            // is tested first, so it wins if both hold.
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

}
