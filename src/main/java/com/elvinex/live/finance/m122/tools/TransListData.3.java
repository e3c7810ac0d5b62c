package com.elvinex.live.finance.m122.tools;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.elvinex.live.finance.m122.bean.KLineBean;
import com.elvinex.live.finance.index.vip.IndicatorSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns K-line lists into indicator arrays and chart data. Every returned array is indexed
 * [row][bar], with one column per list element, and all chart data uses the shared xVals labels.
 */
public class TransListData {

    private ArrayList<String> xVals;
    private Context context;

    public float[][] transformMacd(CombinedChart lcFm, List<KLineBean> list) {
        //参数设置
        int[] pas = IndicatorSettings.getParams(context, 9);//MACD参数设置

        ///////////////Macd///////////////////////////
        int mdNum = list.size();
        // Rows: 0 DIFF, 1 DEA, 2 MACD bar, 3 short EMA, 4 long EMA.
        float[][] result = new float[5][mdNum];

        //Macd数据初始化
        List<ArrayList<Entry>> yVals = new ArrayList<ArrayList<Entry>>();//DIFF、DEA线数据
        ArrayList<BarEntry> barList = new ArrayList<BarEntry>();//MACD柱数据
        List<Integer> colors = new ArrayList<Integer>();
        List<List<Integer>> colorList = new ArrayList<List<Integer>>();//线段color数据
        for(int i=0;i<2;i++){
            yVals.add(new ArrayList<Entry>());
            colors.add(Color.parseColor(IndicatorSettings.getLineColor(context, 9, i)));
            colorList.add(new ArrayList<Integer>());
        }
        //EMA平滑系数初始化
        float[] myList = new float[3];
        float[] mAnum = new float[3];//MA累加值
        for(int i=0;i<3;i++){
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
                // Seed: before bar pas[0]-1 the value is 0. At that bar it is the plain average of
                // the first pas[0] closes, and after that it is an EMA with factor 2/(pas[0]+1).
                // For example, pas[0]=12 gives 0 on bars 0..10, the 12-bar mean on bar 11, then
                // smoothing by 2/13.
                daysVal = i == pas[0] - 1 ? mAnum[0] / pas[0] : 0;
            } else {
                daysVal=(tempTV-daysVal)*myList[0]+daysVal;
            }
            //计算长周期EMA
            if (i < pas[1]) {
                //MACD参数有效值MA范围
                colorList.get(0).add(Color.TRANSPARENT);
                mAnum[1]+=tempTV;
                // Same seeding as the short EMA, over pas[1] closes.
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
                // DIFF is 0 for i < pas[1], so this sum holds exactly pas[2] real DIFF values.
                // With 26/9 those are bars 26..34, and DEA is seeded at bar 34.
                mAnum[2]+=result[0][i];
                result[1][i] = i == pas[1] + pas[2] - 1 ? mAnum[2] / pas[2] : 0;
            } else {
                //MACD参数有效值TFMA范围
                colorList.get(1).add(colors.get(1));
                // Same as an EMA with factor 2/(n+1): prev*(n-1)/(n+1) + DIFF*2/(n+1). The left
                // operand is a float, so the int terms do not truncate.
                result[1][i]=result[1][i - 1]*(pas[2]-1)/(pas[2] + 1)+result[0][i]*2.0f/(pas[2] + 1);
            }
            // The MACD bar is twice the gap between DIFF and DEA.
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
        // The last argument is the first bar where the line carries real data; it matches where
        // colorList turns from transparent to the line color.
        sets.add(TransChartSet.setLineT(context, yVals.get(0), colors.get(0), colorList.get(0), pas[1]));//DIFF
        // DEA is first valid at its seed bar, pas[1]+pas[2]-1.
        sets.add(TransChartSet.setLineF(context, yVals.get(1), colors.get(1), colorList.get(1), pas[1] + pas[2] - 1));//DEA
        ArrayList<IBarDataSet> barSets = new ArrayList<IBarDataSet>();
        barSets.add(TransChartSet.setBar(context, barList));
        BarData barData=new BarData(xVals, barSets);//Bar MACD柱状图
        CombinedData dara = new CombinedData(xVals);
        dara.setData(new LineData(xVals, sets));
        dara.setData(barData);
        lcFm.setData(dara);

        return result;
    }

