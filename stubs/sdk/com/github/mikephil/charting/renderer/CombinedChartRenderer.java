// Stand-in for the chart library (modified MPAndroidChart 2.x): draws the bar, line, candle and scatter data of a combined chart, in that order, through their own renderers.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CombinedChartRenderer extends BarLineScatterCandleBubbleRenderer {

    private final DataRenderer[] mRenderers;

    public CombinedChartRenderer(BarLineChartBase<?> chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        // The order is fixed and there is no bubble renderer, unlike MPAndroidChart, which follows
        // the chart's draw order and also draws bubbles.
        mRenderers = new DataRenderer[]{
                new BarChartRenderer(chart, animator, viewPortHandler),
                new LineChartRenderer(chart, animator, viewPortHandler),
                new CandleStickChartRenderer(chart, animator, viewPortHandler),
                new ScatterChartRenderer(chart, animator, viewPortHandler)};
    }

    @Override
    public void drawData(Canvas c) {
        for (DataRenderer renderer : mRenderers)
            renderer.drawData(c);
    }

    @Override
    public void drawValues(Canvas c) {
        for (DataRenderer renderer : mRenderers)
            renderer.drawValues(c);
    }
}
