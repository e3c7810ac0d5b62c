/*
 * Checks that AppSettings stores values under the keys other readers use. It also checks that the
 * no-disturb window is stored and then judged against the current clock time. Windows are built
 * relative to now with shifted, so the quiet-hours results do not depend on when the test runs.
 */
package com.elvinex.live.finance.m152.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsWrittenUnderOneNameAreReadUnderTheOther() {
        // The price info click setting and the default mode share one stored value, so a write
        // through one is read back through the other.
        AppSettings.setPriceInfoClickEvent(context, 1);
        assertEquals(1, AppSettings.getDefaultMode(context));
    }

    /**
     * Hours are not zero-padded while minutes always have two digits, for example 9:05.
     */
    private static String hm(Calendar c) {
        return String.format(Locale.US, "%d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    /**
     * Now moved by the given minutes, formatted as h:mm. A shift across midnight wraps the hour:
     * 23:30 plus 60 gives 0:30.
     */
    private static String shifted(int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        return hm(c);
    }

    @Test
    public void noDisturbWindowIsStoredAsTheStartUpReadsItCountsWithTheSwitchOnAndCanRunOverMidnight() {
        // Stored raw as start|end, and read back as the two times split apart.
        AppSettings.setTimeSlot(context, "22:30", "07:00");
        assertEquals("22:30|07:00", AppSettings.getTimeSlotRaw(context));
        assertArrayEquals(new String[]{"22:30", "07:00"}, AppSettings.getTimeSlot(context));

        // A window from one hour ago to one hour ahead contains now.
        AppSettings.setTimeSlot(context, shifted(-60), shifted(60));
        // The window counts only while the no-disturb switch is on.
        assertFalse(SystemUtils.isInQuietHours(context));
        AppSettings.setNoDisturbMode(context, true);
        assertTrue(SystemUtils.isInQuietHours(context));
        // A window starting an hour ahead does not contain now yet.
        AppSettings.setTimeSlot(context, shifted(60), shifted(120));
        assertFalse(SystemUtils.isInQuietHours(context));
        // The end before the start wraps past midnight: [now-1h, now-2h) holds all but one hour.
        AppSettings.setTimeSlot(context, shifted(-60), shifted(-120));
        assertTrue(SystemUtils.isInQuietHours(context));
        // From an hour ahead round to an hour ago wraps past midnight and covers all but the two
        // hours around now.
        AppSettings.setTimeSlot(context, shifted(60), shifted(-60));
        assertFalse(SystemUtils.isInQuietHours(context));
    }
}
