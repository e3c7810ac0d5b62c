/*
 * Only the measuring differs from GridView: the height limit is replaced so that every row is laid
 * out.
 */
package com.elvinex.live.finance.m131.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The channel manager's grid of channels not shown, laid out at its full height inside the
 * panel's ScrollView.
 */
public class OtherGridView extends GridView {

    public OtherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the mode bits of a
        // MeasureSpec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
