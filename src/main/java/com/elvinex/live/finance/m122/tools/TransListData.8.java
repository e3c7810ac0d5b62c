package com.elvinex.live.finance.m122.tools;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.elvinex.live.finance.m122.bean.KLineBean;
import com.elvinex.live.finance.index.vip.IndicatorSettings;

import java.util.ArrayList;
import java.util.List;

public class TransListData {

    private Context context;
    private FunctionLib functionLib;
    private ArrayList<String> xVals;

    
	public float[][] transformDdi(CombinedChart mChart, List<KLineBean> list){
		// DDI，ADDI，AD，DDX，DDY
		int[] paraInt = IndicatorSettings.getIndicatorParams(context, 27);
		float[][] result = new float[5][list.size()];
		// the first loop reads the bar at index paraInt[0]
		if( list.size() <= paraInt[0] ){
			return result;
		}
		
		List<List<Entry>> yValsL1 = new ArrayList<List<Entry>>();
		ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
		List<Integer> colorListD = new ArrayList<Integer>();
		List<List<Integer>> lineColors = new ArrayList<List<Integer>>();
		// Each line and the bar series get a point at x=0, so entry x values match bar indexes.
		for(int i=0; i<2; i++){
			yValsL1.add(new ArrayList<Entry>());
			colorListD.add(Color.parseColor(IndicatorSettings.getIndicatorColor(context, 27, i)));
			lineColors.add(new ArrayList<Integer>());
			Entry entryL = new Entry(0, 0);
			yValsL1.get(i).add(entryL);
		}
		BarEntry entryB = new BarEntry(0, 0);
		barEntries.add(entryB);
		
		// DMZ，DPZ，DDX，DDY
		float highLast = list.get(0).high, lowLast = list.get(0).low;
		// high and low of the bar before the one leaving the window
		float highOld = highLast, lowOld = lowLast;
		float highTemp = 0, lowTemp = 0, dmz = 0, dpz = 0;
		float ddx = 0, ddy = 0;
		for(int i=1; i<=paraInt[0]; i++){
			highTemp = list.get(i).high; 
			lowTemp = list.get(i).low;
			// The move goes to DMZ when high+low rose and to DPZ when it fell. Both are zero when
			// it is unchanged. Example: high 10 to 12, low 8 to 9, so 18 becomes 21 and dmz =
			// max(2,1) = 2, dpz = 0.
			dmz = Math.max(Math.abs(highTemp-highLast), Math.abs(lowTemp-lowLast));
			if( (highTemp+lowTemp) == (highLast+lowLast) ){
				dmz = dpz = 0;
			}else if( (highTemp+lowTemp) < (highLast + lowLast) ){
				dpz = dmz;
				dmz = 0;
			}else{
				dpz = 0;
			}
			ddx += dmz;
			ddy += dpz;
			// DDX/DDY are stored only once the first full window is summed. Earlier bars stay at
			// zero.
			if( i == paraInt[0] ){
				result[3][i] = ddx;
				result[4][i] = ddy;
				ddx = result[3][i] / (result[3][i] + result[4][i]);
				ddy = result[4][i] / (result[3][i] + result[4][i]);
				result[0][i] = ddx - ddy;
			}
			barEntries.add(new BarEntry(result[0][i], i));
			
			Entry entryL = new Entry(result[1][i], i);
			yValsL1.get(0).add(entryL);
			entryL = new Entry(result[2][i], i);
			yValsL1.get(1).add(entryL);
			highLast = highTemp;
			lowLast = lowTemp;
		}
		
		int maxT = paraInt[0]+paraInt[1];
		int maxF = maxT+paraInt[3];
		int distance = Math.abs(paraInt[1]-paraInt[2]);
		float ddiSum = 0, addiSum = 0;
		for(int i=paraInt[0]+1; i<list.size(); i++){
			highTemp = list.get(i).high; 
			lowTemp = list.get(i).low;
			dmz = Math.max(Math.abs(highTemp-highLast), Math.abs(lowTemp-lowLast));
			if( (highTemp+lowTemp) == (highLast+lowLast) ){
				dmz = dpz = 0;
			}else if( (highTemp+lowTemp) < (highLast + lowLast) ){
				dpz = dmz;
				dmz = 0;
			}else{
				dpz = 0;
			}
			
			// values of the bar leaving the window
			float highOut = list.get(i-paraInt[0]).high; 
			float lowOut = list.get(i-paraInt[0]).low;
			float dmzOut = Math.max(Math.abs(highOut-highOld), Math.abs(lowOut-lowOld));
			float dpzOut;
			if( (highOut+lowOut) == (highOld+lowOld) ){
				dmzOut = dpzOut = 0;
			}else if( (highOut+lowOut) < (highOld + lowOld) ){
				dpzOut = dmzOut;
				dmzOut = 0;
			}else{
				dpzOut = 0;
			}
			
			// DDX／(DDX＋DDY) - DDY／(DDX+DDY)
			result[3][i] = result[3][i-1] - dmzOut + dmz;
			result[4][i] = result[4][i-1] - dpzOut + dpz;
			ddx = result[3][i] / (result[3][i] + result[4][i]);
			ddy = result[4][i] / (result[3][i] + result[4][i]);
			result[0][i] = ddx - ddy;
			
			// ADDI is seeded at maxT with a plain mean of the paraInt[1] DDI values from
			// paraInt[0]+1 to maxT. Color 0 leaves the line transparent before that.
			if( i <= maxT ){
				ddiSum += result[0][i];
				if( i == maxT ){
					result[1][i] = ddiSum / paraInt[1];
					lineColors.get(0).add(colorListD.get(0));
				}else{
					lineColors.get(0).add(0);
				}
				lineColors.get(1).add(0);
			}else{
				// distance weights the previous ADDI. With paraInt[1]=10 and paraInt[2]=1, ADDI =
				// (DDI + 9*prev)/10.
				result[1][i] = (paraInt[2]*result[0][i] + distance*result[1][i-1]) / paraInt[1];
				lineColors.get(0).add(colorListD.get(0));
				if( i <= maxF ){
					addiSum += result[1][i];
					if( i == maxF ){
						result[2][i] = addiSum / paraInt[3];
						lineColors.get(1).add(colorListD.get(1));
					}else{
						lineColors.get(0).add(0);
					}
				}else{
					lineColors.get(1).add(colorListD.get(1));
					// Rolling mean over the last paraInt[3] ADDI values. With paraInt[3]=3,
					// previous mean 5 over (4,5,6) and new value 8: (15-4+8)/3 = 6.33.
					result[2][i] = (result[2][i-1]*paraInt[3] - result[1][i-paraInt[3]] + result[1][i]) / paraInt[3];
				}
			}
			
			barEntries.add(new BarEntry(result[0][i], i));
			
			Entry entryL = new Entry(result[1][i], i);
			yValsL1.get(0).add(entryL);
			entryL = new Entry(result[2][i], i);
			yValsL1.get(1).add(entryL);
			highLast = highTemp;
			lowLast = lowTemp;
			highOld = highOut;
			lowOld = lowOut;
		}

		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>(); 
		sets.add( TransChartSet.setLineT(context, yValsL1.get(0), colorListD.get(0), lineColors.get(0), maxT) );
		sets.add( TransChartSet.setLineF(context, yValsL1.get(1), colorListD.get(1), lineColors.get(1), maxF) );
		
		ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		dataSets.add(TransChartSet.setBar(context, barEntries));
		BarData bardata = new BarData(xVals, dataSets);
		
		CombinedData data = new CombinedData(xVals);
		data.setData(new LineData(xVals, sets));
		data.setData(bardata);
		mChart.setData(data);
		return result;
	}
    
