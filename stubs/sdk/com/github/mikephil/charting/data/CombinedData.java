// Stand-in for the chart library (modified MPAndroidChart 2.x): line, bar, scatter and candle data drawn together on the same x labels.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {

    private LineData mLineData;
    private BarData mBarData;
    private ScatterData mScatterData;
    private CandleData mCandleData;

    public CombinedData(List<String> xVals) {
        super(xVals, null);
    }

    /** Replaces the x labels. */
    public void setData(ArrayList<String> xVals) {
        mXVals = xVals != null ? xVals : new ArrayList<String>();
    }

    public void setData(LineData data) {
        mLineData = data;
        notifyDataChanged();
    }

    public void setData(BarData data) {
        mBarData = data;
        notifyDataChanged();
    }

    public void setData(ScatterData data) {
        mScatterData = data;
        notifyDataChanged();
    }

    public void setData(CandleData data) {
        mCandleData = data;
        notifyDataChanged();
    }

    /** Drops the line, bar, scatter and candle data, so the next setData calls start empty. */
    public void cleanAllData() {
        mLineData = null;
        mBarData = null;
        mScatterData = null;
        mCandleData = null;
        initMaxMin();
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    public ScatterData getScatterData() {
        return mScatterData;
    }

    public CandleData getCandleData() {
        return mCandleData;
    }

    /** The data present, in the order a highlight's data index counts them. */
    public List<ChartData<? extends IDataSet<? extends Entry>>> getAllData() {
        List<ChartData<? extends IDataSet<? extends Entry>>> all = new ArrayList<>();
        if (mLineData != null)
            all.add(mLineData);
        if (mBarData != null)
            all.add(mBarData);
        if (mScatterData != null)
            all.add(mScatterData);
        if (mCandleData != null)
            all.add(mCandleData);
        return all;
    }

    /** Every series of every data, in getAllData order. */
    @Override
    public List<IDataSet<? extends Entry>> getDataSets() {
        List<IDataSet<? extends Entry>> sets = new ArrayList<>();
        for (ChartData<? extends IDataSet<? extends Entry>> data : getAllData())
            sets.addAll(data.getDataSets());
        return sets;
    }

    /** Each data works out its own range (a line centre value stays in force), then they are joined. */
    @Override
    public void calcMinMax(int start, int end) {
        float leftMin = Float.MAX_VALUE, leftMax = -Float.MAX_VALUE;
        float rightMin = Float.MAX_VALUE, rightMax = -Float.MAX_VALUE;
        List<ChartData<? extends IDataSet<? extends Entry>>> all = getAllData();
        for (ChartData<? extends IDataSet<? extends Entry>> data : all) {
            data.calcMinMax(start, end);
            if (data.getYValCount() == 0)
                continue;
            boolean left = false, right = false;
            for (IDataSet<? extends Entry> set : data.getDataSets()) {
                if (set == null || set.getEntryCount() == 0)
                    continue;
                if (set.getAxisDependency() == YAxis.AxisDependency.LEFT)
                    left = true;
                else
                    right = true;
            }
            if (left) {
                leftMin = Math.min(leftMin, data.getYMin(YAxis.AxisDependency.LEFT));
                leftMax = Math.max(leftMax, data.getYMax(YAxis.AxisDependency.LEFT));
            }
            if (right) {
                rightMin = Math.min(rightMin, data.getYMin(YAxis.AxisDependency.RIGHT));
                rightMax = Math.max(rightMax, data.getYMax(YAxis.AxisDependency.RIGHT));
            }
        }
        setRanges(leftMin, leftMax, rightMin, rightMax);
    }
}
