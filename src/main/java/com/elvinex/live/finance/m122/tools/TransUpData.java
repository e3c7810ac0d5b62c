/*
 * Recomputes one chart indicator for the newest bar only and pushes that single point into an
 * MPAndroidChart CombinedChart. A caller passes the bar list, an indicator code and a float[][]
 * holding the earlier per-bar results, one row per series. transformIndex sends codes below 9 to
 * the master-chart switch and the rest to the sub-chart switch. Many handlers read the previous
 * bar's column at size - 2, write new values into the column at size - 1, then have
 * TransChartUpdate replace the last candle, line, bar or scatter points. The chart style from
 * ChartSettings changes what modifyCandle and modifyLine draw, so checkChartType must run first,
 * and tower style needs dataTower filled beforehand.
 */
package com.elvinex.live.finance.m122.tools;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.elvinex.live.finance.m122.bean.KLineBean;
import com.elvinex.live.finance.m125.util.ChartSettings;

import java.util.List;

/**
 * 计算更新数据，并更新图表
 * 只运算最后一个值，并更新最后一个点
 */
public class TransUpData {

    /**
     * Needed by every ChartSettings read (chart style, indicator periods, up and down colours), so
     * it must stay valid as long as this object is used.
     */
    private Context context;
    /**
     * Used only by the SAR update, to find the highest or lowest price of a span of bars when the
     * trend flips.
     */
    private FunctionLib functionLib;
    private boolean isLog;  //对数坐标

    /**
     * The chart style is read at once, so the two style flags are set before the first update;
     * later setting changes need checkChartType or resetChartTypeLine.
     */
    public TransUpData(Context context) {
        this.context = context;
        functionLib = new FunctionLib();
        checkChartType();
    }

    /**
     * 以塔形数据方式更新图表数据
     */
    public void setDataTower(List<KLineBean> listData, TransListData lib) {
        // Only tower style keeps a precomputed point. An empty list or a null lib leaves dataTower
        // as it was. The array that lib.transformTower returns for the latest close becomes the
        // tower point that modifyCandle later draws at the last index.
        if (isChartTypeTower && listData != null && listData.size() > 0 && null != lib) {
            dataTower = lib.transformTower(listData.get(listData.size() - 1).close);
        }
    }

    /**
     * K线图样式，2为线图，3为塔形
     */
    private int chartType = 1;
    /**
     * At most one of the two flags is true. Both stay false for any style value other than 2 or 3,
     * including the default 1, and that case draws ordinary candles.
     */
    private boolean isChartTypeLine;    //是否以线图方式显示K线图
    private boolean isChartTypeTower;    //是否以塔形方式显示K线图


    /**
     * Both flags are cleared before one is set, so switching from tower to line style does not
     * leave the old tower flag on.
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
     * 重新读取K线图样式
     */
    public void resetChartTypeLine() {
        // Same as checkChartType; call it after the user changes the chart style so the next
        // update draws the new way.
        checkChartType();
    }

    /**
     * 根据指标类型进行数据的更新
     */
    public boolean transformIndex(CombinedChart mCombinedChartMaster, List<KLineBean> listData, int varyType, float[][] data) {
        // Codes 0 to 8 go to the master switch and every code of 9 or more goes to the sub-chart
        // switch. As a result, codes 34 to 37 in the master switch are reached only when a caller
        // calls transformIndexMaster directly, because through this method 34 and 35 mean the
        // sub-chart indicators in the other switch.
        if (varyType < 9) {
            return transformIndexMaster(mCombinedChartMaster, listData, varyType, data);
        } else {
            return transformIndexDeputy(mCombinedChartMaster, listData, varyType, data);
        }
    }

    /**
     * Maps a master-chart indicator code to its single-point update. Code 8 and any code not
     * listed fall to transformM1Null, which only refreshes the candles and, in line style, the
     * close line. The result is whatever the chosen handler returns.
     */
    public boolean transformIndexMaster(CombinedChart mCombinedChartMaster, List<KLineBean> listData, int varyType,
                                        float[][] data) {

        boolean result;
        String temp = "";
        for (int i = 0, len2 = data.length; i < len2; i++) {
            temp += ",\t(" + i + "," + (data[i].length - 1) + ")=" + data[i][(data[i].length - 1)];
        }
        // The true or false result of each case is passed straight back, so a false means that
        // indicator found too little history or the chart update failed.
        switch (varyType) {
            case 0:
                result = transformMa(mCombinedChartMaster, listData, data);
                break;
            case 1:
                result = transformBoll(mCombinedChartMaster, listData, data);
                break;
            case 2:
                result = transformExpma(mCombinedChartMaster, listData, data);
                break;
            case 3:
                result = transformFxbs1(mCombinedChartMaster, listData, data);
                break;
            case 4:
                result = transformCdp(mCombinedChartMaster, listData, data);
                break;
            case 5:
                result = transformTd(mCombinedChartMaster, listData, data);
                break;
            case 6:
                result = transformPP(mCombinedChartMaster, listData, data);
                break;
            case 7:
                result = transformSar(mCombinedChartMaster, listData, data);
                break;

            case 34:
                result = transformMaBs(mCombinedChartMaster, listData, data);
                break;
            case 35:
                result = transformBollBs(mCombinedChartMaster, listData, data);
                break;
            case 36:
                result = transformMacdBsM(mCombinedChartMaster, listData, data);
                break;
            case 37:
                result = transformKdjBsM(mCombinedChartMaster, listData, data);
                break;
            default:
                result = transformM1Null(mCombinedChartMaster, listData, data);
                break;
        }
        temp = "";
        for (int i = 0, len2 = data.length; i < len2; i++) {
            temp += ",\t(" + i + "," + (data[i].length - 1) + ")=" + data[i][(data[i].length - 1)];
        }

        return result;
    }

    /**
     * Maps a sub-chart indicator code to its update. Codes without a case, such as 36 and 37, fall
     * back to MACD. Code 10 maps to transformVolume, which always returns false.
     */
    public boolean transformIndexDeputy(CombinedChart mCombinedChartMaster, List<KLineBean> listData, int varyType, float[][] data) {

        boolean result;
        switch (varyType) {
            case 9:
                result = transformMacd(mCombinedChartMaster, listData, data);
                break;

            case 10:
                result = transformVolume(mCombinedChartMaster, listData, data);
                break;

            case 11:
                result = transformRsi(mCombinedChartMaster, listData, data);
                break;
            case 12:
                result = transformKdj(mCombinedChartMaster, listData, data);
                break;
            case 13:
                result = transformCci(mCombinedChartMaster, listData, data);
                break;
            case 14:
                result = transformPsy(mCombinedChartMaster, listData, data);
                break;
            case 15:
                result = transformWr(mCombinedChartMaster, listData, data);
                break;
            case 16:
                result = transformDmi(mCombinedChartMaster, listData, data);
                break;
            case 17:
                result = transformRoc(mCombinedChartMaster, listData, data);
                break;
            case 18:
                result = transformTrix(mCombinedChartMaster, listData, data);
                break;
            case 19:
                result = transformFxbs(mCombinedChartMaster, listData, data);
                break;
            case 20:
                result = transformMtm(mCombinedChartMaster, listData, data);
                break;
            case 21:
                result = transformFxbs2(mCombinedChartMaster, listData, data);
                break;
            case 22:
                result = transformDma(mCombinedChartMaster, listData, data);
                break;
            case 23:
                result = transformKd(mCombinedChartMaster, listData, data);
                break;
            case 24:
                result = transformArbr(mCombinedChartMaster, listData, data);
                break;
            case 25:
                result = transformAdtm(mCombinedChartMaster, listData, data);
                break;
            case 26:
                result = transformAsi(mCombinedChartMaster, listData, data);
                break;
            case 27:
                result = transformDdi(mCombinedChartMaster, listData, data);
                break;
            case 28:
                result = transformLong(mCombinedChartMaster, listData, data);
                break;
            case 29:
                result = transformShort(mCombinedChartMaster, listData, data);
                break;
            case 30:
                result = transformSrsi(mCombinedChartMaster, listData, data);
                break;
            case 31:
                result = transformAdx(mCombinedChartMaster, listData, data);
                break;
            case 32:
                result = transformAtr(mCombinedChartMaster, listData, data);
                break;
            case 33:
                result = transformUos(mCombinedChartMaster, listData, data);
                break;
            case 34:
                result = transformHighsLows(mCombinedChartMaster, listData, data);
                break;
            case 35:
                result = transformBbp(mCombinedChartMaster, listData, data);
                break;
            case 38:
                result = transformMacdBsD(mCombinedChartMaster, listData, data);
                break;
            case 39:
                result = transformKdjBsD(mCombinedChartMaster, listData, data);
                break;
            case 40:
                result = transformWrBS(mCombinedChartMaster, listData, data);
                break;
            case 41:
                result = transformRsiBs(mCombinedChartMaster, listData, data);
                break;

            default:
                result = transformMacd(mCombinedChartMaster, listData, data);
                break;
        }
        return result;
    }

    /**
     * 主图，一条线时的更新
     */
    public boolean transformMasterData(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float lineData) {
        // Wraps the single line value in a one-element array and uses the array overload.
        return transformMasterData(mCombinedChartMaster, listData, new float[]{lineData});
    }

    /**
     * 主图，没有指标线数据时的更新
     */
    public boolean transformMasterData(CombinedChart mCombinedChartMaster, List<KLineBean> listData) {
        // Even with no indicator lines, modifyLine still runs, because in line style it appends
        // the latest close as the price line.
        boolean result = modifyCandle(mCombinedChartMaster, listData);
        if (result) {
            result = modifyLine(mCombinedChartMaster, listData, null);
        }
        return result;
    }

    /**
     * 主图，蜡烛线，线同时的更新
     */
    public boolean transformMasterData(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[] lineData) {
        // The candle update runs first. The line update runs only if the candle update returned
        // true, so a false from the candle step skips the line step and is returned.
        boolean result = modifyCandle(mCombinedChartMaster, listData);
        if (result) {
            result = modifyLine(mCombinedChartMaster, listData, lineData);
        }
        return result;
    }

    /**
     * 主图，蜡烛线，线，散点同时的更新
     */
    public boolean transformMasterData(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[] lineData, float[] scatterData) {
        // Three chained steps (candles, then lines, then scatter points); each runs only if the
        // step before it returned true. The SAR update is the caller that passes scatter data.
        boolean result = modifyCandle(mCombinedChartMaster, listData);
        if (result) {
            result = modifyLine(mCombinedChartMaster, listData, lineData);
            if (result) {
                result = modifyScatter(mCombinedChartMaster, scatterData);
            }
        }
        return result;
    }

    /**
     * 更新线图，线图样式时在最后附加收盘价
     */
    public boolean modifyLine(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[] lineData) {
        // In line style the chart has no candles, so the close is drawn as one more line after the
        // indicator lines. For example, lineData {10.1, 10.3} and last close 10.5 become {10.1,
        // 10.3, 10.5}. This branch reads the last bar, so listData must not be empty.
        if (isChartTypeLine) {
            int len = lineData == null ? 0 : lineData.length;
            float[] dataX = new float[len + 1];
            for (int i = 0; i < len; i++) {
                dataX[i] = lineData[i];
            }
            KLineBean lastData = listData.get(listData.size() - 1);
            dataX[len] = lastData.close;
            return TransChartUpdate.modifyLine(mCombinedChartMaster, dataX);
        } else if (lineData != null) {
            return TransChartUpdate.modifyLine(mCombinedChartMaster, lineData);
        }
        return true;
    }

    /**
     * 更新散点图
     */
    public boolean modifyScatter(CombinedChart mCombinedChartMaster, float[] scatterData) {
        // A null array means there are no scatter points to update, which counts as success.
        if (scatterData != null) {
            return TransChartUpdate.modifyScatter(mCombinedChartMaster, scatterData);
        }
        return true;
    }

    /**
     * 塔形K线最后一个点的数据
     */
    private float[] dataTower;

    /**
     * Tower style writes the stored dataTower at index size - 1, so setDataTower or transformTower
     * must have run for the current bar. Normal style rebuilds the last candle from the bar list.
     * Line style has no candles and returns true.
     */
    public boolean modifyCandle(CombinedChart mCombinedChartMaster, List<KLineBean> listData) {
        boolean result;
        if (isChartTypeTower) {
            result = TransChartUpdate.modifyCandle(mCombinedChartMaster, listData.size() - 1, dataTower);
        } else if (!isChartTypeLine) {
            result = TransChartUpdate.modifyCandle(mCombinedChartMaster, listData);
        } else {
            // 线图样式，不显示K线
            result = true;
        }
        return result;
    }

