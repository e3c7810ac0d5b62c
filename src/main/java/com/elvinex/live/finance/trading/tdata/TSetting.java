/*
 * Static readers, plus one writer, for values in the SharedPreferences file named by
 * TConst.TRADING_SPTAG, which is opened in MODE_PRIVATE on every call. Several keys are a TConst
 * prefix with a code or an index appended, and a missing key yields 0 or an empty string.
 */
package com.elvinex.live.finance.trading.tdata;

import android.content.Context;
import android.content.SharedPreferences;

public class TSetting {

	public static int getMarketCodeListPosition(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				TConst.TRADING_SPTAG, Context.MODE_PRIVATE);
		return sp.getInt("marketcodelistpostion", 0);
	}

	public static void setMarketCodeListPostion(Context context, int postion) {
		SharedPreferences sp = context.getSharedPreferences(
				TConst.TRADING_SPTAG, Context.MODE_PRIVATE);
		// commit() writes to storage synchronously on the calling thread; the key literal must
		// match the one getMarketCodeListPosition reads.
		sp.edit().putInt("marketcodelistpostion", postion).commit();
	}

	public static String getMarketIP(Context context, String code) {
		SharedPreferences sp = context.getSharedPreferences(
				TConst.TRADING_SPTAG, Context.MODE_PRIVATE);
		return sp.getString(TConst.TRADING_CONFIGMAP_KEY_IP + code, "");
	}

	public static String getConfigMapExcode(Context context, int index) {
		SharedPreferences sp = context.getSharedPreferences(
				TConst.TRADING_SPTAG, Context.MODE_PRIVATE);
		return sp.getString(TConst.TRADING_CONFIGMAP_KEY_EXCODE + index, "");
	}

	/**
	 * The caller supplies the prefix: key "k" with index 2 reads "k2", and a null key reads
	 * "null2".
	 */
	public static String getMarketListCode(Context context, String key,
			int index) {
		SharedPreferences sp = context.getSharedPreferences(
				TConst.TRADING_SPTAG, Context.MODE_PRIVATE);
		return sp.getString(key + index, "");
	}

	public static String getConfigMapName(Context context, int index) {
		SharedPreferences sp = context.getSharedPreferences(
				TConst.TRADING_SPTAG, Context.MODE_PRIVATE);
		return sp.getString(TConst.TRADING_CONFIGMAP_KEY_NAME + index, "");
	}

	public static int getServerNumber(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				TConst.TRADING_SPTAG, Context.MODE_PRIVATE);
		return sp.getInt(TConst.TRADING_CONFIGMAP_SERVERNUMBER, 0);
	}

	public static int getServerMarketNumber(Context context, String marketCode) {
		SharedPreferences sp = context.getSharedPreferences(
				TConst.TRADING_SPTAG, Context.MODE_PRIVATE);
		// Appends marketCode to "servernumber"; an empty code reads the same key as
		// getServerNumber.
		return sp.getInt(TConst.TRADING_CONFIGMAP_SERVERNUMBER + marketCode, 0);
	}

}