	public float[][] transformSar(CombinedChart mChart, List<KLineBean> list){
		// SAR 7 0:SAR值；1:AF值；2:趋势方向；3:持续天数
		int paraInt[] = IndicatorSettings.getIndicatorParams(context, 7);
		float[][] result = new float[4][list.size()];
		
		int upMu = Color.parseColor(IndicatorSettings.getUpColor(context));
		int downMu = Color.parseColor(IndicatorSettings.getDownColor(context));
		
		List<Entry> yValsL = new ArrayList<Entry>();
		List<Integer> colorList = new ArrayList<Integer>();
		ArrayList<String> strX = new ArrayList<String>();
		
		
		float ep = 0, af = 0;
		float pEP = 0, pSAR = 0;
		float high = 0, low = 0;
		float trend = 1;
		int tendDay = 0;
		int paraD = paraInt[0];
		
		for(int i=0; i<list.size(); i++){
			KLineBean k = list.get(i);
			addXVals(i, k);
			if( i <= paraD ){
				if( i < paraD-1 ){
					result[0][i] = list.get(i).low;
					colorList.add(0);
					yValsL.add(new Entry(result[0][i], i));
				}else if( i == paraD-1 ){
					// EP(初始化)
					pEP = list.get(i).high;
					// 极值低点
					ep = list.get(i).low;
					tendDay ++;
				}else if( i == paraD ){
					high = list.get(i).high;
					low = list.get(i).low;
					float[] group = new float[2];
					functionLib.transPriceHighLow(list, 0, i-1, group);
					float maxSAR = group[0];
					float minSAR = group[1];
					// af is still 0 here, so afNext is 0.02. In the else branch below af is 0, so
					// pSAR becomes max(maxSAR, high).
					float afNext = af + 0.02f;
					// SAR(初始化) = EP(初始化) + AF(初始化) ×（SAR(不正确)一 EP(初始化)）
					pSAR = (pEP - minSAR)*afNext + minSAR;
					// An uptrend is taken only if the first SAR is above the range low and not
					// above this bar's low. Otherwise the trend starts down.
					if( pSAR > minSAR && pSAR <= low ){
						trend = 1;
					}else{
						pSAR = Math.max((minSAR - maxSAR)*af + maxSAR, high);
						trend = -1;
					}
					if( trend == 1 ){
						// Back-fills the previous bar, which was skipped at i == paraD-1, so each
						// index gets exactly one entry.
						result[0][i-1] = minSAR;
					}else{
						result[0][i-1] = maxSAR;
					}
					result[1][i-1] = 0.02f;
					result[2][i-1] = trend;
					result[3][i-1] = tendDay;
					int muSet = trend == 1 ? upMu : downMu;
					colorList.add(muSet);
					yValsL.add(new Entry(result[0][i-1], i-1));
					tendDay ++;
					result[0][i] = pSAR;
					result[1][i] = afNext;
					result[2][i] = trend;
					result[3][i] = tendDay;
					muSet = trend == 1 ? upMu : downMu;
					colorList.add(muSet);
					yValsL.add(new Entry(result[0][i], i));
					af = afNext;
				}
			}else{
				high = list.get(i).high;
				low = list.get(i).low;
				// AF steps by 0.02 and stops at 0.20: af 0.16 gives 0.18, and af 0.18 or 0.20
				// gives 0.20. tendDay 0 means the trend just reversed, so AF restarts at 0.02.
				float afBase = 0.18f;
				float sar;
				if ( trend == 1 ){
					if( tendDay == 0 ){
						afBase = 0;
					}else if( !(af > 0.18f) ){
						afBase = af;
					}
					af = afBase + 0.02f;
					// 计算（SAR）	SAR = 前一日的SAR + AF×（前一日的EP － 前一日的SAR）
					sar = pSAR + (pEP - pSAR)*af;
					// The uptrend holds only while SAR rises and stays at or below the low. On
					// reversal SAR jumps to the highest high since the trend began.
					if( sar > pSAR && sar <= low ){
						// 趋势不变，天数增加
						tendDay ++;
					}else{
						sar = functionLib.getPriceHigh(list, i-tendDay-1, i);
						tendDay = 0;
						af = 0;
						trend = -1;
					}
				}else{
					if( tendDay == 0 ){
						afBase = 0;
					}else if( !(af > 0.18f) ){
						afBase = af;
					}
					af = afBase + 0.02f;
					sar = pSAR + (ep - pSAR)*af;
					if( sar < pSAR && sar >= high ){
						// 趋势不变，天数增加
						tendDay ++;
					}else{
						sar = functionLib.getPriceLow(list, i-tendDay-1, i);
						tendDay = 0;
						af = 0;
						trend = 1;
					}
				}
				result[0][i] = sar;
				result[1][i] = af;
				result[2][i] = trend;
				result[3][i] = tendDay;
				
				int muSet = trend == 1 ? upMu : downMu;
				colorList.add(muSet);
				yValsL.add(new Entry(result[0][i], i));
				// ep and pEP carry this bar's low and high into the next bar's SAR step.
				ep = low;
				pSAR = sar;
				pEP = high;
			}
		}
		ArrayList<IScatterDataSet> dataSets = new ArrayList<IScatterDataSet>();
		dataSets.add(TransChartSet.setScatter(yValsL, colorList, upMu, downMu));
		transformMasterData(mChart, null,dataSets, strX);
		return result;
	}
	
