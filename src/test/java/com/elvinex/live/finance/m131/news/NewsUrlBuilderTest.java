/*
 * Checks that the news detail link is signed. The test builds a detail URL for a column and a news
 * id, then parses it back. The URL's time parameter must fall within the seconds around the call.
 * Its key parameter must equal the MD5 of the two ids followed by that time, which the test
 * recomputes with its own helper.
 */
package com.elvinex.live.finance.m131.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class NewsUrlBuilderTest {

    /**
     * Hex MD5 of the UTF-8 text. The signum 1 makes the digest read as a positive number, and
     * %032x pads with leading zeros, so a digest whose first byte is 0x0a still gives all 32
     * digits.
     */
    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void detailUrlIsSignedWithTheMd5OfIdsAndTime() throws Exception {
        // Whole seconds taken on both sides of the call. The time the builder writes must lie
        // between them, even when the clock crosses a second boundary during the call.
        long before = System.currentTimeMillis() / 1000L;
        String url = new NewsUrlBuilder(RuntimeEnvironment.getApplication()).detailUrl("OB12", "345");
        long after = System.currentTimeMillis() / 1000L;

        Uri uri = Uri.parse(url);
        assertEquals("/app/17/otcbeta/detail.php", uri.getPath());
        String time = uri.getQueryParameter("time");
        long seconds = Long.parseLong(time);
        assertTrue(seconds >= before && seconds <= after);
        // The key is recomputed from the time string exactly as it appears in the URL, so the two
        // values are concatenated in the order column id, news id, time.
        assertEquals(md5("OB12" + "345" + time), uri.getQueryParameter("key"));
    }
}
