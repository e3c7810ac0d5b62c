// Stand-in for the chart library (modified MPAndroidChart 2.x): draws bar series side by side in each x slot (stacked bars segment by segment), coloured per bar or, with the fork's up/down colours, by sign.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class BarChartRenderer extends BarLineScatterCandleBubbleRenderer {

    private final RectF mBarRect = new RectF();

    public BarChartRenderer(BarLineChartBase<?> chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /** Left and right x value of bar set s (of n) at x index x. */
    private float[] barBounds(BarData data, IBarDataSet set, int s, int n, int x) {
        float group = 1f - data.getGroupSpace();
        float width = group / n;
        float left = x - group / 2f + s * width;
        float space = width * set.getBarSpace() / 2f;
        return new float[]{left + space, left + width - space};
    }

    private int barColor(IBarDataSet set, int index, float value) {
        if (set.getColorUp() != 0 || set.getColorDown() != 0)
            return value >= 0 ? set.getColorUp() : set.getColorDown();
        return set.getColor(index);
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null)
            return;
        List<IBarDataSet> sets = data.getDataSets();
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            if (set == null || set.getEntryCount() == 0)
                continue;
            Transformer t = transformer(set);
            float factor = set.getChangeHighDraw() * mAnimator.getPhaseY();
            int[] range = visibleRange(set);
            for (int i = range[0]; i <= range[1]; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] lr = barBounds(data, set, s, sets.size(), e.getXIndex());
                float[] vals = e.getVals();
                if (vals == null) {
                    drawBar(c, t, lr, 0f, e.getVal() * factor, barColor(set, i, e.getVal()));
                } else {
                    float pos = 0f, neg = 0f;
                    for (int k = 0; k < vals.length; k++) {
                        float v = vals[k] * factor;
                        if (v >= 0) {
                            drawBar(c, t, lr, pos, pos + v, set.getColor(k));
                            pos += v;
                        } else {
                            drawBar(c, t, lr, neg, neg + v, set.getColor(k));
                            neg += v;
                        }
                    }
                }
            }
        }
    }

    private void drawBar(Canvas c, Transformer t, float[] lr, float from, float to, int color) {
        if (Color.alpha(color) == 0)
            return;
        mBarRect.set(lr[0], Math.max(from, to), lr[1], Math.min(from, to));
        t.rectValueToPixel(mBarRect);
        mBarRect.sort();
        if (mBarRect.height() < 1f)
            mBarRect.bottom = mBarRect.top + 1f;
        mRenderPaint.setColor(color);
        c.drawRect(mBarRect, mRenderPaint);
    }

    @Override
    public void drawValues(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null || !isDrawingValuesAllowed())
            return;
        boolean above = !(mChart instanceof BarChart) || ((BarChart) mChart).isDrawValueAboveBarEnabled();
        List<IBarDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            if (set == null || !set.isDrawValuesEnabled() || set.getEntryCount() == 0)
                continue;
            applyValueTextStyle(set);
            float offset = Utils.convertDpToPixel(4.5f);
            float textHeight = Utils.calcTextHeight(mValuePaint, "8");
            int[] range = visibleRange(set);
            for (int i = range[0]; i <= range[1]; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] lr = barBounds(data, set, s, sets.size(), e.getXIndex());
                float[] pts = new float[]{(lr[0] + lr[1]) / 2f, e.getVal() * set.getChangeHighDraw()};
                transformer(set).pointValuesToPixel(pts);
                if (!mViewPortHandler.isInBoundsX(pts[0]))
                    continue;
                boolean up = e.getVal() >= 0;
                float y = up == above ? pts[1] - offset : pts[1] + offset + textHeight;
                drawValue2(c, set.getValueFormatter(), e.getVal(), e, s, pts[0], y, set.getValueTextColor(i));
            }
        }
    }
}
