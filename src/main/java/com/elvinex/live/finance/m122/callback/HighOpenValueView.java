/*
 * Contract for a view that takes a KLineBean plus floats, shows or hides itself, and handles chart
 * clicks.
 */
package com.elvinex.live.finance.m122.callback;

import com.elvinex.live.finance.m122.bean.KLineBean;

public interface HighOpenValueView {
    void setHighOpenValue(KLineBean bean, float... values);

    void showHighOpenValue();

    void hideHighOpenValue();

    boolean isVisible();

    void onClickEventChart(int x, int y);
}
