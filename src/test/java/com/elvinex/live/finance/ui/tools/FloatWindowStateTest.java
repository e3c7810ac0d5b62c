/*
 * Checks when the floating price window appears. It does not appear with the setting off, one
 * system overlay appears after the price settings switch is turned on, and none remain after it is
 * turned off, with FloatWindowState paused. overlays counts only the window manager views whose
 * type is a system window, which separates the floating window from activity windows. Screens are
 * reached through the SettingsScreensTest helpers.
 */
package com.elvinex.live.finance.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m152.ui.AppSettingPriceA;
import com.elvinex.live.finance.m152.ui.SettingsScreensTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowStateTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** The window and its state are process-wide singletons: each test starts without them. */
    @Before
    public void noWindow() {
        FloatWindowHelper.dismiss(RuntimeEnvironment.getApplication());
    }

    /** The floating window's views: system windows, not the activity's. */
    private static int overlays() {
        Context app = RuntimeEnvironment.getApplication();
        int count = 0;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            // Activity windows use application types below FIRST_SYSTEM_WINDOW, and overlay types
            // lie at or above it, so only the floating window is counted.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                count++;
            }
        }
        return count;
    }

    /** 设置's 行情设置 row, reached from the me tab. */
    private static AppSettingPriceA openPriceSettings() {
        return SettingsScreensTest.open(SettingsScreensTest.openSettings(), R.id.tvprice, AppSettingPriceA.class);
    }

    @Test
    public void comingToTheFrontShowsNoWindowWithTheSettingOff() {
        // The setting is off on a fresh install; the permission is granted.
        ShadowSettings.setCanDrawOverlays(true);
        openPriceSettings();
        // Two seconds of looper time let any delayed show run before counting, so a zero does not
        // just mean the count came too early.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, overlays());
        assertTrue(FloatWindowState.instance.isPaused());
    }

    @Test
    public void switchingTheSettingOffHidesTheWindow() {
        // Makes the overlay permission check report granted, so turning the switch on is not
        // stopped by a permission request.
        ShadowSettings.setCanDrawOverlays(true);
        AppSettingPriceA settings = openPriceSettings();
        // The first click turns the setting on; after 2 s of looper time, exactly one overlay
        // exists.
        settings.findViewById(R.id.switch_price_floating_window).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, overlays());

        // The second click turns it off. The window is removed at once, with no idling, and the
        // state reports paused.
        settings.findViewById(R.id.switch_price_floating_window).performClick();
        assertTrue(FloatWindowState.instance.isPaused());
        assertEquals(0, overlays());
    }
}
