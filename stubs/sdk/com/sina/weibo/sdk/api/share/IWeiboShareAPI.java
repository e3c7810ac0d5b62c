// Stand-in for the Weibo share SDK (not served by any registry): the app's link to Weibo.
// Sending keeps the request, so a run can see what the app shared (lastRequest, a stand-in
// addition); nothing reaches Weibo.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    boolean registerApp();

    /** Whether the Weibo app is installed on this device. */
    boolean isWeiboAppInstalled();

    /** Keeps the request; true when Weibo is installed to take it. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    SendMultiMessageToWeiboRequest lastRequest();
}
