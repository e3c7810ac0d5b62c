/*
 * One method, so callers can pass a small anonymous class to receive the outcome.
 */
package com.elvinex.live.finance.m152.callback;

/**
 * Hands back a yes/no outcome, such as whether the floating window was switched on.
 */
public interface BooleanCallback {

    void onResult(boolean result);
}
