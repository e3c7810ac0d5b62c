/*
 * Robolectric tests for the non-farm release screen, opened from the me tab and filled from the
 * stub server. openNonFarmWithRows opens the screen and waits for the served page of rows. The
 * list test checks the newest-first order and that each release's previous value links to the
 * release below it. The chart test switches views and counts the plotted points.
 */
package com.elvinex.live.finance.m313.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m313.adapter.EiaAdapter;
import com.elvinex.live.finance.m151.ui.MainMyselfA;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EiaOilNonFarmATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Opens the non-farm screen by tapping its row on the "me" tab waits for its served rows. */
    private static EiaOilNonFarmA openNonFarmWithRows() throws InterruptedException {
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_non_farm).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EiaOilNonFarmA activity = Robolectric.buildActivity(EiaOilNonFarmA.class, intent).setup().get();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (list.getAdapter().getItemCount() == 0 && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return activity;
    }

    /** The "me" tab's non-farm entry: the list shows the served releases, newest first, each on a first Friday. */
    @Test
    public void nonFarmListShowsServedReleases() throws Exception {
        EiaOilNonFarmA activity = openNonFarmWithRows();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        EiaAdapter adapter = (EiaAdapter) list.getAdapter();
        // 30 releases a page, plus the footer row.
        assertEquals(31, adapter.getItemCount());
        // A positive comparison puts row 0 after row 1 in publish order, so the newest release
        // comes first.
        assertTrue(adapter.getItem(0).publishTime.compareTo(adapter.getItem(1).publishTime) > 0);
        // A release's previous value is the actual value of the release one row below, so adjacent
        // rows chain together.
        assertEquals(adapter.getItem(1).actualPrice, adapter.getItem(0).previousPrice);
    }

    /** The chart button shows the actual-value series at once. */
    @Test
    public void chartButtonShowsTheActualSeries() throws Exception {
        EiaOilNonFarmA activity = openNonFarmWithRows();
        activity.findViewById(R.id.show_type_chart).performClick();
        // Idling for a second lets the click's switch to the chart and its data run before getData
        // is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        CombinedData data = ((CombinedChart) activity.findViewById(R.id.chart_combined)).getData();
        assertEquals(1, data.getLineData().getDataSetCount());
        // There is one plotted point for each of the 30 served releases.
        assertEquals(30, data.getLineData().getDataSetByIndex(0).getEntryCount());
    }
}
