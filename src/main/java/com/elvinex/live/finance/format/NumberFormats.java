/*
 * Shared DecimalFormat instances printing a fixed count of decimals, five down to none, with at
 * least one integer digit: fourDecimalFormat turns 1.5 into "1.5000". DecimalFormat is not
 * synchronized, so one instance must not format on two threads at once.
 */
package com.elvinex.live.finance.format;

import java.text.DecimalFormat;

public class NumberFormats {

    public static final DecimalFormat fiveDecimalFormat = new DecimalFormat("###########0.00000");
    public static final DecimalFormat fourDecimalFormat = new DecimalFormat("###########0.0000");
    public static final DecimalFormat threeDecimalFormat = new DecimalFormat("###########0.000");
    public static final DecimalFormat twoDecimalFormat = new DecimalFormat("###########0.00");
    public static final DecimalFormat oneDecimalFormat = new DecimalFormat("###########0.0");
    public static final DecimalFormat wholeNumberFormat = new DecimalFormat("###########0");

}
