/*
 * Activity that shows and edits the app's settings: a master push-notification switch with four
 * per-type checkboxes, image and voice switches, night mode, a cache size row with a clear action,
 * and the widget refresh interval. onCreate reads the notification permission into connected,
 * forces the stored master switch off when permission is missing or no device token is saved, then
 * each init method loads a stored value into its view before attaching a listener that writes
 * changes back. Push tag add/remove callbacks arrive asynchronously and reach the master switch
 * through messageHandler. onResume re-reads the permission and flips the master switch only when
 * the permission changed since the last check.
 */
package com.elvinex.live.finance.m152.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.CacheUtils;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.umeng.PushTokenHelper;
import com.elvinex.live.finance.m152.model.MessageTypes;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m152.util.SystemUtils;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

/**
 * 应用设置
 */
@Deprecated
public class AppSettingA2 extends BaseACA {
    /**
     * Holds this activity, set in onCreate, and is used by every listener for preference reads and
     * writes.
     */
    private Context context;
    private TextView cacheSizeText;
    private SwitchCompat newsNotifySwitch;
    /**
     * Index i of this array pairs with MessageTypes.typeKeys[i]; it is filled in initNotifySwitch
     * just before initNotifyTags reads it.
     */
    private CheckBox[] notifyCheckBoxes;
    /**
     * Set in initVoiceSettings and relabelled in onResume, so the label reflects a choice made in
     * AppSettingSoundsA after returning.
     */
    TextView voiceText;
    private static final int SHOW_MSG_SETTING = 0x111;
    private static final int NEWSNOTIFYSWITCH_CHECKED = 0x123;
    private static final int NOTIFY_INTENT = 0x222;
    /**
     * Last result of SystemUtils.isNotificationEnabled; onResume compares the old and new value to
     * detect a permission change made outside the app.
     */
    private boolean connected = true;
    /**
     * Tag callbacks post message codes here instead of touching views directly, so view updates
     * run through this handler's message queue.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_MSG_SETTING:
                    for (int i = 0; i < notifyCheckBoxes.length; i++) {
                        // setChecked fires each checkbox listener, which in turn calls addTags for
                        // that checkbox's tag.
                        notifyCheckBoxes[i]
                                .setChecked(true);
                    }
                    break;
                case NEWSNOTIFYSWITCH_CHECKED:
                    // Unchecking fires the master switch listener's off branch, which hides the
                    // per-type layout and shows the hint.
                    newsNotifySwitch.setChecked(false);
                    // Drops any further queued copies, so several deleteTags callbacks finishing
                    // close together uncheck the switch once.
                    messageHandler.removeMessages(NEWSNOTIFYSWITCH_CHECKED);
                    break;
                case NOTIFY_INTENT:
                    NavigationHelper.showNotificationPrompt(getContext());
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The stored voice value picks one of two labels; any value other than "xiaoyan",
        // including null, gives the second label.
        if ("xiaoyan"
                .equals(AppSettings.getLiveReadVoice(context)))
            voiceText.setText("女音");
        else
            voiceText.setText("男音");
        // Example: the user leaves with notifications blocked (connected false), allows them in
        // system settings and returns; wasConnected is false, connected becomes true, and an off
        // switch is set on, which runs the listener's on path, storing true and registering for a
        // token if none is saved.
        boolean wasConnected = connected;
        updateConnected();
        if (wasConnected != connected) {
            if (connected) {
                if (!AppSettings.isNotifySwitch(context)
                        && !newsNotifySwitch.isChecked())
                    newsNotifySwitch.setChecked(true);
            } else if (AppSettings.isNotifySwitch(context)
                    && newsNotifySwitch.isChecked())
                newsNotifySwitch.setChecked(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void updateConnected() {
        connected = SystemUtils.isNotificationEnabled(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m152app_setting_a2);
        context = this;
        updateConnected();
        // A blocked permission or an empty saved token both mean pushes cannot arrive, so the
        // stored flag is reset before initNotifySwitch reads it.
        if (!connected || "".equals(PushTokenHelper.getDeviceToken(context))
                ) {
            AppSettings.setNotifySwitch(context,
                    false);
        }
        initNotifySwitch();
        initNewsPicSwitch();
        initVoiceSettings();
        initNightSwitch();
        initWifiPicSwitch();
        initCacheSize();
        initRefreshDuration();
    }

    private void initNotifySwitch() {
        newsNotifySwitch = (SwitchCompat) findViewById(R.id.switch_all_news_notify);
        final TextView notifySwitchHint = (TextView) findViewById(R.id.tv_notifyswitch);
        final LinearLayout notifyLayout = (LinearLayout) findViewById(R.id.ll_notify);
        // Order must match MessageTypes.typeKeys, since initNotifyTags and updateNotifyAll rely on
        // that pairing.
        notifyCheckBoxes = new CheckBox[] {
                (CheckBox) findViewById(R.id.cb_news_notify),
                (CheckBox) findViewById(R.id.cb_calendar_notify),
                (CheckBox) findViewById(R.id.cb_hq_notify),
                (CheckBox) findViewById(R.id.cb_analyst_notify) };
        initNotifyTags();
        // The hint and the per-type layout are shown one at a time, depending on the stored master
        // flag.
        if (AppSettings.isNotifySwitch(context)) {
            newsNotifySwitch.setChecked(true);
            notifySwitchHint.setVisibility(View.GONE);
            notifyLayout.setVisibility(View.VISIBLE);
        } else {
            newsNotifySwitch.setChecked(false);
            notifySwitchHint.setVisibility(View.VISIBLE);
            notifyLayout.setVisibility(View.GONE);
        }
        // Attached after the initial setChecked, so restoring the stored state does not run this
        // listener.
        newsNotifySwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        if (isChecked) {
                            // Permission is read again at toggle time because it may have changed
                            // since onResume.
                            updateConnected();
                            if (!connected) {
                                // The prompt is posted and the switch flipped back; that nested
                                // setChecked(false) re-enters this listener's off branch, hiding
                                // the layout, before return skips the rest.
                                messageHandler.sendEmptyMessage(NOTIFY_INTENT);
                                newsNotifySwitch.setChecked(false);
                                return;
                            }
                            notifySwitchHint.setVisibility(View.GONE);
                            notifyLayout.setVisibility(View.VISIBLE);
                            AppSettings.setNotifySwitch(context, true);
                            // Registration runs only when no token is saved; a success stores the
                            // token, while a failure is ignored, leaving the switch on with an
                            // empty token until the next onCreate resets it.
                            if (PushTokenHelper.getDeviceToken(
                                    context).equals(""))
                                PushAgent.getInstance(context).register(
                                        new IUmengRegisterCallback() {
                                            @Override
                                            public void onSuccess(
                                                    String deviceToken) {
                                                PushTokenHelper.saveDeviceToken(
                                                        context, deviceToken);
                                            }

                                            @Override
                                            public void onFailure(
                                                    String s, String s1) {
                                            }
                                        });
                        } else {
                            notifySwitchHint.setVisibility(View.VISIBLE);
                            notifyLayout.setVisibility(View.GONE);
                            // Writes false only when the stored flag is still true, avoiding a
                            // redundant write.
                            if (AppSettings.isNotifySwitch(context))
                                AppSettings.setNotifySwitch(context,
                                        false);
                        }
                    }
                });

    }

    private void initNotifyTags() {
        final PushAgent pushAgent = PushAgent.getInstance(context);
        // Assumes MessageTypes.typeKeys has at least as many entries as the four checkboxes; fewer
        // would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < notifyCheckBoxes.length; i++) {
            final String tag = MessageTypes.typeKeys[i];
            // The stored per-tag state is applied before the listener is attached, so startup
            // makes no push service calls.
            notifyCheckBoxes[i].setChecked(AppSettings
                    .isNotifySwitchFor(context, tag));
            notifyCheckBoxes[i]
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                boolean isChecked) {
                            // The stored flag follows the server outcome: adding stores isSuccess,
                            // removing stores !isSuccess, so a failed removal keeps the tag marked
                            // on.
                            if (isChecked)
                                pushAgent.getTagManager().addTags(
                                        new TagManager.TCallBack() {
                                            @Override
                                            public void onMessage(
                                                    boolean isSuccess,
                                                    ITagManager.Result result) {
                                                AppSettings
                                                        .setNotifySwitchFor(
                                                                context,
                                                                tag,
                                                                isSuccess);
                                            }
                                        }, tag);
                            else
                                pushAgent.getTagManager().deleteTags(
                                        new TagManager.TCallBack() {
                                            @Override
                                            public void onMessage(
                                                    boolean isSuccess,
                                                    ITagManager.Result result) {
                                                AppSettings
                                                        .setNotifySwitchFor(
                                                                context,
                                                                tag,
                                                                !isSuccess);
                                                // A successful removal may leave no tag on, so the
                                                // master switch is re-evaluated after every delete
                                                // callback.
                                                updateNotifyAll();
                                            }
                                        }, tag);
                        }
                    });
        }
    }

    /**
     * Synchronized because delete callbacks and onDestroy can both call it. Example: only the news
     * tag is on and the user unticks it; after a successful delete every stored flag is false, so
     * the master flag is stored false and the switch is unchecked through the handler.
     */
    public synchronized void updateNotifyAll() {
        boolean flag = false;
        for (String tag : MessageTypes.typeKeys) {
            if (AppSettings.isNotifySwitchFor(context, tag)) {
                flag = true;
                break;
            }
        }
        // Does nothing when any tag is still on or the switch is already off.
        if (!flag && newsNotifySwitch.isChecked()) {
            AppSettings.setNotifySwitch(context, false);
            messageHandler.sendEmptyMessage(NEWSNOTIFYSWITCH_CHECKED);
        }
    }

