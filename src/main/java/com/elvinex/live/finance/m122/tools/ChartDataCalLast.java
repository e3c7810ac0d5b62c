/*
 * Computes the newest bar's value for a set of chart indicators from a list of KLineBean bars,
 * treating the last element as the bar being updated. Each method reads its periods from
 * ChartSettings by a group index and a parameter index. It then either recomputes over a short
 * trailing window or steps a recursive average forward from the previous bar's values, which the
 * caller passes in. Most methods return a new float array, or null when the list is too short or
 * the inputs do not fit, while tdDataCalLast writes into the arrays it is given and returns one of
 * them. Nothing is kept between calls, so callers must store each result and pass it back on the
 * next bar for the recursive indicators.
 */
package com.elvinex.live.finance.m122.tools;

import android.content.Context;
import android.graphics.Color;

import com.elvinex.live.finance.m122.bean.KLineBean;
import com.elvinex.live.finance.m125.util.ChartSettings;

import java.util.List;

/**
 * Holds only static methods, and each call reads ChartSettings again, so a changed parameter takes
 * effect on the next computed bar.
 */
public class ChartDataCalLast {

    /**
     * 计算非第一个当前是数据之后movingAverageType为MA为类型均线的值
     */
    public static float[] maDataCalLast(Context context, List<KLineBean> kLineEntities, float[] prevMaValues) {
        //根据传入的指标数据计算起止位和终止位
        int start = kLineEntities.size() - 1;
        // start is the index of the newest bar, so a list of zero or one bars returns null and at
        // least two bars are required.
        if (start <= 0)
            return null;

        //获取移动均线个数
        int maLineNum = ChartSettings.getMacdParam(context);
        int[] maValues = new int[maLineNum];

        for (int j = 0; j < maLineNum; j++) {
            maValues[j] = ChartSettings.getParamValue(context, 0, j);
        }

        float[] values = new float[maLineNum];
        //循环展开移动均线个数
        for (int j = 0; j < maLineNum; j++) {
            // Hands setMa the period table, the newest index, line j, the caller's previous values
            // and the output array; values is returned as passed after these calls.
            UtilCalculate.setMa(kLineEntities, maValues, start, j, prevMaValues, values);
        }

        return values;
    }

    /**
     * 计算非第一个当前是数据之后movingAverageType为BOLL为类型均线的值
     */
    public static float[] bollDataCalLast(Context context, List<KLineBean> kLineEntities) {
        // Group 1: parameter 0 is the window length N, and parameter 1 is the band width times
        // ten, which is divided by 10 below.
        int[] bollValues = new int[2];
        bollValues[0] = ChartSettings.getParamValue(context, 1, 0);
        bollValues[1] = ChartSettings.getParamValue(context, 1, 1);

        //根据传入的指标数据计算起止位和终止位
        int start = kLineEntities.size();
        int end = start - 1;
        // Needs at least N bars, so with N of 20 a list of 19 bars returns null.
        if (start < bollValues[0])
            return null;

        //指标数据
        float[] values = new float[3];
        // md is sized to the whole list, but only md[end] is written here.
        float md[] = new float[start];

        double ma = 0.0;
        double mb = 0.0;
        // Accumulates the sum and the sum of squares of the last N closes, walking from end back
        // to end−N+1.
        for (int i = 0; i < bollValues[0]; i++) {
            double close = kLineEntities.get(end - i).close;
            ma += close;
            mb += close * close;
        }
        // Sample standard deviation as sqrt((N·Σx² − (Σx)²)/(N(N−1))); closes 1, 2, 3 give (3·14 −
        // 36)/6 = 1.
        md[end] = (float) Math.sqrt((bollValues[0] * mb - ma * ma) / ((bollValues[0] - 1.0) * bollValues[0]));

        // values[1] is the mean, values[0] is mean + (p/10)·sd and values[2] is mean − (p/10)·sd;
        // with p 20, mean 2 and sd 1 the bands are 4 and 0.
        values[1] = (float) (ma / bollValues[0]);
        values[0] = values[1] + bollValues[1] / 10.0f * md[end];
        values[2] = values[1] - bollValues[1] / 10.0f * md[end];
        return values;
    }

