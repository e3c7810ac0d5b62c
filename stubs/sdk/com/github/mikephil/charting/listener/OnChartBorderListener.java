// Stand-in for the chart library (modified MPAndroidChart 2.x): the fork's callbacks when the content is dragged past its left or right end (to page in more data) and when it springs back.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;

public interface OnChartBorderListener {

    /** Released after dragging past the left end by at least half the drag offset. */
    void onRefreshLeft(int index, Matrix currentMatrix);

    void onRefreshRight(int index, Matrix currentMatrix);

    /** Released past the left end, but not far enough: the chart springs back. */
    void onCancelLeft(int index);

    void onCancelRight(int index);

    /** The chart came back from past its left end to the start of the data. */
    void rescroll2Zero(int index);
}
