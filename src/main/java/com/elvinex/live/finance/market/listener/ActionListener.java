/*
 * One no-argument callback, fired to signal that an action happened.
 */
package com.elvinex.live.finance.market.listener;

public interface ActionListener {
     void onAction();
}
