package com.elvinex.live.finance.util;

import android.content.Context;

/**
 * dp and px conversions, rounded to the nearest pixel. dip2px, dp2px and dipToPx are other names
 * for dpToPx, px2dip for px2dp.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, float dp) { return dpToPx(context, dp); }
    public static int dp2px(Context context, float dp) { return dpToPx(context, dp); }
    public static int dipToPx(Context context, float dp) { return dpToPx(context, dp); }

    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static int px2dip(Context context, float px) { return px2dp(context, px); }
}
