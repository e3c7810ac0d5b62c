/*
 * Drives the trade session from a main-thread Handler. onCreate posts the first beat at once, and
 * each beat polls and then reposts itself PERIOD_MS later, until onDestroy removes it. Each poll
 * first keeps the session: it refreshes without a token and activates with one. It then marks
 * prices due and fetches what the stored response type asks for.
 */
package com.elvinex.live.finance.trading.tservice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.trading.session.LoginPrefs;
import com.elvinex.live.finance.trading.session.TradeRequests;
import com.elvinex.live.finance.trading.session.TradeUtils;
import com.elvinex.live.finance.trading.util.TradeConfigLoader;

/**
 * The trade session's heartbeat, run while the trading screens are open: a signed-in app user
 * without a trade token gets one (sync, then login), one with a token keeps it alive; then it polls
 * what the shown screen needs (the response type: 1 prices, 2 prices and the account with its
 * orders, 3 prices and the positions to close, 0 nothing).
 */
public class TLoginHeartBeatS extends Service {

    static final long PERIOD_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reposting after poll keeps exactly one pending beat at a time, and removing this runnable in
     * onDestroy ends the loop.
     */
    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            poll();
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(beat);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(beat);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    private void poll() {
        // Signed out, the session step is skipped, but the price polling below still runs.
        if (UserPrefs.isLoggedIn(this)) {
            if (LoginPrefs.hasToken(this)) {
                TradeRequests.activateAccount(this);
            } else {
                TradeRequests.refreshSession(this, UserPrefs.getOpenid(this));
            }
        }
        // Called before the switch, so once a configuration is stored fetchPrices finds a fetch
        // due on this beat.
        TradeConfigLoader.pricesDue();
        switch (TradeUtils.loadResponseType(this)) {
            case 1:
                TradeRequests.fetchPrices(this);
                break;
            case 2:
                TradeRequests.fetchPrices(this);
                TradeRequests.fetchUserData(this);
                TradeRequests.fetchOrderData(this, "1");
                TradeRequests.fetchOrderData(this, "2");
                break;
            case 3:
                TradeRequests.fetchPrices(this);
                TradeRequests.fetchOrderData(this, "1");
                break;
            default:
                break;
        }
    }
}
