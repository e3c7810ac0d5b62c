// Stand-in for the Weibo share SDK (not served by any registry): the app's link to Weibo.
// Nothing reaches Weibo.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    boolean registerApp();

    /** Whether the Weibo app is installed on this device. */
    boolean isWeiboAppInstalled();

    /** True when Weibo is installed to take the request. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
