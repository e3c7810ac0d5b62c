/*
 * Lets a caller set, and read back, a numeric display type and a string time type on the
 * implementer.
 */
package com.elvinex.live.finance.m314.callback;

public interface TypeSelector {

    /**指定显示类型*/
    void setTypeShow(int typeShow);

    /**获取显示类型*/
    int getTypeShow();

    /**
     * 指定时间类型
     */
    void setTypeTime(String typeTime);


    /**
     * 获取时间类型
     */
    String getTypeTime();
}
