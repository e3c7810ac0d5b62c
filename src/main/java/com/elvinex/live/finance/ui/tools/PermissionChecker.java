/*
 * isGranted reports whether the app may draw over other apps, and openPermissionSettings sends the
 * user to the system page where that permission is granted.
 */
package com.elvinex.live.finance.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/** The overlay ("draw over other apps") permission that the floating quote window needs. */
public class PermissionChecker {

    public static boolean isGranted(Context context) {
        // Before API 23 the permission is granted at install, so it counts as held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void openPermissionSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
