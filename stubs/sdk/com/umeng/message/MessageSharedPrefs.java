// Stand-in for the Umeng push SDK (not served by any registry): the push settings, the device
// token and the tags that PushAgent keeps, stored in this app's own preferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class MessageSharedPrefs {

    private final SharedPreferences prefs;

    private MessageSharedPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static MessageSharedPrefs getInstance(Context context) {
        return new MessageSharedPrefs(context);
    }

    public int getDisplayNotificationNumber() {
        return prefs.getInt("display_number", 0);
    }

    void setDisplayNotificationNumber(int number) {
        prefs.edit().putInt("display_number", number).apply();
    }

    String getRegistrationId() {
        return prefs.getString("registration_id", "");
    }

    void setRegistrationId(String token) {
        prefs.edit().putString("registration_id", token).apply();
    }

    public Set<String> getTags() {
        return new HashSet<>(prefs.getStringSet("tags", new HashSet<String>()));
    }

    public void setTags(Set<String> tags) {
        prefs.edit().putStringSet("tags", tags).apply();
    }

    /** 1 on, 2 off, 0 as the message says. */
    int getPlaySound() {
        return prefs.getInt("play_sound", 0);
    }

    void setPlaySound(int flag) {
        prefs.edit().putInt("play_sound", flag).apply();
    }

    int getPlayVibrate() {
        return prefs.getInt("play_vibrate", 0);
    }

    void setPlayVibrate(int flag) {
        prefs.edit().putInt("play_vibrate", flag).apply();
    }

    /** Start and end in minutes of the day; equal values turn the quiet period off. */
    void setNoDisturbMode(int startMinute, int endMinute) {
        prefs.edit().putInt("quiet_start", startMinute).putInt("quiet_end", endMinute).apply();
    }

    boolean isInNoDisturbTime() {
        int start = prefs.getInt("quiet_start", 0);
        int end = prefs.getInt("quiet_end", 0);
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (start == end) {
            return false;
        }
        return start < end ? minute >= start && minute < end : minute >= start || minute < end;
    }
}
