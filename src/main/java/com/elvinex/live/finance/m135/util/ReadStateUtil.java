package com.elvinex.live.finance.m135.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

/**
 * Read marks and magazine subscriptions: the ids read so far are kept as one string ",a,b,c"; an id is read when it stands
 * in that list as a whole entry.
 */
public class ReadStateUtil {

    public static boolean containsId(String ids, String id) {
        if (ids == null || id == null || id.isEmpty()) {
            return false;
        }
        return (ids + ",").contains("," + id + ",");
    }

    /** Adds the magazine pid to the subscribed ids (prefs_rss_order/order_rss_id), then posts 933. */
    public static void subscribeRss(Context context, String pid, Handler handler) {
        SharedPreferences prefs = context.getSharedPreferences("prefs_rss_order", 0);
        String ids = prefs.getString("order_rss_id", "");
        if (!containsId(ids, pid)) {
            prefs.edit().putString("order_rss_id", ids + "," + pid).apply();
        }
        handler.sendEmptyMessage(933);
    }

    /** Takes the magazine pid out of the subscribed ids, then posts 933. */
    public static void unsubscribeRss(Context context, String pid, Handler handler) {
        SharedPreferences prefs = context.getSharedPreferences("prefs_rss_order", 0);
        String ids = (prefs.getString("order_rss_id", "") + ",").replace("," + pid + ",", ",");
        prefs.edit().putString("order_rss_id", ids.substring(0, ids.length() - 1)).apply();
        handler.sendEmptyMessage(933);
    }
}
