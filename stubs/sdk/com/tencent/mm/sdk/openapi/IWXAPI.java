// Stand-in for the WeChat open SDK (not served by any registry): the app's link to WeChat.
// Nothing reaches WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Whether the WeChat app is installed on this device. */
    boolean isWXAppInstalled();

    /** The API level of the installed WeChat, 0 without it. */
    int getWXAppSupportAPI();

    /** True when WeChat is installed to take the request. */
    boolean sendReq(SendMessageToWX.Req req);
}
