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
import com.elvinex.live.finance.m125.config.ChartSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a list of bars into indicator arrays and loads each as line sets plus transparent candles
 * into a CombinedChart. Periods and colours come from ChartSettings groups 23 to 26. Each method
 * returns its indicator rows, indexed by bar.
 */
public class TransListData {
    private Context context;
    private ArrayList<String> xVals;


    /**
     * Returns rows K, D, J and RSV. N, M1 and M2 come from settings group 23.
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
            param[i] = ChartSettings.readIntSetting(context, 23, i);
            values.add(new ArrayList<Entry>());
            Colors.add(Color.parseColor(ChartSettings.readColorSetting(context, 23, i)));
            pointcolors.add(new ArrayList<Integer>());
        }
        param[2] = ChartSettings.readIntSetting(context, 23, 2);
        // The list must not be empty, because get(0) is read before any size check.
        N_h = quotingDatas.get(0).high;
        N_l = quotingDatas.get(0).low;
        // Warm-up for bars 0..N-2: K and D start at 50, and the points get colour 0, which is
        // fully transparent in Android ARGB, so they are hidden. The min keeps short lists in
        // range.
        for (index = 0; index < Math.min(param[0] - 1, quotingDatas.size()); ++index) {
            for (int j = 0; j < 2; ++j) {
                rst[j][index] = 50;
                pointcolors.get(j).add(0);
                Entry entry = new Entry(rst[j][index], index);
                values.get(j).add(entry);
            }
            // The candle carries K as high and low, D as open and J as close. During warm-up J is
            // still 0 because only the K and D rows are set here.
            candleEntries.add(new CandleEntry(index, rst[0][index], rst[0][index], rst[1][index], rst[2][index]));
            rst[3][index] = 50;
            if (N_h < quotingDatas.get(index).high) {
                N_h = quotingDatas.get(index).high;
            }
            if (N_l > quotingDatas.get(index).low) {
                N_l = quotingDatas.get(index).low;
            }
        }
        // Each bar from N-1 on uses the N-bar window index-N+1..index. The inner loop covers the
        // earlier N-1 bars, and the start values cover the bar itself.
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
                // A flat window (high equals low) would divide by zero, so RSV repeats the
                // previous bar. Index-1 is always filled, either by the warm-up loop or by the
                // previous pass.
                rst[3][index] = rst[3][index - 1];
            } else {
                rst[3][index] = (quotingDatas.get(index).close - N_l) / (N_h - N_l) * 100;
            }
            // Recursive smoothing. Example with M1=M2=3, previous K=D=50 and RSV=80: K = 50*2/3 +
            // 80/3 = 60, D = 50*2/3 + 60/3 ≈ 53.33, and J = 3*60 - 2*53.33 ≈ 73.33.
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
     * Same as transformKd, but the first N+1 bars are blank (0). The smoothing is seeded at bar N
     * from the RSV of bars 0..N.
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
            param[i] = ChartSettings.readIntSetting(context, 23, i);
            values.add(new ArrayList<Entry>());
            Colors.add(Color.parseColor(ChartSettings.readColorSetting(context, 23, i)));
            pointcolors.add(new ArrayList<Integer>());
        }
        param[2] = ChartSettings.readIntSetting(context, 23, 2);
        N_h = quotingDatas.get(0).high;
        N_l = quotingDatas.get(0).low;
        // Unlike transformKd, this warm-up runs through bar N inclusive and starts K and D at 0.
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
        // At this point N_h/N_l hold the high/low of bars 0..N, gathered by the warm-up loop. The
        // check makes sure bar N exists.
        if (quotingDatas.size() > param[0]) {
            if (N_h <= N_l) {
                rst[3][param[0]] = 50;
            } else {
                rst[3][param[0]] = (quotingDatas.get(param[0]).close - N_l) / (N_h - N_l) * 100;
            }
            // Seeds K, D and J with the first RSV so the recursive smoothing below has a start
            // value. The chart entries for this index were already added as 0 above; only the
            // returned arrays get the seed.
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
     * Returns rows AR and BR, each the ratio of two N-bar sums times 100.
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
        param[0] = ChartSettings.readIntSetting(context, 24, 0);
        for (int i = 0; i < 2; i++) {
            values.add(new ArrayList<Entry>());
            Colors.add(Color.parseColor(ChartSettings.readColorSetting(context, 24, i)));
            pointcolors.add(new ArrayList<Integer>());
        }

        for (int i = 0, size = Math.min(quotingDatas.size() - 1, param[0]); i <= size; ++i) {
            AR_up += quotingDatas.get(i).high - quotingDatas.get(i).open;
            AR_down += quotingDatas.get(i).open - quotingDatas.get(i).low;

            // When i reaches N the sums hold N+1 bars (0..N), so bar 0 is taken back out. AR then
            // covers bars 1..N, the same N bars BR has summed, because BR only starts at bar 1.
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
            // At bar 0 there is no previous close, so BR_down is 0 and BR is set to 50.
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
        // Sliding window: bar i-N leaves and bar i enters. Example with N=26: at i=27 bar 1 is
        // dropped, leaving bars 2..27. Because index = i-N is at least 1, index-1 is a valid
        // previous close.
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
     * Rows: 0 ADTM, 1 its M-bar mean, 2 S_up, 3 S_down, 4 DTM, 5 DBM. Rows 2 to 5 only feed the
     * rolling sums.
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
            param[i] = ChartSettings.readIntSetting(context, 25, i);
            values.add(new ArrayList<Entry>());
            Colors.add(Color.parseColor(ChartSettings.readColorSetting(context, 25, i)));
            pointcolors.add(new ArrayList<Integer>());
            pointcolors.get(i).add(0);
            valueEntry = new Entry(rst[i][0], 0);
            values.get(i).add(valueEntry);
        }
        // First bar where the moving average has M ADTM values. ADTM starts at bar N, so bars
        // N..N+M-1 make M values.
        index = param[0] + param[1] - 1;
        candleEntries.add(new CandleEntry(0, 0, 0, 0, 0));
        for (int i = 1; i < quotingDatas.size(); ++i) {
            float DTM = 0;
            float DBM = 0;
            // DTM counts only when the open rises over the previous open, and DBM only when it
            // falls. A bar with the same open as the previous one adds 0 to both.
            if (quotingDatas.get(i).open <= quotingDatas.get(i - 1).open) {
                DTM = 0;
            } else {
                DTM = Math.max(quotingDatas.get(i).high - quotingDatas.get(i).open, quotingDatas.get(i).open - quotingDatas.get(i - 1).open);
            }
            if (quotingDatas.get(i).open >= quotingDatas.get(i - 1).open) {
                DBM = 0;
            } else {
                DBM = Math.max(quotingDatas.get(i).open - quotingDatas.get(i).low, quotingDatas.get(i - 1).open - quotingDatas.get(i).open);
            }
            if (i <= param[0]) {
                S_up += DTM;
                S_down += DBM;
            } else {
                // Rolling sums: the previous bar's S_up/S_down come from rows 2 and 3, and the
                // DTM/DBM of bar i-N come from rows 4 and 5. That is why those rows are written at
                // the end of every pass.
                S_up = rst[2][i - 1] - rst[4][i - param[0]] + DTM;
                S_down = rst[3][i - 1] - rst[5][i - param[0]] + DBM;
            }
            float ADTM = 0;
            // Normalizes by the larger sum, so ADTM stays in [-1, 1]. Example: S_up=6 and S_down=2
            // give (6-2)/6 ≈ 0.667. Equal sums, including both 0, give 0.
            if (S_up > S_down) {
                ADTM = (S_up - S_down) / S_up;
            } else if (S_up < S_down) {
                ADTM = (S_up - S_down) / S_down;
            } else {
                ADTM = 0;
            }
            // ADTM is only reported from bar N on; earlier entries stay 0.
            if (i >= param[0]) {
                rst[0][i] = ADTM;
            }
            if (i < param[0]) {
                ADTM_sum = 0;
            } else if (i >= param[0] && i <= index) {
                ADTM_sum += ADTM;
                if (i == index) {
                    rst[1][i] = ADTM_sum / param[1];
                }
            } else {
                // The previous mean times M gives back the sum. It drops the ADTM of bar i-M and
                // adds the current one. Example with M=6: previous mean 0.2 gives sum 1.2;
                // dropping 0.1 and adding 0.4 gives 1.5, so the mean is 0.25.
                ADTM_sum = rst[1][i - 1] * param[1] - rst[0][i - param[1]] + ADTM;
                rst[1][i] = ADTM_sum / param[1];
            }
            rst[2][i] = S_up;//需要抛弃的数据
            rst[3][i] = S_down;
            rst[4][i] = DTM;
            rst[5][i] = DBM;
            pointcolors.get(0).add(Colors.get(0));
            // The moving-average point stays hidden while i < M.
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
     * Rows: 0 ASI (SI summed over N bars), 1 ASIT (M-bar mean of ASI), 2 SI, which is kept for the
     * rolling sum.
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
            param[i] = ChartSettings.readIntSetting(context, 26, i);
            values.add(new ArrayList<Entry>());
            Colors.add(Color.parseColor(ChartSettings.readColorSetting(context, 26, i)));
            pointcolors.add(new ArrayList<Integer>());
            pointcolors.get(i).add(0);
            valueEntry = new Entry(0, 0);
            values.get(i).add(valueEntry);
        }
        candleEntries.add(new CandleEntry(0, 0, 0, 0, 0));
        for (int i = 1; i < quotingDatas.size(); ++i) {
            float r = Math.abs(quotingDatas.get(i).high - quotingDatas.get(i - 1).close);
            float l = Math.abs(quotingDatas.get(i).low - quotingDatas.get(i - 1).close);
            float r_l = Math.abs(quotingDatas.get(i).high - quotingDatas.get(i - 1).low);
            float ABS_o2c = Math.abs(quotingDatas.get(i - 1).close - quotingDatas.get(i - 1).open);
            float R, SI_up;
            R = Math.max(r, l);
            R = Math.max(R, r_l);
            // The largest of r, l and r_l picks the formula. On a tie r wins, then l.
            if (R == r) {
                R = r + 0.5F * l + 0.25F * ABS_o2c;
            } else if (R == l) {
                R = l + 0.5F * r + 0.25F * ABS_o2c;
            } else {
                R = r_l + 0.25F * ABS_o2c;
            }
            SI_up = ((quotingDatas.get(i).close - quotingDatas.get(i - 1).close) + (quotingDatas.get(i).close - quotingDatas.get(i).open) / 2 + (quotingDatas.get(i - 1).close - quotingDatas.get(i - 1).open));
            // A zero range would divide by zero, so SI is 0 for that bar.
            if (R == 0) {
                SI = 0;
            } else {
                SI = SI_up * 50 / R * Math.max(r, l) / 3;
            }
            if (i <= param[0]) {
                ASI += SI;
            } else {
                // Keeps ASI as the sum of the last N SI values by dropping the SI of bar i-N,
                // which is read from row 2. Row 2 must therefore be written for every bar.
                ASI = ASI + (SI - rst[2][i - param[0]]);
            }
            rst[0][i] = ASI;
            // ASIT collects ASI for bars 1..M-1 without output. At i=M it subtracts rst[0][0],
            // which is never written and so stays 0, so the first mean covers bars 1..M.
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
        // Returns null, so callers must handle a null result.
        return null;
    }

}
