/*
 * Tests the splash activity LogoA. On a first run it seeds the default data and opens MainA after
 * about 2 s; with MyApplication.isMianRunning set, it finishes without starting anything. The flag
 * is static and outlives each test, so tearDown resets it to keep a later test from starting with
 * the app marked as running.
 */
package com.elvinex.live.finance.m100.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.config.data.ConfigPrefs;
import com.elvinex.live.finance.m000.version.UpdateUtils;
import com.elvinex.live.finance.quote.tools.WatchlistHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LogoATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        MyApplication.isMianRunning = false;
    }

    @Test
    public void firstRunSeedsTheDefaultsAndOpensMainAfterTheDelay() {
        // The first-run marker for this version starts unset. Only the path that opens MainA sets
        // it.
        String version = UpdateUtils.getVersionName(context);
        assertFalse(ConfigPrefs.isFirstOpen(context, version));

        LogoA logo = Robolectric.buildActivity(LogoA.class).setup().get();
        // Nothing has started at 1.9 s, and MainA has started after 100 ms more, which pins the
        // delay between 1.9 and 2 s.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(logo).getNextStartedActivity());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(MainA.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.isFinishing());
        // The same first run also seeds the watchlist and a price colour value in the
        // "price_config_sp" preferences.
        assertTrue(ConfigPrefs.isFirstOpen(context, version));
        assertTrue(WatchlistHelper.hasWatchItems(context));
        assertFalse(context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE)
                .getString("param_colorfxbs10", "").isEmpty());
    }

    @Test
    public void aTapWhileTheAppRunsClosesTheSplashAtOnce() {
        // The flag is set before the splash is built. After 2 s the splash has finished, started
        // nothing and left the first-run marker unset.
        MyApplication.isMianRunning = true;
        LogoA logo = Robolectric.buildActivity(LogoA.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertTrue(logo.isFinishing());
        assertNull(shadowOf(logo).getNextStartedActivity());
        assertFalse(ConfigPrefs.isFirstOpen(context, UpdateUtils.getVersionName(context)));
    }
}
