/*
 * Holds the floating window's flags in one enum constant, set by callers, and decides from them
 * whether the window may show. showWindow and hideWindow act through QuoteFloatWindow, and
 * showWindow only acts while isPaused is false. requestQuotes fetches the watchlist quotes on its
 * own thread and posts the answer back to the main thread. There it records whether data came,
 * which isQuotesLoaded reports.
 */
package com.elvinex.live.finance.ui.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.customprice.storage.CustomPriceStore;
import com.elvinex.live.finance.floatwindow.views.QuoteFloatWindow;
import com.elvinex.live.finance.m110.callback.HQCallback;
import com.elvinex.live.finance.m110.data.HQResponse;
import com.elvinex.live.finance.m121.data.HQ_MAP;
import com.elvinex.live.finance.m121.data.HQ_NET;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.quote.tools.HttpGetter;
import com.elvinex.live.finance.util.TimeUtils2;
import com.google.gson.Gson;

/**
 * State of the floating quote window. It is active once enabled, and paused while it is switched
 * off in the quote settings, lacks the overlay permission, is suppressed (a screen that shows
 * quotes itself) or no screen asks for it; the setting and the permission are read when asked,
 * and it is shown only while not paused. Its quotes are the watchlist's, fetched from the quote
 * server.
 */
public enum FloatWindowState {
    /**
     * The single instance, shared across the app.
     */
    instance;

    /**
     * enabled and permitted start true and reset keeps them; the other flags start false and reset
     * clears them.
     */
    private boolean enabled = true;
    private boolean permitted = true;
    private boolean foreground;
    private boolean suppressed;
    private boolean showRequested;
    private boolean quotesLoaded;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPermitted(boolean permitted) {
        this.permitted = permitted;
    }

    public boolean isPermitted() {
        // Both the stored flag and the live permission check must pass.
        return permitted && PermissionChecker.isGranted(MyApplication.context);
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public void setShowRequested(boolean showRequested) {
        this.showRequested = showRequested;
    }

    public boolean isActive() {
        return enabled;
    }

    public boolean isPaused() {
        // Showing needs all of these: enabled, the setting at 0, permitted, not suppressed, and
        // either a request or the foreground flag, where either one alone is enough.
        return !enabled || AppSettings.getPriceFloatingWindow(MyApplication.context) != 0 || !isPermitted()
                || suppressed || !(showRequested || foreground);
    }

    public void showWindow(Context context) {
        if (!isPaused()) {
            // obtain may create the window when none exists yet.
            QuoteFloatWindow.obtain(context).showWindow();
        }
    }

    public void hideWindow(Context context) {
        // Only a window already created is hidden, so hiding never creates one.
        if (QuoteFloatWindow.isCreate()) {
            QuoteFloatWindow.getInstance().hideFloatWindow();
        }
    }

    public void reset() {
        foreground = false;
        suppressed = false;
        showRequested = false;
        quotesLoaded = false;
    }

    public boolean isQuotesLoaded(Context context) {
        return quotesLoaded;
    }

    /** The watchlist's quotes, read off the main thread and answered on it. */
    public void requestQuotes(final Context context, final HQCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("float_quotes") {
            @Override
            public void run() {
                try {
                    // The watchlist under the "hq" name, serialized as the codes the quote URL
                    // carries.
                    String selected = new CustomPriceStore(context, "hq").serialize();
                    String time = TimeUtils2.getTime(context);
                    String url = HQ_NET.getUrlMarketCustom(HQ_NET.getDomain("hq"), selected, time,
                            HQ_NET.getKey(selected + time)).replace("|", "%7C");
                    final HQResponse response = new Gson().fromJson(HttpGetter.get(url), HQResponse.class);
                    if (response == null) {
                        // An empty reply takes the failure path below.
                        throw new IllegalStateException("no quotes");
                    }
                    response.selected = selected;
                    response.come4remind = HQ_MAP.CUSTOM_NAME;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Set on the main thread before the callback, so the callback can read
                            // it; a failure leaves it as it was.
                            quotesLoaded = response.getData() != null;
                            callback.onSuccess(response);
                        }
                    });
                } catch (final RuntimeException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        }.start();
    }
}
