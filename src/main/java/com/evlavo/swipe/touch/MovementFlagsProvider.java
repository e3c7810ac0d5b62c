/*
 * Supplies per-item drag and swipe direction flags, replacing the layout-based defaults of
 * SwipeTouchCallback when set.
 */
package com.evlavo.swipe.touch;

import android.support.v7.widget.RecyclerView;

public interface MovementFlagsProvider {
    int getDragFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder);

    int getSwipeFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder);
}
