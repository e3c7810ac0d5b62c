/*
 * Pure range checks over indicator slot numbers, plus a tier test on Level; only applyOrders
 * touches storage.
 */
package com.elvinex.live.finance.index.vip;

import android.content.Context;

import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.m219.data.OrderBuyedJson;
import com.elvinex.live.finance.util.TimeUtils2;

/**
 * 指标级别：which panel an indicator of the 42-slot layout may be drawn in. Master: 0-8 and the
 * VIP master indicators 34-37; deputy: 9-33 and the VIP deputy indicators 38-41.
 */
public class UserLevels {

    public enum Level {MASTER, DEPUTY, VIP_M, VIP_D}

    public static boolean isMaster(int index) {
        // Bounds are inclusive: 8 and 35 are master, 9 and 40 are deputy, while 42 or a negative
        // index is neither, and no index is both.
        return (index >= 0 && index <= 8) || (index >= 34 && index <= 37);
    }

    public static boolean isDeputy(int index) {
        return (index >= 9 && index <= 33) || (index >= 38 && index <= 41);
    }

    public static boolean isMasterTier(Level level) {
        // VIP_M counts as master tier; DEPUTY and VIP_D do not.
        return level == Level.MASTER || level == Level.VIP_M;
    }

    /**
     * Notes that the purchased services were read, so OrderSyncer waits for the next interval.
     * No service of the order list is known to unlock the VIP indicators, so the VIP flag
     * (ChartSettings "vip_index_show") is left as it is: orders never grant it here.
     */
    public static void applyOrders(Context context, OrderBuyedJson json) {
        // A null answer or a nonzero code writes nothing and leaves the stored refresh time
        // unchanged.
        if (json != null && json.code == 0) {
            ChartSettings.setVipIndexRefresh(context, TimeUtils2.getCurrentTime(context));
        }
    }
}
