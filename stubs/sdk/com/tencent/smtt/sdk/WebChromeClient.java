// Stand-in for the Tencent X5 web SDK (not served by any registry): the browser-UI callbacks,
// handed on from an android.webkit.WebChromeClient set on the system WebView. Returning false
// from the JS dialog callbacks leaves the dialog to the system WebView.
package com.tencent.smtt.sdk;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    android.webkit.WebChromeClient forSystem(final WebView view) {
        return new android.webkit.WebChromeClient() {
            @Override
            public boolean onJsConfirm(android.webkit.WebView webView, String url, String message, android.webkit.JsResult result) {
                // The system JsResult is not handed on, so the X5 JsResult the app gets has no
                // confirm or cancel, unlike X5's, which has both as the system one does.
                return WebChromeClient.this.onJsConfirm(view, url, message, new JsResult() {
                });
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView webView, String url, String message, android.webkit.JsResult result) {
                return WebChromeClient.this.onJsAlert(view, url, message, new JsResult() {
                });
            }

            @Override
            public void onShowCustomView(View customView, final CustomViewCallback callback) {
                WebChromeClient.this.onShowCustomView(customView, new IX5WebChromeClient.CustomViewCallback() {
                    @Override
                    public void onCustomViewHidden() {
                        callback.onCustomViewHidden();
                    }
                });
            }

            @Override
            public void onHideCustomView() {
                WebChromeClient.this.onHideCustomView();
            }

            @Override
            public void onProgressChanged(android.webkit.WebView webView, int newProgress) {
                WebChromeClient.this.onProgressChanged(view, newProgress);
            }
        };
    }
}
