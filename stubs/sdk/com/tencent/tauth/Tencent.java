// Stand-in for the Tencent QQ open SDK (not served by any registry): the app's link to QQ.
// A share keeps its parameters, so a run can see what the app shared (getLastShareToQQ and
// getLastShareToQzone, stand-in additions); nothing reaches QQ and the listener is not called.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    private Bundle lastShareToQQ;
    private Bundle lastShareToQzone;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShareToQQ = params;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        lastShareToQzone = params;
    }

    public Bundle getLastShareToQQ() {
        return lastShareToQQ;
    }

    public Bundle getLastShareToQzone() {
        return lastShareToQzone;
    }
}
