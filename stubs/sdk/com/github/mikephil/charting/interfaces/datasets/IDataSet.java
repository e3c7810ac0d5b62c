// Stand-in for the chart library (modified MPAndroidChart 2.x): what charts, data and renderers read from any series.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The entry at x index xIndex, or the one nearest to it; null when the series is empty. */
    T getEntryForXIndex(int xIndex);

    boolean addEntry(T e);

    boolean removeEntry(T e);

    /** Recomputes the y range over the entries whose x index lies in start..end. */
    void calcMinMax(int start, int end);

    float getYMin();

    float getYMax();

    String getLabel();

    int getColor();

    int getColor(int index);

    List<Integer> getColors();

    YAxis.AxisDependency getAxisDependency();

    boolean isHighlightEnabled();

    void setHighlightEnabled(boolean enabled);

    int getHighLightColor();

    boolean isDrawVerticalHighlightIndicator();

    boolean isDrawHorizontalHighlightIndicator();

    /** The fork's info box with the highlighted values. */
    boolean isHighlightInfo();

    boolean isDrawValuesEnabled();

    ValueFormatter getValueFormatter();

    int getValueTextColor(int index);

    float getValueTextSize();

    Typeface getValueTypeface();

    /** Factor the drawn heights are multiplied by (1 draws values as they are). */
    float getChangeHighDraw();

    /** Colours for rising and falling values (0 when unset). */
    int getColorUp();

    int getColorDown();
}
