/*
 * Nothing happens until ChartSettings reports the VIP refresh as due. Then the VIP flag is cleared
 * and the current time is stored, the same stamp UserLevels.applyOrders writes, so either call
 * restarts the wait.
 */
package com.elvinex.live.finance.index.vip;

import android.content.Context;

import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.util.TimeUtils2;

/**
 * Stand-in for the VIP-indicator order check (a purchase service that is not part of this
 * project). Once every refresh interval it answers "not paid": the VIP indicators stay hidden.
 */
public class OrderSyncer {

    public void refresh(Context context) {
        if (ChartSettings.isVipIndexRefreshDue(context)) {
            ChartSettings.setVipIndexShown(context, false);
            ChartSettings.setVipIndexRefresh(context, TimeUtils2.getCurrentTime(context));
        }
    }
}
