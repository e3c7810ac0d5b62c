/*
 * One static, process-wide shape list that addShapes replaces and getShapes returns.
 */
package com.elvinex.live.finance.m126.model;

import java.util.ArrayList;
import java.util.List;

public class ShapeStore {
    private static List<Shape> shapes;

    public static void addShapes(List<Shape> list) {
        // Clearing first makes each call replace rather than append, so null or empty input leaves
        // nothing stored.
        clear();
        if (list != null && list.size() > 0) {
            if (shapes == null) {
                shapes = new ArrayList<>();
            }
            shapes.addAll(list);
        }
    }

    /**
     * Returns the stored list itself, or null before any non-empty add.
     */
    public static List<Shape> getShapes() {
        return shapes;
    }

    public static void clear() {
        if (hasShapes()) {
            shapes.clear();
        }
    }

    private static boolean hasShapes() {
        return shapes != null && shapes.size() > 0;
    }
}
