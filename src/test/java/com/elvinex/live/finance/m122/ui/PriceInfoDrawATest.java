package com.elvinex.live.finance.m122.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m121.data.HQ_NET;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.m122.fragment.DrawKLineF;
import com.elvinex.live.finance.quote.tools.HttpGetter;
import com.elvinex.live.finance.quote.tools.PriceParser;
import com.elvinex.live.finance.util.NavigationHelper;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CandleEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PriceInfoDrawATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void theDayKLineIsDrawnFromTheServedBars() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The rows as the quote list loads them (PriceListFragment, custom mode).
        String codes = "COMEX|GLNC,WH|USDCNY";
        String json = HttpGetter.get(HQ_NET.getUrlMarketCustom(HQ_NET.getDomain("hq"), codes, "1", HQ_NET.getKey(codes + "1")).replace("|", "%7C"));
        ArrayList<PriceData> rows = new ArrayList<>(PriceParser.parseQuoteList(ctx, json, false));
        Intent intent = NavigationHelper.createPriceInfoIntent(ctx, "hq", "mainPriceListA", "custom", codes, "COMEX", "COMEX", 0, rows);

        ActivityController<PriceInfoDrawA> controller = Robolectric.buildActivity(PriceInfoDrawA.class, intent).setup();
        PriceInfoDrawA activity = controller.get();
        activity.findViewById(R.id.btn_kline_day).performClick();
        DrawKLineF kline = null;
        CombinedChart chart = null;
        for (int i = 0; i < 300 && (chart == null || chart.getData() == null || chart.getData().getCandleData() == null); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DrawKLineF) {
                    kline = (DrawKLineF) f;
                    chart = (CombinedChart) f.getView().findViewById(R.id.kline_chart_master);
                }
            }
        }
        assertNotNull(kline);
        // Two days of GLNC ticks in stubs/server/data/ticks.csv give two day bars.
        assertEquals(2, kline.getLoadedList().size());
        assertEquals(2, chart.getData().getCandleData().getDataSetByIndex(0).getEntryCount());
        CandleEntry today = chart.getData().getCandleData().getDataSetByIndex(0).getEntryForXIndex(1);
        assertEquals(2373.5f, today.getClose(), 1e-3);
        controller.pause().stop().destroy();
    }
}
