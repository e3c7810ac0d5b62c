/*
 * Thin helpers over Android system services and AppSettings. isInQuietHours reads the no-disturb
 * switch and its stored window from AppSettings, turns both ends into minutes since midnight with
 * minutes(), and compares them with the current local time. setSecureWindow also reads
 * AppSettings, and sets or clears the keep-screen-on flag to match. copyText is the one clipboard
 * path, used by copyPushToken here and by the contact dialog.
 */
package com.elvinex.live.finance.m152.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;
import android.view.WindowManager;

import java.util.Calendar;

/**
 * System-facing settings: keeping the screen on, the no-disturb window, notification permission
 * and the clipboard.
 */
public class SystemUtils {

    /** Keeps the activity's screen on while AppSettings.isKeepScreenOn is set, else lets it sleep. */
    public static void setSecureWindow(Activity activity) {
        // Both branches are needed because an added window flag stays on that window, so turning
        // the setting off has to clear it explicitly.
        if (AppSettings.isKeepScreenOn(activity)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Whether the no-disturb switch is on and now lies in the stored window "H:M|H:M". A window
     * whose end is not after its start runs over midnight: "23:00|07:00" holds 23:30 and 06:59,
     * not 07:00.
     */
    public static boolean isInQuietHours(Context context) {
        // When the switch is off the result is never quiet, whatever window is stored.
        if (!AppSettings.isNoDisturbMode(context)) {
            return false;
        }
        try {
            String[] slot = AppSettings.getTimeSlot(context);
            // For "09:00|18:00", start is 540 and end is 1080.
            int start = minutes(slot[0]);
            int end = minutes(slot[1]);
            Calendar now = Calendar.getInstance();
            // Minutes since midnight in the device's default time zone, from 0 to 1439. At 18:00
            // this gives 1080, which the half-open test below puts outside the 540–1080 window.
            int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            // Equal ends fall through to the wrap-around test, which every minute passes. For
            // "08:00|08:00", start and end are both 480, and any current value is either at least
            // 480 or below it, so the whole day is quiet.
            if (start < end) {
                return current >= start && current < end;
            }
            return current >= start || current < end;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only the whole string is trimmed, so " 07:00 " parses but "07 : 00" does not. Parts after
     * the second are ignored ("7:30:15" gives 450), and hours are not range-checked.
     */
    private static int minutes(String hm) {
        String[] parts = hm.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Whether the user lets the app post notifications. */
    public static boolean isNotificationEnabled(Context context) {
        // This reflects the app-level notification switch in the system settings.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void copyText(Context context, String text) {
        // With no clipboard service, the copy is skipped silently.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip has no label; only its plain text is used.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    public static void copyPushToken(Context context) {
        // Copies whatever the push helper returns as the device token.
        copyText(context, com.elvinex.live.finance.umeng.PushTokenHelper.getDeviceToken(context));
    }
}