    /**macd模块买卖点计算
     * lcFm M线图
     * list 股票数据*/
    public float[][] transformMacdBsM(CombinedChart lcFm, List<KLineBean> list) {
        //参数设置
        int[] pas = IndicatorSettings.getParams(context, 36);//MACD参数设置

        ///////////////Macd///////////////////////////
        int mdNum = list.size();
        // Rows as in transformMacd, plus row 5 holding the signal code as an index into sign.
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
        int a=0;

        //计算macd 及其买卖点数据
        for(int i=0;i<mdNum;i++){
            //通过x轴传递标签
            addXVals(i, list.get(i));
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
                a = 0;
            } else {
                int pre = i - 1;
                result[1][i]=result[1][pre]*(pas[2]-1)/(pas[2] + 1)+result[0][i]*2.0f/(pas[2] + 1);
                //计算macd买卖点，前一点已有信号时本点不再判断
                if (a<=0) {
                    // Strict comparisons: a bar where DIFF equals DEA counts as neither above nor
                    // below, so no cross is found across it.
                    if ((result[0][pre]>result[1][pre])&&(result[0][i]<result[1][i])) {
                        //DIFF下穿DEA
                        if(result[0][pre] > 0&&result[1][i]>0){
                            // Code 4 (死叉) marks a downward cross with DIFF before and DEA after
                            // both above zero. Any other downward cross is a plain sell (2).
                            a = 4;
                        }else{
                            a = 2;
                        }
                    }else if ((result[0][pre]<result[1][pre])&&(result[0][i]>result[1][i])) {
                        //DIFF上穿DEA
                        if(result[0][pre] < 0&&result[1][i]<0){
                            // Code 3 (金叉) marks an upward cross with both values below zero. Any
                            // other upward cross is a plain buy (1).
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
            // a only takes values 0..4 here, so 超买/超卖 in sign are never picked. signList gets
            // exactly one label per bar, in bar order.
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
        int[] pas = IndicatorSettings.getParams(context, 38);//MACD参数设置

        ///////////////Macd///////////////////////////
        int mdNum = list.size();
        // Same rows as transformMacdBsM.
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
            colors.add(Color.parseColor(IndicatorSettings.getLineColor(context, 9, i)));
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
            // Transparent candle spanning from 0 to DIFF, so the bar's signal label sits on the
            // DIFF side of zero. High/open are DIFF when DIFF>=0, otherwise low/open are DIFF.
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
        dara.setData(new CandleData(xVals, TransChartSet.setCandleDataTransparent(context, candleList, signList)));
        lcFm.setData(dara);

        return result;
    }

    /**量模块
     * vol vol图
     * list 股票数据
     */
    public float[][] transformVolume(CombinedChart vol, List<KLineBean> list){
        // Row 0 holds each bar's volume. Only column 0 is set in rows 1 (max volume) and 2 (last
        // bar's volume); the rest stay 0.
        float[][] result = new float[3][list.size()];

        ArrayList<Entry> lineList = new ArrayList<Entry>();//vol 线形表
        ArrayList<BarEntry> colorList = new ArrayList<BarEntry>();//vol柱数据
        ArrayList<Integer> mColorList = new ArrayList<Integer>();//color数据

        int mdNum = list.size();
        // max starts at 0, so the reported maximum is never below 0.
        float max=0;
        float curVol=0;
        for(int i=0;i<mdNum;i++){
            curVol = list.get(i).vol;
            //求vol的最大值
            max = Math.max(curVol, max);
            result[0][i]=curVol;
            lineList.add(new Entry(result[0][i], i));
            colorList.add(new BarEntry(result[0][i], i));
            //涨跌颜色
            if(list.get(i).close>=list.get(i).open){
                mColorList.add(Color.parseColor(IndicatorSettings.getRiseColor(context)));
            }else{
                mColorList.add(Color.parseColor(IndicatorSettings.getFallColor(context)));
            }
        }
        result[1][0]=max;//最大量
        result[2][0]=curVol;//最新量

        //传递画图模块
        CombinedData data=new CombinedData(xVals);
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
        int[] pas = new int[3];
        //0-2: RSI值，3+2m: 平均涨幅，4+2m: 平均波幅
        float[][] result = new float[9][mdNum];
        // rsi数据初始化
        List<ArrayList<Entry>> yVals = new ArrayList<ArrayList<Entry>>();//y轴数据
        List<CandleEntry> candleList = new ArrayList<CandleEntry>();//candle数据
        List<Integer> colors = new ArrayList<Integer>();
        List<List<Integer>> colorList = new ArrayList<List<Integer>>();//线段color数据
        for(int i=0;i<3;i++){
            pas[i] = IndicatorSettings.getParam(context, 11, i);
            yVals.add(new ArrayList<Entry>());
            colors.add(Color.parseColor(IndicatorSettings.getLineColor(context, 11, i)));
            colorList.add(new ArrayList<Integer>());
        }

        //Rsi计算初始化
        float[][] daysChHigh=new float[3][mdNum];//正增长量
        float[][] daysChAbs=new float[3][mdNum];//变化量绝对值
        int[] preWeight = new int[]{pas[0] - 1, pas[1] - 1, pas[2] - 1};//平滑时上一值的权重
        float daysPre = list.get(0).close;//上一收盘价
        for(int i=0;i<3;i++){
            // The first bar has no previous close, so its change is 0 and all averages start from
            // 0.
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
        // One invisible candle per bar packing the three RSI values: high and low are RSI 1, open
        // is RSI 2, close is RSI 3.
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
                result[down][i] = (daysChAbs[m][i] + preWeight[m] * result[down][i - 1]) / pas[m];
                //周期不足时不显示
                if(i<pas[m]){
                    result[m][i]=50;
                    colorList.get(m).add(Color.TRANSPARENT);
                }else{
                    // RSI = avg gain / avg absolute change * 100, so it ranges from 0 to 100.
                    result[m][i]=result[up][i]/result[down][i]*100;
                    colorList.get(m).add(colors.get(m));
                }
                Entry entry = new Entry(result[m][i], i);
                yVals.get(m).add(entry);
            }
            candleList.add(new CandleEntry(i, result[0][i], result[0][i], result[1][i], result[2][i]));
            // Updated after all three periods, so every period uses the same change for this bar.
            daysPre = tempTV;
        }

        //传递数据到画图模块
        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        int lineNum = yVals.size();
        for(int m=0;m<lineNum;m++){
            // Only the first RSI line gets true for this flag.
            sets.add(TransChartSet.setLineT(context, yVals.get(m), m == 0, colors.get(m), colorList.get(m), pas[m]));//RSI
        }
        CombinedData dara = new CombinedData(xVals);
        dara.setData(new LineData(xVals, sets));
        dara.setData(new CandleData(xVals, TransChartSet.setCandleDataTransparent(candleList)));
        rsi.setData(dara);

        return result;
    }
}
