/*
 * Sends one Shape to the ShapeRenderer routine for its type, passing its paint and point2D; only
 * LINE shapes draw from their stored Path.
 */
package com.elvinex.live.finance.m126.render;

import android.graphics.Canvas;

import com.elvinex.live.finance.m126.model.Shape;

public class ShapeDrawer {

    /**
     * Reads point2D[0..3] as start and end points, and the arrow head sits at the end.
     */
    public static void drawArrow(Canvas canvas, Shape Shape) {
        ShapeRenderer.drawArrowLine(canvas, Shape.paint, Shape.point2D);
    }

    public static void drawParallel(Canvas canvas, Shape Shape) {
        ShapeRenderer.drawParallelLines(canvas, Shape.paint, Shape.point2D);
    }

    /**
     * Corners may come in any order, because the renderer orders them before drawing.
     */
    public static void drawRectangle(Canvas canvas, Shape Shape) {
        ShapeRenderer.drawRect(canvas, Shape.paint, Shape.point2D);
    }

    public static void drawEllipse(Canvas canvas, Shape Shape) {
        ShapeRenderer.drawOval(canvas, Shape.paint, Shape.point2D);
    }


    /**
     * Wraps the text to the width between point2D[0] and point2D[2] and draws it from the first
     * point.
     */
    public static void drawTextShape(Canvas canvas, Shape shape) {
        ShapeRenderer.drawText(canvas, shape);
    }

    public static void drawShape(Canvas canvas, Shape shape) {
        switch (shape.type) {
            case LINE:
                canvas.drawPath(shape.path, shape.paint);
                break;
            case LINE_ARROW:
                drawArrow(canvas, shape);
                break;
            case LINE_PARALLEL:
                drawParallel(canvas, shape);
                break;
            case RECTANGLE:
                drawRectangle(canvas, shape);
                break;
            case ELLIPSE:
                drawEllipse(canvas, shape);
                break;
            case TEXT:
                drawTextShape(canvas, shape);
                break;
            // Every current ShapeType has a case, so a new type would draw nothing.
            default:
                break;
        }
    }

}
