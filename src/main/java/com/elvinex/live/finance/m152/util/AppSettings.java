/*
 * Wraps one SharedPreferences file in typed getters and setters, one pair per key constant, so
 * callers never touch key strings. Every call reopens the file through prefs(), each setter
 * commits one value with apply(), and each getter supplies the default used until that key is
 * first written. Some values are encoded: the no-disturb window as one "start|end" string, the
 * per-type push switches under notify_switch_ plus a type key, and several modes as small ints
 * whose meanings the getters document. applyNotificationSettings is the one method that acts
 * outside the file, copying two switches into the push agent.
 */
package com.elvinex.live.finance.m152.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.PushAgent;

/**
 * The user's app settings, one prefs file. Where a screen reads a setting under another name than
 * the one it is written under (getDefaultMode / setPriceInfoClickEvent, ...), both names use the
 * same key.
 */
public class AppSettings {

    /**
     * A different file from UserPrefs' tlogin_config, so the two sets of keys never collide.
     */
    private static final String SP_NAME = "app_setting_config";

    private static final String KEY_NO_DISTURB = "no_disturb_mode";
    private static final String KEY_TIME_SLOT = "no_disturb_time_slot";
    /**
     * The default window spans midnight: the start, 23:00, is later than the end, 07:00.
     */
    private static final String DEFAULT_TIME_SLOT = "23:00|07:00";
    private static final String KEY_NOTIFY_SWITCH = "notify_switch";
    /**
     * Prefix only: a key from MessageTypes.typeKeys is appended, for example notify_switch_hq for
     * price alerts.
     */
    private static final String KEY_NOTIFY_SWITCH_FOR = "notify_switch_";
    private static final String KEY_NOTIFY_SOUNDS = "app_notify_sounds";
    private static final String KEY_NOTIFY_VIBRATE = "app_notify_vibrate";
    private static final String KEY_BACKSTAGE_ALERT_WARN = "backstage_alert_warn";
    private static final String KEY_ALERT_SOUND = "alert_notify_sounds";
    private static final String KEY_ANALYST_SOUND = "analyst_notify_sounds";
    private static final String KEY_LIVE_SOUND = "live_notify_sounds";
    private static final String KEY_VOICE = "live_read_voice";
    private static final String KEY_NEWS_PIC = "switch_news_pic";
    private static final String KEY_WIFI_PIC = "only_wifi_pic";
    private static final String KEY_LIVE_GLOBAL = "live_global";
    private static final String KEY_KEEP_SCREEN_ON = "keep_screen_on";
    private static final String KEY_WEBVIEW_TEXT_SIZE = "webview_text_size";
    private static final String KEY_PRICE_SHOW_PHONE = "price_show_phone";
    private static final String KEY_FLOATING_WINDOW = "price_floating_window";
    private static final String KEY_UDP_PROMPT_MODE = "price_udp_prompt_mode";
    private static final String KEY_TIME_CHART_MODE = "price_time_chart_mode";
    private static final String KEY_CLICK_EVENT = "price_info_click_event";
    private static final String KEY_HQ_RADIO_OPTION = "hq_last_radio_option";
    private static final String KEY_HQ_RADIO_DETAIL = "hq_last_radio_detail";
    private static final String KEY_PAIJIA_CODE = "paijia_code";
    private static final String KEY_WIDGET_CLICK = "widget_click";
    private static final String KEY_WIDGET_REFRESH = "widget_refresh";
    private static final String KEY_WIDGET_IDS = "widget_ids";
    private static final String KEY_WIDGET_STR = "widget_str";

    /**
     * No instance is cached, because getSharedPreferences returns the same object for the same
     * name within a process, so reopening on each call is cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Thin helpers so each public pair fits on one line; every call still goes through prefs().
     */
    private static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after it sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    // ---- push and notifications ----

    public static boolean isNoDisturbMode(Context context) { return getBoolean(context, KEY_NO_DISTURB, false); }
    public static void setNoDisturbMode(Context context, boolean on) { putBoolean(context, KEY_NO_DISTURB, on); }

    /** The no-disturb window as "H:M|H:M", start then end. */
    public static String getTimeSlotRaw(Context context) { return getString(context, KEY_TIME_SLOT, DEFAULT_TIME_SLOT); }

    /** The no-disturb window as {start, end}. */
    public static String[] getTimeSlot(Context context) {
        // split takes a regex, so the bar is escaped; "23:00|07:00" gives {"23:00", "07:00"}.
        String[] slot = getTimeSlotRaw(context).split("\\|");
        // Any other piece count falls back to the default: "23:00" alone gives 1 piece and "1|2|3"
        // gives 3, and both are replaced by {"23:00", "07:00"}.
        return slot.length == 2 ? slot : DEFAULT_TIME_SLOT.split("\\|");
    }

