// Stand-in for the Tencent X5 web SDK (not served by any registry): told when a page starts a
// download; handed on from the system WebView's listener.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
