package com.elvinex.live.finance.m126.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.elvinex.live.finance.m126.model.Shape;

public class ShapeRenderer {

    /**
     * Draw a rect to the canvas
     *
     * @param canvas
     * @param paint
     * @param point2D
     */
    public static void drawRect(Canvas canvas, Paint paint, float[] point2D) {
        // point2D must hold at least four values: x1, y1, x2, y2.
        drawRect(canvas, paint, point2D[0], point2D[1], point2D[2], point2D[3]);
    }

    /**
     * Draw a rect to the canvas
     *
     * @param canvas
     * @param paint
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public static void drawRect(Canvas canvas, Paint paint, float left, float top, float right, float bottom) {
        // Orders the corners so a drag in any direction works, e.g. (50, 80, 10, 20) draws left
        // 10, top 20, right 50, bottom 80.
        canvas.drawRect(left > right ? right : left, top > bottom ? bottom : top, left > right ? left : right, top > bottom ? top : bottom, paint);
    }

    /**
     * Draw a ellipse to the canvas
     *
     * @param canvas
     * @param paint
     * @param point2D
     */
    public static void drawOval(Canvas canvas, Paint paint, float[] point2D) {
        drawOval(canvas, paint, point2D[0], point2D[1], point2D[2], point2D[3]);
    }

    /**
     * Draw a ellipse to the canvas
     *
     * @param canvas
     * @param paint
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     */
    public static void drawOval(Canvas canvas, Paint paint, float x1, float y1, float x2, float y2) {
        float left = x1;
        float top = y1;
        float right = x2;
        float bottom = y2;
        if (x1 > x2) {
            left = x2;
            right = x1;
        }

        if (y1 > y2) {
            top = y2;
            bottom = y1;
        }

        // The four-float drawOval overload exists only from API 21, so older devices go through a
        // RectF.
        if (Build.VERSION.SDK_INT >= 21)
            canvas.drawOval(left, top, right, bottom, paint);
        else {
            RectF rectF = new RectF();
            rectF.left = left;
            rectF.top = top;
            rectF.right = right;
            rectF.bottom = bottom;
            canvas.drawOval(rectF, paint);
        }
    }


