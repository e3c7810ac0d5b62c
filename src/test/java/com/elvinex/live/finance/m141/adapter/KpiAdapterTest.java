/*
 * Checks how KpiAdapter binds IndicatorData rows and forwards taps, without a RecyclerView.
 * Holders are created and bound by direct calls, with a bare FrameLayout as the parent. The
 * indicator helper fills every field a row reads. Only the name, the forecast and the publish time
 * differ between the two rows.
 */
package com.elvinex.live.finance.m141.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m141.model.IndicatorData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class KpiAdapterTest {

    /**
     * Builds an indicator with fixed previous, actual and relevance values, so only the three
     * arguments decide what the row shows.
     */
    private static IndicatorData indicator(String name, String survey, String time) {
        IndicatorData data = new IndicatorData();
        data.descCn = name;
        data.previous = "1.0";
        data.survey = survey;
        data.actual = "1.2";
        data.relevance = "3";
        data.publishTime = time;
        return data;
    }

    /** A country's indicator row: the time without seconds, "--" for no forecast, and a tap hands on that row's indicator. */
    @Test
    public void rowShowsTimeToTheMinuteAndDashesForNoForecast() {
        List<IndicatorData> items = Arrays.asList(indicator("中国CPI年率(%)", "0.9", "09:30:00"),
                indicator("中国PPI年率(%)", "", "10:15:00"));
        // Collects each indicator the listener receives, so the test can check both how many taps
        // arrived and which object came with them.
        final List<IndicatorData> tapped = new ArrayList<>();
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        KpiAdapter adapter = new KpiAdapter(RuntimeEnvironment.getApplication(), items,
                LayoutInflater.from(RuntimeEnvironment.getApplication()), 0, new KpiAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, IndicatorData data) {
                        tapped.add(data);
                    }
                });

        // Each row gets its own holder of view type 0, so the two bindings do not overwrite each
        // other's views.
        KpiAdapter.KpiViewHolder first = adapter.createHolder(parent, 0);
        adapter.bindHolder(first, 0);
        KpiAdapter.KpiViewHolder second = adapter.createHolder(parent, 0);
        adapter.bindHolder(second, 1);
        // Only the second row is clicked, so exactly one callback, carrying items.get(1), is
        // expected.
        second.itemView.performClick();

        // The stored 09:30:00 loses its seconds and shows as 09:30.
        assertEquals("09:30", ((TextView) first.itemView.findViewById(R.id.kpi_time)).getText().toString());
        assertEquals("0.9", ((TextView) first.itemView.findViewById(R.id.kpi_survey)).getText().toString());
        assertEquals("10:15", ((TextView) second.itemView.findViewById(R.id.kpi_time)).getText().toString());
        // The second indicator's empty forecast string is shown as "--" instead of a blank.
        assertEquals("--", ((TextView) second.itemView.findViewById(R.id.kpi_survey)).getText().toString());
        assertEquals(1, tapped.size());
        // assertSame requires the very object from the list, not an equal copy.
        assertSame(items.get(1), tapped.get(0));
    }
}
