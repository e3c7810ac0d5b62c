package com.evlavo.swipe.touch;

import android.support.annotation.DrawableRes;

public class SwipeTouchHelper extends android.support.v7.widget.a.a_2 {
    private SwipeTouchCallback callback;

    public SwipeTouchHelper() {
        this(new SwipeTouchCallback());
    }

    /**
     * The callback is read back from the superclass with a() and cast, so the setters below
     * configure the same object that was passed to super.
     */
    private SwipeTouchHelper(SwipeTouchCallback callback) {
        super(callback);
        this.callback = (SwipeTouchCallback) a();
    }


    /**
     * Every setter forwards to the callback, so settings can change at any time without rebuilding
     * the helper.
     */
    public void setBackgroundResource(@DrawableRes int backgroundRes) {
        callback.setBackgroundResource(backgroundRes);
    }

    public void setOnItemMoveListener(OnItemMoveListener onItemMoveListener) {
        callback.setOnItemMoveListener(onItemMoveListener);
    }

    public void setFlagsProvider(MovementFlagsProvider flagsProvider) {
        callback.setFlagsProvider(flagsProvider);
    }

    public void setItemViewSwipeEnabled(boolean itemViewSwipeEnabled) {
        callback.setItemViewSwipeEnabled(itemViewSwipeEnabled);
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        callback.setLongPressDragEnabled(longPressDragEnabled);
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener onItemStateChangedListener) {
        callback.setOnItemStateChangedListener(onItemStateChangedListener);
    }

    public OnItemStateChangedListener getOnItemStateChangedListener() {
        return callback.getOnItemStateChangedListener();
    }
}
