/*
 * A chainable builder for one menu button's settings, read by SwipeMenuLayout when it builds the
 * menu views.
 */
package com.evlavo.swipe;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.ViewGroup;

/**
 * One button of a swipe menu: a background, an image and a size in pixels. The width is 0 until
 * set, so an item with no width does not show.
 */
public class SwipeMenuItem {
    private final Context context;
    /**
     * A resource id of 0 means unset, and SwipeMenuLayout then leaves that background or image
     * off.
     */
    private int backgroundRes;
    private int imageRes;
    private int width;
    /**
     * MATCH_PARENT by default; the menu is measured to the row's height, so such an item fills it.
     */
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackgroundDrawable(@DrawableRes int resId) {
        backgroundRes = resId;
        return this;
    }

    public SwipeMenuItem setImage(@DrawableRes int resId) {
        imageRes = resId;
        return this;
    }

    /**
     * A negative width is treated as 0, both in the menu's width and in the item's layout.
     */
    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    Context getContext() {
        return context;
    }

    int getBackgroundRes() {
        return backgroundRes;
    }

    int getImageRes() {
        return imageRes;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
