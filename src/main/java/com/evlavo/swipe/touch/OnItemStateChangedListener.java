/*
 * Listener told when an item enters a non-idle drag or swipe state, receiving the ItemTouchHelper
 * action state value.
 */
package com.evlavo.swipe.touch;

import android.support.v7.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OnItemStateChangedListener {
    void onItemStateChanged(RecyclerView.ViewHolder viewHolder, int actionState);

    @Retention(RetentionPolicy.SOURCE)
    @interface ActionStateMode {
    }
}
