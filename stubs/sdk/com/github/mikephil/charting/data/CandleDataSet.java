// Stand-in for the chart library (modified MPAndroidChart 2.x): a candle series, with the fork's candle modes, per-candle labels and highest/lowest price labels.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> implements ICandleDataSet {

    private float mShadowWidth = 3f;
    private float mBarSpace = 0.1f;
    private int mShowCandleBar = 0;
    /** Unset (null) colours fall back to the series colour of the candle. */
    private Integer mIncreasingColor;
    private Integer mDecreasingColor;
    private Integer mNeutralColor;
    private Paint.Style mIncreasingPaintStyle = Paint.Style.STROKE;
    private Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;
    private boolean mShadowColorSameAsCandle = false;
    private List<String> mValueFormatterStrs;
    private List<Float> mValueFormatterStrsLine;
    private List<Integer> mValueFormatterStrsState;
    private int mValueDF = 2;
    private boolean mDrawMaxMinValues = false;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    protected float entryMin(CandleEntry e) {
        // In this stub, open and close count toward the minimum and maximum. The library's
        // CandleDataSet uses only low and high, so the two differ only for a candle whose open or
        // close lies outside its low-high range.
        return Math.min(e.getLow(), Math.min(e.getOpen(), e.getClose()));
    }

    @Override
    protected float entryMax(CandleEntry e) {
        return Math.max(e.getHigh(), Math.max(e.getOpen(), e.getClose()));
    }

    @Override
    public float getShadowWidth() {
        return mShadowWidth;
    }

    /** Width in dp. */
    public void setShadowWidth(float width) {
        mShadowWidth = Utils.convertDpToPixel(width);
    }

    @Override
    public float getBarSpace() {
        return mBarSpace;
    }

    /** Share of each x slot left empty, 0 to 0.45. */
    public void setBarSpace(float space) {
        mBarSpace = Math.max(0f, Math.min(0.45f, space));
    }

    @Override
    public int getShowCandleBar() {
        return mShowCandleBar;
    }

    /** 0 filled candles, 1 open/close ticks on the high-low line, 2 hollow rising candles. */
    public void setShowCandleBar(int mode) {
        mShowCandleBar = mode;
    }

    /** true draws candle bodies (mode 0), false open/close ticks (mode 1). */
    public void setShowCandleBar(boolean showCandleBar) {
        mShowCandleBar = showCandleBar ? 0 : 1;
    }

    @Override
    public int getIncreasingColor(int index) {
        return mIncreasingColor != null ? mIncreasingColor : getColor(index);
    }

    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    @Override
    public int getDecreasingColor(int index) {
        return mDecreasingColor != null ? mDecreasingColor : getColor(index);
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    @Override
    public int getNeutralColor(int index) {
        return mNeutralColor != null ? mNeutralColor : getColor(index);
    }

    public void setNeutralColor(int color) {
        mNeutralColor = color;
    }

    @Override
    public Paint.Style getIncreasingPaintStyle() {
        return mIncreasingPaintStyle;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        mIncreasingPaintStyle = style;
    }

    @Override
    public Paint.Style getDecreasingPaintStyle() {
        return mDecreasingPaintStyle;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        mDecreasingPaintStyle = style;
    }

    @Override
    public boolean getShadowColorSameAsCandle() {
        return mShadowColorSameAsCandle;
    }

    public void setShadowColorSameAsCandle(boolean same) {
        mShadowColorSameAsCandle = same;
    }

    @Override
    public List<String> getValueFormatterStrs() {
        return mValueFormatterStrs;
    }

    public void setValueFormatterStrs(List<String> strs) {
        mValueFormatterStrs = strs;
    }

    @Override
    public List<Float> getValueFormatterStrsLine() {
        return mValueFormatterStrsLine;
    }

    public void setValueFormatterStrsLine(List<Float> lines) {
        mValueFormatterStrsLine = lines;
    }

    @Override
    public List<Integer> getValueFormatterStrsState() {
        return mValueFormatterStrsState;
    }

    public void setValueFormatterStrsState(List<Integer> states) {
        mValueFormatterStrsState = states;
    }

    @Override
    public int getValueDF() {
        return mValueDF;
    }

    public void setValueDF(int decimals) {
        mValueDF = decimals;
    }

    @Override
    public boolean isDrawMaxMinValues() {
        return mDrawMaxMinValues;
    }

    public void setDrawMaxMinValues(boolean enabled) {
        mDrawMaxMinValues = enabled;
    }
}