    private void initNewsPicSwitch() {
        SwitchCompat newsPicSwitch = (SwitchCompat) findViewById(R.id.switch_news_pic);
        // Each simple switch below mirrors one stored boolean and writes it back on every toggle.
        if (AppSettings.isSwitchNewsPic(context))
            newsPicSwitch.setChecked(true);
        else
            newsPicSwitch.setChecked(false);
        newsPicSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        AppSettings.setSwitchNewsPic(context,
                                isChecked);
                    }
                });

    }

    private void initNightSwitch() {
        SwitchCompat nightSwitch = (SwitchCompat) findViewById(R.id.switch_night);
        if (ThemeSettings.isDarkMode(context))
            nightSwitch.setChecked(true);
        else
            nightSwitch.setChecked(false);
        nightSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        ThemeSettings.setDarkMode(context, isChecked);
                    }
                });
    }

    private void initWifiPicSwitch() {
        SwitchCompat wifiPicSwitch = (SwitchCompat) findViewById(R.id.switch_wifi_pic);
        if (AppSettings.isOnlyWifiPic(context))
            wifiPicSwitch.setChecked(true);
        else
            wifiPicSwitch.setChecked(false);
        wifiPicSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        AppSettings.setOnlyWifiPic(context,
                                isChecked);
                    }
                });

    }

    private void initCacheSize() {
        cacheSizeText = (TextView) findViewById(R.id.tv_cacheSize);
        try {
            // A failure while sizing the cache is printed and the label keeps its layout default
            // text.
            cacheSizeText.setText(CacheUtils.cacheSize(context));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        findViewById(R.id.layout_clean_cache).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The displayed text decides: clearing runs only when the label is not
                        // already "0.00M", and the label is then set to "0.00M" either way.
                        if (!"0.00M".equals(cacheSizeText.getText().toString()
                                .trim()))
                            CacheUtils
                                    .clearCache(getContext());
                        cacheSizeText.setText("0.00M");
                    }
                });
    }

    private void initVoiceSettings() {
        voiceText = (TextView) findViewById(R.id.tv_voice);
        SwitchCompat liveGlobal = (SwitchCompat) findViewById(R.id.switch_live_global);
        // Stored live-global flag is loaded before the listener is attached, so restoring it
        // writes nothing.
        if (AppSettings.isLiveGlobal(context))
            liveGlobal.setChecked(true);
        else
            liveGlobal.setChecked(false);
        liveGlobal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                AppSettings.setLiveGlobal(context,
                        isChecked);
            }
        });
        // The voice row and the sound row open the same AppSettingSoundsA screen.
        findViewById(R.id.ll_voice).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                AppSettingSoundsA.class);
                        startActivity(intent);
                    }
                });
        findViewById(R.id.ll_sound).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                AppSettingSoundsA.class);
                        startActivity(intent);
                    }
                });
    }

    /**
     * 刷新间隔设置
     */
    private void initRefreshDuration() {
        RadioGroup rg_refresh_duration = (RadioGroup) findViewById(R.id.rg_refresh_duration);
        // Stored "5" checks child 0, "10" checks child 1, and any other value, including
        // "refresh_non_auto", checks child 2; this assumes the group's first three children are
        // RadioButtons in that order.
        if (AppSettings.getWidgetRefresh(context).equals("5")) {
            ((RadioButton) rg_refresh_duration.getChildAt(0)).setChecked(true);
        } else if (AppSettings.getWidgetRefresh(context).equals("10")) {
            ((RadioButton) rg_refresh_duration.getChildAt(1)).setChecked(true);
        } else {
            ((RadioButton) rg_refresh_duration.getChildAt(2)).setChecked(true);
        }
        // Attached after the initial check, so restoring the stored interval sends no broadcast.
        rg_refresh_duration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps button ids back to the stored strings; any id other than the 5s and 10s
                // buttons stores "refresh_non_auto".
                if (checkedId == R.id.rb_refresh_5s) {
                    AppSettings.setWidgetRefresh(context, "5");
                } else if (checkedId == R.id.rb_refresh_10s) {
                    AppSettings.setWidgetRefresh(context, "10");
                } else {
                    AppSettings.setWidgetRefresh(context, "refresh_non_auto");
                }
                // Each change is announced at once so that anything listening for this action can
                // react to the new interval.
                sendRefreshBroadcast();
            }
        });
    }

    private void sendRefreshBroadcast() {
        Intent intent = new Intent();
        // The intent carries only an action and no target component, so it is delivered to any
        // receiver registered for that action.
        intent.setAction("com.elvinex.live.finance.automaticWidgetSyncButtonClick");
        context.sendBroadcast(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home/up item closes the screen and reports the item handled; other items go to
            // the superclass.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // A last check on leaving turns the stored master flag off when no per-type tag remains
        // on.
        updateNotifyAll();
        super.onDestroy();
    }
}
