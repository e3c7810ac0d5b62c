/*
 * View that can be asked to redraw its content through refreshView.
 */
package com.elvinex.live.finance.callback;

/**
 * 可刷新的视图
 */
public interface RefreshableView {

    void refreshView();

}
