/*
 * Static helpers that append or drop the newest point of a live chart's line, candle and bar data,
 * then tell the data to refresh. The line methods walk every line data set in order and record,
 * per set, whether the add or remove worked. They refresh once for each set in the leading run of
 * successes, and return true only if the first set succeeded. Candle and bar methods act only on
 * the last data set of their type and refresh once on success. New points take the set's current
 * entry count as their x index, and removals look up the last point by entry count minus one, so
 * both rely on x indexes matching positions.
 */
package com.elvinex.live.finance.m122.tools;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.elvinex.live.finance.m122.bean.KLineBean;

/**
 * <b>包名</b>：com.elvinex.live.finance.m122.tools<br>
 * <b>功能</b>：K线图通知显示类<br>
 */
public class ChartNotify {

	/**
	 * 折线图删除每条折线的最后一个点
	 * 
	 * @param lineChart
	 * @return
	 */
	public static boolean removeLine0(LineChart lineChart) {
		// Stays false when the chart has no line data, when there are no sets, or when the first
		// set is skipped or fails.
		boolean flag = false;
		LineData mData =lineChart.getLineData();
		if (mData != null) {

			int size = mData.getDataSetCount();
			// One slot per data set; skipped sets keep false, which also stops the refresh loop
			// below at that index.
			boolean[] isSuccess = new boolean[size];

			for (int indexSets = 0; indexSets < size; indexSets++) {

				LineDataSet set = (LineDataSet) mData.getDataSetByIndex(indexSets);

				if (set == null || !set.isNotify()) {
					continue;
				}

				// The newest point is looked up by x index, count minus one; e.g. a set with 30
				// points removes the point at x index 29.
				Entry entry = set.getEntryForXIndex(set.getEntryCount() - 1);
				isSuccess[indexSets] = mData.removeEntry(entry, indexSets);
			}
			// 从第一个数据集起，每个连续成功的数据集刷新一次
			for (int indexSets = 0; indexSets < isSuccess.length
					&& isSuccess[indexSets]; indexSets++) {
				mData.notifyDataChanged();
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 折线图添加多条折线数据
	 * 
	 * @param mLineChart
	 * @return
	 */
	public static boolean addLine0(LineChart mLineChart, float... value) {
		boolean flag = false;
		LineData mData = mLineChart.getLineData();
		if (mData != null) {

			int dataSetSize = mData.getDataSetCount();
			boolean[] isSuccess = new boolean[dataSetSize];

			for (int indexSets = 0; indexSets < dataSetSize; indexSets++) {

				LineDataSet set = (LineDataSet) mData.getDataSetByIndex(indexSets);

				if (set == null || !set.isNotify()) {
					continue;
				}

				int size = set.getEntryCount();
				// value must hold at least as many numbers as there are data sets, since value[i]
				// feeds set i; the new point's x index is the set's current count, e.g. 30
				// existing points give x index 30.
				isSuccess[indexSets] = set.addEntry(new Entry(value[indexSets], size));
			}
			// 从第一个数据集起，每个连续成功的数据集刷新一次
			for (int indexSets = 0; indexSets < isSuccess.length && isSuccess[indexSets]; indexSets++) {
				mData.notifyDataChanged();
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 增加一行折线数据
	 * 
	 * @param mCombinedChart
	 * @param values
	 *            折线每一点的值
	 * @return
	 */
	public static boolean addLine(CombinedChart mCombinedChart, final float[] values) {
		boolean flag = false;
		final LineData mData = mCombinedChart.getLineData();
		if (mData != null) {

			int size = mData.getDataSetCount();
			boolean[] isSuccess = new boolean[size];

			for (int indexSets = 0; indexSets < size; indexSets++) {

				LineDataSet set = (LineDataSet) mData.getDataSetByIndex(indexSets);

				if (set == null || !set.isNotify()) {
					continue;
				}

				int mXIndex = set.getEntryCount();
				// Same indexing as addLine0: values[i] goes to set i at an x index equal to that
				// set's current size.
				isSuccess[indexSets] = set.addEntry(new Entry(values[indexSets], mXIndex));
			}
			// 从第一个数据集起，每个连续成功的数据集刷新一次
			for (int indexSets = 0; indexSets < isSuccess.length
					&& isSuccess[indexSets]; indexSets++) {
				mData.notifyDataChanged();
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 增加一个K线
	 * 
	 * @param mCombinedChart
	 * @param kKlineBean
	 * @return
	 */
	public static boolean addCandle(CombinedChart mCombinedChart, KLineBean kKlineBean) {
		// Unpacks the bean's four prices into the float overload.
		return addCandle(mCombinedChart, kKlineBean.open, kKlineBean.high,
				kKlineBean.low, kKlineBean.close);
	}

	/**
	 * 增加一个K线
	 * 
	 * @param mCombinedChart
	 *            图
	 * @param open
	 *            开盘价
	 * @param high
	 *            最高价
	 * @param low
	 *            最低价
	 * @param close
	 *            收盘价
	 * @return
	 */
	public static boolean addCandle(CombinedChart mCombinedChart, float open, float high, float low,
			float close) {
		int xIndex = mCombinedChart.getXValCount() - 1;
		// The CandleEntry constructor order is x, high, low, open, close, unlike this method's
		// parameters; the delegate replaces the x index passed here with the candle set's entry
		// count.
		return addCandle(mCombinedChart, new CandleEntry(xIndex, high, low, open, close));
	}

	/**
	 * 增加一个K线
	 * 
	 * @param mCombinedChart
	 *            图
	 * @param xval
	 *            主要是为了确定是第几个
	 * @return
	 */
	public static boolean addCandle(CombinedChart mCombinedChart, CandleEntry xval) {
		boolean flag = false;
		CandleData mData =  mCombinedChart.getCandleData();
		if (mData != null) {

			// Only the last candle data set receives the new candle.
			int size = mData.getDataSetCount() - 1;
			CandleDataSet set =  (CandleDataSet) mData.getDataSetByIndex(size);

			if (set != null && set.isNotify()) {

				int mXIndex = set.getEntryCount();
				// The entry's own x index is overwritten so the candle lands directly after the
				// existing ones, whatever the caller set.
				xval.setXIndex(mXIndex);
				if (set.addEntry(xval)) {
					// Refreshes only this set, whereas the remove methods refresh the whole
					// CandleData or BarData.
					set.notifyDataSetChanged();
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * 增加一个柱状图
	 * 
	 * @param mCombinedChart
	 * @param value
	 * @return
	 */
	public static boolean addBar(CombinedChart mCombinedChart, float value) {
		boolean flag = false;
		BarData mData = mCombinedChart.getBarData();
		if (mData != null) {

			// As with candles, only the last bar data set is extended, with an x index equal to
			// its current size.
			int size = mData.getDataSetCount() - 1;
			BarDataSet set = (BarDataSet) mData.getDataSetByIndex(size);

			if (set != null && set.isNotify()) {

				int xIndex = set.getEntryCount();
				if (set.addEntry(new BarEntry(value, xIndex))) {
					set.notifyDataSetChanged();
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * 删除每条折线的最后一个点
	 * 
	 * @param mCombinedChart
	 * @return
	 */
	public static boolean removeLine(CombinedChart mCombinedChart) {
		boolean flag = false;
		LineData mData = mCombinedChart.getLineData();
		if (mData != null) {

			int size = mData.getDataSetCount();
			boolean[] isSuccess = new boolean[size];

			for (int indexSets = 0; indexSets < size; indexSets++) {

				LineDataSet set = (LineDataSet) mData.getDataSetByIndex(indexSets);

				if (set == null || !set.isNotify()) {
					continue;
				}

				Entry entry = set.getEntryForXIndex(set.getEntryCount() - 1);
				isSuccess[indexSets] = mData.removeEntry(entry, indexSets);
			}
			// 从第一个数据集起，每个连续成功的数据集刷新一次
			for (int indexSets = 0; indexSets < isSuccess.length && isSuccess[indexSets]; indexSets++) {
				mData.notifyDataChanged();
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 删除一个K线
	 * 
	 * @param mCombinedChart
	 * @return
	 */
	public static boolean removeCanadle(CombinedChart mCombinedChart) {
		boolean flag = false;
		CandleData mData =  mCombinedChart.getCandleData();
		if (mData != null) {

			// size serves both as the index of the last candle set and as the set index passed to
			// removeEntry.
			int size = mData.getDataSetCount() - 1;
			CandleDataSet set =  (CandleDataSet) mData.getDataSetByIndex(size);

			if (set != null && set.isNotify()) {

				Entry entry = set.getEntryForXIndex(set.getEntryCount() - 1);
				// The removal result decides both the refresh and the return value.
				flag = mData.removeEntry(entry, size);
				if (flag) {
					mData.notifyDataChanged();
				}
			}
		}
		return flag;
	}

	/**
	 * 删除一个柱状图
	 * 
	 * @param mCombinedChart
	 * @return
	 */
	public static boolean removeBar(CombinedChart mCombinedChart) {
		boolean flag = false;
		BarData mData = mCombinedChart.getBarData();
		if (mData != null) {

			// Mirrors removeCanadle for the last bar set.
			int size = mData.getDataSetCount() - 1;
			BarDataSet set = (BarDataSet) mData.getDataSetByIndex(size);

			if (set != null && set.isNotify()) {

				Entry entry = set.getEntryForXIndex(set.getEntryCount() - 1);
				flag = mData.removeEntry(entry, size);
				if (flag) {
					mData.notifyDataChanged();
				}
			}
		}
		return flag;
	}
}
