/*
 * Declares one hook, onText, that hands a single string to the implementer.
 */
package com.elvinex.live.finance.m122.callback;

public interface TextCallback {

    public void onText(String para);
}
