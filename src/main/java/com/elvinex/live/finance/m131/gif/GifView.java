/*
 * Draws a GIF resource frame by frame from a Movie, asking for another draw after each one;
 * anything Movie cannot play falls back to ImageView drawing the same resource.
 */
package com.elvinex.live.finance.m131.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Shows an image resource at a set size; a GIF resource is played in a loop. With COVER the
 * first frame shows before the animation starts.
 */
public class GifView extends ImageView {

    public enum GifImageType {
        COVER
    }

    private GifImageType imageType = GifImageType.COVER;
    private Movie movie;
    private long movieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImageType(GifImageType type) {
        imageType = type;
    }

    public void setGifImage(int resId) {
        InputStream in = getResources().openRawResource(resId);
        Movie decoded = Movie.decodeStream(in);
        // A stream that does not decode, or one with zero duration such as a still image, leaves
        // movie null, so onDraw never divides by a zero duration.
        movie = decoded != null && decoded.duration() > 0 ? decoded : null;
        movieStart = 0;
        setImageResource(resId);
    }

    public void setShowDimension(int width, int height) {
        if (getLayoutParams() != null) {
            getLayoutParams().width = width;
            getLayoutParams().height = height;
            requestLayout();
        } else {
            setMinimumWidth(width);
            setMinimumHeight(height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = android.os.SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // Plays on elapsed time, looping: with a 1000 ms movie, 2500 ms after the first draw shows
        // the frame at 500 ms.
        movie.setTime(imageType == GifImageType.COVER && now == movieStart ? 0 : (int) ((now - movieStart) % movie.duration()));
        canvas.save();
        // Stretches the movie to fill the view on each axis, so its aspect ratio is not kept.
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Schedules the next draw, so the loop runs as long as a movie is set.
        postInvalidateOnAnimation();
    }
}
