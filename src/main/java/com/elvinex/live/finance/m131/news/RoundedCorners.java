/*
 * Glide transformation that redraws a loaded bitmap onto an ARGB_8888 bitmap of the same size,
 * painted through a bitmap shader as a rounded rectangle. The corner radius is converted from dp
 * using the system display density.
 */
package com.elvinex.live.finance.m131.news;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCorners extends BitmapTransformation {
    // Shared by all instances; the last constructed instance decides the radius
    private static float radius = 0f;

    public RoundedCorners(Context context) {
        // Default of 6 dp; for example, 18 px at a density of 3.0.
        this(context, 6);
    }

    public RoundedCorners(Context context, int dp) {
        super();
        // For example, a density of 2.0 and 8 dp give a radius of 16 px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used, so the result keeps the size of the source bitmap.
        return roundBitmap(pool, toTransform);
    }


    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }

    /*
     * Draws the bitmap into a pooled (or new) bitmap with rounded corners.
     */
    private static Bitmap roundBitmap(BitmapPool pool, Bitmap toTransform) {
        // A null input yields null and touches neither the pool nor the canvas.
        if (toTransform == null) {
            return null;
        }

        // Reuses a pooled bitmap of the same size and config when one is available; otherwise a
        // new one is allocated below.
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // CLAMP on both axes would repeat edge pixels, but the rectangle matches the source size,
        // so nothing beyond the edge is drawn.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
        return bitmap;
    }
}
