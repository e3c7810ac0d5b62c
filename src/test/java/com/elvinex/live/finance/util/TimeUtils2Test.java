/*
 * Pins TimeUtils2's output: publish times given as epoch-second strings show a clock, or a date
 * and a clock, against a reference midnight, and a saved server time reads back as its local
 * midnight; the date and weekday labels are checked alongside.
 */
package com.elvinex.live.finance.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TimeUtils2Test {

    /**
     * Parses in the JVM's default zone, so the inputs and the expected strings share local time.
     */
    private static long millis(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(text).getTime();
    }

    @Test
    public void publishTimesShowTheClockOnTheReferenceDayAndTheDateBefore() throws Exception {
        long day = millis("2024-03-05 00:00");
        String sameDay = String.valueOf(millis("2024-03-05 09:07") / 1000L);
        String dayBefore = String.valueOf(millis("2024-03-04 23:59") / 1000L);
        assertEquals("09:07", TimeUtils2.formatTime(day, sameDay));
        assertEquals("03-04 23:59", TimeUtils2.formatTime(day, dayBefore));
        // A reference of -1 matches no day, so the same-day time also gets its date.
        assertEquals("03-05 09:07", TimeUtils2.formatTime(-1L, sameDay));
        assertEquals("", TimeUtils2.formatDate(day, ""));
    }

    @Test
    public void serverDayRoundTripsThroughTheDayPattern() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String serverSeconds = String.valueOf(millis("2024-03-05 17:45") / 1000L);
        assertEquals("2024-03-05", TimeUtils2.formatDate(serverSeconds, "yyyy-MM-dd"));
        TimeUtils2.saveTimestamp(context, serverSeconds);
        assertEquals(millis("2024-03-05 00:00"), TimeUtils2.getDefaultTimestamp(context));
        // The month is zero-based as in Calendar: 0 gives January.
        assertEquals("2024-01-05", TimeUtils2.formatDate(2024, 0, 5));
        assertEquals("01月05日", TimeUtils2.formatDateLabel("2024-01-05"));
        assertEquals("周日", TimeUtils2.weekdayLabel(java.util.Calendar.SUNDAY));
    }
}
