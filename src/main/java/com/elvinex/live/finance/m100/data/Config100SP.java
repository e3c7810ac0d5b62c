/*
 * Stores the app-open count, a star-given flag with its timestamp, and per-code intro-shown flags
 * in the "tlogin_config" SharedPreferences file, opened in mode 0 (private). The first three
 * values use keys prefixed with UpdateUtils.getVersionDigits(context), so they start over at their
 * defaults whenever that prefix changes. Intro flags use the fixed getIntroVersion() prefix
 * instead. Every setter writes with apply(), so the new value can be read back at once while the
 * disk write finishes in the background.
 */
package com.elvinex.live.finance.m100.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.elvinex.live.finance.m000.version.UpdateUtils;

public class Config100SP {
	
	public static void setOpenTimes(Context context,int times){
		SharedPreferences spf = context.getSharedPreferences("tlogin_config",0);
		Editor editor = spf.edit();
		editor.putInt(UpdateUtils.getVersionDigits(context)+"app_open_times",times).apply();
	}
	public static int getOpenTimes(Context context) {
		SharedPreferences spf = context.getSharedPreferences("tlogin_config", 0);
		// A missing key reads as 1, not 0, so the first read for a new version prefix reports one
		// open.
		return spf.getInt(UpdateUtils.getVersionDigits(context)+"app_open_times",1);
	}
	
	public static void setGiveStar(Context context,boolean hasGive) {
		SharedPreferences spf =context.getSharedPreferences("tlogin_config",0);
		Editor editor = spf.edit();
		editor.putBoolean(UpdateUtils.getVersionDigits(context)+"app_give_star", hasGive).apply();
	}
	public static boolean hasGivenStar(Context context) {
		SharedPreferences spf = context.getSharedPreferences("tlogin_config", 0);
		return spf.getBoolean(UpdateUtils.getVersionDigits(context)+"app_give_star", false);
	}
	
	public static void setGiveStarDate(Context context,long time) {
		SharedPreferences spf =context.getSharedPreferences("tlogin_config",0);
		Editor editor = spf.edit();
		editor.putLong(UpdateUtils.getVersionDigits(context)+"app_givestar_date", time).apply();
	}
	public static long getLastGiveStarDate(Context context) {
		SharedPreferences spf = context.getSharedPreferences("tlogin_config", 0);
		// Returns 1L when no date has been stored for the current version prefix.
		return spf.getLong(UpdateUtils.getVersionDigits(context)+"app_givestar_date", 1L);
	}
	
	public static void setShowIntro(Context context,String code,boolean shown){
		SharedPreferences spf  = context.getSharedPreferences("tlogin_config",0);
		Editor editor = spf.edit();
		// The key joins the intro version and the code, so code "main" gives "301_main".
		editor.putBoolean(getIntroVersion()+"_"+code, shown).apply();
	}
	public static boolean isShownIntro(Context context, String code) {
		SharedPreferences spf = context.getSharedPreferences("tlogin_config", 0);
		return spf.getBoolean(getIntroVersion()+"_"+code, false);
	}
	/**
	 * Changing this value leaves every earlier intro flag under an unused key, so every intro
	 * reads as not shown again.
	 */
	public static String getIntroVersion(){
		return "301";
	}
}
