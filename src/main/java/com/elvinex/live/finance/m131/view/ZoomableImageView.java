/*
 * Tracks the total zoom in scale and applies it through its own Matrix. Each pinch step multiplies
 * the matrix about the finger midpoint, and zooming back to 1x hands layout back to FIT_CENTER.
 * onTouchEvent feeds every event to the detector and, while zoomed, stops the parent from taking
 * the gesture.
 */
package com.elvinex.live.finance.m131.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that a pinch zooms between 1x and 4x about the fingers; at 1x it lies fitted in the
 * view and leaves swipes to the pager.
 */
public class ZoomableImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The step is clamped so that scale stays within 1 to 4. At scale 2, a raw 3
                // becomes 4/2 = 2 (scale 4), and a raw 0.3 becomes 1/2 = 0.5 (scale 1).
                float factor = Math.max(1f / scale, Math.min(d.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                if (scale <= 1f) {
                    scale = 1f;
                    setScaleType(ScaleType.FIT_CENTER);
                    return true;
                }
                if (getScaleType() != ScaleType.MATRIX) {
                    // Starting from the fitted matrix keeps the image where FIT_CENTER had it,
                    // instead of jumping to its raw size.
                    zoom.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                zoom.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                setImageMatrix(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        if (scale > 1f) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always true, so the view keeps receiving the rest of each gesture.
        return true;
    }
}
