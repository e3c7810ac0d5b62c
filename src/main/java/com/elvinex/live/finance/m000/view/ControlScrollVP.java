/*
 * Blocks user swiping by returning false from both touch hooks while noScroll is set, so the pager
 * neither intercepts child touches nor drags. Page changes made in code are not touch-driven and
 * still work, and the flag starts false, so a new pager swipes normally.
 */
package com.elvinex.live.finance.m000.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off (setNoScroll(true)); pages still change in code.
 */
public class ControlScrollVP extends ViewPager {

    private boolean noScroll;

    public ControlScrollVP(Context context) {
        super(context);
    }

    public ControlScrollVP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
