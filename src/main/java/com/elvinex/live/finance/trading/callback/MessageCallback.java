/*
 * Receives an order result as strings, title first, then the message.
 */
package com.elvinex.live.finance.trading.callback;

/**
 * Implemented by the order screens: their pages hand an order's result (title, message) up to them.
 */
public interface MessageCallback {
    void showMsg(String... msgs);
}
