/*
 * Checks, under Robolectric's application context, that turning dark mode on changes the theme
 * readings and raises both change flags, and that repeating the same value leaves cleared flags
 * down.
 */
package com.elvinex.live.finance.m152.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void switchingNightModeFlagsTheScreensToRebuildOnce() {
        // The default calendar mode of 0 holds because Robolectric gives each test fresh
        // preferences.
        assertEquals(0, ThemeSettings.getThemeCalendarMode(context));
        ThemeSettings.setDarkMode(context, true);
        assertTrue(ThemeSettings.isThemeHomeMode(context));
        assertEquals(1, ThemeSettings.getDarkNewsMode(context));
        assertTrue(ThemeSettings.isDarkModeChangeList(context));
        assertTrue(ThemeSettings.isDarkModeChangeInfo(context));
        assertTrue(ThemeSettings.isThemeChanged(context));

        // Clearing both flags and then setting dark mode to the value it already has shows that
        // the flags rise only on a real change, not on every call.
        ThemeSettings.setDarkModeChangeList(context, false);
        ThemeSettings.setDarkModeChangeInfo(context, false);
        ThemeSettings.setDarkMode(context, true);
        assertFalse(ThemeSettings.isDarkModeChangeList(context));
        assertFalse(ThemeSettings.isDarkModeChangeInfo(context));
    }
}