    public static void setTimeSlot(Context context, String start, String end) {
        // Start and end are joined as given, with no checks, so a value containing a bar would be
        // read back as the default.
        putString(context, KEY_TIME_SLOT, start + "|" + end);
    }

    /**
     * The master switch defaults to true, so with nothing stored notifications start on.
     */
    public static boolean isNotifySwitch(Context context) { return getBoolean(context, KEY_NOTIFY_SWITCH, true); }
    public static void setNotifySwitch(Context context, boolean on) { putBoolean(context, KEY_NOTIFY_SWITCH, on); }

    /** Whether pushes tagged with one of MessageTypes.typeKeys are wanted. */
    public static boolean isNotifySwitchFor(Context context, String typeKey) {
        // Also true by default, so each type is wanted until it is switched off; an unknown type
        // key reads as wanted too.
        return getBoolean(context, KEY_NOTIFY_SWITCH_FOR + typeKey, true);
    }

    public static void setNotifySwitchFor(Context context, String typeKey, boolean on) {
        putBoolean(context, KEY_NOTIFY_SWITCH_FOR + typeKey, on);
    }

    public static boolean isAppNotifySounds(Context context) { return getBoolean(context, KEY_NOTIFY_SOUNDS, true); }
    /**
     * These two are the switches applyNotificationSettings hands to the push agent; writing them
     * alone changes only the file.
     */
    public static void setAppNotifySounds(Context context, boolean on) { putBoolean(context, KEY_NOTIFY_SOUNDS, on); }
    public static boolean isAppNotifyVibrate(Context context) { return getBoolean(context, KEY_NOTIFY_VIBRATE, true); }
    public static void setAppNotifyVibrate(Context context, boolean on) { putBoolean(context, KEY_NOTIFY_VIBRATE, on); }

    /** 0 keeps ringing a price alert until it is seen; 1 rings once. */
    public static int getBackstageAlertWarn(Context context) { return getInt(context, KEY_BACKSTAGE_ALERT_WARN, 1); }
    /**
     * Default 1, so with nothing stored an alert rings once.
     */
    public static void setBackstageAlertWarn(Context context, int mode) { putInt(context, KEY_BACKSTAGE_ALERT_WARN, mode); }

    /**
     * Sound indexes default to 0 for both alert and analyst pushes.
     */
    public static int getAlertNotifySounds(Context context) { return getInt(context, KEY_ALERT_SOUND, 0); }
    public static void setAlertNotifySounds(Context context, int index) { putInt(context, KEY_ALERT_SOUND, index); }
    public static int getAnalystNotifySounds(Context context) { return getInt(context, KEY_ANALYST_SOUND, 0); }
    public static void setAnalystNotifySounds(Context context, int index) { putInt(context, KEY_ANALYST_SOUND, index); }

    /** The 7x24 flash sound, an index into kx01..kx06 (0 the default sound). */
    public static int getSoundIndex(Context context) { return getInt(context, KEY_LIVE_SOUND, 0); }
    public static void setSoundIndex(Context context, int index) { putInt(context, KEY_LIVE_SOUND, index); }
    /** The read-aloud voice name: "xiaoyan" female, "xiaofeng" male. */
    public static String getLiveReadVoice(Context context) { return getString(context, KEY_VOICE, "xiaofeng"); }
    /**
     * Stores any string given; AppSettingSoundsA writes only xiaoyan or xiaofeng, and the getter's
     * default is xiaofeng.
     */
    public static void setLiveReadVoice(Context context, String voice) { putString(context, KEY_VOICE, voice); }

    // ---- news and display ----

    public static boolean isSwitchNewsPic(Context context) { return getBoolean(context, KEY_NEWS_PIC, true); }
    public static void setSwitchNewsPic(Context context, boolean on) { putBoolean(context, KEY_NEWS_PIC, on); }
    public static boolean isOnlyWifiPic(Context context) { return getBoolean(context, KEY_WIFI_PIC, false); }
    public static void setOnlyWifiPic(Context context, boolean on) { putBoolean(context, KEY_WIFI_PIC, on); }
    public static boolean isLiveGlobal(Context context) { return getBoolean(context, KEY_LIVE_GLOBAL, false); }
    public static void setLiveGlobal(Context context, boolean on) { putBoolean(context, KEY_LIVE_GLOBAL, on); }
    public static boolean isKeepScreenOn(Context context) { return getBoolean(context, KEY_KEEP_SCREEN_ON, false); }
    public static void setKeepScreenOn(Context context, boolean on) { putBoolean(context, KEY_KEEP_SCREEN_ON, on); }

