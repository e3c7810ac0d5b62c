/*
 * Every accessor opens the prefs through prefs(), which also copies the stored mobile and unionid
 * values into the static fields. Any read or save therefore refreshes those mirrors as a side
 * effect. A missing key reads as "", except in getAnalystType, which gives "0".
 */
package com.elvinex.live.finance.m151.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The signed-in app user, read from the "tlogin_config" prefs that the login screens write
 * (username, mobile, unionid, nickname) and that the trading requests also read (openid, avatar).
 * The static mobile and unionId fields mirror the stored values as of the last read.
 */
public class UserPrefs {

    private static final String SP_NAME = "tlogin_config";

    /**
     * Changed only inside prefs(), so they hold whatever was stored at the last access of any
     * kind, and they stay "" before the first access.
     */
    public static String mobile = "";
    public static String unionId = "";

    private static SharedPreferences prefs(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mobile = sp.getString("mobile", "");
        unionId = sp.getString("unionid", "");
        return sp;
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /** Signed in once a login has stored the user's union id. */
    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(get(context, "unionid"));
    }

    public static String getOpenid(Context context) { return get(context, "openid"); }
    public static String getUnionid(Context context) { return get(context, "unionid"); }
    public static String getMobile(Context context) { return get(context, "mobile"); }
    public static String getUsername(Context context) { return get(context, "username"); }
    public static String getNickname(Context context) { return get(context, "nickname"); }
    public static String getAvatar(Context context) { return get(context, "avatar"); }
    public static String getToken(Context context) { return get(context, "token"); }

    /** The nickname, or the user name when no nickname is set. */
    public static String getDisplayNickname(Context context) {
        String nickname = getNickname(context);
        // TextUtils.isEmpty treats both null and "" as empty, so a stored empty nickname also
        // falls back to the user name.
        return TextUtils.isEmpty(nickname) ? getUsername(context) : nickname;
    }

    /** "1" for a comment administrator. */
    public static String getManager(Context context) { return get(context, "manager"); }

    /** The analyst type, "0" for a plain user. */
    public static String getAnalystType(Context context) {
        return prefs(context).getString("anal_type", "0");
    }

    public static void saveAnalystType(Context context, String analystType) {
        // apply() writes in the background, but the new value is readable from the same prefs
        // object at once.
        prefs(context).edit().putString("anal_type", analystType).apply();
    }
}
