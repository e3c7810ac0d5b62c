/*
 * A callback that receives the new position as an int.
 */
package com.elvinex.live.finance.market.listener;

public interface PositionListener {
    void onPositionChanged(int position);
}
