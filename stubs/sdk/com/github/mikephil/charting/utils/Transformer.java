// Stand-in for the chart library (modified MPAndroidChart 2.x): maps chart values (x index, y value) to pixels and back, through the view port's touch matrix.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

public class Transformer {

    protected final Matrix mMatrixValueToPx = new Matrix();
    protected final Matrix mMatrixOffset = new Matrix();
    protected final ViewPortHandler mViewPortHandler;
    private final Matrix mInverse = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }

    /** Values from xChartMin over deltaX and from yChartMin over deltaY fill the content rectangle. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        // Without a size or a range the mapping stays invertible, so pixelsToValue never fails.
        float scaleX = deltaX > 0f && mViewPortHandler.contentWidth() > 0f ? mViewPortHandler.contentWidth() / deltaX : 1f;
        float scaleY = deltaY > 0f && mViewPortHandler.contentHeight() > 0f ? mViewPortHandler.contentHeight() / deltaY : 1f;
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(scaleX, -scaleY);
    }

    /**
     * Takes no inverted flag and always anchors y value 0 at the content's bottom edge, while the
     * library's prepareMatrixOffset(boolean inverted) can anchor it at the top for an inverted
     * axis.
     */
    public void prepareMatrixOffset() {
        mMatrixOffset.reset();
        mMatrixOffset.postTranslate(mViewPortHandler.offsetLeft(),
                mViewPortHandler.getChartHeight() - mViewPortHandler.offsetBottom());
    }

    public void pointValuesToPixel(float[] pts) {
        mMatrixValueToPx.mapPoints(pts);
        mViewPortHandler.getMatrixTouch().mapPoints(pts);
        mMatrixOffset.mapPoints(pts);
    }

    public void rectValueToPixel(RectF r) {
        mMatrixValueToPx.mapRect(r);
        mViewPortHandler.getMatrixTouch().mapRect(r);
        mMatrixOffset.mapRect(r);
    }

    public void pixelsToValue(float[] pixels) {
        mMatrixOffset.invert(mInverse);
        mInverse.mapPoints(pixels);
        mViewPortHandler.getMatrixTouch().invert(mInverse);
        mInverse.mapPoints(pixels);
        mMatrixValueToPx.invert(mInverse);
        mInverse.mapPoints(pixels);
    }

    /** Pixel y of value y. */
    public float getPixelY(float y) {
        float[] pts = new float[]{0f, y};
        pointValuesToPixel(pts);
        return pts[1];
    }

    /** Pixel x of x index x. */
    public float getPixelX(float x) {
        float[] pts = new float[]{x, 0f};
        pointValuesToPixel(pts);
        return pts[0];
    }
}
