/*
 * Drives CustomPriceStore, the watchlist store kept under the name flag_custom, through adding,
 * reordering, removing and serializing entries in a Robolectric context.
 */
package com.elvinex.live.finance.customprice.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvinex.live.finance.customprice.model.CustomPrice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomPriceStoreTest {

    private CustomPriceStore store;

    @Before
    public void setUp() {
        store = new CustomPriceStore(RuntimeEnvironment.getApplication(), "flag_custom");
    }

    private static CustomPrice price(String exchange, String code, String name) {
        CustomPrice p = new CustomPrice();
        p.setExchange(exchange);
        p.setCode(code);
        p.setCodeName(name);
        return p;
    }

    @Test
    public void watchlistAddReorderRemoveReadBack() {
        store.insert(price("FX", "EURUSD", "Euro"));
        store.insert(price("FX", "USDJPY", "Yen"));
        // A repeated code is not added again, so the count stays at 2. serialize lists the newest
        // first, as exchange|code pairs joined by commas.
        store.insert(price("FX", "EURUSD", "again"));
        assertEquals(2, store.count());
        assertTrue(store.containsCode("USDJPY"));
        assertEquals("FX|USDJPY,FX|EURUSD", store.serialize());

        List<CustomPrice> reordered = new ArrayList<>(Arrays.asList(
                price("FX", "USDJPY", "Yen"), price("GOLD", "XAU", "Gold"), price("FX", "EURUSD", "Euro")));
        store.replaceAll(reordered);
        // After replaceAll, the list keeps the order it was given.
        assertEquals("FX|USDJPY,GOLD|XAU,FX|EURUSD", store.serializeDescending(false));
        assertEquals("XAU", store.getAll().get(1).getCode());

        store.deleteByCode("XAU");
        assertFalse(store.containsCode("XAU"));
        // serializeCodes joins only the codes with "|", in a different order from the newest-first
        // serialize above.
        assertEquals("EURUSD|USDJPY", store.serializeCodes());
    }

    @Test
    public void filterKeepsTheFirstTenOnly() {
        for (int i = 0; i < 12; i++) {
            store.insert(price("EX", "C" + i, "n" + i));
        }
        // Given 12 entries, true keeps only the first ten, while false keeps all twelve.
        assertEquals(10, store.serializeDescending(true).split(",").length);
        assertEquals(12, store.serializeDescending(false).split(",").length);
    }
}