	public float[][] transformSar0(CombinedChart mChart, List<KLineBean> list){
		// SAR 7 0:SAR值；1:AF值；2:趋势方向；3:趋势转折
		int paraInt[] = IndicatorSettings.getIndicatorParams(context, 7);
		float[][] result = new float[4][list.size()];
		
		int upMu = Color.parseColor(IndicatorSettings.getUpColor(context));
		int downMu = Color.parseColor(IndicatorSettings.getDownColor(context));
		
		List<Entry> yValsL = new ArrayList<Entry>();
		List<Integer> colorList = new ArrayList<Integer>();
		ArrayList<String> strX = new ArrayList<String>();
		
		KLineBean k;
		// Runs once, for bar 0 only. The list must hold at least one bar.
		for(int i=0; i<1; i++){
			k = list.get(i);
			addXVals(i, k);
			colorList.add(0);
			// 收盘价
			result[0][i] = k.close;
			yValsL.add(new Entry(result[0][i], i));
		}
		
		float highLast = list.get(0).high, lowEP = list.get(0).low;
		float lowLast = lowEP;
		float trendLast = 1, SARLast = 0;
		float AFLast = 0.02f;
		float SART = 0, highEP = highLast;
		for(int i=1; i<list.size(); i++){
			k = list.get(i);
			addXVals(i, k);
			float highTemp = list.get(i).high;
			float lowTemp = list.get(i).low;
			float trendChange;
			
			if( i == 1 ){
				// 初始化
				SARLast = (highTemp - lowTemp)*0.02f + lowTemp;
				if( SARLast > lowTemp ){
					lowEP = lowTemp;
					SARLast = lowEP;
					SART = SARLast;
				}else{
					lowEP = lowTemp;
					SART = lowEP;
				}
				highEP = highTemp;
				trendChange = 1;
				trendLast = 1;
				AFLast = 0.02f;
			}else{
				// Extreme high and low including the current bar.
				float highMax = Math.max(highTemp, highEP);
				float lowMin = Math.min(lowTemp, lowEP);
				float trendT, AFt, SARt1;
				// Only temporaries are written in this uptrend block. They are committed in the
				// else branch below after trendLast is tested again, so a reversal found here does
				// not also run the downtrend rule on the same bar.
				if( trendLast == 1 ){
					if( lowTemp <= SARLast ){
						// 趋势改变，极值高点作SAR
						SARt1 = Math.max(highMax + (lowTemp - highMax)*0.02f, Math.max(highTemp, highLast));
						lowMin = lowTemp;
						SART = highMax;
						trendT = -1;
						AFt = 0.02f;
						highMax = highTemp;
						trendChange = -1;
					}else{
						if( highMax > highEP && AFLast < 0.2f ){
							AFt = AFLast + 0.02f;
							if( AFt > 0.2f )
								AFt = 0.2f;
						}else{
							AFt = AFLast;
						}
						// The next uptrend SAR is never above this bar's or the previous bar's
						// low.
						SARt1 = Math.min(SARLast + (highMax - SARLast)*AFt, Math.min( lowTemp, lowLast) );
						trendT = trendLast;
						SART = SARLast;
						trendChange = 0;
					}
				}else{
					trendT = trendLast;
					SARt1 = SARLast;
					AFt = AFLast;
					trendChange = 0;
				}
				if( trendLast == -1 ){
					if( highTemp >= SARLast ){
						// 趋势改变，极值低点作SAR
						SARLast = Math.min(lowMin + (highTemp-lowMin)*0.02f, Math.min(lowTemp, lowLast));
						lowEP = lowTemp;
						highEP = highTemp;
						SART = lowMin;
						trendChange = 1;
						trendLast = 1;
						AFLast = 0.02f;
					}else{
						if( lowMin < lowEP && AFLast < 0.2f){
							AFLast += 0.02f;
							if( AFLast > 0.2f )
								AFLast = 0.2f;
						}
						float SARt2 = Math.max(SARLast + (lowMin - SARLast)*AFLast, Math.max(highTemp, highLast));
						SART = SARLast;
						highEP = highMax;
						lowEP = lowMin;
						SARLast = SARt2;
					}
				}else{
					trendLast = trendT;
					SARLast = SARt1;
					highEP = highMax;
					lowEP = lowMin;
					AFLast = AFt;
				}
			}
			// SART is the SAR in effect for this bar. SARLast already holds the value for the next
			// bar.
			result[0][i] = SART;
			result[1][i] = AFLast;
			result[2][i] = trendLast;
			result[3][i] = trendChange;
			
			// Bars before paraInt[0] get color 0 and are not shown.
			int muSet = i<paraInt[0] ? 0 : trendLast == 1 ? upMu : downMu;
			colorList.add(muSet);
			yValsL.add(new Entry(result[0][i], i));
			lowLast = lowTemp;
			highLast = highTemp;
		}//for
		ArrayList<IScatterDataSet> dataSets = new ArrayList<IScatterDataSet>();
		dataSets.add(TransChartSet.setScatter(yValsL, colorList, upMu, downMu));
		transformMasterData(mChart, null,dataSets, strX);
		return result;
	}
	
	
	public float[][] transformLong(CombinedChart mChart, List<KLineBean> list ){
		// DIF，DEA，PVT，PVT（M），PVT（N） 5
		int[] paraInt = IndicatorSettings.getIndicatorParams(context, 28);
		float[][] result = new float[5][list.size()];
		if( list.size() < paraInt[0] ){
			return result;
		}
		
		BarEntry entryB = new BarEntry(0, 0);
		ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
		barEntries.add(entryB);
		
		Entry entryL = new Entry(0, 0);
		List<Entry> yValsL1 = new ArrayList<Entry>();
		yValsL1.add(entryL);
		
		Integer colorListD = Color.parseColor(IndicatorSettings.getIndicatorColor(context, 28, 0));
		List<Integer> lineColors = new ArrayList<Integer>();
		lineColors.add(0);	
		
		// DIF,DEA,PVT
		float pvt = 0, close;
		float dif = 0, dea = 0, b = 0;
		int mAdd = paraInt[0]-1, nAdd = paraInt[1]-1, m = paraInt[0], n = paraInt[1], t = paraInt[2], a = Math.max(m, n),
				threeA = a+t; 
		close = list.get(0).close;
		for(int i=1; i<list.size(); i++){
			// The range spans two bars. Volume is floored at 1 so a zero volume cannot zero the
			// factor. Example: close 10 to 10.5, vols 200 and 300, range 11 to 9.8: 0.5*500/120 =
			// 2.08.
			float high = Math.max(list.get(i-1).high, list.get(i).high);
			float low  = Math.min(list.get(i-1).low, list.get(i).low);			
			pvt += (list.get(i).close - close) * ((Math.max(1.0f, list.get(i-1).vol) + Math.max(1.0f, list.get(i).vol)) / ((high - low) * 100.0f));
			close = list.get(i).close;
			result[2][i] = pvt; 
			
			// PVT(M) is seeded with the mean of bars 1..m, then smoothed as (pvt + (m-1)*prev)/m.
			// PVT(N) follows the same rule with n.
			if( i <= m ){
				dif += pvt;
				if( i == m ){
					result[3][i] = dif / m;
				}
			}else{
				result[3][i] = (result[2][i] + mAdd * result[3][i-1])/m;
			}
			if( i <= n ){
				dea += pvt;
				if( i == n ){
					result[4][i] = dea / n;
				}
			}else{
				result[4][i] = (result[2][i] + nAdd * result[4][i-1])/n;
			}
			
			// DIF starts only after both averages are seeded.
			if( i > a ){
				// DIF = m日EMA-n日EMA
				result[0][i] = result[3][i] - result[4][i];
				// DEA is seeded with the mean of the t DIF values from a+1 to threeA, then rolled
				// over t bars.
				if( i <= threeA ){
					b += result[0][i];
					if( i == threeA ){
						lineColors.add(colorListD);
						result[1][i] = b / t;
					}else{
						lineColors.add(0);
					}
				}else{
					lineColors.add(colorListD);
					result[1][i] = (result[1][i-1] * t - result[0][i-t] + result[0][i])/t;
				}
			}else{
				lineColors.add(0);
			}
			
			barEntries.add(new BarEntry(result[0][i], i));
			entryL = new Entry(result[1][i], i);
			yValsL1.add(entryL);
		}
		
		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>(); 
		sets.add( TransChartSet.setLineT(context, yValsL1, colorListD, lineColors, threeA) );
		
		ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		dataSets.add(TransChartSet.setBar(context, barEntries));
		BarData bardata = new BarData(xVals, dataSets);
		
		CombinedData data = new CombinedData(xVals);
		data.setData(new LineData(xVals, sets));
		data.setData(bardata);
		mChart.setData(data);
		return result;
	}
	
