// Stand-in for the chart library (modified MPAndroidChart 2.x): what the line renderer reads from a line series.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public interface ILineDataSet extends IDataSet<Entry> {

    LineDataSet.Mode getMode();

    float getLineWidth();

    boolean isDrawCirclesEnabled();

    float getCircleRadius();

    boolean isDrawFilledEnabled();

    Drawable getFillDrawable();

    /** The fork's label of the highlighted x value below the chart. */
    boolean isHighlightXVals();

    /** Whether the point at entry position index is drawn (fill range and interrupts). */
    boolean isPointDrawn(int index);
}
