// Stand-in for the chart library (modified MPAndroidChart 2.x): the chart's content rectangle and its touch matrix (x zoom and pan), with the fork's paging, syncing and scale-limit helpers.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;

public class ViewPortHandler {

    protected final Matrix mMatrixTouch = new Matrix();
    protected RectF mContentRect = new RectF();
    protected float mChartWidth = 0f;
    protected float mChartHeight = 0f;

    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;

    /** How far (px) the content may be dragged past its left and right ends. */
    private float mDragOffsetLeft = 0f;
    private float mDragOffsetRight = 0f;

    /** Bounds on the number of x values in view set by the chart (0: not set). */
    private float mMinVisibleCount = 0f;
    private float mMaxVisibleCount = 0f;

    /** Whether the chart is the lowest of a stack of charts. */
    private boolean mChartEnd;

    public void setChartDimens(float width, float height) {
        float offsetLeft = offsetLeft();
        float offsetTop = offsetTop();
        float offsetRight = offsetRight();
        float offsetBottom = offsetBottom();
        mChartHeight = height;
        mChartWidth = width;
        restrainViewPort(offsetLeft, offsetTop, offsetRight, offsetBottom);
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public float offsetLeft() {
        return mContentRect.left;
    }

    public float offsetRight() {
        return mChartWidth - mContentRect.right;
    }

    public float offsetTop() {
        return mContentRect.top;
    }

    public float offsetBottom() {
        return mChartHeight - mContentRect.bottom;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public float getChartHeight() {
        return mChartHeight;
    }

    public boolean isInBoundsX(float x) {
        return isInBoundsLeft(x) && isInBoundsRight(x);
    }

    public boolean isInBoundsLeft(float x) {
        return mContentRect.left <= x + 1;
    }

    public boolean isInBoundsRight(float x) {
        x = (float) ((int) (x * 100.f)) / 100.f;
        return mContentRect.right >= x - 1;
    }

    /** True when x lies right of the middle of the content, so an info box goes on the left. */
    public boolean isContentCenterRight(float x) {
        return x > mContentRect.centerX();
    }

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    /** Current x zoom of the touch matrix (callers may change the matrix directly). */
    public float getScaleX() {
        float[] vals = new float[9];
        mMatrixTouch.getValues(vals);
        return vals[Matrix.MSCALE_X];
    }

    /** Current x pan of the touch matrix; above 0 the content is dragged past its left end. */
    public float getTransX() {
        float[] vals = new float[9];
        mMatrixTouch.getValues(vals);
        return vals[Matrix.MTRANS_X];
    }

    public float getDragOffsetLeft() {
        return mDragOffsetLeft;
    }

    public float getDragOffsetRight() {
        return mDragOffsetRight;
    }

    public void setDragOffsetX(float left, float right) {
        mDragOffsetLeft = Utils.convertDpToPixel(left);
        mDragOffsetRight = Utils.convertDpToPixel(right);
    }

    /** Takes newMatrix as the touch matrix, limits it, and hands the limited values back in newMatrix. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        mMatrixTouch.set(newMatrix);
        limitTransAndScale(mMatrixTouch, mContentRect);
        if (invalidate)
            chart.invalidate();
        newMatrix.set(mMatrixTouch);
        return newMatrix;
    }

    /** Takes the nine values of another chart's touch matrix, as when panels are kept in step. */
    public void refresh(float[] values, BarLineChartBase<?> chart) {
        mMatrixTouch.setValues(values);
        limitTransAndScale(mMatrixTouch, mContentRect);
        chart.invalidate();
    }

    /** Keeps the x zoom within its limits and the pan within the content plus the drag offsets; y is never zoomed. */
    public void limitTransAndScale(Matrix matrix, RectF content) {
        float[] vals = new float[9];
        matrix.getValues(vals);
        float scaleX = Math.min(Math.max(mMinScaleX, vals[Matrix.MSCALE_X]), mMaxScaleX);
        float width = content != null ? content.width() : 0f;
        float maxTransX = -width * (scaleX - 1f);
        vals[Matrix.MTRANS_X] = Math.min(Math.max(vals[Matrix.MTRANS_X], maxTransX - mDragOffsetRight), mDragOffsetLeft);
        vals[Matrix.MSCALE_X] = scaleX;
        // The library limits y zoom and pan within bounds as it does for x; this stub resets them
        // each time, so a y zoom or pan handed in is dropped.
        vals[Matrix.MTRANS_Y] = 0f;
        vals[Matrix.MSCALE_Y] = 1f;
        matrix.setValues(vals);
    }

    /**
     * Zooms to scaleX. With keepTrans false the newest x values are brought to the right edge,
     * otherwise the current pan is kept.
     */
    public void limitTransAndScale(BarLineChartBase<?> chart, float scaleX, boolean keepTrans, boolean invalidate) {
        float[] vals = new float[9];
        mMatrixTouch.getValues(vals);
        vals[Matrix.MSCALE_X] = scaleX;
        if (!keepTrans)
            vals[Matrix.MTRANS_X] = -contentWidth() * (scaleX - 1f);
        applyValues(chart, vals, invalidate);
    }

    /** Zooms to scaleX and pans so that x index xIndex is at the left edge. */
    public void limitTransAndScale(BarLineChartBase<?> chart, float scaleX, float xIndex, boolean invalidate) {
        float[] vals = new float[9];
        mMatrixTouch.getValues(vals);
        vals[Matrix.MSCALE_X] = scaleX;
        vals[Matrix.MTRANS_X] = -transForXIndex(chart, xIndex, scaleX);
        applyValues(chart, vals, invalidate);
    }

    /** Zooms so that visibleCount of dataSize x values fill the width, with xIndex at the left edge. */
    public void limitTransAndScale(BarLineChartBase<?> chart, int dataSize, int visibleCount, float xIndex, boolean invalidate) {
        float scaleX = visibleCount > 0 ? (float) dataSize / (float) visibleCount : 1f;
        limitTransAndScale(chart, scaleX, xIndex, invalidate);
    }

    private float transForXIndex(BarLineChartBase<?> chart, float xIndex, float scaleX) {
        float deltaX = chart.getDeltaX();
        if (deltaX <= 0f)
            return 0f;
        return (xIndex - chart.getXChartMin()) / deltaX * contentWidth() * scaleX;
    }

    private void applyValues(BarLineChartBase<?> chart, float[] vals, boolean invalidate) {
        mMatrixTouch.setValues(vals);
        limitTransAndScale(mMatrixTouch, mContentRect);
        if (invalidate)
            chart.invalidate();
    }

    /**
     * Sets the zoom limits for xCount x values from the bounds on how many may be in view; without
     * bounds set by the chart, the k-line span of 22 to 308 values.
     */
    public void initMinMaxScaleX(int xCount) {
        float min = mMinVisibleCount > 0 ? mMinVisibleCount : 22f;
        float max = mMaxVisibleCount > 0 ? mMaxVisibleCount : 308f;
        setMinMaxScaleX(xCount / max, xCount / min);
    }

    /** Bounds on the number of x values in view (a bound of 0 or less leaves the old one). */
    public void setVisibleXCounts(float minCount, float maxCount) {
        if (minCount > 0)
            mMinVisibleCount = minCount;
        if (maxCount > 0)
            mMaxVisibleCount = maxCount;
    }

    /** Zoom limits from the bounds the chart set, for data spanning xRange; none set, nothing changes. */
    public void applyVisibleXCounts(float xRange) {
        if (mMinVisibleCount <= 0 && mMaxVisibleCount <= 0)
            return;
        setMinMaxScaleX(mMaxVisibleCount > 0 ? xRange / mMaxVisibleCount : 1f,
                mMinVisibleCount > 0 ? xRange / mMinVisibleCount : Float.MAX_VALUE);
    }

    public void setMaximumScaleX(float xScale) {
        if (xScale == 0.f)
            xScale = Float.MAX_VALUE;
        mMaxScaleX = xScale;
        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    public void setMinMaxScaleX(float minScaleX, float maxScaleX) {
        if (minScaleX < 1f)
            minScaleX = 1f;
        if (maxScaleX == 0.f)
            maxScaleX = Float.MAX_VALUE;
        mMinScaleX = minScaleX;
        mMaxScaleX = maxScaleX;
        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    /** The chart's top and bottom on screen; this stand-in lays each chart out by its own size and needs neither. */
    public void setChartRect(int top, int bottom) {
    }

    /** Marks the lowest chart of a stack: it labels a highlight's x value at its bottom. */
    public void setChartEnd(boolean chartEnd) {
        mChartEnd = chartEnd;
    }

    public boolean isChartEnd() {
        return mChartEnd;
    }

    public boolean canZoomOutMoreX() {
        return getScaleX() > mMinScaleX;
    }

    public boolean canZoomInMoreX() {
        return getScaleX() < mMaxScaleX;
    }
}
