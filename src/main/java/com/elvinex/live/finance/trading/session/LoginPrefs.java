/*
 * Reads and writes the login state kept in the "tlogin_config" preferences file. A user counts as
 * logged in once the account key is non-empty, and as holding a session once the token is also
 * non-empty. Missing keys read back as empty strings.
 */
package com.elvinex.live.finance.trading.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class LoginPrefs {
    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(getAccount(context));
    }

    public static boolean hasToken(Context context) {
        return !TextUtils.isEmpty(getAccount(context)) && !TextUtils.isEmpty(getToken(context));
    }

    public static void saveToken(Context context, String token) {
        context.getSharedPreferences("tlogin_config", 0)
                .edit()
                .putString("tUserToken", token)
                .apply();
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences("tlogin_config", 0).getString("tUserToken", "");
    }

    /**
     * Blanks only the open id, account and token; nickname, mobile and the other profile keys stay
     * stored.
     */
    public static void clearLogin(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("tlogin_config", 0).edit();
        editor.putString("tUserTradeOpenId", "");
        editor.putString("tUserAccount", "");
        editor.putString("tUserToken", "");
        editor.apply();
    }

    public static void clearToken(Context context) {
        saveToken(context, "");
    }

    public static void saveUserInfo(Context context, String... args) {
        SharedPreferences.Editor editor = context.getSharedPreferences("tlogin_config", 0).edit();
        // The cases fall through, so each length writes its own field and every field below it. 8
        // arguments write args[7] down to args[0], and 3 arguments write status, account and id.
        // With 9 or 10 the extras are ignored, and 0 or more than 10 write nothing before apply.
        switch (args.length) {
            case 8:
            case 9:
            case 10:
                editor.putString("tUserNickName", args[7]);
            case 7:
                editor.putString("tUserHeadImg", args[6]);
            case 6:
                editor.putString("tUserMobile", args[5]);
            case 5:
                editor.putString("tUserTradeOpenId", args[4]);
            case 4:
                editor.putString("tUserAddTime", args[3]);
            case 3:
                editor.putString("tUserStatus", args[2]);
            case 2:
                editor.putString("tUserAccount", args[1]);
            case 1:
                editor.putString("tUserId", args[0]);
                break;
        }
        editor.apply();
    }
    public static String getAccount(Context context) {
        return context.getSharedPreferences("tlogin_config", 0).getString("tUserAccount", "");
    }
}