    /**
     * 默认按MA计算
     *
     * @return 是否运算成功，成功返回true，否则false
     */
    public boolean transform(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        // With no indicator chosen, the moving-average update is used.
        return transformMa(mCombinedChartMaster, listData, data);
    }

    /**
     * 根据图表中倒数第二根塔形K线计算最后一根
     *
     * @return 塔形的4个值，最后一个为状态
     */
    public float[] transformTower(CombinedChart mCombinedChartMaster, List<KLineBean> listData) {
        // The entry before the last one is the previous tower bar. Its high and low set the
        // bounds, and its close value is passed on as the state k. The chart must hold candle data
        // with at least two entries in its first data set.
        CandleDataSet candleData = (CandleDataSet) mCombinedChartMaster.getCandleData().getDataSets().get(0);
        CandleEntry data = candleData.getEntryForIndex(candleData.getEntryCount() - 2);
        float high = data.getHigh();
        float low = data.getLow();
        float k = data.getClose();

        return transformTower(listData.get(listData.size() - 1).close, high, low, k);
    }

    /**
     * 根据最新价格与上一根塔形K线的高、低值及状态，计算最后一根塔形K线
     *
     * @return 塔形的4个值，最后一个为状态
     */
    public float[] transformTower(float m1, float high, float low, float k) {
        // Builds the new tower point from price m1, the previous tower's high and low, and its
        // state k; the fourth slot is the new state. With high 10 and low 8: for k 2, m1 7 gives
        // {8, 7, 8, 2}, m1 9 gives {9, 8, 9, 2}, m1 11 gives {11, 8, 10, 3}; for k 1, m1 11 gives
        // {11, 10, 10, 1}, m1 9 gives {10, 9, 9, 1}, m1 7 gives {10, 7, 8, 4}. A price exactly on
        // high or low is not strictly between them and falls to the last branch of its group. The
        // result is also kept in dataTower for modifyCandle.
        dataTower = new float[4];
        if (k != 1 && k != 3) {
            if (m1 < low) { //价格低于下沿
                dataTower[0] = low;
                dataTower[1] = m1;
                dataTower[2] = low;
                dataTower[3] = 2;
            } else if (m1 < high && m1 > low) { //价格在上下沿之间
                dataTower[0] = m1;
                dataTower[1] = low;
                dataTower[2] = m1;
                dataTower[3] = 2;
            } else {    //其他情况
                dataTower[0] = m1;
                dataTower[1] = low;
                dataTower[2] = high;
                dataTower[3] = 3;
            }
        } else if (m1 > high) {    //价格高于上沿
            dataTower[0] = m1;
            dataTower[1] = high;
            dataTower[2] = high;
            dataTower[3] = 1;
        } else if (m1 < high && m1 > low) { //价格在上下沿之间
            dataTower[0] = high;
            dataTower[1] = m1;
            dataTower[2] = m1;
            dataTower[3] = 1;
        } else {    //其他情况
            dataTower[0] = high;
            dataTower[1] = m1;
            dataTower[2] = low;
            dataTower[3] = 4;
        }
        return dataTower;
    }

    public boolean transformMa(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        // The number of MA lines comes from ChartSettings.getMacdParam and each period from
        // parameter set 0. data needs at least that many rows, each as long as listData.
        int number = ChartSettings.getMacdParam(context);

        int[] ma = new int[number];
        for (int i = 0; i < number; i++) {
            ma[i] = ChartSettings.getParamValue(context, 0, i);
        }
        int operateType = listData.size() - 1;
        float[] total = new float[number];

        for (int i = 0; i < number; i++) {
            // Each line's value is what UtilCalculate.getSum returns for period ma[i] ending at
            // the last index; the same number is stored and drawn.
            total[i] = UtilCalculate.getSum(listData, ma[i], operateType);
        }

        for (int i = 0; i < number; i++) {
            data[i][operateType] = total[i];
        }

        return transformMasterData(mCombinedChartMaster, listData, total);
    }

    /**
     * MA波段参考线
     */
    public boolean transformMaBs(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        // Only the first two periods of parameter set 36 are used: a faster and a slower line
        // whose crossing gives the mark.
        int[] ma = ChartSettings.getParamValues(context, 36);

        int operateType = listData.size() - 1;
        int len2 = operateType - 1;
        float[] total = new float[2];

        for (int i = 0; i < 2; i++) {
            total[i] = UtilCalculate.getSum(listData, ma[i], operateType);
        }

        String str = " ";
        if (operateType > ma[1]) {// 金叉/买，死叉/卖
            if (data[0][len2] <= data[1][len2] && total[0] > total[1]) {
                str = "买";
            } else if (data[0][len2] >= data[1][len2] && total[0] < total[1]) {
                str = "卖";
            }
        }

        // The buy and sell marks live as label strings on the first candle data set. Only the last
        // label is replaced, never appended, so the list length stays equal to the number of
        // candles. A null or empty list skips the marking.
        ICandleDataSet mMAIndexSet = mCombinedChartMaster.getCandleData().getDataSets().get(0);
        List<String> strs = mMAIndexSet.getValueFormatterStrs();
        // 更新最后一个买卖标记
        if (null != strs && strs.size() > 0) {
            String lastStr = strs.get(strs.size() - 1);
            // The two tests together amount to "the new mark differs from the current last label",
            // so an unchanged mark causes no list change.
            if (!TextUtils.isEmpty(str.trim()) != !TextUtils.isEmpty(lastStr.trim()) || !TextUtils.equals(str, lastStr)) {
                strs.remove((strs.size() - 1));
                strs.add(str);
            }
        }


        for (int i = 0; i < 2; i++) {
            data[i][operateType] = total[i];
        }

        return transformMasterData(mCombinedChartMaster, listData, total);
    }

    /**
     * Bollinger band update with float accumulators; rows 0, 1 and 2 hold upper, middle and lower.
     * The width factor is the second parameter divided by 10, so 20 means 2.0 standard deviations.
     */
    public boolean transformBoll0(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        int[] boll = ChartSettings.getParamValues(context, 1);

        int len = listData.size();
        int operateType = len - 1;
        int mm = boll[0];
        float id = boll[1] / 10f;
        float sums = 0;
        float sumx = 0;
        float sd = 0, oma = 0;
        float[] total = new float[3];

        for (int i = 0; i < mm; i++) {
            float sum = listData.get(operateType - i).close;
            sums += sum;
            sumx += sum * sum;
        }
        // Sample standard deviation from the running sums: sqrt((n·Σx² − (Σx)²) / (n·(n − 1))).
        // For closes 1, 2, 3: (3·14 − 36) / 6 = 1, so sd is 1, and with factor 2 the bands are 4,
        // 2 and 0. A period of 1 divides by zero.
        sd = (float) Math.sqrt((mm * sumx - sums * sums) / (mm * (mm - 1.0)));
        oma = id * sd;
        total[1] = sums / mm;
        total[0] = total[1] + oma;
        total[2] = total[1] - oma;

        for (int i = 0; i < 3; i++) {
            data[i][operateType] = total[i];
        }
        return transformMasterData(mCombinedChartMaster, listData, total);
    }

    /**
     * Same Bollinger band update, but the sums are kept in double, which reduces rounding when
     * squaring prices over long periods.
     */
    public boolean transformBoll(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        int[] boll = ChartSettings.getParamValues(context, 1);

        int len = listData.size();
        int operateType = len - 1;
        int mm = boll[0];
        float id = boll[1] / 10f;
        double sums = 0;
        double sumx = 0;
        float[] ma = new float[len];
        float[] total = new float[3];

        // The window is the last mm closes, counting back from the newest bar, so listData needs
        // at least mm bars.
        for (int i = 0; i < mm; i++) {
            double sum = listData.get(operateType - i).close;
            sums += sum;
            sumx += sum * sum;
        }
        ma[operateType] = (float) Math.sqrt((mm * sumx - sums * sums) / (mm * (mm - 1.0)));
        // total[0] holds the band half-width for a moment. The lower band is computed from it
        // before it is overwritten with the upper band, so swapping these two lines would give a
        // wrong lower band.
        total[0] = id * ma[operateType];
        total[1] = (float) (sums / mm);
        total[2] = total[1] - total[0];
        total[0] = total[1] + total[0];

        for (int i = 0; i < 3; i++) {
            data[i][operateType] = total[i];
        }
        return transformMasterData(mCombinedChartMaster, listData, total);
    }

    /**
     * 修改BOLL图的波段参考数据，上穿下轨买，上穿上轨卖
     */
    public boolean transformBollBs(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        // Uses parameter set 35 and the same band maths as transformBoll, then compares the close
        // to the bands to set a buy or sell mark on the master candles.
        int[] boll = ChartSettings.getParamValues(context, 35);
        int len = listData.size();
        int operateType = len - 1;
        int len2 = operateType - 1;
        int mm = boll[0];
        float id = boll[1] / 10f;
        double sums = 0;
        double sumx = 0;
        float[] ma = new float[len];
        float[] total = new float[3];

        for (int i = 0; i < mm; i++) {
            double sum = listData.get(operateType - i).close;
            sums += sum;
            sumx += sum * sum;
        }
        ma[operateType] = (float) Math.sqrt((mm * sumx - sums * sums) / (mm * (mm - 1.0)));
        total[0] = id * ma[operateType];
        total[1] = (float) (sums / mm);
        total[2] = total[1] - total[0];
        total[0] = total[1] + total[0];

        double price_last = listData.get(operateType).close;
        double price_len2 = listData.get(len2).close;
        String str = " ";
        // Buy when the previous close was at or below the previous lower band and the new close is
        // above the new lower band; otherwise sell when the close rises through the upper band in
        // the same way. The buy test comes first, so a close that crosses both bands on one bar is
        // marked buy.
        if (price_len2 <= data[2][len2] && price_last > total[2]) { //上穿BOLL底线
            str = "买";
        } else if (price_len2 <= data[0][len2] && price_last > total[0]) {   //上穿BOLL顶线
            str = "卖";
        }

        List<ICandleDataSet> strdata = mCombinedChartMaster.getCandleData().getDataSets();
        ICandleDataSet mMAIndexSet = strdata.get(0);
        List<String> strs = mMAIndexSet.getValueFormatterStrs();
        // 更新最后一个买卖标记
        if (null != strs && strs.size() > 0) {
            String lastStr = strs.get(strs.size() - 1);
            if (!TextUtils.isEmpty(str.trim()) != !TextUtils.isEmpty(lastStr.trim()) || !TextUtils.equals(str, lastStr)) {
                strs.remove((strs.size() - 1));
                strs.add(str);
            }
        }

        // The band values are stored after the mark is decided, because the cross tests need the
        // previous bar's bands still in the data rows.
        for (int i = 0; i < 3; i++) {
            data[i][operateType] = total[i];
        }
        return transformMasterData(mCombinedChartMaster, listData, total);
    }

    public boolean transformExpma(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        // Four EMA lines with periods from parameter set 2. If the last index is below the longest
        // period, nothing is written and false is returned.
        int number = 4;
        int[] expma = new int[number];
        for (int i = 0; i < number; i++) {
            expma[i] = ChartSettings.getParamValue(context, 2, i);
        }
        int operateType = listData.size() - 1;
        if (operateType < Math.max(Math.max(Math.max(expma[0], expma[1]), expma[2]), expma[3])) {
            return false;
        }

        float[] total = new float[number];

        for (int i = 0; i < number; i++) {
            // Standard EMA step: (2·close + (n − 1)·previous) / (n + 1). With n 12, close 10 and
            // previous 9: (20 + 99) / 13 ≈ 9.154. The previous value comes from the same row at
            // the prior index.
            total[i] = (2 * listData.get(operateType).close + ((expma[i] - 1) * data[i][operateType - 1])) / ((expma[i] + 1));
        }

        for (int i = 0; i < number; i++) {
            data[i][operateType] = total[i];
        }

        return transformMasterData(mCombinedChartMaster, listData, total);
    }

