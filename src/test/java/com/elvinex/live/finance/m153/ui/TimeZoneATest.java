/*
 * Opens the world-clock screen from the settings screen and reads the times its rows show. One
 * test moves the JVM default zone to GMT-5 and expects the first row to still match a GMT+8 clock.
 * The other fixes the clock and lets the launcher fetch and store the served zone config, then
 * checks two named rows. The JVM default zone is global, so it is captured when the instance is
 * built and put back after each test.
 */
package com.elvinex.live.finance.m153.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m100.ui.LogoA;
import com.elvinex.live.finance.m151.ui.MainMyselfA;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeZoneATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * JUnit builds a new instance per test, so this holds the zone as it was before the test body
     * changed it.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void theWorldClockShowsBeijingTimeOnAPhoneSetToAnotherZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-5"));
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_time_zone).performClick();
        // Under Robolectric the click only records an intent, so the clock screen is built by hand
        // from the next started activity.
        TimeZoneA clocks = Robolectric.buildActivity(TimeZoneA.class, shadowOf(me).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) clocks.findViewById(R.id.recyclerView);
        // Measuring and laying out at a phone size makes the RecyclerView bind its first rows, so
        // that getChildAt(0) exists.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        TextView beijing = (TextView) list.getChildAt(0).findViewById(R.id.zone_time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // Only the first 16 characters, the yyyy-MM-dd HH:mm part, are compared, so seconds don't
        // matter. A minute boundary crossed between rendering and formatting would still fail the
        // check.
        assertEquals(format.format(new Date()), beijing.getText().toString().substring(0, 16));
    }

    /** The time shown on the row of the named zone. */
    private static String zoneTime(RecyclerView list, String name) {
        // Only laid-out children are scanned, so a zone past the visible rows counts as not
        // listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.zone_name)).getText().toString())) {
                return ((TextView) list.getChildAt(i).findViewById(R.id.zone_time)).getText().toString();
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /**
     * The clocks of the config that the launcher stored: at 2026-01-15 12:00 GMT, 北京 reads 20:00
     * and 纽约 07:00 (New York's winter time, GMT-5).
     */
    @Test
    @Config(instrumentedPackages = "com.elvinex.live.finance.util")
    public void theServedClocksShowBeijingAndNewYorkTimeAtAKnownInstant() throws Exception {
        // The config instruments the util package so its time calls follow this fake clock, which
        // lets the expected times be literal strings.
        SystemClock.setCurrentTimeMillis(1768478400000L);
        // Building the launcher is what starts the fetch of the served config; the activity itself
        // is not kept.
        Robolectric.buildActivity(LogoA.class).setup();
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        RecyclerView list = null;
        // the served config names 4 zones; until it is stored the screen lists the 29 built-in ones
        for (int i = 0; i < 100 && (list == null || list.getAdapter().getItemCount() != 4); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            me.findViewById(R.id.me_time_zone).performClick();
            TimeZoneA clocks = Robolectric.buildActivity(TimeZoneA.class, shadowOf(me).getNextStartedActivity()).setup().get();
            list = (RecyclerView) clocks.findViewById(R.id.recyclerView);
        }
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals("2026-01-15 20:00", zoneTime(list, "北京").substring(0, 16));
        assertEquals("2026-01-15 07:00", zoneTime(list, "纽约").substring(0, 16));
    }
}
