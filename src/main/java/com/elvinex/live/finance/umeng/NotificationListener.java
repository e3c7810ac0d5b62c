/*
 * Notification listener service that only logs each posted or removed notification at error level,
 * without reading its contents.
 */
package com.elvinex.live.finance.umeng;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

/**
 * The listener service API requires Android 4.3, the level this annotation names.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationListener extends NotificationListenerService {


    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.e("NotificationListener","Notification removed");

    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Log.e("NotificationListener","Notification posted");
    }

}
