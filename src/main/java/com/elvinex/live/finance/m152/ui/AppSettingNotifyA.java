/*
 * Shows and edits notification preferences: per-type push switches tied to push tags, sound and
 * vibration checkboxes, a background alert frequency choice, a nightly do-not-disturb window, and
 * entry points to the alert and analyst sound pickers. onCreate fills each section from
 * AppSettings, and every listener writes back to AppSettings and, where needed, to the PushAgent
 * singleton. The sound and vibration checkboxes, the alert-mode radio group and two warning
 * dialogs share state. Turning both sound and vibration off while the persistent mode is stored
 * goes through a dialog that either restores the checkbox or drops the mode back. The
 * do-not-disturb labels hold the HH:mm text that saveNoDisturb reads back, so the pickers, the
 * switch and the stored slot stay in step through those labels.
 */
package com.elvinex.live.finance.m152.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.umeng.PushTokenHelper;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.m112.alert.AlertHelper;
import com.elvinex.live.finance.m152.model.MessageTypes;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m152.util.SystemUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class AppSettingNotifyA extends BaseACA {

    /**
     * One switch per message type; index i is bound to MessageTypes.typeKeys[i], so the order here
     * must match that array.
     */
    private SwitchCompat[] sw_push_switch;
    private CheckBox cb_notify_switch_sound, cb_notify_switch_vibrate;
    private TextView alertSoundText;
    private TextView analystSoundText;
    private RadioGroup rg_backstage_alert_warn;
    /**
     * The activity itself, assigned in onCreate before any init method runs; every listener and
     * push callback below reads it.
     */
    private Context context;
    /**
     * Cached warning dialogs for turning off sound (csd) and vibration (vcsd); each is built on
     * first use and only reshown afterwards.
     */
    private Dialog csd, vcsd;
    /**
     * Mirror of the stored do-not-disturb flag; saveNoDisturb branches on it, so it must be
     * updated before that call.
     */
    private boolean isNoDisturbMode = false;

    /**
     * Hold the picked start and end times; only hour and minute are set, and both are read back in
     * TIME_ZONE so formatting returns exactly the picked values.
     */
    private Calendar scl = Calendar.getInstance(Locale.CHINA);
    private Calendar ecl = Calendar.getInstance(Locale.CHINA);

    /**
     * Shared formatter producing the two-digit HH:mm text that the do-not-disturb labels, the
     * positional parsing and saveNoDisturb all expect.
     */
    private static DateFormat fmtTime = new SimpleDateFormat("HH:mm");
    private static final TimeZone TIME_ZONE = TimeZone.getTimeZone("GMT+8");

    @Override
    public void onResume() {
        // Both sound labels are re-read on every resume because the sound screen opened from
        // onClick writes them while this activity is paused; if system notifications are off for
        // the app, a prompt appears each time.
        super.onResume();
        MobclickAgent.onResume(this);

        // 刷新设置
        refreshSoundLabels();

        if (!SystemUtils.isNotificationEnabled(context)) {
            NavigationHelper.showNotificationPrompt(getContext());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the init methods below, which all look up views by id.
        setContentView(R.layout.m152app_setting_notify_a);
        context = this;

        // initPush runs first and sets sw_push_switch; initAlertViews can come last because the
        // sound labels are only filled in onResume, after onCreate.
        initPush();
        initSoundVibrateBoxes();
        initNoDisturb();
        initAlertModeGroup();
        initAlertViews();

        bindPushTokenClick();
    }

    /**
     * Routes taps on the sound and push-test rows; the "come4" extra tells AppSettingNotifySoundA
     * which stored sound to edit, "analyst" for analyst messages and "alert" for alerts.
     */
    public void onClick(View vw) {
        switch (vw.getId()) {

            case R.id.alert_sound:
                Bundle b1 = new Bundle();
                b1.putString("come4", "alert");
                NavigationHelper.openActivity(context, b1, AppSettingNotifySoundA.class);
                break;
            case R.id.analyst_sound:
                Bundle b2 = new Bundle();
                b2.putString("come4", "analyst");
                NavigationHelper.openActivity(context, b2, AppSettingNotifySoundA.class);
                break;
            case R.id.pushTest:
                NavigationHelper.openActivity(context, AppPushSettingA.class);
                break;
            default:
                break;
        }
    }

    private void initAlertViews() {
        alertSoundText = (TextView) findViewById(R.id.tv_alert_sound);
        analystSoundText = (TextView) findViewById(R.id.tv_analyst_sound);
    }

    private void refreshSoundLabels() {
        alertSoundText.setText(describeSound(AppSettings.getAlertNotifySounds(context)));
        analystSoundText.setText(describeSound(AppSettings.getAnalystNotifySounds(context)));
    }

    /**
     * Index 0 is the default sound; any other index is shown by number, for example 3 gives
     * "提示音3".
     */
    private String describeSound(int soundIndex) {
        return soundIndex == 0 ? "默认" : "提示音" + soundIndex;
    }

    /**
     * Registers with the push service only when no registration id exists yet; the switches are
     * set up in either case, right after the registration request is made.
     */
    private void initPush() {
        if (TextUtils.isEmpty(PushAgent.getInstance(context).getRegistrationId())) {
            PushAgent.getInstance(context).register(new IUmengRegisterCallback() {

                @Override
                public void onSuccess(String deviceToken) {
                    // Builds a pipe-joined list of enabled type keys: with the keys at 0 and 2
                    // enabled, written k0 and k2, it grows to "|k0|k2", the leading pipe is
                    // stripped to "k0|k2", and splitting yields the two tags to subscribe.
                    String realTags = "";
                    for (int i = 0; i < MessageTypes.typeKeys.length; i++) {
                        String key = MessageTypes.typeKeys[i];
                        if (AppSettings.isNotifySwitchFor(context, key)) {
                            realTags += ("|" + key);
                        }
                    }

                    realTags = realTags.replaceFirst("\\|", "");
                    // The result of adding the tags is ignored, and enabling push is requested
                    // straight after without waiting for it.
                    PushAgent.getInstance(context).getTagManager().addTags(new TagManager.TCallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, ITagManager.Result result) {
                        }
                    }, realTags.split("\\|"));
                    enablePush();
                }

                @Override
                public void onFailure(String s, String s1) {
                }
            });
        }
        initPushSwitches();
    }

    private void enablePush() {
        // On success, the switches are re-synced from stored settings; switch i stands for
        // typeKeys[i].
        PushAgent.getInstance(context).enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                for (int i = 0; i < sw_push_switch.length; i++) {
                    sw_push_switch[i].setChecked(AppSettings.isNotifySwitchFor(getContext(), MessageTypes.typeKeys[i]));
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                // On failure, an empty stored device token leads to an error dialog; any other
                // token gives a toast reporting push as on.
                if (PushTokenHelper.getDeviceToken(context).equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("开启失败");
                    builder.setMessage("请检查网络或稍后再试")
                            .setCancelable(true)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                } else {
                    MyApplication.setToast("已打开");
                }
            }
        });

    }

    /**
     * Binds the two switches to the first two type keys; each starts from the stored setting and,
     * when toggled, adds or deletes the matching push tag.
     */
    private void initPushSwitches() {

        SwitchCompat sw_notify_news = (SwitchCompat) findViewById(R.id.switch_notify_news);
        SwitchCompat sw_notify_calendar = (SwitchCompat) findViewById(R.id.switch_notify_calendar);

        sw_push_switch = new SwitchCompat[]{sw_notify_news, sw_notify_calendar};
        final PushAgent pushAgent = PushAgent.getInstance(context);

        for (int i = 0; i < sw_push_switch.length; i++) {

            final String key = MessageTypes.typeKeys[i];
            sw_push_switch[i].setChecked(AppSettings.isNotifySwitchFor(context, key));
            sw_push_switch[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

                        pushAgent.getTagManager().addTags(new TagManager.TCallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                                // The stored state follows the tag result, so a failed add stores
                                // the type as off.
                                AppSettings.setNotifySwitchFor(context, key, isSuccess);
                            }
                        }, key);
                    } else {
                        pushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                                // A failed delete stores the type as still on, and a successful
                                // one stores it as off.
                                AppSettings.setNotifySwitchFor(context, key, !isSuccess);
                            }
                        }, key);
                    }
                }
            });

        }
    }


    /**
     * On API 26 and above, opens the system page for one notification channel of this app.
     * Resolving the intent first means nothing is started when no activity handles it, and below
     * API 26 the call does nothing.
     */
    public void openNotificationSetting(String channelID) {
        if (Build.VERSION.SDK_INT >= 26) {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);

            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());

            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelID);
            ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Same as the channel version, but opens the app-wide notification page.
     */
    public void openNotificationSetting() {
        if (Build.VERSION.SDK_INT >= 26) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());

            ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                // 如果该包名存在，则跳该包名所在的activity
                startActivity(intent);
            }
        }
    }

    /**
     * Asks the application's channel helper to reset its channels; both checkbox listeners call
     * it, whichever branch they take.
     */
    private void updateChannel(){
        MyApplication myApplication = ((MyApplication)getApplication());
        myApplication.channelUtil.resetChannel(context);
    }

    private void initSoundVibrateBoxes() {

        cb_notify_switch_sound = (CheckBox) findViewById(R.id.cb_notify_switch_sound);
        cb_notify_switch_sound.setChecked(AppSettings.isAppNotifySounds(context));
        cb_notify_switch_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // Turning sound off while vibration is already off and the stored alert mode is 0
                // (persistent, see setPersistentAlert) would leave that mode with neither, so the
                // dialog decides and nothing is saved here. Otherwise the choice is stored and
                // sent to the push agent as 1 for on and 2 for off.
                if (!isChecked && !AppSettings.isAppNotifyVibrate(context) && AppSettings.getBackstageAlertWarn(context) == 0) {
                    showSoundWarnDialog();
                } else {
                    AppSettings.setAppNotifySounds(context, isChecked);
                    PushAgent.getInstance(context).setNotificationPlaySound(isChecked?1:2);
                }
                updateChannel();
            }
        });
        cb_notify_switch_vibrate = (CheckBox) findViewById(R.id.cb_notify_switch_vibrate);
        cb_notify_switch_vibrate.setChecked(AppSettings.isAppNotifyVibrate(context));
        cb_notify_switch_vibrate
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        // Same rule for vibration: turning it off while sound is off and the mode
                        // is 0 goes through the dialog. Otherwise only AppSettings is updated
                        // here, and the push agent is not told.
                        if (!isChecked && !AppSettings.isAppNotifySounds(context) && AppSettings.getBackstageAlertWarn(context) == 0) {
                            showVibrateWarnDialog();
                        } else {
                            AppSettings.setAppNotifyVibrate(context, isChecked);
                        }
                        updateChannel();

                    }
                });
    }

    /**
     * A stored mode above 0 checks the first radio button, and 0 or below checks the second; this
     * runs before the listener is attached, so restoring the selection saves nothing.
     */
    private void initAlertModeGroup() {

        rg_backstage_alert_warn = (RadioGroup) findViewById(R.id.rg_backstage_alert_warn);
        if (AppSettings.getBackstageAlertWarn(context) > 0) {
            ((RadioButton) rg_backstage_alert_warn.getChildAt(0)).setChecked(true);
        } else {
            ((RadioButton) rg_backstage_alert_warn.getChildAt(1)).setChecked(true);
        }

        rg_backstage_alert_warn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The persistent option needs sound or vibration on; if both are off, the options
                // dialog asks which one to enable instead of saving. Any other choice stores mode
                // 1 and turns AlertHelper sound off.
                if (checkedId == R.id.rg_backstage_alert_warn_long) {
                    if (AppSettings.isAppNotifySounds(context) || AppSettings.isAppNotifyVibrate(context)) {
                        setPersistentAlert();
                    } else {
                        showAlertOptionsDialog();
                    }
                } else {
                    AlertHelper.setSoundEnabled(false);
                    AppSettings.setBackstageAlertWarn(context, 1);
                }
            }
        });
    }

    /**
     * Mode 0 marks the persistent alert setting, and AlertHelper sound is enabled alongside it.
     */
    private void setPersistentAlert() {
        AppSettings.setBackstageAlertWarn(context, 0);
        AlertHelper.setSoundEnabled(true);
    }

    /**
     * Inflated view and dialog for choosing sound or vibration when persistent mode is picked with
     * both off; they are built once and reused.
     */
    private View alertOptionsView;
    private Dialog alertOptionsDialog;

    private void showAlertOptionsDialog() {
        if (alertOptionsView == null || alertOptionsDialog == null) {
            alertOptionsView = LayoutInflater.from(context).inflate(R.layout.m152dialog_notify_alert, null);
            alertOptionsDialog = new android.app.AlertDialog.Builder(context)
                    .setView(alertOptionsView)
                    .setCancelable(false)
                    .create();

            // Cancel re-checks the first radio button, the one init shows for a stored mode above
            // 0, so the persistent choice is undone through the group listener.
            alertOptionsView.findViewById(R.id.notifyCancel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((RadioButton) rg_backstage_alert_warn.getChildAt(0)).setChecked(true);
                            alertOptionsDialog.dismiss();
                        }
                    }
            );
            alertOptionsView.findViewById(R.id.notifyVibrate).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checking the box runs its listener with isChecked true, which skips
                            // the warning branch and stores vibration as on before persistent mode
                            // is stored.
                            cb_notify_switch_vibrate.setChecked(true);

                            setPersistentAlert();

                            alertOptionsDialog.dismiss();
                        }
                    }
            );
            alertOptionsView.findViewById(R.id.notifySound).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checking the box runs its listener, which stores sound as on and
                            // sends 1 to the push agent before persistent mode is stored.
                            cb_notify_switch_sound.setChecked(true);

                            setPersistentAlert();

                            alertOptionsDialog.dismiss();
                        }
                    }
            );

        }
        alertOptionsDialog.show();
    }

    /**
     * Shown when sound is unchecked under persistent mode with vibration off; the checkbox is
     * already unchecked when the dialog appears.
     */
    private void showSoundWarnDialog() {
        if (csd == null) {
            final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel re-checks the box, and its listener then stores sound as on again.
                    cb_notify_switch_sound.setChecked(true);
                    dialog.dismiss();
                }
            };
            final DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirm stores sound as off, sends the same 2 that the checkbox listener
                    // uses for off, and moves the radio group back to the first button so the
                    // persistent mode is left.
                    AppSettings.setAppNotifySounds(context, false);
                    PushAgent.getInstance(context).setNotificationPlaySound(2);

                    ((RadioButton) rg_backstage_alert_warn.getChildAt(0)).setChecked(true);
                    dialog.dismiss();
                }
            };

            String msg = "　　后台时行情预警提醒频率设置为“持续”。\n　　“确认关闭”预警提醒频率恢复为“默认”，“取消”通知声音继续开启。";
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("关闭通知声音").setMessage(msg).setCancelable(false)
                    .setNegativeButton("取消", cancelListener)
                    .setNeutralButton("确认关闭", confirmListener);
            csd = builder.create();

        }
        csd.show();
    }


    /**
     * Vibration counterpart of showSoundWarnDialog, with the same cancel and confirm flow.
     */
    private void showVibrateWarnDialog() {
        if (vcsd == null) {

            final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cb_notify_switch_vibrate.setChecked(true);
                    dialog.dismiss();

                }
            };

            final DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    AppSettings.setAppNotifyVibrate(context, false);
                    // Confirm also sends 2 to the push agent's vibration setting, which the
                    // vibrate checkbox listener never does.
                    PushAgent.getInstance(context).setNotificationPlayVibrate(2);

                    ((RadioButton) rg_backstage_alert_warn.getChildAt(0)).setChecked(true);
                    dialog.dismiss();
                }
            };

            String msg = "　　后台时行情预警提醒频率设置为“持续”。\n　　“确认关闭”预警提醒频率恢复为“默认”，“取消”通知声音继续震动";
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("关闭通知震动").setMessage(msg).setCancelable(false)
                    .setNegativeButton("取消", cancelListener)
                    .setNeutralButton("确认关闭", confirmListener);
            vcsd = builder.create();

        }
        vcsd.show();

    }

    /**
     * The picker callbacks copy the chosen hour and minute into scl or ecl, then setStartTime
     * formats the label and saves the window; picking 22:05 for the start gives the label "22:05".
     */
    TimePickerDialog.OnTimeSetListener sTpListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            scl.setTimeZone(TIME_ZONE);
            scl.set(Calendar.HOUR_OF_DAY, hourOfDay);
            scl.set(Calendar.MINUTE, minute);
            setStartTime(1);
        }
    };
    TimePickerDialog.OnTimeSetListener eTpListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            ecl.setTimeZone(TIME_ZONE);
            ecl.set(Calendar.HOUR_OF_DAY, hourOfDay);
            ecl.set(Calendar.MINUTE, minute);

            setStartTime(2);

        }
    };
    /**
     * st and et hold the last start and end text read from or written to the labels.
     */
    private SwitchCompat sw_night_nodistrub;
    private TextView start_time_tv, end_time_tv;
    private String st;
    private String et;

    /**
     * Restores the switch and, when it is on, copies the stored slot into the labels and shows the
     * time rows; when it is off, the rows are hidden and the labels keep their layout text.
     */
    private void initNoDisturb() {
        sw_night_nodistrub = (SwitchCompat) findViewById(R.id.switch_night_nodistrub);
        LinearLayout layout_nodistrub = (LinearLayout) findViewById(R.id.layout_nodistrub);
        LinearLayout start_time_ed = (LinearLayout) findViewById(R.id.start_time_ed);
        LinearLayout end_time_ed = (LinearLayout) findViewById(R.id.end_time_ed);
        start_time_tv = (TextView) findViewById(R.id.start_time_tv);
        end_time_tv = (TextView) findViewById(R.id.end_time_tv);

        isNoDisturbMode = AppSettings.isNoDisturbMode(context);
        sw_night_nodistrub.setChecked(isNoDisturbMode);
        if (isNoDisturbMode) {
            String[] dates = AppSettings.getTimeSlot(context);
            start_time_tv.setText(dates[0]);
            end_time_tv.setText(dates[1]);
            layout_nodistrub.setVisibility(View.VISIBLE);
        } else {
            layout_nodistrub.setVisibility(View.GONE);
        }

        sw_night_nodistrub
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The flag is updated first because saveNoDisturb reads it. Turning the
                        // switch on reloads the stored slot into the labels before saving it back,
                        // and turning it off clears the push window.
                        isNoDisturbMode = isChecked;
                        AppSettings.setNoDisturbMode(getContext(), isNoDisturbMode);

                        if (isChecked) {
                            layout_nodistrub.setVisibility(View.VISIBLE);
                            String[] dates = AppSettings.getTimeSlot(context);
                            start_time_tv.setText(dates[0]);
                            end_time_tv.setText(dates[1]);
                        } else {
                            layout_nodistrub
                                    .setVisibility(View.GONE);
                        }

                        saveNoDisturb();

                    }
                });
        start_time_ed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Parses the label as HH:mm by position, so it must hold a two-digit hour and
                // minute; "23:00" gives 23 and 0 as the picker's starting time.
                st = start_time_tv.getText().toString();
                int sh = Integer.valueOf(st.substring(0, 2));
                int sm = Integer.valueOf(st.substring(3, 5));
                TimePickerDialog tpd = new TimePickerDialog(context,
                        sTpListener, sh, sm, true);
                tpd.show();
                // Opening a picker also turns the mode on; if the switch was off, its listener
                // loads and saves the stored slot before any time is picked.
                sw_night_nodistrub.setChecked(true);

            }
        });
        end_time_ed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                et = end_time_tv.getText().toString();
                int eh = Integer.valueOf(et.substring(0, 2));
                int em = Integer.valueOf(et.substring(3, 5));
                TimePickerDialog tpd = new TimePickerDialog(context,
                        eTpListener, eh, em, true);
                tpd.show();
                sw_night_nodistrub.setChecked(true);
            }
        });
    }

    /**
     * Writes the label times to AppSettings and passes them to the push agent as four integers, so
     * "22:00" and "07:30" become 22, 0, 7, 30. With the mode off, all four are passed as 0 and the
     * stored slot is left as is.
     */
    private void saveNoDisturb() {
        if (isNoDisturbMode) {
            st = start_time_tv.getText().toString();
            et = end_time_tv.getText().toString();

            AppSettings.setTimeSlot(context, st, et);

            String[] ssa2 = st.split(":");
            String[] eea2 = et.split(":");
            PushAgent.getInstance(getContext()).setNoDisturbMode(Integer.valueOf(ssa2[0]), Integer.valueOf(ssa2[1]), Integer.valueOf(eea2[0]), Integer.valueOf(eea2[1]));
        } else {
            PushAgent.getInstance(getContext()).setNoDisturbMode(0,0, 0, 0);
        }

    }

    /**
     * flag 1 updates the start label from scl and 2 updates the end label from ecl; any other
     * value only saves again. All three objects get TIME_ZONE first, so the formatted text matches
     * the picked hour even when the device zone differs.
     */
    private void setStartTime(int flag) {
        scl.setTimeZone(TIME_ZONE);
        ecl.setTimeZone(TIME_ZONE);
        fmtTime.setTimeZone(TIME_ZONE);
        if (flag == 1) {
            st = fmtTime.format(scl.getTime());
            start_time_tv.setText(st);
        } else if (flag == 2) {
            et = fmtTime.format(ecl.getTime());
            end_time_tv.setText(et);
        }
        saveNoDisturb();
    }


    /**
     * Counts taps on the push token row since the last copy.
     */
    private int pushTokenTapCount = 0;

    private void copyPushToken() {
        // The count reaches 9 after nine taps, so the tenth tap copies and resets it, and taps one
        // to nine only increment it. The toast reflects only whether a registration id exists, and
        // SystemUtils.copyPushToken runs in either case.
        if (pushTokenTapCount == 9) {
            if (!TextUtils.isEmpty(PushAgent.getInstance(context).getRegistrationId())) {
                MyApplication.setToast("PT复制成功");
            } else {
                MyApplication.setToast("PT复制失败");
            }
            SystemUtils.copyPushToken(context);
            pushTokenTapCount = 0;
        } else {
            pushTokenTapCount++;
        }
    }

    private void bindPushTokenClick() {
        // 连续点击10次复制推送token
        findViewById(R.id.pushToken).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyPushToken();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The toolbar home button closes the screen; other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
