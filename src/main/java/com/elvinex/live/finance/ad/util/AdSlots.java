/*
 * Chooses ad slot keys from the "com.fx678.finance.ad" preferences, where a slot counts as
 * configured only when the entry "key"+slot holds the slot name itself. Launch slots are picked by
 * screen size. A/B groups alternate through a toggle stored under a caller-given key. Numbered
 * groups rotate through slots 1 to 3, with the last index used stored under the group key itself.
 */
package com.elvinex.live.finance.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvinex.live.finance.util.ScreenUtils;

public class AdSlots {

    /**
     * 根据屏幕分辨率选择启动广告槽
     */
    public static String getLaunchSlot(Context context) {
        String slot = "ADVERT_LAUNCH_720_1280_A";
        int[] res = ScreenUtils.getScreenSize(context);
        int width = res[0];
        int height = res[1];
        // A 1080x1920 screen gives "ADVERT_LAUNCH_1080_1920_A", used only if that exact slot is
        // configured.
        String screenSlot = "ADVERT_LAUNCH_" + width + "_" + height + "_A";
        String adId = context.getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE)
                .getString("key" + screenSlot, "");
        if (screenSlot.equals(adId)) {
            slot = screenSlot;
        } else if (Math.min(width, height) > 1080) {
            slot = "ADVERT_LAUNCH_1080_1920_A";
        }
        return slot;
    }

    /**
     * 在A/B两个广告位中选择，两个都存在时交替展示
     */
    public static String getAbSlot(Context context, String groupKey, String toggleKey) {
        String slot = groupKey + "_A";
        SharedPreferences sharedPrefs = context.getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE);
        String toggle = sharedPrefs.getString(toggleKey, "0");
        boolean hasA = (groupKey + "_A").equals(sharedPrefs.getString("key" + groupKey + "_A", ""));
        boolean hasB = (groupKey + "_B").equals(sharedPrefs.getString("key" + groupKey + "_B", ""));
        // With only one of A and B configured, that one is used; with neither, the method returns
        // the A key anyway.
        if (!(hasA && hasB)) {
            if (hasA) {
                slot = groupKey + "_A";
            } else if (hasB) {
                slot = groupKey + "_B";
            }
        } else if ("0".equals(toggle)) {
            slot = groupKey + "_A";
            sharedPrefs.edit().putString(toggleKey, "_1").commit();
        } else {
            slot = groupKey + "_B";
            sharedPrefs.edit().putString(toggleKey, "0").commit();
        }
        return slot;
    }

    public static String getMarketListSlot(Context context) {
        return getRotatingSlot(context, "ADVERT_MARKET_LIST_");
    }

    /**
     * 获取广告位组中的一个广告ID(按顺序轮换)
     */
    public static String getSlot(Context context, String groupKey) {
        return getRotatingSlot(context, groupKey);
    }

    public static String getRotatingSlot(Context context, String groupKey) {
        return pickRotatingSlot(context, groupKey, true);
    }

    /**
     * 从上次的位置开始依次查找组内已配置的广告位(1~3)，都没有时返回组key
     */
    public static String pickRotatingSlot(Context context, String groupKey, boolean saveIndex) {
        String slot = groupKey;
        SharedPreferences sharedPrefs = context.getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE);
        // The search starts one past the last saved index, so each call moves the rotation on.
        int i = sharedPrefs.getInt(groupKey, 0) + 1;
        int j = 0;
        // Four tries over three indexes, wrapping 3 back to 1. Example: group "G" with saved index
        // 2 and only G1 configured tries 3 (miss), wraps to 1 (hit), saves 1 and returns "G1".
        for (; j <= 3; j++) {
            if (i > 3) {
                i = 1;
            }
            String selectKey = groupKey + i;
            String adId = sharedPrefs.getString("key" + selectKey, "");
            if (selectKey.equals(adId)) {
                if (saveIndex) {
                    sharedPrefs.edit().putInt(groupKey, i).apply();
                }
                break;
            }
            i++;
        }
        // j reaches 4 only when no slot matched, and then the bare group key is returned with
        // nothing saved.
        if (j != 4) {
            slot = groupKey + i;
        }
        return slot;
    }

}
