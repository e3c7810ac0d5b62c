/*
 * Runs the rounded-corner bitmap transformation on a plain 60x40 red bitmap. It then reads single
 * pixels back. The corners must come out fully transparent, while the centre and the middle of the
 * top edge keep the source colour unchanged.
 */
package com.elvinex.live.finance.m131.news;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric really draw into the bitmaps, so the pixels read back
 * reflect the transformation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedCornersTest {

    @Test
    public void cornersBecomeTransparentAndTheMiddleKeepsTheImage() {
        Bitmap source = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);

        Bitmap out = new RoundedCorners(RuntimeEnvironment.getApplication())
                .transform(new BitmapPoolAdapter(), source, 60, 40);

        assertEquals(60, out.getWidth());
        assertEquals(40, out.getHeight());
        // Opposite corners are checked, so the rounding is applied at both the top-left and the
        // bottom-right.
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        assertEquals(0, Color.alpha(out.getPixel(59, 39)));
        assertEquals(Color.RED, out.getPixel(30, 20));
        // The middle of the top edge stays opaque red, so the rounding must not reach across half
        // the width.
        assertEquals(Color.RED, out.getPixel(30, 0));
    }
}