    public boolean transformFxbs1(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        // Parameter set 3 gives two EMA periods and a signal period. Rows 2 and 3 hold the two
        // EMAs, row 0 their difference and row 1 the smoothed difference.
        int[] fx = ChartSettings.getParamValues(context, 3);
        int operateType = listData.size() - 1;
        if (operateType < (Math.max(fx[0], fx[1]) + fx[2])) {
            return false;
        }
        float[] total = new float[4];
        //EMA值
        for (int i = 0; i < 2; i++) {
            // EMA in the form (close − previous) · 2 / (n + 1) + previous. For close 10, previous
            // 9.5 and n 12: 0.5 · 2/13 + 9.5 ≈ 9.577.
            total[(i + 2)] = (listData.get(operateType).close - data[(i + 2)][operateType - 1]) * (2.0f / (fx[i] + 1)) + data[(i + 2)][operateType - 1];
        }
        //DIFF值
        total[0] = total[2] - total[3];
        //DEA值
        total[1] = (total[0] - data[1][operateType - 1]) * (2.0f / (fx[2] + 1)) + data[1][operateType - 1];

        for (int i = 0; i < 4; i++) {
            data[i][operateType] = total[i];
        }
        // The values are only stored in data; this update pushes no indicator lines and just
        // refreshes the candles (and the close line in line style).
        return transformMasterData(mCombinedChartMaster, listData);
    }

    public boolean transformCdp(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        // Both offsets are fixed at 1, so p2 is the previous bar's high minus its low. A lone
        // first bar uses its own range instead.
        int[] nP = {1, 1};
        int operateType = listData.size() - 1;
        float[] total = new float[5];
        float p2 = 0;//日振幅
        if (operateType < nP[0]) {
            p2 = listData.get(operateType).high - listData.get(operateType).low;
        } else {
            p2 = listData.get(operateType - nP[0]).high - listData.get(operateType - nP[1]).low;
        }
        // Row 0 is the pivot (high + low + close) / 3 of the newest bar; rows 1 and 2 are the
        // pivot plus and minus the previous range; rows 3 and 4 are 2·pivot − low and 2·pivot −
        // high. With high 11, low 9, close 10 and a previous range of 4, the rows are 10, 14, 6,
        // 11 and 9.
        total[0] = (listData.get(operateType).high + listData.get(operateType).low + listData.get(operateType).close) / 3;
        total[1] = total[0] + p2;
        total[2] = total[0] - p2;
        total[3] = total[0] * 2 - listData.get(operateType).low;
        total[4] = total[0] * 2 - listData.get(operateType).high;

        for (int i = 0; i < 5; i++) {
            data[i][operateType] = total[i];
        }
        return transformMasterData(mCombinedChartMaster, listData, total);
    }

    /**
     * TD序列更新，满足条件时延续上一根K线的计数
     */
    public boolean transformTd(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        // td[0] is how far back the close is compared and td[1] is the count threshold, both from
        // parameter set 5.
        int[] td = ChartSettings.getParamValues(context, 5);
        int operateType = listData.size() - 1;
        int len2 = operateType - 1;
        float[] total = null;
        boolean tf = false;
        //判断数据长度是否满足，并且上一根K线的计数是否足够
        if (listData.size() > td[0] && data[2][len2] >= (td[1] - 1)) {
            total = new float[4];
            //上一根K线状态为1，并且本根收盘价不高于前第td[0]根的收盘价
            if (data[0][len2] == 1 && listData.get(operateType).close <= listData.get(operateType - td[0]).close) {
                tf = true;
                total[0] = 1;
                // The new row 1 is the previous row-2 value plus one, row 2 keeps that previous
                // value and row 3 is carried over unchanged.
                total[1] = data[2][len2] + 1;
                total[2] = data[2][len2];
                total[3] = data[3][len2];
            }
            //上一根K线状态为2，并且本根收盘价不低于前第td[0]根的收盘价
            else if (data[0][len2] == 2 && listData.get(operateType).close >= listData.get(operateType - td[0]).close) {
                tf = true;
                total[0] = 2;
                total[1] = data[2][len2] + 1;
                total[2] = data[2][len2];
                total[3] = data[3][len2];
            }
        }
        // When neither state continues, the last column is left as it was, so values from an
        // earlier run on this bar stay in place.
        if (tf)
            for (int i = 0; i < 4; i++) {
                data[i][operateType] = total[i];
            }
        return transformMasterData(mCombinedChartMaster, listData);
    }

    /**
     * No per-bar values are computed here; only the candles, and the close line in line style, are
     * refreshed.
     */
    public boolean transformPP(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        return transformMasterData(mCombinedChartMaster, listData);
    }

    public boolean transformM1Null(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        return transformMasterData(mCombinedChartMaster, listData);
    }

    public boolean transformMacd(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        // The three periods (fast, slow, signal) come from parameter set 9. Rows 3 and 4 hold the
        // fast and slow EMAs, row 0 DIF, row 1 DEA and row 2 the histogram.
        int[] macd = new int[3];
        int operateType = listData.size() - 1;

        for (int i = 0; i < 3; i++) {
            macd[i] = ChartSettings.getParamValue(context, 9, i);
        }

        // At least max(slow + signal, fast) earlier bars are needed; with 12, 26 and 9 that means
        // index 35 or later.
        if (operateType < (macd[1] + macd[2] > macd[0] ? macd[1] + macd[2] : macd[0])) {
            return false;
        }

        float[] mt = new float[3];

        // Example: close 10, previous fast EMA 9.8 and slow EMA 9.5 give a ≈ 9.831 and b ≈ 9.537,
        // so DIF ≈ 0.294. With previous DEA 0.25 and signal 9, DEA ≈ 0.259 and the histogram is 2
        // · (0.294 − 0.259) ≈ 0.070.
        float a = (listData.get(operateType).close - data[3][operateType - 1]) * 2 / (macd[0] + 1) + data[3][operateType - 1];
        float b = (listData.get(operateType).close - data[4][operateType - 1]) * 2 / (macd[1] + 1) + data[4][operateType - 1];
        mt[0] = a - b;
        mt[1] = data[1][operateType - 1] * (macd[2] - 1) / (macd[2] + 1) + mt[0] * 2 / (macd[2] + 1);
        mt[2] = (mt[0] - mt[1]) * 2;

        for (int i = 0; i < 3; i++) {
            data[i][operateType] = mt[i];
        }
        // The two EMAs are stored as well, because the next update starts from them at the prior
        // index.
        data[3][operateType] = a;
        data[4][operateType] = b;

        float[] lineDatas = new float[]{
                mt[0],
                mt[1],
        };
        float[] barDatas = new float[]{
                mt[2],
        };

        // Both chart calls always run, because their results are stored before being combined; the
        // histogram bar is replaced at the last index and the two lines get DIF and DEA.
        boolean result1 = TransChartUpdate.modifyBar(mCombinedChartMaster, operateType, barDatas[0]);
        boolean result2 = TransChartUpdate.modifyLine(mCombinedChartMaster, lineDatas);
        return result1 && result2;
    }

    public boolean transformMacdBsM(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        // MACD with parameter set 36, used only to place buy and sell marks on the master candles;
        // no MACD lines are drawn.
        int[] macd = ChartSettings.getParamValues(context, 36);
        int operateType = listData.size() - 1;
        if (operateType < (macd[1] + macd[2] > macd[0] ? macd[1] + macd[2] : macd[0])) {
            return false;
        }

        float[] mt = new float[3];
        int len2 = operateType - 1;

        float a = (listData.get(operateType).close - data[3][len2]) * 2 / (macd[0] + 1) + data[3][len2];
        float b = (listData.get(operateType).close - data[4][len2]) * 2 / (macd[1] + 1) + data[4][len2];
        mt[0] = a - b;
        mt[1] = data[1][len2] * (macd[2] - 1) / (macd[2] + 1) + mt[0] * 2 / (macd[2] + 1);
        mt[2] = (mt[0] - mt[1]) * 2;


        ICandleDataSet mMAIndexSet = mCombinedChartMaster.getCandleData().getDataSets().get(0);
        List<String> strs = mMAIndexSet.getValueFormatterStrs();
        // 更新最后一个买卖标记
        if (null != strs && strs.size() > 0) {
            String[] status = new String[]{" ", "买", "卖", "金叉", "死叉", "超买", "超卖",};
            String str = " ";
            // A DIF that was above DEA and is now below it marks "卖", and the opposite cross marks
            // "买"; no cross leaves a single space.
            if (data[0][len2] > data[1][len2] && mt[0] < mt[1]) {   // DIF由上向下穿过DEA
                str = status[2];
            } else if (data[0][len2] < data[1][len2] && mt[0] > mt[1]) {
                str = status[1];
            }
            String lastStr = strs.get(strs.size() - 1);
            if (!TextUtils.isEmpty(str.trim()) != !TextUtils.isEmpty(lastStr.trim()) || !TextUtils.equals(str, lastStr)) {
                strs.remove((strs.size() - 1));
                strs.add(str);
            }
        }

        // Only rows 0 to 2 are written here; rows 3 and 4 at the last index keep their earlier
        // content.
        for (int i = 0; i < 3; i++) {
            data[i][operateType] = mt[i];
        }

        float[] lineDatas = null;

        // lineDatas is null, so only the candles and, in line style, the close line are refreshed,
        // and the new labels show with them.
        return transformMasterData(mCombinedChartMaster, listData, lineDatas);
    }

    /**
     * MACD波段参考线，DIF由上向下穿过DEA时标记卖，由下向上穿过时标记买
     */
    public boolean transformMacdBsD(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        // The labels are read from the candle data of the chart passed in, so this sub-chart chart
        // must hold candle data as well as the bar and line data.
        int[] macd = ChartSettings.getParamValues(context, 38);
        int operateType = listData.size() - 1;
        if (operateType < (macd[1] + macd[2] > macd[0] ? macd[1] + macd[2] : macd[0])) {
            return false;
        }

        float[] mt = new float[3];

        int len2 = operateType - 1;

        // Same EMA, DIF, DEA and histogram steps as transformMacd, using parameter set 38 and the
        // prior index for all earlier values.
        float a = (listData.get(operateType).close - data[3][len2]) * 2 / (macd[0] + 1) + data[3][len2];
        float b = (listData.get(operateType).close - data[4][len2]) * 2 / (macd[1] + 1) + data[4][len2];
        mt[0] = a - b;
        mt[1] = data[1][len2] * (macd[2] - 1) / (macd[2] + 1) + mt[0] * 2 / (macd[2] + 1);
        mt[2] = (mt[0] - mt[1]) * 2;

        ICandleDataSet mMAIndexSet = mCombinedChartMaster.getCandleData().getDataSets().get(0);
        List<String> strs = mMAIndexSet.getValueFormatterStrs();
        // 更新最后一个买卖标记
        if (null != strs && strs.size() > 0) {
            String[] status = new String[]{" ", "买", "卖", "金叉", "死叉", "超买", "超卖",};
            String str = " ";
            if (data[0][len2] > data[1][len2] && mt[0] < mt[1]) {   // DIF由上向下穿过DEA
                str = status[2];
            } else if (data[0][len2] < data[1][len2] && mt[0] > mt[1]) {
                str = status[1];
            }
            String lastStr = strs.get(strs.size() - 1);
            if (!TextUtils.isEmpty(str.trim()) != !TextUtils.isEmpty(lastStr.trim()) || !TextUtils.equals(str, lastStr)) {
                strs.remove((strs.size() - 1));
                strs.add(str);
            }
        }

        for (int i = 0; i < 3; i++) {
            data[i][operateType] = mt[i];
        }

        float[] lineDatas = new float[]{
                mt[0],
                mt[1],
        };
        float[] barDatas = new float[]{
                mt[2],
        };

        // The histogram bar and the DIF and DEA lines are updated in the sub chart; both calls run
        // before their results are combined.
        boolean result1 = TransChartUpdate.modifyBar(mCombinedChartMaster, operateType, barDatas[0]);
        boolean result2 = TransChartUpdate.modifyLine(mCombinedChartMaster, lineDatas);
        return result1 && result2;
    }

