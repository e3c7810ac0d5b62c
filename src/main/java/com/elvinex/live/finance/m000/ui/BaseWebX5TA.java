/*
 * Reads the page address and title from the launching intent in onCreate. When a subclass later
 * sets a layout holding a WebView with id webview, it loads that page and every link tapped inside
 * it through ServerSetting.map. Order matters: subclasses must call super.onCreate before
 * setContentView, or webUrl is still null and nothing loads. The share item reuses the same title
 * and address, and onDestroy releases the WebView.
 */
package com.elvinex.live.finance.m000.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.RefreshableView;
import com.elvinex.live.finance.network.ServerSetting;
import com.elvinex.live.finance.util.NavigationHelper;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Base of the in-app web screens on the X5 WebView: once the subclass sets its layout, the view
 * R.id.webview in it loads the "web_url" extra. The toolbar's home button closes the screen and
 * the share item shares the page with its "web_title".
 */
public class BaseWebX5TA extends BaseACA {

    protected WebView webView;
    protected String webUrl;
    protected String webTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            webUrl = extras.getString("web_url");
            webTitle = extras.getString("web_title");
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A layout without this view leaves webView null; the early return skips all setup, and
        // onDestroy checks for null for the same reason.
        webView = (WebView) findViewById(R.id.webview);
        if (webView == null) {
            return;
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps every link inside this WebView, mapped the same way as the
                // first page.
                view.loadUrl(ServerSetting.map(url));
                return true;
            }
        });
        if (webUrl != null) {
            webView.loadUrl(ServerSetting.map(webUrl));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.menu_share_news) {
            NavigationHelper.shareContent(this, 10003, webTitle, webUrl, (RefreshableView) null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
