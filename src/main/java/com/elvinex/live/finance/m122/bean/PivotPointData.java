/*
 * Holds one pivot point's id, name, value and display text, plus two string arrays of equal length
 * for resistance and support levels that are sized once when the object is built.
 */
package com.elvinex.live.finance.m122.bean;

import java.util.Arrays;

/**
 * 枢轴点 数据类
 */

public class PivotPointData {
    public int ppId;
    public String ppName;
    public double poivotPoint;
    public String poivotPointStr;

    public int postGroupCount;
    public String[] postDrags;//使用组计算 阻力
    public String[] postSupports;//使用组计算 支撑

    /**
     * Both arrays get length postGroupCount, and their elements stay null until filled. A negative
     * count throws NegativeArraySizeException.
     */
    public PivotPointData(int postGroupCount) {
        this.postGroupCount = postGroupCount;
        postDrags = new String[this.postGroupCount];
        postSupports = new String[this.postGroupCount];
    }

    @Override
    public String toString() {
        return "PivotPointData{" +
                "ppId=" + ppId +
                ", ppName='" + ppName + '\'' +
                ", poivotPoint=" + poivotPoint +
                ", poivotPointStr='" + poivotPointStr + '\'' +
                ", postGroupCount=" + postGroupCount +
                ", postDrags=" + Arrays.toString(postDrags) +
                ", postSupports=" + Arrays.toString(postSupports) +
                '}';
    }
}
