/*
 * Checks that DataParse.getListDataMsg turns a served K-line page into a ListDataMsg of KLineBean.
 * The page's more field becomes page.more. Each data object's string fields o, h, l, c, v and t
 * become the float open, high, low, close and vol and the long dateUnix, and the bars keep the
 * array's order.
 */
package com.elvinex.live.finance.m122.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataParseTest {

    @Test
    public void klinePageFillsBarsInServerOrder() {
        ListDataMsg<KLineBean> page = DataParse.getListDataMsg("{\"code\":0,\"msg\":\"\",\"timestamp\":\"1513612800\","
                + "\"more\":300,\"data\":[{\"o\":\"1.1777\",\"h\":\"1.1812\",\"l\":\"1.1748\",\"c\":\"1.1749\","
                + "\"v\":\"126205\",\"t\":\"1513267200\"},{\"o\":\"1.17421\",\"h\":\"1.18340\",\"l\":\"1.17376\","
                + "\"c\":\"1.17810\",\"v\":\"107857\",\"t\":\"1513526400\"}]}");
        assertEquals(300, page.more);
        List<KLineBean> bars = page.data;
        assertEquals(2, bars.size());
        KLineBean first = bars.get(0);
        // The prices are parsed into floats, so they are compared within 1e-6; the volume of
        // 126205 is allowed half a lot.
        assertEquals(1.1777f, first.open, 1e-6);
        assertEquals(1.1812f, first.high, 1e-6);
        assertEquals(1.1748f, first.low, 1e-6);
        assertEquals(1.1749f, first.close, 1e-6);
        assertEquals(126205f, first.vol, 0.5f);
        assertEquals(1513267200L, first.dateUnix);
        // The second bar's later timestamp shows that the list keeps the server's order.
        assertEquals(1513526400L, bars.get(1).dateUnix);
    }
}
