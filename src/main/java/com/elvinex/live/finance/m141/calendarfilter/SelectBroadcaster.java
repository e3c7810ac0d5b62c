/*
 * Sends a broadcast with the calendar select action and no extras, so receivers registered for
 * that action string are notified.
 */
package com.elvinex.live.finance.m141.calendarfilter;

import android.content.Context;
import android.content.Intent;

public class SelectBroadcaster {
    /**
     * Sends the calendar "select" broadcast.
     */
    public static void sendSelectBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.elvinex.live.finance.m141.receiver.select");
        context.sendBroadcast(intent);
    }
}
