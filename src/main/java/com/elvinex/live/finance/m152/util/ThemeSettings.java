/*
 * All values live in one private SharedPreferences file, read fresh on every call through prefs().
 * setDarkMode writes the switch and raises all three change flags in one edit, so a reader never
 * sees a new mode without its flags. Each screen later lowers its own flag through the matching
 * setter. The many is...Mode and get...Mode methods are aliases over the same key, so no screen
 * has a switch of its own.
 */
package com.elvinex.live.finance.m152.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The night (dark) theme and the text scale. Every screen follows the one night-mode switch;
 * the get...Mode forms give it as the theme number the screens pass on (0 day, 1 night).
 * Changing the switch raises the flags that the price list, the price detail and the chart
 * screens clear once they have rebuilt themselves.
 */
public class ThemeSettings {

    private static final String SP_NAME = "theme_config";
    private static final String KEY_DARK = "dark_mode";
    /**
     * Separate keys let each consumer clear its own flag without hiding the change from the
     * others. After one screen lowers its flag, the other two stay raised until their own screens
     * clear them.
     */
    private static final String KEY_CHANGE_LIST = "dark_mode_change_list";
    private static final String KEY_CHANGE_INFO = "dark_mode_change_info";
    private static final String KEY_THEME_CHANGED = "theme_changed";
    private static final String KEY_TEXT_SIZE = "text_size";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isDarkMode(Context context) {
        return prefs(context).getBoolean(KEY_DARK, false);
    }

    public static void setDarkMode(Context context, boolean dark) {
        // Returning when the value is unchanged keeps the flags down, so setting the same mode
        // again does not make screens rebuild.
        if (dark == isDarkMode(context)) {
            return;
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an isDarkMode call made right after already sees the new value.
        prefs(context).edit().putBoolean(KEY_DARK, dark)
                .putBoolean(KEY_CHANGE_LIST, true)
                .putBoolean(KEY_CHANGE_INFO, true)
                .putBoolean(KEY_THEME_CHANGED, true)
                .apply();
    }

    /**
     * Each alias reads KEY_DARK, so changing one screen's mode changes it for all screens.
     */
    public static boolean isDarkNewsMode(Context context) { return isDarkMode(context); }
    public static boolean isThemeHomeMode(Context context) { return isDarkMode(context); }
    public static boolean isThemeCalendarMode(Context context) { return isDarkMode(context); }
    public static boolean isThemeMyselfMode(Context context) { return isDarkMode(context); }
    public static boolean isTheme7x24FlashMode(Context context) { return isDarkMode(context); }
    public static boolean isThemeExpertCommentMode(Context context) { return isDarkMode(context); }
    public static boolean isThemeIndustryNewsMode(Context context) { return isDarkMode(context); }
    public static boolean isThemeStockMarketMode(Context context) { return isDarkMode(context); }

    /** The theme number: 1 night, 0 day. */
    private static int mode(Context context) {
        return isDarkMode(context) ? 1 : 0;
    }

    /**
     * Every caller gets the same number: 1 for night, 0 for day.
     */
    public static int getDarkNewsMode(Context context) { return mode(context); }
    public static int getThemeHomeMode(Context context) { return mode(context); }
    public static int getThemeCalendarMode(Context context) { return mode(context); }
    public static int getTheme7x24FlashMode(Context context) { return mode(context); }
    public static int getThemeExpertCommentMode(Context context) { return mode(context); }
    public static int getThemeIndustryNewsMode(Context context) { return mode(context); }
    public static int getAnalystId(Context context) { return mode(context); }

    public static boolean isDarkModeChangeList(Context context) {
        return prefs(context).getBoolean(KEY_CHANGE_LIST, false);
    }

    /**
     * Screens pass false once they have rebuilt. Passing true forces the next rebuild without any
     * mode change.
     */
    public static void setDarkModeChangeList(Context context, boolean changed) {
        prefs(context).edit().putBoolean(KEY_CHANGE_LIST, changed).apply();
    }

    public static boolean isDarkModeChangeInfo(Context context) {
        return prefs(context).getBoolean(KEY_CHANGE_INFO, false);
    }

    public static void setDarkModeChangeInfo(Context context, boolean changed) {
        prefs(context).edit().putBoolean(KEY_CHANGE_INFO, changed).apply();
    }

    /**
     * This flag is raised only by setDarkMode here and lowered through setThemeChanged.
     */
    public static boolean isThemeChanged(Context context) {
        return prefs(context).getBoolean(KEY_THEME_CHANGED, false);
    }

    public static void setThemeChanged(Context context, boolean changed) {
        prefs(context).edit().putBoolean(KEY_THEME_CHANGED, changed).apply();
    }

    /** The font scale the app applies to its resources; 1 is the system size. */
    public static float getThemeTextSize(Context context) {
        // The value is stored as a float and reads 1.0 when the key was never written.
        return prefs(context).getFloat(KEY_TEXT_SIZE, 1.0f);
    }
}
