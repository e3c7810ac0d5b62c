/*
 * Checks CalData's conversion of a publish time string into epoch seconds and an HH:mm clock time.
 * Expected values come from SimpleDateFormat in the JVM's default time zone, the zone the test
 * runs in.
 */
package com.elvinex.live.finance.m141.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalDataTest {

    @Test
    public void publishTimeBecomesEpochSecondsAndClockTime() throws Exception {
        CalData event = new CalData();
        event.setPublishTime("2024-03-05 21:30:00");
        // Only computeTimeHHmm is called, yet getTimeUnix is asserted below, so this call is
        // expected to set the Unix time too.
        event.computeTimeHHmm();
        long expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .parse("2024-03-05 21:30:00").getTime() / 1000L;
        assertEquals(expected, event.getTimeUnix());
        assertEquals("21:30", event.getTimeHHmm());
    }

    @Test
    public void dateOnlyAndMissingTimes() throws Exception {
        CalData dayOnly = new CalData();
        dayOnly.setPublishTime("2024-03-05");
        dayOnly.computeTimeUnix();
        // A date without a time is expected to parse as midnight of that day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2024-03-05").getTime() / 1000L,
                dayOnly.getTimeUnix());

        CalData missing = new CalData();
        missing.setPublishTime("");
        missing.computeTimeUnix();
        // An empty time string is expected to leave the Unix time at 0 rather than throw.
        assertEquals(0, missing.getTimeUnix());
    }
}
