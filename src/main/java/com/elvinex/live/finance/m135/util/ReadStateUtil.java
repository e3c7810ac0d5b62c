/*
 * Keeps comma-joined id lists in SharedPreferences and tests membership in them. containsId pads
 * with commas so that ids match only as whole entries. changeRss sends the subscribe or
 * unsubscribe request and edits order_rss_id in prefs_rss_order only after the server answers code
 * 0; it then posts 933 to the given Handler.
 */
package com.elvinex.live.finance.m135.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.util.TimeUtils2;

import rx.Subscriber;

/**
 * Read marks and magazine subscriptions: the ids read so far are kept as one string ",a,b,c"; an id is read when it stands
 * in that list as a whole entry.
 */
public class ReadStateUtil {

    public static boolean containsId(String ids, String id) {
        if (ids == null || id == null || id.isEmpty()) {
            return false;
        }
        // Padding both sides stops partial matches: with ids ",12,3" and id "1", the test looks
        // for ",1," in ",12,3,", which is false.
        return (ids + ",").contains("," + id + ",");
    }

    /** Subscribes to the magazine pid (rss.php type 1); once answered, adds it to the subscribed ids (prefs_rss_order/order_rss_id), then posts 933. */
    public static void subscribeRss(Context context, String pid, Handler handler) {
        changeRss(context, pid, "1", handler);
    }

    /** Unsubscribes from the magazine pid (rss.php type 0); once answered, takes it out of the subscribed ids, then posts 933. */
    public static void unsubscribeRss(Context context, String pid, Handler handler) {
        changeRss(context, pid, "0", handler);
    }

    private static void changeRss(Context context, final String pid, final String type, final Handler handler) {
        final SharedPreferences prefs = context.getSharedPreferences("prefs_rss_order", 0);
        String ts = TimeUtils2.getTime(context);
        RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(context)
                .subscribeRss("YOUR_APP_KEY", pid, type, ts, TimeUtils2.md5(pid + type + ts)), new Subscriber<RestModel.CommonResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(RestModel.CommonResponse response) {
                // Any code other than "0", like an error, leaves the stored ids and the handler
                // untouched.
                if (!"0".equals(response.getCode())) {
                    return;
                }
                String ids = prefs.getString("order_rss_id", "");
                // Subscribing to an id already listed adds nothing; starting from "", a first pid
                // x gives ",x".
                if ("1".equals(type) && !containsId(ids, pid)) {
                    ids = ids + "," + pid;
                } else if ("0".equals(type)) {
                    // Removal pads, replaces and trims the added comma: ",a,b" without a becomes
                    // ",b," and then ",b". An absent pid leaves the string as it was.
                    ids = (ids + ",").replace("," + pid + ",", ",");
                    ids = ids.substring(0, ids.length() - 1);
                }
                // apply writes to disk in the background, but the in-memory value is already
                // updated when 933 is sent.
                prefs.edit().putString("order_rss_id", ids).apply();
                handler.sendEmptyMessage(933);
            }
        });
    }
}
