/*
 * Creates and configures the app's single notification channel, id "1", on Android O and later,
 * and makes compat notification builders. Sound and vibration follow the user's AppSettings each
 * time the channel is configured. Below O every channel call does nothing, and builders get
 * maximum priority instead.
 */
package com.elvinex.live.finance.umeng;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m152.util.AppSettings;

public class NotificationChannelHelper {

    public NotificationChannelHelper(Context context) {
        createDefaultChannel(context);
    }

    public NotificationCompat.Builder createNotificationBuilder(Context context, String channelID) {
        // From O on, notifications need a channel id. Before O the id is ignored and PRIORITY_MAX
        // gives them prominence.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new NotificationCompat.Builder(context.getApplicationContext(), channelID);
        } else {
            return new NotificationCompat.Builder(context.getApplicationContext()).setPriority(NotificationCompat.PRIORITY_MAX);
        }
    }

    /**
     * Same effect as createDefaultChannel, which makes its own version check.
     */
    public void ensureChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createDefaultChannel(context);
        }
    }

    public void createDefaultChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            configureChannel(context, manager, "1", "默认", "状态栏");
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void configureChannel(Context context, NotificationManager manager, String channelID, CharSequence name, String desc) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || manager == null) {
            return;
        }
        boolean isNotifySounds = AppSettings.isAppNotifySounds(context);
        boolean isNotifyVibrate = AppSettings.isAppNotifyVibrate(context);
        // An existing channel is reused and only its sound and vibration are reapplied. The light,
        // badge and lock-screen settings are set only when the channel is first created.
        NotificationChannel channel = manager.getNotificationChannel(channelID);
        if (channel == null) {
            channel = new NotificationChannel(channelID, name, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(R.color.primary2);
            channel.setShowBadge(true);
            // VISIBILITY_SECRET keeps these notifications off the secure lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        }
        if (isNotifySounds) {
            channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI,
                    Notification.AUDIO_ATTRIBUTES_DEFAULT);
        } else {
            channel.setSound(null, null);
        }
        if (isNotifyVibrate) {
            // The pattern alternates off and on times in milliseconds: wait 100, vibrate 1000,
            // pause 1000, vibrate 1000.
            channel.setVibrationPattern(new long[]{100L, 1000L, 1000L, 1000L});
        } else {
            channel.enableVibration(false);
        }
        manager.createNotificationChannel(channel);
    }

}
