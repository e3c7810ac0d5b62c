/*
 * Collects helpers used around the trading session. It holds small preference stores for the
 * selected price lists, per-order-type display flags and a response type, and it starts and stops
 * the heartbeat service. It also runs the full logout sequence, parses numbers leniently and
 * encodes session messages before they go into query strings.
 */
package com.elvinex.live.finance.trading.session;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.trading.tservice.TLoginHeartBeatS;
import com.elvinex.live.finance.trading.tservice.TLogoutIS;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeUtils {

    /**
     * Returns an empty string when the key is missing or cannot be read as a string.
     */
    public static String getJsonString(JSONObject obj, String name) {
        String temp = "";
        try {
            temp = obj.getString(name);
        } catch (JSONException e) {
        }
        return temp;
    }

    public static void saveSelectedPrices(Context context, String whs) {
        context.getSharedPreferences("ttrade_config", 0)
                .edit()
                .putString("tPriceLastwhSelected", whs)
                .apply();
    }

    public static String loadSelectedPrices(Context context) {
        // Default used until a selection is saved: comma-separated entries, each made of two parts
        // joined by "|".
        String temp = "WH|EURUSD,WH|AUDUSD,WH|GBPUSD,WH|USDCAD,WH|USDCHF,WH|USDJPY,WGJS|XAU,WGJS|XAG,NYMEX|CONC";
        return context.getSharedPreferences("ttrade_config", 0).getString("tPriceLastwhSelected", temp);
    }

    public static void saveUdpPrices(Context context, String whs) {
        context.getSharedPreferences("ttrade_config", 0)
                .edit()
                .putString("tPriceLastwhSelectedUdp", whs)
                .apply();
    }

    public static String loadUdpPrices(Context context) {
        // The UDP list is stored separately, as one "|"-separated string.
        String temp = "EURUSD|AUDUSD|GBPUSD|USDCAD|USDCHF|USDJPY|XAU|XAG|CONC";
        return context.getSharedPreferences("ttrade_config", 0).getString("tPriceLastwhSelectedUdp", temp);
    }

    public static void saveShowMore(Context context, String orderType, boolean isShowMore) {
        // The flag key is "isShowMore" plus the order type, so each type keeps its own flag;
        // clearUserConfig wipes them all.
        context.getSharedPreferences("tUserConfig", 0)
                .edit()
                .putBoolean("isShowMore" + orderType, isShowMore)
                .apply();
    }

    public static boolean isShowMore(Context context, String orderType) {
        return context.getSharedPreferences("tUserConfig", 0).getBoolean("isShowMore" + orderType, false);
    }

    public static void clearUserConfig(Context context) {
        context.getSharedPreferences("tUserConfig", 0).edit().clear().apply();
    }

    public static void setResponseTypeOne(Context context) {
        saveResponseType(context, 1);
    }

    public static void setResponseTypeTwo(Context context) {
        saveResponseType(context, 2);
    }
    public static void setResponseTypeThree(Context context) {
        saveResponseType(context, 3);
    }
    public static void setResponseTypeZero(Context context) {
        saveResponseType(context, 0);
    }
    public static synchronized void saveResponseType(Context context, int responseType) {
        context.getSharedPreferences("ttrade_config", 0)
                .edit()
                .putInt("tResponseType", responseType)
                .apply();
    }

    public static int loadResponseType(Context context) {
        // Reads 1 when nothing has been saved yet.
        return context.getSharedPreferences("ttrade_config", 0).getInt("tResponseType", 1);
    }

    public static void startHeartBeat(Context context) {
        restartHeartBeat(context);
    }

    public static void stopHeartBeat(Context context) {
        stopHeartBeatService(context);
    }

    public static void restartHeartBeat(Context context) {
        // Stopping first makes a running service get destroyed and created again, instead of only
        // receiving another start command.
        Intent i = new Intent(context, TLoginHeartBeatS.class);
        context.stopService(i);
        context.startService(i);
    }

    public static void stopHeartBeatService(Context context) {
        context.stopService(new Intent(context, TLoginHeartBeatS.class));
    }

    public static void logoutAll(Context context) {
        MyApplication.appIsBackround = true;
        stopHeartBeat(context);
        clearUserConfig(context);
        // The cached user data is cleared only if the cache was ever created, so logout does not
        // create it.
        if (UserDataCache.instance != null) {
            UserDataCache.instance.clear();
        }
        context.getApplicationContext().startService(new Intent(context, TLogoutIS.class));
    }

    public static double parseDoubleSafe(String value) {
        // Null, empty or unparseable text yields 0.0, so "abc" and "" both become 0.0 rather than
        // throwing.
        double d = 0.0D;
        if (!TextUtils.isEmpty(value)) {
            try {
                d = Double.parseDouble(value);
            } catch (NumberFormatException e) {
            }
        }
        return d;
    }

    public static String encodeForQuery(String data) {
        // Base64 with flag 0 appends a newline; then the letter case is swapped and the whole
        // string reversed. "ab" becomes "YWI=\n", then "ywi=\n", then "\n=iwy", which is why
        // callers trim the result to "=iwy".
        return new StringBuffer(swapCase(Base64.encodeToString(data.getBytes(), 0))).reverse().toString();
    }

    public static String swapCase(String str) {
        String upperStr = str.toUpperCase();
        String lowerStr = str.toLowerCase();
        StringBuffer strBuff = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            // A character equal to its upper-case form (an upper-case letter, a digit or a symbol)
            // takes the lower-case form. Non-letters therefore come out unchanged and only letters
            // flip.
            if (str.charAt(i) == upperStr.charAt(i)) {
                strBuff.append(lowerStr.charAt(i));
            } else {
                strBuff.append(upperStr.charAt(i));
            }
        }
        return strBuff.toString();
    }
}
