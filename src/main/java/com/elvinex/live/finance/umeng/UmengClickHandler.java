/*
 * Handles Umeng notification events. Dismissals and custom actions log an analytics event and
 * silence the alert for type "201" messages. Launch, activity and URL clicks go to dispatchClick,
 * which ensures the main screen, logs "click_notification" with the action, and opens
 * NewsUmengPushA with a Bundle built from the message extras plus fixed keys. Auto-update is
 * passed to the SDK and logged.
 */
package com.elvinex.live.finance.umeng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.m100.ui.MainA;
import com.elvinex.live.finance.m112.alert.AlertHelper;
import com.elvinex.live.finance.m131.ui.NewsUmengPushA;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

public class UmengClickHandler extends UmengNotificationClickHandler {

    @Override
    public void dismissNotification(Context context, UMessage msg) {
        Log.d("UmengPush", "dismissNotification");
        super.dismissNotification(context, msg);
        MobclickAgent.onEvent(context, "dismiss_notification");
        // Runs after the SDK's own dismissal handling and the analytics event.
        handleMessageType(msg);
    }

    // messages of type "201" silence the alert
    private void handleMessageType(UMessage msg) {
        if(msg.extra != null && "201".equals(msg.extra.get("type"))) {
            AlertHelper.silenceAlert();
        }
    }

    @Override
	public void launchApp(Context context, UMessage msg) {
        Log.e("UmengPush", "launchApp");
		// A null bundle makes dispatchClick build one that includes a "type" entry.
		dispatchClick(context, msg, null, "open_news");
	}

    @Override
    public void openActivity(Context context, UMessage msg) {
        Log.e("UmengPush", "openActivity");
        Bundle bundle = null;
        // Copies the extras here, so this bundle gets no "type" entry unless the extras carry one.
        // Entries with null keys are skipped.
        if ( msg.extra != null ) {
            bundle = new Bundle();
            for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null) bundle.putString(key, value);
            }
        }
        dispatchClick(context, msg, bundle, "open_activity");
    }

    public void dispatchClick(Context context, UMessage msg, Bundle bundle, String actionType) {
        // Runs before the detail intent is built, so the main screen is started or the app brought
        // up first.
        launchMainOrDefault(context, msg);
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", actionType);
        MobclickAgent.onEvent(context, "click_notification", map);
        if (bundle == null) {
            bundle = new Bundle();
            // "type" is set before the extras are copied, so an extras "type" overrides it. Extras
            // {type: "201"} on a URL click leave type "201", not "open_url".
            bundle.putString("type", actionType);
            if (msg.extra != null) {
                for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key != null) bundle.putString(key, value);
                }
            }
        }
        // These keys are written last, so they override any extras entries with the same names.
        bundle.putString("open_action", actionType);
        bundle.putString("news_title", msg.title);
        bundle.putString("news_text", msg.text);
        bundle.putString("open_url", msg.url);
        bundle.putString("open_activity", msg.activity);
        bundle.putInt("orientation", context.getResources().getConfiguration().orientation);

        Intent intent = new Intent(context, NewsUmengPushA.class);
        intent.putExtras(bundle);
        // The context may not be an activity, and starting an activity from a non-activity context
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // starts the main screen if it is not running, otherwise lets the SDK launch the app
    private void launchMainOrDefault(Context context, UMessage msg) {
        if (!MyApplication.isMianRunning) {
            Intent intent = new Intent();
            intent.setClass(context, MainA.class);
            intent.putExtra("come4", "come4_push_u_meng");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Calls the superclass directly; calling the overridden launchApp would loop back
            // through dispatchClick.
            super.launchApp(context, msg);
        }
    }

    @Override
	public void openUrl(Context context, UMessage msg) {
        Log.d("UmengPush", "openUrl");
		// super.openUrl is never called, so the URL goes to NewsUmengPushA as "open_url" and is
		// not opened by the SDK.
		dispatchClick(context, msg, null, "open_url");
	}


    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        // Lets the SDK handle the custom action first, then records it and applies the type "201"
        // check.
        super.dealWithCustomAction(context, msg);
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "custom_action");
        MobclickAgent.onEvent(context, "click_notification", map);
        handleMessageType(msg);
    }

    @Override
    public void autoUpdate(Context context, UMessage msg) {
        Log.d("UmengPush", "autoUpdate");
        // Defers to the SDK and then logs the action as "auto_update".
        super.autoUpdate(context, msg);
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "auto_update");
        MobclickAgent.onEvent(context, "click_notification", map);
    }

}