    /**
     * 计算非第一个当前是数据之后指数均线的值
     */
    public static float[] expmaDataCalLast(Context context, List<KLineBean> kLineEntities, float[] preExpmaValues) {
        // Group 2 supplies four periods, one per exponential line, and preExpmaValues must hold
        // the four previous values in the same order.
        int[] expmaValues = new int[4];
        expmaValues[0] = ChartSettings.getParamValue(context, 2, 0);
        expmaValues[1] = ChartSettings.getParamValue(context, 2, 1);
        expmaValues[2] = ChartSettings.getParamValue(context, 2, 2);
        expmaValues[3] = ChartSettings.getParamValue(context, 2, 3);
        //根据传入的指标数据计算起止位和终止位
        int start = kLineEntities.size();
        int end = start - 1;
        int max = Math.max(expmaValues[0], expmaValues[1]);
        max = Math.max(max, expmaValues[2]);
        max = Math.max(max, expmaValues[3]);

        // Requires strictly more bars than the longest of the four periods; otherwise null.
        if (start > max) {
            float[] values = new float[4];
            //循环展开多条指数平滑向量(判断出起始位置)
            int length = expmaValues.length;
            for (int i = 0; i < length; i++) {
                // Exponential step (2·close + (N−1)·prev)/(N+1); with N 12, close 10 and prev 8
                // this is (20 + 88)/13 ≈ 8.31.
                values[i] = (kLineEntities.get(end).close * 2 + (expmaValues[i] - 1) * preExpmaValues[i]) / (expmaValues[i] + 1);
            }
            return values;
        }
        return null;
    }

    /**
     * 计算非第一个当前是数据之后FXBS1指标数据
     */
    public static float[] fxbs1DataCalLast(Context context, List<KLineBean> kLineEntities, float[][] data) {
        // Group 3: parameters 0 and 1 are two exponential periods, and parameter 2 smooths their
        // difference.
        int[] fxbs1Values = new int[3];
        fxbs1Values[0] = ChartSettings.getParamValue(context, 3, 0);
        fxbs1Values[1] = ChartSettings.getParamValue(context, 3, 1);
        fxbs1Values[2] = ChartSettings.getParamValue(context, 3, 2);

        //根据传入的指标数据计算起止位和终止位
        int start = kLineEntities.size();
        // Required length is the longer of the first two periods plus the third.
        int max = Math.max(fxbs1Values[0], fxbs1Values[1]) + fxbs1Values[2];
        int end = start - 1;

        // data must have four rows, each exactly as long as the bar list; rows 1–3 are read at
        // end−1 as the previous smoothed difference and the two previous averages.
        if (start < max || data == null || data.length != 4 || data[0].length != start || data[1].length != start ||
                data[2].length != start || data[3].length != start) {
            return null;
        }

        float[] values = new float[4];
        float[] dem = new float[3];
        float[] ema = new float[2];
        //H4-EMA(E1,N1)  H5-EMA(E1,N2)
        for (int i = 0; i < 2; i++) {
            // Smoothing factor α = 2/(1+N) and EMA = prev + α·(close − prev); N of 9 gives α 0.2.
            dem[i] = 2.0f / (1 + fxbs1Values[i]);
            ema[i] = data[i + 2][end - 1] + dem[i] * (kLineEntities.get(end).close - data[i + 2][end - 1]);
        }
        // values[0] is the gap between the two new averages, values[1] smooths that gap with the
        // third period, and values[2] and values[3] return the new averages so the caller can
        // store them as the next previous values.
        values[0] = ema[0] - ema[1];
        dem[2] = 2.0f / (1 + fxbs1Values[2]);
        values[1] = data[1][end - 1] + dem[2] * (values[0] - data[1][end - 1]);
        values[2] = ema[0];
        values[3] = ema[1];
        return values;
    }

    /**
     * Uses no settings, because both lookbacks are fixed at one bar. The range is the previous
     * bar's high minus its low, falling back to the newest bar when it is the only one. An empty
     * list makes get(-1) throw IndexOutOfBoundsException.
     */
    public static float[] cdpDataCalLast(Context context, List<KLineBean> kLineEntities) {
        int[] cdpValues = new int[2];
        cdpValues[0] = 1;
        cdpValues[1] = 1;
        //根据传入的指标数据计算起止位和终止位
        int end = kLineEntities.size() - 1;

        float ra = (end < cdpValues[0] ? kLineEntities.get(end) : kLineEntities.get(end - cdpValues[0])).high
                - (end < cdpValues[1] ? kLineEntities.get(end) : kLineEntities.get(end - cdpValues[1])).low;

        float[] values = new float[5];
        // The pivot is (H+L+C)/3, values 1 and 2 are pivot ± range, and values 3 and 4 are 2·pivot
        // − low and 2·pivot − high; H 12, L 8, C 10 give pivot 10, values[3] 12 and values[4] 8.
        values[0] = (kLineEntities.get(end).high + kLineEntities.get(end).low + kLineEntities.get(end).close) / 3;
        values[1] = values[0] + ra;
        values[2] = values[0] - ra;
        values[3] = 2 * values[0] - kLineEntities.get(end).low;
        values[4] = 2 * values[0] - kLineEntities.get(end).high;
        return values;
    }

