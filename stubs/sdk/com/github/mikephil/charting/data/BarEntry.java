// Stand-in for the chart library (modified MPAndroidChart 2.x): a bar's value, or the stacked values of one bar whose sum is its value.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private float[] mVals;

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public BarEntry(float[] vals, int xIndex) {
        super(sum(vals), xIndex);
        this.mVals = vals;
    }

    /** The stacked values, or null for a plain bar. */
    public float[] getVals() {
        return mVals;
    }

    public boolean isStacked() {
        return mVals != null;
    }

    /** Sum of the negative parts of a stack (0 for a plain positive bar). */
    public float getNegativeSum() {
        // This stub returns the negative parts as a negative total, and min(value, 0) for a plain
        // bar. The library's BarEntry returns the size of the negative parts as a positive number.
        if (mVals == null)
            return Math.min(getVal(), 0f);
        float sum = 0f;
        for (float f : mVals)
            if (f < 0f)
                sum += f;
        return sum;
    }

    /** Sum of the positive parts of a stack (0 for a plain negative bar). */
    public float getPositiveSum() {
        if (mVals == null)
            return Math.max(getVal(), 0f);
        float sum = 0f;
        for (float f : mVals)
            if (f > 0f)
                sum += f;
        return sum;
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        if (vals != null)
            for (float f : vals)
                sum += f;
        return sum;
    }
}
