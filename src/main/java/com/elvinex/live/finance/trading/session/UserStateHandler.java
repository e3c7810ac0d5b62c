/*
 * Turns the trading server's text replies into local state. It saves login details and tokens
 * through LoginPrefs, fills PriceDataCache and UserDataCache, controls the loading toast, and
 * announces each change through BroadcastSender. Every handler that takes a response ignores an
 * empty one, except onActionResponse, which treats empty as a cut session.
 */
package com.elvinex.live.finance.trading.session;

import android.content.Context;
import android.text.TextUtils;

import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.trading.util.BroadcastSender;
import com.elvinex.live.finance.trading.util.PriceParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStateHandler {
    public static void onLoginResponse(Context ctx, String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            // The "\/Date(" and ")\/" wrappers are removed before parsing, so a date value is kept
            // as the bare text between them.
            JSONObject obj = new JSONObject(response.replace("\\/Date(", "").replace(")\\/", ""));
            int id = obj.optInt("Id");
            // Only a positive Id counts as a login. Eight values are passed, so saveUserInfo
            // writes every field from nickname down to id. Malformed JSON is ignored.
            if (id > 0) {
                LoginPrefs.saveUserInfo(ctx, String.valueOf(id), getJsonString(obj, "Account"), getJsonString(obj, "Status"), getJsonString(obj, "AddTime"),
                        getJsonString(obj, "OpenId"), getJsonString(obj, "Mobile"), getJsonString(obj, "HeadImg"), getJsonString(obj, "NickName"));
            }
        } catch (JSONException e) {
        }
    }

    public static void onTokenResponse(Context ctx, String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        // The -1 limit keeps a trailing empty part: "OK|abc" stores "abc", "OK|" stores an empty
        // token, and "OK" alone is ignored. "ok" also matches.
        String[] arrays = response.split("\\|", -1);
        if (arrays.length > 1) {
            String action = arrays[0];
            if ("OK".equalsIgnoreCase(action)) {
                LoginPrefs.saveToken(ctx, arrays[1]);
                BroadcastSender.sendUserState(ctx, "userStateTypeLogin");
                LoadingToast.getInstance().hide();
            }
        }
    }

    public static void onLogout(Context ctx) {
        // Only the token is blanked; the stored account remains, so isLoggedIn stays true.
        LoginPrefs.clearToken(ctx);
        BroadcastSender.sendUserState(ctx, "userStateTypeLogOut");
    }

    /**
     * Handles the reply to the activity check; anything but "true" cuts the session.
     */
    public static void onActionResponse(Context ctx, String response) {
        if (TextUtils.isEmpty(response) || "-1019".equals(response) || "Exception".equalsIgnoreCase(response)) {
            LoadingToast.getInstance().show(ctx.getApplicationContext());
            LoginPrefs.clearToken(ctx);
            BroadcastSender.sendUserState(ctx, "userStateTypeActiveCut");
        } else if (TextUtils.isEmpty(response) || !"true".equalsIgnoreCase(response)) {
            LoadingToast.getInstance().show(ctx.getApplicationContext());
            LoginPrefs.clearToken(ctx);
            BroadcastSender.sendUserState(ctx, "userStateTypeActiveCut");
        } else {
            // Only a case-insensitive "true" reaches this branch, which broadcasts the active
            // state and hides the toast.
            BroadcastSender.sendUserState(ctx, "userStateTypeAction");
            LoadingToast.getInstance().hide();
        }
    }

    public static void onPriceResponse(Context ctx, String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        List<PriceData> prices = PriceParser.parsePriceData(ctx, response);
        // A reply that parses to nothing leaves the cache and its snapshot untouched and sends no
        // broadcast.
        if (prices != null && prices.size() > 0) {
            PriceDataCache.getInstance().setPrices(prices);
            BroadcastSender.sendPriceList(ctx);
        }
    }

    public static void onUserInfoResponse(Context ctx, String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        UserDataCache.getInstance().setUserInfo(response);
        BroadcastSender.sendUserInfo(ctx, response.trim());
    }

    public static void onOrderDataResponse(Context ctx, String type, String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        // Only types "1" and "2" are cached. Any other type, "3" included, is not stored, but the
        // broadcast is still sent.
        if ("1".equals(type)) {
            UserDataCache.getInstance().setPositionOrders(response);
        } else if ("2".equals(type)) {
            UserDataCache.getInstance().setPendingOrders(response);
        }
        BroadcastSender.sendUserOrder(ctx, type);
    }

    private static String getJsonString(JSONObject obj, String name) {
        String temp = "";
        try {
            temp = obj.getString(name);
        } catch (JSONException e) {
        }
        return temp;
    }
}
