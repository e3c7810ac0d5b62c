/*
 * Keeps state shared between screens in a single enum constant: an exchange code and name, a
 * checked position, several string markers and a quote list. Every caller of instance reads and
 * writes the same fields, so a value set on one screen stays until another screen overwrites it.
 */
package com.elvinex.live.finance.m122.bean;

import android.text.TextUtils;

import com.elvinex.live.finance.m121.data.PriceData;

import java.util.ArrayList;
import java.util.List;

/**
 * 单例，保存界面间传递的行情列表及选中状态
 */

public enum PriceInfoListData {
    instance;
    private String exCode;
    private String exName;
    private int checkPosition;
    private String controller;
    private String selected;
    private String come4;
    private List<PriceData> listData;
    private String flag = "hq";

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        // Null or empty input resets flag to its default "hq", so getFlag never returns null or
        // empty.
        if (TextUtils.isEmpty(flag)) {
            this.flag = "hq";
        } else this.flag = flag;
    }

    public String getCome4() {
        return come4;
    }

    public void setCome4(String come4) {
        this.come4 = come4;
    }

    public String getController() {
        return controller;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getExCode() {
        return exCode;
    }

    public void setExCode(String exCode) {
        this.exCode = exCode;
    }

    public String getExName() {
        return exName;
    }

    public void setExName(String exName) {
        this.exName = exName;
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    /**
     * Returns the internal list itself, which is null before the first setListData, so edits made
     * by the caller change the shared copy.
     */
    public List<PriceData> getListData() {

        return listData;
    }

    public void setListData(List<PriceData> listData) {
        // Passing the stored list back returns early; otherwise clear() would empty the source
        // before addAll copied it.
        if (listData == this.listData) {
            return;
        }
        // The argument's elements are copied into a list owned here, so later changes to the
        // caller's list do not show through. The argument must not be null, or addAll throws.
        if (this.listData == null) {
            this.listData = new ArrayList<>();
        } else if (this.listData.size() > 0) {
            this.listData.clear();
        }
        this.listData.addAll(listData);
    }
}
