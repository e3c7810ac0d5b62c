/*
 * Robolectric tests that opening the indicator settings flags both charts to redraw, and that a
 * new user sees no VIP indicators. The flags are read and written through ChartSettings with the
 * same application Context, so every step here reads back what the one before it stored.
 */
package com.elvinex.live.finance.index.vip;

import com.elvinex.live.finance.m125.util.ChartSettings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class IndicatorSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void openingChartSettingsSignalsEachChartUntilItRedraws() {
        // The K-line flag starts false, so the true read afterwards can only come from
        // setSettingOpened.
        assertFalse(ChartSettings.isChartRefresh4KLine(context));
        IndicatorSettings.setSettingOpened(context, true);
        assertTrue(ChartSettings.isChartRefresh4KLine(context));
        assertTrue(ChartSettings.isChartRefresh4Time(context));

        // Clearing the K-line flag leaves the time chart's flag set: each chart clears only its
        // own flag once it has redrawn.
        ChartSettings.setChartRefresh4KLine(context, false);
        assertFalse(ChartSettings.isChartRefresh4KLine(context));
        assertTrue(ChartSettings.isChartRefresh4Time(context));
    }

    @Test
    public void freshUserHasNoVipIndicatorsEvenAfterTheOrderCheck() {
        // Whatever the order check finds for this new install, the VIP indicator flag must still
        // read false afterwards.
        new OrderSyncer().refresh(context);
        assertFalse(ChartSettings.isVipIndexShown(context));
        assertFalse(UserLevels.isMaster(38));
        assertTrue(UserLevels.isDeputy(38));
    }
}
