// Stand-in for the Umeng push SDK (not served by any registry). There is no push server here:
// register answers with a device token made on this device, tags are kept in MessageSharedPrefs
// and listed in each answer, and a message handed to getMessageHandler() goes through the app's
// own message handler, its notification and click handler. Answers come on the main thread.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.tag.TagManager;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TagManager tagManager;
    private UHandler messageHandler = new UmengMessageHandler();
    private UHandler notificationClickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context;
        this.tagManager = new TagManager(context, mainHandler);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    /** Counts app starts on the push server; there is none here. */
    public void onAppStart() {
    }

    public void register(final IUmengRegisterCallback callback) {
        MessageSharedPrefs prefs = MessageSharedPrefs.getInstance(context);
        String token = prefs.getRegistrationId();
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.setRegistrationId(token);
        }
        final String deviceToken = token;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds and never calls onFailure, unlike Umeng's register, which
                // reports failures from its server.
                callback.onSuccess(deviceToken);
            }
        });
    }

    /** Empty until register has answered. */
    public String getRegistrationId() {
        return MessageSharedPrefs.getInstance(context).getRegistrationId();
    }

    public void enable(final IUmengCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds, unlike Umeng's enable, which turns push on at its server and
                // can fail.
                callback.onSuccess();
            }
        });
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        MessageSharedPrefs.getInstance(context).setNoDisturbMode(startHour * 60 + startMinute, endHour * 60 + endMinute);
    }

    /** How many of this app's push notifications stay shown; 0 keeps them all. */
    public void setDisplayNotificationNumber(int number) {
        MessageSharedPrefs.getInstance(context).setDisplayNotificationNumber(number);
    }

    public void setNotificationPlaySound(int flag) {
        MessageSharedPrefs.getInstance(context).setPlaySound(flag);
    }

    public void setNotificationPlayVibrate(int flag) {
        MessageSharedPrefs.getInstance(context).setPlayVibrate(flag);
    }

    public void setMessageHandler(UHandler handler) {
        messageHandler = handler;
    }

    public UHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UHandler handler) {
        notificationClickHandler = handler;
    }

    public UHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }
}
