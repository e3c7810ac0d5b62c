package com.elvinex.live.finance.m122.tools;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.elvinex.live.finance.m122.bean.KLineBean;
import com.elvinex.live.finance.index.vip.IndicatorSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds indicator tables from a list of KLineBean bars and sets them on a CombinedChart. Each
 * transform returns a float[row][bar] table whose extra rows hold working values. Each one reads
 * list.get(0) first, so the list must hold at least one bar.
 */
public class TransListData {

	private Context context;
	private ArrayList<CandleEntry> candleEntries;
	private ArrayList<CandleEntry> candleEntriesC;
	private ArrayList<String> xVals;
	private boolean isChartTypeLine;

	/**
	 * 指标 - 随机强弱
	 */
	public float[][] transformSrsi(CombinedChart chart, List<KLineBean> list) {
		final int lineNum = 7;
		// Rows 0 and 1 are drawn. Row 2 is the gain ratio, rows 3 and 4 are its rolling max and
		// min, and rows 5 and 6 are the smoothed gains and absolute moves.
		float SRSI[][] = new float[lineNum][list.size()];
		int settings_30[] = IndicatorSettings.getParams(context, 30);
		// Each parameter minus one gives a look-back offset. The _p sums are the bar indexes from
		// which each stage has enough history. With 9, 3, 2, 2 they are 12, 14 and 16.
		int n_9 = settings_30[0] - 1;
		int m1_3 = settings_30[1] - 1;
		int m2_2 = settings_30[2] - 1;
		int m3_2 = settings_30[3] - 1;
		int n_9_p = settings_30[0] + settings_30[1];
		int m2_2_p = n_9_p + settings_30[2];
		int m3_2_p = m2_2_p + settings_30[3];

		List<List<Entry>> entryList = new ArrayList<List<Entry>>();
		List<CandleEntry> candleEntries = new ArrayList<CandleEntry>();
		List<Integer> colorList = new ArrayList<Integer>();
		List<List<Integer>> colorLists = new ArrayList<List<Integer>>();
		for (int i = 0; i < 2; i++) {
			entryList.add(new ArrayList<Entry>());
			colorList.add(Color.parseColor(IndicatorSettings.getColor(context, 30, i)));
			colorLists.add(new ArrayList<Integer>());
		}

		float close_pre = list.get(0).close;
		for (int i = 0, m = list.size(); i < m; i++) {
			float close = list.get(i).close;
			float xad = close - close_pre;
			float maxAd = Math.max(xad, 0); 		// XAD>0时
			float absAd = Math.abs(xad);
			// Bar 0 has no previous close, so xad is 0. The ratio is pinned at 50 and both
			// averages start from 0.
			if (i < 1) {
				SRSI[2][i] = 50;
				SRSI[5][i] = maxAd;
				SRSI[6][i] = absAd;
				for (int j = 0; j < 2; j++) {
					colorLists.get(j).add(0);
				}
			} else {
				// New value = (x + (N-1)*prev)/N. With N=9, prev 1.0 and x 0.1 this gives (0.1 +
				// 8)/9 = 0.9.
				SRSI[5][i] = (maxAd + n_9 * SRSI[5][i - 1]) / settings_30[0]; 
				SRSI[6][i] = (absAd + n_9 * SRSI[6][i - 1]) / settings_30[0];
				SRSI[2][i] = (SRSI[5][i] / SRSI[6][i]) * 100;
				if (i < n_9_p) {
					for (int j = 1; j < 2; j++) {
						colorLists.get(j).add(0);
					}
				} else { 
					float max = SRSI[2][i];
					float min = SRSI[2][i];
					// Max and min cover the previous m1_3 bars plus the current one, which is
					// settings_30[1] values.
					for (int j = i - m1_3; j < i; j++) {
						if (SRSI[2][j] > max) {
							max = SRSI[2][j];
						}
						if (SRSI[2][j] < min) {
							min = SRSI[2][j];
						}
					}
					SRSI[3][i] = max;
					SRSI[4][i] = min;
					if (i < m2_2_p) {
						for (int j = 1; j < 2; j++) {
							colorLists.get(j).add(0);
						}
					} else { 
						float sum = 0;
						float hsum = 0;
						// This window holds settings_30[2] bars ending at i. The m2_2_p gate keeps
						// its start past n_9_p, where rows 3 and 4 are already filled.
						for (int j = i - m2_2; j <= i; j++) { 
							sum += (SRSI[2][j] - SRSI[4][j]);
							hsum += (SRSI[3][j] - SRSI[4][j]);
						}
						// If max equals min on every bar of the window, 50 is written instead of
						// dividing by zero.
						if (hsum == 0) {
							SRSI[0][i] = 50;
						} else {
							SRSI[0][i] = sum / hsum * 100;
						}
						colorLists.get(0).add(colorList.get(0));
						if (i < m3_2_p ) {
							colorLists.get(1).add(0);
						} else { 
							sum = 0;
							// This is a plain mean of the last settings_30[3] row-0 values. The
							// m3_2_p gate keeps the window inside bars where row 0 was computed.
							for (int j = i - m3_2 ; j <= i; j++) {
								sum += SRSI[0][j];
							}
							SRSI[1][i] = sum / settings_30[3];
							colorLists.get(1).add(colorList.get(1));
						}
					}
				}
			}
			for (int j = 0; j < 2; j++) {
				Entry entry = new Entry(SRSI[j][i], i);
				entryList.get(j).add(entry);
			}
			// One flat candle per bar keeps the candle layer the same length as the lines.
			candleEntries.add(new CandleEntry(i, SRSI[0][i], 
					SRSI[0][i], SRSI[0][i], SRSI[0][i]));
			close_pre = close;	// 前一点收盘价 为下一点准备
		}
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		for (int i = 0, l = entryList.size(); i < l; i++) {
			LineDataSet lineDataSet = TransChartSet.setLineT(context, 
					entryList.get(i), (i == 0), colorList.get(i), 
					colorLists.get(i), settings_30[i]);
			dataSets.add(lineDataSet);
		}
		CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals, dataSets);
		combinedData.setData(lineData);
		CandleData candleData = new CandleData(xVals, 
				TransChartSet.setCandleDataTransparent(candleEntries));
		combinedData.setData(candleData);
		
