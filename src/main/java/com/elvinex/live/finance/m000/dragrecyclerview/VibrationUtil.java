/*
 * Vibrates the device for the given milliseconds through the system Vibrator service. The app
 * needs the VIBRATE permission.
 */
package com.elvinex.live.finance.m000.dragrecyclerview;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibrationUtil {
    public static void vibrate(Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }
}
