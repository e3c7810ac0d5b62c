// Stand-in for the chart library (modified MPAndroidChart 2.x): grid, axis line and label switches shared by both axes, with the fork's label tick marks.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.utils.Utils;

public abstract class AxisBase extends ComponentBase {

    protected int mGridColor = Color.GRAY;
    /**
     * Grid and axis line widths stay at 1 in this stub, which has no setters for them, unlike the
     * library's setGridLineWidth and setAxisLineWidth.
     */
    protected float mGridLineWidth = 1f;
    protected int mAxisLineColor = Color.GRAY;
    protected float mAxisLineWidth = 1f;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected DashPathEffect mGridDashPathEffect;
    /** The fork's small tick mark beside each label, and its length in dp. */
    protected boolean mDrawLabelScale = false;
    protected float mLabelScaleWidth = 4f;

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public float getAxisLineWidth() {
        return mAxisLineWidth;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDashPathEffect;
    }

    public boolean isDrawLabelScale() {
        return mDrawLabelScale;
    }

    public void setDrawLabelScale(boolean enabled) {
        mDrawLabelScale = enabled;
    }

    public float getLabelScaleWidth() {
        return Utils.convertDpToPixel(mLabelScaleWidth);
    }

    public void setDrawLabelScaleWidth(int widthDp) {
        mLabelScaleWidth = widthDp;
    }
}
