// Stand-in for the chart library (modified MPAndroidChart 2.x): base chart view; holds the data, highlights, listeners and the fork's chart settings, and draws the no-data text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LevelLastVal;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartBorderListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData = null;
    protected ViewPortHandler mViewPortHandler;
    protected ChartAnimator mAnimator;
    protected Legend mLegend;
    protected DataRenderer mRenderer;
    protected ChartTouchListener<?> mChartTouchListener;
    protected OnChartValueSelectedListener mSelectionListener;
    protected OnChartGestureListener mGestureListener;
    protected OnChartBorderListener mBorderListener;
    protected Highlight[] mIndicesToHighlight;

    protected String mDescription = "Description";
    protected String mNoDataText = "No chart data available.";
    protected Paint mDescPaint;
    protected Paint mInfoPaint;
    protected int mMaxVisibleCount = 100;
    /** Touch highlights stop at this many x values (0: no limit). */
    protected int mHighLightMax = 0;
    protected LevelLastVal mLevelLastVal;
    /** The fork's flags: the top chart of a stack, and the chart's index in the stack. */
    protected boolean mChartFirst = false;
    protected int mChartMode = 0;
    protected int mLoadingColor = Color.WHITE;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        Utils.init(getContext());
        mViewPortHandler = new ViewPortHandler();
        mAnimator = new ChartAnimator();
        mLegend = new Legend();
        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDescPaint.setColor(Color.BLACK);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mDescPaint.setTextSize(Utils.convertDpToPixel(9f));
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    /** Sets new data (null clears the chart) and drops the highlights. */
    public void setData(T data) {
        // A null argument clears the chart in this stub; the library's setData instead logs an
        // error and returns, leaving the old data in place.
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public void clearValues() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    /** Recomputes ranges and layout after the data changed; call invalidate() to redraw. */
    public abstract void notifyDataSetChanged();

    protected boolean hasValues() {
        return mData != null && mData.getYValCount() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasValues()) {
            if (mNoDataText != null && mNoDataText.trim().length() > 0)
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
        }
    }

    protected void drawDescription(Canvas c) {
        if (mDescription != null && mDescription.trim().length() > 0)
            c.drawText(mDescription, getWidth() - mViewPortHandler.offsetRight() - 10,
                    getHeight() - mViewPortHandler.offsetBottom() - 10, mDescPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0)
            mViewPortHandler.setChartDimens(w, h);
        notifyDataSetChanged();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // ---------------------------------------------------------------- highlights

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** Shows these highlights without telling the selection listener; null or empty clears them. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    public void highlightValue(Highlight high) {
        highlightValue(high, false);
    }

    /** Shows one highlight (null clears) and, with callListener, tells the selection listener. */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high == null) {
            mIndicesToHighlight = null;
        } else {
            e = getEntryForHighlight(high);
            mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        }
        invalidate();
        if (callListener && mSelectionListener != null) {
            if (!valuesToHighlight())
                mSelectionListener.onNothingSelected();
            else
                mSelectionListener.onValueSelected(e, high.getDataSetIndex(), high);
        }
    }

    /** The series a highlight points at (for combined data through its data index), or null. */
    public IDataSet<? extends Entry> getDataSetForHighlight(Highlight high) {
        if (mData == null || high == null)
            return null;
        if (mData instanceof CombinedData) {
            java.util.List<ChartData<? extends IDataSet<? extends Entry>>> all = ((CombinedData) mData).getAllData();
            if (high.getDataIndex() < 0 || high.getDataIndex() >= all.size())
                return null;
            return all.get(high.getDataIndex()).getDataSetByIndex(high.getDataSetIndex());
        }
        return mData.getDataSetByIndex(high.getDataSetIndex());
    }

    public Entry getEntryForHighlight(Highlight high) {
        IDataSet<? extends Entry> set = getDataSetForHighlight(high);
        if (set == null)
            return null;
        Entry e = set.getEntryForXIndex(high.getXIndex());
        return e != null && e.getXIndex() == high.getXIndex() ? e : null;
    }

    // ---------------------------------------------------------------- settings

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setOnChartBorderListener(OnChartBorderListener l) {
        mBorderListener = l;
    }

    public OnChartBorderListener getOnChartBorderListener() {
        return mBorderListener;
    }

    public void setDescription(String desc) {
        mDescription = desc != null ? desc : "";
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mInfoPaint.setColor(color);
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public int getMaxVisibleCount() {
        return mMaxVisibleCount;
    }

    public void setHighLightMax(int highLightMax) {
        mHighLightMax = highLightMax;
    }

    public void setLevelLastVal(LevelLastVal levelLastVal) {
        mLevelLastVal = levelLastVal;
    }

    public void setChartFirst(boolean chartFirst) {
        mChartFirst = chartFirst;
    }

    public boolean isChartFirst() {
        return mChartFirst;
    }

    public void setChartMode(int chartMode) {
        mChartMode = chartMode;
    }

    public int getChartMode() {
        return mChartMode;
    }

    public void setLoadingColor(int color) {
        mLoadingColor = color;
    }

    public int getXValCount() {
        // Gives 0 when no data is set in this stub; the library's Chart reads the count straight
        // from the data object and so fails without data.
        return mData == null ? 0 : mData.getXValCount();
    }
}