    public boolean transformRsi(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        // Three RSI periods from parameter set 11. Rows 0 to 2 hold the RSI values; rows 3 and 4,
        // 5 and 6, 7 and 8 hold each period's smoothed up-move and absolute-move averages.
        int[] rsi = new int[3];
        int operateType = listData.size() - 1;

        for (int i = 0; i < 3; i++) {
            rsi[i] = ChartSettings.getParamValue(context, 11, i);
        }

        float[] total = new float[9];
        float now = listData.get(operateType).close;
        float before = listData.get(operateType - 1).close;

        for (int i = 0; i < 3; i++) {
            // A is the rise of the close (0 on a fall) and B is its size. Both are smoothed as (x
            // + (n − 1) · previous) / n, and the RSI is A-average / B-average · 100.
            float count = now - before;
            float A = Math.max(count, 0);
            float B = Math.abs(count);
            if (operateType != 0) {
                total[3 + i * 2] = (A + (((rsi[i] - 1) * data[3 + i * 2][operateType - 1]))) / rsi[i];
                total[4 + i * 2] = (B + (((rsi[i] - 1) * data[4 + i * 2][operateType - 1]))) / rsi[i];
            } else {
                total[3 + i * 2] = A;
                total[4 + i * 2] = B;
            }
            // Example: n 6, change +0.3, previous averages 0.2 and 0.4 give (0.3 + 1.0) / 6 ≈
            // 0.217 and (0.3 + 2.0) / 6 ≈ 0.383, so the RSI is about 56.5. An unchanged close over
            // the whole history makes the divisor zero.
            total[i] = total[3 + i * 2] / total[4 + i * 2] * 100;
        }

        for (int i = 0; i < 9; i++) {
            data[i][operateType] = total[i];
        }

        float[] lineDatas = new float[]{
                total[0],
                total[1],
                total[2],
        };

        return TransChartUpdate.modifyLine(mCombinedChartMaster, lineDatas);
    }

    /**
     * RSI波段参考线，rsi1上穿rsi2为买，rsi1下穿rsi2为卖，rsi>80超买，rsi<20超卖
     */
    public boolean transformRsiBs(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        // Two RSI periods from parameter set 41. Rows 2 and 3 are the averages for the first
        // period and rows 4 and 5 for the second; rows 6 to 8 are written as zero.
        int[] rsi = ChartSettings.getParamValues(context, 41);
        int operateType = listData.size() - 1;
        int len2 = operateType - 1;

        float[] total = new float[9];
        float now = listData.get(operateType).close;
        float before = listData.get(operateType - 1).close;

        for (int i = 0; i < 2; i++) {
            float count = now - before;
            float A = Math.max(count, 0); //sm
            float B = Math.abs(count); //SM
            if (operateType != 0) {
                total[2 + i * 2] = (A + (((rsi[i] - 1) * data[2 + i * 2][operateType - 1]))) / rsi[i];
                total[3 + i * 2] = (B + (((rsi[i] - 1) * data[3 + i * 2][operateType - 1]))) / rsi[i];
            } else {
                total[2 + i * 2] = A;
                total[3 + i * 2] = B;
            }
            total[i] = total[2 + i * 2] / total[3 + i * 2] * 100;
        }

        ICandleDataSet mMAIndexSet = mCombinedChartMaster.getCandleData().getDataSets().get(0);
        List<String> strs = mMAIndexSet.getValueFormatterStrs();
        // 更新最后一个买卖标记
        if (null != strs && strs.size() > 0) {
            int sign = 0;
            // A mark is set only when the two RSI lines cross on this bar, in either direction.
            // The checks then run in order: either line at 80 or above marks overbought, at 20 or
            // below oversold, otherwise the direction of the cross gives sell or buy.
            if((data[0][len2] > data[1][len2] && total[0] < total[1]) || (data[0][len2] < data[1][len2] && total[0] > total[1])){
                if(total[0] >= 80 || total[1] >= 80){
                    sign = 3;  //超买
                }else if(total[0] <= 20 || total[1] <= 20){
                    sign = 4;  //超卖
                }else if(total[0] <total[1]){
                    sign = 2;  //卖
                }else if(total[0] > total[1]){
                    sign = 1;  //买
                }
            }
            String[] status = new String[]{" ", "买", "卖", "超买", "超卖",};
            String str = status[sign];
            String lastStr = strs.get(strs.size() - 1);
            if (!TextUtils.isEmpty(str.trim()) != !TextUtils.isEmpty(lastStr.trim()) || !TextUtils.equals(str, lastStr)) {
                strs.remove((strs.size() - 1));
                strs.add(str);
            }
        }

        for (int i = 0; i < 9; i++) {
            data[i][operateType] = total[i];
        }
        // Besides the two RSI values, the constants 80 and 20 are pushed as the third and fourth
        // lines, so the sub chart must have four line data sets.
        float[] lineDatas = new float[]{
                total[0],
                total[1],
                80,
                20,
        };
        return TransChartUpdate.modifyLine(mCombinedChartMaster, lineDatas);
    }

    public boolean transformKdj(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        // Three KDJ periods from parameter set 12. Row 3 holds the raw stochastic value, row 0 K,
        // row 1 D and row 2 J.
        int number = 3;
        int[] kdj = new int[number];
        for (int i = 0; i < number; i++) {
            kdj[i] = ChartSettings.getParamValue(context, 12, i);
        }

        int len = listData.size();
        if (len < Math.max(Math.max(kdj[0], kdj[1]), kdj[2])) {
            return false;
        }

        // After the decrement len is the last index, and operateType is the index before it, where
        // the previous K, D and raw value are read.
        len--;

        int operateType = len - 1;
        float[] total = new float[4];
        // The high and low are taken over the last kdj[0] bars, the newest included.
        int startIndex = len - kdj[0] + 1;
        float h = listData.get(startIndex).high;
        float l = listData.get(startIndex).low;
        for (int i = startIndex + 1; i < len + 1; i++) {
            h = Math.max(h, listData.get(i).high);
            l = Math.min(l, listData.get(i).low);
        }
        // A window with no range would divide by zero, so the previous raw value is reused
        // instead.
        if (h <= l) {
            total[3] = data[3][operateType];
        } else {
            total[3] = (listData.get(len).close - l) / (h - l) * 100;
        }
        // Example: window high 12, low 8 and close 11 give a raw value of 75; with previous K and
        // D of 50 and periods 3 and 3, K = 50·2/3 + 75/3 ≈ 58.33, D ≈ 52.78 and J = 3K − 2D ≈
        // 69.44.
        total[0] = (data[0][operateType] * (kdj[1] - 1) / kdj[1]) + (total[3] / kdj[1]);
        total[1] = (total[0] / kdj[2]) + (data[1][operateType] * (kdj[2] - 1) / kdj[2]);
        total[2] = 3 * total[0] - 2 * total[1];

        for (int i = 0; i < 4; i++) {
            data[i][len] = total[i];
        }
        // All four values, the raw value included, are sent as line data.
        return TransChartUpdate.modifyLine(mCombinedChartMaster, total);
    }

    /**
     * KDJ波段参考线，K上穿D标买（K<20时标卖），K下穿D标卖（K>80时标买）
     */
    public boolean transformKdjBsM(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        // Same K, D and J steps as transformKdj with parameter set 37; here len stays the list
        // size, so the window is indices len − kdj[0] to len − 1.
        int[] kdj = ChartSettings.getParamValues(context, 37);
        int len = listData.size();
        if (len < Math.max(Math.max(kdj[0], kdj[1]), kdj[2])) {
            return false;
        }

        int operateType = len - 1;
        float[] total = new float[5];
        int startIndex = len - kdj[0];
        float h = listData.get(startIndex).high;
        float l = listData.get(startIndex).low;
        for (int i = startIndex + 1; i < len; i++) {
            h = Math.max(h, listData.get(i).high);
            l = Math.min(l, listData.get(i).low);
        }
        if (h <= l) {
            total[3] = data[3][operateType - 1];
        } else {
            total[3] = (listData.get(operateType).close - l) / (h - l) * 100;
        }
        total[0] = (data[0][operateType - 1] * (kdj[1] - 1) / kdj[1]) + (total[3] / kdj[1]);
        total[1] = (total[0] / kdj[2]) + (data[1][operateType - 1] * (kdj[2] - 1) / kdj[2]);
        total[2] = 3 * total[0] - 2 * total[1];


        ICandleDataSet mMAIndexSet = mCombinedChartMaster.getCandleData().getDataSets().get(0);
        List<String> strs = mMAIndexSet.getValueFormatterStrs();
        // 更新最后一个买卖标记
        if (null != strs && strs.size() > 0) {
            String[] status = new String[]{" ", "买", "卖", "金叉", "死叉", "超买", "超卖",};
            String str = " ";
            // The cross is judged by the previous bar's K and D against the new ones; the level of
            // the new K then picks the label.
            if (data[0][operateType - 1] <= data[1][operateType - 1] && total[1] < total[0]) { // kdj的上穿
                if (total[0] < 20) {
                    str = status[2];
                } else {
                    str = status[1];
                }
            } else if (data[0][operateType - 1] >= data[1][operateType - 1] && total[1] > total[0]) {
                if (total[0] > 80) {
                    str = status[1];
                } else {
                    str = status[2];
                }
            }
            String lastStr = strs.get(strs.size() - 1);
            if (!TextUtils.isEmpty(str.trim()) != !TextUtils.isEmpty(lastStr.trim()) || !TextUtils.equals(str, lastStr)) {
                strs.remove((strs.size() - 1));
                strs.add(str);
            }
        }

        // The raw value is stored in row 3 before total[3] is reused below.
        for (int i = 0; i < 4; i++) {
            data[i][operateType] = total[i];
        }

        total[3] = 80f;
        total[4] = 20f;
        // Only the candles (and the close line in line style) are refreshed, carrying the updated
        // label list.
        return transformMasterData(mCombinedChartMaster, listData);
    }

    /**
     * KDJ波段参考线，K上穿D标买（K<20时标卖），K下穿D标卖（K>80时标买），并附加80和20两条参考线
     */
    public boolean transformKdjBsD(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        // Parameter set 39; the same maths and labels as transformKdjBsM, but the values are drawn
        // on the chart passed in.
        int[] kdj = ChartSettings.getParamValues(context, 39);
        int len = listData.size();
        if (len < Math.max(Math.max(kdj[0], kdj[1]), kdj[2])) {
            return false;
        }

        int operateType = len - 1;
        float[] total = new float[5];
        int startIndex = len - kdj[0];
        float h = listData.get(startIndex).high;
        float l = listData.get(startIndex).low;
        for (int i = startIndex + 1; i < len; i++) {
            h = Math.max(h, listData.get(i).high);
            l = Math.min(l, listData.get(i).low);
        }
        if (h <= l) {
            total[3] = data[3][operateType - 1];
        } else {
            total[3] = (listData.get(operateType).close - l) / (h - l) * 100;
        }
        total[0] = (data[0][operateType - 1] * (kdj[1] - 1) / kdj[1]) + (total[3] / kdj[1]);
        total[1] = (total[0] / kdj[2]) + (data[1][operateType - 1] * (kdj[2] - 1) / kdj[2]);
        total[2] = 3 * total[0] - 2 * total[1];


        ICandleDataSet mMAIndexSet = mCombinedChartMaster.getCandleData().getDataSets().get(0);
        List<String> strs = mMAIndexSet.getValueFormatterStrs();
        // 更新最后一个买卖标记
        if (null != strs && strs.size() > 0) {
            String[] status = new String[]{" ", "买", "卖", "金叉", "死叉", "超买", "超卖",};
            String str = " ";
            if (data[0][operateType - 1] <= data[1][operateType - 1] && total[1] < total[0]) { // kdj的上穿
                if (total[0] < 20) {
                    str = status[2];
                } else {
                    str = status[1];
                }
            } else if (data[0][operateType - 1] >= data[1][operateType - 1] && total[1] > total[0]) {
                if (total[0] > 80) {
                    str = status[1];
                } else {
                    str = status[2];
                }
            }
            String lastStr = strs.get(strs.size() - 1);
            if (!TextUtils.isEmpty(str.trim()) != !TextUtils.isEmpty(lastStr.trim()) || !TextUtils.equals(str, lastStr)) {
                strs.remove((strs.size() - 1));
                strs.add(str);
            }
        }

        for (int i = 0; i < 4; i++) {
            data[i][operateType] = total[i];
        }

        // data row 3 already holds the raw value, so slots 3 and 4 can be reused for the 80 and 20
        // guide lines, giving K, D, J, 80 and 20 as five line values.
        total[3] = 80f;
        total[4] = 20f;
        return TransChartUpdate.modifyLine(mCombinedChartMaster, total);
    }

