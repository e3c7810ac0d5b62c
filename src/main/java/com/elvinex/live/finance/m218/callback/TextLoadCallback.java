/*
 * Delivers a loaded string, or the Throwable when loading fails.
 */
package com.elvinex.live.finance.m218.callback;

/**
 * 文字加载回调
 */

public interface TextLoadCallback {

    void onSuccess(String data);

    void onError(Throwable t);
}
