/*
 * Computes technical-indicator series for a list of K-line bars, one bar per index. Each public
 * method reads its periods from ChartSettings, usually by a parameter group number and an index
 * within that group. It returns a float matrix whose rows are indicator lines and whose columns
 * line up one-to-one with the input list. Each method fills the matrix in a single forward pass,
 * so later bars build on values already written for earlier ones. The class keeps no fields, so
 * nothing is shared between calls. Slots before an indicator has enough history stay 0 unless a
 * method writes a seed value there.
 */
package com.elvinex.live.finance.m122.tools;

import android.content.Context;
import android.graphics.Color;

import com.elvinex.live.finance.m122.bean.KLineBean;
import com.elvinex.live.finance.m125.util.ChartSettings;

import java.util.List;

/**
 * Holds only static calculators; every method allocates its own arrays and reads the bars without
 * modifying them.
 */
public class ChartDataCalculate {

    /**
     * 计算MA均线指标数据
     */
    public static float[][] maDataCalculator(Context context, List<KLineBean> list) {
        // The number of MA lines comes from ChartSettings.getMacdParam, and the period of line i
        // comes from parameter group 0, index i.
        int rangeSize = ChartSettings.getMacdParam(context);
        int[] ranges = new int[rangeSize];
        for (int i = 0; i < ranges.length; i++) {
            ranges[i] = ChartSettings.getParamValue(context, 0, i);
        }

        int size = list.size();
        // Rows are MA lines and columns are bars. The single buffer has one slot per line and is
        // passed to every UtilCalculate.setMa call, so whatever it holds carries over from one bar
        // to the next.
        float[][] data = new float[ranges.length][size];
        float[] buffer = new float[ranges.length];
        // Bars form the outer loop and lines the inner loop, so setMa sees bar i for every line
        // before it sees bar i+1.
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < ranges.length; j++) {
                UtilCalculate.setMa(list, ranges, i, j, buffer, data);
            }
        }
        return data;
    }

    /**
     * 计算BOLL均线指标数据
     */
    public static float[][] bollDataCalculator(Context context, List<KLineBean> list) {
        // Group 1 supplies the window length n at index 0 and the band width times ten at index 1.
        int[] ranges = {ChartSettings.getParamValue(context, 1, 0),
                ChartSettings.getParamValue(context, 1, 1),};
        int size = list.size();
        float[][] data = new float[3][size];
        // These arrays alias the rows of data, so writing to them fills the returned matrix: row 0
        // is the upper band, row 1 the middle line and row 2 the lower band.
        float[] boolUp = data[0];
        float[] boolMa = data[1];
        float[] boolDn = data[2];
        float[] std = new float[size];
        int n = ranges[0];
        // The stored setting is divided by ten, so a setting of 20 gives bands 2.0 standard
        // deviations from the middle line.
        float width = ((float) ranges[1]) / 10.0f;
        // Starting at n-1 keeps the window i-n+1..i inside the list; bars before that stay 0.
        for (int i = (n - 1); i < size; i++) {
            double ma = 0;
            double x = 0;
            double tempN = n;
            for (int j = 0; j < n; j++) {
                double close = list.get(i - j).close;
                ma += close;
                x += close * close;
            }
            // Computes the sample standard deviation from the raw sum and the sum of squares as
            // sqrt((n·Σx² − (Σx)²)/(n(n−1))). For closes 1, 2, 3 this gives Σ=6 and Σx²=14, so
            // (42−36)/6 = 1 and std = 1.
            std[i] = (float) Math.sqrt((x * tempN - ma * ma) / (tempN * (tempN - 1.0)));
            float tempWidth = width * std[i];
            // The sum is divided only after the deviation step, because that formula needs the
            // undivided sum.
            ma /= n;
            boolMa[i] = (float) ma;
            boolUp[i] = boolMa[i] + tempWidth;
            boolDn[i] = boolMa[i] - tempWidth;
        }
        return data;
    }

    /**
     * 计算EXPMA均线指标数据
     */
    public static float[][] expmaDataCalculator(Context context, List<KLineBean> list) {
        // Group 2 supplies four EMA periods, one per output row.
        int[] ranges = {ChartSettings.getParamValue(context, 2, 0),
                ChartSettings.getParamValue(context, 2, 1),
                ChartSettings.getParamValue(context, 2, 2),
                ChartSettings.getParamValue(context, 2, 3)};
        int size = list.size();
        float[][] data = new float[ranges.length][size];
        float[] factor = new float[ranges.length];
        float[] cur = new float[ranges.length];
        int[] ma = new int[ranges.length];
        for (int i = 0, l = ranges.length; i < l; i++) {
            ma[i] = ranges[i];
            // Uses the usual EMA weight 2/(N+1); for N=12 the weight is 2/13 ≈ 0.154.
            factor[i] = 2.0f / (ma[i] + 1);
            cur[i] = 0;
        }
        for (int i = 0; i < size; i++) {
            for (int j = 0, l = ranges.length; j < l; j++) {
                float close = list.get(i).close;
                // During the first N bars each slot holds the raw close, except bar N-1, which
                // gets the simple average of the first N closes to seed the EMA. For N=3 and
                // closes 10, 11, 12 the row starts 10, 11, 11.
                if (i < ma[j]) {
                    cur[j] += close;
                    data[j][i] = i == ma[j] - 1 ? cur[j] / ma[j] : close;
                } else {
                    // Moves the previous EMA toward the new close by the weight. With a previous
                    // value of 11, a close of 15 and a weight of 0.5, the result is 13.
                    data[j][i] = (close - data[j][i - 1]) * factor[j] + data[j][i - 1];
                }
            }
        }
        return data;
    }

    /**
     * 计算FXBS1指标数据
     */
    public static float[][] fxbs1DataCalculator(Context context, List<KLineBean> list) {
        // Group 3 supplies two close-price EMA periods at indexes 0 and 1, plus a signal period at
        // index 2.
        int[] ranges = {ChartSettings.getParamValue(context, 3, 0),
                ChartSettings.getParamValue(context, 3, 1),
                ChartSettings.getParamValue(context, 3, 2)};
        int size = list.size();
        // Row 2 and row 3 are EMAs of the close. Row 0 is row 2 minus row 3, and row 1 is an EMA
        // of row 0.
        float[][] data = new float[4][size];
        float[] factor = new float[3];
        float[] cur = new float[3];
        int[] ma = new int[3];
        int tempRanges = 2;
        // Runs for the first two periods only, using the same SMA-seeded EMA as the EXPMA
        // calculator but writing to rows j+2.
        for (int j = 0; j < ranges.length - 1; j++) {
            ma[j] = ranges[j];
            factor[j] = 2.0f / (ma[j] + 1);
            cur[j] = 0;
            for (int i = 0; i < size; i++) {
                float close = list.get(i).close;
                if (i < ma[j]) {
                    cur[j] += close;
                    data[j + 2][i] = i == ma[j] - 1 ? cur[j] / ma[j] : close;
                } else {
                    data[j + 2][i] = (close - data[j + 2][i - 1]) * factor[j] + data[j + 2][i - 1];
                }
            }
        }
        // The signal period reuses slot 2 of the factor and running-sum arrays, which the loop
        // above leaves untouched.
        ma[tempRanges] = ranges[tempRanges];
        factor[tempRanges] = 2.0f / (ma[tempRanges] + 1);
        cur[tempRanges] = 0;
        // Must run after both close EMAs are finished, because each bar first forms row 0 from
        // rows 2 and 3 and then smooths that value into row 1.
        for (int i = 0; i < size; i++) {
            data[0][i] = data[2][i] - data[3][i];
            float close = data[0][i];
            if (i < ma[tempRanges]) {
                cur[tempRanges] += close;
                data[1][i] = i == ma[tempRanges] - 1 ? cur[tempRanges] / ma[tempRanges] : close;
            } else {
                data[1][i] = (close - data[1][i - 1]) * factor[tempRanges] + data[1][i - 1];
            }
        }
        return data;
    }

    /**
     * 计算CDP均线指标数据
     */
    public static float[][] cdpDataCalculator(Context context, List<KLineBean> list) {
        // Uses a fixed one-bar lag for both high and low instead of a setting.
        int[] ranges = {1, 1};

        int size = list.size();
        float[] vhigh = new float[size];
        float[] vlow = new float[size];
        float[] vdelta = new float[size];
        float[][] data = new float[5][size];
        for (int i = 0; i < size; i++) {
            // Bar 0 has no earlier bar, so it uses its own high and low; every later bar uses the
            // previous bar's values.
            vhigh[i] = i < ranges[0] ? list.get(i).high : list.get(i - ranges[0]).high;
            vlow[i] = i < ranges[1] ? list.get(i).low : list.get(i - ranges[1]).low;
            // Holds the previous bar's high-to-low range, which sets the distance of rows 1 and 2
            // from the centre line.
            vdelta[i] = vhigh[i] - vlow[i];
            // Row 0 is the typical price (H+L+C)/3. Rows 3 and 4 reflect it about the low and the
            // high. For H=12, L=8, C=10, row 0 is 10, row 3 is 12 and row 4 is 8.
            data[0][i] = (list.get(i).high + list.get(i).low + list.get(i).close) / 3.0f;
            data[1][i] = data[0][i] + vdelta[i];
            data[2][i] = data[0][i] - vdelta[i];
            data[3][i] = data[0][i] * 2.0f - list.get(i).low;
            data[4][i] = data[0][i] * 2.0f - list.get(i).high;
        }
        return data;
    }

    /**
     * 计算PP均线指标数据
     */
    public static float[][] ppDataCalculator(Context context, List<KLineBean> list) {
        // The group 6 array is read as follows: index 0 is how many bars each set of levels lasts,
        // index 1 is the number of support/resistance pairs (1 to 4), and index 2 is an offset
        // from the last bar.
        int[] ranges = ChartSettings.getParamValues(context, 6);
        int size = list.size();
        // Row 0 holds the pivot, followed by one resistance/support row pair per level.
        float[][] data = new float[ranges[1] * 2 + 1][size];
        // Picks the phase of the recompute points so that bar size-1-ranges[2] is one of them. For
        // size=100, a step of 5 and an offset of 0, interval is 4, and levels are recomputed at
        // bars 0, 4, 9, …, 99.
        int interval = (size - 1 - ranges[2]) % (ranges[0]);
        for (int i = 0; i < size; i++) {
            // On a recompute bar the empty branch falls through to the calculation below; every
            // other bar copies the previous column for all rows, so the levels stay flat between
            // recomputes.
            if (i == 0 || (i - interval) % ranges[0] == 0) {

            } else {
                for (int j = 0; j < data.length; j++) {
                    data[j][i] = data[j][i - 1];
                }
                continue;
            }
            float high = list.get(i).high;
            float low = list.get(i).low;
            float close = list.get(i).close;
            data[0][i] = (high + low + close) / 3.0f;

            // The cases have no breaks, so level 4 also fills levels 3, 2 and 1 and rows 1..2N are
            // all written. For H=12, L=8, C=10 the pivot is 10; the pairs are 8/12, 6/14, 4/16 and
            // 2/18. Any other value fills only row 0.
            switch (ranges[1]) {
                case 4:
                    data[7][i] = data[0][i] + (2 * low) - (2 * high);
                    data[8][i] = data[0][i] + (2 * high) - (2 * low);
                case 3:
                    data[5][i] = (data[0][i] * 2.0f) + low - (2 * high);
                    data[6][i] = (data[0][i] * 2.0f) + high - (2 * low);
                case 2:
                    data[3][i] = data[0][i] + low - high;
                    data[4][i] = data[0][i] + high - low;
                case 1:
                    data[1][i] = data[0][i] * 2.0f - high;
                    data[2][i] = data[0][i] * 2.0f - low;
                    break;
            }
        }
        return data;
    }


    // 对列表首尾各20根K线及若干样例K线逐个计算枢轴点，结果不保存
    public static void ppDataCalculator(List<KLineBean> list) {
        if (list != null && list.size() > 0) {
            for (int j = 0; j < 20 && j < list.size(); j++) {
                ppDataCalculator(list.get(j));
            }
            int size = list.size();
            for (int j = Math.max(0, size - 20); j < size; j++) {
                ppDataCalculator(list.get(j));
            }
        }
        KLineBean kLineBean = new KLineBean();
        kLineBean.setBean(1513267200L, 1.17776F, 1.18120F, 1.17480F, 1.17481F, 126205.0F);
        ppDataCalculator(kLineBean);
        kLineBean.setBean(1513526400L, 1.17421F, 1.18340F, 1.17376F, 1.17810F, 107857.0F);
        ppDataCalculator(kLineBean);
        kLineBean.setBean(1513612800L, 1.18110F, 1.14840F, 1.17762F, 1.18403F, 124402.0F);
        ppDataCalculator(kLineBean);
        kLineBean.setBean(1513699200L, 1.18397F, 1.18892F, 1.18489F, 1.18739F, 174285.0F);
        ppDataCalculator(kLineBean);
        kLineBean.setBean(1513785600L, 1.17150F, 1.18892F, 1.18489F, 1.18739F, 174285.0F);
        ppDataCalculator(kLineBean);
        kLineBean.setBean(1513872000L, 1.18732F, 1.18751F, 1.18168F, 1.18614F, 123290.0F);
        ppDataCalculator(kLineBean);
        kLineBean.setBean(1514217600L, 1.18586F, 1.18785F, 1.18463F, 1.18579F, 154425.0F);
        ppDataCalculator(kLineBean);
        kLineBean.setBean(1514304000L, 1.18579F, 1.18642F, 1.18547F, 1.18600F, 119945.0F);
        ppDataCalculator(kLineBean);


    }

    public static void ppDataCalculator(KLineBean currentKLine) {
        float[] pp = new float[7];

        float high = currentKLine.high;
        float low = currentKLine.low;
        float close = currentKLine.close;
        pp[0] = (high + low + close) / 3.0f;//pp

        pp[1] = pp[0] * 2.0f - high;
        pp[2] = pp[0] * 2.0f - low;

        pp[3] = pp[0] + low - high;
        pp[4] = pp[0] + high - low;

        pp[5] = pp[0] + 2 * low - 2 * high;

        pp[6] = pp[0] + 2 * high - 2 * low;
    }

    /**
     * 计算MACD指标数据
     */
    public static float[][] macdDataCalculator(Context context, List<KLineBean> list) {

        // Group 9 supplies the fast, slow and signal periods, in that order.
        int[] ranges = {ChartSettings.getParamValue(context, 9, 0), ChartSettings.getParamValue(context, 9, 1),
                ChartSettings.getParamValue(context, 9, 2)};
        int size = list.size();
        // Row 0 is DIF, row 1 is DEA and row 2 is the histogram; rows 3 and 4 expose the raw fast
        // and slow EMAs.
        float[][] data = new float[5][size];
        float[] diff = data[0];
        float[] dea = data[1];
        float[] macd = data[2];
        int[] ma = new int[3];
        // 计算的动态参数
        float[] factor = new float[3];
        float[] cur = new float[3];
        // 快线ema
        float q = 0;
        // 慢线ema
        float p = 0;
        for (int k = 0; k < 3; k++) {
            ma[k] = ranges[k];
            factor[k] = 2.0f / (ma[k] + 1);
            cur[k] = 0.0f;
        }
        for (int i = 0; i < size; i++) {
            float close = list.get(i).close;
            //快线ema
            if (i < ma[0]) {
                // The fast EMA stays 0 until bar ma[0]-1, where it is seeded with the simple
                // average of the first ma[0] closes; after that it is updated recursively.
                cur[0] = cur[0] + close;
                if (i == ma[0] - 1) {
                    q = cur[0] / ma[0];
                }
            } else {
                q = (close - q) * factor[0] + q;
            }
            //慢线ema
            if (i < ma[1]) {
                // The slow EMA follows the same seeding, using ma[1].
                cur[1] += close;
                if (i == ma[1] - 1) {
                    p = cur[1] / ma[1];
                }
            } else {
                p = (close - p) * factor[1] + p;
            }
            // dif=快线ema-慢线ema
            diff[i] = (i >= (ma[0] - 1) && i >= ma[1]) ? (q - p) : 0;
            //第一个dea取dif的ma[2]个数据的均值，之后按ma[2]日ema计算
            if (i < ma[1] + ma[2]) {
                // Sums DIF over bars 0..ma[1]+ma[2]-1, but DIF is forced to 0 before bar ma[1]
                // when ma[0]-1 ≤ ma[1]. With 12/26/9 the sum covers only bars 26..34, exactly nine
                // values, and their mean becomes the first DEA at bar 34.
                cur[2] += diff[i];
                dea[i] = (i == ma[1] + ma[2] - 1) ? (cur[2] / ma[2]) : 0;
            } else {
                // This is an EMA with weight 2/(N+1), written as prev·(N−1)/(N+1) + DIF·2/(N+1).
                dea[i] = ((dea[i - 1] * (ma[2] - 1)) / (ma[2] + 1) + ((diff[i] * 2) / (ma[2] + 1)));
            }
            //macd
            macd[i] = 2.0f * (diff[i] - dea[i]);
            // Stores the raw fast and slow EMAs per bar alongside the derived lines.
            data[3][i] = q;
            data[4][i] = p;
        }

        return data;
    }

    /**
     * 计算RSI(1)指标数据
     */
    public static float[][] rsiDataCalculator0(Context context, List<KLineBean> list) {

        // Group 11 supplies three RSI periods.
        int[] ranges = {ChartSettings.getParamValue(context, 11, 0),
                ChartSettings.getParamValue(context, 11, 1),
                ChartSettings.getParamValue(context, 11, 2)};
        int size = list.size();
        float[][] data = new float[3][size];
        float[] cur = new float[3];
        float[] down = new float[3];

        // Seeds each period by summing gains and losses over the changes between bars 0..N-1, with
        // the first value at bar N-1. The break stops seeding for this period and every later one
        // as soon as the list is shorter than the current period.
        for (int i = 0; i < 3; i++) {
            if (size < ranges[i]) {
                break;
            }

            for (int j = 1; j < ranges[i]; j++) {
                float close = list.get(j).close;
                if (close > list.get(j - 1).close) {
                    cur[i] += list.get(j).close - list.get(j - 1).close;
                } else {
                    down[i] += list.get(j - 1).close - list.get(j).close;
                }
            }

            if ((cur[i] + down[i]) == 0) {
                // A window with no price movement gets the neutral value 50.
                data[i][ranges[i] - 1] = 50;
            } else {
                data[i][ranges[i] - 1] = (cur[i] / (cur[i] + down[i])) * 100;
            }
        }

        float[] lastdown = new float[3];
        float[] lastcur = new float[3];
        // Slides each window forward one bar: it removes the change stored during the previous
        // step and adds the change into bar i. The inner break also skips every later line for
        // bars before the current line's period.
        for (int i = 1; i < size; i++) {
            for (int j = 0; j < 3; j++) {
                if (i < ranges[j]) {
                    break;
                }
                if (i >= size) {
                    break;
                }

                cur[j] -= lastcur[j];
                down[j] -= lastdown[j];

                float close = list.get(i).close;
                if (close > list.get(i - 1).close) {
                    cur[j] += list.get(i).close - list.get(i - 1).close;
                } else {
                    down[j] += list.get(i - 1).close - list.get(i).close;
                }
                if ((cur[j] + down[j]) == 0) {
                    // When gains and losses are both zero, the line repeats its previous value.
                    data[j][i] = data[j][i - 1];
                } else {
                    data[j][i] = (cur[j] / (cur[j] + down[j])) * 100;
                }

                // Records the change between bars i−N and i−N+1, which is the oldest change left
                // in the window; it is subtracted at the next bar.
                lastcur[j] = 0;
                lastdown[j] = 0;
                if (list.get(i - ranges[j] + 1).close > list.get(i - ranges[j]).close) {
                    lastcur[j] += list.get(i - ranges[j] + 1).close - list.get(i - ranges[j]).close;
                } else {
                    lastdown[j] += list.get(i - ranges[j]).close - list.get(i - ranges[j] + 1).close;
                }
            }
        }

        return data;
    }

    /**
     * 计算RSI(2)指标数据
     */
    public static float[][] rsiDataCalculator(Context context, List<KLineBean> list) {

        // Reads the same group 11 periods as the RSI(1) calculator.
        int[] ranges = {ChartSettings.getParamValue(context, 11, 0),
                ChartSettings.getParamValue(context, 11, 1),
                ChartSettings.getParamValue(context, 11, 2)};
        int size = list.size();
        float pdm[] = new float[size];
        int pdmNum[] = new int[3];
        int pdmIndex = 0;
        float pdmCur[][] = new float[3][size];
        float ndmCur[][] = new float[3][size];
        // Rows 0 to 2 are the RSI lines. Rows 3+2j and 4+2j hold the smoothed gain and the
        // smoothed absolute change for period j, so the pairs are 3/4, 5/6 and 7/8.
        float rsi[][] = new float[9][size];
        // N−1 is the weight given to the previous average in the smoothing step below.
        pdmNum[0] = ranges[0] - 1;
        pdmNum[1] = ranges[1] - 1;
        pdmNum[2] = ranges[2] - 1;
        // Reads bar 0 unconditionally, so the list must not be empty.
        float close = list.get(pdmIndex).close;
        // pdm[i] holds the close the change is measured from. At bar 0 this is the bar's own
        // close, so the first change is zero.
        pdm[0] = close;

        for (int i = 0; i < pdmNum.length; i++) {
            pdmCur[i][0] = Math.max(close - pdm[0], 0);
            ndmCur[i][0] = Math.abs(close - pdm[0]);
            rsi[i + 3 + i][0] = pdmCur[i][0];
            rsi[i + 3 + i + 1][0] = ndmCur[i][0];
            // No movement yet: the neutral value 50, as in RSI(1).
            rsi[i][0] = ndmCur[i][0] == 0 ? 50 : (pdmCur[i][0] / ndmCur[i][0]) * 100;
        }
        for (int i = 1; i < size; i++) {
            pdmIndex = i - 1;
            close = list.get(i).close;
            // From bar 1 onward, the reference is the previous bar's close.
            pdm[i] = list.get(pdmIndex).close;
            for (int j = 0; j < pdmNum.length; j++) {

                pdmCur[j][i] = Math.max(close - pdm[i], 0);
                ndmCur[j][i] = Math.abs(close - pdm[i]);

                // Wilder-style smoothing: (current + (N−1)·previous)/N. For N=14, a previous
                // average gain of 0.5 and a current gain of 1.9, the result is (1.9+6.5)/14 = 0.6.
                rsi[j + 3 + j][i] = (pdmCur[j][i] + (pdmNum[j]
                        * rsi[j + 3 + j][pdmIndex])) / ranges[j];
                rsi[j + 3 + j + 1][i] = (ndmCur[j][i] + (pdmNum[j]
                        * rsi[j + 3 + j + 1][pdmIndex])) / ranges[j];

                // Average gain over average absolute change, times 100, which equals
                // gain/(gain+loss). With no movement at all, the previous value is kept.
                rsi[j][i] = rsi[j + 3 + j + 1][i] == 0 ? rsi[j][pdmIndex] : (rsi[j + 3 + j][i] / rsi[j + 3 + j + 1][i]) * 100;

            }
        }
        return rsi;
    }

    /**
     * 计算KDJ指标数据
     */
    public static float[][] kdjDataCalculator(Context context, List<KLineBean> list) {
        // Group 12 supplies the RSV window n and the smoothing lengths m1 for K and m2 for D.
        int[] ranges = {ChartSettings.getParamValue(context, 12, 0), ChartSettings.getParamValue(context, 12, 1),
                ChartSettings.getParamValue(context, 12, 2)};
        int size = list.size();
        float[][] data = new float[4][size];
        int n = ranges[0];
        int m1 = ranges[1];
        int m2 = ranges[2];
        float[] k = data[0];
        float[] d = data[1];
        float[] j = data[2];
        float[] rsv = data[3];
        // If there are fewer bars than the largest of the three settings, the method returns all
        // zeros.
        if (size < Math.max(Math.max(n, m1), m2)) {
            return data;
        }
        // Finds the highest high and lowest low over bars 0..n-1 for the first RSV.
        float maxvalue = list.get(0).high;
        float minvalue = list.get(0).low;

        for (int i = (n - 1); i >= 0; i--) {
            if (maxvalue < list.get(i).high) {
                maxvalue = list.get(i).high;
            }
            if (minvalue > list.get(i).low) {
                minvalue = list.get(i).low;
            }
        }
        if (maxvalue <= minvalue) {
            rsv[(n - 1)] = 50;//rsv
        } else {
            // RSV is the close's position within the window's range, as a percentage.
            rsv[(n - 1)] = ((list.get((n - 1)).close - minvalue)
                    / (maxvalue - minvalue)) * 100;
        }
        // The fill loop below also covers bar n-1. As a result, the recursion from bar n starts
        // from K=D=0, with RSV 50 recorded at every earlier bar.
        d[(n - 1)] = k[(n - 1)] = j[(n - 1)] = rsv[(n - 1)];
        //开头补充0
        for (int a = 0; a < n; a++) {
            k[a] = d[a] = j[a] = 0f;
            rsv[a] = 50;
        }
        // Each bar's window covers bars i-n+1..i: bar i itself plus the n-1 bars scanned by the
        // inner loop.
        for (int i = n; i < size; i++) {
            float max = list.get(i).high;
            float min = list.get(i).low;
            for (int y = (i - 1); y > i - n; y--) {
                if (max < list.get(y).high) {
                    max = list.get(y).high;
                }
                if (min > list.get(y).low) {
                    min = list.get(y).low;
                }
            }
            if (max <= min) {
                // A window with a flat range keeps the previous RSV.
                rsv[i] = rsv[i - 1];
            } else {
                rsv[i] = ((list.get(i).close - min) / (max - min)) * 100;
            }

            // K = ((m1−1)·Kprev + RSV)/m1, and D smooths K in the same way; J = 3K − 2D. For
            // m1=m2=3, Kprev=Dprev=0 and RSV=90, this gives K=30, D=10 and J=70.
            k[i] = ((m1 - 1) * k[(i - 1)] / m1) + ((rsv[i]) / m1);
            d[i] = ((m2 - 1) * d[(i - 1)] / m2) + ((k[i]) / m2);
            j[i] = (3 * k[i]) - (2 * d[i]);
        }

        return data;
    }

    /**
     * 计算CCI指标数据
     */
    public static float[][] cciDataCalculator(Context context, List<KLineBean> list) {

        // Group 13 supplies the CCI window N; the three other CCI variants read the same setting.
        int[] ranges = {ChartSettings.getParamValue(context, 13, 0)};
        int size = list.size();
        float[][] data = new float[1][size];
        // A window longer than the list leaves every value at 0.
        if (ranges[0] > size) {
            return data;
        }
        float[] dataCcis = data[0];
        // A scratch array of the window's typical prices. It is refilled for each bar, and its
        // last slot always holds the current bar.
        float[] cci1 = new float[ranges[0]];
        for (int i = (ranges[0] - 1); i < size; i++) {
            int zz1 = i - (ranges[0] - 1);
            float temp1 = 0;
            for (int j = zz1; j <= i; j++) {
                // (最高价+最低价+收盘价)/3
                cci1[j - zz1] = (list.get(j).high + list.get(j).low + list.get(j).close) / 3;
                temp1 += cci1[j - zz1];
            }
            float ma = temp1 / (ranges[0]);
            float md = 0;
            for (int k = zz1; k <= i; k++) {
                md += Math.abs(cci1[k - zz1] - ma);
            }
            md = md / (ranges[0]);
            // CCI is (TP − mean)/mean deviation/0.015. For TPs 9, 10, 11 the mean is 10 and the
            // mean deviation is 2/3, so the last bar gives (1/0.667)/0.015 = 100.
            float cci = (((cci1[(ranges[0] - 1)] - ma) / md) / 0.015f);
            dataCcis[i] = cci;
        }
        return data;
    }

    /**
     * Produces the same CCI as cciDataCalculator but recomputes each typical price straight from
     * the list instead of using a scratch array.
     */
    public static float[][] cciDataCalculator2(Context context, List<KLineBean> list) {
        int[] ranges = {ChartSettings.getParamValue(context, 13, 0)};
        int size = list.size();
        float[][] data = new float[1][size];
        if (ranges[0] > size) {
            return data;
        }
        float[] dataCcis = data[0];
        float cci1 = 0;
        for (int i = (ranges[0] - 1); i < size; i++) {
            // Only the current bar's typical price is kept; the loops below rebuild the window sum
            // and deviation on every bar.
            cci1 = (list.get(i).high + list.get(i).low + list.get(i).close) / 3;
            float temp1 = 0;
            for (int j = i; j >= i - ((ranges[0]) - 1); j--) {
                temp1 = temp1 + (list.get(j).high + list.get(j).low + list.get(j).close) / 3;
            }
            float ma = temp1 / (ranges[0]);
            float md = 0;
            for (int k = i; k >= i - ((ranges[0]) - 1); k--) {
                md = md + Math.abs((list.get(k).high + list.get(k).low + list.get(k).close) / 3
                        - ma);
            }
            md = md / (ranges[0]);
            dataCcis[i] = (((cci1 - ma) / md) / 0.015f);
        }
        return data;
    }

    public static float[][] cciDataCalculator0(Context context, List<KLineBean> list) {
        int size = list.size();
        // Row 0 holds CCI and row 1 the N-bar moving average of the typical price.
        float[][] data = new float[2][size];
        int[] ranges = {ChartSettings.getParamValue(context, 13, 0)};
        float[] dataCcis = data[0];
        float[] dataMaTps = data[1];
        dataCcis[0] = 0;

        if (ranges[0] > size) {
            return data;
        }

        double tp = 0;
        double md = 0;
        float dis = 0;
        // 先累加前n-1个典型价
        for (int i = 0; i < (ranges[0] - 1); i++) {
            tp += (list.get(i).high + list.get(i).low + list.get(i).close) / 3;
        }
        for (int i = (ranges[0] - 1); i < size; i++) {
            // Keeps a running sum: it adds the new typical price and subtracts dis, the oldest
            // typical price of the previous window. On the first pass dis is still 0, which is
            // correct because only N-1 values have been summed so far.
            tp = tp
                    - dis
                    + ((list.get(i).high + list.get(i).low + list.get(i).close) / 3);
            dataMaTps[i] = (float) (tp / (ranges[0]));
            // Saves the current window's oldest typical price so the next step can remove it.
            dis = (list.get(i - (ranges[0] - 1)).high
                    + list.get(i - (ranges[0] - 1)).low + list
                    .get(i - (ranges[0] - 1)).close) / 3;
        }

        // 填充n-2位置的值为0
        dataCcis[ranges[0] - 2] = 0;

        for (int i = (ranges[0] - 1); i < size; i++) {
            int zz1 = i - (ranges[0]) + 1;
            md = 0;
            for (int j = zz1; j <= i; j++) {
                // Measures the deviation against this bar's stored moving average, which the first
                // loop has already filled.
                md += (Math.abs((list.get(j).high + list.get(j).low + list.get(j).close) / 3 - dataMaTps[i]));
            }

            // 分母为零时cci值取前一位
            if (md == 0) {
                // A zero deviation repeats the previous CCI instead of dividing.
                dataCcis[i] = dataCcis[i - 1];
            } else {
                // The divisor md·0.015/N equals 0.015 times the mean deviation.
                dataCcis[i] = (float) ((((list.get(i).high + list.get(i).low + list.get(i).close) / 3) - dataMaTps[i])
                        / ((md * 0.015) / (ranges[0])));
            }

        }

        return data;
    }

    /**
     * This CCI variant uses an N-bar SMA of close as the mean and averages |SMA − close| over the
     * last N bars as the deviation, while the numerator uses the typical price.
     */
    public static float[][] cciDataCalculator1(Context context, List<KLineBean> list) {
        int size = list.size();
        float[][] data = new float[1][size];
        int[] ranges = {ChartSettings.getParamValue(context, 13, 0)};
        float[] dataCcis = data[0];

        // Each of the N deviation terms needs its own N-bar SMA, so the method requires at least
        // 2N bars.
        if (ranges[0] * 2 > size) {
            return data;
        }

        // Starting at 2(N−1) keeps the deepest index, i−(N−1)−(N−1), at 0 or above.
        for (int i = (ranges[0] - 1) * 2; i < size; i++) {
            float tp = (list.get(i).high + list.get(i).low + list
                    .get(i).close) / 3.0f;
            float ma = 0;
            float md = 0;
            for (int k = 0; k < ranges[0]; k++) {
                int maIndex = i - k;
                float c = 0;
                for (int j = 0; j < ranges[0]; j++) {
                    c += list.get(maIndex - j).close;
                }
                float calMa = c / ranges[0];
                md += Math.abs((calMa - list.get(maIndex).close));

                if (k == 0) {
                    // The SMA for the current bar (k=0) is the one the typical price is compared
                    // against.
                    ma = calMa;
                }
            }
            float cci = (tp - ma) / ((md / ranges[0])) / 0.015f;
            dataCcis[i] = (cci);
        }
        return data;
    }

    /**
     * 计算PSY指标数据
     */
    public static float[][] psyDataCalculator(Context context, List<KLineBean> list) {
        // Group 14 supplies the PSY window N.
        int[] ranges = {ChartSettings.getParamValue(context, 14, 0)};
        int size = list.size();
        float[][] data = new float[1][size];
        float[] psy = data[0];
        double upCount = 0;

        // Counts up-closes among the first N−1 changes, stopping early if the list runs out.
        for (int i = 1; i < ranges[0]; i++) {
            if (i >= size) {
                break;
            }
            if (list.get(i).close > list.get(i - 1).close) {
                upCount++;
            }
        }

        for (int i = ranges[0]; i < size; i++) {
            if (list.get(i).close > list.get(i - 1).close) {
                upCount++;
            }
            // PSY is the share of up-closes among the last N changes, as a percentage; 6 ups with
            // N=12 gives 50.
            psy[i] = (float) (upCount / ranges[0] * 100);

            // 移出窗口最早一天的上涨统计
            if (list.get((i - ranges[0] + 1)).close > list.get((i - ranges[0])).close) {
                upCount--;
            }
        }
        return data;
    }

    /**
     * 计算WR指标数据
     */
    public static float[][] wrDataCalculator(Context context, List<KLineBean> list) {
        // Group 15 supplies two Williams %R periods, one per row.
        int[] ranges = {ChartSettings.getParamValue(context, 15, 0),
                ChartSettings.getParamValue(context, 15, 1)};
        int size = list.size();
        float[][] data = new float[2][size];
        for (int j = 0; j < 2; j++) {
            // Each row starts at its own bar N−1, so its window i−N+1..i stays in range.
            for (int i = (ranges[j] - 1); i < size; i++) {
                float WC = list.get(i).high;
                float WD = list.get(i).low;
                float close = list.get(i).close;

                for (int n = i - (ranges[j] - 1); n <= i; n++) {
                    float q = list.get(n).high;
                    float p = list.get(n).low;
                    if (WC < q) {
                        WC = q;
                    }
                    if (WD > p) {
                        WD = p;
                    }
                }
                // %R = (highest high − close)·100/(highest high − lowest low). With HH 12, LL 8
                // and close 11 the value is 25.
                data[j][i] = (WC - close) * 100 / (WC - WD);
            }
        }
        return data;
    }

    /**
     * 计算DMI指标数据
     */
    public static float[][] dmiDataCalculator(Context context, List<KLineBean> list) {
        // Group 16 supplies the sum window m and the ADX averaging length n.
        int[] ranges = {ChartSettings.getParamValue(context, 16, 0),
                ChartSettings.getParamValue(context, 16, 1)};
        int size = list.size();
        float[][] data = new float[4][size];
        float[] pdi = data[0];
        float[] mdi = data[1];
        float[] adx = data[2];
        float[] adxr = data[3];
        float[] tr = new float[size];
        float[] hd = new float[size];
        float[] ld = new float[size];
        float[] dx = new float[size];
        int m = ranges[0];
        int n = ranges[1];

        for (int j = 1; j < size; j++) {
            // True range is the largest of the bar's range and the distances from the previous
            // close to the high and to the low.
            tr[j] = Math.abs(list.get(j).high - list.get(j).low);// 当前一天的最高值和最低值差取绝对值
            tr[j] = tr[j] > Math.abs(list.get(j).high - list.get(j - 1).close) ? tr[j] : Math
                    .abs(list.get(j).high - list.get(j - 1).close);// 当前一天的最高值和昨天的收盘价差绝对值
            tr[j] = tr[j] > Math.abs(list.get(j).low - list.get(j - 1).close) ? tr[j] : Math
                    .abs(list.get(j).low - list.get(j - 1).close);// 当前一天的最低值和昨天的收盘价差绝对值
            hd[j] = list.get(j).high - list.get(j - 1).high;// 当前一天的最高值-昨天的最高值
            ld[j] = list.get(j - 1).low - list.get(j).low;// 昨天的最低值-当前一天的最低值

            // Negative moves are clamped to 0; after that, only the larger of the up-move and the
            // down-move survives, and a tie clears both.
            hd[j] = hd[j] < 0 ? 0 : hd[j];
            ld[j] = ld[j] < 0 ? 0 : ld[j];

            if (hd[j] == ld[j]) {// 最高值减昨天的最高值等于昨天的最低值减最低值
                hd[j] = 0;// 那么把最高值减昨天的最高值赋值为零
                ld[j] = 0;// 且把昨天的最低值减最低值赋值为零
            } else {
                if (hd[j] < ld[j]) {// 如果最高值减昨天的最高值小于昨天的最低值减最低值
                    hd[j] = 0;// 就把最高值减昨天的最高值赋值为零
                } else {
                    ld[j] = 0;
                }
            }

            // 从第m个值开始计算数值
            if (j > (m - 2)) {
                // Sums the last m values of TR and the directional moves. Index 0 is never written
                // and stays 0, so it adds nothing.
                float sumtr = 0;
                float sumHd = 0;
                float sumLd = 0;
                int start = j - (m - 1);
                for (int k = start; k <= j; k++) {
                    sumtr += tr[k];// 真实波幅的m日累加和
                    sumHd += hd[k];// 最高值差的m日累加和
                    sumLd += ld[k];// 最低值差的m日累加和
                }
                pdi[j] = (sumHd / sumtr) * 100;// PDI是最高值差累加和除以真实波幅累加和
                mdi[j] = (sumLd / sumtr) * 100;// MDI是最低值差累加和除以真实波幅累加和
                // DX is the spread between the two directional indexes over their sum, as a
                // percentage.
                dx[j] = Math.abs(pdi[j] - mdi[j]) / (pdi[j] + mdi[j]) * 100;// DX是PDI和MDI差绝对值除以它们的和
                float sumDx = 0;
                // Averages DX over the last n bars. Indexes below 0 are clamped to 0, where DX is
                // 0, so early ADX values include those zeros.
                for (int k = 0; k < n; k++) {
                    int adxStart = j - k;
                    adxStart = adxStart < 0 ? 0 : adxStart;
                    sumDx += dx[adxStart];
                }
                adx[j] = sumDx / n;// ADX是DX的n日平均值
                // ADXR averages the current ADX with the ADX from n bars earlier, clamped at bar
                // 0.
                int adxr1 = j - n;
                adxr1 = adxr1 < 0 ? 0 : adxr1;
                adxr[j] = (adx[j] + adx[adxr1]) / 2;// ADXR是当前ADX加n天前的ADX值除以二
            }

        }

        return data;
    }

    /**
     * 计算ROC指标数据
     */
    public static float[][] rocDataCalculator(Context context, List<KLineBean> list) {

        // Group 17 supplies the ROC lag N and the averaging length M.
        int[] ranges = {ChartSettings.getParamValue(context, 17, 0),
                ChartSettings.getParamValue(context, 17, 1)};
        int size = list.size();
        float[][] data = new float[2][size];
        float[] rocs = data[0];
        float[] rocmas = data[1];
        int i = ranges[0];
        while (i < size) {
            // ROC is the percentage change from N bars earlier; 100 to 105 gives 5.
            rocs[i] = ((list.get(i).close - list.get((i - ranges[0])).close) / list.get((i - ranges[0])).close) * 100;
            float sum = 0;
            for (int j = 0; j < ranges[1]; j++) {
                // Indexes are clamped at 0 and ROC is 0 before bar N, so early averages include
                // zeros.
                int start = i - j < 0 ? 0 : i - j;
                sum += rocs[start];
            }
            rocmas[i] = sum / ranges[1];
            i++;
        }
        return data;
    }

    /**
     * 计算TRIX指标数据
     */
    public static float[][] trisDataCalculator(Context context, List<KLineBean> list) {
        // Group 18 supplies the EMA period N and the TRIX averaging length M.
        int[] ranges = {ChartSettings.getParamValue(context, 18, 0),
                ChartSettings.getParamValue(context, 18, 1)};
        int size = list.size();
        float[][] data = new float[5][size];
        float[] tr = data[0];
        float[] trma = data[1];

        float[] tr1 = data[2];
        float[] tr2 = data[3];
        float[] tr3 = data[4];

        // All three EMAs start from the first close, with no SMA warm-up.
        tr1[0] = list.get(0).close;
        tr2[0] = tr1[0];
        tr3[0] = tr2[0];
        int start = ranges[0] - 1;
        for (int i = 1; i < size; i++) {
            // Each stage is an EMA with weight 2/(N+1) applied to the previous stage: close, then
            // tr1, then tr2.
            tr1[i] = ((list.get(i).close * 2) / (ranges[0] + 1))
                    + ((tr1[i - 1] * (ranges[0] - 1)) / (ranges[0] + 1));
            tr2[i] = ((tr1[i] * 2) / (ranges[0] + 1))
                    + ((tr2[i - 1] * (ranges[0] - 1)) / (ranges[0] + 1));
            tr3[i] = ((tr2[i] * 2) / (ranges[0] + 1))
                    + ((tr3[i - 1] * (ranges[0] - 1)) / (ranges[0] + 1));

            // TRIX is the one-bar percentage change of the third EMA, written from bar N onward.
            if (i > start) {
                tr[i] = ((tr3[i] - tr3[i - 1]) / tr3[i - 1]) * 100;
            }
            // Row 1 is a simple average of the last M TRIX values; the unwritten earlier TRIX
            // slots count as 0.
            if (i > (ranges[1] - 1)) {
                float temps = 0;
                for (int j = 0; j < ranges[1]; j++) {
                    temps += tr[i - j];
                }
                trma[i] = temps / ranges[1];
            }
        }
        return data;
    }

    /**
     * 方向标准
     */

    public static float[][] fxbsDataCalculatorZXK(Context context, List<KLineBean> list) {

        // Group 19 supplies the trend EMA period at index 0, the smoothing of the second line at
        // index 1 and the regression window length at index 2.
        int[] ranges = new int[3];
        ranges[0] = ChartSettings.getParamValue(context, 19, 0);
        ranges[1] = ChartSettings.getParamValue(context, 19, 1);
        ranges[2] = ChartSettings.getParamValue(context, 19, 2);
        int size = list.size();
        float[][] data = new float[4][size];
        float[] pdi = data[0];// 趋势线
        float[] mdi = data[1];// 筹码线
        float[] adx = data[2];// 箭头
        float[] adxr = data[3];// K线颜色
        // Color.parseColor throws IllegalArgumentException if the stored colour string cannot be
        // parsed.
        int upcolor = Color.parseColor(ChartSettings.getUpColor(context));//上涨的颜色
        int downcolor = Color.parseColor(ChartSettings.getDownColor(context));//下跌的颜色

        pdi[0] = list.get(0).close;
        mdi[0] = list.get(0).close;
        adx[0] = 0;
        adxr[0] = 0;
        // With period = window − 1, the span i−period..i holds exactly ranges[2] bars; center is
        // the offset of the window's middle from its last bar.
        int period = ranges[2] - 1;
        int center = period / 2;

        // Until a full window exists, the trend line is an EMA of close and the second line just
        // copies the close. If the list ends first, the method returns early.
        for (int i = 1; i < period; i++) {
            if (i >= size) {
                return data;
            }

            float close = list.get(i).close;
            pdi[i] = ((close * 2 + pdi[i - 1] * (ranges[0] - 1)) / (ranges[0] + 1));
            mdi[i] = close;
            adx[i] = (0);// 箭头上涨下跌
            adxr[i] = (0);
        }

        for (int i = period; i < size; i++) {

            float close = list.get(i).close;
            pdi[i] = ((list.get(i).close * 2 + pdi[i - 1] * (ranges[0] - 1)) / (ranges[0] + 1));

            float sum = 0;
            for (int x = i - period; x <= i; x++) {
                sum += list.get(x).close;
            }
            float maClose = sum / ranges[2];
            // 以窗口中点为原点做收盘价线性回归，bb为斜率
            float mid = i - center;
            // Computes the least-squares slope Σ(y−ȳ)(x−mid)/Σ(x−mid)², using the window's middle
            // as the origin.
            float aa = 0, bb = 0;
            for (int x = i - period; x <= i; x++) {
                float dx = x - mid;
                aa += (list.get(x).close - maClose) * dx;
                bb += dx * dx;
            }
            bb = aa / bb;
            if (i == period) {
                // Projects the close forward by period·slope. The first full-window bar takes the
                // projection as is; later bars smooth it with weight 2/(ranges[1]+1).
                mdi[i] = (close + period * bb);
            } else {
                mdi[i] = (((close + period * bb) * 2 + (ranges[1] - 1) * mdi[i - 1]) / (ranges[1] + 1));
            }

            // The colour int is stored in a float row, and the else branch below clears it on any
            // bar without a crossing.
            if (close >= list.get(i).open) {
                adxr[i] = (upcolor);
            } else {
                adxr[i] = (downcolor);
            }

            // Row 2 is 1 when the second line crosses down through the trend line and 2 when it
            // crosses up.
            if (mdi[i - 1] > pdi[i - 1] && mdi[i] <= pdi[i]) { // 昨日筹码>趋势 今日筹码<=趋势
                adx[i] = 1;

            } else if (mdi[i - 1] < pdi[i - 1] && mdi[i] >= pdi[i]) { // 昨日筹码<趋势 今日筹码>=趋势
                adx[i] = 2;
            } else {
                adx[i] = (0);// 箭头上涨下跌
                adxr[i] = 0;
            }

        }
        return data;
    }

    /**
     * 计算MTM指标数据
     */
    public static float[][] mtmDataCalculator(Context context, List<KLineBean> list) {
        // Group 20 supplies the momentum lag n and the averaging length m.
        int[] ranges = {ChartSettings.getParamValue(context, 20, 0),
                ChartSettings.getParamValue(context, 20, 1)};
        int size = list.size();
        float[][] data = new float[2][size];
        float[] dma = new float[size];
        float[] mtms = new float[size];
        int n = ranges[0];
        int m = ranges[1];

        for (int i = 0; i < size; i++) {
            dma[i] = list.get(i).close;
            // MTM公式是最近一天的收盘价减去n天前的收盘价，然后再计算其简单平均数
            if (i < n) {
                // Momentum is the close minus the close n bars earlier; it is 0 where no such bar
                // exists.
                mtms[i] = 0;
            } else {
                mtms[i] = dma[i] - dma[i - n];
            }
        }
        // The first bar whose m-bar window is all real momentum values; n=12 and m=6 give bar 17.
        int start = n + m - 1;
        for (int i = 0; i < size; i++) {
            if (i < start) {
                data[1][i] = 0;
            } else {
                float sum = 0;
                for (int j = 0; j < m; j++) {
                    sum += mtms[(i - j)];
                }
                data[1][i] = sum / m;
            }
            data[0][i] = (mtms[i]);

        }
        return data;

    }

    /**
     * 计算FXBS2指标数据
     */

    public static float[][] fxbs2Calculator(Context context, List<KLineBean> list) {
        int size = list.size();
        float[][] data = new float[3][size];

        // Group 21 supplies the high/low lookback at index 0 and three smoothing periods at
        // indexes 1 to 3.
        int[] ranges = {ChartSettings.getParamValue(context, 21, 0),
                ChartSettings.getParamValue(context, 21, 1),
                ChartSettings.getParamValue(context, 21, 2),
                ChartSettings.getParamValue(context, 21, 3)};

        float[] c = new float[size];
        float[] ll = new float[size];
        float[] hh = new float[size];
        float[] s = new float[3];

        for (int i = 0; i < size; i++) {
            // Weighted price (2·close + high + low)/4.
            c[i] = (2 * list.get(i).close + list.get(i).high + list.get(i).low) / 4;
            ll[i] = list.get(i).low;
            hh[i] = list.get(i).high;

            // The lookback covers up to ranges[0] bars ending at bar i and is clamped at bar 0.
            int temp1 = i - ranges[0] + 1 < 0 ? 0 : i - ranges[0] + 1;
            for (int j = temp1; j < i; j++) {
                ll[i] = ll[i] < list.get(j).low ? ll[i] : list.get(j).low;

                hh[i] = hh[i] > list.get(j).high ? hh[i] : list.get(j).high;

            }
            // Row 1 smooths the weighted price's position within the high/low range (as a
            // percentage) using an EMA with weight 2/(N+1), seeded by a simple average at bar N−1.
            if (i < ranges[1]) {
                s[1] += (c[i] - ll[i]) / (hh[i] - ll[i]) * 100;
                data[1][i] = i == (ranges[1] - 1) ? s[1] / ranges[1] : (c[i] - ll[i]) / (hh[i] - ll[i]) * 100;
            } else {
                data[1][i] = ((c[i] - ll[i]) * 2 / (hh[i] - ll[i]) * 100 + (ranges[1] - 1) * data[1][i - 1]) / (ranges[1] + 1);
            }

            if (i < ranges[2]) {
                // Row 2 blends row 1 as 0.667·previous + 0.333·current before smoothing; bar 0
                // uses itself as the previous value.
                s[2] += 0.667 * (i == 0 ? data[1][0] : data[1][i - 1]) + 0.333 * data[1][i];
                data[2][i] = i == (ranges[2] - 1) ? s[2] / ranges[2] : (float) (0.667 * (i == 0 ? data[1][0] : data[1][i - 1]) + 0.333 * data[1][i]);
            } else {
                data[2][i] = (float) ((0.667 * data[1][i - 1] + 0.333 * data[1][i]) * 2 + (ranges[2] - 1) * data[2][i - 1]) / (ranges[2] + 1);
            }

            // Row 0 is an EMA of row 2. The order of the three blocks matters, because each one
            // reads the row just written for the same bar.
            if (i < ranges[3]) {
                s[0] += data[2][i];
                data[0][i] = i == (ranges[3] - 1) ? s[0] / ranges[3] : data[2][i];
            } else {
                data[0][i] = (data[2][i] * 2 + (ranges[3] - 1) * data[0][i - 1]) / (ranges[3] + 1);
            }
        }
        return data;
    }

    /**
     * 计算sar指标数据
     */
    public static float[][] sarDataCalculator(Context context, List<KLineBean> list) {
        int[] ranges = {ChartSettings.getParamValue(context, 7, 0),
                ChartSettings.getParamValue(context, 7, 1)};
        int size = list.size();
        float[][] data = new float[2][size];
        if (size < ranges[0]) {
            return data;
        }
        float[] sard = data[0];
        float[] sared = data[1];
        float[] trend = new float[size];
        float[] af = new float[size];
        float[] ep = new float[size];
        float[] sar = new float[size];
        return data;
    }

    /**
     * 计算dma指标数据
     */
    public static float[][] dmaDataCalculator(Context context, List<KLineBean> list) {
        // Group 22 supplies two period lengths for UtilCalculate.getSum and an averaging length at
        // index 2.
        int[] ranges = {ChartSettings.getParamValue(context, 22, 0),
                ChartSettings.getParamValue(context, 22, 1),
                ChartSettings.getParamValue(context, 22, 2)};
        int size = list.size();
        float[][] data = new float[2][size];
        float cur[][] = new float[2][size];
        for (int i = 0; i < size; i++) {
            cur[0][i] = UtilCalculate.getSum(list, ranges[0], i);
            cur[1][i] = UtilCalculate.getSum(list, ranges[1], i);

            // Row 0, the difference of the two getSum results, stays 0 until i reaches the larger
            // of the two periods.
            if (i < Math.max(ranges[0], ranges[1])) {
                data[0][i] = 0;
            } else {

                data[0][i] = cur[0][i] - cur[1][i];
            }

            // Row 1 averages the last ranges[2] row-0 values. It starts once that window holds
            // only computed values; for 10, 50 and 10 this is bar 59.
            if (i < Math.max(ranges[0], ranges[1]) + ranges[2] - 1) {
                data[1][i] = 0;
            } else {
                float sum = 0;
                for (int k = i + 1 - ranges[2]; k <= i; k++) {
                    sum += data[0][k];
                }
                data[1][i] = sum / ranges[2];
            }
        }
        return data;
    }

    /**
     * TD指标
     */
    public static float[][] tdDataCalculator(Context context, List<KLineBean> list) {
        // Group 5 supplies the comparison lag at index 0 and the run length that completes a setup
        // at index 1.
        int[] ranges = {ChartSettings.getParamValue(context, 5, 0),
                ChartSettings.getParamValue(context, 5, 1)};
        int size = list.size();
        float[][] data = new float[4][size];
        // Reads bar 0 for the initial levels, so the list must not be empty.
        float si = list.get(0).high;
        float sj = list.get(0).low;
        int i = ranges[0];
        // ml: 连续低于n日前收盘价的天数，mh: 连续高于n日前收盘价的天数
        int ml = 0;
        // Holds the bar index at which a run last met the required length; the counters below read
        // it.
        int last = 0;
        int mlCnt = 0;
        int mh = 0;
        int mhCnt = 0;

        while (i < size) {
            // Updates the run counters from the state left by the previous bar, before the current
            // bar is compared.
            if (i >= ranges[1]) {
                if (ml >= ranges[1]) {
                    if (last == 0 || last - i > ml + 1) {
                        mlCnt++;
                    }
                    last = i;
                }
                if (mh >= ranges[1]) {
                    if (last == 0 || last - i > mh + 1) {
                        mhCnt++;
                    }
                    last = i;
                }
            }
            float close = list.get(i).close;
            float lieI = list.get(i - ranges[0]).close;

            // A close below the lagged close extends the down run, and starting a new down run
            // clears the up run. An up move mirrors this, and an equal close clears both.
            if (close < lieI) {
                if (ml == 0) {
                    mh = 0;
                }
                ml += 1;
                if (ml == ranges[1]) {
                    // Row 3 holds the down-run counter on the bar where a run reaches the required
                    // length.
                    data[3][i] = mlCnt;// 记录start位置的TDCnt值

                    // 计算si
                    si = Math.max(list.get((i - ranges[1] + 1)).high, list.get((i - ranges[1])).close);
                    // The level is the higher of the run's first high and the close just before
                    // the run, and it is also written on that earlier bar.
                    data[2][i - ranges[1]] = si;// 记录start的TDLine值

                    // 填充满足条件N日的各位置的值
                    for (int k = i - ranges[1] + 1; k <= i; k++) {
                        data[0][k] = 1;
                        data[1][k] = ml - (i - k);
                        data[2][k] = si;
                    }
                } else if (ml > ranges[1]) {
                    // 正常记录
                    data[0][i] = 1;
                    // Bars after the run is complete keep counting and carry the same level.
                    data[1][i] = ml;
                    data[2][i] = si;
                }

            } else if (close > lieI) {
                if (mh == 0) {
                    ml = 0;
                }
                mh += 1;

                if (mh == ranges[1]) {
                    data[3][i] = mhCnt;
                    // 计算sj
                    sj = Math.min(list.get((i - ranges[1] + 1)).low, list.get((i - ranges[1])).close);
                    // Up runs use the lower of the run's first low and the close just before the
                    // run, and are marked 2 in row 0.
                    data[2][i - ranges[1]] = sj;

                    for (int k = i - ranges[1] + 1; k <= i; k++) {
                        data[0][k] = 2;
                        data[1][k] = mh - (i - k);
                        data[2][k] = sj;
                    }
                } else if (mh > ranges[1]) {
                    // 正常记录
                    data[0][i] = 2;
                    data[1][i] = mh;
                    data[2][i] = sj;
                }

            } else {
                ml = 0;
                mh = 0;

            }
            i++;
        }
        return data;
    }

}
