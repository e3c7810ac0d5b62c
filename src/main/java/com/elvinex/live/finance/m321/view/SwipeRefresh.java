/*
 * A SwipeRefreshLayout subclass with no added behaviour, built through the two-argument
 * constructor that XML inflation uses.
 */
package com.elvinex.live.finance.m321.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class SwipeRefresh extends SwipeRefreshLayout{
 
    public SwipeRefresh(Context context, AttributeSet arrts) {
        super(context, arrts);

    }

    private void setCircleViewImage(Context context){
    }
}
