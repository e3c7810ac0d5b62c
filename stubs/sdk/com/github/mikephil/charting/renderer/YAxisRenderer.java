// Stand-in for the chart library (modified MPAndroidChart 2.x): draws a y axis line, its grid and zero lines and its labels, outside or inside the content.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer extends Renderer {

    protected final YAxis mYAxis;
    protected final Transformer mTrans;
    protected final Paint mLabelPaint;
    protected final Paint mLinePaint;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler);
        this.mYAxis = yAxis;
        this.mTrans = trans;
        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelPaint.setTextSize(yAxis.getTextSize());
        mLinePaint = new Paint();
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    public Paint getLabelPaint() {
        mLabelPaint.setTextSize(mYAxis.getTextSize());
        return mLabelPaint;
    }

    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled())
            return;
        if (mYAxis.isDrawGridLinesEnabled()) {
            mLinePaint.setColor(mYAxis.getGridColor());
            mLinePaint.setStrokeWidth(mYAxis.getGridLineWidth());
            mLinePaint.setPathEffect(mYAxis.getGridDashPathEffect());
            for (int i = 0; i < mYAxis.mEntryCount; i++) {
                float y = mTrans.getPixelY(mYAxis.mEntries[i]);
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mLinePaint);
            }
            mLinePaint.setPathEffect(null);
        }
        if (mYAxis.isDrawZeroLineEnabled() && mYAxis.mAxisMinimum < 0 && mYAxis.mAxisMaximum > 0) {
            mLinePaint.setColor(mYAxis.getZeroLineColor());
            mLinePaint.setStrokeWidth(mYAxis.getGridLineWidth());
            float y = mTrans.getPixelY(0f);
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mLinePaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled())
            return;
        mLinePaint.setColor(mYAxis.getAxisLineColor());
        mLinePaint.setStrokeWidth(mYAxis.getAxisLineWidth());
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT
                ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mLinePaint);
    }

    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled())
            return;
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = mYAxis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float edge = left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        float offset = mYAxis.getXOffset();
        float x;
        if (left == outside) {
            mLabelPaint.setTextAlign(Paint.Align.RIGHT);
            x = edge - offset;
        } else {
            mLabelPaint.setTextAlign(Paint.Align.LEFT);
            x = edge + offset;
        }
        mLabelPaint.setTextSize(mYAxis.getTextSize());
        mLabelPaint.setColor(mYAxis.getTextColor());
        float textHeight = Utils.calcTextHeight(mLabelPaint, "8");
        float tick = mYAxis.getLabelScaleWidth();
        mLinePaint.setColor(mYAxis.getAxisLineColor());
        mLinePaint.setStrokeWidth(mYAxis.getAxisLineWidth());
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            float y = mTrans.getPixelY(mYAxis.mEntries[i]);
            if (mYAxis.isDrawLabelScale())
                c.drawLine(edge, y, outside == left ? edge - tick : edge + tick, y, mLinePaint);
            // Each label is centred on its value by half the text height and kept inside the
            // content, ignoring the axis's y offset, unlike MPAndroidChart, which adds a fixed
            // offset from the text height and the y offset and does not clamp.
            float baseline = Math.max(mViewPortHandler.contentTop() + textHeight,
                    Math.min(mViewPortHandler.contentBottom(), y + textHeight / 2f));
            c.drawText(mYAxis.getFormattedLabel(i), x, baseline, mLabelPaint);
        }
    }
}
