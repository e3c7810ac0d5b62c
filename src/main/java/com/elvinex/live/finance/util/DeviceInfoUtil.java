/*
 * Gathers fixed android.os.Build fields into a string array for feedback.
 */
package com.elvinex.live.finance.util;

import android.os.Build;

/**
 * The device description sent with feedback.
 */
public class DeviceInfoUtil {

    /** {BRAND, DEVICE, MANUFACTURER, MODEL, PRODUCT, SDK level}. */
    public static String[] getDeviceInfo() {
        // Callers read the values by position, so the order must not change.
        return new String[]{Build.BRAND, Build.DEVICE, Build.MANUFACTURER, Build.MODEL, Build.PRODUCT,
                String.valueOf(Build.VERSION.SDK_INT)};
    }
}
