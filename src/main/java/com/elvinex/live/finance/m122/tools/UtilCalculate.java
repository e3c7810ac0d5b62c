/*
 * Provides moving-average helpers over the close prices of a KLineBean list: one computes a single
 * window average directly, while the others advance a running sum by one position per call.
 */
package com.elvinex.live.finance.m122.tools;

import com.elvinex.live.finance.m122.bean.KLineBean;

import java.util.List;

public class UtilCalculate {

    /**
     * Averages the closes from position-range+1 through position, e.g. range 3 at position 4 gives
     * (c2+c3+c4)/3; before a full window exists, as at position 1, it returns that bar's close.
     */
    public static float getSum(List<KLineBean> data, int range, int position) {
        if (position + 1 < range)
            return data.get(position).close;
        float sum = 0;
        for (int i = position - range + 1; i <= position; i++) {
            sum += data.get(i).close;
        }
        return sum / range;
    }

    /**
     * @param position    当前位置
     * @param rangeIndex  代表第几长度的均线
     * @param oldSums     上一个均线的值
     * @param newData     本次均线的值
     */
    public static void setMa(List<KLineBean> data, int[] ranges, int position, int rangeIndex, float[] oldSums, float[] newData) {
        oldSums[rangeIndex] = oldSums[rangeIndex] * ranges[rangeIndex];
        oldSums[rangeIndex] = oldSums[rangeIndex] + data.get(position).close;
        // Once position reaches the window length, the close at position - range leaves the window
        // and is subtracted.
        if (position >= ranges[rangeIndex]) {
            oldSums[rangeIndex] = oldSums[rangeIndex] - data.get(position - ranges[rangeIndex]).close;
        }
        newData[rangeIndex] = oldSums[rangeIndex] / ranges[rangeIndex];
    }

    /**
     * oldSums 保存滑动窗口的累加和，结果写入 newData[rangeIndex][position]
     */
    public static void setMa(List<KLineBean> data, int[] ranges, int position, int rangeIndex, float[] oldSums, float[][] newData) {
        // oldSums[rangeIndex] must start at 0 and positions must be fed in order from 0, since
        // each call adds one close and drops at most one.
        oldSums[rangeIndex] += data.get(position).close;
        if (position >= ranges[rangeIndex]) {
            oldSums[rangeIndex] -= data.get(position - ranges[rangeIndex]).close;
        }
        // Before the window fills, the partial sum is still divided by the full length, e.g. range
        // 5 with a first close of 10 gives 2.
        newData[rangeIndex][position] = oldSums[rangeIndex] / ranges[rangeIndex];
    }



}
