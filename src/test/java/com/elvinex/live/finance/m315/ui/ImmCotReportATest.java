/*
 * Robolectric tests for the IMM COT report. openListWithRows opens the report from the me tab and
 * digs the list out of the fragment in fragment_container. It then waits for the served contracts.
 * One test checks a contract's two newest trading days. The other taps the first contract and
 * checks that the history chart's dates rise to that contract's newest listed day.
 */
package com.elvinex.live.finance.m315.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m151.ui.MainMyselfA;
import com.elvinex.live.finance.m315.fragment.ImmCotReportF;
import com.elvinex.live.finance.m315.adapter.ImmListAdapter;
import com.elvinex.live.finance.m315.data.ImmData;

import com.github.mikephil.charting.charts.CombinedChart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImmCotReportATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Opens the report by tapping its row on the "me" tab waits for its served contracts. */
    private static RecyclerView openListWithRows() throws InterruptedException {
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_imm_cot).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ImmCotReportA activity = Robolectric.buildActivity(ImmCotReportA.class, intent).setup().get();

        // Idling commits the report fragment so findFragmentById can return it.
        ShadowLooper.idleMainLooper();
        RecyclerView list = ((ImmCotReportF) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getRecyclerView();
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        // The list may have no adapter until data arrives, so both null and empty are waited out,
        // for up to 10 s.
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() == 0) && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return list;
    }

    /** The "me" tab's IMM report row: its list shows each served contract's last two trading days. */
    @Test
    public void showsEachContractWithItsLastTwoTradingDays() throws Exception {
        RecyclerView list = openListWithRows();
        ImmListAdapter adapter = (ImmListAdapter) list.getAdapter();
        // Eight contracts in the data file, plus the footer row.
        assertEquals(9, adapter.getItemCount());
        // Position 6 holds GC only because of the order of the contracts in the served data.
        ImmData gold = adapter.getItem(6);
        assertEquals("GC", gold.code);
        assertEquals(2, gold.data.size());
        // The two days are newest first: entry 0 is later than entry 1.
        assertTrue(gold.data.get(0).date.compareTo(gold.data.get(1).date) > 0);
    }

    /** Tapping a contract opens its history; the chart shows the settlement series, its dates running forward to the newest day of the list. */
    @Test
    public void contractHistoryRunsForwardToTheNewestDay() throws Exception {
        RecyclerView list = openListWithRows();
        ImmData first = ((ImmListAdapter) list.getAdapter()).getItem(0);
        // Laying out at 720×1280 creates row 0's holder, so its item view can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ImmCotReportInfoA history = Robolectric.buildActivity(ImmCotReportInfoA.class, info).setup().get();
        CombinedChart chart = (CombinedChart) history.findViewById(R.id.chart_combined);
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        // The history loads asynchronously; chart data stays null until it arrives, for up to 10
        // s.
        while (chart.getData() == null && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        List<String> dates = chart.getData().getXVals();
        for (int i = 1; i < dates.size(); i++) {
            // Each date label must sort strictly after the one before, so there are no duplicates
            // and no reversals.
            assertTrue(dates.get(i - 1) + " before " + dates.get(i), dates.get(i - 1).compareTo(dates.get(i)) < 0);
        }
        // The last chart label equals the list's newest day, so both screens must format dates the
        // same way.
        assertEquals(first.data.get(0).date, dates.get(dates.size() - 1));
        // The settlement series shows at once.
        assertEquals(1, chart.getData().getLineData().getDataSetCount());
    }
}
