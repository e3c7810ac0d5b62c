/*
 * Turns an epoch-seconds string into a date in the device's time zone, followed by a weekday label
 * from a fixed table.
 */
package com.elvinex.live.finance.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The day header of the live news lists: a publish time (epoch seconds) as its date and weekday.
 */
public class DayOfWeekUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because that field runs from 1 for Sunday to 7
     * for Saturday.
     */
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** "1709600000" gives "2024-03-05 星期二"; text that is not a number gives "". */
    public static String getDayOfWeek(String seconds) {
        try {
            Date date = new Date(Long.parseLong(seconds.trim()) * 1000L);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date) + " "
                    + WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception e) {
            // Null, blank or non-numeric input lands here.
            return "";
        }
    }
}
