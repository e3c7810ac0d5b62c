// Stand-in for the chart library (modified MPAndroidChart 2.x): a highlighted value (x index, value, data and series index), with the fork's touch event, value format and follow flag.
package com.github.mikephil.charting.highlight;

import android.view.MotionEvent;

import java.text.DecimalFormat;

public class Highlight {

    private MotionEvent mEvent;
    private int mXIndex;
    private float mValue = Float.NaN;
    private int mDataIndex;
    private int mDataSetIndex;
    private DecimalFormat mDf;
    /** A highlight copied from another chart of a stack: only its x index applies here. */
    private boolean mHasFollow;

    public Highlight(int x, int dataSetIndex) {
        this.mXIndex = x;
        this.mDataSetIndex = dataSetIndex;
    }

    public Highlight(MotionEvent event, int x, float value, int dataIndex, int dataSetIndex) {
        resetHighlight(event, x, value, dataIndex, dataSetIndex);
    }

    public void resetHighlight(MotionEvent event, int x, float value, int dataIndex, int dataSetIndex) {
        this.mEvent = event;
        this.mXIndex = x;
        this.mValue = value;
        this.mDataIndex = dataIndex;
        this.mDataSetIndex = dataSetIndex;
    }

    public MotionEvent getEvent() {
        return mEvent;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public float getValue() {
        return mValue;
    }

    /** Index of the data (line, bar, scatter, candle) within combined data. */
    public int getDataIndex() {
        return mDataIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public DecimalFormat getDf() {
        return mDf;
    }

    public void setDf(DecimalFormat df) {
        this.mDf = df;
    }

    public boolean isHasFollow() {
        return mHasFollow;
    }

    public void setHasFollow(boolean hasFollow) {
        this.mHasFollow = hasFollow;
    }

    @Override
    public String toString() {
        return "Highlight, xIndex: " + mXIndex + ", value: " + mValue + ", dataIndex: " + mDataIndex
                + ", dataSetIndex: " + mDataSetIndex;
    }
}