    /**
     * 计算非第一个当前是数据之后MACD指标数据
     */
    public static float[] macdDataCalLast(Context context, List<KLineBean> lineEntities, float[] lineValues) {
        // Group 9: parameter 0 is the short period, 1 the long period and 2 the signal period.
        int[] macdValues = new int[3];
        macdValues[0] = ChartSettings.getParamValue(context, 9, 0);
        macdValues[1] = ChartSettings.getParamValue(context, 9, 1);
        macdValues[2] = ChartSettings.getParamValue(context, 9, 2);
        //根据传入的指标数据计算起止位和终止位
        int start = macdValues[1] + macdValues[2];
        if (start <= macdValues[0])
            start = macdValues[0];
        int max = start;
        int end = lineEntities.size() - 1;

        // lineValues must be exactly as long as the bar list, and its slots 3, 4 and 1 are read as
        // the previous short average, long average and signal.
        if (end + 1 < max || lineValues == null || lineValues.length != end + 1) {
            return null;
        }
        float[] values = new float[3];
        // The new difference is the new short average minus the new long average, each stepped as
        // prev + 2·(close − prev)/(N+1).
        float difp = lineValues[3] + 2 * (lineEntities.get(end).close - lineValues[3]) / (macdValues[0] + 1) - (lineValues[4] + 2 * (lineEntities.get(end).close - lineValues[4]) / (macdValues[1] + 1));
        // Signal = prev·(S−1)/(S+1) + dif·2/(S+1), and the histogram is 2·(dif − signal), so dif
        // 0.5 with signal 0.3 gives 0.4.
        float dea = lineValues[1] * (macdValues[2] - 1) / (macdValues[2] + 1) + difp * 2 / (macdValues[2] + 1);
        values[2] = (difp - dea) * 2;
        values[1] = dea;
        values[0] = difp;
        return values;
    }

    /**
     * 计算非第一个当前是数据之后RSI指标数据
     */
    public static float[] rsiDataCalLast(Context context, List<KLineBean> kLineEntities, float[] rsiDatas) {
        // Group 11 supplies three periods, and each yields one output.
        int[] rsiValues = new int[3];
        rsiValues[0] = ChartSettings.getParamValue(context, 11, 0);
        rsiValues[1] = ChartSettings.getParamValue(context, 11, 1);
        rsiValues[2] = ChartSettings.getParamValue(context, 11, 2);

        //根据传入的指标数据计算起止位和终止位
        int end = kLineEntities.size() - 1;
        // pre is end−1, so at least two bars are needed or get(pre) throws.
        int pre = end - 1;
        float[] values = new float[9];
        float rsc = 0.0f;
        float rsp = 0.0f;
        float close_pre = kLineEntities.get(pre).close;
        float close_now = kLineEntities.get(end).close;
        float temp = 0.0f;
        // For period i, the smoothed gain and smoothed absolute move take (x + (N−1)·prev)/N, with
        // prev read from rsiDatas[2i+3] and [2i+4]. Output values[i] is gain/move·100. With N 6,
        // previous values 1 and 2, and a change of +0.6, this gives 0.933/1.767 ≈ 52.8.
        for (int i = 0; i < rsiValues.length; i++) {
            temp = close_now - close_pre;
            rsc = Math.max(temp, 0);
            rsp = Math.abs(temp);
            values[i * 2 + 3] = (end == 0) ? rsc : ((rsc + (rsiValues[i] - 1) * rsiDatas[i * 2 + 3]) / rsiValues[i]);
            values[i * 2 + 4] = (end == 0) ? rsp : ((rsp + (rsiValues[i] - 1) * rsiDatas[i * 2 + 4]) / rsiValues[i]);
            values[i] = values[i * 2 + 3] / values[i * 2 + 4] * 100;
        }

        return values;
    }

