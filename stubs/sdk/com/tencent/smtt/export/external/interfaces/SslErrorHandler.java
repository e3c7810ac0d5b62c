// Stand-in for the Tencent X5 web SDK (not served by any registry): hands cancel on to the
// system WebView's SslErrorHandler.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
