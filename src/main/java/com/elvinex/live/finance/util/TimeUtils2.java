/*
 * Static helpers around time for requests and lists. They cover an MD5 hex digest, a per-install
 * random id and a saved server timestamp kept in the time_config preferences, the current time in
 * epoch seconds under many names, and formatting and parsing between epoch seconds, milliseconds
 * and date text. Most formatters run in the device's default zone with Locale.CHINA;
 * formatTime(pattern, seconds) and formatQuoteTime pin GMT+8. Bad input mostly gives an empty
 * string or -1 instead of an exception.
 */
package com.elvinex.live.finance.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Request time, nonce and signature helpers, and the date formats of the lists.
 * Times on the wire are epoch seconds; a sign is the lowercase hex MD5 of the text.
 */
public class TimeUtils2 {

    private static final String SP_NAME = "time_config";
    private static final String KEY_UUID = "device_uuid";
    private static final String KEY_SERVER_TIMESTAMP = "server_timestamp";
    private static final String DAY = "yyyy-MM-dd";
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    // ---- signatures ----

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null text is hashed as the empty string.
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps a negative byte to two digits: -1 prints as ff, so a
                // digest gives 32 characters.
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure yields an empty string rather than a hash.
            return "";
        }
    }

    // ---- device id ----

    /** A random id made once per install and kept in the prefs. */
    public static String getUuid(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString(KEY_UUID, "");
        if (TextUtils.isEmpty(id)) {
            // Removing the four hyphens leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk in the background, but the in-memory value is visible to the
            // next read at once.
            sp.edit().putString(KEY_UUID, id).apply();
        }
        return id;
    }

    // ---- request time values (epoch seconds as text) ----

    public static String getTime(Context context) { return String.valueOf(seconds()); }
    /** Local time for file names, e.g. "20240501083005". */
    public static String getTimeString(Context context) {
        // Formats in the device's default zone.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    // ---- clocks in seconds ----

    public static int getCurrentSeconds(Context context) { return seconds(); }
    /**
     * Each of these returns seconds() and ignores the context.
     */
    public static int getCurrentTime(Context context) { return seconds(); }
    public static int currentSeconds(Context context) { return seconds(); }
    public static int currentTimeSeconds(Context context) { return seconds(); }
    public static int getCurrentTimeSeconds(Context context) { return seconds(); }
    public static int getNowTime(Context context) { return seconds(); }
    public static int lastRefreshTime(Context context) { return seconds(); }
    public static int getScreenHeight(Context context) { return seconds(); }

    // ---- days in milliseconds (local midnight) ----

    public static long getTodayMillis(Context context) {
        // Calendar.getInstance uses the default zone, so zeroing the time fields gives today's
        // local midnight in milliseconds; the context is not read.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Keeps the server's timestamp (epoch seconds) that getDefaultTimestamp falls back on. */
    public static void saveTimestamp(Context context, String timestamp) {
        prefs(context).edit().putString(KEY_SERVER_TIMESTAMP, timestamp).apply();
    }

    /** The day of the last saved server timestamp, else today, as local-midnight milliseconds. */
    public static long getDefaultTimestamp(Context context) {
        String saved = prefs(context).getString(KEY_SERVER_TIMESTAMP, "");
        // The saved seconds are formatted to a local yyyy-MM-dd and parsed back, which drops the
        // time of day. Text that is not a number formats to an empty string, which parses to -1,
        // so today is used.
        long day = TextUtils.isEmpty(saved) ? -1 : toMillis(formatDate(saved, DAY), DAY);
        return day > 0 ? day : getTodayMillis(context);
    }

    // ---- formatting of epoch seconds ----

    /** Seconds to text with the pattern; bad input gives "". */
    public static String formatDate(long seconds, String pattern) {
        try {
            // An invalid pattern throws IllegalArgumentException, which is caught below; seconds
            // are scaled to milliseconds for Date.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same as formatDate(seconds, pattern), with the arguments swapped.
     */
    public static String formatDate(String pattern, long seconds) { return formatDate(seconds, pattern); }
    /** Seconds given as text; bad input gives "". */
    public static String formatDate(String seconds, String pattern) {
        try {
            // Null or non-numeric text fails here and is caught.
            return formatDate(Long.parseLong(seconds.trim()), pattern);
        } catch (Exception e) {
            return "";
        }
    }

    /** Seconds as "HH:mm:ss" (GMT+8), as util.TimeUtils does. */
    public static String formatTime(String seconds) { return TimeUtils.formatTime(seconds); }

    /** Seconds with the pattern in Beijing time (GMT+8), the zone the world clock's offsets count from. */
    public static String formatTime(String pattern, long seconds) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Pinning GMT+8 makes the result independent of the device's zone; without it, the default
        // zone would shift the hours.
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // There is no catch here, so an invalid pattern throws to the caller.
        return format.format(new Date(seconds * 1000L));
    }

    /** Seconds as "MM-dd HH:mm"; the live rows keep the end's clock of it by substring(6). */
    public static String formatDateTime(String seconds) { return formatDate(seconds, "MM-dd HH:mm"); }
    /** A quote time (epoch seconds) as "yyyy-MM-dd HH:mm:ss" in GMT+8, the zone util.TimeUtils shows quote times in. */
    public static String formatQuoteTime(String seconds) {
        try {
            return formatTime("yyyy-MM-dd HH:mm:ss", Long.parseLong(seconds.trim()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A publish time (epoch seconds) against the start of the reference day (milliseconds):
     * "HH:mm" on that day or later, "MM-dd HH:mm" before it.
     */
    public static String formatTime(long dayMillis, String seconds) {
        try {
            return formatTime(dayMillis, Long.parseLong(seconds.trim()));
        } catch (Exception e) {
            return "";
        }
    }

    /** The same for a time in epoch seconds (chat messages). */
    public static String formatTime(long dayMillis, long seconds) {
        long millis = seconds * 1000L;
        // A dayMillis of 0 or less always picks the longer pattern. Example: with dayMillis at
        // today's midnight, a time one hour after it prints as HH:mm and one a day before prints
        // as MM-dd HH:mm. Formatting uses the default zone, unlike the GMT+8 formatters above.
        String pattern = millis >= dayMillis && dayMillis > 0 ? "HH:mm" : "MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * getTodayMillis never reads its context, so null is passed.
     */
    public static String formatPublishTime(String seconds) { return formatTime(getTodayMillis(null), seconds); }

    // ---- parsing ----

    /** Text in the pattern to local milliseconds; bad input gives -1. */
    public static long toMillis(String text, String pattern) {
        try {
            // Parses in the default zone; null text throws inside the try and gives -1, like
            // unparsable text.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim()).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    /** Text in the pattern to epoch seconds; bad input gives -1. */
    public static long parse(String text, String pattern) {
        long millis = toMillis(text, pattern);
        // Any negative millisecond value, including real times before 1970, comes back as -1.
        return millis < 0 ? -1 : millis / 1000L;
    }

    // ---- calendar labels ----

    /** Month counted from 0, as Calendar gives it: (2024, 0, 5) is "2024-01-05". */
    public static String formatDate(int year, int month, int day) {
        // month + 1 turns Calendar's 0-based month into the printed one; the values are not
        // range-checked.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }

    /** "2024-01-05" as "01月05日". */
    public static String formatDateLabel(String date) {
        try {
            Date d = new SimpleDateFormat(DAY, Locale.CHINA).parse(date);
            return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(d);
        } catch (ParseException e) {
            // Unparsable text is returned unchanged.
            return date;
        }
    }

    /** Calendar.DAY_OF_WEEK (1 = Sunday) to its short label. */
    public static String weekdayLabel(int dayOfWeek) {
        // Out-of-range values give an empty label instead of an index error.
        return dayOfWeek >= 1 && dayOfWeek <= 7 ? WEEKDAYS[dayOfWeek - 1] : "";
    }

    /** Calendar.MONTH (0 = January) to "1月".."12月". */
    public static String monthLabel(int month) {
        // Month 0 gives 1 and 11 gives 12, before the suffix.
        return (month + 1) + "月";
    }

    private static int seconds() {
        // Epoch milliseconds divided by 1000 and narrowed to int.
        return (int) (System.currentTimeMillis() / 1000L);
    }

    private static SharedPreferences prefs(Context context) {
        // The private preferences file shared by the device id and the saved server timestamp.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
