// Stand-in for the chart library (modified MPAndroidChart 2.x): a bar series; with the fork's up and down colours a bar is coloured by its sign.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private float mBarSpace = 0.15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    protected float entryMin(BarEntry e) {
        return e.isStacked() ? e.getNegativeSum() : e.getVal();
    }

    @Override
    protected float entryMax(BarEntry e) {
        return e.isStacked() ? e.getPositiveSum() : e.getVal();
    }

    @Override
    public float getBarSpace() {
        return mBarSpace;
    }

    public void setBarSpacePercent(float percent) {
        mBarSpace = percent / 100f;
    }
}
