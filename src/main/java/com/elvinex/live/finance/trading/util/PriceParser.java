/*
 * Turns a "|"-separated quote string into PriceData objects, eight fields per record, resolving
 * the first field's code to a display name and a short name through TradeConfigManager.
 */
package com.elvinex.live.finance.trading.util;

import android.content.Context;
import android.text.TextUtils;

import com.elvinex.live.finance.m121.data.PriceData;

import java.util.ArrayList;
import java.util.List;

public class PriceParser {
	/**
	 * 分析行情，每 8 个以 "|" 分隔的字段为一条
	 */
	public static List<PriceData> parsePriceData(Context context, String str){
		List<PriceData> result = null;
		// Returns null for empty input or when "|" is absent or first found at index 0; otherwise
		// a list, possibly empty.
		if(!TextUtils.isEmpty(str)
				&& str.indexOf("|") > 0){
			String[] array = str.trim().split("\\|");
			int arraylength = array.length;
			result = new ArrayList<PriceData>();
			// Only complete groups of eight are read: 17 fields give records at 0 and 8 (i up to
			// 9) and the 17th field is ignored.
			for(int i=0; i <= (arraylength - 8); i+=8){
				PriceData pd = new PriceData();
				pd.setPriceExCodeT(array[i].trim());
				pd.setPrice_excode(TradeConfigManager.getInstance().getNameFor(context, array[i].trim()));
				pd.setPrice_code(TradeConfigManager.getInstance().getShortName(context, array[i].trim()));
				
				pd.setPriceTTJbuy(array[i + 1].trim());
				pd.setPriceTTJsell(array[i + 2].trim());
				pd.setPrice_high(array[i + 3].trim());
				pd.setPrice_low(array[i + 4].trim());
				pd.setPrice_quotetime(array[i + 5].trim());
				pd.setPrice_limitpoint(array[i + 6].trim());
				pd.setPrice_buyselldc(array[i + 7].trim());
				result.add(pd);
			}
		}
		return result;
	}
}
