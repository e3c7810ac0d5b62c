/*
 * Draws a thin filled bar, the percentage label right after its end, and a grey rest of the bar
 * after the label, all centered vertically. setProgress clamps the value and asks for a redraw;
 * onMeasure takes the taller of bar and text as the height, and onDraw splits the width between
 * bar and label.
 */
package com.elvinex.live.finance.m000.version;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The update download's progress: a bar that fills from the left with the percentage written
 * at the end of the filled part (0..100).
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;
    private final Paint reached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float gap;
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp: a 2 dp bar and a 3 dp space on each side of the label, converted with
        // the screen density.
        barHeight = 2 * density;
        gap = 3 * density;
        reached.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        unreached.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
        text.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped: -5 becomes 0 and 130 becomes 100.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(Math.max(barHeight, text.descent() - text.ascent())) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String label = progress + "%";
        float labelWidth = text.measureText(label);
        float left = getPaddingLeft();
        // The fill length leaves room for the label and its two gaps even at 100, so the label
        // never runs past the right padding. Example: width 300, no padding, label 30, gap 6 gives
        // 258, and at 50 the fill ends at 129.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - labelWidth - 2 * gap;
        float centerY = getHeight() / 2f;
        float end = left + width * progress / MAX;
        canvas.drawRect(left, centerY - barHeight / 2, end, centerY + barHeight / 2, reached);
        // Ascent is negative, so subtracting half of descent plus ascent centers the glyphs on
        // centerY.
        canvas.drawText(label, end + gap, centerY - (text.descent() + text.ascent()) / 2, text);
        float restStart = end + labelWidth + 2 * gap;
        if (restStart < getWidth() - getPaddingRight()) {
            canvas.drawRect(restStart, centerY - barHeight / 2, getWidth() - getPaddingRight(), centerY + barHeight / 2, unreached);
        }
    }
}
