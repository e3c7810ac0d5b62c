/*
 * Checks HQ_NET's request signing and URL building. getKey turns the concatenated parameters and
 * time into a 32-character hex key, and the K-line URL carries each parameter, the same time and
 * that key. getDomain maps a name to one of the class's domain constants.
 */
package com.elvinex.live.finance.m121.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HQ_NETTest {

    @Test
    public void klineRequestIsSignedOverItsParametersAndTime() {
        // NetData signs excode + code + period + num + time and sends the same time.
        String key = HQ_NET.getKey("WH" + "EURUSD" + "day" + "0" + "1700000000");
        assertEquals("61e1dfe91bb7262b3ad3a60d038cbab4", key);
        // Changing the time by one second changes the key, so the time is part of what is signed.
        assertNotEquals(key, HQ_NET.getKey("WH" + "EURUSD" + "day" + "0" + "1700000001"));

        // The "hq" name resolves to DOMAIN_HQ, and below "flag_yb" resolves to DOMAIN_YB.
        String url = HQ_NET.getUrlMarketKline(HQ_NET.getDomain("hq"), "WH", "EURUSD", "day", "0", "1700000000", key);
        assertTrue(url.startsWith(HQ_NET.DOMAIN_HQ + "/"));
        assertTrue(url.contains("excode=WH&code=EURUSD&period=day&num=0&time=1700000000&key=" + key));
        assertTrue(HQ_NET.getUrlMarketCustom(HQ_NET.getDomain("flag_yb"), "WH|EURUSD", "1", "k")
                .startsWith(HQ_NET.DOMAIN_YB + "/"));
    }
}
