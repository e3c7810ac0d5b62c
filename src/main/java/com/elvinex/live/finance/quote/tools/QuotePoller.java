/*
 * Polls the quote server on one background HandlerThread. start cancels any earlier task, creates
 * the thread if none exists, and posts a task that reschedules itself, fetches the symbols and
 * passes each returned row to the listener as JSON text. stop cancels the task; release also quits
 * the thread, so a later start builds a new one.
 */
package com.elvinex.live.finance.quote.tools;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.elvinex.live.finance.callback.PushListener;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.m121.data.HQ_NET;
import com.elvinex.live.finance.util.TimeUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The polling source of PriceRefresher: every ChartSettings.getPriceUpdateRefresh seconds it asks the
 * quote server for the symbols ("ex|code,ex|code", or one exchange code) and hands each quote to
 * the listener as JSON, as the UDP push does.
 */
public class QuotePoller {

    private static QuotePoller instance;

    private HandlerThread thread;
    private Handler handler;
    private Runnable task;

    public static synchronized QuotePoller getInstance() {
        if (instance == null) {
            instance = new QuotePoller();
        }
        return instance;
    }

    public synchronized void start(final Context context, final String symbol, String marketCode, final PushListener listener) {
        stop();
        if (thread == null) {
            thread = new HandlerThread("quote_poll");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        // A setting below 1 is raised to 1, so polls are at least a second apart; a setting of 5
        // gives 5000 ms.
        final long period = Math.max(1, ChartSettings.getPriceUpdateRefresh(context)) * 1000L;
        task = new Runnable() {
            @Override
            public void run() {
                poll(context, symbol, listener);
                synchronized (QuotePoller.this) {
                    // Only the current task reposts itself, so after stop or a new start, a poll
                    // already running does not schedule again.
                    if (task == this) {
                        handler.postDelayed(this, period);
                    }
                }
            }
        };
        handler.post(task);
    }

    private void poll(Context context, String symbol, PushListener listener) {
        if (symbol == null || symbol.length() == 0) {
            return;
        }
        String time = TimeUtils2.getTime(context);
        String domain = HQ_NET.getDomain("hq");
        // A "|" marks a custom list of exchange|code pairs; otherwise the symbol is a single
        // exchange's list. Both URLs carry a key signed over symbol plus time.
        String url = symbol.contains("|")
                ? HQ_NET.getUrlMarketCustom(domain, symbol, time, HQ_NET.getKey(symbol + time))
                : HQ_NET.getUrlMarketList(domain, symbol, time, HQ_NET.getKey(symbol + time));
        try {
            // "|" is sent as %7C. A reply without a data array delivers nothing, and errors are
            // only printed, so the next poll still runs.
            JSONArray rows = new JSONObject(HttpGetter.get(url.replace("|", "%7C"))).optJSONArray("data");
            for (int i = 0; rows != null && i < rows.length(); i++) {
                listener.onUDP_push(rows.getJSONObject(i).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void stop() {
        if (handler != null && task != null) {
            handler.removeCallbacks(task);
        }
        task = null;
    }

    public synchronized void release() {
        stop();
        if (thread != null) {
            thread.quit();
            thread = null;
            handler = null;
        }
    }
}
