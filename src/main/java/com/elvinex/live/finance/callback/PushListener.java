/*
 * Listener whose two onUDP_push overloads receive a PriceData tick or a plain string.
 */
package com.elvinex.live.finance.callback;

import com.elvinex.live.finance.m121.data.PriceData;

public interface PushListener {

    void onUDP_push(PriceData tick);

    void onUDP_push(String msg);

}
