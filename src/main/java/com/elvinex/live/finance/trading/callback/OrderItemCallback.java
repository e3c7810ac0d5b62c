/*
 * Reports a tapped order row with its position and orderType: 2 for a position, 4 for a pending
 * order.
 */
package com.elvinex.live.finance.trading.callback;

import com.elvinex.live.finance.trading.tdata.TUserOrderItem;

/**
 * A tapped order row of the account list: orderType 2 is an open position, 4 a pending order.
 */
public interface OrderItemCallback {
    void onOrderItem(TUserOrderItem order, int position, int orderType);
}
