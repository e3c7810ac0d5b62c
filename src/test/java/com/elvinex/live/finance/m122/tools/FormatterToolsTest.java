/*
 * Builds an MPAndroidChart CombinedChart with three volume bars and sets its right axis up the way
 * the intraday volume chart does. The axis uses FormatterTools.instance.getyAVF_Super() as its
 * label formatter. The test then reads the axis labels: the bottom label shows the unit instead of
 * a number, and the top label shows the axis maximum divided by 10000.
 */
package com.elvinex.live.finance.m122.tools;

import static org.junit.Assert.assertEquals;

import com.elvinex.live.finance.format.NumberFormats;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FormatterToolsTest {

    /** The intraday volume chart: axis from 0, three labels, a peak of 100000 or more in 万手. */
    @Test
    public void volumeChartOfALargeSessionIsLabelledInTenThousandLots() {
        CombinedChart chart = new CombinedChart(RuntimeEnvironment.getApplication());
        YAxis volumeAxis = chart.getAxisRight();
        // Forcing exactly 3 labels spreads them evenly from the minimum to the maximum, so label 0
        // sits at 0 and label 2 at the top.
        volumeAxis.setLabelCount(3, true);
        // With the minimum fixed at 0, label 0's value is 0, the position the formatter fills with
        // the unit.
        volumeAxis.setAxisMinValue(0);
        volumeAxis.setValueFormatter(FormatterTools.instance.getyAVF_Super());

        ArrayList<String> xLabels = new ArrayList<>();
        ArrayList<BarEntry> volumes = new ArrayList<>();
        float[] vols = {120000f, 250000f, 80000f};
        for (int i = 0; i < vols.length; i++) {
            xLabels.add("09:3" + i);
            // In this library's API, BarEntry takes the value first and then the x index, so the
            // bars sit at x 0, 1 and 2 under the labels 09:30 to 09:32.
            volumes.add(new BarEntry(vols[i], i));
        }
        CombinedData data = new CombinedData(xLabels);
        data.setData(new BarData(xLabels, new BarDataSet(volumes, "volume")));
        chart.setData(data);

        assertEquals(3, chart.getXValCount());
        // Confirms the data the axis was scaled from: a 250000 peak and the third bar at 80000.
        assertEquals(250000f, chart.getBarData().getDataSetByIndex(0).getYMax(), 0f);
        assertEquals(80000f, chart.getBarData().getDataSetByIndex(0).getEntryForXIndex(2).getVal(), 0f);
        assertEquals("万手", volumeAxis.getFormattedLabel(0));
        // The top label is the peak plus the axis head room (10%): 275000 lots, shown as 27.50.
        assertEquals(NumberFormats.twoDecimalFormat.format(27.5f), volumeAxis.getFormattedLabel(2));
    }
}
