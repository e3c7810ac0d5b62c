/*
 * Declares a single no-argument hook, onTrigger, that implementers use to react when it is called.
 */
package com.elvinex.live.finance.m122.callback;

public interface ActionCallback {

    public void onTrigger();
}