		chart.setData(combinedData);
		
		return SRSI;
	}

	/**
	 * 指标 - ADX
	 */
	public float[][] transformAdx(CombinedChart chart, List<KLineBean> list) {
		int settings[] = IndicatorSettings.getParams(context, 31);

		final int lineNum = 4;
		int listSize = list.size();
		// Rows 0 and 1 are the up and down move shares of STR, row 2 is the average of dx, and row
		// 3 averages row 2 now and settings[1] bars back. Only rows 0 to 2 are drawn.
		float ADX[][] = new float[lineNum][listSize];
		List<List<Entry>> entryList = new ArrayList<List<Entry>>();
		List<CandleEntry> candleEntries = new ArrayList<CandleEntry>();
		List<Integer> colorList = new ArrayList<Integer>();
		List<List<Integer>> colorLists = new ArrayList<List<Integer>>();
		for (int i = 0; i < 3; i++) {
			entryList.add(new ArrayList<Entry>());
			colorList.add(Color.parseColor(IndicatorSettings.getColor(context, 31, i)));
			colorLists.add(new ArrayList<Integer>());
		}

		float[] tr = new float[listSize];
		float[] hd = new float[listSize];
		float[] ld = new float[listSize];
		float[] dx = new float[listSize];

		float high_pre = list.get(0).high;
		float low_pre = list.get(0).low;
		float close_pre = list.get(0).close;

		Entry entry;
		// Bar 0 has no prior bar, so every line starts with 0 and colour 0.
		for (int j = 0; j < 3; j++) {
			colorLists.get(j).add(0);
			entry = new Entry(ADX[j][0], 0);
			entryList.get(j).add(entry);
		}
		candleEntries.add(new CandleEntry(0, ADX[0][0], 
				ADX[0][0], ADX[0][0], ADX[0][0]));

		for (int i = 1; i < listSize; i++) {
			// H-L、|H-C1|、|L-C1|中的较大着记为TR
			float high = list.get(i).high;
			float low = list.get(i).low;
			float close = list.get(i).close;
			float t1 = Math.abs(high - low);
			float t2 = Math.abs(high - close_pre);
			float t3 = Math.abs(low - close_pre);
			// TR is the largest of the three spans. With high 10, low 8 and previous close 11, the
			// spans are 2, 1 and 3, so TR is 3.
			if (!(t1 > t2)) {
				t1 = t2;
			}
			tr[i] = t1;
			if (tr[i] > t3) {
				t3 = tr[i];
			}
			tr[i] = t3;
			hd[i] = high - high_pre;
			ld[i] = low_pre - low;
			if (hd[i] < 0) {
				hd[i] = 0;
			}
			if (ld[i] < 0) {
				ld[i] = 0;
			}
			// Only the larger of the two moves is kept, and equal moves clear both. hd 2 with ld 1
			// becomes hd 2 with ld 0.
			if (hd[i] == ld[i]) {
				hd[i] = 0;
				ld[i] = 0;
			} else {
				if (hd[i] < ld[i]) {
					hd[i] = 0;
				} else
					ld[i] = 0;
			}
			// tr, hd and ld at index 0 are never written and stay 0, so the first full window
			// starting at index 0 includes that empty slot.
			if (i <= settings[0] - 2) {
				for (int j = 0; j < 3; j++) {
					colorLists.get(j).add(0);
					entry = new Entry(ADX[j][i], i);
					entryList.get(j).add(entry);
				}
			} else {
				// 最近 settings[0] 个TR之和定为STR
				float str = 0;
				float shd = 0;
				float sld = 0;
				for (int j = i - settings[0] + 1; j <= i; j++) {
					str += tr[j];
					shd += hd[j];
					sld += ld[j];
				}
				ADX[0][i] = (shd / str) * 100;
				ADX[1][i] = (sld / str) * 100;
				dx[i] = Math.abs(ADX[0][i] - ADX[1][i])
						/ (ADX[0][i] + ADX[1][i]) * 100;
				float adx = 0;
				// Negative indexes clamp to 0, and dx is 0 for every bar before the gate. The
				// early averages therefore include zeros until settings[1] real dx values exist.
				for (int j = 0; j < settings[1]; j++) {
					int index = i - j;
					if (index < 0) {
						index = 0;
					}
					adx += dx[index];
				}
				ADX[2][i] = adx / settings[1];
				
				int index = i - settings[1];
				if (index < 0) {
					index = 0;
				}
				ADX[3][i] = (ADX[2][i] + ADX[2][index]) / 2;
				for (int j = 0; j < 3; j++) {
					colorLists.get(j).add(colorList.get(j));
					entry = new Entry(ADX[j][i], i);
					entryList.get(j).add(entry);
				}
			}
			candleEntries.add(new CandleEntry(i, ADX[0][i], 
					ADX[0][i], ADX[0][i], ADX[0][i]));
			// 前一点数据 为下一点准备
			high_pre = high;
			low_pre = low;
			close_pre = close;
		}
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		for (int i = 0, l = entryList.size(); i < l; i++) {
			LineDataSet lineDataSet = TransChartSet.setLineT(context, 
					entryList.get(i), (i == 0), colorList.get(i), 
					colorLists.get(i), settings[0] - 1);
			dataSets.add(lineDataSet);
		}
		CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals, dataSets);
		combinedData.setData(lineData);
		CandleData candleData = new CandleData(xVals, 
				TransChartSet.setCandleDataTransparent(candleEntries));		
		combinedData.setData(candleData);
		chart.setData(combinedData);

		return ADX;
	}

	/**
	 * 指标 - ATR
	 */
	public float[][] transformAtr(CombinedChart chart, List<KLineBean> list) {
		int settings[] = IndicatorSettings.getParams(context, 32);

		final int lineNum = 2;
		int listSize = list.size();
		// Row 0 is the per-bar TR and row 1 is its moving average.
		float ATR[][] = new float[lineNum][listSize];

		List<List<Entry>> entryList = new ArrayList<List<Entry>>();
		List<CandleEntry> candleEntries = new ArrayList<CandleEntry>();
		List<Integer> colorList = new ArrayList<Integer>();
		List<List<Integer>> colorLists = new ArrayList<List<Integer>>();
		for (int i = 0; i < 2; i++) {
			entryList.add(new ArrayList<Entry>());
			colorList.add(Color.parseColor(IndicatorSettings.getColor(context, 32, i)));
			colorLists.add(new ArrayList<Integer>());
		}

		float close_pre = list.get(0).close;
		float sum = 0;
		for (int i = 0, m = list.size(); i < m; i++) {
			float close = list.get(i).close;
			if (i > 0) {
				float t1 = list.get(i).high - list.get(i).low;
				float t2 = Math.abs(close_pre - list.get(i).high);
				float t3 = Math.abs(close_pre - list.get(i).low);
				ATR[0][i] = Math.max(t1, Math.max(t2, t3));
				colorLists.get(0).add(colorList.get(0));
				sum += ATR[0][i];
				// This is a running window sum: add the new TR and drop the one settings[0] bars
				// back. ATR[0][0] is 0, so at i == settings[0] nothing real is dropped. With 14,
				// bar 14 averages TR 1..14.
				if (i >= settings[0]) {
					sum -= ATR[0][i - settings[0]];
					ATR[1][i] = sum / settings[0];
					colorLists.get(1).add(colorList.get(1));
				} else {
					colorLists.get(1).add(0);
				}
			} else {
				colorLists.get(0).add(0);
				colorLists.get(1).add(0);
			}
			for (int j = 0; j < 2; j++) {
				Entry entry = new Entry(ATR[j][i], i);
				entryList.get(j).add(entry);
			}	
			candleEntries.add(new CandleEntry(i, ATR[0][i], 
					ATR[0][i], ATR[0][i], ATR[0][i]));
			close_pre = close;
		}
		
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		LineDataSet lineDataSet = TransChartSet.setLineT(context, 
				entryList.get(0), true, colorList.get(0), colorLists.get(0), 1);
		dataSets.add(lineDataSet);
		lineDataSet = TransChartSet.setLineT(context, entryList.get(1), false, 
				colorList.get(1), colorLists.get(1), settings[0] - 1);
		dataSets.add(lineDataSet);
		CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals, dataSets);
		combinedData.setData(lineData);
		CandleData candleData = new CandleData(xVals, 
				TransChartSet.setCandleDataTransparent(candleEntries));
		combinedData.setData(candleData);
		chart.setData(combinedData);

		return ATR;
	}

	/**
	 * 指标 - 创新高新低
	 */
	public float[][] transformHighsLows(CombinedChart chart, List<KLineBean> list) {
		int settings[] = IndicatorSettings.getParams(context, 34);

		final int lineNum = 6;
		int listSize = list.size();
		// Rows 0 and 1 count new highs and new lows, row 2 is their difference, and row 3 is the
		// scaled ratio. Rows 4 and 5 are the rolling high and low of closes and are not drawn.
		float data[][] = new float[lineNum][listSize];
		
		List<List<Entry>> entryList = new ArrayList<List<Entry>>();
		List<CandleEntry> candleEntries = new ArrayList<CandleEntry>();
		List<Integer> colorList = new ArrayList<Integer>();
		List<List<Integer>> colorLists = new ArrayList<List<Integer>>();
		for (int i = 0; i < 4; i++) {
			entryList.add(new ArrayList<Entry>());
			colorList.add(Color.parseColor(IndicatorSettings.getColor(context, 34, i)));
			colorLists.add(new ArrayList<Integer>());
		}
		int S_1 = settings[0] - 1;
		int T_1 = settings[1] - 1;
		int T_p = settings[0] + settings[1] - 1;
		for (int i = 0; i < listSize; i++) {
			// The window covers settings[0] closes, ending at the current bar.
			if (i >= S_1) {
				float high = list.get(i).close;	
				float low = list.get(i).close;
				for (int j = i - S_1; j < i; j++) {
					float now_close = list.get(j).close;
					if (now_close > high) {
						high = now_close;
					}
					if (now_close < low) {
						low = now_close;
					}
				}
				data[4][i] = high;
				data[5][i] = low;
				// i > T_p keeps every j-1 in the loop below at or past S_1, so rows 4 and 5 are
				// already filled there.
				if (i > T_p) {	
					int uc = 0;
					int dc = 0;
					for (int j = i - T_1; j < i; j++) {
						float close = list.get(j).close;	
						if (close > data[4][j - 1]) {	
							uc++;
						}
						if (close < data[5][j - 1]) {	
							dc++;
						}
					}
					data[0][i] = uc;	
					data[1][i] = dc;	
					data[2][i] = uc - dc;
					int count = uc + dc;
					if (count == 0) {
						data[3][i] = 0;		
					} else {
						// The difference is scaled into -settings[1]..settings[1]. Example: uc=3,
						// dc=1, settings[1]=10 gives 2/4*10 = 5.
						data[3][i] = (data[2][i] / count) * settings[1];
					}
				}
			}
			for (int j = 0; j < 4; j++) {
				if (i > T_p) {	
					colorLists.get(j).add(colorList.get(j));
				} else {
					colorLists.get(j).add(0);		
				}
				Entry entry = new Entry(data[j][i], i);
				entryList.get(j).add(entry);
			}	
			candleEntries.add(new CandleEntry(i, data[0][i], 
					data[0][i], data[0][i], data[0][i]));
		}	
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		for (int i = 0, l = entryList.size(); i < l; i++) {
			LineDataSet lineDataSet = TransChartSet.setLineT(context, 
					entryList.get(i), (i == 0), colorList.get(i), 
					colorLists.get(i), settings[0] - 1);
			dataSets.add(lineDataSet);
		}
		CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals, dataSets);
		combinedData.setData(lineData);
		CandleData candleData = new CandleData(xVals, 
				TransChartSet.setCandleDataTransparent(candleEntries));
		combinedData.setData(candleData);
		chart.setData(combinedData);
		
		return data;
	}

	/**
	 * 指标 - 终极震荡指标
	 */
	public float[][] transformUos(CombinedChart chart, List<KLineBean> list) {
		int settings[] = IndicatorSettings.getParams(context, 33);

		final int lineNum = 7;
		int listSize = list.size();
		// Rows 5 and 6 hold the per-bar close-minus-low and true range. Rows 2 to 4 are the ratios
		// for the three periods, row 0 combines them, and row 1 averages row 0.
		float data[][] = new float[lineNum][listSize];
		
		List<List<Entry>> entryList = new ArrayList<List<Entry>>();
		List<CandleEntry> candleEntries = new ArrayList<CandleEntry>();
		List<Integer> colorList = new ArrayList<Integer>();
		List<List<Integer>> colorLists = new ArrayList<List<Integer>>();
		for (int i = 0; i < 2; i++) {
			entryList.add(new ArrayList<Entry>());
			colorList.add(Color.parseColor(IndicatorSettings.getColor(context, 33, i)));
			colorLists.add(new ArrayList<Integer>());
		}
		int i;
		float close_pre = list.get(0).close;
		// Each period's ratio is weighted by the product of the other two periods, and sum is
		// scaled by 1/100 so the result lands on 0 to 100. With periods 7, 14, 28 the weights are
		// 98, 196, 392 and sum is 6.86; if all ratios are 0.5 the result is 343 / 6.86 = 50.
		int t1 = settings[0] * settings[1];
		int t2 = settings[0] * settings[2];
		int t3 = settings[1] * settings[2];
		float sum = (t1 + t2 + t3) / 100.0F;
		int n1 = Math.max(Math.max(settings[0], settings[1]), settings[2]); 
		int p1p2 = settings[3] + n1;
		int p2m1 = settings[3] - 1; 
		int p2p1 = settings[3] + 1; 
		for (i = 0; i < listSize; i++) {
			float close = list.get(i).close;
			if (i > 0) {	
				float mhigh = Math.max(list.get(i).high, close_pre); 
				float mlow = Math.min(list.get(i).low, close_pre);
				data[5][i] = close - mlow; 
				data[6][i] = mhigh - mlow; 
				for (int j = 0; j < 3; j++) {
					// The strict > keeps the window i-settings[j]+1..i from reaching bar 0.
					if (i > settings[j]) {
						float sum1 = data[5][i]; 
						float sum2 = data[6][i];
						for (int k = i - settings[j] + 1; k < i; k++) {
							sum1 += data[5][k];
							sum2 += data[6][k];
						}
						data[j + 2][i] = sum1 / sum2;
					}
				}
				// i > n1 guarantees all three period ratios exist for this bar.
				if (i > n1) {
					data[0][i] = (data[2][i] * t3 + data[3][i] * t2 + data[4][i] * t1) / sum;
					if (i >= p1p2) {
						// The first value of line 1 is a plain mean of the last settings[3]
						// combined values. After that it uses (2*x + (N-1)*prev)/(N+1); with N=3
						// that is (2x + 2prev)/4.
						if (i == p1p2) {	
							float wsum = data[0][i]; 
							int maxN = i - settings[3] + 1;
							for (int j = maxN; j < i; j++) { 
								wsum += data[0][j];
							}
							data[1][i] = wsum / settings[3]; 
						} else { 
							data[1][i] = (2 * data[0][i] + p2m1 * data[1][i - 1]) / p2p1;
						}
					}
				}
			}
			for (int j = 0; j < 2; j++) {
				if (i > n1) {
					colorLists.get(j).add(colorList.get(j));
				} else {
					colorLists.get(j).add(0);
				}
				Entry entry = new Entry(data[j][i], i);
				entryList.get(j).add(entry);
			}
			candleEntries.add(new CandleEntry(i, data[0][i], 
					data[0][i], data[0][i], data[0][i]));
			close_pre = close;
		}
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		LineDataSet lineDataSet = TransChartSet.setLineT(context, entryList.get(0), 
				true, colorList.get(0), colorLists.get(0), n1);
		dataSets.add(lineDataSet);
		lineDataSet = TransChartSet.setLineT(context, entryList.get(1), false, 
				colorList.get(1), colorLists.get(1), p1p2);
		dataSets.add(lineDataSet);
		CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals, dataSets);
		combinedData.setData(lineData);
		CandleData candleData = new CandleData(xVals, 
				TransChartSet.setCandleDataTransparent(candleEntries));		
		combinedData.setData(candleData);
		chart.setData(combinedData);

		return data;
	}

	/**
	 * 指标 - BBP
	 */
	public float[][] transformBbp(CombinedChart chart, List<KLineBean> list) {
		int settings[] = IndicatorSettings.getParams(context, 35);

		final int lineNum = 4;
		int listSize = list.size();
		// Row 3 is the moving average of close. Rows 0 to 2 are the drawn lines.
		float data[][] = new float[lineNum][listSize];
		
		List<List<Entry>> entryList = new ArrayList<List<Entry>>();
		List<CandleEntry> candleEntries = new ArrayList<CandleEntry>();
		List<Integer> colorList = new ArrayList<Integer>();
		List<List<Integer>> colorLists = new ArrayList<List<Integer>>();
		for (int i = 0; i < 3; i++) {
			entryList.add(new ArrayList<Entry>());
			colorList.add(Color.parseColor(IndicatorSettings.getColor(context, 35, i)));
			colorLists.add(new ArrayList<Integer>());
		}
		int T_1 = settings[0] - 1; 
		int T_p1 = settings[0] + 1;
		int R_1 = settings[1] - 1;
		float bns_100 = (float) 100 / settings[1];

		for (int i = 0; i < listSize; i++) {
			float close = list.get(i).close;
			// Before bar settings[0]-1, row 3 is just the close. At that bar it is seeded with the
			// mean of the first settings[0] closes. Afterwards it updates as (2*close +
			// (N-1)*prev)/(N+1).
			if (i < settings[0]) {
				if (i == T_1) {
					float ema_sum = close;
					for (int j = 0; j < T_1 ; j++) { 
						ema_sum += list.get(j).close;
					}
					data[3][i] = ema_sum / settings[0];
				} else {
					data[3][i] = close; 
				}
			} else {
				data[3][i] = (2 * close + T_1 * data[3][i - 1]) / T_p1;
			}

			// Each of the last settings[1] bars is compared with the current bar's average in row
			// 3, not with its own.
			if (i >= R_1) {
				int upper_num = 0;
				int lower_num = 0;
				for (int j = i - R_1; j <= i; j++) { 
					float uband = list.get(j).high - data[3][i]; 
					float lband = list.get(j).low - data[3][i];
					
					if (uband > 0) {
						upper_num ++;
					}
					if (lband > 0) {
						lower_num ++;
					}
				}
				// The counts are turned into percent of the window. With settings[1]=20, 15 highs
				// above and 5 lows above, rows 2, 1 and 0 get 75, 25 and 50.
				data[0][i] = Math.abs(upper_num - lower_num) * bns_100; 
				data[1][i] = lower_num * bns_100;	
				data[2][i] = upper_num * bns_100;	
			}
			for (int j = 0; j < 3; j++) {
				if (i >= R_1) {	
					colorLists.get(j).add(colorList.get(j));
				} else {
					colorLists.get(j).add(0);
				}
				Entry entry = new Entry(data[j][i], i);
				entryList.get(j).add(entry);
			}	
			candleEntries.add(new CandleEntry(i, data[0][i], 
					data[0][i], data[0][i], data[0][i]));
		}	
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		for (int i = 0, l = entryList.size(); i < l; i++) {
			LineDataSet lineDataSet = TransChartSet.setLineT(context, 
					entryList.get(i), (i == 0), colorList.get(i), 
					colorLists.get(i), settings[0] - 1);
			dataSets.add(lineDataSet);
		}
		CombinedData combinedData = new CombinedData(xVals);
		LineData lineData = new LineData(xVals, dataSets);
		combinedData.setData(lineData);
		CandleData candleData = new CandleData(xVals, 
				TransChartSet.setCandleDataTransparent(candleEntries));
		combinedData.setData(candleData);
		chart.setData(combinedData);

		return data;
	}

	/**
	 * 指标 - null
	 */
	public float[][] transformD1Null(CombinedChart chart, List<KLineBean> list) {
		// Only the main price chart is built here, so the returned table is null.
		float data[][] = null;

		List<KLineBean> list_a = list;
		int m = list_a.size();
		List<Entry> entries = new ArrayList<Entry>();
		for (int i = 0; i < m; i++) {
			addXVals(i, list_a.get(i));
			// Close entries are collected only when isChartTypeLine is false; otherwise the close
			// line gets an empty list.
			if (!isChartTypeLine) {
				entries.add(new Entry(list_a.get(i).close, i));
			}
		}
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		LineDataSet lineDataSet = TransChartSet.setLineTrueTransparent(context, entries);
		dataSets.add(lineDataSet);
		TransChartSet.setMasterData(context, chart, true, 
											dataSets, xVals, candleEntries, 
											TransChartSet.setCloseLine(context, entries), 
											candleEntriesC);
		
		return data;
	}

	private void wrbs() {}

	public void addXValsUpdata(int i, KLineBean bean){}
}
