/*
 * Reads UDP push text from the "onUDP_push" extra and hands it, trimmed, to a new JsonPushParser;
 * any exception from parsing is swallowed.
 */
package com.elvinex.live.finance.m132.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvinex.live.finance.util.JsonPushParser;

/**
 * <p>
 *     接收UDP推送广播，解析其中的JSON数据
 * </p>
 *
 */
public class NewsFlashLiveR extends BroadcastReceiver {

    @SuppressLint("ServiceCast")
    @Override
    public void onReceive(Context context, Intent intent) {
       String udpData= intent.getStringExtra("onUDP_push");
        // Only a quick check: both braces anywhere in the text, in any order, pass, and real
        // validity is left to the parser.
        if (udpData.trim().indexOf("{") >= 0 && udpData.trim().indexOf("}") >= 0) {
            JsonPushParser pushParser = new JsonPushParser();
            try {
                pushParser.parse(udpData.trim());
            } catch (Exception e) {
            }
        }
    }

}
