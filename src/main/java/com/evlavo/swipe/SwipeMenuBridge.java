/*
 * Holds the row as a Closeable, and closeMenu animates that row's menu closed.
 */
package com.evlavo.swipe;

/**
 * Handed to an {@link OnSwipeMenuItemClickListener}: closes the menu whose item was clicked.
 */
public class SwipeMenuBridge {
    private final Closeable closeable;

    /**
     * Built only inside this package.
     */
    SwipeMenuBridge(Closeable closeable) {
        this.closeable = closeable;
    }

    public void closeMenu() {
        closeable.smoothCloseMenu();
    }
}
