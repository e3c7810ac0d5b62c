/*
 * saveTokenFlag writes the flag under push_token_registered with apply, so the write finishes in
 * the background and no failure is reported.
 */
package com.elvinex.live.finance.m219.service;

import android.content.Context;

/**
 * Whether the push token is registered on the server for this device, kept in "tlogin_config".
 */
public class PushTokenHelper {

    public static void saveTokenFlag(Context context, boolean registered) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit()
                .putBoolean("push_token_registered", registered).apply();
    }
}
