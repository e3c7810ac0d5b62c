// Stand-in for the chart library (modified MPAndroidChart 2.x): a y axis; works out its range and label values from the data it is given.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART,
        INSIDE_CHART
    }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private float mCustomAxisMin = Float.NaN;
    private float mCustomAxisMax = Float.NaN;
    private float mSpacePercentTop = 10f;
    private float mSpacePercentBottom = 10f;
    private boolean mDrawZeroLine = false;
    private int mZeroLineColor = android.graphics.Color.GRAY;
    private YAxisValueFormatter mValueFormatter;
    /** The fork's fixed number of label decimals; -1 derives them from the label step. */
    private int mDecimals = -1;

    public float[] mEntries = new float[]{};
    public int mEntryCount;
    public float mAxisMaximum = 0f;
    public float mAxisMinimum = 0f;
    public float mAxisRange = 0f;
    private int mStepDecimals;

    public YAxis(AxisDependency position) {
        super();
        this.mAxisDependency = position;
        this.mYOffset = 0f;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    /** count labels; with force they are spread evenly from the axis minimum to its maximum. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }

    public void setAxisMinValue(float min) {
        mCustomAxisMin = min;
    }

    public void setAxisMaxValue(float max) {
        mCustomAxisMax = max;
    }

    public void resetAxisMinValue() {
        mCustomAxisMin = Float.NaN;
    }

    public void resetAxisMaxValue() {
        mCustomAxisMax = Float.NaN;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public int getZeroLineColor() {
        return mZeroLineColor;
    }

    public void setZeroLineColor(int color) {
        mZeroLineColor = color;
    }

    /** null goes back to the default labels. */
    public void setValueFormatter(YAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setmDecimals(int decimals) {
        mDecimals = decimals;
    }

    /** Sets the axis range around dataMin..dataMax (with head room unless fixed) and its label values. */
    public void computeAxis(float dataMin, float dataMax) {
        boolean fixedMin = !Float.isNaN(mCustomAxisMin);
        boolean fixedMax = !Float.isNaN(mCustomAxisMax);
        float min = fixedMin ? mCustomAxisMin : dataMin;
        float max = fixedMax ? mCustomAxisMax : dataMax;
        float range = Math.abs(max - min);
        if (range == 0f) {
            if (!fixedMax)
                max = max + 1f;
            if (!fixedMin)
                min = min - 1f;
            range = Math.abs(max - min);
        }
        if (!fixedMin)
            min -= range / 100f * mSpacePercentBottom;
        if (!fixedMax)
            max += range / 100f * mSpacePercentTop;
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
        computeLabels();
    }

    private void computeLabels() {
        float range = mAxisRange;
        int count = mLabelCount;
        double interval;
        if (mForceLabels) {
            interval = range / (double) (count - 1);
            mEntryCount = count;
            mEntries = new float[count];
            for (int i = 0; i < count; i++)
                mEntries[i] = (float) (mAxisMinimum + i * interval);
        } else {
            double raw = range / (double) count;
            if (raw <= 0 || Double.isInfinite(raw) || Double.isNaN(raw)) {
                mEntryCount = 0;
                mEntries = new float[]{};
                mStepDecimals = 0;
                return;
            }
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            // The stub rounds the raw step up at its leading digit, so a raw step of 6.3 becomes
            // 7. The library's axis renderer rounds to the next significant digit and lifts any
            // leading digit above 5 to the next power of ten, so it would use 10 there. Label
            // positions can therefore differ from the real chart.
            interval = Math.ceil(raw / magnitude) * magnitude;
            double first = Math.ceil(mAxisMinimum / interval) * interval;
            double last = Math.floor(mAxisMaximum / interval) * interval;
            int n = 0;
            for (double f = first; f <= last + interval / 1e6; f += interval)
                n++;
            mEntryCount = n;
            mEntries = new float[n];
            for (int i = 0; i < n; i++)
                mEntries[i] = (float) (first + i * interval);
        }
        mStepDecimals = interval < 1 && interval > 0 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }

    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntries.length)
            return "";
        if (mValueFormatter != null)
            return mValueFormatter.getFormattedValue(mEntries[index], this);
        int decimals = mDecimals >= 0 ? mDecimals : mStepDecimals;
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++)
                pattern.append('0');
        }
        return new DecimalFormat(pattern.toString()).format(mEntries[index]);
    }

    /** Widest label text, for the space OUTSIDE_CHART labels need. */
    public String getLongestLabel() {
        String longest = "";
        for (int i = 0; i < mEntries.length; i++) {
            String text = getFormattedLabel(i);
            if (text.length() > longest.length())
                longest = text;
        }
        return longest;
    }
}