    /**
     * 计算非第一个当前是数据之后KDJ指标数据
     */
    public static float[] kdjDataCalLast(Context context, List<KLineBean> kLineEntities, float[] preK) {
        // Group 12: parameter 0 is the high/low window, and parameters 1 and 2 are the two
        // smoothing periods.
        int[] kdjValues = new int[3];
        kdjValues[0] = ChartSettings.getParamValue(context, 12, 0);
        kdjValues[1] = ChartSettings.getParamValue(context, 12, 1);
        kdjValues[2] = ChartSettings.getParamValue(context, 12, 2);

        //根据传入的指标数据计算起止位和终止位
        int start = kLineEntities.size();
        int end = start - 1;
        int max = Math.max(kdjValues[0], kdjValues[1]);
        max = Math.max(max, kdjValues[2]);
        if (start < max)
            return null;

        // The window runs from num to end and covers exactly the last N bars.
        int num = start - kdjValues[0];

        float[] kdjDatas = new float[4];
        float max1 = kLineEntities.get(num).high;
        float min1 = kLineEntities.get(num).low;

        for (int j = num + 1; j < start; j++) {
            max1 = Math.max(max1, kLineEntities.get(j).high);
            min1 = Math.min(min1, kLineEntities.get(j).low);
        }

        // A flat window (highest ≤ lowest) reuses the previous raw value in preK[3] instead of
        // dividing by zero.
        if (max1 <= min1) {
            kdjDatas[3] = preK[3];
        } else {
            // Raw value = (close − low)/(high − low)·100; a close of 15 in a 10–20 range gives 50.
            kdjDatas[3] = ((kLineEntities.get(end).close - min1) / (max1 - min1)) * 100;
        }

        // K = prevK·(M1−1)/M1 + raw/M1, D smooths K the same way with M2, and J = 3K − 2D; with M1
        // 3, prevK 50 and raw 80, K is 60. preK slots 0, 1 and 3 hold the previous K, D and raw
        // value.
        kdjDatas[0] = preK[0] * (kdjValues[1] - 1) / kdjValues[1] + kdjDatas[3] / kdjValues[1];
        kdjDatas[1] = kdjDatas[0] / kdjValues[2] + preK[1] * (kdjValues[2] - 1) / kdjValues[2];
        kdjDatas[2] = 3 * kdjDatas[0] - 2 * kdjDatas[1];
        return kdjDatas;
    }

    /**
     * 计算非第一个当前是数据之后CCI指标数据
     */
    public static float[] cciDataCalLast(Context context, List<KLineBean> kLineEntities) {
        int[] cciValues = new int[1];
        cciValues[0] = ChartSettings.getParamValue(context, 13, 0);

        //根据传入的指标数据计算起止位和终止位
        int start = kLineEntities.size();
        int end = start - 1;
        // num is the first bar of the N-bar window, and a negative num means too few bars.
        int num = start - cciValues[0];
        if (num < 0)
            return null;

        float[] cciDatas = new float[1];

        // Typical price (H+L+C)/3 of the newest bar.
        float cci = (kLineEntities.get(end).high + kLineEntities.get(end).low + kLineEntities.get(end).close) / 3;

        float[] md = new float[cciValues[0]];

        //求出平均值
        float sum = 0;
        int n = 0;
        // md keeps the N typical prices in window order so the deviation pass can reuse them.
        for (int j = num; j < start; j++) {
            md[n] = (kLineEntities.get(j).high + kLineEntities.get(j).low + kLineEntities.get(j).close) / 3;
            sum += md[n];
            n++;
        }
        float ma = sum / cciValues[0];
        //求出平均绝对偏差
        sum = 0;
        // Averages the absolute deviations from the mean; the result is (tp − mean)/MAD/0.015, so
        // tp 12, mean 10 and MAD 1 give about 133.3.
        for (int j = num; j < start; j++) {
            sum += Math.abs(md[j - num] - ma);
        }
        sum /= cciValues[0];
        cciDatas[0] = ((cci - ma) / sum) / 0.015f;
        return cciDatas;
    }

    /**
     * 计算非第一个当前是数据之后PSY指标数据
     */
    public static float[] psyDataCalLast(Context context, List<KLineBean> kLineEntities, float[] preDatas) {
        int[] psyValues = new int[1];
        psyValues[0] = ChartSettings.getParamValue(context, 14, 0);

        //根据传入的指标数据计算起止位和终止位
        int start = kLineEntities.size();
        // Needs strictly more than N bars, because each window bar is compared with the bar before
        // it.
        if (start <= psyValues[0])
            return null;

        int num = start - psyValues[0];

        float[] psyDatas = new float[1];
        float count = 0;

        // Counts the rising closes in the last N bars and converts the count to a percent; 6 rises
        // out of 12 give 50.
        for (int j = num; j < start; j++) {
            if (kLineEntities.get(j).close > kLineEntities.get(j - 1).close) {
                count += 1;
            }
        }
        count = count / psyValues[0] * 100;

        psyDatas[0] = count;
        return psyDatas;
    }

