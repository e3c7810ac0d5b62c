// Stand-in for the chart library (modified MPAndroidChart 2.x): a series of entries ordered by x index, with its colours, value text, highlight settings and y range.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    protected List<T> mYVals;
    protected float mYMax = 0f;
    protected float mYMin = 0f;

    private String mLabel;
    protected List<Integer> mColors;
    private List<Integer> mValueColors;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private boolean mHighlightEnabled = true;
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private boolean mDrawVerticalHighlight = true;
    private boolean mDrawHorizontalHighlight = true;
    private boolean mHighlightInfo = false;
    private boolean mDrawValues = true;
    private ValueFormatter mValueFormatter;
    private float mValueTextSize = 17f;
    private Typeface mValueTypeface;
    private float mChangeHighDraw = 1f;
    private int mColorUp = 0;
    private int mColorDown = 0;
    /** Whether live updates may append to this series (TransChartUpdate). */
    private boolean mNotify = true;

    public DataSet(List<T> yVals, String label) {
        this.mLabel = label;
        this.mYVals = yVals != null ? yVals : new ArrayList<T>();
        mColors = new ArrayList<>();
        mColors.add(Color.rgb(140, 234, 255));
        mValueColors = new ArrayList<>();
        mValueColors.add(Color.BLACK);
        calcMinMax(0, Integer.MAX_VALUE);
    }

    /** Lowest and highest value an entry spans; candles and stacked bars override. */
    protected float entryMin(T e) {
        return e.getVal();
    }

    protected float entryMax(T e) {
        return e.getVal();
    }

    /** Whether entry position index counts for the y range; lines leave out their hidden points. */
    protected boolean isInRange(int index) {
        return true;
    }

    /** With no entry in range yMin ends above yMax, and the series counts for no axis. */
    @Override
    public void calcMinMax(int start, int end) {
        // Here start and end are compared with each entry's x index, while MPAndroidChart 2.x
        // takes them as list positions; and where that library sets both bounds to 0 when nothing
        // counts, this stub leaves them crossed.
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        for (int i = 0; i < mYVals.size(); i++) {
            T e = mYVals.get(i);
            if (e == null || e.getXIndex() < start || e.getXIndex() > end || !isInRange(i))
                continue;
            float min = entryMin(e) * mChangeHighDraw;
            float max = entryMax(e) * mChangeHighDraw;
            if (Float.isNaN(min) || Float.isNaN(max) || Float.isInfinite(min) || Float.isInfinite(max))
                continue;
            mYMin = Math.min(mYMin, min);
            mYMax = Math.max(mYMax, max);
        }
    }

    public void notifyDataSetChanged() {
        calcMinMax(0, Integer.MAX_VALUE);
    }

    @Override
    public int getEntryCount() {
        return mYVals.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mYVals.get(index);
    }

    @Override
    public T getEntryForXIndex(int xIndex) {
        int index = getEntryIndex(xIndex);
        return index >= 0 ? mYVals.get(index) : null;
    }

    /** Position of the entry at xIndex, or of the nearest one; -1 for an empty series. */
    public int getEntryIndex(int xIndex) {
        int low = 0;
        int high = mYVals.size() - 1;
        int closest = -1;
        while (low <= high) {
            int m = (high + low) / 2;
            int x = mYVals.get(m).getXIndex();
            if (x == xIndex)
                return m;
            if (closest < 0 || Math.abs(x - xIndex) < Math.abs(mYVals.get(closest).getXIndex() - xIndex))
                closest = m;
            if (xIndex > x)
                low = m + 1;
            else
                high = m - 1;
        }
        return closest;
    }

    /** Appends e; the y range grows to take it in. */
    @Override
    public boolean addEntry(T e) {
        if (e == null)
            return false;
        mYVals.add(e);
        if (isInRange(mYVals.size() - 1)) {
            mYMin = Math.min(mYMin, entryMin(e) * mChangeHighDraw);
            mYMax = Math.max(mYMax, entryMax(e) * mChangeHighDraw);
        }
        return true;
    }

    @Override
    public boolean removeEntry(T e) {
        if (e == null)
            return false;
        boolean removed = mYVals.remove(e);
        if (removed)
            calcMinMax(0, Integer.MAX_VALUE);
        return removed;
    }

    @Override
    public float getYMin() {
        return mYMin;
    }

    @Override
    public float getYMax() {
        return mYMax;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public List<Integer> getColors() {
        return mColors;
    }

    @Override
    public int getColor() {
        return mColors.get(0);
    }

    /** Colour of entry position index; positions past the list take its last colour. */
    @Override
    public int getColor(int index) {
        // MPAndroidChart instead cycles through the colours, taking index modulo the list size.
        return mColors.get(Math.max(0, Math.min(index, mColors.size() - 1)));
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) {
        // A null or empty list is ignored here and the old colours stay, unlike MPAndroidChart,
        // which stores the list as given.
        if (colors == null || colors.isEmpty())
            return;
        mColors = colors;
    }

    public void setValueTextColor(int color) {
        mValueColors = new ArrayList<>();
        mValueColors.add(color);
    }

    public void setValueTextColors(List<Integer> colors) {
        // A null or empty list is ignored here, unlike MPAndroidChart, which stores the list as
        // given.
        if (colors == null || colors.isEmpty())
            return;
        mValueColors = colors;
    }

    @Override
    public int getValueTextColor(int index) {
        // Positions past the list take its last colour here, while MPAndroidChart cycles through
        // the list, taking index modulo its size.
        return mValueColors.get(Math.max(0, Math.min(index, mValueColors.size() - 1)));
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    @Override
    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    @Override
    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    @Override
    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    @Override
    public boolean isDrawVerticalHighlightIndicator() {
        return mDrawVerticalHighlight;
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        mDrawVerticalHighlight = enabled;
    }

    @Override
    public boolean isDrawHorizontalHighlightIndicator() {
        return mDrawHorizontalHighlight;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        mDrawHorizontalHighlight = enabled;
    }

    @Override
    public boolean isHighlightInfo() {
        return mHighlightInfo;
    }

    public void setHighlightInfo(boolean highlightInfo) {
        mHighlightInfo = highlightInfo;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public ValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            mValueFormatter = new ValueFormatter() {
                private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.##");

                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return mFormat.format(value);
                }
            };
        }
        return mValueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    @Override
    public float getValueTextSize() {
        return mValueTextSize;
    }

    /** Size in dp. */
    public void setValueTextSize(float size) {
        mValueTextSize = com.github.mikephil.charting.utils.Utils.convertDpToPixel(size);
    }

    @Override
    public Typeface getValueTypeface() {
        return mValueTypeface;
    }

    @Override
    public float getChangeHighDraw() {
        return mChangeHighDraw;
    }

    /** Draws every value multiplied by factor, so a small series can share an axis with a large one. */
    public void setChangeHighDraw(float factor) {
        mChangeHighDraw = factor;
        notifyDataSetChanged();
    }

    @Override
    public int getColorUp() {
        return mColorUp;
    }

    public void setColorUp(int color) {
        mColorUp = color;
    }

    @Override
    public int getColorDown() {
        return mColorDown;
    }

    public void setColorDown(int color) {
        mColorDown = color;
    }

    public boolean isNotify() {
        return mNotify;
    }

    public void setNotify(boolean notify) {
        mNotify = notify;
    }
}
