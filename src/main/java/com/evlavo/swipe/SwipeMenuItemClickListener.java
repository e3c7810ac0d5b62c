/*
 * Same callback shape, but receives the row as a Closeable instead of a SwipeMenuBridge.
 */
package com.evlavo.swipe;

/**
 * Like {@link OnSwipeMenuItemClickListener}, but handed the row itself to close.
 */
public interface SwipeMenuItemClickListener {
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