    /**
     * 计算非第一个当前是数据之后威廉指标值
     */
    public static float[] wrDataCalLast(Context context, List<KLineBean> kLineEntities) {
        // Group 15 supplies two periods, and each gives one output slot.
        int[] wrValues = new int[2];
        wrValues[0] = ChartSettings.getParamValue(context, 15, 0);
        wrValues[1] = ChartSettings.getParamValue(context, 15, 1);

        //根据传入的指标数据计算起止位和终止位
        int start = kLineEntities.size();
        int max = Math.max(wrValues[0], wrValues[1]);
        int end = start - 1;
        if (start < max)
            return null;

        float[] wrDatas = new float[2];
        float max1 = 0.0f;
        float min1 = 0.0f;
        float now = 0.0f;
        // The newest bar is reread for every period, so each period starts its scan from the same
        // seed.
        for (int n = 0; n < wrValues.length; n++) {
            max1 = kLineEntities.get(end).high;
            min1 = kLineEntities.get(end).low;
            now = kLineEntities.get(end).close;
            // The window runs from index start−N up to the newest bar, which seeds max1 and
            // min1. With start 100 and N 14 that is 86..99.
            int num = start - wrValues[n];
            for (int j = num; j < end; j++) {
                float max2 = kLineEntities.get(j).high;
                float min2 = kLineEntities.get(j).low;
                if (max1 < max2)
                    max1 = max2;
                if (min1 > min2)
                    min1 = min2;
            }
            // (highest − close)·100/(highest − lowest): a close at the high gives 0 and a close at
            // the low gives 100, so high 20, low 10 and close 15 give 50.
            wrDatas[n] = (max1 - now) * 100 / (max1 - min1);
        }

        return wrDatas;
    }

    /**
     * 计算非第一个当前是数据之后DMI指标数据
     *
     * @param context       控制器
     * @param kLineEntities 数据
     */
    public static float[] dmiDataCalLast(Context context, List<KLineBean> kLineEntities, float[][] pre) {
        // Group 16: parameter 0 is the directional window N, and parameter 1 is the smoothing
        // length M.
        int[] dmiValues = new int[2];
        dmiValues[0] = ChartSettings.getParamValue(context, 16, 0);
        dmiValues[1] = ChartSettings.getParamValue(context, 16, 1);

        //根据传入的指标数据计算起止位和终止位
        int start = kLineEntities.size();
        // Requires max(N, 2M) + 2 bars.
        int max = Math.max(dmiValues[0], dmiValues[1] * 2);
        if (start < max + 2)
            return null;

        int end = start - 1;
        float dmp = 0.0f;
        float dmm = 0.0f;
        float sum = 0.0f;
        float maxv = 0.0f;
        float maxc = 0.0f;
        float minc = 0.0f;
        float pdm = 0.0f;
        float mdm = 0.0f;
        float tr = 0.0f;
        int num = start - dmiValues[0];
        // Each of the last N bars is compared with its predecessor, and the true range is the
        // largest of high − low, |high − prevClose| and |low − prevClose|.
        for (int j = num; j < start; j++) {
            maxv = Math.abs(kLineEntities.get(j).high - kLineEntities.get(j).low);
            maxc = Math.abs(kLineEntities.get(j).high - kLineEntities.get(j - 1).close);
            minc = Math.abs(kLineEntities.get(j).low - kLineEntities.get(j - 1).close);
            tr = Math.max(maxv, Math.max(maxc, minc));
            pdm = kLineEntities.get(j).high - kLineEntities.get(j - 1).high;
            mdm = kLineEntities.get(j - 1).low - kLineEntities.get(j).low;

            // Negative moves are clipped to 0 and only the larger move survives, with ties zeroing
            // both; an up move of 2 and a down move of 1 keep 2 and 0.
            pdm = Math.max(pdm, 0);
            mdm = Math.max(mdm, 0);
            if (pdm == mdm) {
                pdm = 0;
                mdm = 0;
            } else if (pdm < mdm) {
                pdm = 0;
            } else {
                mdm = 0;
            }
            sum += tr;
            dmp += pdm;
            dmm += mdm;
        }

        // Both directional values are their sums over the summed true range, times 100.
        float[] dmiDatas = new float[4];
        //H3-100*E2/TR
        dmiDatas[0] = dmp / sum * 100.0f;
        //H4-100*E2/TR
        dmiDatas[1] = dmm / sum * 100.0f;
        //H8-H5-H4/H5+H4计算
        minc = Math.abs(dmiDatas[0] - dmiDatas[1]) / (dmiDatas[0] + dmiDatas[1]) * 100;
        // pdm now holds the newest bar's |+ − −|/(+ + −)·100, and the loop adds the same ratio
        // rebuilt from pre[0] and pre[1] for the previous M−1 bars before averaging them.
        pdm = minc;
        for (int i = end - dmiValues[1] + 1; i < end; i++) {
            minc = Math.abs(pre[0][i] - pre[1][i]) / (pre[0][i] + pre[1][i]) * 100;
            pdm += minc;
        }
        dmiDatas[2] = pdm / dmiValues[1];
        // The last slot averages the new smoothed value with pre[2] from M bars back; pre rows are
        // indexed by bar position.
        dmiDatas[3] = (dmiDatas[2] + pre[2][end - dmiValues[1]]) / 2;
        return dmiDatas;
    }

