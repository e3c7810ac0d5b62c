/*
 * Loads the configuration on a worker thread. loadConfig sends the stored version, and store
 * merges the answer into the database and the prefs. Only a completed load sets the static flags
 * that let price polling start. getInstance and loadConfig are synchronized, so two fetches run
 * one after the other instead of writing trade.db at once. The database is written before the
 * version, so a load that fails midway keeps the old version and is repeated in full next time.
 */
package com.elvinex.live.finance.trading.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvinex.live.finance.network.OkHttpClientProvider;
import com.elvinex.live.finance.trading.db.TradePrice;
import com.elvinex.live.finance.trading.db.TradePriceDao;
import com.elvinex.live.finance.trading.tdata.TConst;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the trade configuration (the tradable instruments: codes, names, decimals, lot sizes,
 * buy spreads) and stores it: the instruments in trade.db, keeping the user's order and hidden
 * flags for the instruments that stay; the spreads and the version in the ttrade_config prefs.
 */
public class TradeConfigLoader {

    static final String CONFIG_URL = "http://tradeapi.marketdesk.example:8086/gettradeconfig.aspx";

    /**
     * True while a price fetch is due (TradeRequests.fetchPrices skips it otherwise). A stored
     * configuration sets it; the trade price list clears it once it has shown a reload, and
     * pricesDue sets it again on each heartbeat while a configuration is stored, so the prices
     * that the order and close screens read keep coming.
     */
    public static boolean initialized;

    /**
     * Set once any load completes and never cleared here; pricesDue reads it.
     */
    private static boolean stored;

    /** Marks a price fetch as due once a configuration is stored. */
    public static void pricesDue() {
        if (stored) {
            initialized = true;
        }
    }

    private static TradeConfigLoader instance;
    private Context context;

    private TradeConfigLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TradeConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new TradeConfigLoader(context);
        }
        // Always the application context, refreshed on every call, so the singleton never holds an
        // activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Fetches the configuration on a background thread. */
    public void fetchConfig() {
        // Starts a new thread per call; the lock on loadConfig makes concurrent calls wait for
        // each other.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadConfig();
            }
        }, "trade-config").start();
    }

    /** Fetches and stores the configuration; true when one is stored. */
    synchronized boolean loadConfig() {
        SharedPreferences prefs = context.getSharedPreferences(TConst.T_TRADE_CONFIG_SP, Context.MODE_PRIVATE);
        Request request = new Request.Builder()
                .url(CONFIG_URL + "?" + TConst.T_CONFIGMAP_VERSION + "=" + prefs.getString(TConst.TRADE_CONFIG_VERSION, ""))
                .build();
        try {
            // execute blocks, so this must not run on the main thread; fetchConfig keeps it off.
            Response response = OkHttpClientProvider.getInstance().getClient(context).newCall(request).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return false;
                }
                store(prefs, new JSONObject(response.body().string()));
            } finally {
                // Releases the response on every path, including the early return and a parse
                // failure.
                response.close();
            }
        } catch (IOException | JSONException e) {
            // A network or parse failure leaves the flags as they were, so an earlier successful
            // load still counts.
            return false;
        }
        // Also reached when store found the same version and wrote nothing, so an unchanged
        // configuration counts as stored.
        stored = true;
        initialized = true;
        return true;
    }

    private void store(SharedPreferences prefs, JSONObject config) throws JSONException {
        String version = config.optString(TConst.T_CONFIGMAP_VERSION);
        JSONArray list = config.optJSONArray(TConst.T_CONFIGMAP_LIST);
        TradePriceDao dao = new TradePriceDao(context);
        try {
            // Skips when the answer has no list, or when it has the stored version and trade.db
            // already has rows; an empty database is refilled even at the same version.
            if (list == null || (version.equals(prefs.getString(TConst.TRADE_CONFIG_VERSION, "")) && dao.count() > 0)) {
                return;
            }
            // The current rows by trade code, so each instrument's flag and order can be carried
            // over.
            Map<String, TradePrice> stored = new HashMap<>();
            for (TradePrice price : dao.listAll()) {
                stored.put(price.getTcode(), price);
            }
            List<TradePrice> kept = new ArrayList<>();
            List<TradePrice> added = new ArrayList<>();
            SharedPreferences.Editor editor = prefs.edit();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                TradePrice price = new TradePrice();
                // getString throws on a missing tcode, code or excode, which abandons the whole
                // store before replaceAll and apply and leaves the database and prefs untouched;
                // the other fields fall back to defaults.
                price.setTcode(item.getString(TConst.T_CONFIGMAP_LIST_CODE));
                price.setCode(item.getString(TConst.T_CONFIGMAP_ITEM_CODE));
                price.setName(item.optString(TConst.T_CONFIGMAP_ITEM_NAME));
                price.setExcode(item.getString(TConst.T_CONFIGMAP_ITEM_EXCODE));
                price.setExname(item.optString("exname"));
                price.setDecimal(item.optString(TConst.T_CONFIGMAP_ITEM_DECIMAL, "0"));
                price.setUnit(item.optString(TConst.T_CONFIGMAP_ITEM_UNITS, "1"));
                price.setUnitMax(item.optString(TConst.T_CONFIGMAP_ITEM_UNIT_MAX));
                TradePrice old = stored.get(price.getTcode());
                if (old != null) {
                    price.setFlag(old.getFlag());
                    price.setPosition(old.getPosition());
                    kept.add(price);
                } else {
                    // A new instrument gets an empty flag, so it is shown.
                    price.setFlag("");
                    added.add(price);
                }
                // Spreads are keyed by the quote code, not the trade code.
                editor.putString(TConst.T_CONFIGMAP_SP + price.getCode() + TConst.T_CONFIGMAP_ITEM_BUYSPREAD,
                        item.optString(TConst.T_CONFIGMAP_ITEM_BUYSPREAD, "0"));
            }
            // Kept instruments keep their previous order, and new ones follow in download order:
            // old positions B 0 and A 2, plus a new C, give B, A, C.
            Collections.sort(kept, new Comparator<TradePrice>() {
                @Override
                public int compare(TradePrice a, TradePrice b) {
                    return a.getPosition() - b.getPosition();
                }
            });
            kept.addAll(added);
            // Instruments missing from the download are not in this list.
            dao.replaceAll(kept);
            editor.putString(TConst.TRADE_CONFIG_VERSION, version).apply();
        } finally {
            dao.close();
        }
    }
}
