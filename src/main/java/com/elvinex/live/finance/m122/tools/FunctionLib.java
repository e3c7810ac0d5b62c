/*
 * Finds the highest high and the lowest low of KLineBean items over an index range, for either
 * value or both at once. Every method clamps toIndex to the last item and fromIndex to 0. Each
 * then seeds the result from the item at toIndex and scans from fromIndex up to but not including
 * toIndex, so both ends count.
 */
package com.elvinex.live.finance.m122.tools;

import com.elvinex.live.finance.m122.bean.KLineBean;

import java.util.List;

public class FunctionLib {

	public float getPriceHigh(List<KLineBean> kLBeans, int fromIndex, int toIndex) {
		if (kLBeans == null || kLBeans.size() == 0)
		{
			return 0;
		}

		// E.g. highs 5, 9, 7, 3 with range 1 to 10: toIndex becomes 3, the seed is 3, the loop
		// checks 9 and 7, and the result is 9. If fromIndex is past toIndex, only the item at
		// toIndex is used.
		toIndex = Math.min(kLBeans.size() - 1, toIndex);
		fromIndex = Math.max(0, fromIndex);
		float resultHigh = kLBeans.get(toIndex).high;;
		for (int i = fromIndex; i < toIndex; i++) {  
			resultHigh = Math.max(resultHigh, kLBeans.get(i).high);
		}
		return resultHigh;
	}

	public float getPriceLow(List<KLineBean> kLBeans, int fromIndex, int toIndex) {
		if (kLBeans == null || kLBeans.size() == 0) {
			return 0;
		}

		toIndex = Math.min(kLBeans.size() - 1, toIndex);
		fromIndex = Math.max(0, fromIndex);
		float resultLow = kLBeans.get(toIndex).low;;
		for (int i = fromIndex; i < toIndex; i++) {
			resultLow = Math.min(resultLow, kLBeans.get(i).low);
		}
		return resultLow;
	}

	public void transPriceHighLow(List<KLineBean> kLBeans, int fromIndex, int toIndex, float[] resultHighLow) {
		// Writes the high to slot 0 and the low to slot 1 of the caller's array; a null array or
		// one shorter than 2 is left as it is.
		if (kLBeans == null || kLBeans.size() == 0 || resultHighLow == null || resultHighLow.length < 2) {
			return;
		}

		toIndex = Math.min(kLBeans.size() - 1, toIndex);
		fromIndex = Math.max(0, fromIndex);
		resultHighLow[0] = kLBeans.get(toIndex).high;;
		resultHighLow[1] = kLBeans.get(toIndex).low;
		for (int i = fromIndex; i < toIndex; i++) {
			resultHighLow[0] = Math.max(resultHighLow[0], kLBeans.get(i).high);
			resultHighLow[1] = Math.min(resultHighLow[1], kLBeans.get(i).low);
		}
		return;
	}

	public float[] getPriceHighLow(List<KLineBean> kLBeans, int fromIndex, int toIndex) {
		// Null or empty input returns {0, 0}.
		float[] resultHighLow = { 0, 0 };
		if (kLBeans == null || kLBeans.size() == 0) {
			return resultHighLow;
		}

		toIndex = Math.min(kLBeans.size() - 1, toIndex);
		fromIndex = Math.max(0, fromIndex);
		resultHighLow[0] = kLBeans.get(toIndex).high;;
		resultHighLow[1] = kLBeans.get(toIndex).low;
		for (int i = fromIndex; i < toIndex; i++) {
			resultHighLow[0] = Math.max(resultHighLow[0], kLBeans.get(i).high);
			resultHighLow[1] = Math.min(resultHighLow[1], kLBeans.get(i).low);
		}
		return resultHighLow;
	}

}
