/*
 * Each update call starts its own thread that reads the stored codes, fetches their quotes, writes
 * the text to the prefs key and only then broadcasts, so the provider's redraw finds the new text.
 * Calls do not wait for one another, so two overlapping updates may finish in either order.
 */
package com.elvinex.live.finance.m124.tools;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvinex.live.finance.customprice.storage.CustomPriceStore;
import com.elvinex.live.finance.m121.data.HQ_NET;
import com.elvinex.live.finance.m124.receiver.AppWidgetCustomProvider;
import com.elvinex.live.finance.quote.tools.HttpGetter;
import com.elvinex.live.finance.util.TimeUtils2;

/**
 * Refreshes the custom-quotes widget: fetches the quotes of the custom list, stores their text as
 * the widget's quote text (AppSettings' widget string) and asks the widgets to redraw.
 */
public class AppWidgetConfig {

    /** AppSettings' prefs file and its widget-string key, which AppSettings reads. */
    private static final String SETTINGS = "app_setting_config";
    private static final String KEY_WIDGET_STR = "widget_str";

    public void update(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The store is closed before the network call, so it is not held open during the
                // fetch.
                CustomPriceStore store = new CustomPriceStore(context, AppWidgetCustomProvider.FLAG);
                String codes = store.serialize();
                store.close();
                // With no custom codes nothing is fetched and an empty string is saved, which
                // clears the widget's text.
                String quotes = "";
                if (!TextUtils.isEmpty(codes)) {
                    String ts = TimeUtils2.getTime(context);
                    // The pipe is percent-encoded as %7C because a bare | is not a legal URL
                    // character.
                    quotes = HttpGetter.get(HQ_NET.getUrlMarketCustom(HQ_NET.getDomain(AppWidgetCustomProvider.FLAG),
                            codes, ts, HQ_NET.getKey(codes + ts)).replace("|", "%7C"));
                    // An empty reply ends the run before saving, so the last good text and the
                    // widget stay as they were.
                    if (TextUtils.isEmpty(quotes)) {
                        return;
                    }
                }
                context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).edit().putString(KEY_WIDGET_STR, quotes).apply();
                int[] ids = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, AppWidgetCustomProvider.class));
                if (ids != null && ids.length > 0) {
                    context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                            .setClass(context, AppWidgetCustomProvider.class)
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
                }
            }
        }, "widget-update").start();
    }
}
