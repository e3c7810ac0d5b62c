/*
 * Stores the calendar filter in the private SharedPreferences file "m141_calendar" under three
 * keys: only_important, time_down and cal_filter_countries. Every writer uses apply(), so the new
 * values can be read back at once while the disk write happens in the background. The readers fall
 * back to false for both flags and to ",全部" for the countries string, so callers never get null
 * from them.
 */
package com.elvinex.live.finance.m141.calendarfilter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the calendar filter preferences.
 */
public class CalendarPrefs {
    /**
     * Writes all three keys in one edit, so readers see them change together.
     */
    public static void saveFilter(Context context, boolean onlyImportant, boolean timeDown, String countries) {
        SharedPreferences.Editor editor = context.getSharedPreferences("m141_calendar", Context.MODE_PRIVATE).edit();
        editor.putBoolean("only_important", onlyImportant);
        editor.putBoolean("time_down", timeDown);
        editor.putString("cal_filter_countries", countries);
        editor.apply();
    }

    /**
     * Same as saveFilter but leaves only_important unchanged; FilterPopup uses this because it has
     * no control for that flag.
     */
    public static void saveTimeDownAndCountries(Context context, boolean timeDown, String countries) {
        SharedPreferences.Editor editor = context.getSharedPreferences("m141_calendar", Context.MODE_PRIVATE).edit();
        editor.putBoolean("time_down", timeDown);
        editor.putString("cal_filter_countries", countries);
        editor.apply();
    }

    public static boolean isOnlyImportant(Context context) {
        return context.getSharedPreferences("m141_calendar", Context.MODE_PRIVATE)
                .getBoolean("only_important", false);
    }

    public static boolean isTimeDown(Context context) {
        return context.getSharedPreferences("m141_calendar", Context.MODE_PRIVATE)
                .getBoolean("time_down", false);
    }

    public static void saveCountries(Context context, String countries) {
        context.getSharedPreferences("m141_calendar", Context.MODE_PRIVATE).edit()
                .putString("cal_filter_countries", countries)
                .apply();
    }

    /**
     * The stored value is a comma-led list of display names, matching the "," + name tokens that
     * FilterPopup builds for each item.
     */
    public static String loadCountries(Context context) {
        return context.getSharedPreferences("m141_calendar", Context.MODE_PRIVATE)
                .getString("cal_filter_countries", ",全部");
    }
}
