/*
 * Callback that the drag-and-swipe helper reports row moves and swipe dismissals through.
 */
package com.evlavo.swipe.touch;

/**
 * Told when a row is dragged over another (return true once the data has moved) and when a row
 * is swiped away.
 */
public interface OnItemMoveListener {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
