/*
 * Callbacks that report point-count and shape-type changes, hand over shapes to save, return them
 * on restore, supply text and orientation, and accept a text position.
 */
package com.elvinex.live.finance.m126.listener;

import com.elvinex.live.finance.m126.model.Shape;
import com.elvinex.live.finance.m126.model.ShapeType;

import java.util.List;

public interface ShapeEditListener {
    void onTouchEvent2Change(int point_count, ShapeType shapeType);

    void onSvaeInstanceDatas(List<Shape> shapes);

    List<Shape> onRestoreInstanceDatas();

    void onRestoreInstanceAfter();

    boolean getOrientationState();

    String getTextStr();

    void setTextCoordinate(float x, float y);
}
