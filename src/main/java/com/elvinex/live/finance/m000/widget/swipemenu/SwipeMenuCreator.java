/*
 * Called once per bound row with an empty menu to add buttons to.
 */
package com.elvinex.live.finance.m000.widget.swipemenu;

/**
 * Fills the swipe menu of each row.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu2 menu);
}
