/*
 * View contract for showing or hiding a loading state.
 */
package com.elvinex.live.finance.callback;

/**
 * 可以显示或隐藏loading状态
 */
public interface ProgressView {

    void progressVisible();

    void progressGone();

}
