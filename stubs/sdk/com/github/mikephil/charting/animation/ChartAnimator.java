// Stand-in for the chart library (modified MPAndroidChart 2.x): holds the y draw phase the renderers scale by; charts here are not animated, so it stays 1.
package com.github.mikephil.charting.animation;

/**
 * Only a y phase exists; the library's ChartAnimator also keeps an x phase and animate methods.
 */
public class ChartAnimator {

    protected float mPhaseY = 1f;

    public float getPhaseY() {
        return mPhaseY;
    }
}
