/*
 * Receives a string result; unlike TextLoadCallback it has no error path.
 */
package com.elvinex.live.finance.m218.callback;

/**
 * 文字回调
 */

public interface TextCallback {

    void onSuccess(String data);
}
