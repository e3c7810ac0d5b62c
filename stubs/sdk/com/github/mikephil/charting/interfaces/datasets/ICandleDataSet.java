// Stand-in for the chart library (modified MPAndroidChart 2.x): what the candle renderer reads from a candle series, with the fork's per-candle labels.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Paint;

import com.github.mikephil.charting.data.CandleEntry;

import java.util.List;

public interface ICandleDataSet extends IDataSet<CandleEntry> {

    float getBarSpace();

    float getShadowWidth();

    /** 0 filled candles, 1 open/close ticks on the high-low line, 2 hollow rising candles. */
    int getShowCandleBar();

    /** Colour of a rising, falling or unchanged candle at entry position index. */
    int getIncreasingColor(int index);

    int getDecreasingColor(int index);

    int getNeutralColor(int index);

    Paint.Style getIncreasingPaintStyle();

    Paint.Style getDecreasingPaintStyle();

    boolean getShadowColorSameAsCandle();

    /** Per-candle label texts, label line levels and states (1 buy, 2 sell), or null. */
    List<String> getValueFormatterStrs();

    List<Float> getValueFormatterStrsLine();

    List<Integer> getValueFormatterStrsState();

    /** Decimals of the highest and lowest price labels. */
    int getValueDF();

    boolean isDrawMaxMinValues();
}