    public boolean transformCci(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        // One CCI period from parameter set 13; at least that many bars are needed.
        int number = 1;
        int[] cci = new int[number];
        for (int i = 0; i < number; i++) {
            cci[i] = ChartSettings.getParamValue(context, 13, i);
        }
        int len = listData.size();
        if (len < cci[0]) {
            return false;
        }

        len--;

        float[] total = new float[1];
        // TP is the newest bar's typical price (high + low + close) / 3. MATP is the mean typical
        // price over the last cci[0] bars and MD is the mean absolute deviation from it.
        float TP = (listData.get(len).high + listData.get(len).low + listData.get(len).close) / 3;
        float[] MA = new float[cci[0]];
        float MD = 0;

        int startIndex = len - (cci[0] - 1);
        float MATP = 0;
        for (int i = startIndex; i < len + 1; i++) {
            int index = i - startIndex;
            MA[index] = (listData.get(i).high + listData.get(i).low + listData.get(i).close) / 3;
            MATP += MA[index];
        }
        MATP = MATP / (cci[0]);
        for (int i = startIndex; i < len + 1; i++) {
            MD += Math.abs(MA[i - startIndex] - MATP);
        }
        MD = MD / cci[0];
        // Example: typical prices 9, 10 and 11 give a mean of 10 and MD 2/3, so a newest value of
        // 11 gives (11 − 10) / (2/3) / 0.015 = 100. Equal typical prices give MD 0 and a division
        // by zero.
        total[0] = (TP - MATP) / MD / 0.015f;

        data[0][len] = total[0];
        return TransChartUpdate.modifyLine(mCombinedChartMaster, total);
    }

    public boolean transformPsy(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        int number = 1;
        int[] psy = new int[number];
        for (int i = 0; i < number; i++) {
            psy[i] = ChartSettings.getParamValue(context, 14, i);
        }
        int len = listData.size();
        // Each bar is compared with the one before, so there must be more bars than the period.
        if (len <= psy[0]) {
            return false;
        }

        len--;

        float[] total = new float[1];
        float HDCount = 0;
        float HD = 0;
        int startIndex = len - psy[0] + 1;

        // HDCount is the number of bars in the last psy[0] whose close is above the previous
        // close. For example, 7 rises in 12 bars gives 58.33.
        for (int i = startIndex; i < len + 1; i++) {
            HD = listData.get(i).close > listData.get(i - 1).close ? 1 : 0;
            HDCount += HD;
        }

        total[0] = (HDCount / psy[0]) * 100;

        data[0][len] = total[0];
        return TransChartUpdate.modifyLine(mCombinedChartMaster, total);
    }

    public boolean transformWr(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        int number = 2;
        int[] wr = new int[number];
        for (int i = 0; i < number; i++) {
            wr[i] = ChartSettings.getParamValue(context, 15, i);
        }
        int len = listData.size();
        if (len < Math.max(wr[0], wr[1])) {
            return false;
        }

        len--;
        float[] total = new float[2];
        for (int k = 0; k < 2; k++) {
            float max = listData.get(len).high;
            float min = listData.get(len).low;
            float close = listData.get(len).close;
            // The window is the last bar plus indices last − n + 1 to last − 1, which is n
            // bars. For example, n 14 at index 99 covers 86 to 99.
            int starNumber = len - wr[k] + 1;
            for (int i = starNumber; i < len; i++) {
                float h = listData.get(i).high;
                float l = listData.get(i).low;
                if (max < h) {
                    max = h;
                }
                if (min > l) {
                    min = l;
                }
            }
            // Williams %R, with 0 at the window's high and 100 at its low. For example, high 12,
            // low 8 and close 11 give 25. A window with no range divides by zero.
            total[k] = ((max - close) * 100.0f) / (max - min);
        }
        for (int i = 0; i < 2; i++) {
            data[i][len] = total[i];
        }
        return TransChartUpdate.modifyLine(mCombinedChartMaster, total);
    }

    /**
     * WR波段参考线，附加80和20两条参考线
     */
    public boolean transformWrBS(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        // Same %R maths with parameter set 40. The array pushed is {wr1, wr2, 80, 20} followed by
        // slot 4, which is never assigned and stays 0.
        int[] wr = ChartSettings.getParamValues(context, 40);
        int len = listData.size();
        if (len < Math.max(wr[0], wr[1])) {
            return false;
        }

        len--;
        float[] total = new float[5];
        for (int k = 0; k < 2; k++) {
            float max = listData.get(len).high;
            float min = listData.get(len).low;
            float close = listData.get(len).close;
            int starNumber = len - wr[k] + 1;
            for (int i = starNumber; i < len; i++) {
                float h = listData.get(i).high;
                float l = listData.get(i).low;
                if (max < h) {
                    max = h;
                }
                if (min > l) {
                    min = l;
                }
            }
            total[k] = ((max - close) * 100.0f) / (max - min);
        }
        for (int i = 0; i < 2; i++) {
            data[i][len] = total[i];
        }
        float[] temp = new float[]{80, 20};
        System.arraycopy(temp, 0, total, 2, temp.length);
        return TransChartUpdate.modifyLine(mCombinedChartMaster, total);
    }

    public boolean transformDmi(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        // Two DMI periods from parameter set 16: the directional sum length and the ADX averaging
        // length.
        int[] dmi = new int[2];
        for (int i = 0; i < 2; i++) {
            dmi[i] = ChartSettings.getParamValue(context, 16, i);
        }
        int len = listData.size() - 2;
        // Rows 0 to 2 must already hold at least 2 · dmi[1] earlier bars; the check counts size −
        // 2 against max(dmi[0], 2 · dmi[1]).
        if (len < Math.max(dmi[0], dmi[1] * 2)) {
            return false;
        }

        int operateType = listData.size() - 1;
        float[] total = new float[4];
        int start_i = operateType - dmi[0] + 1;
        float totalValue_DMA = 0;
        float totalValue_DMP = 0;
        float totalValue_DMM = 0;
        float TR = 0, DMP = 0, DMM = 0;
        for (int i = start_i; i < operateType + 1; i++) {
            // True range is the largest of high − low, |high − previous close| and |low − previous
            // close|.
            TR = Math.abs(listData.get(i).high - listData.get(i).low);
            float v1 = listData.get(i).high;
            float v2 = listData.get(i - 1).close;
            float v3 = listData.get(i).low;
            float TR1 = Math.abs(v1 - v2);
            float TR2 = Math.abs(v3 - v2);
            TR = Math.max(TR, TR1);
            TR = Math.max(TR, TR2);
            DMP = listData.get(i).high - listData.get(i - 1).high;
            DMM = listData.get(i - 1).low - listData.get(i).low;
            DMP = DMP < 0 ? 0 : DMP;
            DMM = DMM < 0 ? 0 : DMM;
            if (DMP == DMM) {
                DMP = 0;
                DMM = 0;
            } else {
                // Keeps only the larger directional move. When DMP was below DMM it is zeroed
                // first, and DMM is then kept because 0 < DMM still holds; when DMP was the larger
                // one, DMM becomes 0.
                DMP = (DMP < DMM) ? 0 : DMP;
                DMM = (DMP < DMM) ? DMM : 0;
            }
            totalValue_DMA += TR;
            totalValue_DMP += DMP;
            totalValue_DMM += DMM;
        }

        // +DI and −DI are the sums of each move over the true-range sum, times 100. With a TR sum
        // of 20, DM+ 6 and DM− 2 they are 30 and 10, and DX = 20 / 40 · 100 = 50.
        total[0] = (totalValue_DMP / totalValue_DMA) * 100;// +DI和-DI
        total[1] = (totalValue_DMM / totalValue_DMA) * 100;

        float DX = Math.abs(total[0] - total[1]) / (total[0] + total[1]) * 100;// DX

        // ADX averages this bar's DX with the DX rebuilt from stored +DI and −DI of the previous
        // dmi[1] − 1 bars.
        for (int i = operateType - dmi[1] + 1; i < operateType; i++) {
            DX += Math.abs(data[0][i] - data[1][i]) / (data[0][i] + data[1][i]) * 100;

        }
        total[2] = DX / (dmi[1]);// ADX

        // ADXR is the mean of the new ADX and the ADX stored dmi[1] bars earlier.
        total[3] = (total[2] + data[2][operateType - dmi[1]]) / 2; // ADXR
        for (int i = 0; i < 4; i++) {
            data[i][operateType] = total[i];
        }
        return TransChartUpdate.modifyLine(mCombinedChartMaster, total);
    }

    public boolean transformRoc(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        int[] roc = new int[2];
        int operateType = listData.size() - 1;
        for (int i = 0; i < 2; i++) {
            roc[i] = ChartSettings.getParamValue(context, 17, i);
        }
        int len = listData.size();
        // Each of the last roc[1] bars compares with the bar roc[0] before it, so at least roc[0]
        // + roc[1] bars are needed.
        if (len < roc[0] + roc[1]) {
            return false;
        }
        float[] total = new float[2];
        float AverageAllROC = 0;

        for (int i = len - roc[1]; i < len; i++) {
            // After the loop total[0] holds the newest bar's rate of change (for example 11
            // against 10 gives 10) and total[1] its mean over roc[1] bars.
            total[0] = ((listData.get(i).close - listData.get(i - roc[0]).close) / listData.get(i - roc[0]).close) * 100;
            AverageAllROC += total[0];
        }
        total[1] = AverageAllROC / roc[1];
        for (int i = 0; i < 2; i++) {
            data[i][operateType] = total[i];
        }
        return TransChartUpdate.modifyLine(mCombinedChartMaster, total);
    }

    public boolean transformTrix(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        int[] trix = ChartSettings.getParamValues(context, 18);

        for (int i = 0; i < 2; i++) {
            // The two periods from set 18 are read again one by one; index 0 is the EMA period and
            // index 1 the averaging period.
            trix[i] = ChartSettings.getParamValue(context, 18, i);
        }
        int len = listData.size();
        if (len < trix[1]) {
            return false;
        }
        // It also returns false when data is null or has fewer rows than trix[1].
        if (data == null || data.length < trix[1]) {
            return false;
        }
        len--;
        float[] total = new float[5];
        // Rows 2, 3 and 4 form a triple EMA: the close is smoothed, then that result, then that
        // one again, each with period trix[0].
        total[2] = listData.get(len).close * 2 / (trix[0] + 1) + data[2][len - 1] * (trix[0] - 1) / (trix[0] + 1);

        total[3] = total[2] * 2 / (trix[0] + 1) + data[3][len - 1] * (trix[0] - 1) / (trix[0] + 1);

        total[4] = total[3] * 2 / (trix[0] + 1) + data[4][len - 1] * (trix[0] - 1) / (trix[0] + 1);
        // TRIX is the percent change of the third EMA from the prior index; for example, 10.00 to
        // 10.02 gives 0.2. Until the index passes trix[0] − 1 it stays 0.
        if (len > trix[0] - 1) {
            total[0] = (total[4] - data[4][len - 1]) / data[4][len - 1] * 100;
        }

        // The signal line in row 1 is the mean of the new TRIX and the previous trix[1] − 1 stored
        // TRIX values.
        float sumValue = total[0];
        int start_i = len - trix[1] + 1;
        for (int j = start_i; j < len; j++) {
            sumValue += data[0][j];
        }

        total[1] = sumValue / trix[1];

        for (int i = 0; i < 5; i++) {
            data[i][len] = total[i];
        }

        float[] lineDatas = new float[]{
                total[0],
                total[1],
        };
        return TransChartUpdate.modifyLine(mCombinedChartMaster, lineDatas);
    }

    public boolean transformFxbs(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        // Parameter set 19: the EMA period of the close, the EMA period of the regression value,
        // and the regression window length.
        int[] sizes = ChartSettings.getParamValues(context, 19);
        int len = listData.size();
        if (len <= sizes[2]) {
            return false;
        }

        float[] total = new float[4];
        int operateType = len - 1;

        total[0] = (listData.get(operateType).close * 2 + data[0][operateType - 1] * (sizes[0] - 1)) / (sizes[0] + 1);

        float Y = 0;
        float X = 0;
        int start_x = len - sizes[2];

        for (int j = start_x; j <= operateType; j++) {
            Y += listData.get(j).close;
        }
        // Linear regression over the last sizes[2] closes. LRMA_X is the window centre; (sizes[2]
        // − 1) / 2 is integer division, so a 10-bar window centres 4 bars back. The slope times
        // (sizes[2] − 1), added to the close, is the projected value.
        float avg = Y / sizes[2];
        float LRMA_X = operateType - (sizes[2] - 1) / 2;
        float LRMA_a = 0, LRMA_b = 0;
        for (int j = start_x; j <= operateType; j++) {
            X = j - LRMA_X;
            LRMA_a += (listData.get(j).close - avg) * X;
            LRMA_b += X * X;
        }
        float LRMA = (LRMA_a / LRMA_b) * (sizes[2] - 1) + listData.get(operateType).close;
        total[1] = (LRMA * 2 + (sizes[1] - 1) * data[1][operateType - 1]) / (sizes[1] + 1);

        // Row 3 stores the up colour when the newest bar closed at or above its open and the down
        // colour otherwise, as a colour int held in a float.
        int RED = Color.parseColor(ChartSettings.getUpColor(context));     //正值颜色
        int GREEN = Color.parseColor(ChartSettings.getDownColor(context));
        if ((listData.get(operateType).close - listData.get(operateType).open) >= 0) {
            total[3] = RED;
        } else {
            total[3] = GREEN;
        }
        // Signal 1 when row 1 was above row 0 and now is at or below it, signal 2 for the opposite
        // move; with no cross both the signal and the colour are set to 0.
        if (data[1][operateType - 1] > data[0][operateType - 1] && total[1] <= total[0]) {
            total[2] = 1;//买入多
        } else if (data[1][operateType - 1] < data[0][operateType - 1] && total[1] >= total[0]) {
            total[2] = 2; //买入空
        } else {
            total[2] = 0;
            total[3] = 0;
        }
        for (int i = 0; i < 4; i++) {
            data[i][operateType] = total[i];
        }

        float[] lineDatas = new float[]{
                total[0],
                total[1],
        };

        // 同时更新蜡烛图
        TransChartUpdate.modifyCandle(mCombinedChartMaster, listData);
        return TransChartUpdate.modifyLine(mCombinedChartMaster, lineDatas);
    }

