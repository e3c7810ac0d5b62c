// Stand-in for the Tencent X5 web SDK (not served by any registry): handed to the X5 clients in
// place of the system WebView's WebResourceRequest.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
    boolean isForMainFrame();
}
