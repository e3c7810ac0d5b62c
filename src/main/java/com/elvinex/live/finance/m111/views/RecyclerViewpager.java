/*
 * A ViewPager with only the two standard constructors, the AttributeSet one letting layouts
 * inflate it; it adds no behaviour of its own.
 */
package com.elvinex.live.finance.m111.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of a paged row inside the home list (layout id viewpager).
 */
public class RecyclerViewpager extends ViewPager {

    public RecyclerViewpager(Context context) {
        super(context);
    }

    public RecyclerViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
