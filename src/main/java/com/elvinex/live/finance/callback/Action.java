/*
 * Callback holding a single no-argument operation, run through execute.
 */
package com.elvinex.live.finance.callback;

/**
 * 操作
 */
public interface Action {

    void execute();

}
