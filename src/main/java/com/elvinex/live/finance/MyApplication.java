/*
 * Application subclass that sets up process-wide services at startup: the X5 web kernel, a
 * StrictMode VM policy, activity lifecycle tracking, the push agent with quiet hours and tag
 * subscriptions, a DAO session over a local SQLite database, and a network-change receiver. It
 * exposes itself and its Context through static fields, so setToast, getTextSize and getInstances
 * work from anywhere once onCreate has run. Foreground state comes from two signals: a count of
 * started activities, which drives the float window and alert state, and a delayed handler message
 * after each pause that sets appIsBackround unless a resume cancels it first. Incoming pushes read
 * that state: in the foreground a notification is handled as an immediate click, otherwise a
 * custom notification is built, and type 201 messages also schedule a delayed sound alert.
 */
package com.elvinex.live.finance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.elvinex.live.finance.umeng.NotificationHelper;
import com.elvinex.live.finance.umeng.UmengClickHandler;
import com.elvinex.live.finance.util.Logger;
import com.elvinex.live.finance.ui.tools.FloatWindowHelper;
import com.elvinex.live.finance.m112.alert.AlertHelper;
import com.elvinex.live.finance.m121.broadcasts.NetworkInfoBR;
import com.elvinex.live.finance.m132.tools.NewsLiveUtil;
import com.elvinex.live.finance.m152.model.MessageTypes;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m152.util.SystemUtils;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.elvinex.live.finance.m225.gen.DaoMaster;
import com.elvinex.live.finance.m225.gen.DaoSession;
import com.elvinex.live.finance.m225.rates.DatabaseHelper;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

public class MyApplication extends Application {
    /**
     * Last activity to reach onActivityStarted; it is not cleared on stop or destroy.
     */
    public Activity activityThis;
    /**
     * Set to this Application near the start of onCreate and null before that, which is why
     * setToast checks it.
     */
    public static Context context;
    /**
     * Read together with appIsBackround when a notification arrives; this class only ever sets it
     * to false.
     */
    public static boolean isMianRunning;//是否运行在最前端
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    /**
     * Assigned in onCreate after the X5 setup call, so getInstances returns null before that
     * point.
     */
    public static MyApplication instances;
    /** Signature permission that the app's own receivers of custom actions require of senders. */
    public static final String BROADCAST_PERMISSION = "com.elvinex.live.finance.permission.BROADCAST";
    /**
     * Starts true; onActivityResumed clears it, and message 273 sets it again 1200 ms after a
     * pause that no resume followed.
     */
    public static boolean appIsBackround = true;// 是否inactive
    /**
     * Built in onCreate from the static context; getNotification asks it for builders on channel
     * "1".
     */
    public NotificationHelper channelUtil;// 通知帮助工具

    /**显示消息文字的Toast**/
    public static Toast toast = null;

    /**
     * Ignores null or empty text. The first call builds one shared Toast from the application
     * context and later calls reuse it with new text, so a new message replaces the one showing
     * instead of queueing behind it.
     */
    public static void setToast(String s) {
        if (!TextUtils.isEmpty(s)) {
            if (toast == null) {
                if (context == null) return;
                toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
            } else {
                toast.setText(s);
            }
            toast.show();
        }
    }

    /**
     * 字体大小
     **/
    public static float getTextSize() {
        // Needs the static context, so it only works after onCreate has set it.
        return ThemeSettings.getThemeTextSize(context);
    }

