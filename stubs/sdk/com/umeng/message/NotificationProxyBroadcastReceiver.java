// Stand-in for the Umeng push SDK (not served by any registry): the receiver that a push
// notification's tap and dismissal are sent to, as a broadcast with ACTION inside this app's
// package and the extras MSG (the message JSON), ACTION (10 click, 11 dismiss), NOTIFICATION_ID,
// MESSAGE_ID and TASK_ID. The app's subclass, registered in the manifest with ACTION, routes them.
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationProxyBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.umeng.message.action.NOTIFICATION_PROXY";

    /**
     * Empty here; Umeng's receiver hands the message on to the notification click handler.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
