/*
 * Handles broadcasts from push notifications. After the Umeng proxy receiver's own handling, it
 * can silence a ringing alert, then reads the action code and message extras to launch the app, or
 * to record a click or dismissal and pass it to the registered notification click handler. The
 * notification is then removed from Umeng's notification queue when the configured display count
 * is above zero. Parse failures, including a missing MSG extra, are caught and only printed.
 */
package com.elvinex.live.finance.m112.receivers;

import android.content.Context;
import android.content.Intent;

import com.elvinex.live.finance.m112.alert.AlertHelper;
import com.umeng.message.MessageNotificationQueue;
import com.umeng.message.MessageSharedPrefs;
import com.umeng.message.NotificationProxyBroadcastReceiver;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.umeng.message.entity.UNotificationItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给 Notification 的删除和点击事件作控制.
 */
public class ClearNotifyBR extends NotificationProxyBroadcastReceiver {

    private UHandler clickHandler;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Only this exact action stops the sound, the vibration and the background service;
        // handling then goes on to the extras below.
        if ("123dsfasfd".equals(intent.getAction())) {
            AlertHelper.silenceAlert();
            AlertHelper.stopAlert(context);
        }
        String msgJSON = intent.getStringExtra("MSG");
        try {
            int action = intent.getIntExtra("ACTION", -1);
            // 12: 打开应用
            if (action == 12) {
                // Action 12 returns before MSG is parsed, so it needs no message payload.
                launchApp(context);
                return;
            }
            // A null or malformed MSG throws here and lands in the catch blocks, which skips
            // tracking and queue removal.
            UMessage msg = new UMessage(new JSONObject(msgJSON));

            int notificationId = intent.getIntExtra("NOTIFICATION_ID", -1);
            msg.message_id = intent.getStringExtra("MESSAGE_ID");
            msg.task_id = intent.getStringExtra("TASK_ID");

            switch (action) {
                case 10:
                    // Code 10 is a click: it is tracked as a click and handed to the click handler
                    // with clickOrDismiss set to true.
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    UTrack.getInstance(context).trackMsgClick(msg);

                    clickHandler = PushAgent.getInstance(context).getNotificationClickHandler();
                    if (null != clickHandler) {
                        msg.clickOrDismiss = true;
                        clickHandler.handleMessage(context, msg);
                    }
                    break;
                case 11:
                    // Code 11 is a dismissal on the same path with clickOrDismiss false, so the
                    // one handler must tell the two apart by that flag.
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    UTrack.getInstance(context).trackMsgDismissed(msg);
                    clickHandler = PushAgent.getInstance(context).getNotificationClickHandler();
                    if (null != clickHandler) {
                        msg.clickOrDismiss = false;
                        clickHandler.handleMessage(context, msg);
                    }
                    break;
                // Other codes skip tracking but still reach the queue removal below.
                default:
                    break;
            }
            if (MessageSharedPrefs.getInstance(context).getDisplayNotificationNumber() > 0) {
                // notificationId is -1 when the NOTIFICATION_ID extra is absent.
                MessageNotificationQueue.getInstance().remove(new UNotificationItem(notificationId, msg));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动app
     */
    private void launchApp(Context app) {
        // Nothing happens if the package has no launch activity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent != null) {
            intent.setPackage(null);
            app.startActivity(intent);
        }
    }

}
