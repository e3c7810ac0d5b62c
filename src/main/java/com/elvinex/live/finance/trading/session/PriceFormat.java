/*
 * Formats price strings for display, either by enlarging their trailing digits or by parsing them
 * and formatting again with a shared decimal format.
 */
package com.elvinex.live.finance.trading.session;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.elvinex.live.finance.trading.tdata.TConst;

public class PriceFormat {
    public static Spannable toSpannableBigLast(String price) {
        Spannable WordtoSpan = new SpannableString(price);
        if (price.length() > 3) {
            // Doubles the size of the last two characters, so "1.2345" shows "45" large; three
            // characters or fewer stay plain.
            WordtoSpan.setSpan(new RelativeSizeSpan(2.0F), price.length() - 2, price.length(), 33);
        }
        return WordtoSpan;
    }

    public static String formatPriceText(String price) {
        return formatDouble(TradeUtils.parseDoubleSafe(price));
    }

    public static String formatDouble(double d) {
        return TConst.tdf2.format(d);
    }
}
