/*
 * Draws a single active-page dot bitmap whose horizontal position follows the current page and the
 * slide progress. Dots are laid out two dot sizes apart, so page n is centred at dotSize * (2n +
 * 1). setDotSize and setPageCount set the geometry. setScrollPosition stores the page index and
 * offset and invalidates the view, and onDraw then places the dot.
 */
package com.elvinex.live.finance.floatwindow.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.elvinex.live.finance.R;

class PagePointView extends LinearLayout {
    /**
     * Default dot size in pixels; halfDotSize must stay at half of it, which setDotSize keeps true
     * (integer division, so 13 gives 6).
     */
    private int dotSize = 12;
    private int halfDotSize = 6;
    private int pageCount; // 页数
    private int currentIndex;
    private float scrollOffset;// 滑动进度

    PagePointView(Context context) {
        this(context, null);
    }

    PagePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed because a LinearLayout skips onDraw by default, and onDraw is the only place the
        // dot is painted.
        setWillNotDraw(false);
        TypedValue color = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, color, true);
    }

    public Bitmap getActiveBitmap() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.m111vp_point_on);
    }

    public void setDotSize(int dotSize) {
        this.dotSize = dotSize;
        halfDotSize = dotSize / 2;
    }

    public void setPageCount(int pages) {
        pageCount = pages;
    }

    /**
     * positionOffset is the fraction, from 0 up to 1, of the way from page position towards the
     * next page; the redraw is requested immediately.
     */
    void setScrollPosition(int position, float positionOffset) {
        currentIndex = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    /**
     * 滑动时按进度插值绘制当前点，静止时绘制在当前页位置
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // With no pages set (pageCount 0), nothing is drawn.
        if (this.pageCount > 0) {
            // 当前点的绘制范围
            int left = this.dotSize * (this.currentIndex * 2 + 1) - this.halfDotSize;
            // Example: dotSize 12 and currentIndex 1 give centre 36, so the span is 30..42.
            int right = this.dotSize * (this.currentIndex * 2 + 1) + this.halfDotSize;
            int offsetLeft;
            int offsetRight;
            // 滑动中，向下一点的位置渐变
            if (this.scrollOffset > 0.0F && this.currentIndex < this.pageCount - 1) {
                // Interpolation only runs mid-slide and never from the last page, because there is
                // no next slot to move towards.
                offsetLeft = this.dotSize * ((this.currentIndex + 1) * 2 + 1) - this.halfDotSize;
                offsetRight = this.dotSize * ((this.currentIndex + 1) * 2 + 1) + this.halfDotSize;
                offsetLeft = (int) (offsetLeft * this.scrollOffset);
                offsetRight = (int) (offsetRight * this.scrollOffset);
                // new vis=old*(1-off)+new*off
                left = (int) ((1.0F - this.scrollOffset) * left) + offsetLeft;
                right = (int) ((1.0F - this.scrollOffset) * right) + offsetRight;
            }
            // 绘制
            drawDot(canvas,getActiveBitmap(), left, 0, right - left, this.dotSize);

        }
    }

    /**
     * 小点画笔
     *
     * @param canvas
     * @param bitmap 小点
     * @param xs     左
     * @param ys     上
     * @param width  宽
     * @param height 高
     */
    public static void drawDot(Canvas canvas, Bitmap bitmap, int xs, int ys, int width, int height) {
        Rect dest = new Rect();
        dest.left = xs;
        dest.top = ys;
        dest.right = (xs + width);
        dest.bottom = (ys + height);

        int saveCount = canvas.getSaveCount();

        // A null source rect with the destination rect scales the whole bitmap into the given
        // width and height.
        canvas.drawBitmap(bitmap, null, dest, null);
        canvas.restoreToCount(saveCount);
    }

}
