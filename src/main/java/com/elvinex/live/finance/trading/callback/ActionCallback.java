/*
 * Reports a row's follow toggle, with its trader id and current follow state.
 */
package com.elvinex.live.finance.trading.callback;

/**
 * A row's follow toggle, handed from the trader lists' adapters to their fragment.
 */
public interface ActionCallback {
    void onAction(int position, String traderId, boolean currentlyFollowed);
}
