// Stand-in for the chart library (modified MPAndroidChart 2.x): the x axis, labelled with the data's x values.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /**
     * Only TOP and BOTTOM in this stub; the library also offers BOTH_SIDED, TOP_INSIDE and
     * BOTTOM_INSIDE.
     */
    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    /** With the fork's flag the labels spread over the whole visible range, both ends included. */
    private boolean mShowLableAll = false;

    public XAxis() {
        super();
        mYOffset = com.github.mikephil.charting.utils.Utils.convertDpToPixel(4f);
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public boolean isShowLableAll() {
        return mShowLableAll;
    }

    public void setShowLableAll(boolean showAll) {
        mShowLableAll = showAll;
    }
}
