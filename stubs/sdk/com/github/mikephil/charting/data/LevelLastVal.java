// Stand-in for the chart library (modified MPAndroidChart 2.x): the fork's last-price marker, a level line across the chart with the price in a box on the right axis.
package com.github.mikephil.charting.data;

import java.text.DecimalFormat;

public class LevelLastVal {

    private final int mLineWidth;
    private final int mLineColor;
    private final int mBorderColor;
    private final int mBgColor;
    private final int mTextColor;
    /** 1 draws the level line dashed, any other value solid. */
    private final int mDashed;
    private DecimalFormat mLastDF;
    private int mXIndex = -1;
    private float mValue;

    public LevelLastVal(int lineWidth, int lineColor, int borderColor, int bgColor, int textColor, int dashed,
                        DecimalFormat lastDF) {
        this.mLineWidth = lineWidth;
        this.mLineColor = lineColor;
        this.mBorderColor = borderColor;
        this.mBgColor = bgColor;
        this.mTextColor = textColor;
        this.mDashed = dashed;
        this.mLastDF = lastDF;
    }

    public void setLastDF(DecimalFormat lastDF) {
        this.mLastDF = lastDF;
    }

    /** The last value and its x index; nothing is drawn before the first call. */
    public void setLastVal(int xIndex, float value) {
        this.mXIndex = xIndex;
        this.mValue = value;
    }

    public boolean hasValue() {
        return mXIndex >= 0;
    }

    public float getValue() {
        return mValue;
    }

    public String getText() {
        return mLastDF != null ? mLastDF.format(mValue) : String.valueOf(mValue);
    }

    public int getLineWidth() {
        return mLineWidth;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public boolean isDashed() {
        return mDashed == 1;
    }
}