    /**
     * Created while the Application is constructed on the main thread, so both messages are
     * handled on the main looper. The case labels may use the fields below because final int
     * fields with literal values are constant expressions.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case backgroundMessageWhat:// inactive index 为 273
                    appIsBackround = true;
                    break;
                case toastMessageWhat://291  toast消息和 声音通知
                    // msg.obj is the sound value taken from the push extras in getNotification.
                    AlertHelper.startAlert(context.getApplicationContext(), (String) msg.obj);
                    break;
            }
        }
    };
    private final int toastMessageWhat = 291;
    private final int backgroundMessageWhat = 273;
    /**
     * A pause with no resume within this many milliseconds counts as going to the background;
     * scheduleToast waits 400 ms longer so this flag has settled first.
     */
    private final int backgroundDelayMillis = 1200;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before instances and context are assigned; it only uses getApplicationContext, so
        // it does not depend on them.
        initX5Environment();
        instances = this;
        isMianRunning = false;
        if (Build.VERSION.SDK_INT >= 24) {
            // A VmPolicy built with no detect calls turns off every VM-level StrictMode check for
            // the process from here on.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        // Must come before NotificationHelper, initUmengPush and setToast, which all read the
        // static context.
        MyApplication.context = this;
        // 注册各Activity生命周期回调
        registerActivityCallbacks();
        // 消息通道工具
        channelUtil = new NotificationHelper(context);
        // 友盟推送
        initUmengPush();
        // 本地数据库
        initDatabase();
        // 网络变化时恢复行情刷新; Android 7+ delivers this only to receivers registered at run time
        registerReceiver(new NetworkInfoBR(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // 关闭朗读
        NewsLiveUtil.setTtsServerStartSP(context, false);
        // The lifecycle callbacks make the same call again for each created activity.
        PushAgent.getInstance(context).onAppStart();
    }


    private int activityStartCount;

    public static MyApplication getInstances() {
        return instances;
    }

    public DaoSession getDaoSession() {//得到session
        // Null until initDatabase has run inside onCreate.
        return daoSession;
    }

    /**
     * 初始化数据库的一些东西
     * DatabaseHelper
     * SQLiteDatabase
     */
    private void initDatabase() {
        // Opening the database writable here creates or upgrades it on the main thread before any
        // activity starts.
        dbHelper = new DatabaseHelper(this, "UerDB", null);
        database = dbHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes from secondary dex files can be loaded by the time
        // onCreate uses them.
        MultiDex.install(this);
    }

    /**
     * 初始化腾讯浏览服务
     */
    public void initX5Environment() {
        // Allows the X5 kernel to download over mobile data as well as Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);

        // Both callbacks only log; startup does not wait for the kernel to finish loading.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功
                Log.e("X5T", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                Log.e("X5T", " onViewInitFinished is ");
            }
        };
        // x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    @Override
    public void onTerminate() {
        // The platform does not call onTerminate on real devices, so cleanup placed here would not
        // run.
        super.onTerminate();
    }

    /**
     * 友盟推送
     */
    public void initUmengPush() {
        // The sound setting is read before the push agent is configured.
        AlertHelper.updateSoundEnabled(context);
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        final PushAgent mPushAgent = PushAgent.getInstance(MyApplication.this);

        /**
         * 免打扰设置
         * * */
        if (AppSettings.isNoDisturbMode(context)) {
            // 读取保存的免打扰时间 【时:分|时:分】
            String slot = AppSettings.getTimeSlotRaw(MyApplication.this);
            // The saved slot has the form H:M|H:M; for example 22:30|7:00 gives a quiet window
            // from 22:30 to 7:00. With the mode on but no slot saved, no window is set here.
            if (!TextUtils.isEmpty(slot)) {
                String[] ss = slot.split("\\|");
                String[] ss0 = ss[0].split(":");
                String[] ss1 = ss[1].split(":");
                mPushAgent.setNoDisturbMode(Integer.valueOf(ss0[0]), Integer.valueOf(ss0[1]), Integer.valueOf(ss1[0]), Integer.valueOf(ss1[1]));
            }
        } else {
            // Start and end both at 0:00 give an empty window, so there is no quiet period.
            mPushAgent.setNoDisturbMode(0, 0, 0, 0);
        }
        mPushAgent.setDisplayNotificationNumber(0);
        // 根据用户设置通知设置
        AppSettings.applyNotificationSettings(context);
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String token) {
                String sa = "";
                // Builds a |-joined list of each message type key whose notify switch is on; with
                // keys a and b on, sa is a|b|, and split drops the trailing empty piece, giving
                // the tags a and b.
                for (int i = 0; i < MessageTypes.typeKeys.length; i++) {
                    String key = MessageTypes.typeKeys[i];
                    if (AppSettings.isNotifySwitchFor(context, key)) {
                        sa += key + "|"; // 通知开启的
                    }
                }
                // Tags are added on each successful registration; the result is ignored, and tags
                // for switched-off types are not removed here.
                PushAgent.getInstance(context).getTagManager().addTags(new TagManager.TCallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, ITagManager.Result result) {
                    }
                }, sa.split("\\|"));
            }

