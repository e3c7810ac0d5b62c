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
 * 处理股票X轴，Y轴数据填充的类
 */
public class TransListData {

    // X轴
    private ArrayList<String> xVals;
    /**
     * Passed to IndicatorSettings and TransChartSet for every period and color lookup.
     */
    private Context context;
    
	/**
     * 将心理线指标数据填充进入对应的数据集
     * 
     * @param lineChart 目标图表
     * @param list K线数据
     * @return 指标计算结果
     */
    public float[][] transformPsy(CombinedChart lineChart, List<KLineBean> list) {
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
            pa[i] = IndicatorSettings.getPeriod(context, 14, i);
            List<Entry> linelist = new ArrayList<>();       // 线条数据,用于设置到线条上显示指标均线
            yVals.add(linelist);
            colorList.add(Color.parseColor(IndicatorSettings.getColor(context, 14, i)));
            List<Integer> linelist2 = new ArrayList<>();    // 原始数据点,用于设置在原始数据点上显示信号颜色
            colorList2.add(linelist2);
        }
        // The list must hold at least one bar, since get(0) throws on an empty list.
        double prePrice = list.get(0).close;    // 前收盘价
        double upDays = 0;    // 记录上涨天数
        // The first min(period, size) bars are fixed at 50 while up days are tallied. Bar 0 is
        // compared with its own close, so it never counts as a rise. If the list is shorter than
        // the period, every bar stays at 50 and the next loop does not run.
        for(int i=0;i<Math.min(pa[0],list.size());i++){
            psy[0][i]=50;
            colorList2.get(0).add(colorList.get(0));    // 原始数据点添加颜色
            // Entry takes the value first and the bar index second, so the points line up with
            // xVals by position.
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
			// upDays is a double, so this divides without truncation. The window holds pa[0]
			// day-to-day comparisons ending at bar i. Example: a period of 12 with 9 rising closes
			// gives 9 / 12 * 100 = 75.
			psy[0][i] = (float) (upDays / pa[0] * 100);
			int index = i - pa[0] + 1; // 获取当前周期起始下标
			// 移出周期的那一日若为上涨则扣除
			if (list.get(index).close > list.get(index - 1).close) {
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
            pa[i] = IndicatorSettings.getPeriod(context, 15, i);
            // pj is the number of earlier bars in the window, so bars j - pj through j make
            // exactly pa bars.
            pj[i] = pa[i] - 1;
            List<Entry> linelist = new ArrayList<>();       // 线条数据,用于设置到线条上显示指标均线
            yVals.add(linelist);
            colorList.add(Color.parseColor(IndicatorSettings.getColor(context, 15, i)));
            List<Integer> linelist2 = new ArrayList<>();    // 原始数据点,用于设置在原始数据点上显示信号颜色
            colorList2.add(linelist2);
        }
        // 计算指标和添加数据
        for (int j = 0; j < list.size(); j++) {
            for (int k = 0; k < count; k++) {
                // The range starts from the current bar. Before a full window exists, the value
                // uses that bar alone and is drawn transparent.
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
                    colorList2.get(k).add(colorList.get(k));    // 原始数据点添加颜色
                } else {
                    colorList2.get(k).add(Color.TRANSPARENT);   // 前几天不计算指标
                }
                // WR = (highest high - close) / (highest high - lowest low) * 100, so 0 means the
                // close sits at the window high. Example: high 12, low 8, close 11 gives 1 / 4 *
                // 100 = 25. When the high equals the low, float division gives NaN for that point.
                wr[k][j] = (hn - cn) / (hn - ln) * 100;
                entry = new Entry(wr[k][j], j);
                yVals.get(k).add(entry);
            }
            // The flat candle (open, high, low and close all equal) carries only the first line's
            // value for each bar.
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
            pa[i] = IndicatorSettings.getPeriod(context, 40, i);
            pj[i] = pa[i] - 1;
            List<Entry> linelist = new ArrayList<>();       // 线条数据,用于设置到线条上显示指标均线
            yVals.add(linelist);
            colorList.add(Color.parseColor(IndicatorSettings.getColor(context, 40, i)));
            List<Integer> linelist2 = new ArrayList<>();    // 原始数据点,用于设置在原始数据点上显示信号颜色
            colorList2.add(linelist2);
        }
        int monthPrice = Math.max(pa[0], pa[1]);    // 获取最大周期

