// Stand-in for the Umeng common SDK (not served by any registry): initialisation with the app's
// push secret has no service to reach here, so it does nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
