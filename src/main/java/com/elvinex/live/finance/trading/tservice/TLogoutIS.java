/*
 * Runs the trade logout on the IntentService's worker thread; the service stops itself once its
 * queue of start requests is empty.
 */
package com.elvinex.live.finance.trading.tservice;

import android.app.IntentService;
import android.content.Intent;

import com.elvinex.live.finance.trading.session.TradeRequests;

/**
 * Tells the trade server that the session ends (started when the trading screens are left).
 */
public class TLogoutIS extends IntentService {

    public TLogoutIS() {
        super("TLogoutIS");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        TradeRequests.logout(getApplicationContext());
    }
}