    /** The web text size, 0 smallest to 4 largest; -1 when never chosen. */
    public static int getWebViewTextSize(Context context) { return getInt(context, KEY_WEBVIEW_TEXT_SIZE, -1); }
    /**
     * The -1 default lets a reader tell "never chosen" apart from size 0, the smallest.
     */
    public static void setWebViewTextSize(Context context, int size) { putInt(context, KEY_WEBVIEW_TEXT_SIZE, size); }

    // ---- quotes ----

    public static boolean isPriceShowPhone(Context context) { return getBoolean(context, KEY_PRICE_SHOW_PHONE, false); }
    public static void setPriceShowPhone(Context context, boolean on) { putBoolean(context, KEY_PRICE_SHOW_PHONE, on); }

    /** 0 shows the floating quote window, 1 hides it. */
    public static int getPriceFloatingWindow(Context context) { return getInt(context, KEY_FLOATING_WINDOW, 1); }
    /**
     * Default 1, so the floating quote window starts hidden.
     */
    public static void setPriceFloatingWindow(Context context, int mode) { putInt(context, KEY_FLOATING_WINDOW, mode); }

    public static int getPriceUdpPromptMode(Context context) { return getInt(context, KEY_UDP_PROMPT_MODE, 0); }
    public static void setPriceUdpPromptMode(Context context, int mode) { putInt(context, KEY_UDP_PROMPT_MODE, mode); }

    /** 0 fills the area under the time-chart line; the charts read it as getTimeLineFillMode. */
    public static int getPriceTimeChartMode(Context context) { return getInt(context, KEY_TIME_CHART_MODE, 0); }
    public static void setPriceTimeChartMode(Context context, int mode) { putInt(context, KEY_TIME_CHART_MODE, mode); }
    /** What a tap on the price chart does: 0 turns it to landscape, 1 goes to the indicators. */
    public static int getDefaultMode(Context context) { return getInt(context, KEY_CLICK_EVENT, 0); }
    public static void setPriceInfoClickEvent(Context context, int mode) { putInt(context, KEY_CLICK_EVENT, mode); }

    public static int getHqLastRadioOption(Context context) { return getInt(context, KEY_HQ_RADIO_OPTION, 0); }
    /**
     * The last option and detail flag read 0 and false until they are first written.
     */
    public static void setHqLastRadioOption(Context context, int option) { putInt(context, KEY_HQ_RADIO_OPTION, option); }
    public static boolean isHqLastRadioDetail(Context context) { return getBoolean(context, KEY_HQ_RADIO_DETAIL, false); }
    public static void setHqLastRadioDetail(Context context, boolean detail) { putBoolean(context, KEY_HQ_RADIO_DETAIL, detail); }

    /** The chosen paijia codes, each followed by ",". */
    public static String getPaijiaCode(Context context) { return getString(context, KEY_PAIJIA_CODE, ""); }
    /**
     * Stored as given; adding the comma after each code is the caller's job, for example "A,B,"
     * for two codes.
     */
    public static void setPaijiaCode(Context context, String codes) { putString(context, KEY_PAIJIA_CODE, codes); }

    // ---- widget ----

    public static boolean isWidgetClick(Context context) { return getBoolean(context, KEY_WIDGET_CLICK, false); }
    public static void setWidgetClick(Context context, boolean clicked) { putBoolean(context, KEY_WIDGET_CLICK, clicked); }

    /** "5" or "10" seconds, or "refresh_non_auto". */
    public static String getWidgetRefresh(Context context) { return getString(context, KEY_WIDGET_REFRESH, "refresh_non_auto"); }
    /**
     * Default refresh_non_auto, so the widget does not refresh on a timer until 5 or 10 is chosen.
     */
    public static void setWidgetRefresh(Context context, String refresh) { putString(context, KEY_WIDGET_REFRESH, refresh); }

    /** The widget ids as ",id," tokens. */
    public static String getWidgetIds(Context context) { return getString(context, KEY_WIDGET_IDS, ""); }
    /**
     * Stored as given; building the ",id," token string is up to the caller.
     */
    public static void setWidgetIds(Context context, String ids) { putString(context, KEY_WIDGET_IDS, ids); }

    /** The quote text the widget lists. */
    public static String getWidgetStr(Context context) { return getString(context, KEY_WIDGET_STR, ""); }

    /** Hands the stored sound and vibration switches to the push service (1 on, 2 off). */
    public static void applyNotificationSettings(Context context) {
        // Reads both switches fresh from the file on each call, so the agent gets the values of
        // the latest apply() writes.
        PushAgent agent = PushAgent.getInstance(context);
        // Example: sounds on and vibrate off pass 1 and then 2.
        agent.setNotificationPlaySound(isAppNotifySounds(context) ? 1 : 2);
        agent.setNotificationPlayVibrate(isAppNotifyVibrate(context) ? 1 : 2);
    }
}
