/*
 * Builds Y-axis value formatters for chart labels, with a single enum constant as the shared
 * holder. Two formatters are created on first request and reused: getyAVF_Hand returns the
 * whole-number volume formatter and getyAVF_Super the one that scales by 10000. The other factory
 * methods return a new formatter on each call, either from a decimal count or for volumes scaled
 * by 100000000.
 */
package com.elvinex.live.finance.m122.tools;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.elvinex.live.finance.format.NumberFormats;

import java.text.DecimalFormat;

/**
 * <b>功能</b>: 格式转化工具类<br>
 */
public enum FormatterTools {

    instance;

    private YAxisValueFormatter yAVF_Data;
    private YAxisValueFormatter yAVF_Super;
    private YAxisValueFormatter yAVF_Hand;

    /**
     * Created on the first call and returned from the field afterwards; getyAVF_Super below works
     * the same way.
     */
    public YAxisValueFormatter getyAVF_Hand() {
        if (yAVF_Hand == null) {
            yAVF_Hand = getValume();
        }
        return yAVF_Hand;
    }

    public YAxisValueFormatter getyAVF_Super() {
        if (yAVF_Super == null) {
            yAVF_Super = getValumeMax();
        }
        return yAVF_Super;
    }

    /**
     * 得到一个数字格式化 保留指定位数的小数点 例如 mDecimals =2,这 0.00 1,0.44 显示0.44
     * mDecimals =4,这 0.00 1,0.4434 显示0.4434
     * @param mDecimals
     * @return
     */
    public YAxisValueFormatter getValume(int mDecimals) {
        StringBuilder pattern = new StringBuilder();
        // An mDecimals of 0 or below leaves no decimal part; e.g. 2 gives the pattern
        // ###,###,###,##0.00, so 1234.5 shows as 1,234.50.
        if (mDecimals > 0) {
            pattern.append(".");
            for (int i = 0; i < mDecimals; i++) {
                pattern.append("0");
            }
        }
        DecimalFormat mFormat = new DecimalFormat("###,###,###,##0" + pattern.toString());
        return getValume(mFormat);
    }

    public YAxisValueFormatter getValume(final DecimalFormat mFormat) {
        YAxisValueFormatter mYAxisValueFormatter = new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // mFormat is captured, so every label drawn by this formatter uses that one
                // DecimalFormat.
                return mFormat.format(value);
            }
        };
        return mYAxisValueFormatter;
    }

    public YAxisValueFormatter getValume() {
        YAxisValueFormatter mYAxisValueFormatter = new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Zero shows the unit label in place of a number; other values lose their fraction
                // through the int cast, e.g. 1234.9 shows as 1234.
                if (value == 0) {
                    return "手";
                }
                return String.valueOf((int) value);
            }
        };
        return mYAxisValueFormatter;
    }


    public final float FORMATEER_MAX = 100000f;
    public final float FORMATEER_MAX_MAX = 100000000f;

    public YAxisValueFormatter getValumeMax() {
        YAxisValueFormatter mYAxisValueFormatter = new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {

                if (value == 0) {
                    return "万手";
                }
                // Scales to units of 10000, e.g. 125000 becomes 12.5 before twoDecimalFormat
                // formats it; zero shows the unit label instead.
                return NumberFormats.twoDecimalFormat.format(value / 10000f);
            }
        };
        return mYAxisValueFormatter;
    }

    public YAxisValueFormatter getValumeMaxMax() {
        YAxisValueFormatter mYAxisValueFormatter = new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {

                if (value == 0) {
                    return "亿手";
                }
                // Same scheme at 100000000 per unit, e.g. 250000000 becomes 2.5 before
                // fourDecimalFormat formats it.
                return NumberFormats.fourDecimalFormat.format(value / FORMATEER_MAX_MAX);
            }
        };
        return mYAxisValueFormatter;
    }
}
