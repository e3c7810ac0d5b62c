/*
 * Robolectric tests for the gold holdings screen, opened from the me tab's entry and filled from
 * the stub server. openGold does the opening and waits until the list holds rows, so each test
 * starts from loaded data. One test checks every row's change figure against the difference of the
 * adapter's own quantities. The other switches to the chart view and counts the plotted points.
 */
package com.elvinex.live.finance.m312.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.etf.adapter.EtfAdapter;
import com.elvinex.live.finance.StubServerRule;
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

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EtfGoldSilverATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Returns once the adapter exists and has items, or after 10 s; a timeout shows up later as a
     * failed count rather than here.
     */
    private EtfGoldSilverA openGold() throws Exception {
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_etf_gold).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EtfGoldSilverA activity = Robolectric.buildActivity(EtfGoldSilverA.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() == 0) && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return activity;
    }

    /** Each row's change is its holdings less the row below it (the trading day before), Mondays too. */
    @Test
    public void eachRowShowsTheChangeFromThePreviousRow() throws Exception {
        RecyclerView list = (RecyclerView) openGold().findViewById(R.id.recyclerView);
        EtfAdapter adapter = (EtfAdapter) list.getAdapter();
        // 30 trading days, plus the footer row.
        assertEquals(31, adapter.getItemCount());
        // Rows 0 to 28 are checked because row 29, the oldest day, has no row below it to
        // subtract, and row 30 is the footer.
        for (int i = 0; i < 29; i++) {
            // Scrolling and then measuring and laying out at a fixed 720×1280 makes the holder for
            // row i exist before it is looked up.
            list.scrollToPosition(i);
            list.measure(0, 0);
            list.layout(0, 0, 720, 1280);
            TextView change = (TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.etf_item_fluctuate);
            // BigDecimal keeps the subtraction exact, and compareTo ignores scale, so a shown
            // "1.5" matches an expected 1.50; for example 900.5 over 899.0 gives 1.5.
            BigDecimal expected = new BigDecimal(adapter.getItem(i).quantity).subtract(new BigDecimal(adapter.getItem(i + 1).quantity));
            assertEquals("row " + i, 0, expected.compareTo(new BigDecimal(change.getText().toString())));
        }
    }

    /** The chart button shows the holdings series at once. */
    @Test
    public void chartButtonShowsTheHoldingsSeries() throws Exception {
        EtfGoldSilverA activity = openGold();
        activity.findViewById(R.id.show_type_chart).performClick();
        // Idling for a second lets the switch to the chart and the setting of its data run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        CombinedData data = ((CombinedChart) activity.findViewById(R.id.chart_combined)).getData();
        assertEquals(1, data.getLineData().getDataSetCount());
        // One point for each of the 30 trading days; the footer adds no entry.
        assertEquals(30, data.getLineData().getDataSetByIndex(0).getEntryCount());
    }
}
