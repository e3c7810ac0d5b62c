/*
 * Holds a grid cell's numeric id and display label. Both are set once in the constructor and only
 * read after that, and the class is Serializable.
 */
package com.elvinex.live.finance.m000.dragrecyclerview;

import java.io.Serializable;

public class GridItem implements Serializable {
    private int itemId;
    private String label;

    public GridItem(int itemId, String label) {
        this.itemId = itemId;
        this.label = label;
    }

    public int getItemId() {
        return itemId;
    }

    public String getLabel() {
        return label;
    }

}
