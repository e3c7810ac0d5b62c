/*
 * Mutable holder for one drawn shape; renderers read point2D[0..3] as two points.
 */
package com.elvinex.live.finance.m126.model;

import android.graphics.Paint;
import android.graphics.Path;

public class Shape {
    public Path path;
    public Paint paint;
    public ShapeType type;
    public float[] point2D;

    public String text;
}
