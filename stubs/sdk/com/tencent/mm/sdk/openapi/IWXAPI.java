// Stand-in for the WeChat open SDK (not served by any registry): the app's link to WeChat.
// Sending keeps the request, so a run can see what the app shared (lastRequest, a stand-in
// addition); nothing reaches WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Whether the WeChat app is installed on this device. */
    boolean isWXAppInstalled();

    /** The API level of the installed WeChat, 0 without it. */
    int getWXAppSupportAPI();

    /** Keeps the request; true when WeChat is installed to take it. */
    boolean sendReq(SendMessageToWX.Req req);

    SendMessageToWX.Req lastRequest();
}
