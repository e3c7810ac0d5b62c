/*
 * An ordered list of SwipeMenuItem; an item's index is the menuPosition reported when it is
 * clicked.
 */
package com.evlavo.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one side of a row's swipe menu, in order.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    /**
     * Returns the live list, not a copy.
     */
    List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    /**
     * The width the menu takes when open. An item with no width set takes none.
     */
    int getWidth() {
        int width = 0;
        for (SwipeMenuItem item : items) {
            // Negative widths count as 0: items of 200, -1 and 150 give 350.
            width += Math.max(item.getWidth(), 0);
        }
        return width;
    }
}
