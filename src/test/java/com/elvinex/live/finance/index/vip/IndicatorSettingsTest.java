package com.elvinex.live.finance.index.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IndicatorSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void refreshChoiceIsReadBackAsQuoteSourceAndInterval() {
        // AppSettingPriceA saves the choice; PriceRefresher and the quote screens read it.
        assertEquals(0, IndicatorSettings.getQuoteMode(context));
        IndicatorSettings.setUpdateDuration(context, 10);
        assertEquals(10, IndicatorSettings.getQuoteMode(context));
        assertEquals(10, IndicatorSettings.getRefreshTime(context));
    }

    @Test
    public void openingChartSettingsSignalsEachChartUntilItRedraws() {
        assertFalse(IndicatorSettings.isChanged(context));
        IndicatorSettings.setSettingOpened(context, true);
        assertTrue(IndicatorSettings.isChanged(context));
        assertTrue(IndicatorSettings.isRefreshNeeded(context));
        assertTrue(IndicatorSettings.isPendingRefresh(context));

        IndicatorSettings.setChanged(context, false);
        assertFalse(IndicatorSettings.isParamsChanged(context));
        assertTrue(IndicatorSettings.isRefreshNeeded(context));
    }

    @Test
    public void valuesSavedOnTheSettingsScreensAreWhatTheChartsDraw() {
        IndicatorSettings.saveParamValue(context, 9, 0, 10);
        IndicatorSettings.saveParamColor(context, 9, 1, "#ff123456");
        IndicatorSettings.saveMaCount(context, 6);
        IndicatorSettings.saveIndexValue(context, 12, 1);

        assertEquals(10, IndicatorSettings.getParam(context, 9, 0));
        assertEquals(10, IndicatorSettings.getParams(context, 9)[0]);
        assertEquals("#ff123456", IndicatorSettings.getLineColor(context, 9, 1));
        assertEquals(6, IndicatorSettings.getMaLineCount(context));
        assertEquals(Arrays.asList(0, 12, 9), IndicatorSettings.getIndexList(context));
    }

    @Test
    public void freshUserHasNoVipIndicatorsEvenAfterTheOrderCheck() {
        new OrderSyncer().refresh(context);
        assertFalse(IndicatorSettings.isVip(context));
        assertFalse(IndicatorSettings.hasVipAccess(context));
        assertFalse(UserLevels.isMaster(38));
        assertTrue(UserLevels.isDeputy(38));
    }
}
