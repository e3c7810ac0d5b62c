/*
 * Seeding runs once per preferences file. The presence of the ad title key marks it done, whether
 * that key came from here or from the server.
 */
package com.elvinex.live.finance.config.data;

import android.content.Context;

import com.elvinex.live.finance.m100.data.Const100;

/**
 * Seeds the default config values (Const100's defaults) on first open, before the server's
 * default config has been stored by DefaultConfigRequester.
 */
public class DefaultConfigLoader {

    public static void loadConfig(Context context) {
        // The file name must match the one ConfigPrefs uses, or this check would never see the
        // seeded key.
        if (!context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).contains(Const100.AD_P1_TITLE)) {
            ConfigPrefs.putString(context, Const100.AD_P1_TITLE, Const100.AD_P1_TITLE_D);
            ConfigPrefs.putString(context, Const100.AD_P1_URL, Const100.AD_P1_URL_D);
            ConfigPrefs.putString(context, Const100.PIC_SHARE_FLAG, Const100.PIC_SHARE_FLAG_D);
            ConfigPrefs.putString(context, Const100.PIC_SHARE_FROM, Const100.PIC_SHARE_FROM_D);
            ConfigPrefs.putString(context, Const100.PIC_SHARE_QR_URL, Const100.PIC_SHARE_QR_URL_D);
        }
    }
}
