/*
 * Checks that TradePriceDao keeps hidden instruments out of getAll and lists them in
 * getAllUnflagged. It also checks that saving a hidden instrument again puts it back at the end of
 * the visible list. The price helper builds a complete TradePrice that uses one string for tcode,
 * code and name. The tcodes helper reduces a list to those codes, so order can be compared.
 */
package com.elvinex.live.finance.trading.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TradePriceDaoTest {

    private static TradePrice price(String tcode) {
        TradePrice p = new TradePrice();
        p.setTcode(tcode);
        p.setCode(tcode);
        p.setName(tcode);
        p.setExcode("WH");
        p.setExname("FX");
        // Rows start with an empty flag, which getAll lists as shown.
        p.setFlag("");
        p.setDecimal("5");
        p.setUnit("0.01");
        p.setUnitMax("10");
        return p;
    }

    private static List<String> tcodes(List<TradePrice> prices) {
        List<String> result = new ArrayList<>();
        for (TradePrice p : prices) {
            result.add(p.getTcode());
        }
        return result;
    }

    @Test
    public void hiddenInstrumentsAreListedApartAndComeBackWhenShown() {
        TradePriceDao dao = new TradePriceDao(RuntimeEnvironment.getApplication());
        // Stored in the order EURUSD, GBPUSD, XAG, so index 1 below is GBPUSD.
        dao.replaceAll(new ArrayList<>(Arrays.asList(price("EURUSD"), price("GBPUSD"), price("XAG"))));

        // the edit screen hides an instrument with flag "2"
        dao.saveWithFlag(dao.getAll().get(1), "2");
        assertEquals(Arrays.asList("EURUSD", "XAG"), tcodes(dao.getAll()));
        assertEquals(Arrays.asList("GBPUSD"), tcodes(dao.getAllUnflagged()));

        // the re-add screen shows it again
        dao.save(dao.getAllUnflagged().get(0));
        assertEquals(Arrays.asList("EURUSD", "XAG", "GBPUSD"), tcodes(dao.getAll()));
        assertEquals(0, dao.getAllUnflagged().size());
        dao.close();
    }
}
