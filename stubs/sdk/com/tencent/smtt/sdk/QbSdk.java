// Stand-in for the Tencent X5 web SDK (not served by any registry): there is no X5 core to
// download or load; com.tencent.smtt.sdk.WebView uses the system WebView, so initialisation
// finishes at once and reports that no X5 core was loaded.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5CoreLoaded);
    }

    /**
     * Ignores the flag, which in X5 allows core downloads off Wi-Fi.
     */
    public static void setDownloadWithoutWifi(boolean allowed) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
