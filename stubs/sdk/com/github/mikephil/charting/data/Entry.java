// Stand-in for the chart library (modified MPAndroidChart 2.x): one value of a series at an x index.
package com.github.mikephil.charting.data;

public class Entry {

    private float mVal = 0f;
    private int mXIndex = 0;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public void setXIndex(int x) {
        this.mXIndex = x;
    }

    public float getVal() {
        return mVal;
    }

    @Override
    public String toString() {
        return "Entry, xIndex: " + mXIndex + " val (sum): " + getVal();
    }
}
