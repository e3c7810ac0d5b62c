/*
 * Draws a filled circle, an optional outline and optional centred text, with colours picked from
 * the theme at construction and changed through setters. onDraw reads all state fresh on each
 * pass. Only setColorBackground calls invalidate, so the other setters show up at the next redraw.
 */
package com.elvinex.live.finance.colors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.elvinex.live.finance.m152.util.ThemeSettings;

/**
 * 包含一个实心圆圈和中间颜色字符的用户控件
 */
public class ColorCircleView extends View {

    /**
     * Shared by every draw step; onDraw resets style, colour and stroke width before each shape,
     * so one step's settings never carry into the next.
     */
    private final Paint paint;
    private final Context context;
    private String text;
    private int circleColor;
    private int textColor;
    private int circleBorder = 2;
    private int backgroundColor;
    /**
     * Half the width is divided by this to get the radius, so it must be at least 1; zero makes
     * onDraw throw ArithmeticException.
     */
    private int radiusMultiple = 1;

    public ColorCircleView(Context context) {
        this(context, null);
    }

    public ColorCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Outline and text share one grey chosen by dark mode; the fill starts as a fixed red.
        if (ThemeSettings.isDarkMode(getContext())) {
            circleColor = Color.parseColor("#ffbfbfc0");
        } else {
            circleColor = Color.parseColor("#ff616161");
        }
        textColor = circleColor;
        backgroundColor = Color.parseColor("#ffe51c23");
    }

    public void setCircleBorder(int border) {
        this.circleBorder = border;
    }

    public void setColorCircle(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setColorText(int stringColor) {
        this.textColor = stringColor;
    }

    public void setColorBackground(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRadiusMultiple(int radiusMultiple) {
        this.radiusMultiple = radiusMultiple;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int radius;
        int x = getWidth() / 2;
        // The centre's y equals x, so the circle sits in the top square of the view whatever its
        // height.
        int y = x;
        radius = getWidth() / 2 / radiusMultiple;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        paint.setStrokeWidth(1);
        canvas.drawCircle(x, y, radius, paint);
        // A colour of 0 (fully transparent) or a border of zero or less skips the outline.
        if (circleColor != 0 && circleBorder > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(circleColor);
            paint.setStrokeWidth(circleBorder);
            canvas.drawCircle(x, y, radius, paint);
        }
        if (!TextUtils.isEmpty(text)) {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1);
            paint.setTextSize(22);
            paint.setTypeface(Typeface.MONOSPACE);
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Centres the text vertically: top is negative and bottom positive, so with top -20
            // and bottom 6 the baseline is radius + 7.
            int baseLine = radius
                    - (fontMetrics.top + fontMetrics.bottom) / 2;
            canvas.drawText(text, radius, baseLine, paint);
        }
        super.onDraw(canvas);
    }
}
