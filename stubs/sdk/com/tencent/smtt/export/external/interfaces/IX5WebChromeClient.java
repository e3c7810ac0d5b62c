// Stand-in for the Tencent X5 web SDK (not served by any registry): the full-screen view
// callback, handed on to the system WebChromeClient's CustomViewCallback.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
