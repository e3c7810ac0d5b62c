// Stand-in for the chart library (modified MPAndroidChart 2.x): a line series, with the fork's drawn range (fill sizes) and session breaks (point interrupts).
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public enum Mode {
        LINEAR,
        HORIZONTAL_BEZIER
    }

    private Mode mMode = Mode.LINEAR;
    private float mLineWidth = 2.5f;
    private float mCircleRadius = 4f;
    private boolean mDrawCircles = true;
    private boolean mDrawFilled = false;
    private Drawable mFillDrawable;
    /** Only entry positions fillSizeMin..fillSizeMax-1 are drawn and count for the y range. */
    private int mFillSizeMin = 0;
    private int mFillSizeMax = Integer.MAX_VALUE;
    /** Session breaks: counts of real points per segment, then the segment length. */
    private int[] mPointInterrupt;
    private boolean mHighlightXVals = false;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
        mLineWidth = Utils.convertDpToPixel(1f);
        mCircleRadius = Utils.convertDpToPixel(4f);
        notifyDataSetChanged();
    }

    @Override
    protected boolean isInRange(int index) {
        return isPointDrawn(index);
    }

    @Override
    public boolean isPointDrawn(int index) {
        if (index < mFillSizeMin || index >= mFillSizeMax)
            return false;
        int[] breaks = mPointInterrupt;
        if (breaks != null && breaks.length >= 2 && breaks[breaks.length - 1] > 0) {
            int segmentLength = breaks[breaks.length - 1];
            int segment = index / segmentLength;
            if (segment < breaks.length - 1)
                return index % segmentLength < breaks[segment];
        }
        return true;
    }

    @Override
    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    /** Width in dp. */
    public void setLineWidth(float width) {
        mLineWidth = Utils.convertDpToPixel(Math.max(0.2f, Math.min(10f, width)));
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    @Override
    public float getCircleRadius() {
        return mCircleRadius;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    @Override
    public Drawable getFillDrawable() {
        return mFillDrawable;
    }

    public void setFillDrawable(Drawable drawable) {
        mFillDrawable = drawable;
    }

    /** Points from position fillSizeMin on are drawn. */
    public void setFillSizeMin(int fillSizeMin) {
        mFillSizeMin = fillSizeMin;
        notifyDataSetChanged();
    }

    /** Points before position fillSizeMax are drawn. */
    public void setFillSizeMax(int fillSizeMax) {
        mFillSizeMax = fillSizeMax;
        notifyDataSetChanged();
    }

    /**
     * Breaks the line into segments of pointInterrupt[last] points, of which segment i draws
     * only its first pointInterrupt[i] points.
     */
    public void setDrawPointInterrupt(int[] pointInterrupt) {
        mPointInterrupt = pointInterrupt;
        notifyDataSetChanged();
    }

    @Override
    public boolean isHighlightXVals() {
        return mHighlightXVals;
    }

    public void setHighlightXVals(boolean highlightXVals) {
        mHighlightXVals = highlightXVals;
    }
}
