/*
 * Wraps ItemTouchHelper around a SwipeTouchCallback it creates itself and forwards each setter to
 * that callback, so callers configure swipe, drag, the highlight background and the listeners
 * through the helper alone. ItemTouchHelper reads the callback while handling touches, so changed
 * settings apply the next time it consults them.
 */
package com.evlavo.swipe.touch;

import android.support.annotation.DrawableRes;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SwipeTouchHelper extends ItemTouchHelper {
    private SwipeTouchCallback callback;

    /**
     * With the default callback, swipe and long-press drag are off, the default highlight drawable
     * is used, no listeners are set and flags come from the layout manager.
     */
    public SwipeTouchHelper() {
        this(new SwipeTouchCallback());
    }

    /**
     * The callback kept here is the same object that was passed to super, so the setters below
     * configure the helper's own callback.
     */
    private SwipeTouchHelper(SwipeTouchCallback callback) {
        super(callback);
        this.callback = callback;
    }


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