    /**
     * Group 17: parameter 0 is the lag N, and parameter 1 is the averaging length M. Needs N+M
     * bars so that the oldest averaged bar still has a bar N back. values[0] ends as the newest
     * bar's percent change, and values[1] is its M-bar mean.
     */
    public static float[] rocDataCalLast(Context context, List<KLineBean> kLineEntities) {
        int[] rocValues = new int[2];
        rocValues[0] = ChartSettings.getParamValue(context, 17, 0);
        rocValues[1] = ChartSettings.getParamValue(context, 17, 1);

        //根据传入的指标数据计算起止位和终止位
        int start = kLineEntities.size();
        if (start < rocValues[0] + rocValues[1])
            return null;
        float[] values = new float[2];
        float sum = 0.0f;
        int num = start - rocValues[1];
        for (int j = num; j < start; j++) {
            // Percent change against N bars earlier; 110 against 100 gives 10.
            values[0] = (kLineEntities.get(j).close - kLineEntities.get(j - rocValues[0]).close) / kLineEntities.get(j - rocValues[0]).close * 100;
            sum = sum + values[0];
        }
        values[1] = sum / rocValues[1];
        return values;
    }

    /**
     * Group 18: parameter 0 is the exponential period N, and parameter 1 is the averaging length
     * M. pre rows are indexed by bar, and rows 2–4 hold the previous three chained averages.
     */
    public static float[] trisDataCalLast(Context context, List<KLineBean> kLineEntities, float[][] pre) {
        int[] trisvalues = new int[2];
        trisvalues[0] = ChartSettings.getParamValue(context, 18, 0);
        trisvalues[1] = ChartSettings.getParamValue(context, 18, 1);

        //根据传入的指标数据计算起止位和终止位
        int start = kLineEntities.size();
        // Returns null when pre is null, when there are fewer bars than M, or when pre has fewer
        // rows than M.
        if (pre == null || start < trisvalues[1] || pre.length < trisvalues[1])
            return null;
        float[] trisdatas = new float[5];
        int end = start - 1;
        // Three chained exponential steps, each (2x + (N−1)·prev)/(N+1), feed the previous stage
        // into the next.
        trisdatas[2] = ((kLineEntities.get(end).close * 2) / (trisvalues[0] + 1)) + ((pre[2][end - 1]) * (trisvalues[0] - 1) / (trisvalues[0] + 1));
        trisdatas[3] = ((trisdatas[2] * 2) / (trisvalues[0] + 1)) + ((pre[3][end - 1]) * (trisvalues[0] - 1) / (trisvalues[0] + 1));
        trisdatas[4] = ((trisdatas[3] * 2) / (trisvalues[0] + 1)) + ((pre[4][end - 1]) * (trisvalues[0] - 1) / (trisvalues[0] + 1));
        // Percent change of the third average from its previous value, computed only once end
        // reaches N; otherwise slot 0 stays 0.
        if (end > trisvalues[0] - 1) {
            trisdatas[0] = ((trisdatas[4] - pre[4][end - 1]) / pre[4][end - 1]) * 100;
        }
        float trisMa = trisdatas[0];
        int num = start - trisvalues[1];
        // Averages the new TRIX with pre[0] of the previous M-1 bars.
        for (int i = num; i < end; i++) {
            trisMa = trisMa + pre[0][i];
        }
        trisdatas[1] = trisMa / trisvalues[1];
        return trisdatas;
    }

