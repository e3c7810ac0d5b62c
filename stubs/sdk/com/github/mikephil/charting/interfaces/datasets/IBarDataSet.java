// Stand-in for the chart library (modified MPAndroidChart 2.x): what the bar renderer reads from a bar series.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {

    /** Share of each x slot left empty, 0..1. */
    float getBarSpace();
}
