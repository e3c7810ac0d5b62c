// Stand-in for the chart library (modified MPAndroidChart 2.x): the line series of a chart; with the fork's centre value the y range is kept symmetric around it (intraday charts around the previous close).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {

    private boolean mHasCenter;
    private float mCenterValue;
    private String mLineLabel;

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public LineData(List<String> xVals, ILineDataSet dataSet) {
        super(xVals, listOf(dataSet));
    }

    @Override
    protected void setRanges(float leftMin, float leftMax, float rightMin, float rightMax) {
        super.setRanges(leftMin, leftMax, rightMin, rightMax);
        if (!mHasCenter || (leftMin == Float.MAX_VALUE && rightMin == Float.MAX_VALUE))
            return;
        float c = mCenterValue;
        float d = Math.max(Math.abs(mLeftAxisMax - c), Math.abs(c - mLeftAxisMin));
        mLeftAxisMin = c - d;
        mLeftAxisMax = c + d;
        d = Math.max(Math.abs(mRightAxisMax - c), Math.abs(c - mRightAxisMin));
        mRightAxisMin = c - d;
        mRightAxisMax = c + d;
        mYMin = Math.min(mLeftAxisMin, mRightAxisMin);
        mYMax = Math.max(mLeftAxisMax, mRightAxisMax);
    }

    /** The value the y range is centred on. */
    public void setmCenterValue(float centerValue) {
        mCenterValue = centerValue;
        mHasCenter = true;
        notifyDataChanged();
    }

    /** A caption drawn at the top left of the chart (none when empty). */
    public void setLineLabel(String label) {
        mLineLabel = label;
    }

    public String getLineLabel() {
        return mLineLabel;
    }
}
