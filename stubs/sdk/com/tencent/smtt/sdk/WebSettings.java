// Stand-in for the Tencent X5 web SDK (not served by any registry): the settings of the system
// WebView inside com.tencent.smtt.sdk.WebView, each call handed on to android.webkit.WebSettings.
package com.tencent.smtt.sdk;

import android.os.Build;

public class WebSettings {

    public enum TextSize {
        SMALLEST(50), SMALLER(75), NORMAL(100), LARGER(150), LARGEST(200);

        final int percent;

        TextSize(int percent) {
            this.percent = percent;
        }
    }

    public enum LayoutAlgorithm {
        NARROW_COLUMNS
    }

    public enum PluginState {
        ON_DEMAND
    }

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setTextSize(TextSize size) {
        settings.setTextZoom(size.percent);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    /** The system WebView has had no plug-ins since API 18. */
    public void setPluginState(PluginState state) {
    }

    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    public void setSupportZoom(boolean support) {
        settings.setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        settings.setBuiltInZoomControls(enabled);
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    public void setSupportMultipleWindows(boolean support) {
        settings.setSupportMultipleWindows(support);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public void setGeolocationEnabled(boolean enabled) {
        settings.setGeolocationEnabled(enabled);
    }

    public void setGeolocationDatabasePath(String path) {
        settings.setGeolocationDatabasePath(path);
    }

    public void setDatabasePath(String path) {
        settings.setDatabasePath(path);
    }

    // The system WebView dropped the application cache in API 33.
    public void setAppCacheEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT < 33) {
            settings.setAppCacheEnabled(enabled);
        }
    }

    public void setAppCacheMaxSize(long size) {
        if (Build.VERSION.SDK_INT < 33) {
            settings.setAppCacheMaxSize(size);
        }
    }

    public void setAppCachePath(String path) {
        if (Build.VERSION.SDK_INT < 33) {
            settings.setAppCachePath(path);
        }
    }
}
