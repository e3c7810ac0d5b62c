/*
 * Small SharedPreferences helpers: one pair stores and reads a comma-separated list of non-farm
 * periods, and another records the ids of news the user has read.
 */
package com.elvinex.live.finance.m132.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elvinex.live.finance.m135.util.ReadStateUtil;

public class NewsFlashSP {

	public static final String NON_FARM_PERIOD = "non_farm_period";
	public static final String NEWS_FLASH_FLAG_SP = "news_flash_config";

	public static void setNonFarmPeriod(Context context, String periods) {
		// commit writes synchronously, so the value is on disk when this returns.
		context.getSharedPreferences(NEWS_FLASH_FLAG_SP, Context.MODE_MULTI_PROCESS).edit()
				.putString(NON_FARM_PERIOD, periods).commit();
	}

	public static String[] getNonFarmPeriod(Context context) {
		String perioses = context.getSharedPreferences(NEWS_FLASH_FLAG_SP, Context.MODE_MULTI_PROCESS).getString(
				NON_FARM_PERIOD, "");
		// An empty or missing value yields a one-element array holding an empty string, not an
		// empty array.
		String[] periods = perioses.split(",");
		return periods;
	}

	public static void recordReadedNewsid(Context context, String newsid) {
		if (TextUtils.isEmpty(newsid)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
		String readedNews = sp.getString("read_news_id", "");
		if (!ReadStateUtil.containsId(readedNews, newsid)) {

			// Each id is appended after a comma, e.g. "" becomes ",12" and then ",12,15"; ids
			// already present per ReadStateUtil.containsId are skipped.
			readedNews = readedNews + "," + newsid;
			sp.edit().putString("read_news_id", readedNews).apply();
		}
	}
}