    public boolean transformMtm(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        // Parameter set 20: momentum distance and averaging length. At least their sum in bars is
        // needed.
        int[] mtm = ChartSettings.getParamValues(context, 20);

        int operateType = listData.size() - 1;
        for (int i = 0; i < 2; i++) {
            mtm[i] = ChartSettings.getParamValue(context, 20, i);
        }
        int len = listData.size();
        if (len < mtm[0] + mtm[1]) {
            return false;
        }
        float[] total = new float[2];
        float MTM = 0;
        // Momentum is the close minus the close mtm[0] bars before. total[0] ends as the newest
        // bar's momentum and total[1] as its mean over mtm[1] bars.
        for (int i = len - mtm[1]; i < len; i++) {
            total[0] = listData.get(i).close - listData.get(i - mtm[0]).close;
            MTM += total[0];
        }
        total[1] = MTM / mtm[1];
        for (int i = 0; i < 2; i++) {
            data[i][operateType] = total[i];
        }
        return TransChartUpdate.modifyLine(mCombinedChartMaster, total);
    }

    public boolean transformFxbs2(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        int[] fxbs = ChartSettings.getParamValues(context, 21);
        // All four periods of parameter set 21 must be shorter than the bar count.
        int max = Math.max(Math.max(Math.max(fxbs[0], fxbs[1]), fxbs[2]), fxbs[3]);
        int len = listData.size();

        if (len <= max) {
            return false;
        }
        int operateType = len - 1;
        int len2 = operateType - 1;
        float[] total = new float[3];

        // MID weighs the close twice: (2·close + high + low) / 4. LLV and HHV span the newest bar
        // plus the fxbs[0] − 1 bars before it.
        float MID = (listData.get(operateType).close * 2 + listData.get(operateType).high + listData.get(operateType).low) / 4;
        float LLV = listData.get(operateType).low;
        float HHV = listData.get(operateType).high;
        int start_j = len - fxbs[0];
        for (int j = start_j; j < operateType; j++) {
            LLV = Math.min(LLV, listData.get(j).low);
            HHV = Math.max(HHV, listData.get(j).high);
        }
        // Row 1 is an EMA-style smoothing of MID's position in the range, scaled by 2·100. Row 2
        // smooths a 0.667/0.333 blend of the previous and new row 1, and row 0 smooths row 2. Each
        // uses (2·x + (n − 1)·previous) / (n + 1).
        total[1] = ((2 * (MID - LLV) / (HHV - LLV) * 100) + (fxbs[1] - 1) * data[1][len2]) / (fxbs[1] + 1);
        total[2] = (float) ((data[1][len2] * 0.667 + total[1] * 0.333) * 2 + (fxbs[2] - 1) * data[2][len2]) / (fxbs[2] + 1);
        total[0] = ((2 * total[2]) + (fxbs[3] - 1) * data[0][len2]) / (fxbs[3] + 1);

        for (int i = 0; i < 3; i++) {
            data[i][operateType] = total[i];
        }

        CandleEntry candata = null;

        // The candle is built from rows 1 and 2: the shadow high is the larger value, the shadow
        // low the smaller, the open always row 2 and the close always row 1.
        if (total[2] > total[1]) {

            candata = new CandleEntry(operateType, total[2], total[1], total[2], total[1]);

        } else {
            candata = new CandleEntry(operateType, total[1], total[2], total[2], total[1]);

        }

        float[] lineDatas = new float[]{
                total[0],
        };

        // The candle result is ignored; the returned value is the line update's result.
        TransChartUpdate.modifyCandle(mCombinedChartMaster, candata);
        return TransChartUpdate.modifyLine(mCombinedChartMaster, lineDatas);
    }

    public boolean transformDma(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        // Parameter set 22: two MA periods and an averaging length.
        int[] dma = ChartSettings.getParamValues(context, 22);
        int len = listData.size();
        if (len < Math.max(dma[0], dma[1]) + dma[2]) {
            return false;
        }
        int operateType = len - 1;
        float[] total = new float[2];
        float AMA = 0;
        int start_j = len - dma[2];
        for (int j = start_j; j < len; j++) {
            // Each of the last dma[2] bars contributes the difference of the two
            // UtilCalculate.getSum values at that index. total[0] ends as the newest difference
            // and total[1] as the mean.
            total[0] = UtilCalculate.getSum(listData, dma[0], j) - UtilCalculate.getSum(listData, dma[1], j);
            AMA += total[0];
        }
        total[1] = AMA / dma[2];

        for (int j = 0; j < 2; j++) {
            data[j][operateType] = total[j];
        }

        return TransChartUpdate.modifyLine(mCombinedChartMaster, total);
    }

    public boolean transformKd(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        int number = 3;
        int[] kd = new int[number];
        for (int i = 0; i < number; i++) {
            // Same K, D, J and raw-value steps as KDJ, with periods from set 23 and the window
            // ending at the newest bar.
            kd[i] = ChartSettings.getParamValue(context, 23, i);
        }
        int len = listData.size();
        if (len < Math.max(Math.max(kd[0], kd[1]), kd[2])) {
            return false;
        }
        float[] total = new float[4];
        int operateType = len - 1;
        int len2 = operateType - 1;
        int startIndex = len - kd[0];

        float h = listData.get(startIndex).high;
        float l = listData.get(startIndex).low;

        for (int i = startIndex + 1; i < len; i++) {
            h = Math.max(h, listData.get(i).high);
            l = Math.min(l, listData.get(i).low);
        }
        if (h <= l) {
            total[3] = data[3][len2];
        } else {
            total[3] = (listData.get(operateType).close - l) / (h - l) * 100;
        }
        total[0] = (data[0][len2] * (kd[1] - 1) / kd[1]) + (total[3] / kd[1]);
        total[1] = (total[0] / kd[2]) + (data[1][len2] * (kd[2] - 1) / kd[2]);
        total[2] = 3 * total[0] - 2 * total[1];
        for (int i = 0; i < 4; i++) {
            data[i][operateType] = total[i];
        }
        return TransChartUpdate.modifyLine(mCombinedChartMaster, total);
    }

    public boolean transformArbr(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        int number = 1;
        int[] arbr = new int[number];
        for (int i = 0; i < number; i++) {
            arbr[i] = ChartSettings.getParamValue(context, 24, i);
        }
        int len = listData.size();
        // BR uses the close of the bar before each window bar, so there must be more bars than the
        // period.
        if (len <= arbr[0]) {
            return false;
        }
        float[] total = new float[2];
        int operateType = len - 1;
        float AR_H = 0;
        float AR_L = 0;
        float BR_H = 0;
        float BR_L = 0;
        int start_i = len - arbr[0];
        for (int i = start_i; i < len; i++) {
            AR_H += listData.get(i).high - listData.get(i).open;
            AR_L += listData.get(i).open - listData.get(i).low;
            BR_H += listData.get(i).high - listData.get(i - 1).close;
            BR_L += listData.get(i - 1).close - listData.get(i).low;
        }
        // AR = Σ(high − open) / Σ(open − low) · 100 and BR = Σ(high − previous close) / Σ(previous
        // close − low) · 100. For example, sums of 6 and 4 give an AR of 150.
        total[0] = AR_H / AR_L * 100;
        total[1] = BR_H / BR_L * 100;
        for (int i = 0; i < 2; i++) {
            data[i][operateType] = total[i];
        }
        return TransChartUpdate.modifyLine(mCombinedChartMaster, total);
    }

    public boolean transformAdtm(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        int[] adtm = new int[2];
        for (int i = 0; i < 2; i++) {
            adtm[i] = ChartSettings.getParamValue(context, 25, i);
        }
        int len = listData.size();
        if (len < adtm[0]) {
            return false;
        }
        float[] total = new float[6];
        int date = len - 1;
        int date2 = len - 2;
        float DTM = 0;// DTM
        float DMB = 0;// DBM
        float DTBTM = 0;
        float DTATM = 0;

        float OPEN = listData.get(date).open;
        float PREOPEN = listData.get(date2).open;
        // A higher open gives DTM = max(high − open, open − previous open); a lower open gives DBM
        // = max(open − low, previous open − open); an equal open gives 0 for both.
        if (OPEN > PREOPEN) {
            DTM = Math.max(listData.get(date).high - OPEN, OPEN - PREOPEN);
            DMB = 0;
        } else if (OPEN < PREOPEN) {
            DTM = 0;
            DMB = Math.max(OPEN - listData.get(date).low, PREOPEN - OPEN);
        } else {
            DTM = 0;
            DMB = 0;
        }
        // Rows 2 and 3 are rolling sums over adtm[0] bars. Past the start, the previous sum loses
        // the DTM or DBM of the bar leaving the window (rows 4 and 5 at date − adtm[0]) and gains
        // the new one.
        if (date <= adtm[0]) {
            DTBTM = DTM;
            DTATM = DMB;
        } else {
            DTBTM = data[2][date2] - data[4][date - adtm[0]] + DTM;
            DTATM = data[3][date2] - data[5][date - adtm[0]] + DMB;
        }
        // ADTM divides the difference by the larger sum, keeping it between −1 and 1; equal sums,
        // both zero included, give 0.
        if (DTBTM > DTATM) {
            total[0] = (DTBTM - DTATM) / DTBTM;
        } else if (DTBTM < DTATM) {
            total[0] = (DTBTM - DTATM) / DTATM;
        } else {
            total[0] = 0;
        }
        if (date >= adtm[0] + adtm[1]) {
            // When row 1 at this index holds an average of adtm[1] values that included row 0's
            // old value there, this swaps the old value for the new one. For example, n 5, average
            // 2.0, old 1.0 and new 1.5 give 2.1. Before enough bars, total[1] stays 0.
            total[1] = (data[1][date] * adtm[1] - data[0][date] + total[0]) / adtm[1];
        }
        total[2] = DTBTM;
        total[3] = DTATM;
        total[4] = DTM;
        total[5] = DMB;

        for (int i = 0; i < 6; i++) {
            data[i][date] = total[i];
        }
        // Only ADTM and its average are drawn; the sums and raw moves are kept in rows 2 to 5 for
        // the next update.
        float[] lineDatas = new float[2];
        for (int k = 0; k < 2; k++) {
            lineDatas[k] = total[k];
        }
        return TransChartUpdate.modifyLine(mCombinedChartMaster, lineDatas);
    }

