/*
 * Y-axis label formatter that renders each axis value with the DecimalFormat given at
 * construction, ignoring the axis argument.
 */
package com.elvinex.live.finance.m122.tools;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class VolFormatter implements YAxisValueFormatter {

    private DecimalFormat mFormat;

    public VolFormatter(DecimalFormat format) {
        this.mFormat = format;
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return mFormat.format(value);
    }
}
