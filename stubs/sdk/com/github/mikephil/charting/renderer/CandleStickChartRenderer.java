// Stand-in for the chart library (modified MPAndroidChart 2.x): draws candle series (filled, open/close ticks or hollow), the fork's per-candle labels with their level lines, and the highest and lowest price in view.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

public class CandleStickChartRenderer extends BarLineScatterCandleBubbleRenderer {

    public CandleStickChartRenderer(BarLineChartBase<?> chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawData(Canvas c) {
        CandleData data = mChart.getCandleData();
        if (data == null)
            return;
        for (ICandleDataSet set : data.getDataSets())
            if (set != null && set.getEntryCount() > 0)
                drawDataSet(c, set);
    }

    private int candleColor(ICandleDataSet set, int j, CandleEntry e) {
        if (e.getClose() > e.getOpen())
            return set.getIncreasingColor(j);
        if (e.getClose() < e.getOpen())
            return set.getDecreasingColor(j);
        return set.getNeutralColor(j);
    }

    protected void drawDataSet(Canvas c, ICandleDataSet set) {
        Transformer t = transformer(set);
        float space = set.getBarSpace();
        int mode = set.getShowCandleBar();
        mRenderPaint.setStrokeWidth(set.getShadowWidth());
        int[] range = visibleRange(set);
        for (int j = range[0]; j <= range[1]; j++) {
            CandleEntry e = set.getEntryForIndex(j);
            int x = e.getXIndex();
            int color = candleColor(set, j, e);
            float[] p = new float[]{
                    x, e.getHigh(), x, e.getLow(),
                    x - 0.5f + space, e.getOpen(), x + 0.5f - space, e.getClose()};
            // Prices become pixels without the animator's y phase, so candles do not grow in with
            // an animation, unlike MPAndroidChart, which scales high, low, open and close by
            // phaseY first.
            t.pointValuesToPixel(p);

            // The shadow takes the entry's set colour whenever it is not matched to the candle,
            // ignoring any separate shadow colour, unlike MPAndroidChart, which uses the set's
            // shadow colour and falls back to the set colour only when none is set.
            int shadowColor = set.getShadowColorSameAsCandle() ? color : set.getColor(j);
            mRenderPaint.setStyle(Paint.Style.STROKE);
            if (Color.alpha(shadowColor) != 0) {
                mRenderPaint.setColor(shadowColor);
                c.drawLine(p[0], p[1], p[2], p[3], mRenderPaint);
            }
            if (Color.alpha(color) == 0)
                continue;
            mRenderPaint.setColor(color);
            if (mode == 1) {
                c.drawLine(p[4], p[5], p[0], p[5], mRenderPaint);
                c.drawLine(p[0], p[7], p[6], p[7], mRenderPaint);
            } else if (e.getClose() == e.getOpen()) {
                c.drawLine(p[4], p[5], p[6], p[7], mRenderPaint);
            } else {
                boolean rising = e.getClose() > e.getOpen();
                Paint.Style style = mode == 2 ? (rising ? Paint.Style.STROKE : Paint.Style.FILL)
                        : rising ? set.getIncreasingPaintStyle() : set.getDecreasingPaintStyle();
                mRenderPaint.setStyle(style);
                c.drawRect(p[4], Math.min(p[5], p[7]), p[6], Math.max(p[5], p[7]), mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        CandleData data = mChart.getCandleData();
        if (data == null)
            return;
        for (ICandleDataSet set : data.getDataSets()) {
            if (set == null || set.getEntryCount() == 0)
                continue;
            if (set.getValueFormatterStrs() != null && set.isDrawValuesEnabled())
                drawLabels(c, set);
            if (set.isDrawMaxMinValues())
                drawMaxMin(c, set);
        }
    }

    /** Each candle's label: a sell (state 2) above its high, others below its low, with its level line if given. */
    private void drawLabels(Canvas c, ICandleDataSet set) {
        applyValueTextStyle(set);
        List<String> strs = set.getValueFormatterStrs();
        List<Float> lines = set.getValueFormatterStrsLine();
        List<Integer> states = set.getValueFormatterStrsState();
        Transformer t = transformer(set);
        float offset = Utils.convertDpToPixel(4f);
        float textHeight = Utils.calcTextHeight(mValuePaint, "8");
        int[] range = visibleRange(set);
        for (int j = range[0]; j <= range[1] && j < strs.size(); j++) {
            String text = strs.get(j);
            if (text == null || text.length() == 0)
                continue;
            CandleEntry e = set.getEntryForIndex(j);
            int state = states != null && j < states.size() ? states.get(j) : 0;
            boolean up = state == 1 || (state == 0 && e.getClose() >= e.getOpen());
            int color = up ? set.getColorUp() : set.getColorDown();
            if (color == 0)
                color = set.getValueTextColor(j);
            boolean above = state != 1;
            float[] p = new float[]{e.getXIndex(), above ? e.getHigh() : e.getLow(), e.getXIndex() + 0.5f - set.getBarSpace(), 0f};
            t.pointValuesToPixel(p);
            if (!mViewPortHandler.isInBoundsX(p[0]))
                continue;
            float y = above ? p[1] - offset : p[1] + offset + textHeight;
            if (lines != null && j < lines.size() && state != 0) {
                float lineY = t.getPixelY(lines.get(j));
                drawValueLine(c, text, p[0], y, p[2] - p[0], lineY, color);
            } else {
                drawValue(c, text, p[0], y, color);
            }
        }
    }

    /** The highest high and the lowest low of the candles in view, with a leader to each. */
    private void drawMaxMin(Canvas c, ICandleDataSet set) {
        int low = mChart.getLowestVisibleXIndex();
        int high = mChart.getHighestVisibleXIndex();
        CandleEntry max = null, min = null;
        for (int j = 0; j < set.getEntryCount(); j++) {
            CandleEntry e = set.getEntryForIndex(j);
            if (e.getXIndex() < low || e.getXIndex() > high)
                continue;
            if (max == null || e.getHigh() > max.getHigh())
                max = e;
            if (min == null || e.getLow() < min.getLow())
                min = e;
        }
        if (max == null)
            return;
        StringBuilder pattern = new StringBuilder("0");
        for (int i = 0; i < set.getValueDF(); i++)
            pattern.append(i == 0 ? ".0" : "0");
        DecimalFormat df = new DecimalFormat(pattern.toString());
        Transformer t = transformer(set);
        float[] p = new float[]{max.getXIndex(), max.getHigh(), min.getXIndex(), min.getLow()};
        t.pointValuesToPixel(p);
        float offset = Utils.convertDpToPixel(10f);
        int color = set.getValueTextColor(0);
        drawValue(c, df.format(max.getHigh()), offset, p[0], p[1], color);
        drawValue(c, df.format(min.getLow()), offset, p[2], p[3], color);
    }
}
