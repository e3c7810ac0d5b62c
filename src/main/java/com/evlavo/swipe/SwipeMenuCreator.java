/*
 * Called from SwipeMenuAdapter.onCreateViewHolder with two empty menus to fill.
 */
package com.evlavo.swipe;

/**
 * Fills the left and right menus of each new row of the given view type.
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
