// Stand-in for the chart library (modified MPAndroidChart 2.x): the x labels and series of a chart, with the y range per axis.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected float mYMax = 0f;
    protected float mYMin = 0f;
    protected float mLeftAxisMax = 0f;
    protected float mLeftAxisMin = 0f;
    protected float mRightAxisMax = 0f;
    protected float mRightAxisMin = 0f;

    protected List<String> mXVals;
    protected List<T> mDataSets;

    /**
     * Neither constructor checks that a series holds more entries than there are x labels, unlike
     * MPAndroidChart 2.x, which throws an IllegalArgumentException for that.
     */
    public ChartData(List<String> xVals, List<T> dataSets) {
        this.mXVals = xVals != null ? xVals : new ArrayList<String>();
        this.mDataSets = dataSets != null ? dataSets : new ArrayList<T>();
        calcMinMax(0, Integer.MAX_VALUE);
    }

    protected static <S> List<S> listOf(S dataSet) {
        List<S> list = new ArrayList<>();
        if (dataSet != null)
            list.add(dataSet);
        return list;
    }

    /**
     * Recomputes the y range of every series, and of the data per axis, over the x indices
     * start..end. An axis without series takes the other axis's range.
     */
    public void calcMinMax(int start, int end) {
        float leftMin = Float.MAX_VALUE, leftMax = -Float.MAX_VALUE;
        float rightMin = Float.MAX_VALUE, rightMax = -Float.MAX_VALUE;
        for (T set : getDataSets()) {
            if (set == null || set.getEntryCount() == 0)
                continue;
            set.calcMinMax(start, end);
            if (set.getYMin() > set.getYMax())
                continue;
            if (set.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                leftMin = Math.min(leftMin, set.getYMin());
                leftMax = Math.max(leftMax, set.getYMax());
            } else {
                rightMin = Math.min(rightMin, set.getYMin());
                rightMax = Math.max(rightMax, set.getYMax());
            }
        }
        setRanges(leftMin, leftMax, rightMin, rightMax);
    }

    /** Takes per-axis ranges (MAX_VALUE / -MAX_VALUE for an axis without series). */
    protected void setRanges(float leftMin, float leftMax, float rightMin, float rightMax) {
        boolean hasLeft = leftMin != Float.MAX_VALUE;
        boolean hasRight = rightMin != Float.MAX_VALUE;
        if (!hasLeft && !hasRight) {
            initMaxMin();
            return;
        }
        mLeftAxisMin = hasLeft ? leftMin : rightMin;
        mLeftAxisMax = hasLeft ? leftMax : rightMax;
        mRightAxisMin = hasRight ? rightMin : leftMin;
        mRightAxisMax = hasRight ? rightMax : leftMax;
        mYMin = Math.min(mLeftAxisMin, mRightAxisMin);
        mYMax = Math.max(mLeftAxisMax, mRightAxisMax);
    }

    /** Back to the range of data without values. */
    public void initMaxMin() {
        mYMin = mYMax = 0f;
        mLeftAxisMin = mLeftAxisMax = 0f;
        mRightAxisMin = mRightAxisMax = 0f;
    }

    public void notifyDataChanged() {
        calcMinMax(0, Integer.MAX_VALUE);
    }

    public int getDataSetCount() {
        return getDataSets().size();
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    public float getYMin(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisMin : mRightAxisMin;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisMax : mRightAxisMax;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public T getDataSetByIndex(int index) {
        List<T> sets = getDataSets();
        if (index < 0 || index >= sets.size())
            return null;
        return sets.get(index);
    }

    /** Number of entries over all series. */
    public int getYValCount() {
        int count = 0;
        for (T set : getDataSets())
            if (set != null)
                count += set.getEntryCount();
        return count;
    }

    /** Removes e from series dataSetIndex and updates the y range; false if it was not there. */
    @SuppressWarnings("unchecked")
    public boolean removeEntry(Entry e, int dataSetIndex) {
        T set = getDataSetByIndex(dataSetIndex);
        if (e == null || set == null)
            return false;
        boolean removed = ((IDataSet<Entry>) set).removeEntry(e);
        if (removed)
            calcMinMax(0, Integer.MAX_VALUE);
        return removed;
    }

    /** The entry a highlight points at, or null. */
    public Entry getEntryForHighlight(Highlight highlight) {
        T set = getDataSetByIndex(highlight.getDataSetIndex());
        return set != null ? set.getEntryForXIndex(highlight.getXIndex()) : null;
    }
}
