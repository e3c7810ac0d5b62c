/*
 * Reads the Umeng push registration id and stores a device token in the "tlogin_config"
 * preferences.
 */
package com.elvinex.live.finance.umeng;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.PushAgent;

public class PushTokenHelper {

    public static String getDeviceToken(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }

    public static void saveDeviceToken(Context context, String deviceToken) {
        SharedPreferences.Editor editor = context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit();
        // apply writes to disk asynchronously, so the call returns before the value is persisted.
        editor.putString("sp_xg_device_token", deviceToken).apply();
    }
}
