/*
 * Every accessor opens the same private preferences file by name. DefaultConfigLoader and
 * DefaultConfigRequester both write through putString, so the defaults seeded on first open are
 * later overwritten by the server's values.
 */
package com.elvinex.live.finance.config.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvinex.live.finance.m100.data.Const100;

/**
 * App-wide configuration in the "tlogin_config" preferences file: the first-open mark per version
 * and the values of the default config (ad entry, picture share texts).
 */
public class ConfigPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
    }

    /**
     * True once the defaults have been seeded for this version name.
     */
    public static boolean isFirstOpen(Context context, String version) {
        // The key is Const100.FIRSTOPEN followed by the version name, so each new version starts
        // unmarked and reads false.
        return prefs(context).getBoolean(Const100.FIRSTOPEN + version, false);
    }

    public static void setFirstOpen(Context context, String version) {
        prefs(context).edit().putBoolean(Const100.FIRSTOPEN + version, true).apply();
    }

    public static void setCustomV101Changed(Context context) {
        // Only ever writes true; nothing here clears the flag.
        prefs(context).edit().putBoolean(Const100.CHANGE_CUSTOM, true).apply();
    }

    public static String getAdP1Title(Context context) {
        return prefs(context).getString(Const100.AD_P1_TITLE, Const100.AD_P1_TITLE_D);
    }

    public static String getAdP1Url(Context context) {
        return prefs(context).getString(Const100.AD_P1_URL, Const100.AD_P1_URL_D);
    }

    /**
     * Null values are skipped rather than stored, so a field that was left out keeps its previous
     * value; each call commits its own edit asynchronously with apply.
     */
    static void putString(Context context, String key, String value) {
        if (value != null) {
            prefs(context).edit().putString(key, value).apply();
        }
    }
}