    public boolean transformAsi(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        int[] asi = ChartSettings.getParamValues(context, 26);
        int len = listData.size();
        if (len < asi[0]) {
            return false;
        }

        float[] total = new float[3];
        int date = len - 1;
        int date2 = len - 2;

        float AA = Math.abs(listData.get(date).high - listData.get(date2).close);
        float BB = Math.abs(listData.get(date).low - listData.get(date2).close);
        float CC = Math.abs(listData.get(date).high - listData.get(date2).low);
        float DD = Math.abs(listData.get(date2).close - listData.get(date2).open);
        float MAXAB = Math.max(AA, BB);
        float MAXABC = Math.max(MAXAB, CC);
        // R depends on which of AA, BB and CC is largest; X weighs the close change, half the
        // newest bar's body and the previous bar's body.
        float R = MAXABC == AA ? (AA + 0.5f * BB + 0.25f * DD) : (MAXABC == BB ? (BB + 0.5f * AA + 0.25f * DD) : (CC + 0.25f * DD));
        float X = (listData.get(date).close - listData.get(date2).close) + 0.5f * (listData.get(date).close - listData.get(date).open) + (listData.get(date2).close - listData.get(date2).open);
        float SI = 50 * X / R * MAXAB / 3;
        // ASI is a rolling sum over asi[0] bars: the previous ASI, minus the SI stored at date −
        // asi[0], plus the new SI.
        total[0] = data[0][date2] - data[2][date - asi[0]] + SI;// ASI

        if (len >= asi[1]) {
            // Same in-place average swap as in ADTM: the average at this index drops row 0's old
            // value there and takes the new ASI.
            total[1] = (data[1][date] * asi[1] - data[0][date] + total[0]) / asi[1]; // ASI的均线
        }
        total[2] = SI;

        for (int i = 0; i < 3; i++) {
            data[i][date] = total[i];
        }
        float[] lineDatas = new float[2];
        System.arraycopy(total, 0, lineDatas, 0, 2);
        return TransChartUpdate.modifyLine(mCombinedChartMaster, lineDatas);
    }

    public boolean transformDdi(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        int[] ddi = ChartSettings.getParamValues(context, 27);

        int len = listData.size();
        if (len <= ddi[0]) {
            return false;
        }
        float[] total = new float[5];
        int date = len - 1;
        int date2 = len - 1 - 1;
        // date3 is the bar leaving the ddi[0]-bar sums and date4 the bar before it, which its move
        // is measured against.
        int date3 = date - ddi[0];
        int date4 = date3 - 1;
        float DMZ = 0;
        float DMF = 0;
        int MAX_SIZE = ddi[0] + ddi[1];
        int MI_SIZE = ddi[3] + MAX_SIZE;
        float HIGH = listData.get(date).high;
        float LOW = listData.get(date).low;
        float HIGH2 = listData.get(date2).high;
        float LOW2 = listData.get(date2).low;

        float ABSHIGH = Math.abs(HIGH - HIGH2);
        float ABSLOW = Math.abs(LOW - LOW2);
        // The larger of the high and low moves counts as an up move when high + low rose, a down
        // move when it fell, and neither when it is unchanged.
        DMZ = Math.max(ABSHIGH, ABSLOW);
        float mi1 = HIGH + LOW;
        float mi2 = HIGH2 + LOW2;
        if (mi1 == mi2) {
            DMZ = 0;
            DMF = 0;
        } else if (mi1 < mi2) {
            DMF = DMZ;
            DMZ = 0;
        }
        // 移出统计周期的那根K线的DMZ、DMF
        ABSHIGH = Math.abs(listData.get(date3).high - listData.get(date4).high);
        ABSLOW = Math.abs(listData.get(date3).low - listData.get(date4).low);
        float SUMDMZ = 0;
        float SUMDMF = Math.max(ABSHIGH, ABSLOW);
        float mim1 = listData.get(date3).high + listData.get(date3).low;
        float mim2 = listData.get(date4).high + listData.get(date4).low;
        if (mim1 != mim2) {
            if (!(mim1 < mim2)) {
                SUMDMZ = SUMDMF;
                SUMDMF = 0;
            }
        } else {
            SUMDMF = 0;
        }
        // Rows 3 and 4 are rolling sums: the previous sum minus the leaving bar's move plus the
        // new one. DDI is (up − down) / (up + down).
        total[3] = data[3][date2] - SUMDMZ + DMZ; // SUMDMZ
        total[4] = data[4][date2] - SUMDMF + DMF;// SUMDMF
        total[0] = (total[3] / (total[3] + total[4])) - (total[4] / (total[3] + total[4])); // ddi
        if (date > MAX_SIZE) {
            // The average weighs the new DDI by ddi[2] / ddi[1] and the previous average by
            // |ddi[1] − ddi[2]| / ddi[1]; with 10 and 1 that is 0.1 and 0.9. Before enough bars
            // the stored values are kept.
            total[1] = (ddi[2] * total[0] + Math.abs(ddi[1] - ddi[2]) * data[1][date2]) / ddi[1]; // DDI  MA
            if (date > MI_SIZE) {
                total[2] = (data[2][date] * ddi[3] - data[1][date] + total[1]) / ddi[3];// DDI MIDDLE
            } else {
                total[2] = data[2][date];
            }
        } else {
            total[1] = data[1][date];
        }

        for (int i = 0; i < 5; i++) {
            data[i][date] = total[i];
        }

        float[] barDatas = new float[]{
                total[0],
        };

        float[] lineDatas = new float[]{
                total[1],
                total[2],
        };
        boolean result1 = TransChartUpdate.modifyBar(mCombinedChartMaster, date, barDatas[0]);
        boolean result2 = TransChartUpdate.modifyLine(mCombinedChartMaster, lineDatas);
        return result1 && result2;
    }

    public boolean transformSar(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        // The length check uses parameter set 0. Rows hold the SAR, the acceleration factor, the
        // direction (1 rising, −1 falling) and the bar count in the current direction, all started
        // from the previous bar's column.
        int[] sar = ChartSettings.getParamValues(context, 0);
        int len = listData.size();
        if (len <= sar[0]) {
            return false;
        }
        int date = len - 1;
        int date2 = len - 1 - 1;
        float[] total = new float[4];
        total[0] = data[0][date2];
        total[1] = data[1][date2];
        total[2] = data[2][date2];
        total[3] = (int) data[3][date2];
        float high = listData.get(date).high;
        float low = listData.get(date).low;
        float high2 = listData.get(date2).high;
        float low2 = listData.get(date2).low;

        // The factor is reset to 0 on a trend's first bar and clamped to 0.18 before adding 0.02,
        // so it never goes past 0.20. Example: SAR 9.5, factor 0.04, previous high 10.5 give
        // factor 0.06 and SAR 9.56, which is kept if it is above 9.5 and at or below the newest
        // low.
        if (total[2] == 1) {                //多头
            if (total[3] == 0) {
                total[1] = 0;                //首天
            } else if (total[1] > 0.18f) {
                total[1] = 0.18f;            //加速因子上限取0.18
            }
            total[1] = total[1] + 0.02f;    //加速因子每次增加0.02
            float total0 = total[0] + (total[1] * (high2 - total[0]));//SAR=前一日SAR+加速因子×(前一日最高价-前一日SAR)
            if ((total0 > total[0]) && (total0 <= low)) {
                total[0] = total0;
                total[3] = total[3] + 1;    //累计天数
            } else {                        //反转为空头，取区间最高价作为SAR
                // On a reversal the SAR restarts at the span's high from functionLib, the factor
                // and count reset, and the direction turns to falling.
                total[0] = functionLib.getPriceHigh(listData, date - (int) total[3] - 1, date);
                total[1] = 0;
                total[2] = -1;                //-1为空方  1为多方
                total[3] = 0;
            }

        } else {                            //空头
            if (total[3] == 0) {
                total[1] = 0;
            } else if (total[1] > 0.18f) {
                total[1] = 0.18f;
            }
            total[1] = total[1] + 0.02f;
            float total0 = total[0] + (total[1] * (low2 - total[0]));//SAR=前一日SAR+加速因子×(前一日最低价-前一日SAR)
            // For a falling trend the new SAR must be lower than before and at or above the newest
            // high, or the trend reverses.
            if ((total0 < total[0]) && (total0 >= high)) {
                total[0] = total0;
                total[3] = total[3] + 1;
            } else {                        //反转为多头，取区间最低价作为SAR
                total[0] = functionLib.getPriceLow(listData, date - (int) total[3] - 1, date);
                total[1] = 0;
                total[2] = 1;    //1为多方
                total[3] = 0;
            }
        }
        for (int i = 0; i < 4; i++) {
            data[i][date] = total[i];
        }

        // All four SAR values go to the scatter update with no line data, so the scatter data set
        // receives the array as it stands.
        return transformMasterData(mCombinedChartMaster, listData, null, total);
    }

    public boolean transformLong(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        int[] sizes = ChartSettings.getParamValues(context, 28);
        int len = listData.size();
        if (len <= Math.max(sizes[0], sizes[1]) + sizes[2]) {
            return false;
        }

        float[] total = new float[5];
        int operateType = len - 1;
        int len2 = operateType - 1;
        float VOLUMEPRICE;//动量
        // The momentum is the close change times the summed volume of the two bars (each at least
        // 1) divided by 100 times the two-bar range; row 2 adds it up bar by bar.
        VOLUMEPRICE = (listData.get(operateType).close - listData.get(len2).close) * ((Math.max(1, listData.get(len2).vol) + Math.max(1, listData.get(operateType).vol)) / ((Math.max(listData.get(len2).high, listData.get(operateType).high) - Math.min(listData.get(len2).low, listData.get(operateType).low)) * 100));
        total[2] = data[2][len2] + VOLUMEPRICE;

        // Rows 3 and 4 smooth the running total as (x + (n − 1)·previous) / n with two periods;
        // row 0 is their difference and drawn as the bar.
        total[3] = (total[2] + (sizes[0] - 1) * data[3][len2]) / sizes[0];//P(X)
        total[4] = (total[2] + (sizes[1] - 1) * data[4][len2]) / sizes[1];//=EMA
        total[0] = total[3] - total[4];
        // A sliding average over sizes[2] bars: the previous average times n, minus the value that
        // leaves the window (row 0 at operateType − sizes[2]), plus the new value, all divided by
        // n.
        total[1] = (data[1][len2] * sizes[2] - data[0][operateType - sizes[2]] + total[0]) / sizes[2];

        for (int i = 0; i < 5; i++) {
            data[i][operateType] = total[i];
        }

        float[] lineDatas = {total[1],};

        float[] barDatas = new float[]{total[0],};

        boolean result1 = TransChartUpdate.modifyBar(mCombinedChartMaster, operateType, barDatas[0]);

        boolean result2 = TransChartUpdate.modifyLine(mCombinedChartMaster, lineDatas);
        return result1 && result2;
    }

    public boolean transformShort(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        int[] sizes = ChartSettings.getParamValues(context, 29);
        int len = listData.size();
        if (len <= Math.max(sizes[0], sizes[1]) + sizes[2]) {
            return false;
        }

        float[] total = new float[4];
        int operateType = len - 1;
        int start = operateType - sizes[0] + 1;
        float AVGVOL = 0;
        for (int i = start; i <= operateType; i++) {
            // Each bar's volume change ratio uses volumes of at least 1, so a zero volume never
            // divides by zero; total[2] ends as the mean ratio over sizes[0] bars.
            total[2] = (Math.max(1, listData.get(i).vol) - Math.max(1, listData.get(i - 1).vol)) / Math.max(1, listData.get(i - 1).vol);//=VR

            AVGVOL += total[2];
        }

        total[2] = AVGVOL / sizes[0];//=sumVR;
        int start2 = operateType - sizes[1] + 1;
        float MA = 0;
        for (int j = start2; j <= operateType; j++) {
            MA += listData.get(j).close;
        }
        total[3] = (float) (MA / sizes[1]);//=MA;
        // Row 3 is first the mean close over sizes[1] bars, then the percent distance of the close
        // from that mean; row 0 scales it by 1 + the mean volume ratio.
        total[3] = (float) (listData.get(operateType).close - total[3]) / total[3] * 100;//=BOBV
        total[0] = total[3] * (total[2] + 1);//=short

        // Same sliding-average step as in transformLong, over sizes[2] bars.
        total[1] = (data[1][operateType - 1] * sizes[2] - data[0][operateType - sizes[2]] + total[0]) / sizes[2];//=SIGS
        for (int i = 0; i < 4; i++) {
            data[i][operateType] = total[i];
        }

        float[] lineDatas = {
                total[1],
        };

        float[] barDatas = new float[]{
                total[0],
        };

        boolean result1 = TransChartUpdate.modifyBar(mCombinedChartMaster, operateType, barDatas[0]);

        boolean result2 = TransChartUpdate.modifyLine(mCombinedChartMaster, lineDatas);

        return result1 && result2;
    }