    /**
     * Group 19: parameters 0 and 1 are smoothing periods for the two lines, and parameter 2 is the
     * regression window L. preFxbsDatas slots 0 and 1 hold both lines' previous values.
     */
    public static float[] fxbsDataCalLast(Context context, List<KLineBean> kLineEntities, float[] preFxbsDatas) {
        int[] fxbsValues = new int[3];
        fxbsValues[0] = ChartSettings.getParamValue(context, 19, 0);
        fxbsValues[1] = ChartSettings.getParamValue(context, 19, 1);
        fxbsValues[2] = ChartSettings.getParamValue(context, 19, 2);

        //根据传入的指标数据计算起止位和终止位
        int start = kLineEntities.size();
        // Requires more bars than the window length.
        if (start <= fxbsValues[2]) {
            return null;
        }
        float[] values = new float[4];
        int end = start - 1;

        //k1
        values[0] = ((kLineEntities.get(end).close * 2) + ((fxbsValues[0] - 1) * preFxbsDatas[0])) / (fxbsValues[0] + 1);
        // k2=Sma(f-j(X,N2),N1,1)*2+(N1-1)*indicate2.get(1)/(N1+1)
        //SMA(X,M,1)－－ - -X的M日移动平均，1为权重
        int num = start - fxbsValues[2];
        // n为时间 M为总数
        float timeTotal = 0;
        // Sums the closes of the L-bar window to get their mean m.
        for (int j = num; j <= end; j++) {
            timeTotal += kLineEntities.get(j).close;
        }
        //收盘价均值
        float m = (timeTotal / fxbsValues[2]);
        //中期
        int n = end - (fxbsValues[2] - 1) / 2;
        float topValue = 0;
        float bottomValue = 0;
        // Least-squares slope Σ(j−n)(close−m)/Σ(j−n)², which is then scaled by L−1 to project the
        // change across the window.
        for (int j = num; j <= end; j++) {
            topValue += ((j - n) * (kLineEntities.get(j).close - m));
            bottomValue += (j - n) * (j - n);
        }
        //线性回归
        timeTotal = (topValue / bottomValue) * (fxbsValues[2] - 1);

        // The second line smooths close plus that projection with period N2 against its previous
        // value.
        values[1] = ((kLineEntities.get(end).close + timeTotal) * 2 + ((fxbsValues[1] - 1) * (preFxbsDatas[1]))) / (fxbsValues[1] + 1);

        //图形更变
        int redColor = Color.parseColor(ChartSettings.getUpColor(context));
        int greenColor = Color.parseColor(ChartSettings.getDownColor(context));
        //values[3]为K线涨跌颜色
        if (kLineEntities.get(end).close >= kLineEntities.get(end).open) {
            values[3] = redColor;
        } else {
            values[3] = greenColor;
        }

        if (preFxbsDatas[1] > preFxbsDatas[0] && values[1] <= values[0]) {
            values[2] = 1;
        } else if (preFxbsDatas[1] < preFxbsDatas[0] && values[1] >= values[0]) {
            values[2] = 2;
        } else {
            values[2] = 0;
            values[3] = 0;
        }

        return values;
    }

    /**
     * Group 20: parameter 0 is the lag N, and parameter 1 is the averaging length M. Same pattern
     * as the rate-of-change method but uses plain differences: a close of 110 against 100 gives
     * 10, and values[1] is the M-bar mean.
     */
    public static float[] mtmDataCalLast(Context context, List<KLineBean> kLineEntities) {
        int[] mtmValues = new int[2];
        mtmValues[0] = ChartSettings.getParamValue(context, 20, 0);
        mtmValues[1] = ChartSettings.getParamValue(context, 20, 1);

        //根据传入的指标数据计算起止位和终止位
        int start = kLineEntities.size();
        if (start < mtmValues[0] + mtmValues[1])
            return null;
        float[] values = new float[2];
        float sum = 0.0f;
        // Despite its name, end here is the first index of the M-bar window.
        int end = start - mtmValues[1];
        for (int j = end; j < start; j++) {
            values[0] = kLineEntities.get(j).close - kLineEntities.get(j - mtmValues[0]).close;
            sum = sum + values[0];
        }
        values[1] = sum / mtmValues[1];
        return values;
    }

    /**
     * Group 21: parameter 0 is the high/low window, and parameters 1–3 are smoothing periods.
     * preFxbs2Datas slots 0–2 hold the previous outputs in the same order.
     */
    public static float[] fxbs2CalLast(Context context, List<KLineBean> kLineEntities, float[] preFxbs2Datas) {
        int[] fxbs2Values = new int[4];
        fxbs2Values[0] = ChartSettings.getParamValue(context, 21, 0);
        fxbs2Values[1] = ChartSettings.getParamValue(context, 21, 1);
        fxbs2Values[2] = ChartSettings.getParamValue(context, 21, 2);
        fxbs2Values[3] = ChartSettings.getParamValue(context, 21, 3);

        //根据传入的指标数据计算起止位和终止位
        int start = kLineEntities.size();
        int max = Math.max(fxbs2Values[0], fxbs2Values[1]);
        max = Math.max(max, fxbs2Values[2]);
        max = Math.max(max, fxbs2Values[3]);
        // Requires strictly more bars than the largest parameter.
        if (start <= max) {
            return null;
        }
        int end = start - 1;
        float[] values = new float[3];
        // Weighted price (2·close + high + low)/4 of the newest bar.
        float A = (2 * kLineEntities.get(end).close + kLineEntities.get(end).high + kLineEntities.get(end).low) / 4;
        float L = kLineEntities.get(end).low;
        float H = kLineEntities.get(end).high;
        int num = start - fxbs2Values[0];
        // Finds the lowest low and highest high over the window, seeded with the newest bar.
        for (int j = num; j < end; j++) {
            float l = kLineEntities.get(j).low;
            float h = kLineEntities.get(j).high;
            if (L > l) {
                L = l;
            }
            if (H < h) {
                H = h;
            }
        }

        // The range position (A−L)·2/(H−L)·100 gives 100 for A 15 in 10–20, and that value is
        // smoothed as ((N−1)·prev + x)/(N+1).
        values[1] = ((fxbs2Values[1] - 1) * (preFxbs2Datas[1]) + ((A - L) * 2 / (H - L)) * 100) / (fxbs2Values[1] + 1);
        // Smooths a blend of 0.667 of the previous slot-1 value and 0.333 of the new slot-1 value,
        // and slot 0 then smooths this result once more.
        values[2] = (float) ((fxbs2Values[2] - 1) * (preFxbs2Datas[2]) + 2 * (0.667 * (preFxbs2Datas[1]) + 0.333 * (values[1]))) / (fxbs2Values[2] + 1);
        values[0] = ((fxbs2Values[3] - 1) * (preFxbs2Datas[0]) + 2 * (values[2])) / (fxbs2Values[3] + 1);
        return values;
    }

