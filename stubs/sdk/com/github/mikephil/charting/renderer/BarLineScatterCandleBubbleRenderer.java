// Stand-in for the chart library (modified MPAndroidChart 2.x): shared part of the series renderers; draws the crosshair of highlights with the fork's info box, x label and y label through the project's DataRenderer helpers.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineScatterCandleBubbleRenderer extends DataRenderer {

    protected BarLineChartBase<?> mChart;

    public BarLineScatterCandleBubbleRenderer(BarLineChartBase<?> chart, ChartAnimator animator,
                                              ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    protected Transformer transformer(IDataSet<?> set) {
        return mChart.getTransformer(set.getAxisDependency());
    }

    /** Value labels only while fewer values than the chart's maximum are in view. */
    protected boolean isDrawingValuesAllowed() {
        return mChart.getData() != null
                && mChart.getData().getYValCount() < mChart.getMaxVisibleCount() * mViewPortHandler.getScaleX();
    }

    /** Entry positions of set from one before the first visible x index to one after the last. */
    protected int[] visibleRange(IDataSet<?> set) {
        int count = set.getEntryCount();
        int low = mChart.getLowestVisibleXIndex();
        int high = mChart.getHighestVisibleXIndex();
        int from = 0;
        while (from < count && set.getEntryForIndex(from).getXIndex() < low)
            from++;
        int to = count - 1;
        while (to >= 0 && set.getEntryForIndex(to).getXIndex() > high)
            to--;
        return new int[]{Math.max(0, from - 1), Math.min(count - 1, to + 1)};
    }

    /**
     * For each highlight: the vertical line at its x index and, in the touched chart, the
     * horizontal one at its value; then the info box of series asking for it, the x label on the
     * lowest chart of a stack and the value label on the right of the top chart.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        if (indices == null || mChart.getData() == null)
            return;
        for (Highlight h : indices) {
            if (h == null)
                continue;
            IDataSet<? extends Entry> set = h.isHasFollow() ? null : mChart.getDataSetForHighlight(h);
            if (set == null || !set.isHighlightEnabled())
                set = firstHighlightSet();
            if (set == null)
                continue;
            int x = h.getXIndex();
            Entry e = set.getEntryForXIndex(x);
            if (e == null || e.getXIndex() != x)
                continue;
            Transformer t = transformer(set);
            float[] pts = new float[]{x, BarLineChartBase.highlightValueOf(e) * set.getChangeHighDraw()};
            t.pointValuesToPixel(pts);
            if (!mViewPortHandler.isInBoundsX(pts[0]))
                continue;

            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(0.8f));
            if (set.isDrawVerticalHighlightIndicator())
                c.drawLine(pts[0], mViewPortHandler.contentTop(), pts[0], mViewPortHandler.contentBottom(), mHighlightPaint);
            boolean horizontal = !h.isHasFollow() && set.isDrawHorizontalHighlightIndicator();
            if (horizontal)
                c.drawLine(mViewPortHandler.contentLeft(), pts[1], mViewPortHandler.contentRight(), pts[1], mHighlightPaint);

            drawHighlightInfo(c, h, pts[0]);
            List<String> xVals = mChart.getData().getXVals();
            String xVal = x < xVals.size() ? xVals.get(x) : "";
            if (mViewPortHandler.isChartEnd() || (set instanceof ILineDataSet && ((ILineDataSet) set).isHighlightXVals()))
                drawXValue(c, mViewPortHandler, xVal, pts[0], mViewPortHandler.contentBottom(), set.getHighLightColor());
            if (horizontal && mChart.isChartFirst())
                drawYValue(c, format(h, set, e, BarLineChartBase.highlightValueOf(e)), pts[1], set.getHighLightColor());
        }
    }

    private IDataSet<? extends Entry> firstHighlightSet() {
        for (IDataSet<? extends Entry> set : mChart.getData().getDataSets())
            if (set != null && set.isHighlightEnabled())
                return set;
        return null;
    }

    private String format(Highlight h, IDataSet<? extends Entry> set, Entry e, float value) {
        if (h.getDf() != null)
            return h.getDf().format(value);
        return set.getValueFormatter().getFormattedValue(value, e, h.getDataSetIndex(), mViewPortHandler);
    }

    /** The box with the x label and, one row each, the values of up to three series at the x index. */
    private void drawHighlightInfo(Canvas c, Highlight h, float px) {
        List<IDataSet<? extends Entry>> rows = new ArrayList<>();
        List<Entry> entries = new ArrayList<>();
        for (IDataSet<? extends Entry> set : mChart.getData().getDataSets()) {
            if (set == null || !set.isHighlightInfo() || rows.size() == 3)
                continue;
            Entry e = set.getEntryForXIndex(h.getXIndex());
            if (e == null || e.getXIndex() != h.getXIndex())
                continue;
            rows.add(set);
            entries.add(e);
        }
        if (rows.isEmpty())
            return;
        drawRect(c, px, rows.size(), h.getXIndex());
        List<String> xVals = mChart.getData().getXVals();
        drawLableDate(c, h.getXIndex() < xVals.size() ? xVals.get(h.getXIndex()) : "", "");
        for (int i = 0; i < rows.size(); i++) {
            IDataSet<? extends Entry> set = rows.get(i);
            Entry e = entries.get(i);
            float value = BarLineChartBase.highlightValueOf(e);
            int color = value < 0 && set.getColorDown() != 0 ? set.getColorDown()
                    : set.getColorUp() != 0 ? set.getColorUp() : set.getColor(h.getXIndex());
            String text = format(h, set, e, value);
            String label = set.getLabel() != null ? set.getLabel() : "";
            if (i == 0)
                drawValue1(c, text, label, color);
            else if (i == 1)
                drawValue2(c, text, label, color);
            else
                drawValue3(c, text, label, color);
        }
    }

    /** The highlighted value boxed on the right edge of the content, level with the crosshair. */
    private void drawYValue(Canvas c, String text, float y, int color) {
        checkHighlightInfos();
        mMaxMinPaint.setTextSize(highlightInfoNumbers[10]);
        mMaxMinPaint.getTextBounds(text, 0, text.length(), mRect);
        float pad = Utils.convertDpToPixel(3f);
        float w = mRect.width() + pad * 2;
        float right = Math.min(mViewPortHandler.getChartWidth(), mViewPortHandler.contentRight() + w);
        RectF box = new RectF(right - w, y - mRect.height() / 2f - pad, right, y + mRect.height() / 2f + pad);
        mMaxMinPaint.setStyle(Paint.Style.FILL);
        mMaxMinPaint.setColor(color);
        c.drawRect(box, mMaxMinPaint);
        mMaxMinPaint.setColor(highlightInfoColors[0]);
        mMaxMinPaint.setTextAlign(Paint.Align.CENTER);
        c.drawText(text, box.centerX(), y + mRect.height() / 2f, mMaxMinPaint);
    }
}
