/*
 * Implemented by SwipeMenuLayout, whose smoothCloseMenu animates the row's menu shut.
 */
package com.evlavo.swipe;

/**
 * A row whose swipe menu can be closed.
 */
public interface Closeable {
    void smoothCloseMenu();
}
