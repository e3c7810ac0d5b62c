/*
 * A Robolectric test of the sentiment screen's first slide, opened from the me tab. The test waits
 * for that slide's list and then fetches the XAUUSD 30-minute series from the stub server itself
 * to find the newest point. It checks that every list row shows that point's share for its source.
 * It then switches to the chart and checks that the 48 time labels strictly increase. The slide's
 * fragments are read from the static InvestSentimentSlideF.fragments, which the screen fills once
 * it has been idled.
 */
package com.elvinex.live.finance.m314.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m151.ui.MainMyselfA;
import com.elvinex.live.finance.m314.adapter.RatioAdapter;
import com.elvinex.live.finance.m314.data.RatioData;
import com.elvinex.live.finance.m314.fragment.InvestSentimentSlideF;
import com.github.mikephil.charting.charts.CombinedChart;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InvestSentimentATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Maps RatioData.sequence to the field of a served point that holds that row's share: sequence
     * 0 reads the first key and sequence 9 reads "avg"; a sequence above 9 would go past the
     * array.
     */
    private static final String[] KEYS = {"alpari", "dukscopy", "fiboforx", "forxfact", "fxcm", "instfor", "myfxbook", "ftroanda", "saxobank", "avg"};

    /** Gold's list shows each broker's share at the newest served point, and the chart's time axis runs forward. */
    @Test
    public void listShowsTheNewestPointAndTheChartRunsForward() throws Exception {
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_sentiment).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InvestSentimentA activity = Robolectric.buildActivity(InvestSentimentA.class, intent).setup().get();
        // Idling lets the screen create its slide fragments so that fragments.get(0) has a view.
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) InvestSentimentSlideF.fragments.get(0).getView().findViewById(R.id.recyclerView);
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() == 0) && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        // Keeps the row with the largest t; on a tie the first row read stays. If the data array
        // were empty, newest would stay null and the loop below would fail on it.
        JsonObject newest = null;
        try (InputStreamReader in = new InputStreamReader(new URL(stub.server.url()
                + "/fx678/1706/datacenter/fxssi.php?code=XAUUSD&type=min30").openStream(), "UTF-8")) {
            for (JsonElement row : new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("data")) {
                if (newest == null || row.getAsJsonObject().get("t").getAsLong() > newest.get("t").getAsLong()) {
                    newest = row.getAsJsonObject();
                }
            }
        }
        RatioAdapter adapter = (RatioAdapter) list.getAdapter();
        assertTrue(adapter.getItemCount() > 0);
        // Exact 720×1000 specs give the rows real sizes, so the drawn-rows check can see a
        // positive height.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        assertTrue("rows are drawn", list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RatioData ratio = adapter.getRatio(i);
            // Shares are floats, so a 0.001 tolerance absorbs rounding; the row's platformName
            // labels any failure.
            assertEquals(ratio.platformName, newest.get(KEYS[ratio.sequence]).getAsFloat(), ratio.platformSentiment, 0.001f);
        }

        activity.findViewById(R.id.show_type_chart).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> times = ((CombinedChart) InvestSentimentSlideF.fragments.get(0).getView()
                .findViewById(R.id.chart_combined)).getData().getXVals();
        // 48 x-axis labels come from the 30-minute series.
        assertEquals(48, times.size());
        for (int i = 1; i < times.size(); i++) {
            // Labels are compared as strings, which follows time order only while every label has
            // the same fixed-width form.
            assertTrue(times.get(i - 1) + " before " + times.get(i), times.get(i - 1).compareTo(times.get(i)) < 0);
        }
    }
}
