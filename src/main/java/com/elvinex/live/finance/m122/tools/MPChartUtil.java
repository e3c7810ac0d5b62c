/*
 * Builds the last-value label style for chart level lines, picking its colors by the current
 * dark-mode setting.
 */
package com.elvinex.live.finance.m122.tools;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.data.LevelLastVal;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.text.DecimalFormat;

public class MPChartUtil {

    /**
     * 生成LevelLastVal
     * @return LevelLastVal
     */
    public static LevelLastVal getLevelLastVal(Context mContext, DecimalFormat mDecimalFormat) {
        // Only the fourth and fifth colors differ between the two themes; all other arguments are
        // identical.
        if (ThemeSettings.isDarkMode(mContext)) {
            return new LevelLastVal(1, Color.parseColor("#464d76"),
                    Color.parseColor("#ff464d76"), Color.parseColor("#ff4a5064"), Color.parseColor("#c4c9dd"),
                    1, mDecimalFormat);
        } else {
            return new LevelLastVal(1, Color.parseColor("#464d76"),
                    Color.parseColor("#ff464d76"), Color.parseColor("#ffe6e8ee"), Color.parseColor("#4b567b"),
                    1, mDecimalFormat);
        }
    }
}
