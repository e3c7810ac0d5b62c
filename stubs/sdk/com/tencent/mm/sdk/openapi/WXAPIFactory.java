// Stand-in for the WeChat open SDK (not served by any registry): makes the IWXAPI
// for an app id. The WeChat app is looked for by its package name; when it is installed the
// stand-in reports the API level from which timeline sharing works.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    static final int TIMELINE_API = 0x21020001;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public int getWXAppSupportAPI() {
                return isWXAppInstalled() ? TIMELINE_API : 0;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                // Sends nothing and only reports whether WeChat is installed, unlike the WeChat
                // SDK, which hands the request to WeChat.
                return isWXAppInstalled();
            }
        };
    }
}
