// Stand-in for the chart library (modified MPAndroidChart 2.x): holds the draw phases the renderers scale by; charts here are not animated, so both stay 1.
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
