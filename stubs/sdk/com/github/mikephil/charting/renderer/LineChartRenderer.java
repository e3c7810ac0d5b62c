// Stand-in for the chart library (modified MPAndroidChart 2.x): draws line series (straight or horizontal-bezier, one or per-point colours, fill, circles, value labels), leaving out hidden points.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChartRenderer extends BarLineScatterCandleBubbleRenderer {

    public LineChartRenderer(BarLineChartBase<?> chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null)
            return;
        for (ILineDataSet set : data.getDataSets())
            if (set != null && set.getEntryCount() > 0)
                drawDataSet(c, set);
    }

    /** Pixel positions of the entries from..to (x, y pairs). */
    private float[] pixels(ILineDataSet set, int from, int to) {
        float[] pts = new float[(to - from + 1) * 2];
        for (int i = from; i <= to; i++) {
            Entry e = set.getEntryForIndex(i);
            pts[(i - from) * 2] = e.getXIndex();
            pts[(i - from) * 2 + 1] = e.getVal() * set.getChangeHighDraw() * mAnimator.getPhaseY();
        }
        transformer(set).pointValuesToPixel(pts);
        return pts;
    }

    private void addSegment(Path path, ILineDataSet set, float x0, float y0, float x1, float y1) {
        if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
            float mid = x0 + (x1 - x0) / 2f;
            path.cubicTo(mid, y0, mid, y1, x1, y1);
        } else {
            path.lineTo(x1, y1);
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet set) {
        int[] range = visibleRange(set);
        int from = range[0], to = range[1];
        if (to < from)
            return;
        float[] pts = pixels(set, from, to);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(set.getLineWidth());
        List<Integer> colors = set.getColors();
        boolean oneColor = colors.size() == 1;

        // Runs of consecutive drawn points; each run is one path (and one fill).
        int runStart = -1;
        for (int i = from; i <= to + 1; i++) {
            boolean drawn = i <= to && set.isPointDrawn(i);
            if (drawn && runStart < 0)
                runStart = i;
            if (!drawn && runStart >= 0) {
                drawRun(c, set, pts, from, runStart, i - 1, oneColor);
                runStart = -1;
            }
        }

        if (set.isDrawCirclesEnabled()) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int i = from; i <= to; i++) {
                if (!set.isPointDrawn(i) || Color.alpha(set.getColor(i)) == 0)
                    continue;
                mRenderPaint.setColor(set.getColor(i));
                // Every circle is solid with no hole, unlike MPAndroidChart, which also draws a
                // hole in the circle-hole colour when that is enabled.
                c.drawCircle(pts[(i - from) * 2], pts[(i - from) * 2 + 1], set.getCircleRadius(), mRenderPaint);
            }
        }
    }

    private void drawRun(Canvas c, ILineDataSet set, float[] pts, int from, int start, int end, boolean oneColor) {
        Path path = new Path();
        path.moveTo(pts[(start - from) * 2], pts[(start - from) * 2 + 1]);
        for (int i = start + 1; i <= end; i++) {
            float x0 = pts[(i - 1 - from) * 2], y0 = pts[(i - 1 - from) * 2 + 1];
            float x1 = pts[(i - from) * 2], y1 = pts[(i - from) * 2 + 1];
            if (oneColor) {
                addSegment(path, set, x0, y0, x1, y1);
            } else {
                int color = set.getColor(i - 1);
                if (Color.alpha(color) == 0)
                    continue;
                Path segment = new Path();
                segment.moveTo(x0, y0);
                addSegment(segment, set, x0, y0, x1, y1);
                mRenderPaint.setColor(color);
                c.drawPath(segment, mRenderPaint);
            }
        }
        if (oneColor && end > start && Color.alpha(set.getColor()) != 0) {
            mRenderPaint.setColor(set.getColor());
            c.drawPath(path, mRenderPaint);
        }
        Drawable fill = set.getFillDrawable();
        // The area is filled only from a drawable; with none set nothing is filled, unlike
        // MPAndroidChart, which then fills with the set's fill colour and alpha.
        if (set.isDrawFilledEnabled() && fill != null && end > start) {
            for (int i = start + 1; i <= end && !oneColor; i++)
                path.lineTo(pts[(i - from) * 2], pts[(i - from) * 2 + 1]);
            path.lineTo(pts[(end - from) * 2], mViewPortHandler.contentBottom());
            path.lineTo(pts[(start - from) * 2], mViewPortHandler.contentBottom());
            path.close();
            int save = c.save();
            c.clipPath(path);
            fill.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                    (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
            fill.draw(c);
            c.restoreToCount(save);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null || !isDrawingValuesAllowed())
            return;
        List<ILineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            if (set == null || !set.isDrawValuesEnabled() || set.getEntryCount() == 0)
                continue;
            applyValueTextStyle(set);
            int[] range = visibleRange(set);
            if (range[1] < range[0])
                continue;
            float[] pts = pixels(set, range[0], range[1]);
            float offset = set.isDrawCirclesEnabled() ? set.getCircleRadius() * 1.75f : Utils.convertDpToPixel(5f);
            for (int i = range[0]; i <= range[1]; i++) {
                float x = pts[(i - range[0]) * 2], y = pts[(i - range[0]) * 2 + 1];
                if (!set.isPointDrawn(i) || !mViewPortHandler.isInBoundsX(x))
                    continue;
                Entry e = set.getEntryForIndex(i);
                drawValue2(c, set.getValueFormatter(), e.getVal(), e, s, x, y - offset, set.getValueTextColor(i));
            }
        }
    }
}
