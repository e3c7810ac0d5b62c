// Stand-in for the Umeng push SDK (not served by any registry): what a push message goes
// through. A custom message goes to dealWithCustomMessage; any other is shown as the
// notification that getNotification builds, outside the quiet period set on PushAgent, its tap
// and dismissal being sent to NotificationProxyBroadcastReceiver.ACTION.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;
import com.umeng.message.entity.UNotificationItem;

public class UmengMessageHandler implements UHandler {

    private static final String CHANNEL_ID = "umeng_push";
    private static int nextNotificationId = (int) (SystemClock.elapsedRealtime() % 100000);

    @Override
    public void handleMessage(Context context, UMessage msg) {
        if ("custom".equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
        } else {
            dealWithNotificationMessage(context, msg);
        }
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        MessageSharedPrefs prefs = MessageSharedPrefs.getInstance(context);
        // Inside the quiet period this stub drops the notification, whereas Umeng still shows it,
        // only without sound, vibration or light.
        if (prefs.isInNoDisturbTime()) {
            return;
        }
        Notification notification = getNotification(context, msg);
        if (notification == null) {
            return;
        }
        int id = nextNotificationId++;
        if (notification.contentIntent == null) {
            notification.contentIntent = proxyIntent(context, msg, id, 10);
        }
        if (notification.deleteIntent == null) {
            notification.deleteIntent = proxyIntent(context, msg, id, 11);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
        int limit = prefs.getDisplayNotificationNumber();
        if (limit > 0) {
            MessageNotificationQueue queue = MessageNotificationQueue.getInstance();
            queue.add(new UNotificationItem(id, msg));
            while (queue.size() > limit) {
                manager.cancel(queue.pollFirst().notificationId);
            }
        }
    }

    private PendingIntent proxyIntent(Context context, UMessage msg, int id, int action) {
        Intent intent = new Intent(NotificationProxyBroadcastReceiver.ACTION)
                .setPackage(context.getPackageName())
                .putExtra("MSG", msg.getRaw().toString())
                .putExtra("ACTION", action)
                .putExtra("NOTIFICATION_ID", id)
                .putExtra("MESSAGE_ID", msg.message_id)
                .putExtra("TASK_ID", msg.task_id);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        return PendingIntent.getBroadcast(context, id * 2 + action - 10, intent, flags);
    }

    public Notification getNotification(Context context, UMessage msg) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = getSmallIconId(context, msg);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon > 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                .setLargeIcon(getLargeIcon(context, msg))
                .setAutoCancel(true);
        MessageSharedPrefs prefs = MessageSharedPrefs.getInstance(context);
        int defaults = 0;
        if (prefs.getPlaySound() != 2) {
            Uri sound = getSound(context, msg);
            if (sound != null) {
                builder.setSound(sound);
            } else {
                defaults |= Notification.DEFAULT_SOUND;
            }
        }
        if (prefs.getPlayVibrate() != 2) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        return builder.setDefaults(defaults).build();
    }

    /** The app's icon. */
    public int getSmallIconId(Context context, UMessage msg) {
        return context.getApplicationInfo().icon;
    }

    /** No push here carries a large icon. */
    public Bitmap getLargeIcon(Context context, UMessage msg) {
        return null;
    }

    /** The app's raw resource named by msg.sound, or null for the default sound. */
    public Uri getSound(Context context, UMessage msg) {
        if (TextUtils.isEmpty(msg.sound)) {
            return null;
        }
        int id = context.getResources().getIdentifier(msg.sound, "raw", context.getPackageName());
        return id == 0 ? null : Uri.parse("android.resource://" + context.getPackageName() + "/" + id);
    }
}