    public boolean transformSrsi(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        int[] sizes = ChartSettings.getParamValues(context, 30);
        int len = listData.size();
        if (len <= (sizes[0] + sizes[1] + sizes[2] + sizes[3])) {
            return false;
        }

        float[] total = new float[7];
        int operateType = len - 1;
        int len2 = operateType - 1;
        int number1 = sizes[0] - 1;
        int number2 = sizes[1] - 1;
        int number3 = sizes[2] - 1;
        int number4 = sizes[3] - 1;
        float PRICE = listData.get(operateType).close - listData.get(len2).close;
        float A = 0;
        float B = 0;
        float SUMX = 0;
        float LONG = 0;

        A = Math.max(PRICE, 0);  //MAX(CLOSE-LC,0)
        B = Math.abs(PRICE);
        // Rows 5 and 6 smooth the up move and absolute move with period sizes[0]; row 2 is their
        // ratio times 100.
        total[5] = (float) (A + data[5][len2] * number1) / sizes[0];//=SMS = SUMA
        total[6] = (float) (B + data[6][len2] * number1) / sizes[0];//=SMM = SUMB
        total[2] = total[5] / total[6] * 100;

        // 区间内RSI的最高、最低值
        float HMAX = total[2];
        float LMIN = total[2];
        for (int x = operateType - number2; x <= len2; x++) {
            if (data[2][x] > HMAX) {
                HMAX = data[2][x];
            }
            if (data[2][x] < LMIN) {
                LMIN = data[2][x];
            }

        }
        total[3] = HMAX;
        total[4] = LMIN;

        float SUMY = 0;
        float SUMZ = 0;
        // The new RSI, high and low are written first because the loop below reads them at the
        // newest index.
        data[2][operateType] = total[2];
        data[3][operateType] = total[3];
        data[4][operateType] = total[4];
        for (int i = operateType - number3; i <= operateType; i++) {//从最后一天开始回溯的连续数据
            SUMX = data[2][i] - data[4][i];//KK
            SUMY = data[3][i] - data[4][i];//SSK
            SUMZ += SUMX;//SMSK
            LONG += SUMY;//SM1K
        }
        // The stochastic of RSI over sizes[2] bars is Σ(RSI − low) / Σ(high − low) · 100; a zero
        // range sum gives 50.
        if (LONG == 0) {
            total[0] = 50;
        } else {
            total[0] = SUMZ / LONG * 100;
        }
        float SUMG = total[0];
        // The signal line in row 1 is the mean of the new value and the previous sizes[3] − 1
        // stored values.
        for (int i = operateType - number4; i < operateType; i++) {
            SUMG += data[0][i];
        }
        total[1] = SUMG / sizes[3];

        for (int i = 0; i < 7; i++) {
            data[i][operateType] = total[i];
        }

        float[] lineDatas = {
                total[0],
                total[1],
        };

        boolean result2 = TransChartUpdate.modifyLine(mCombinedChartMaster, lineDatas);

        return result2;
    }

    public boolean transformAdx(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        // Same DMI maths as transformDmi with parameter set 31; only +DI, −DI and ADX are drawn.
        int[] dmi = new int[2];
        for (int i = 0; i < 2; i++) {
            dmi[i] = ChartSettings.getParamValue(context, 31, i);
        }
        int len = listData.size() - 2;
        if (len < Math.max(dmi[0], dmi[1] * 2)) {
            return false;
        }

        int operateType = listData.size() - 1;
        float[] total = new float[4];
        int start_i = operateType - dmi[0] + 1;
        float totalValue_DMA = 0;
        float totalValue_DMP = 0;
        float totalValue_DMM = 0;
        float TR = 0, DMP = 0, DMM = 0;
        for (int i = start_i; i < operateType + 1; i++) {
            TR = Math.abs(listData.get(i).high - listData.get(i).low);
            float v1 = listData.get(i).high;
            float v2 = listData.get(i - 1).close;
            float v3 = listData.get(i).low;
            float TR1 = Math.abs(v1 - v2);
            float TR2 = Math.abs(v3 - v2);
            TR = Math.max(TR, TR1);
            TR = Math.max(TR, TR2);
            DMP = listData.get(i).high - listData.get(i - 1).high;
            DMM = listData.get(i - 1).low - listData.get(i).low;
            DMP = DMP < 0 ? 0 : DMP;
            DMM = DMM < 0 ? 0 : DMM;
            if (DMP == DMM) {
                DMP = 0;
                DMM = 0;
            } else {
                DMP = (DMP < DMM) ? 0 : DMP;
                DMM = (DMP < DMM) ? DMM : 0;
            }
            totalValue_DMA += TR;
            totalValue_DMP += DMP;
            totalValue_DMM += DMM;
        }

        total[0] = (totalValue_DMP / totalValue_DMA) * 100;// +DI和-DI
        total[1] = (totalValue_DMM / totalValue_DMA) * 100;

        float DX = Math.abs(total[0] - total[1]) / (total[0] + total[1]) * 100;// DX

        for (int i = operateType - dmi[1] + 1; i < operateType; i++) {
            DX += Math.abs(data[0][i] - data[1][i]) / (data[0][i] + data[1][i]) * 100;

        }
        total[2] = DX / (dmi[1]);// ADX

        total[3] = (total[2] + data[2][operateType - dmi[1]]) / 2; // ADXR
        for (int i = 0; i < 4; i++) {
            data[i][operateType] = total[i];
        }
        float[] lineDatas = new float[3];
        System.arraycopy(total, 0, lineDatas, 0, 3);
        return TransChartUpdate.modifyLine(mCombinedChartMaster, lineDatas);
    }

    public boolean transformAtr(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        int[] atr = ChartSettings.getParamValues(context, 32);
        int len = listData.size();
        if (len <= atr[0]) {
            return false;
        }
        int date = len - 1;
        int date2 = len - 1 - 1;
        float[] total = new float[2];
        float C = listData.get(date2).close;
        float HIGH = listData.get(date).high;
        float LOW = listData.get(date).low;
        // True range of the newest bar: the largest of high − low, |previous close − high| and
        // |previous close − low|.
        total[0] = Math.max(HIGH - LOW, Math.max(Math.abs(C - HIGH), Math.abs(C - LOW)));
        // Same in-place average swap as in ADTM, over atr[0] values.
        total[1] = (data[1][date] * atr[0] - data[0][date] + total[0]) / atr[0];

        for (int i = 0; i < 2; i++) {
            data[i][date] = total[i];
        }
        return TransChartUpdate.modifyLine(mCombinedChartMaster, total);
    }

    public boolean transformHighsLows(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        int[] hilo = ChartSettings.getParamValues(context, 34);
        // hilo[0]为最高最低收盘价的统计周期，hilo[1]为创新高、新低的计数周期
        int len = listData.size();
        int size1 = hilo[0] - 1;
        int size2 = hilo[1] - 1;
        if (len <= (hilo[0] + hilo[1] - 1)) {
            return false;
        }

        float[] total = new float[6];
        int prelen = len - 1;
        // Rows 4 and 5 are the highest and lowest close over the newest bar plus the hilo[0] − 1
        // before it.
        float max = listData.get(prelen).close;
        float min = listData.get(prelen).close;
        int higher_end = prelen - size1;
        float value;
        for (int i = higher_end; i < prelen; i++) {
            value = listData.get(i).close;
            if (value > max) {
                max = value;
            }
            if (value < min) {
                min = value;
            }
        }
        total[4] = max;
        total[5] = min;

        int min_stock = prelen - size2;
        int count_stock_1 = 0;
        int count_stock_1_1 = 0;
        // The loop counts bars among the hilo[1] − 1 before the newest whose close beat the
        // highest close or fell below the lowest close stored for the bar before; the newest bar
        // itself is not counted.
        for (int i = min_stock; i < prelen; i++) {
            float mystock = listData.get(i).close;
            if (mystock > data[4][i - 1]) {
                count_stock_1++;
            }
            if (mystock < data[5][i - 1]) {
                count_stock_1_1++;
            }
        }
        total[0] = count_stock_1;
        total[1] = count_stock_1_1;
        // Row 2 is the net count and row 3 scales it to the period. For example, 3 highs and 1 low
        // with hilo[1] of 10 give 2 / 4 · 10 = 5; with no highs or lows it is 0.
        total[2] = (count_stock_1 - count_stock_1_1);
        if ((count_stock_1 + count_stock_1_1) == 0) {
            total[3] = 0;
        } else {
            total[3] = (total[2] / (count_stock_1 + count_stock_1_1) * hilo[1]);
        }

        for (int i = 0; i < 6; i++) {
            data[i][prelen] = total[i];
        }

        float[] lineDatas = new float[4];
        System.arraycopy(total, 0, lineDatas, 0, 4);

        return TransChartUpdate.modifyLine(mCombinedChartMaster, lineDatas);
    }

    public boolean transformUos(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        int[] uos = ChartSettings.getParamValues(context, 33);
        int len = listData.size();
        if (len <= (Math.max(Math.max(uos[0], uos[1]), uos[2]) + uos[3])) {
            return false;
        }
        float[] total = new float[7];
        int operateType = len - 1;
        int number4 = operateType - 1;
        float C = listData.get(operateType).close;//CLOSE
        float LC = listData.get(number4).close;//LC=REF(CLOSE,1)
        // The three weights are products of pairs of periods, and LCT is their sum over 100. For
        // 7, 14 and 28 they are 98, 196 and 392, and LCT is 6.86.
        float LCT1 = uos[0] * uos[1];
        float LCT2 = uos[0] * uos[2];
        float LCT3 = uos[1] * uos[2];
        float LCT = (LCT1 + LCT2 + LCT3) / 100;
        float MAX = Math.max(listData.get(operateType).high, LC);
        float MIN = Math.min(listData.get(operateType).low, LC);
        total[5] = C - MIN;//BP=CLOSE-MIN(LOW,LC)
        total[6] = MAX - MIN;//TR=MAX(HIGH,LC)-MIN(LOW,LC)

        float UI1 = 0;
        float UI2 = 0;
        // For each period the ratio ΣBP / ΣTR covers the newest bar plus the previous period − 1
        // stored values from rows 5 and 6.
        for (int i = 0; i < 3; i++) {
            UI1 = total[5];
            UI2 = total[6];
            for (int j = operateType - uos[i] + 1; j < operateType; j++) {
                UI1 += data[5][j];
                UI2 += data[6][j];
            }
            total[i + 2] = UI1 / UI2;
        }

        // The short period's ratio takes the largest weight. If all three ratios are 0.5 the
        // result is 0.5 · 686 / 6.86 = 50. Row 1 is an EMA of it with period uos[3].
        total[0] = (total[2] * LCT3 + total[3] * LCT2 + total[4] * LCT1) / LCT;
        total[1] = (total[0] * 2 + (uos[3] - 1) * data[1][number4]) / (uos[3] + 1);

        for (int i = 0; i < 7; i++) {
            data[i][operateType] = total[i];
        }

        float[] lineData = new float[2];
        lineData[0] = total[0];
        lineData[1] = total[1];

        return TransChartUpdate.modifyLine(mCombinedChartMaster, lineData);
    }

    public boolean transformBbp(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {

        int[] bbp = ChartSettings.getParamValues(context, 35);

        int len = listData.size();
        if (len <= (Math.max(bbp[0], bbp[1]) + bbp[2])) {
            return false;
        }

        float[] total = new float[4];
        int operateType = len - 1;

        int BBB1 = 0;
        int SUMBBB = 0;
        float P = 100.0f / bbp[1];

        // The EMA is computed first because every bar in the window is compared with this one new
        // value.
        total[3] = (listData.get(operateType).close * 2 + (bbp[0] - 1) * data[3][operateType - 1]) / (bbp[0] + 1);
        // 统计周期内最高价、最低价高于均线的次数
        for (int i = operateType - bbp[1] + 1; i <= operateType; i++) {
            float ABC = listData.get(i).high - total[3];
            float CBA = listData.get(i).low - total[3];
            if (ABC > 0) BBB1++;
            if (CBA > 0) SUMBBB++;
        }

        // P is the percent one bar is worth. With bbp[1] 10, eight highs and five lows above the
        // EMA give 30, 50 and 80 for rows 0, 1 and 2.
        total[0] = Math.abs(BBB1 - SUMBBB) * P;
        total[1] = SUMBBB * P;
        total[2] = BBB1 * P;

        for (int i = 0; i < 4; i++) {
            data[i][operateType] = total[i];
        }
        float[] lineDatas = new float[3];
        System.arraycopy(total, 0, lineDatas, 0, 3);
        return TransChartUpdate.modifyLine(mCombinedChartMaster, lineDatas);
    }

    public boolean transformD1Null(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        // Always returns false and changes neither data nor the chart.
        return false;
    }

    public boolean transformVolume(CombinedChart mCombinedChartMaster, List<KLineBean> listData, float[][] data) {
        // Always returns false, so code 10 in the sub-chart switch never updates anything.
        return false;
    }
}
