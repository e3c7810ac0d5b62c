// Stand-in for the chart library (modified MPAndroidChart 2.x): draws the x axis line, its grid lines and its labels (the data's x values, spaced so they do not overlap).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class XAxisRenderer extends Renderer {

    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mLabelPaint;
    protected final Paint mLinePaint;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler);
        this.mXAxis = xAxis;
        this.mTrans = trans;
        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint = new Paint();
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** x indices that get a label: every n-th, n chosen from the label width and the zoom. */
    protected List<Integer> labelIndices(int from, int to, List<String> xVals) {
        List<Integer> indices = new ArrayList<>();
        if (xVals == null || xVals.isEmpty() || to < from)
            return indices;
        mLabelPaint.setTextSize(mXAxis.getTextSize());
        float widest = 1f;
        for (String s : xVals)
            if (s != null)
                widest = Math.max(widest, mLabelPaint.measureText(s));
        float slot = mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX() / xVals.size();
        int modulus = Math.max(1, (int) Math.ceil(widest * 1.2f / Math.max(slot, 0.01f)));
        if (mXAxis.isShowLableAll()) {
            int count = Math.max(1, (to - from) / modulus);
            for (int k = 0; k <= count; k++)
                indices.add(from + Math.round(k * (to - from) / (float) count));
        } else {
            for (int i = from; i <= to; i++)
                if (i % modulus == 0)
                    indices.add(i);
        }
        return indices;
    }

    public void renderGridLines(Canvas c, int from, int to, List<String> xVals) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled())
            return;
        mLinePaint.setColor(mXAxis.getGridColor());
        mLinePaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mLinePaint.setPathEffect(mXAxis.getGridDashPathEffect());
        for (int i : labelIndices(from, to, xVals)) {
            float x = mTrans.getPixelX(i);
            if (mViewPortHandler.isInBoundsX(x))
                c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mLinePaint);
        }
        mLinePaint.setPathEffect(null);
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled())
            return;
        mLinePaint.setColor(mXAxis.getAxisLineColor());
        mLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mLinePaint);
    }

    public void renderAxisLabels(Canvas c, int from, int to, List<String> xVals) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled())
            return;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        mLabelPaint.setTextSize(mXAxis.getTextSize());
        mLabelPaint.setColor(mXAxis.getTextColor());
        float textHeight = Utils.calcTextHeight(mLabelPaint, "Q");
        float edge = bottom ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop();
        float y = bottom ? edge + mXAxis.getYOffset() + textHeight : edge - mXAxis.getYOffset();
        mLinePaint.setColor(mXAxis.getAxisLineColor());
        mLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
        for (int i : labelIndices(from, to, xVals)) {
            float x = mTrans.getPixelX(i);
            if (!mViewPortHandler.isInBoundsX(x))
                continue;
            if (mXAxis.isDrawLabelScale()) {
                float w = mXAxis.getLabelScaleWidth();
                c.drawLine(x, edge, x, bottom ? edge + w : edge - w, mLinePaint);
            }
            String text = xVals.get(i);
            if (text == null)
                continue;
            float half = mLabelPaint.measureText(text) / 2f;
            // Every label is pulled inside the content edges, while MPAndroidChart does this only
            // for the first and last label and only when avoiding first and last clipping is
            // enabled.
            x = Math.max(mViewPortHandler.contentLeft() + half, Math.min(mViewPortHandler.contentRight() - half, x));
            c.drawText(text, x, y, mLabelPaint);
        }
    }
}
