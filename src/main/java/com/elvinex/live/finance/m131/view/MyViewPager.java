/*
 * Behaves as a plain ViewPager, except that both touch entry points swallow
 * IllegalArgumentException.
 */
package com.elvinex.live.finance.m131.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The image viewer's pager. A pinch on a zoomable page can hand the pager a pointer index it no
 * longer has; such an event is dropped instead of ending the screen.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture with the child page, so the zoom goes on.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The broken event is reported as unhandled, and the next event is processed normally.
            return false;
        }
    }
}
