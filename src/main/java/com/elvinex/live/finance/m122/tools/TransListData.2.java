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
import com.elvinex.live.finance.index.model.IndicatorConfig;
import com.elvinex.live.finance.index.vip.IndicatorSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 将传入的历史数据列表转换成图表加载的数据
 */
public class TransListData {
    private ArrayList<String> xVals;

    // 柱型图使用的蜡烛图数据
    private ArrayList<CandleEntry> candleEntries;
    // 线型图使用的蜡烛图数据
    private ArrayList<CandleEntry> candleEntriesC;
    private boolean isChartTypeLine;// 是否是线型图，否的话就是柱型图
    // 收盘价线数据
    List<Entry> lineClose;
    private Context context;

    // 四条指数均线
    public float[][] transformExpma(CombinedChart chart, List<KLineBean> datas) {
        int[] avgDays = new int[4];
        float[][] datasEma = new float[4][datas.size()];
        float[] ratio = new float[4];
        float[] result = new float[4];
        List<List<Entry>> p_lines = new ArrayList<>();
        List<Integer> p_color = new ArrayList<>();
        List<List<Integer>> color_lines = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            avgDays[i] = IndicatorSettings.getParam(context, 2, i);
            // EMA weight. For example, period 12 gives 2 / 13 ≈ 0.154.
            ratio[i] = 2.0f / (avgDays[i] + 1);
            result[i] = 0;
            p_lines.add(new ArrayList<Entry>());
            p_color.add(Color.parseColor(IndicatorSettings.getColor(context, 2, i)));
            color_lines.add(new ArrayList<Integer>());
        }
        for (int len = 0; len < datas.size(); len++) {
            addXVals(len, datas.get(len));
            for (int i = 0; i < 4; i++) {
                float temp = datas.get(len).close;
                // Until the period is filled the value is the raw close. At index avgDays[i] - 1
                // it becomes the simple average of the first avgDays[i] closes, which seeds the
                // EMA. Example with period 3 and closes 10, 11, 12, 13: 10, 11, 11, then (13 - 11)
                // * 0.5 + 11 = 12.
                if (len < avgDays[i]) {
                    // Color 0 marks the warm-up points in this line's color list. Later points use
                    // the configured color.
                    color_lines.get(i).add(0);
                    result[i] += temp;
                    datasEma[i][len] = (len == (avgDays[i] - 1)) ? (result[i] / avgDays[i]) : temp;
                } else {
                    color_lines.get(i).add(p_color.get(i));
                    // This reads the previous value, so this branch relies on avgDays[i] being at
                    // least 1.
                    datasEma[i][len] = (temp - datasEma[i][len - 1]) * ratio[i] + datasEma[i][len - 1];
                }
                Entry entry = new Entry(datasEma[i][len], len);
                p_lines.get(i).add(entry);
            }
        }
        ArrayList<ILineDataSet> lines = new ArrayList<>();
        int len = p_lines.size();
        for (int i = 0; i < len; i++) {
            // Only the first line passes true.
            lines.add(TransChartSet.setLine(context, p_lines.get(i), i == 0 ? true : false, p_color.get(i), color_lines.get(i), avgDays[i]));
        }
        transformMasterData(chart, lines);
        return datasEma;
    }

    /**
     * Rows 2 and 3 are EMAs of the close with periods res[0] and res[1], and row 0 is row 2 minus
     * row 3. Row 1 is an EMA of row 0 with period res[2], seeded the same way as in
     * transformExpma. bsCode holds one label per bar.
     */
    public float[][] transformFxbs1(CombinedChart chart, List<KLineBean> datas) {
        int[] res = IndicatorSettings.getParams(context, 3);
        float[][] fxbs = new float[4][datas.size()];
        float[] ratio = new float[3];
        float[] result = new float[3];
        List<Entry> lines = new ArrayList<>();
        List<String> bsCode = new ArrayList<>();
        int biaoshi = 0;
        // No cross labels appear before the later of the first two periods. res[2] is not part of
        // this limit.
        int temp = res[0] >= res[1] ? res[0] : res[1];
        for (int i = 0; i < 3; i++) {
            ratio[i] = 2.0f / (res[i] + 1);
            result[i] = 0;
        }
        for (int len = 0; len < datas.size(); len++) {
            addXVals(len, datas.get(len));
            float ddd = datas.get(len).close;
            for (int i = 0; i < 2; i++) {
                if (len < res[i]) {
                    result[i] += ddd;
                    fxbs[2 + i][len] = (len == (res[i] - 1)) ? (result[i] / res[i]) : ddd;
                } else {
                    fxbs[2 + i][len] = (ddd - fxbs[2 + i][len - 1]) * ratio[i] + fxbs[2 + i][len - 1];
                }
            }
            fxbs[0][len] = fxbs[2][len] - fxbs[3][len];
            if (len < res[2]) {
                result[2] += fxbs[0][len];
                fxbs[1][len] = (len == (res[2] - 1)) ? (result[2] / res[2]) : fxbs[0][len];
            } else {
                fxbs[1][len] = (fxbs[0][len] - fxbs[1][len - 1]) * ratio[2] + fxbs[1][len - 1];
            }
            if (len < temp) {
                bsCode.add(" ");
            } else {
                if (len == temp) {
                    bsCode.add(" ");
                    // The side of row 0 relative to row 1 at bar temp is the baseline for
                    // detecting crosses.
                    biaoshi = fxbs[0][len] > fxbs[1][len] ? 1 : 0;
                } else {
                    //1 1 | 0 0 说明没有交叉
                    int temB = fxbs[0][len] > fxbs[1][len] ? 1 : 0;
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
            if (!isChartTypeLine) {
                lines.add(new Entry(ddd, len));
            }
        }
        ArrayList<ILineDataSet> resLines = null;
        // In line mode no line set is built, and null is passed on.
        if (!isChartTypeLine) {
            resLines = new ArrayList<>();
            resLines.add(TransChartSet.setLineTrueTransparent(context, lines));
        } else {
            lines.clear();
        }
        transformMasterData(chart, resLines, bsCode);
        return fxbs;
    }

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
            // With period 1 this is the previous bar's high minus its low. Bar 0 uses its own
            // range.
            float range = (len < res[0] ? bean.high : datas.get(len - res[0]).high) - (len < res[1] ? bean.low : datas.get(len - res[1]).low);
            // Example: H 12, L 9, C 12 gives 11. With a range of 3, rows 1 and 2 are 14 and 8, row
            // 3 is 22 - 9 = 13 and row 4 is 22 - 12 = 10.
            cdp[0][len] = (bean.high + bean.low + bean.close) / 3.0f;
            cdp[1][len] = cdp[0][len] + range;
            cdp[2][len] = cdp[0][len] - range;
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
            lines.add(TransChartSet.setLineT(context, p_lines.get(i), i == 0 ? true : false, Color.parseColor(IndicatorSettings.getColor(context, 4, i)), null, 0));
        }
        transformMasterData(chart, lines);
        return cdp;
    }

    public float[][] transformTd(CombinedChart chart, List<KLineBean> datas) {
        int[] res = IndicatorSettings.getParams(context, 5);
        // Rows per bar: 0 = direction (1 lower run, 2 higher run, 0 none), 1 = count within the
        // run, 2 = price level, 3 = run index, stored only on the bar where the count first
        // reaches res[1].
        float[][] data = new float[4][datas.size()];
        List<Integer> colorsCandle = new ArrayList<>();
        List<String> bsCode = new ArrayList<>();
        List<Float> tdCandle = new ArrayList<>();
        List<Integer> typeCandle = new ArrayList<>();
        String gridColor = IndicatorSettings.getTdFallColor(context);
        String gridColor2 = IndicatorSettings.getTdRiseColor(context);
        // Needs at least one bar, since get(0) throws on an empty list. Both prices are
        // overwritten when a run first completes.
        float price_up = datas.get(0).high;
        float price_down = datas.get(0).low;
        // 当前收盘价与 res[0] 根之前的收盘价比较，分别统计连续低于和连续高于的根数
        int gt = 0;//上一次计数达到 res[1] 时的位置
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
        for (int len = res[0]; len < datas.size(); len++) {
            addXVals(len, datas.get(len));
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
            // len starts at res[0], so len - res[0] is never negative.
            float compare = datas.get(len - res[0]).close;
            // 计算序数
            if (none < compare) {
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
                // Example with res[1] = 3: closes below the close res[0] bars earlier at bars 10,
                // 11 and 12 bring sum1 to 3 at bar 12. Bars 10..12 get counts 1, 2 and 3, price_up
                // = max(high[10], close[9]), and the same price is also written to bar 9 in row 2.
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
                    data[0][len] = 1;
                    data[1][len] = sum1;
                    data[2][len] = price_up;
                    colorsCandle.add(Color.parseColor(gridColor));
                    bsCode.add(String.valueOf((int) data[1][len]));
                    typeCandle.add(1);
                    tdCandle.add(data[2][len]);
                }
            } else if (none > compare) {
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
                colorsCandle.add(Color.parseColor("#00e32222"));// 默认透明色
                bsCode.add("");
                typeCandle.add(0);
                tdCandle.add(datas.get(len).close);
                sum1 = 0;
                sum2 = 0;
            }
        }

        // The chart data is built here directly instead of through transformMasterData, so the
        // candle set can carry bsCode, tdCandle and typeCandle.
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
        int[] val = IndicatorSettings.getParams(context, 6);
        pp = new float[val[1] * 2 + 1][datas.size()];
        List<List<Entry>> p_lines = new ArrayList<>();
        for (int i = 0; i < val[1] * 2 + 1; i++) {
            p_lines.add(new ArrayList<Entry>());
        }
        List<List<Integer>> p_labelColors = new ArrayList<>();
        List<Integer> p_color = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            p_labelColors.add(new ArrayList<Integer>());
            p_color.add(Color.parseColor(IndicatorSettings.getColor(context, 6, i)));
        }

        // 每个周期 val[0] 的起点偏移
        int index = (datas.size() - 1 - val[2]) % val[0];
        int lastContent = 0;
        for (int i = 0; i < datas.size(); i++) {
            KLineBean bean = datas.get(i);
            addXVals(i, bean);
            // The bar just before each recalculation (3, 8, 13, 18 in the example above) gets
            // label color 0 in all three color lists.
            if ((i - index + 1) % val[0] == 0) {
                for (int j = 0; j < 3; j++) {
                    p_labelColors.get(j).add(0);
                }
            } else {
                for (int j = 0; j < 3; j++) {
                    p_labelColors.get(j).add(p_color.get(j));
                }
            }
            // Bar 0 always computes levels, so lastContent has a filled column to copy from. Other
            // bars repeat the last computed column, which makes each level a step line.
            if (i == 0 || (i - index) % val[0] == 0) {
                float h = bean.high;
                float l = bean.low;
                float c = bean.close;
                pp[0][i] = (h + l + c) / 3; //枢轴
                // The cases fall through on purpose: val[1] = 4 fills rows 7 and 8 and then also
                // rows 5-6, 3-4 and 1-2, so every row below 2 * val[1] + 1 gets a value. Values
                // above 4 fill only row 0 and leave the other rows at 0.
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
            // Odd rows (the lower levels p*2-h, p+l-h, ...) take color defaultStyle and even rows
            // (the upper levels) take defaultStyle + 1. p_color holds only three colors, so
            // defaultStyle must be 0 or 1.
            int index2 = IndicatorConfig.defaultStyle + ((i + 1) % 2);
            lines.add(TransChartSet.setLineF(context, p_lines.get(i), p_color.get(index2), p_labelColors.get(index2), index2));
        }
        transformMasterData(chart, lines);

        return pp;
    }

    /**
     * Row 0 is the close. In bar mode a transparent close line is added, and in line mode null is
     * passed.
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
    private List<float[]> datasTower;

    /**
     * @param mData 历史数据
     */
    public void transformTower(List<KLineBean> mData) {
        // Needs at least one bar. On the first bar, a close at or above the open gives type 1 with
        // the close as upper. Otherwise it gives type 2 with the open as upper. The third value is
        // the open in both cases.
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
            // Each bar depends only on the previous upper, lower and type. The third value is
            // never carried forward.
            float cddata1 = datas[0];
            float cddata2 = datas[1];
            float type = datas[3];
            datas = transformTower(mData.get(i).close, cddata1, cddata2, type);
            datasTower.add(datas);
        }
    }

    /**
     * Appends one bar to the series built by transformTower(List), which must have run first.
     */
    public float[] transformTower(KLineBean bean) {
        float[] previous = datasTower.get(datasTower.size() - 1);
        float[] datas = transformTower(bean.close, previous[0], previous[1], previous[3]);
        datasTower.add(datas);
        return datas;
    }

    /**
     * Works out the last bar again from the entry before it for a new close cd, without storing
     * the result. Needs at least two entries.
     */
    public float[] transformTower(float cd) {
        float[] dats = datasTower.get(datasTower.size() - 2);
        return transformTower(cd, dats[0], dats[1], dats[3]);
    }

    /**
     * Entries are [upper, lower, third, type]. Types 1 and 3 are handled as rising and any other
     * type as falling. Example: upper 10, lower 8, type 1 with close 7 gives [10, 7, 8, 4]. A
     * following close of 6 then gives [7, 6, 7, 2].
     */
    public float[] transformTower(float cd, float cddata1, float cddata2, float type) {
        float[] dats = new float[4];
        if (type == 1 || type == 3) {
            if (cd > cddata1) {
                dats[0] = cd;
                dats[1] = cddata1;
                dats[2] = cddata1;
                dats[3] = 1;
            } else {
                //大于或等于下线 , 比上线小
                if (cddata1 >= cd && cd >= cddata2) {
                    dats[0] = cddata1;
                    dats[1] = cd;
                    dats[2] = cd;
                    dats[3] = 1;
                } else {
                    dats[0] = cddata1;
                    dats[1] = cd;
                    dats[2] = cddata2;
                    dats[3] = 4;
                }
            }
        } else {
            if (cd < cddata2) {
                dats[0] = cddata2;
                dats[1] = cd;
                dats[2] = cddata2;
                dats[3] = 2;
            } else {//介于之间 > 下线
                if (cddata1 >= cd && cd >= cddata2) {
                    dats[0] = cd;
                    dats[1] = cddata2;
                    dats[2] = cd;
                    dats[3] = 2;
                } else {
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
        // Needs at least one bar.
        float[][] datas = new float[mData.size()][4];
        float open = mData.get(0).open;
        float close = mData.get(0).close;
        boolean duoTou;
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
            // The previous row's [2] is always the reference high. The reference low is [1] while
            // rising and [3] while falling.
            if (duoTou) {//多头线
                sh = datas[i - 1][2];
                xt = datas[i - 1][1];
            } else {//空头线
                sh = datas[i - 1][2];
                xt = datas[i - 1][3];
            }
            float curClose = mData.get(i).close;
            // Types: 1 = close above sh while rising, 5 = close below xt, which flips to falling,
            // 6 = close above xt, which flips to rising, 3 = close below sh while falling, 4 =
            // close inside the range.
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
}
