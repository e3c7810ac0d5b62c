/*
 * Opens web pages in one of four activity classes. Each gets the title and URL as the extras
 * web_title and web_url, so the receiving screens must read those keys. Two of the methods also
 * pass a come4 extra, but only when it is not empty. clearCookies removes all WebView cookies and
 * saves the change on the calling thread.
 */
package com.elvinex.live.finance.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.elvinex.live.finance.m000.ui.WebViewDialog;
import com.elvinex.live.finance.m000.ui.WebView_baseB;
import com.elvinex.live.finance.m000.ui.WebView_baseNightB;
import com.elvinex.live.finance.m001.ui.X5WebviewA;

/**
 * 统一管理网页跳转逻辑
 * <p/>
 */
public class WebNavigator {

    /**
     * 跳转到网页页面
     *
     * @param context 上下文
     * @param title   页面标题
     * @param url     跳转地址
     */
    public static void startWebActivity(Context context, String title, String url) {
        // The context must be able to start activities. From a non-Activity context, Android
        // requires FLAG_ACTIVITY_NEW_TASK, which is not set here.
        Intent intent = new Intent(context, WebView_baseB.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    public static void startNightWebActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebView_baseNightB.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    public static void startX5WebActivity(Context context, String come4, String title, String url) {
        Intent intent = new Intent(context, X5WebviewA.class);
        // A null or empty come4 leaves the key absent, so the receiver sees come4 only when a
        // value was given.
        if (!TextUtils.isEmpty(come4)) {
            intent.putExtra("come4", come4);
        }
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    public static void startWebDialogActivity(Context context, String come4, String title, String url) {
        Intent intent = new Intent(context, WebViewDialog.class);
        if (!TextUtils.isEmpty(come4)) {
            intent.putExtra("come4", come4);
        }
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    @SuppressWarnings("deprecation")

    /**
     * 清除cookie
     */
    public static void clearCookies(Context context) {
        // Created first so that the sync call below has an instance on platforms before API 21.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        // API 21 and later save the change with flush; older versions save it through
        // CookieSyncManager.sync.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }
}
