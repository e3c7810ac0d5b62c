/*
 * Keeps menu items in insertion order, which becomes the left-to-right button order. getMenuItems
 * returns the live list, so callers that add to it change the menu.
 */
package com.elvinex.live.finance.m000.widget.swipemenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons that a row shows when it is swiped to the left, filled by a SwipeMenuCreator.
 */
public class SwipeMenu2 {

    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu2(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
