/*
 * Feeds 30 synthetic daily bars into TransListData.transformIndexMaster and checks what it puts
 * into the given CombinedChart. The chart should get one x label and one candle per bar with that
 * bar's prices. Its first line data set should hold the first row of the moving-average array the
 * call returns, entry for entry.
 */
package com.elvinex.live.finance.m122.tools;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.elvinex.live.finance.m122.bean.KLineBean;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransListDataTest {

    @Test
    public void masterChartHoldsTheCandlesAndTheMaLinesItWasGiven() {
        Context ctx = RuntimeEnvironment.getApplication();
        List<KLineBean> bars = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            KLineBean bar = new KLineBean();
            // Bar i is one day after bar i-1, with open 10+i, high 11.5+i, low 9+i and close
            // 10.5+i; bar 29 is therefore 39, 40.5, 38 and 39.5, the values asserted below.
            bar.setBean(1700000000L + i * 86400L, 10 + i, 11.5f + i, 9 + i, 10.5f + i, 100);
            bars.add(bar);
        }
        CombinedChart chart = new CombinedChart(ctx);

        // The constructor arguments 7 and 2 and the last argument 0 are passed as they stand; the
        // returned array is indexed by line first and bar position second.
        float[][] ma = new TransListData(ctx, 7, 2).transformIndexMaster(chart, bars, 0);

        CombinedData data = chart.getData();
        assertEquals(30, data.getXValCount());
        assertEquals(30, data.getCandleData().getDataSetByIndex(0).getEntryCount());
        CandleEntry last = data.getCandleData().getDataSetByIndex(0).getEntryForXIndex(29);
        assertEquals(39f, last.getOpen(), 1e-4);
        assertEquals(40.5f, last.getHigh(), 1e-4);
        assertEquals(38f, last.getLow(), 1e-4);
        assertEquals(39.5f, last.getClose(), 1e-4);
        ILineDataSet firstMa = data.getLineData().getDataSetByIndex(0);
        // Each line entry is compared through its own x index, not its position in the set, so the
        // check holds however many leading bars the line leaves without a value.
        for (int i = 0; i < firstMa.getEntryCount(); i++) {
            int x = firstMa.getEntryForIndex(i).getXIndex();
            assertEquals(ma[0][x], firstMa.getEntryForIndex(i).getVal(), 1e-4);
        }
    }
}
