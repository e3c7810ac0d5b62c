/*
 * Callback for taps on a swipe menu item; the bridge lets the listener close the row's menu once
 * it has handled the tap.
 */
package com.evlavo.swipe;

/**
 * Told when a menu item is clicked. direction is {@link SwipeMenuRecyclerView#LEFT_DIRECTION} or
 * {@link SwipeMenuRecyclerView#RIGHT_DIRECTION}; menuPosition counts the items of that menu from 0.
 */
public interface OnSwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition, int menuPosition, int direction);
}