    public static void drawText(Canvas canvas, Shape shape) {
        String drawStr = shape.text;
        // Null or empty text becomes one space, so StaticLayout never gets null.
        if (TextUtils.isEmpty(drawStr)) {
            drawStr = " ";
        }
        // Only color and text size come from the shape's paint; its other settings are ignored for
        // text.
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(shape.paint.getColor());
        textPaint.setTextSize(shape.paint.getTextSize());
        textPaint.setAntiAlias(true);
        // Wraps at the horizontal distance between the two points, truncated to int.
        StaticLayout staticLayout = new StaticLayout(drawStr, textPaint, getTextWidth(shape), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        // Save and restore undo the translate, so later shapes are not offset; text's top-left
        // lands at point2D[0], point2D[1].
        canvas.save();
        canvas.translate(shape.point2D[0], shape.point2D[1]);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Draw a parallellines to the canvas
     *
     * @param canvas
     * @param paint
     * @param point2D
     */
    public static void drawParallelLines(Canvas canvas, Paint paint, float[] point2D) {
        drawParallelLines(canvas, paint, point2D[0], point2D[1], point2D[2], point2D[3]);
    }

    /**
     * Draw a parallellines to the canvas
     *
     * @param canvas
     * @param paint
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     */
    public static void drawParallelLines(Canvas canvas, Paint paint, float x1, float y1, float x2, float y2) {
        // Two lines parallel to the segment, each 16 px to either side.
        float[][] value = computeParallelLines(16f, x1, y1, x2, y2);
        float[] a = value[0];
        float[] b = value[1];


        Path path = new Path();
        path.moveTo(a[0], a[1]);
        path.lineTo(a[2], a[3]);
        path.close();
        canvas.drawPath(path, paint);


        Path path2 = new Path();
        path2.moveTo(b[0], b[1]);
        path2.lineTo(b[2], b[3]);
        path2.close();
        canvas.drawPath(path2, paint);
    }

    /**
     * Draw a arrowLine to the canvas
     *
     * @param canvas
     * @param paint
     * @param point2D
     */
    public static void drawArrowLine(Canvas canvas, Paint paint, float[] point2D) {
        drawArrowLine(canvas, paint, point2D[0], point2D[1], point2D[2], point2D[3]);
    }

    /**
     * Draw a arrowLine to the canvas
     *
     * @param canvas
     * @param paint
     * @param downX
     * @param downY
     * @param moveX
     * @param moveY
     */
    public static void drawArrowLine(Canvas canvas, Paint paint, float downX, float downY, float moveX, float moveY) {
        if (paint == null) {
            return;
        }

        canvas.drawLine(downX, downY, moveX, moveY, paint);

        // With tan 0.4 and side length sqrt(116), each base corner sits 10 px back along the shaft
        // and 4 px to the side.
        double angle = Math.atan(0.4);

        // length of the arrow head's sides
        float lineR = (float) Math.sqrt(116.0);
        // Rotating the shaft vector by plus and minus the angle, then subtracting from the tip,
        // gives the two base corners.
        float[] temp1 = computeArrowHead(moveX - downX, moveY - downY, angle, true, lineR);
        float[] temp2 = computeArrowHead(moveX - downX, moveY - downY, -angle, true, lineR);

        float x1 = moveX - temp1[0];
        float y1 = moveY - temp1[1];

        float x2 = moveX - temp2[0];
        float y2 = moveY - temp2[1];

        Path arrow = new Path();
        arrow.moveTo(moveX, moveY);
        arrow.lineTo(x1, y1);
        arrow.lineTo(x2, y2);
        arrow.close();

        // The head is drawn at width 1, then the shape's own width is restored because this Paint
        // is reused.
        float tempw = paint.getStrokeWidth();
        paint.setStrokeWidth(1);
        canvas.drawPath(arrow, paint);
        paint.setStrokeWidth(tempw);
    }

    /**
     * Rotates the vector (delX, delY) by angle; if normalize is set, scales it to headLength,
     * otherwise returns a zero vector.
     */
    public static float[] computeArrowHead(float delX, float delY, double angle, boolean normalize, float headLength) {
        // Stays (0, 0) when normalize is false.
        float[] angs = new float[2];
        float[] tmp = new float[]{(float) (Math.cos(angle) * delX - Math.sin(angle) * delY), (float) (Math.sin(angle) * delX + Math.cos(angle) * delY)};
        if (normalize) {
            float denom = (float) Math.sqrt(tmp[0] * tmp[0] + tmp[1] * tmp[1]);
            angs[0] = tmp[0] / denom * headLength;
            angs[1] = tmp[1] / denom * headLength;
        }
        return angs;
    }

    private static float[][] computeParallelLines(float lineR, float x1, float y1, float x2, float y2) {
        float[][] result = new float[2][4];
        // For a vertical segment this is 0, so the ratio is infinite and atan gives pi/2: a purely
        // horizontal offset.
        float tempDeta = Math.abs(x1 - x2);
        double angle = Math.atan(Math.abs(y1 - y2) / tempDeta);
        float deltaY = (float) (lineR * Math.cos(angle));
        float deltaX = (float) (lineR * Math.sin(angle));
        // Orders endpoints left to right, so the sign rule below depends only on slope.
        if (x1 > x2) {
            float temp = x1;
            x1 = x2;
            x2 = temp;

            temp = y1;
            y1 = y2;
            y2 = temp;
        }
        // A downward slope needs deltaY negated to stay perpendicular. For (0,0)-(30,40): deltaX
        // 12.8, deltaY -9.6, first line (-12.8, 9.6)-(17.2, 49.6).
        if (y1 < y2) {
            deltaY = -deltaY;
        }

        result[0][0] = x1 - deltaX;
        result[0][1] = y1 - deltaY;
        result[0][2] = x2 - deltaX;
        result[0][3] = y2 - deltaY;

        result[1][0] = x1 + deltaX;
        result[1][1] = y1 + deltaY;
        result[1][2] = x2 + deltaX;
        result[1][3] = y2 + deltaY;
        return result;
    }


    /**
     * abs lets the text box be dragged either way.
     */
    private static int getTextWidth(Shape shape) {
        float x1 = shape.point2D[0];
        float x2 = shape.point2D[2];
        return (int) Math.abs(x2 - x1);
    }
}
