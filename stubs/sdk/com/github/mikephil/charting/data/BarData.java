// Stand-in for the chart library (modified MPAndroidChart 2.x): the bar series of a chart; several series stand side by side in each x slot.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    private float mGroupSpace = 0.8f;
    private String mBarLabel;

    public BarData(List<String> xVals, List<IBarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public BarData(List<String> xVals, IBarDataSet dataSet) {
        super(xVals, listOf(dataSet));
    }

    /** Share of an x slot (percent) kept free between groups of bars. */
    public void setGroupSpace(float percent) {
        mGroupSpace = percent / 100f;
    }

    public float getGroupSpace() {
        return getDataSetCount() <= 1 ? 0f : mGroupSpace;
    }

    /** A caption drawn at the top left of the chart (none when empty). */
    public void setBarLabel(String label) {
        mBarLabel = label;
    }

    public String getBarLabel() {
        return mBarLabel;
    }
}
