// Stand-in for the chart library (modified MPAndroidChart 2.x): draws scatter marks (circles in each point's colour) and their labels.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class ScatterChartRenderer extends BarLineScatterCandleBubbleRenderer {

    public ScatterChartRenderer(BarLineChartBase<?> chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    private float[] pixel(IScatterDataSet set, Entry e) {
        float[] p = new float[]{e.getXIndex(), e.getVal() * set.getChangeHighDraw() * mAnimator.getPhaseY()};
        transformer(set).pointValuesToPixel(p);
        return p;
    }

    @Override
    public void drawData(Canvas c) {
        ScatterData data = mChart.getScatterData();
        if (data == null)
            return;
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (IScatterDataSet set : data.getDataSets()) {
            if (set == null || set.getEntryCount() == 0)
                continue;
            int[] range = visibleRange(set);
            for (int i = range[0]; i <= range[1]; i++) {
                int color = set.getColor(i);
                if (Color.alpha(color) == 0)
                    continue;
                float[] p = pixel(set, set.getEntryForIndex(i));
                mRenderPaint.setColor(color);
                // Each mark is a filled circle whatever shape the set asks for, unlike
                // MPAndroidChart, which draws the set's scatter shape.
                c.drawCircle(p[0], p[1], set.getScatterShapeSize() / 2f, mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        ScatterData data = mChart.getScatterData();
        if (data == null)
            return;
        List<IScatterDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IScatterDataSet set = sets.get(s);
            if (set == null || !set.isDrawValuesEnabled() || set.getEntryCount() == 0)
                continue;
            applyValueTextStyle(set);
            float offset = set.getScatterShapeSize() / 2f + Utils.convertDpToPixel(2f);
            int[] range = visibleRange(set);
            for (int i = range[0]; i <= range[1]; i++) {
                Entry e = set.getEntryForIndex(i);
                float[] p = pixel(set, e);
                if (!mViewPortHandler.isInBoundsX(p[0]))
                    continue;
                drawValue2(c, set.getValueFormatter(), e.getVal(), e, s, p[0], p[1] - offset, set.getValueTextColor(i));
            }
        }
    }
}
