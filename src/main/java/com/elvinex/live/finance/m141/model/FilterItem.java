/*
 * Mutable row model for the filter list. label is the text shown, code is what FilterAdapter
 * appends to or removes from its saved selection string, and selected is flipped by the adapter on
 * taps.
 */
package com.elvinex.live.finance.m141.model;

/**
 * 筛选规则数据Item
 */
public class FilterItem {
    public int id;
    /**
     * 标题
     */
    public String title;
    /**
     * 显示名称
     */
    public String label;

    /**
     * 选择标志
     */
    public String code;
    /**
     * 是否选择
     */
    public boolean selected;

    public FilterItem(){

    }

    /**
     * Stores every argument as given, with isSelected becoming the selected flag.
     */
    public FilterItem(int id, String title, String label, String code,
                      boolean isSelected) {
        this.id = id;
        this.title = title;
        this.label = label;
        this.code = code;
        this.selected = isSelected;
    }
}
