/*
 * Setup runs inside setContentView, so a subclass gets a configured WebView as soon as it sets its
 * layout. The field stays null when the layout has no R.id.webview, and the back and destroy
 * handling checks for that.
 */
package com.elvinex.live.finance.m000.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.network.ServerSetting;

/**
 * Base of the in-app web screens on the system WebView: once the subclass sets its layout, the
 * view R.id.webview in it loads the "web_url" extra, and links open in the same view.
 */
public class BaseWebView extends BaseACA {

    protected WebView webView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        webView = (WebView) findViewById(R.id.webview);
        if (webView == null) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the mapped address keeps the WebView from also
                // loading the raw one.
                view.loadUrl(ServerSetting.map(url));
                return true;
            }
        });
        Bundle extras = getIntent().getExtras();
        String url = extras == null ? null : extras.getString("web_url");
        if (url != null) {
            webView.loadUrl(ServerSetting.map(url));
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the screen only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
