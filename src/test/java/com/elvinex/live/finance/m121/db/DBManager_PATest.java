/*
 * Exercises DBManager_PA's price-alert table: adding, looking up by code, listing codes, updating,
 * deleting and counting. The table keeps at most one alert per code, and a delete must match both
 * key and code.
 */
package com.elvinex.live.finance.m121.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvinex.live.finance.m121.data.AlertPrice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManager_PATest {

    /**
     * Fixes the below price, its switch, df and the change value, so only the key, code, above
     * price and above switch vary between the rows.
     */
    private static AlertPrice alert(String key, String code, String above, boolean aboveOn) {
        AlertPrice ap = new AlertPrice();
        ap.setKey(key);
        ap.setCode(code);
        ap.setName("name-" + code);
        ap.setAlertabove(above);
        ap.setAlertabove_state(aboveOn);
        ap.setAlertbelow("1.0");
        ap.setAlertbelow_state(false);
        ap.setDf("2");
        ap.setAlertchange100("0.5");
        return ap;
    }

    @Test
    public void priceAlertSaveFindDelete() {
        DBManager_PA db = new DBManager_PA(RuntimeEnvironment.getApplication());
        assertTrue(db.add(alert("k1", "XAU", "2000.5", true)) > 0);
        // A second XAU alert is refused with -1 even under a different key, so the code alone
        // decides duplicates.
        assertEquals(-1L, db.add(alert("k2", "XAU", "1", false)));
        db.add(alert("k3", "EURUSD", "1.2", false));

        assertTrue(db.query("XAU"));
        AlertPrice found = db.query4res("XAU");
        assertEquals("k1", found.getKey());
        assertEquals("2000.5", found.getAlertabove());
        assertTrue(found.isAlertabove_state());
        assertFalse(found.isAlertbelow_state());
        // Each code is preceded by a comma, in the order the rows were added.
        assertEquals(",XAU,EURUSD", db.query4allcode());

        // The update finds the row by code and reports one changed row. The new above price is
        // read back, and the key stays k1.
        assertEquals(1, db.update("XAU", alert("k1", "XAU", "2100", false)));
        assertEquals("2100", db.query4res("XAU").getAlertabove());

        // A wrong key deletes nothing, so both rows remain. The right key with the code removes
        // XAU, leaving only EURUSD.
        db.deleteItem("wrong", "XAU");
        assertEquals(2, db.query4AllCount());
        db.deleteItem("k1", "XAU");
        assertFalse(db.query("XAU"));
        assertEquals(1, db.query4all().size());
    }
}
