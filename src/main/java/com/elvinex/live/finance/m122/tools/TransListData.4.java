package com.elvinex.live.finance.m122.tools;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.elvinex.live.finance.m122.bean.KLineBean;
import com.elvinex.live.finance.index.vip.IndicatorSettings;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a list of bars into indicator series, hands them to a CombinedChart and returns the values
 * indexed as [series][bar]. Every method reads context and xVals and needs at least one bar.
 */
public class TransListData {
    private ArrayList<String> xVals;

    private Context context;

    /**
     * @param kLineBeans 原始交易数据
     */
    public float[][] transformRsiBs(CombinedChart chart, List<KLineBean> kLineBeans) {
        int count = 9;
        int dataCount = kLineBeans.size();
        int rsi_N = 2;
        // Rows 0 and 1 hold the two RSI lines. Rows 2+2j and 3+2j hold the smoothed rise and the
        // smoothed absolute change for line j.
        float[][] curData = new float[count][dataCount];
        List<ArrayList<Entry>> ectoyEntries = new ArrayList<>();
        List<CandleEntry> candleEntries = new ArrayList<>();
        List<Integer> lineColor = new ArrayList<>();
        List<List<Integer>> hightLightColors = new ArrayList<>();
        int[] caculateN = new int[rsi_N];
        for (int i = 0; i < rsi_N; i++) {
            caculateN[i] = IndicatorSettings.getParam(context, 41, i);
            ectoyEntries.add(new ArrayList<Entry>());
            lineColor.add(Color.parseColor(IndicatorSettings.getLineColor(context, 41, i)));
            hightLightColors.add(new ArrayList<Integer>());
        }


        float[][] u_rsi = new float[rsi_N][dataCount];
        float[][] d_rsi = new float[rsi_N][dataCount];
        int[] u_dN = new int[rsi_N];
        for (int i = 0; i < rsi_N; i++) {
            u_dN[i] = caculateN[i] - 1;
        }
        Entry entry;
        // At least one bar is required. cloza holds the previous close and is updated at the end
        // of each pass.
        float cloza = kLineBeans.get(0).close;
        float now_cloza;
        for (int i = 0; i < rsi_N; i++) {
            // On the first bar the change is zero, so both averages start at 0 and the RSI starts
            // at 50.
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
                Color.parseColor(IndicatorSettings.getBuyColor(context)),
                Color.parseColor(IndicatorSettings.getSellColor(context)),
                Color.parseColor(IndicatorSettings.getBuyColor(context)),
                Color.parseColor(IndicatorSettings.getSellColor(context)),
        };

        // Datasets rsi_N and rsi_N+1 are flat reference lines at 80 and 20, drawn in the buy and
        // sell colours.
        for (int j = 0; j < rsi_N; j++) {
            ectoyEntries.add(new ArrayList<Entry>());
            entry = new Entry(limit[j], 0);
            ectoyEntries.get(rsi_N + j).add(entry);
        }
        mColors.add(0);
        mText.add(bsText[0]);
        // Each bar gets one candle whose four prices all equal RSI line 0, and it carries that
        // bar's text from mText.
        candleEntries.add(new CandleEntry(0, curData[0][0], curData[0][0], curData[0][0], curData[0][0]));
        int nowType = 0;
        for (int i = 1; i < dataCount; i++) {
            now_cloza = kLineBeans.get(i).close;
            for (int j = 0; j < rsi_N; j++) {
                u_rsi[j][i] = Math.max((now_cloza - cloza), 0);
                d_rsi[j][i] = Math.abs(now_cloza - cloza);
                // Each average moves 1/N toward the new change: new = (x + (N-1) * prev) / N. With
                // N = 6, prev 1.0 and x 4, the result is (4 + 5) / 6 = 1.5.
                curData[2 + 2 * j][i] = (u_rsi[j][i] + u_dN[j] * curData[2 + 2 * j][i - 1]) / caculateN[j];
                curData[3 + 2 * j][i] = (d_rsi[j][i] + u_dN[j] * curData[3 + 2 * j][i - 1]) / caculateN[j];
                // Until N bars exist the line holds 50 with highlight colour 0, so the warm-up
                // stretch is kept apart from computed values.
                if (i < caculateN[j]) {
                    curData[j][i] = 50;
                    hightLightColors.get(j).add(0);
                } else {
                    // RSI is the smoothed rise over the smoothed absolute change, times 100.
                    // Averages 1.5 and 2.0 give 75.
                    curData[j][i] = (curData[2 + 2 * j][i] / curData[3 + 2 * j][i]) * 100;
                    hightLightColors.get(j).add(lineColor.get(j));
                }
                entry = new Entry(curData[j][i], i);
                ectoyEntries.get(j).add(entry);
            }
            // A mark lasts one bar. After any signal the next bar is forced back to type 0, so two
            // signals never land on adjacent bars.
            if (nowType > 0) {
                nowType = 0;
            } else if ((curData[0][i - 1] > curData[1][i - 1] && curData[0][i] < curData[1][i])
                    || (curData[0][i - 1] < curData[1][i - 1] && curData[0][i] > curData[1][i])) {
                // On a crossing the zones take priority over direction. Either line at or above 80
                // gives type 3, and either line at or below 20 gives type 4. Only a crossing
                // inside 20..80 becomes buy (1, line 0 above line 1) or sell (2).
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
        int kdjCount = 3;
        int[] caculateN = new int[kdjCount];
        int count = 4;
        int dataCount = kLineBeans.size();
        // Rows 0, 1 and 2 are K, D and J, and row 3 is the raw stochastic value (RSV) they are
        // smoothed from.
        float[][] kdjData = new float[count][dataCount];

        List<ArrayList<Entry>> ectoyEntries = new ArrayList<>();
        List<CandleEntry> candleEntries = new ArrayList<>();
        List<Integer> lineColor = new ArrayList<>();
        List<List<Integer>> hightLightColors = new ArrayList<>();

        for (int i = 0; i < kdjCount; i++) {
            caculateN[i] = IndicatorSettings.getParam(context, 12, i);
            ectoyEntries.add(new ArrayList<Entry>());
            lineColor.add(Color.parseColor(IndicatorSettings.getLineColor(context, 12, i)));
            hightLightColors.add(new ArrayList<Integer>());
        }

        //高临,低临
        float max = kLineBeans.get(0).high,
                min = kLineBeans.get(0).low;
        Entry entry;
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

        // The first computed bar reads bar i - 1, so caculateN[0] must be at least 2. The warm-up
        // fills indices 0..caculateN[0]-2 with 50.
        for (int i = caculateN[0] - 1; i < dataCount; i++) {

            // The window is the last caculateN[0] bars including bar i. Highs and lows gathered
            // during warm-up are replaced here.
            max = kLineBeans.get(i).high;
            min = kLineBeans.get(i).low;
            for (int j = i - caculateN[0] + 1; j < i; j++) {
                if (max < kLineBeans.get(j).high) max = kLineBeans.get(j).high;
                if (min > kLineBeans.get(j).low) min = kLineBeans.get(j).low;
            }
            // A flat window repeats the previous RSV instead of dividing by zero. Otherwise RSV =
            // (close - low) / (high - low) * 100; for example, high 12, low 8 and close 11 give
            // 75.
            if (max <= min) {
                kdjData[3][i] = kdjData[3][i - 1];
            } else
                kdjData[3][i] = (kLineBeans.get(i).close - min) / (max - min) * 100;

            // K moves 1/caculateN[1] of the way toward RSV. With caculateN[1] = 3, previous K 50
            // and RSV 80, K = 50*2/3 + 80/3 = 60. D smooths K the same way with caculateN[2], and
            // J = 3K - 2D.
            kdjData[0][i] = kdjData[0][i - 1] * (caculateN[1] - 1) / caculateN[1] + kdjData[3][i] / caculateN[1];
            kdjData[1][i] = kdjData[0][i] / caculateN[2] + kdjData[1][i - 1] * (caculateN[2] - 1) / caculateN[2];
            kdjData[2][i] = kdjData[0][i] * 3 - 2 * kdjData[1][i];

            for (int j = 0; j < kdjCount; j++) {
                hightLightColors.get(j).add(lineColor.get(j));
                entry = new Entry(kdjData[j][i], i);
                ectoyEntries.get(j).add(entry);
            }
            // The candle holds K as both shadow ends, D as open and J as close.
            candleEntries.add(new CandleEntry(i, kdjData[0][i], kdjData[0][i], kdjData[1][i], kdjData[2][i]));
        }

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        int count1 = ectoyEntries.size();
        for (int i = 0; i < count1; i++) {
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
        int[] caculateN = IndicatorSettings.getParams(context, 37);
        int count = 4;
        int dataCount = kLineBeans.size();

        float[][] kdjData = new float[count][dataCount];
        List<String> mText = new ArrayList<>();

        //高临,低临
        float max = kLineBeans.get(0).high,
                min = kLineBeans.get(0).low;
        String[] bsText = new String[]{" ", "买", "卖", "金叉", "死叉", "超买", "超卖"};
        int next = 0;
        // Warm-up covers indices 0..caculateN[0] inclusive, one bar more than the window. Its high
        // and low seed bar caculateN[0], where K, D and J all start equal to that RSV.
        for (int i = 0, D = Math.min(caculateN[0] + 1, dataCount); i < D; i++) {
            addXVals(i, kLineBeans.get(i));
            for (int j = 0; j < 3; j++) {
                kdjData[j][i] = 0;
            }
            kdjData[3][i] = 50;
            if (max < kLineBeans.get(i).high) max = kLineBeans.get(i).high;
            if (min > kLineBeans.get(i).low) min = kLineBeans.get(i).low;
            mText.add(" ");
        }
        // This runs only when bar caculateN[0] exists, and a flat range gives 50 there.
        if (dataCount > caculateN[0]) {
            if (max <= min) {
                kdjData[3][caculateN[0]] = 50;
            } else
                kdjData[3][caculateN[0]] = (kLineBeans.get(caculateN[0]).close - min) / (max - min) * 100;
            kdjData[0][caculateN[0]] = kdjData[1][caculateN[0]] = kdjData[2][caculateN[0]] = kdjData[3][caculateN[0]];
        }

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

            // Signals start two bars after the seed bar, so the crossing test always compares two
            // computed bars. The bar right after a signal is forced back to 0.
            if (i > caculateN[0] + 1 && next <= 0) {
                // When K rises through D, the code is 2 if K is at or below 20 and 1 otherwise.
                // When K falls through D, the code is 1 if K is above 80 and 2 otherwise. Only
                // codes 0..2 are produced, so the texts at indices 3..6 are never used here.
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
            mText.add(bsText[next]);
        }
        // mText holds exactly one label per bar, in bar order.
        transformMasterData(chart, null, mText);
        return kdjData;
    }

    /**
     * @param kLineBeans 原始交易数据
     */
    public float[][] transformKdjBsD(CombinedChart chart, List<KLineBean> kLineBeans) {
        int[] caculateN = IndicatorSettings.getParams(context, 39);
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
            lineColor.add(Color.parseColor(IndicatorSettings.getLineColor(context, 39, i)));
            hightLightColors.add(new ArrayList<Integer>());
        }
        int buy = Color.parseColor(IndicatorSettings.getBuyColor(context)),
                sell = Color.parseColor(IndicatorSettings.getSellColor(context));

        // Datasets 3 and 4 are constant lines at 80 and 20, coloured buy and sell.
        for (int i = 3; i < 5; i++) {
            ectoyEntries.add(new ArrayList<Entry>());
        }

        //高临,低临
        float max = kLineBeans.get(0).high,
                min = kLineBeans.get(0).low;
        Entry entry;
        String[] bsText = new String[]{" ", "买", "卖", "金叉", "死叉", "超买", "超卖"};
        int next = 0;
        // During warm-up K, D and J hold 0 with highlight colour 0, and RSV holds 50.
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

            // This uses the same signal rule as transformKdjBsM.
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
            // Even codes take the sell colour, odd codes the buy colour, and code 0 gets 0.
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
            caculateN[i] = IndicatorSettings.getParam(context, 13, i);
            ectoyEntries.add(new ArrayList<Entry>());
            lineColor.add(Color.parseColor(IndicatorSettings.getLineColor(context, 13, i)));
            hightLightColors.add(new ArrayList<Integer>());
        }
        Entry entry;
        // tp is refilled for every bar with the window's typical prices, oldest first, so
        // tp[caculateN[0]-1] always belongs to bar i.
        float[] tp = new float[caculateN[0]];
        float sum, tp_Sum;
        // Warm-up bars 0..caculateN[0]-2 hold 0 with highlight colour 0.
        for (int i = 0, D = Math.min(caculateN[0] - 1, dataCount); i < D; i++) {
            for (int j = 0; j < cciCount; j++) {
                cciData[j][i] = 0;
                hightLightColors.get(j).add(0);
                entry = new Entry(cciData[j][i], i);
                ectoyEntries.get(j).add(entry);
            }
            candleEntries.add(new CandleEntry(i, cciData[0][i], i * -0.01f, cciData[0][i], cciData[0][i]));
        }
        for (int i = caculateN[0] - 1; i < dataCount; i++) {
            sum = 0;
            for (int j = i + 1 - caculateN[0], D = i + 1; j < D; j++) {
                int index = j - (i + 1 - caculateN[0]);
                // The typical price is (high + low + close) / 3.
                tp[index] = (kLineBeans.get(j).high + kLineBeans.get(j).low + kLineBeans.get(j).close) / 3f;
                sum += tp[index];
            }
            sum /= caculateN[0];

            tp_Sum = 0;
            for (int j = i + 1 - caculateN[0], D = i + 1; j < D; j++) {
                int index = j - (i + 1 - caculateN[0]);
                tp_Sum += Math.abs(tp[index] - sum);
            }
            tp_Sum /= caculateN[0];
            // CCI = (last typical price - mean) / (0.015 * mean deviation). Typical prices 10, 11
            // and 12 give mean 11, mean deviation 2/3 and CCI 1 / 0.01 = 100.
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

}