    /**
     * Group 22: two periods and an averaging length M; needs max(period) + M bars.
     */
    public static float[] dmaDataCalLast(Context context, List<KLineBean> kLineEntities) {
        int[] dmaValues = new int[3];
        dmaValues[0] = ChartSettings.getParamValue(context, 22, 0);//周期
        dmaValues[1] = ChartSettings.getParamValue(context, 22, 1);//周期
        dmaValues[2] = ChartSettings.getParamValue(context, 22, 2);//周期

        //根据传入的指标数据计算起止位和终止位
        int start = kLineEntities.size();
        int max = Math.max(dmaValues[0], dmaValues[1]);
        if (start < max + dmaValues[2])
            return null;
        float[] values = new float[2];
        float sum = 0.0f;
        int end = start - dmaValues[2];

        for (int j = end; j < start; j++) {
            // Each of the last M bars contributes the difference of getSum for the two periods at
            // that bar, and values[1] is their mean.
            float dma1 = UtilCalculate.getSum(kLineEntities, dmaValues[0], j);
            float dma2 = UtilCalculate.getSum(kLineEntities, dmaValues[1], j);
            values[0] = dma1 - dma2;
            sum = sum + values[0];
        }
        values[1] = sum / dmaValues[2];
        return values;
    }

    /**
     * 计算买入卖出信号
     */
    public static float[] tdDataCalLast(Context context, List<KLineBean> kLineEntities,
                                        float[] sdJjsSignalDatas, float[] sdJjsdatas) {

        // Group 5: parameter 0 is the lag N, and parameter 1 is the count threshold; both passed
        // arrays may be modified.
        int[] sdJjsvalues = new int[2];
        sdJjsvalues[0] = ChartSettings.getParamValue(context, 5, 0);
        sdJjsvalues[1] = ChartSettings.getParamValue(context, 5, 1);

        //根据传入的指标数据计算起止位和终止位
        int start = kLineEntities.size();
        // Too few bars returns the signal array unchanged.
        if (start <= sdJjsvalues[0])
            return sdJjsSignalDatas;

        // sdJjsdatas[2] is a running count, and nothing changes until it reaches threshold − 1.
        if (sdJjsdatas[2] < sdJjsvalues[1] - 1) {
            return sdJjsSignalDatas;
        }
        int num = start - 1;
        // Direction 1 fires only when the close is not above the close N bars back. It records the
        // count before the increment in signal[1], then stores the bumped count; with threshold 9
        // and count 8, signal[1] is 8 and the count becomes 9.
        if (sdJjsdatas[0] == 1) {
            if (kLineEntities.get(num).close > kLineEntities.get(num - sdJjsvalues[0]).close)
                return sdJjsSignalDatas;
            sdJjsSignalDatas[0] = 1;
            sdJjsSignalDatas[1] = sdJjsdatas[2];
            sdJjsdatas[2] = sdJjsdatas[2] + 1;
            sdJjsSignalDatas[2] = sdJjsdatas[2];
        }
        // Direction 2 mirrors this, requiring a close not below the one N bars back, and also
        // copies sdJjsdatas[3] into signal[3].
        if (sdJjsdatas[0] == 2) {
            if (kLineEntities.get(num).close < kLineEntities.get(num - sdJjsvalues[0]).close)
                return sdJjsSignalDatas;
            sdJjsSignalDatas[0] = 2;
            sdJjsSignalDatas[1] = sdJjsdatas[2];
            sdJjsdatas[2] = sdJjsdatas[2] + 1;
            sdJjsSignalDatas[2] = sdJjsdatas[2];
            sdJjsSignalDatas[3] = sdJjsdatas[3];

        }
        return sdJjsSignalDatas;
    }
}
