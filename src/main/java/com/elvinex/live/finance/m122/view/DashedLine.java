/*
 * Custom view that strokes a single dashed line along its top edge or its left edge, depending on
 * orientation. Style comes from XML attributes when inflated, or from the field defaults
 * otherwise. initPaint builds the Paint and Path once, onDraw rebuilds the dash effect on every
 * draw, and updateStyle or setLineColor change the settings and request a redraw.
 */
package com.elvinex.live.finance.m122.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.elvinex.live.finance.R;

/**
 * 虚线View
 */
public class DashedLine extends View {

    private final int defaultColor = Color.parseColor("#bdbdbd");
    private Paint paint = null;
    private Path path = null;

    private PathEffect pathEffect = null;
    private int orientation = 0; // 横向0，纵向1
    private int lineColor = defaultColor;
    /**
     * Lengths are in pixels; the defaults give 6 px dashes separated by 6 px gaps.
     */
    private float dashLength = 6;
    private float gapLength = 6;

    public DashedLine(Context context) {
        super(context);
        initPaint();
    }

    /**
     * Attributes are read before initPaint, so the paint takes the XML color.
     */
    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initAttributes(attrs, 0);
    }

    public DashedLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.DashedLine,
                defStyle, 0);
        // Indices refer to positions in the DashedLine styleable array; each read falls back to
        // the default when the attribute is absent.
        orientation = array.getInteger(2, 0);
        lineColor = array.getColor(0, defaultColor);
        dashLength = array.getFloat(1, 6);
        gapLength = array.getFloat(3, 6);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        path = new Path();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setAntiAlias(true);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制虚线路径
        path.reset();
        path.moveTo(0, 0);
        // Any orientation other than 0 draws vertically, from (0,0) to (0,height).
        if (orientation == 0) {
            path.lineTo(getWidth(), 0);
        } else {
            path.lineTo(0, getHeight());
        }

        // 绘制虚线
        pathEffect = new DashPathEffect(new float[]{dashLength,
                gapLength}, 1);
        // A phase of 1 starts the pattern 1 px into the first dash, so with the defaults the line
        // opens with a 5 px dash. Building the effect here lets new lengths from updateStyle apply
        // on the next draw.
        paint.setPathEffect(pathEffect);
        canvas.drawPath(path, paint);
    }

    /**
     * 更新样式
     */
    public void updateStyle(float dashLength, float gapLength, int lineColor, int orientation) {
        this.dashLength = dashLength;
        this.gapLength = gapLength;
        this.lineColor = lineColor;
        this.orientation = orientation;
        // Only the color goes into the paint now; dash lengths and orientation are read in onDraw
        // after invalidate.
        paint.setColor(lineColor);
        invalidate();
    }

    /**
     * set line color
     */
    public void setLineColor(int newColor) {
        lineColor = newColor;
        paint.setColor(lineColor);
        invalidate();
    }

}
