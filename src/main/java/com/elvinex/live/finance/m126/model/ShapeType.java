/*
 * Shape kinds that ShapeDrawer switches on to choose how to draw.
 */
package com.elvinex.live.finance.m126.model;

public enum ShapeType {

    LINE,
    LINE_ARROW,
    LINE_PARALLEL,
    ELLIPSE,
    RECTANGLE,
    TEXT

}
