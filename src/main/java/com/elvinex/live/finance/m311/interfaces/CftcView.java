/*
 * Callbacks a CFTC screen exposes: setTitle, requestNotify and comparType.
 */
package com.elvinex.live.finance.m311.interfaces;

public interface CftcView {
    void setTitle(String title);

    void requestNotify();

    void comparType(boolean isFull);
}