        String[] signal = new String[] {" ", "买", "卖"};
        int[] colorTextArr = new int[3];
        colorTextArr[0] = Color.TRANSPARENT;
        colorTextArr[1] = Color.parseColor(IndicatorSettings.getUpColor(context));
        colorTextArr[2] = Color.parseColor(IndicatorSettings.getDownColor(context));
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
            // Signals start only once j passes the longer period, so both lines have full windows.
            // With periods of at least 3, this also keeps the four-bar look-back below (down to j
            // - 4) in range.
            if (j > monthPrice) {
                // The checks run in priority order: a value at or above 99 on either line is a
                // buy, at or below 1 is a sell, and only after that are crossings tested.
                if (wr[0][j] >= 99 || wr[1][j] >= 99) {
                    colorText = 1;
                } else if (wr[0][j] <= 1 || wr[1][j] <= 1) {
                    colorText = 2;
                } else if (wr[0][j] > 80 || wr[1][j] > 80) {
                    // && binds tighter than ||, so this is true when the two lines swap order
                    // between bar j - 1 and bar j, in either direction.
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
                    // In the middle band, a buy needs the first line to fall under the second
                    // while the second is below 40; the sell branch mirrors it above 60.
                    if (wr[0][j - 1] >= wr[1][j - 1] && wr[0][j] < wr[1][j] && wr[1][j] < 40) {
                        int k = 1;
                        // k stops at the first of bars j - 1 to j - 4 where either line leaves
                        // 40..60. k reaching 5 means all four bars stayed inside that band.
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
            // colorText indexes both signal and colorTextArr: 0 is a blank transparent label, 1 is
            // 买 in the up color, and 2 is 卖 in the down color.
            text = signal[colorText];
            for (int k = 0; k < lineBase.length; k++) {
                // The base values are repeated for every bar so that each reference line spans the
                // whole x range.
                entry = new Entry(lineBase[k], j);
                yVals2.get(k).add(entry);
            }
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
            // The 80 line takes the up color and the 20 line takes the down color (colorTextArr[1]
            // and [2]).
            chartset.add(TransChartSet.setLineT(context, yVals2.get(i), false, colorTextArr[i + 1], null, 0));
        }

        CombinedData data = new CombinedData(xVals);
        data.setData(new LineData(xVals, chartset));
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
            pa[i] = IndicatorSettings.getPeriod(context, 40, i);
            pj[i] = pa[i] - 1;
            List<Entry> linelist = new ArrayList<>();       // 线条数据,用于设置到线条上显示指标均线
            yVals.add(linelist);
            colorList.add(Color.parseColor(IndicatorSettings.getColor(context, 40, i)));
            List<Integer> linelist2 = new ArrayList<>();    // 原始数据点,用于设置在原始数据点上显示信号颜色
            colorList2.add(linelist2);
        }

        String[] signal = new String[] {" ", "买", "卖", "超买", "超卖"};       // 信号文字
        // The indices match signal: 1 and 3 use the up color, 2 and 4 use the down color, and 0 is
        // transparent.
        int[] colorTextArr = new int[] {Color.TRANSPARENT, Color.parseColor(IndicatorSettings.getUpColor(context)), Color.parseColor(IndicatorSettings.getDownColor(context)), Color.parseColor(IndicatorSettings.getUpColor(context)), Color.parseColor(IndicatorSettings.getDownColor(context))};     // 信号颜色(透明，买，卖，超买，超卖)
        float[] lineBase = new float[] {80f, 50f, 20f};     //指标基线值
        // getMidColor is used directly as an int, while the up and down colors are parsed from
        // strings.
        int[] lineValueColor =
                new int[] {Color.parseColor(IndicatorSettings.getUpColor(context)), IndicatorSettings.getMidColor(context), Color.parseColor(IndicatorSettings.getDownColor(context))};
        List<List<Entry>> yVals2 = new ArrayList<>();

        // 初始化指标基线集合
        for (int i = 0; i < lineBase.length; i++) {
            List<Entry> linelist = new ArrayList<>();
            yVals2.add(linelist);
        }

        String text;
        // colorText is declared outside the bar loop and starts at 0, so a bar that takes neither
        // branch below keeps the previous bar's signal.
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
            // Signals start only after bar 5, whatever the configured periods are; earlier bars
            // get a blank label.
            if (j > 5) {
                // 以下两种情况不改变信号，沿用上一根K线的信号
                if (!(wr[0][j - 1] >= lineBase[1] && wr[0][j] < lineBase[1] && wr[0][j] < wr[1][j] && wr[0][j] < wr[2][j])) {
                    // A drop of the first line from 40 or above to 20 or below is a buy. If all
                    // three lines are at or below 20, the label becomes 超买 (index 3) instead of 买.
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
        // period[0] sets the DI window and period[1] sets the ADX averaging length.
        int[] period = IndicatorSettings.getPeriods(context, 16);
        int count = 4;
        // Rows 0 to 3 hold +DI, -DI, ADX and ADXR.
        float[][] dmi = new float[count][list.size()];  // 指标数组

        List<List<Entry>> yVals = new ArrayList<>();        // 原始数据集
        List<CandleEntry> candleEntries = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();        // 指标线条颜色集合
        List<List<Integer>> colorList2 = new ArrayList<>(); // 指标线条数据点颜色集合
        Entry entry;            // 原始数据点对象
        CandleEntry candleEntry;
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
            colorList.add(Color.parseColor(IndicatorSettings.getColor(context, 16, j)));
            List<Integer> linelist2 = new ArrayList<>();    // 原始数据点,用于设置在原始数据点上显示信号颜色
            colorList2.add(linelist2);
        }
        // This seeds the previous-bar values from bar 0, so the list must hold at least one bar;
        // get(0) throws on an empty list.
        highPrice = list.get(0).high;
        lowPrice = list.get(0).low;
        closePrice = list.get(0).close;
        // 添加第一天数据
        for (int j = 0; j < count; j++) {
            // Bar 0 has no previous bar, so all four lines plot 0 there and are drawn transparent.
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
            // close|. Example: high 10, low 8, previous close 11 gives max(2, 1, 3) = 3.
            tr[j] = v1 > l_pc ? v1 : l_pc;      // [0]=tr
            plusDm[j] = hn - highPrice;         // [1]=+dm
            minusDm[j] = lowPrice - ln;         // [2]=-dm
            if (plusDm[j] < 0) {
                plusDm[j] = 0;
            }
            if (minusDm[j] < 0) {
                minusDm[j] = 0;
            }
            // Only the larger of the two moves is kept, and a tie zeroes both. Example: the high
            // rising 2 and the low falling 1 gives +DM 2 and -DM 0.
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
                float sumTr = 0, sumPlusDm = 0, sumMinusDm = 0;
                for (int i = index; i <= j; i++) {
                    sumTr += tr[i];
                    sumPlusDm += plusDm[i];
                    sumMinusDm += minusDm[i];
                }
                // A window whose true range sums to 0 gives NaN here.
                dmi[0][j] = sumPlusDm / sumTr * 100;            // [3]=+di
                dmi[1][j] = sumMinusDm / sumTr * 100;           // [4]=-di
                // The adx array holds DX, not ADX: |+DI - -DI| / (+DI + -DI) * 100. Example: +DI
                // 30 and -DI 10 give 20 / 40 * 100 = 50.
                adx[j] = Math.abs(dmi[0][j] - dmi[1][j]) / (dmi[0][j] + dmi[1][j]) * 100;
                float sumAdx = 0;
                // ADX is the plain average of the last period[1] DX values. Indices below 0 clamp
                // to bar 0, and bars before the first computed one hold 0, so early averages
                // include zeros.
                for (int i = 0; i < period[1]; i++) {
                    int b = j - i;
                    if (b < 0) {
                        b = 0;
                    }
                    sumAdx += adx[b];                           // [5]=dx
                }
                dmi[2][j] = sumAdx / period[1];                 // [6]=adx
                // ADXR averages today's ADX with the ADX from period[1] bars back, clamped to bar
                // 0, whose value is 0.
                int b = j - period[1];
                if (b < 0) {
                    b = 0;
                }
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
            // The current bar becomes the previous bar for the next step's DM and true range.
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
}
