/*
 * Lenient parsing helpers that return "" or 0 on bad input instead of throwing.
 */
package com.elvinex.live.finance.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {


    public static String formatTime(String time) {
        String strTime = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            // Appending "000" turns seconds into milliseconds: "0" becomes 0 ms, shown as
            // "08:00:00" in GMT+8; a null or non-numeric time fails here and yields "".
            String pushTimeTemp = time + "000";
            long pushtime = Long.valueOf(pushTimeTemp);
            strTime = sdf.format(new Date(pushtime));
        } catch (Exception e) {

        }

        return strTime;
    }

    public static float parseFloat(String s) {
        float f = 0F;
        try {
            f = Float.valueOf(s);
        } catch (Exception e) {

        }
        return f;
    }
}