	public float[][] transformShort(CombinedChart mChart, List<KLineBean> list ){
		int[] paraInt = IndicatorSettings.getIndicatorParams(context, 29);
		float[][] result = new float[4][list.size()];
		if( list.size() < paraInt[0] ){
			return result;
		}
		
		List<Entry> yValsL = new ArrayList<Entry>();
		ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
		Integer colorListD = Color.parseColor(IndicatorSettings.getIndicatorColor(context, 29, 0));
		List<Integer> lineColors = new ArrayList<Integer>();
		
		float qrr = 0, adx = 0;
		int a = Math.max(paraInt[0], paraInt[1]), 	threeA = paraInt[2]+a-1;
		// The first a bars are plotted at zero with a transparent color, keeping entry x equal to
		// bar index.
		for(int i=0; i<Math.min(a, list.size()); i++){
			barEntries.add(new BarEntry(0, i));
			yValsL.add(new Entry(0, i));
			lineColors.add(0);	
		}
		
		for(int i=a; i<list.size(); i++){
			qrr = 0;
			// m starts at least at a-paraInt[0]+1 >= 1, so m-1 is always a valid index. Zero
			// volumes add nothing.
			for(int m=i-paraInt[0]+1; m<=i; m++){
				float volLast = list.get(m-1).vol;
				float volNow = list.get(m).vol;
				qrr += volLast != 0 && volNow != 0 ? (volNow - volLast) / volLast : 0;
			}
			// 成交量变化率(VR)
			result[2][i] = qrr / paraInt[0];
			
			qrr = 0;
			for(int m=i-paraInt[1]+1; m<=i; m++){
				qrr += list.get(m).close;
			}
			// 变动速率(ROC)
			result[3][i] = (list.get(i).close * paraInt[1] - qrr) / qrr * 100;
			result[0][i] = result[3][i] * (result[2][i] + 1);
			
			// threeA = paraInt[2]+a-1, so indexes a..threeA give exactly paraInt[2] values for the
			// seed mean.
			if( i <= threeA ){
				adx += result[0][i];
				if( i == threeA ){
					result[1][i] = adx / paraInt[2];
					lineColors.add(colorListD);
				}else{
					lineColors.add(0);
				}
			}else{
				lineColors.add(colorListD);
				result[1][i] = (result[1][i-1] * paraInt[2] - result[0][i-paraInt[2]] + result[0][i])/paraInt[2];
			}
			
			barEntries.add(new BarEntry(result[0][i], i));
			yValsL.add(new Entry(result[1][i], i));
		}
		
		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>(); 
		sets.add( TransChartSet.setLineT(context, yValsL, colorListD, lineColors, threeA) );
		
		ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		dataSets.add(TransChartSet.setBar(context, barEntries));
		BarData bardata = new BarData(xVals, dataSets);
		
		CombinedData data = new CombinedData(xVals);
		data.setData(new LineData(xVals, sets));
		data.setData(bardata);
		mChart.setData(data);
		return result;
	}
}
