/*
 * Renders a CombinedChart of five candles and a close line into a bitmap under Robolectric, then
 * counts the pixels of exactly each series colour. This proves that candle and line data are both
 * drawn, and that rising and falling candles take their own colours.
 */
package com.github.mikephil.charting.renderer;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * Native graphics mode makes the canvas really paint pixels, and the qualifiers fix the density
 * that dp sizes are converted with.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DataRendererTest {

    private static final int UP = Color.rgb(230, 30, 30);
    private static final int DOWN = Color.rgb(20, 160, 60);
    private static final int LINE = Color.rgb(30, 80, 230);

    /**
     * Only exact colour matches count, so anti-aliased edges drop out and each count is a lower
     * bound.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == color)
                    n++;
        return n;
    }

    /** A k-line panel: rising and falling candles and a close line all show in the picture. */
    @Test
    public void combinedChartDrawsCandlesAndLine() {
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<CandleEntry> candles = new ArrayList<>();
        ArrayList<Entry> closes = new ArrayList<>();
        // Rows are open, high, low, close: candles 0, 3 and 4 close above their open, and candles
        // 1 and 2 close below it.
        float[][] ohlc = {{10, 14, 9, 13}, {13, 15, 11, 12}, {12, 13, 8, 9}, {9, 12, 9, 11}, {11, 16, 10, 15}};
        for (int i = 0; i < ohlc.length; i++) {
            xVals.add("d" + i);
            // CandleEntry takes x index, high, low, open, close, so the row is reordered here;
            // Entry below takes the value first, then the x index.
            candles.add(new CandleEntry(i, ohlc[i][1], ohlc[i][2], ohlc[i][0], ohlc[i][3]));
            closes.add(new Entry(ohlc[i][3], i));
        }
        CandleDataSet candleSet = new CandleDataSet(candles, "KLine");
        candleSet.setIncreasingColor(UP);
        candleSet.setDecreasingColor(DOWN);
        // Wicks take the candle colour too, adding to both counts.
        candleSet.setShadowColorSameAsCandle(true);
        candleSet.setDrawMaxMinValues(true);
        LineDataSet lineSet = new LineDataSet(closes, "close_line");
        lineSet.setColor(LINE);
        lineSet.setLineWidth(3f);
        lineSet.setDrawCircles(false);
        CombinedData data = new CombinedData(xVals);
        data.setData(new CandleData(xVals, candleSet));
        data.setData(new LineData(xVals, lineSet));

        CombinedChart chart = new CombinedChart(RuntimeEnvironment.getApplication());
        chart.setDescription("");
        chart.setData(data);
        // The chart is measured and laid out to the bitmap's 600 by 400 px before drawing, so its
        // content area matches the picture.
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 400);
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));

        assertTrue(count(bitmap, UP) > 100);
        assertTrue(count(bitmap, DOWN) > 100);
        assertTrue(count(bitmap, LINE) > 50);
    }
}