            // Registration failure is ignored, so no tags are added in that case.
            @Override
            public void onFailure(String s, String s1) {
            }
        });

        // 通知点击打开处理器
        final UmengClickHandler clickHandler = new UmengClickHandler();
        // The same handler object is used below to route foreground notifications as if they had
        // been tapped.
        mPushAgent.setNotificationClickHandler(clickHandler);
        // 消息处理器
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Posts to the looper of the thread running this callback; the message is tracked
                // as clicked and its custom text is shown in the shared toast.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        setToast(msg.custom);
                    }
                });
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                // 客户端接收通知到来时处理
                inNoDisturbPeriod = AppSettings.isNoDisturbMode(context);
                // Both results are kept in fields so getNotification reads the values computed for
                // the latest message.
                notificationAllowed = SystemUtils.isInQuietHours(context);
                // 如果app正处于免打扰状态，直接返回，通知栏不发通知
                if (inNoDisturbPeriod && notificationAllowed) {
                } else {
                    // app在前台时直接按点击处理
                    if (isMianRunning && !appIsBackround) {
                        // In the foreground no notification is posted: the message is recorded as
                        // clicked and routed by after_open just as a tap would be, with any
                        // unmatched value going to open_unknown.
                        uMessage.clickOrDismiss = true;
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(uMessage);
                        if ("go_app".equals(uMessage.after_open)) {
                            clickHandler.dispatchClick(context, uMessage, null, "launch_app");
                        } else if ("go_url".equals(uMessage.after_open)) {
                            clickHandler.dispatchClick(context, uMessage, null, "open_url");
                        } else if ("go_activity".equals(uMessage.after_open)) {
                            clickHandler.openActivity(context, uMessage);
                        } else if ("go_custom".equals(uMessage.after_open)) {
                            clickHandler.dispatchClick(context, uMessage, null, "custom_action");
                        } else if ("go_appurl".equals(uMessage.after_open)) {
                            clickHandler.dispatchClick(context, uMessage, null, "open_appurl");
                        } else {
                            clickHandler.dispatchClick(context, uMessage, null, "open_unknown");
                        }
                    } else {
                        // In the background the base handler's notification handling runs instead.
                        super.dealWithNotificationMessage(context, uMessage);
                    }
                }
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                Notification notification = null;
                // Returns null when both flags set in dealWithNotificationMessage are true.
                if (inNoDisturbPeriod && notificationAllowed) {
                    return notification;
                }
                // Only builder_id 1 gets the custom notification; other ids use the base one.
                if (msg.builder_id != 1) {
                    return super.getNotification(context, msg);
                }
                int icid = getSmallIconId(context, msg);
                String title = msg.title;
                String txt = msg.text;
                if (icid <= 0) {
                    icid = R.drawable.m000ht_notify_white;
                }
                // A non-positive icon id falls back to the app's white notify icon, and an empty
                // title or empty text each falls back to the same placeholder string.
                if (TextUtils.isEmpty(title)) {
                    title = "资讯";
                }
                if (TextUtils.isEmpty(txt)) {
                    txt = "资讯";
                }
                // 增加 声音与toast的支持
                if (msg.extra != null && "201".equals(msg.extra.get("type"))) {
                    // Type 201 messages also queue the delayed sound alert, whether or not the
                    // notification sound below is enabled.
                    scheduleToast(msg.extra.get("sound"));
                }
                // 增加 声音与toast的支持  end
                NotificationCompat.Builder builder = channelUtil.createBuilder(context, "1");
                builder.setSmallIcon(icid) // 设置图标，必须设置
                        .setContentTitle(title) // 设置标题
                        .setContentText(txt) // 设置文本
                        .setAutoCancel(true) // 用户点击之后取消显示
                        .setTicker(msg.ticker) // 滚动文字，一般同内容
                        .setContentInfo(msg.text) // 最右侧文字
                        .setPriority(Notification.PRIORITY_MAX)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg.text)) // 设置样式
                        .setLargeIcon(getLargeIcon(context, msg))
                        .setChannelId("1");
                // 声音
                if (AppSettings.isAppNotifySounds(context)) {
                    // A sound from the extras is copied into msg.sound so getSound can resolve it;
                    // if nothing resolves, the system default notification sound is used.
                    if (TextUtils.isEmpty(msg.sound)) {
                        // 取出自定义的声音
                        if (msg.extra != null) {
                            msg.sound = msg.extra.get("sound");
                        }
                    }
                    // 此处获取声音的uri
                    Uri u = getSound(context, msg);
                    if (u == null) {
                        // 使用默认
                        u = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    }
                    builder.setSound(u);
                }
                // 震动
                if (AppSettings.isAppNotifyVibrate(context)) {
                    // The pattern waits 100 ms, then vibrates for 1000 ms.
                    builder.setVibrate(new long[]{100, 1000});
                }
                notification = builder.build();
                return notification;
            }
        });
    }


    /**
     * 满足条件时延迟发送报警提示消息
     *
     * @param s 报警声音
     */
    private void scheduleToast(String s) {
        Logger.getInstance().log("," + "\tisMianRunning=" + isMianRunning + "," + "\tappIsBackround=" + appIsBackround + "," + "\talert=" + s);
        if (SystemUtils.isNotificationEnabled(context) && AppSettings.getBackstageAlertWarn(context) == 0) {
            // Removing any pending alert first means a burst of type 201 messages within the delay
            // plays only the last one; the delay is 1200 + 400 = 1600 ms, past the background
            // check that a pause starts.
            handler.removeMessages(toastMessageWhat);
            Message msg = handler.obtainMessage();
            msg.what = toastMessageWhat;
            msg.obj = s;
            // 在判定进入后台之后再发送
            handler.sendMessageDelayed(msg, backgroundDelayMillis + 400);
        }
    }

    private boolean inNoDisturbPeriod;//是否开启免打扰
    private boolean notificationAllowed;//是否处于免打扰时段

    /**
     * 注册各Activity生命周期回调
     */
    private void registerActivityCallbacks() {
        this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                PushAgent.getInstance(activity.getBaseContext()).onAppStart();
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityThis = activity;
                // Counts started minus stopped activities. When moving between activities the next
                // one starts before the previous one stops, so the count only goes from 0 to 1
                // when the app comes to the foreground.
                activityStartCount++;
                // app 从后台唤醒，进入前台
                if (activityStartCount == 1) {
                    // 悬浮窗
                    FloatWindowHelper.showOnForeground(activity.getApplication());

                    // 报警提示栏
                    AlertHelper.setAlertActive(true);
                    // Any alert still playing is stopped once the app is back in the foreground.
                    AlertHelper.stopAlert(activity.getApplication());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // pause后1200ms内没有resume则判定app进入后台
                if (handler.hasMessages(backgroundMessageWhat)) {
                    // Cancelling the pending 273 message keeps appIsBackround false across a
                    // switch between activities, where one pauses and another resumes within 1200
                    // ms.
                    handler.removeMessages(backgroundMessageWhat);
                }
                if (appIsBackround) {
                    appIsBackround = false;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (handler.hasMessages(backgroundMessageWhat)) {
                    handler.removeMessages(backgroundMessageWhat);
                }
                // Every pause restarts the 1200 ms timer.
                handler.sendEmptyMessageDelayed(backgroundMessageWhat, backgroundDelayMillis);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityStartCount--;

                // Zero started activities means the app left the foreground; the float window is
                // kept only when isPriceShowPhone is on.
                if (activityStartCount == 0) {
                    // 悬浮窗
                    if (!AppSettings.isPriceShowPhone(context)) {
                        FloatWindowHelper.close(activity.getApplication());
                    }
                    // 报警状态
                    AlertHelper.setAlertActive(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
