package com.elvinex.live.finance.market.listener;

/**
 * Receives the adapter position of a swiped item.
 */
public interface SwipeListener {
    /**
     * SwipeDragCallback passes getAdapterPosition() here, which can be NO_POSITION (-1).
     */
    void onItemSwiped(int position);
}
