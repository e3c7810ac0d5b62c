/*
 * Clears data left behind by WebView. clearWebViewData works on one WebView's SSL choices, form
 * data, history, find matches and cache, and it must run on that view's thread. clearAllWebData
 * starts a background thread that removes cookies and deletes the named WebView databases. Then it
 * removes files under the app's private database directory and its cache directory through
 * BitmapUtils.deleteFiles.
 */
package com.elvinex.live.finance.util;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

/**
 * 清除webview产生的数据
 * <p/>
 */

public class WebDataCleaner {

    /**
     * 清除 WebView 本地数据
     *
     * @param mWebView 要清除数据的WebView
     * @param isAll    是否同时清除磁盘缓存文件
     */
    public static void clearWebViewData(WebView mWebView, boolean isAll) {
        // 清除SSL偏好设置
        mWebView.clearSslPreferences();
        // 清除表单数据
        mWebView.clearFormData();
        // 清除访问历史
        mWebView.clearHistory();
        // 清除搜索框信息
        mWebView.clearMatches();
        // 清除缓存数据
        mWebView.clearCache(isAll);
    }

    /**
     * 在后台线程中清除webview产生的相关数据（cookie、数据库以及缓存目录）
     *
     * @param context 上下文
     */
    public static void clearAllWebData(final Context context) {
        new Thread() {
            @Override
            public void run() {
                // The CookieSyncManager instance must exist before the sync call at the end of
                // this block.
                CookieSyncManager.createInstance(context);
                CookieManager cookieManager = CookieManager.getInstance();
                if (cookieManager.hasCookies()) {
                    cookieManager.removeSessionCookie();
                    cookieManager.removeAllCookie();
                }
                // On API 21 and later, flush writes the cookie changes to storage. sync still runs
                // on every version.
                if (Build.VERSION.SDK_INT >= 21) {
                    cookieManager.flush();
                }
                CookieSyncManager.getInstance().sync();

                // The SQLiteException is caught so the file deletion below still runs even if a
                // database delete fails.
                try {
                    context.deleteDatabase("WebView.db");//清除所有的Webview缓存
                    context.deleteDatabase("WebViewCache.db");//清除所有的Webview缓存
                    context.deleteDatabase("WebViewCookiesChromium.db");//清除所有的Webview cookie
                } catch (SQLiteException e) {

                }
                // getDir creates the directory if it does not exist, so this call always gets a
                // directory to clear.
                BitmapUtils.deleteFiles(context.getApplicationContext().getDir("database", Context.MODE_PRIVATE), false);
                BitmapUtils.deleteFiles(context.getCacheDir(), true);
            }
        }.start();
    }
}
