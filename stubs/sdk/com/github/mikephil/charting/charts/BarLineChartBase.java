// Stand-in for the chart library (modified MPAndroidChart 2.x): chart with x and y axes, zoom and pan through the view port, touch highlights, the fork's last-price line, drag-past-the-end paging and highlight boxes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected XAxis mXAxis;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected XAxisRenderer mXAxisRenderer;

    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mAutoScaleMinMaxEnabled = false;
    protected boolean mDragDecelerationEnabled = true;
    protected float mDragDecelerationFrictionCoef = 0.9f;
    protected boolean mDrawBorders = false;
    protected Paint mBorderPaint;
    protected Paint mLevelPaint;

    private boolean mCustomViewPortEnabled = false;
    private final float[] mCustomOffsets = new float[4];
    private float mPendingMoveX = Float.NaN;

    /** x values run from mXChartMin over mDeltaX (bars and candles get half a slot at each end). */
    protected float mXChartMin = 0f;
    protected float mXChartMax = 0f;
    protected float mDeltaX = 1f;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mXAxis = new XAxis();
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mChartTouchListener = new BarLineChartTouchListener(this, mViewPortHandler.getMatrixTouch());
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mLevelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    // ---------------------------------------------------------------- data and layout

    @Override
    public void notifyDataSetChanged() {
        if (mRenderer != null)
            mRenderer.initBuffers();
        prepareTransformer();
        if (mData != null)
            mViewPortHandler.applyVisibleXCounts(mDeltaX);
        calculateOffsets();
        prepareTransformer();
    }

    /** Works out the x and y ranges and the value-to-pixel mapping for the current data. */
    public void prepareTransformer() {
        calcMinMax();
        prepareValuePxMatrix();
    }

    protected void calcMinMax() {
        if (mData == null) {
            mXChartMin = 0f;
            mXChartMax = 0f;
            mDeltaX = 1f;
            return;
        }
        calcXRange();
        if (mAutoScaleMinMaxEnabled && mViewPortHandler.contentWidth() > 0f) {
            prepareValuePxMatrix();
            mData.calcMinMax(getLowestVisibleXIndex(), getHighestVisibleXIndex());
        } else {
            mData.calcMinMax(0, Integer.MAX_VALUE);
        }
        mAxisLeft.computeAxis(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.computeAxis(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    /** Lines span the first to the last x value. */
    protected void calcXRange() {
        mXChartMin = 0f;
        mXChartMax = Math.max(0, mData.getXValCount() - 1);
        mDeltaX = Math.max(1f, mXChartMax - mXChartMin);
    }

    protected void prepareValuePxMatrix() {
        mRightAxisTransformer.prepareMatrixValuePx(mXChartMin, mDeltaX, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        mLeftAxisTransformer.prepareMatrixValuePx(mXChartMin, mDeltaX, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mLeftAxisTransformer.prepareMatrixOffset();
        mRightAxisTransformer.prepareMatrixOffset();
    }

    protected void calculateOffsets() {
        if (mCustomViewPortEnabled) {
            mViewPortHandler.restrainViewPort(mCustomOffsets[0], mCustomOffsets[1], mCustomOffsets[2], mCustomOffsets[3]);
        } else {
            // The floor is 10 dp, where the library's default minimum offset is 15 dp. No room is
            // kept for a legend or extra offsets, and the right axis labels are measured with the
            // left axis paint rather than their own.
            float min = Utils.convertDpToPixel(10f);
            float left = min, right = min, top = min, bottom = min;
            Paint p = mAxisRendererLeft.getLabelPaint();
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()
                    && mAxisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                left += Utils.calcTextWidth(p, mAxisLeft.getLongestLabel()) + mAxisLeft.getXOffset() * 2f;
            if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()
                    && mAxisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                right += Utils.calcTextWidth(p, mAxisRight.getLongestLabel()) + mAxisRight.getXOffset() * 2f;
            if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                float h = Utils.calcTextHeight(p, "Q") + mXAxis.getYOffset() * 2f;
                if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM)
                    bottom += h;
                else
                    top += h;
            }
            mViewPortHandler.restrainViewPort(left, top, right, bottom);
        }
        if (!Float.isNaN(mPendingMoveX) && mViewPortHandler.contentWidth() > 0f) {
            float x = mPendingMoveX;
            mPendingMoveX = Float.NaN;
            prepareValuePxMatrix();
            mViewPortHandler.limitTransAndScale(this, mViewPortHandler.getScaleX(), x, false);
        }
    }

    /**
     * Applies the offsets at once, where the library posts them to run after layout.
     */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortEnabled = true;
        mCustomOffsets[0] = left;
        mCustomOffsets[1] = top;
        mCustomOffsets[2] = right;
        mCustomOffsets[3] = bottom;
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        prepareValuePxMatrix();
    }

    public float getXChartMin() {
        return mXChartMin;
    }

    public float getDeltaX() {
        return mDeltaX;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /** The line, bar, scatter or candle data of this chart (also within combined data), or null. */
    public LineData getLineData() {
        return subData(LineData.class);
    }

    public BarData getBarData() {
        return subData(BarData.class);
    }

    public ScatterData getScatterData() {
        return subData(ScatterData.class);
    }

    public CandleData getCandleData() {
        return subData(CandleData.class);
    }

    @SuppressWarnings("unchecked")
    private <D> D subData(Class<D> type) {
        if (type.isInstance(mData))
            return (D) mData;
        if (mData instanceof CombinedData)
            for (ChartData<?> d : ((CombinedData) mData).getAllData())
                if (type.isInstance(d))
                    return (D) d;
        return null;
    }

    // ---------------------------------------------------------------- viewport

    /** First x index at least partly in view. */
    public int getLowestVisibleXIndex() {
        if (mData == null || mViewPortHandler.contentWidth() <= 0f)
            return 0;
        float[] pts = new float[]{mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom()};
        mLeftAxisTransformer.pixelsToValue(pts);
        return pts[0] <= 0 ? 0 : (int) Math.ceil(pts[0]);
    }

    /** Last x index in view. */
    public int getHighestVisibleXIndex() {
        if (mData == null || mViewPortHandler.contentWidth() <= 0f)
            return Math.max(0, getXValCount() - 1);
        float[] pts = new float[]{mViewPortHandler.contentRight(), mViewPortHandler.contentBottom()};
        mLeftAxisTransformer.pixelsToValue(pts);
        int last = getXValCount() - 1;
        return pts[0] >= last ? Math.max(0, last) : Math.max(0, (int) Math.floor(pts[0]));
    }

    /** Pans so that x index xIndex is at the left edge (once the chart has a size). */
    public void moveViewToX(float xIndex) {
        if (mViewPortHandler.contentWidth() <= 0f) {
            mPendingMoveX = xIndex;
            return;
        }
        prepareValuePxMatrix();
        mViewPortHandler.limitTransAndScale(this, mViewPortHandler.getScaleX(), xIndex, true);
    }

    /**
     * Bounds on how many x values may be in view, kept as counts: they turn into zoom limits for
     * the data's x range now if there is data, and again whenever the data changes.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
        setVisibleXRange(0f, maxXRange);
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        setVisibleXRange(minXRange, 0f);
    }

    /**
     * The library's 2.x version turns the counts into x scale limits once, from the current
     * mDeltaX, and does not redo them when new data arrives.
     */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        mViewPortHandler.setVisibleXCounts(minXRange, maxXRange);
        if (mData != null)
            mViewPortHandler.applyVisibleXCounts(mDeltaX);
    }

    /** Lets the content be dragged left and right past its ends by these many dp. */
    public void setDragOffsetX(float left, float right) {
        mViewPortHandler.setDragOffsetX(left, right);
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (mChartTouchListener == null || mData == null)
            return false;
        return mChartTouchListener.onTouch(this, event);
    }

    @Override
    public void computeScroll() {
        if (mChartTouchListener instanceof BarLineChartTouchListener)
            ((BarLineChartTouchListener) mChartTouchListener).computeScroll();
    }

    public ChartTouchListener<?> getmChartTouchListener() {
        return mChartTouchListener;
    }

    /**
     * The value nearest to a touch: the x index under it (capped by setHighLightMax) and, of the
     * series that may be highlighted there, the one closest to it in y.
     */
    public Highlight getHighlightByTouchPoint(MotionEvent e) {
        if (mData == null || getXValCount() == 0)
            return null;
        float[] pts = new float[]{e.getX(), e.getY()};
        mLeftAxisTransformer.pixelsToValue(pts);
        int xIndex = Math.max(0, Math.min(getXValCount() - 1, Math.round(pts[0])));
        if (mHighLightMax > 0 && xIndex > mHighLightMax - 1)
            xIndex = mHighLightMax - 1;
        List<? extends ChartData<? extends IDataSet<? extends Entry>>> all = mData instanceof CombinedData
                ? ((CombinedData) mData).getAllData() : java.util.Collections.singletonList(mData);
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        for (int d = 0; d < all.size(); d++) {
            List<? extends IDataSet<? extends Entry>> sets = all.get(d).getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                IDataSet<? extends Entry> set = sets.get(s);
                if (set == null || !set.isHighlightEnabled())
                    continue;
                Entry entry = set.getEntryForXIndex(xIndex);
                if (entry == null || entry.getXIndex() != xIndex)
                    continue;
                float value = highlightValueOf(entry);
                float y = getTransformer(set.getAxisDependency()).getPixelY(value * set.getChangeHighDraw());
                float dist = Math.abs(y - e.getY());
                if (dist < bestDist) {
                    bestDist = dist;
                    best = new Highlight(MotionEvent.obtain(e), xIndex, value, d, s);
                }
            }
        }
        return best;
    }

    /** The value a highlight marks: a candle's close, otherwise the entry's value. */
    public static float highlightValueOf(Entry e) {
        return e instanceof CandleEntry ? ((CandleEntry) e).getClose() : e.getVal();
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        // Unlike the library's onDraw, no grid background, limit lines, legend or markers are
        // drawn.
        super.onDraw(canvas);
        if (!hasValues())
            return;
        prepareTransformer();

        if (mDrawBorders)
            canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);

        mXAxisRenderer.renderGridLines(canvas, getLowestVisibleXIndex(), getHighestVisibleXIndex(), mData.getXVals());
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);

        int clip = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(canvas);
        canvas.restoreToCount(clip);

        drawLevelLastVal(canvas);

        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mXAxisRenderer.renderAxisLabels(canvas, getLowestVisibleXIndex(), getHighestVisibleXIndex(), mData.getXVals());
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);

        mRenderer.drawValues(canvas);
        mRenderer.drawExtras(canvas);
        if (valuesToHighlight())
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);

        drawLoading(canvas);
        drawDataLabel(canvas);
        drawDescription(canvas);
    }

    /** The fork's last-price line across the content, with the price boxed on the right. */
    protected void drawLevelLastVal(Canvas c) {
        if (mLevelLastVal == null || !mLevelLastVal.hasValue())
            return;
        float y = mLeftAxisTransformer.getPixelY(mLevelLastVal.getValue());
        if (y < mViewPortHandler.contentTop() || y > mViewPortHandler.contentBottom())
            return;
        mLevelPaint.setStyle(Paint.Style.STROKE);
        mLevelPaint.setStrokeWidth(Utils.convertDpToPixel(mLevelLastVal.getLineWidth()) / 2f);
        mLevelPaint.setColor(mLevelLastVal.getLineColor());
        mLevelPaint.setPathEffect(mLevelLastVal.isDashed() ? new DashPathEffect(new float[]{10f, 6f}, 0f) : null);
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mLevelPaint);
        mLevelPaint.setPathEffect(null);

        String text = mLevelLastVal.getText();
        mLevelPaint.setTextSize(mAxisRight.getTextSize());
        float w = mLevelPaint.measureText(text);
        float h = Utils.calcTextHeight(mLevelPaint, "8");
        float pad = Utils.convertDpToPixel(2f);
        float left = mViewPortHandler.contentRight();
        if (left + w + pad * 2 > getWidth())
            left = getWidth() - w - pad * 2;
        RectF box = new RectF(left, y - h / 2f - pad, left + w + pad * 2, y + h / 2f + pad);
        mLevelPaint.setStyle(Paint.Style.FILL);
        mLevelPaint.setColor(mLevelLastVal.getBgColor());
        c.drawRect(box, mLevelPaint);
        mLevelPaint.setStyle(Paint.Style.STROKE);
        mLevelPaint.setColor(mLevelLastVal.getBorderColor());
        c.drawRect(box, mLevelPaint);
        mLevelPaint.setStyle(Paint.Style.FILL);
        mLevelPaint.setColor(mLevelLastVal.getTextColor());
        c.drawText(text, left + pad, y + h / 2f, mLevelPaint);
    }

    /** While the content is dragged past its left end, the space shows the paging text. */
    protected void drawLoading(Canvas c) {
        float trans = mViewPortHandler.getTransX();
        if (trans <= 0f || mViewPortHandler.getDragOffsetLeft() <= 0f)
            return;
        float x = mViewPortHandler.contentLeft() + trans - Utils.convertDpToPixel(4f);
        float y = mViewPortHandler.getContentRect().centerY();
        mRenderer.drawLoading(c, x, y, mLoadingColor, mChartTouchListener.getLastGesture());
    }

    /** The caption of the line or bar data, at the top left of the content. */
    protected void drawDataLabel(Canvas c) {
        LineData line = getLineData();
        BarData bar = getBarData();
        String label = line != null && line.getLineLabel() != null && line.getLineLabel().length() > 0
                ? line.getLineLabel() : bar != null ? bar.getBarLabel() : null;
        if (label == null || label.length() == 0)
            return;
        Paint p = mAxisRendererLeft.getLabelPaint();
        p.setTextAlign(Paint.Align.LEFT);
        p.setColor(mXAxis.getTextColor());
        c.drawText(label, mViewPortHandler.contentLeft() + Utils.convertDpToPixel(4f),
                mViewPortHandler.contentTop() + Utils.calcTextHeight(p, label) + Utils.convertDpToPixel(4f), p);
    }

    // ---------------------------------------------------------------- settings

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    /**
     * Sets only the x flag; in the library this switch turns pinch zoom on or off for both axes.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    /** The y axis follows the data and is never zoomed here, so this changes nothing. */
    public void setScaleYEnabled(boolean enabled) {
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMaxEnabled = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        mDragDecelerationEnabled = enabled;
    }

    public boolean isDragDecelerationEnabled() {
        return mDragDecelerationEnabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public float getDragDecelerationFrictionCoef() {
        return mDragDecelerationFrictionCoef;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderWidth(float width) {
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(width));
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }
}
