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

import java.util.ArrayList;
import java.util.List;

// Turns K-line beans into combined line and candle chart data for several indicators.
public class TransListData {
	/**
	 * Shared x-axis labels given to every CombinedData, LineData and CandleData built below.
	 */
	private ArrayList<String> xVals;
	private Context context;
	
	//DMA平均差指标
	public float[][] transformDma(CombinedChart chart, List<KLineBean> list) {
		//n1 m1 m2
		int[] params = new int[3];
		float[][] data = new float[2][list.size()];
		
		List<List<Entry>> allVals = new ArrayList<List<Entry>>();
		List<CandleEntry> btData = new ArrayList<CandleEntry>();
		List<Integer> type = new ArrayList<Integer>();
		List<List<Integer>> color = new ArrayList<List<Integer>>();
		
		for (int i = 0; i < 2; i++) {
			params[i] = IndicatorSettings.getParam(context, 22, i);
			allVals.add(new ArrayList<Entry>());
			type.add(Color.parseColor(IndicatorSettings.getColor(context, 22, i)));
			color.add(new ArrayList<Integer>());
		}
		params[2] = IndicatorSettings.getParam(context, 22, 2);
		// n is the longer window, so from index n onward both sums have full history.
		int n = Math.max(params[0], params[1]);
		//头部处理
		int h = Math.min(list.size(), n);
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < 2; j++) {
				color.get(j).add(0);
				data[j][i] = 0;
				Entry val = new Entry(data[j][i], i);
				allVals.get(j).add(val);
			}
			btData.add(new CandleEntry(i, data[0][i], data[0][i], data[0][i], data[0][i]));
		}
		for (int i = n; i < list.size(); i++) {
			//dif
			float sum1 = UtilCalculate.getSum(list, params[0], i);
			float sum2 = UtilCalculate.getSum(list, params[1], i);
			data[0][i] = sum1 - sum2;
			color.get(0).add(type.get(0));
			//dma
			if(i < params[2]+n-1){
				color.get(1).add(0); //线条颜色
				data[1][i] = 0;
			} else {
				color.get(1).add(type.get(1)); //线条颜色
				float total =0;
				int begin = i + 1 - params[2];
				int end = i;
				for (int j = begin; j <= end; j++) {
					total += data[0][j];
				}
				data[1][i] = total / params[2];
			}
			
			for (int j = 0; j < 2; j++) {
				Entry val = new Entry(data[j][i], i);
				allVals.get(j).add(val);
			}
			// Every index gets a flat candle at the dif value, so the candle set has one entry per
			// index, like the lines.
			btData.add(new CandleEntry(i, data[0][i], data[0][i], data[0][i], data[0][i]));
		}
        
		List<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
        lineDataSets.add(TransChartSet.setLineT(context, allVals.get(0), type.get(0), color.get(0), n));
        // The last argument is the first index holding a real average, matching the check above.
        lineDataSets.add(TransChartSet.setLineT(context, allVals.get(1), type.get(1), color.get(1), n+params[2]-1));
        
        CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals,lineDataSets);
		combinedData.setData(lineData);
        CandleData cd = new CandleData(xVals, TransChartSet.setCandleDataTransparent(btData));
        combinedData.setData(cd);
        chart.setData(combinedData);
        
		return data;
	}
	
	//变动率指标
	public float[][] transformRoc(CombinedChart chart, List<KLineBean> list) {
		//n m
		int[] params = new int[2];
		float[][] data = new float[2][list.size()];
		
		List<List<Entry>> allVals = new ArrayList<List<Entry>>();
		List<CandleEntry> btData = new ArrayList<CandleEntry>();
		List<Integer> type = new ArrayList<Integer>();
		List<List<Integer>> color = new ArrayList<List<Integer>>();
		
		for (int i = 0; i < 2; i++) {
			params[i] = IndicatorSettings.getParam(context, 17, i);
			allVals.add(new ArrayList<Entry>());
			type.add(Color.parseColor(IndicatorSettings.getColor(context, 17, i)));
			color.add(new ArrayList<Integer>());
		}
		
		//头部处理
		int h = Math.min(list.size(), params[0]);
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < 2; j++) {
				color.get(j).add(0);
				data[j][i] = 0;
				Entry val = new Entry(data[j][i], i);
				allVals.get(j).add(val);
			}
			btData.add(new CandleEntry(i, data[0][i], data[0][i], data[0][i], data[0][i]));
		}
		for (int i = params[0]; i < list.size(); i++) {
			//roc
			data[0][i] = (list.get(i).close-list.get(i-params[0]).close)/list.get(i-params[0]).close*100;
			color.get(0).add(type.get(0));
			//roc的m日平均
			float total = 0;
			// The loop walks back params[1] entries from i and clamps negative indices to 0. Head
			// entries are 0, so early averages are diluted. With n=12 and m=6, i=12 sums one real
			// value and five zeros and still divides by 6.
			int begin = i;
			int end = i-params[1];
			for (int j = begin; j > end; j--) {
				int pos = (j < 0 ? 0 : j);
					total += data[0][pos];
			}
			data[1][i] = total/params[1];
			color.get(1).add(type.get(1));
			
			for (int j = 0; j < 2; j++) {
				Entry val = new Entry(data[j][i], i);
				allVals.get(j).add(val);
			}
			btData.add(new CandleEntry(i, data[0][i], data[0][i], data[0][i], data[0][i]));
		}
        
		List<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
        lineDataSets.add(TransChartSet.setLineT(context, allVals.get(0), true, type.get(0), color.get(0), params[0]));
        lineDataSets.add(TransChartSet.setLineT(context, allVals.get(1), false, type.get(1), color.get(1), params[1]));
        
        CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals,lineDataSets);
		combinedData.setData(lineData);
        CandleData cd = new CandleData(xVals, TransChartSet.setCandleDataTransparent(btData));
        combinedData.setData(cd);
        chart.setData(combinedData);
        
		return data;
	}
	
	//三重指数指标
	public float[][] transformTrix(CombinedChart chart, List<KLineBean> list) {
		//n m
		int[] params = new int[2];
		int[] head = new int[2];
		float[][] data = new float[5][list.size()];
		
		List<List<Entry>> allVals = new ArrayList<List<Entry>>();
		List<CandleEntry> btData = new ArrayList<CandleEntry>();
		List<Integer> type = new ArrayList<Integer>();
		List<List<Integer>> color = new ArrayList<List<Integer>>();
		
		for (int i = 0; i < 2; i++) {
			params[i] = IndicatorSettings.getParam(context, 18, i);
			head[i] = params[i]-1;
			allVals.add(new ArrayList<Entry>());
			type.add(Color.parseColor(IndicatorSettings.getColor(context, 18, i)));
			color.add(new ArrayList<Integer>());
		}
		
		//三次指数平滑的初值
		data[2][0] = list.get(0).close;
		data[3][0] = data[2][0];
		data[4][0] = data[3][0];
		//trix & trma
		for (int i = 0; i < 2; i++) {
			Entry val = new Entry(data[i][0], 0);
			allVals.get(i).add(val);
		}
		btData.add(new CandleEntry(0, data[0][0], data[0][0], data[0][0], data[0][0]));
		
		for (int i = 1; i < list.size(); i++) {
			//三次指数平滑
			data[2][i] = ((list.get(i).close*2)/(params[0]+1))+ data[2][i-1]*(params[0]-1)/(params[0]+1);
			data[3][i] = ((data[2][i]*2)/(params[0]+1))+ data[3][i-1]*(params[0]-1)/(params[0]+1);
			data[4][i] = ((data[3][i]*2)/(params[0]+1))+ data[4][i-1]*(params[0]-1)/(params[0]+1);
			//trix
			if(i <= head[0]){
				color.get(0).add(0); //无颜色
			} else {
				data[0][i] = (data[4][i]-data[4][i-1])/data[4][i-1]*100;
				color.get(0).add(type.get(0)); //线条颜色
			}
			//trma
			if(i <= head[1]){
				color.get(1).add(0); //无颜色
			} else {
				color.get(1).add(type.get(1)); //线条颜色
				float total =0;
				// The window starts at i-params[1]+1, which is at least 1. It can still cover trix
				// entries left at 0 before index params[0].
				for (int j = 0; j < params[1]; j++) {
					total += data[0][i - j];
				}
				data[1][i] = total / params[1];
			}
			
			for (int j = 0; j < 2; j++) {
				Entry val = new Entry(data[j][i], i);
				allVals.get(j).add(val);
			}
			btData.add(new CandleEntry(i, data[0][i], data[0][i], data[0][i], data[0][i]));
		}
        
		List<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
        for (int i = 0, len = allVals.size(); i < len; i++) {
        	// The flag is true only for the trix line, and each line gets its own period as the
        	// last argument.
        	lineDataSets.add(TransChartSet.setLineT(context, allVals.get(i), i == 0, type.get(i), color.get(i), params[i]));
        }
        
        CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals,lineDataSets);
		combinedData.setData(lineData);
        CandleData cd = new CandleData(xVals, TransChartSet.setCandleDataTransparent(btData));
        combinedData.setData(cd);
        chart.setData(combinedData);
        
		return data;
	}
	
	//动量指标
	public float[][] transformMtm(CombinedChart chart, List<KLineBean> list) {
		//n m
		int[] params = new int[2];
		float[][] data = new float[2][list.size()];
	
		List<List<Entry>> allVals = new ArrayList<List<Entry>>();
		List<CandleEntry> btData = new ArrayList<CandleEntry>();
		List<Integer> type = new ArrayList<Integer>();
		List<List<Integer>> color = new ArrayList<List<Integer>>();
		
		for (int i = 0; i < 2; i++) {
			params[i] = IndicatorSettings.getParam(context, 20, i);
			allVals.add(new ArrayList<Entry>());
			type.add(Color.parseColor(IndicatorSettings.getColor(context, 20, i)));
			color.add(new ArrayList<Integer>());
		}
		
		for (int i = 0; i < list.size(); i++) {
			//mtm
			if(i < params[0]){
				color.get(0).add(0); //线条颜色
				data[0][i] = 0;
			} else {
				color.get(0).add(type.get(0)); //线条颜色
				data[0][i] = list.get(i).close - list.get(i-params[0]).close;
			}
			//mtma
			if(i < params[1]+params[0]-1){
				color.get(1).add(0); //线条颜色
				data[1][i] = 0;
			} else {
				color.get(1).add(type.get(1)); //线条颜色
				float total =0;
				int begin = i;
				for (int j = 0; j < params[1]; j++) {
					total += data[0][begin - j];
				}
				data[1][i] = total / params[1];
			}
			
			for (int j = 0; j < 2; j++) {
				Entry val = new Entry(data[j][i], i);
				allVals.get(j).add(val);
			}
			btData.add(new CandleEntry(i, data[0][i], data[0][i], data[0][i], data[0][i]));
		}
        
		List<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
		lineDataSets.add(TransChartSet.setLineT(context, allVals.get(0), type.get(0), color.get(0), params[0]));
		lineDataSets.add(TransChartSet.setLineF(context, allVals.get(1), type.get(1), color.get(1), params[1]+params[0]-1));
        
        CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals,lineDataSets);
		combinedData.setData(lineData);
        CandleData cd = new CandleData(xVals, TransChartSet.setCandleDataTransparent(btData));
        combinedData.setData(cd);
        chart.setData(combinedData);
        
		return data;
	}
	
	//买卖信号指标
	public float[][] transformFxbs(CombinedChart chart, List<KLineBean> list) {
		//n k m
		int[] params = new int[3];
		float[][] data = new float[4][list.size()];
		
		List<List<Entry>> allVals = new ArrayList<List<Entry>>();
		List<CandleEntry> btData = new ArrayList<CandleEntry>();
		List<Integer> type = new ArrayList<Integer>();
		List<List<Integer>> color = new ArrayList<List<Integer>>();
		List<String> txtLabel = new ArrayList<String>();
		
		for (int i = 0; i < 2; i++) {
			params[i] = IndicatorSettings.getParam(context, 19, i);
			allVals.add(new ArrayList<Entry>());
			type.add(Color.parseColor(IndicatorSettings.getColor(context, 19, i)));
			color.add(new ArrayList<Integer>());
		}
		params[2] = IndicatorSettings.getParam(context, 19, 2);
		color.add(new ArrayList<Integer>());
		//setting color
		int colorUp = Color.parseColor(IndicatorSettings.getUpColor(context));
		int colorDown = Color.parseColor(IndicatorSettings.getDownColor(context));
		//头部
		data[0][0] = list.get(0).close;
		data[1][0] = list.get(0).close;
		data[2][0] = 0;
		data[3][0] = 0;
		for (int i = 0; i < allVals.size(); i++) {
			Entry val = new Entry(data[0][0], 0);
			allVals.get(i).add(val);
		}
		color.get(0).add(type.get(0));
		color.get(1).add(0);
		color.get(2).add(0);
		btData.add(new CandleEntry(0, data[0][0], data[0][0], data[0][0], data[0][0]));
		txtLabel.add("");
		//ema权重
		int w1 = 2;
		//回归区间中点相对末端的偏移
		int half = (params[2]-1)/2;
		//头部处理
		int h = Math.min(list.size(), params[2]-1);
		// Before index m-1, the projection line just copies close and is drawn with color 0.
		for (int i = 1; i < h; i++) {
			data[0][i] = (list.get(i).close*w1+data[0][i-1]*(params[0]-1))/(params[0]+1);
			data[1][i] = list.get(i).close;
			data[2][i] = 0;
			data[3][i] = 0;
			for (int k = 0; k < allVals.size(); k++) {
				Entry val = new Entry(data[0][i], i);
				allVals.get(k).add(val);
			}
			color.get(0).add(type.get(0));
			color.get(1).add(0);
			color.get(2).add(0);
			btData.add(new CandleEntry(i, list.get(i).close, list.get(i).close, list.get(i).close, list.get(i).close));
			txtLabel.add("");
		}
		//正式处理
		for (int i = params[2]-1; i < list.size(); i++) {
			float close = list.get(i).close;
			//ema
			data[0][i] = (close*w1+data[0][i-1]*(params[0]-1))/(params[0]+1);
			//最近m个收盘价的线性回归斜率
			int begin = i-params[2]+1;
			float yTotal = 0f;
			for (int j = begin; j <= i; j++) {
				yTotal += list.get(j).close;
			}
			float avgY = yTotal/params[2];
			float midX = i - half;
			float sigmaXY = 0;
			float sigmaPowX = 0;
			for (int j = begin; j <= i; j++) {
				float dx = j - midX;
				sigmaXY += (list.get(j).close-avgY)*dx;
				sigmaPowX += dx*dx;
			}
			float beta1 = sigmaXY/sigmaPowX;
			// The first projection seeds the smoothing. Later ones blend in with weight 2/(k+1),
			// where k = params[1].
			if(i == params[2]-1){
				// This projects the regression slope m-1 bars ahead of the latest close.
				data[1][i] = beta1*(params[2]-1) + close;
			} else {
				data[1][i] = ((beta1*(params[2]-1) + close)*w1 + (params[1]-1)*data[1][i-1])/(params[1]+1);
			}
			//bar
			if(close >= list.get(i).open){
				data[3][i] = colorUp;
			} else {
				data[3][i] = colorDown;
			}
			//buy and sell
			CandleEntry col;
			// A buy is the projection moving from above the EMA to at or below it; a sell is the
			// reverse.
			if(data[1][i-1]>data[0][i-1] && data[1][i]<=data[0][i]){
				data[2][i] = 1;
				col = new CandleEntry(i, list.get(i).high, list.get(i).low, list.get(i).open, list.get(i).close);
				txtLabel.add("买");
			} else if(data[1][i-1]<data[0][i-1] && data[1][i]>=data[0][i]){
				data[2][i] = 2;
				col = new CandleEntry(i, list.get(i).high, list.get(i).low, list.get(i).open, list.get(i).close);
				txtLabel.add("卖");
			} else {
				data[2][i] = 0;
				// Non-signal bars get color 0 and a flat candle at close, so only crossing bars
				// show a full candle and a label.
				data[3][i] = 0;
				col = new CandleEntry(i, close, close, close, close);
				txtLabel.add("");
			}
			
			for (int j = 0; j < allVals.size(); j++) {
				color.get(j).add(type.get(j));
				Entry val = new Entry(data[j][i], i);
				allVals.get(j).add(val);
			}
			// The color, candle and label lists gain one entry per index and are passed together
			// below, so they must stay aligned.
			color.get(2).add((int)data[3][i]);
			btData.add(col);
		}
        
		List<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
		lineDataSets.add(TransChartSet.setLineT(context, allVals.get(0), type.get(0), color.get(0), 0));
		lineDataSets.add(TransChartSet.setLineF(context, allVals.get(1), type.get(1), color.get(1), params[2]-1));
        
        CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals,lineDataSets);
		combinedData.setData(lineData);
        CandleData cd = new CandleData(xVals, TransChartSet.setCandleDataTransparent(context, btData, color.get(2), txtLabel, colorUp, colorDown));
        combinedData.setData(cd);
        chart.setData(combinedData);
        
		return data;
	}
	
	//买卖信号指标2
	public float[][] transformFxbs2(CombinedChart chart, List<KLineBean> list) {
		int[] params = IndicatorSettings.getParams(context, 21);
		float[][] data = new float[3][list.size()];
		
		List<Entry> allVals = new ArrayList<Entry>();
		List<CandleEntry> btData = new ArrayList<CandleEntry>();
		List<Integer> colorBlack = new ArrayList<Integer>();
		
		for (int i = 0; i < 3; i++) {
			colorBlack.add(Color.parseColor(IndicatorSettings.getColor(context, 21, i)));
		}
		
		float llv = 0;
		float hhv = 0;
		float sumRsv = 0f;
		float sumK = 0f;
		float sumD = 0f;
		for (int i = 0; i < list.size(); i++) {
			//三价
			float typical = (list.get(i).close*2 + list.get(i).high + list.get(i).low)/4;
			llv = list.get(i).low;
			hhv = list.get(i).high;
			//end-n+1
			int start = i-params[0]+1;
			start = (start < 0 ? 0 : start);
			for (int j = start; j < i; j++) {
				llv = Math.min(llv, list.get(j).low);
				hhv = Math.max(hhv, list.get(j).high);
			}
			//rsv平滑
			if(i < params[1]){
				float rsv = (typical-llv)/(hhv-llv)*100;
				sumRsv += rsv;
				data[1][i] = (i == params[1]-1 ? sumRsv/params[1] : rsv);
			} else {
				float rsv = (typical-llv)*2/(hhv-llv)*100+(params[1]-1)*data[1][i-1];
				data[1][i] = rsv/(params[1]+1);
			}
			//二次平滑
			if(i < params[2]){
				// Index 0 has no previous value, so row 1's own value stands in.
				double prevK = (i == 0 ? data[1][0] : data[1][i-1])*0.667;
				sumK = (float) (sumK + (prevK + data[1][i]*0.333));
				data[2][i] = (i == params[2]-1 ? sumK/params[2] : (float) (prevK + data[1][i]*0.333));
			} else {
				double fd1 = (data[1][i-1]*0.667) + (data[1][i]*0.333);
				float fd2 = (float) (fd1*2 + (params[2]-1)*data[2][i-1]);
				data[2][i] = fd2/(params[2]+1);
			}
			//信号线
			if(i < params[3]){
				sumD += data[2][i];
				data[0][i] = (i == params[3]-1 ? sumD/params[3] : data[2][i]);
			} else {
				float d1 = (data[2][i]*2 + (params[3]-1)*data[0][i-1])/(params[3]+1);
				data[0][i] = d1;
			}
			
			allVals.add(new Entry(data[0][i], i));
			CandleEntry col;
			// Arguments are high, low, open, close. When row 2 is above row 1 the candle closes
			// below its open, otherwise above it, so the body direction shows which line leads.
			if(data[2][i] > data[1][i]){
				col = new CandleEntry(i, data[2][i], data[1][i], data[2][i], data[1][i]);
			} else {
				col = new CandleEntry(i, data[1][i], data[2][i], data[2][i], data[1][i]);
			}
			btData.add(col);
		}
        
		List<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
		lineDataSets.add(TransChartSet.setLineT(context, allVals, colorBlack.get(0), null, 0));
		
        CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals,lineDataSets);
		combinedData.setData(lineData);
        CandleData cd = new CandleData(xVals, TransChartSet.setCandleData(btData, colorBlack.get(1), colorBlack.get(2)));
        combinedData.setData(cd);
        chart.setData(combinedData);
        
		return data;
	}
}
