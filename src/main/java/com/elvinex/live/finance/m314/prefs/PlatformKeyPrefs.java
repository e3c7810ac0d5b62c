/*
 * Stores one on/off flag per platform key as a boolean named platform_key_ plus the key in a
 * private SharedPreferences file; a key never written reads as enabled.
 */
package com.elvinex.live.finance.m314.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformKeyPrefs {
    public static final String SP_NAME = "platform_key_config_sp";
    public static final String SP_KEY_PREFIX = "platform_key_";

    public static boolean isPlatformKeyEnabled(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(SP_KEY_PREFIX + key, true); // 默认开启
    }

    public static void setPlatformKeyEnabled(Context context, String key, boolean enabled) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // apply updates memory at once and writes to disk in the background, without reporting
        // failure.
        sp.edit().putBoolean(SP_KEY_PREFIX + key, enabled).apply();
    }

    /**
     * Resetting just clears the file, which makes every key read as enabled again.
     */
    public static void resetPlatformKeys(Context context) {
        clearPlatformKeys(context);
    }

    public static void clearPlatformKeys(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }
}
