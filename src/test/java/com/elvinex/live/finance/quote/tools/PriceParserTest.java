/*
 * Checks PriceParser on list replies, single pushed quotes and broken input, and that the parsed
 * PriceData survives a Bundle round trip. The list test first starts LogoA so that the served
 * market table is stored through ExcodeConfigStore, because the base a change is measured from
 * depends on each market's key. LIST holds one WH and one COMEX quote whose numbers give distinct
 * results for close-based and settlement-based change.
 */
package com.elvinex.live.finance.quote.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m100.ui.LogoA;
import com.elvinex.live.finance.m121.data.PriceData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PriceParserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * For EURUSD the close is 1.0800 and the last price 1.0850; for SLNC the close is 4900, the
     * settlement 5000 and the last price 4950, with no decimal places.
     */
    private static final String LIST = "{\"code\":\"0\",\"msg\":\"\",\"timestamp\":\"1700000000\",\"data\":["
            + "{\"Name\":\"欧元美元\",\"d\":\"EURUSD\",\"ed\":\"WH\",\"o\":\"1.0800\",\"h\":\"1.0900\",\"l\":\"1.0700\","
            + "\"c\":\"1.0850\",\"p\":\"1.0800\",\"s\":\"1.0900\",\"t\":\"1700000000\",\"decimal\":\"4\","
            + "\"start\":\"0600\",\"middle\":\"\",\"end\":\"0500\",\"draw\":\"1\"},"
            + "{\"Name\":\"纽约白银连续\",\"d\":\"SLNC\",\"ed\":\"COMEX\",\"o\":\"5000\",\"h\":\"5100\",\"l\":\"4900\","
            + "\"c\":\"4950\",\"p\":\"4900\",\"s\":\"5000\",\"t\":\"1700000001\",\"decimal\":\"0\"}]}";

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void listQuotesGetChangeAndColoursAgainstTheRightBase() throws Exception {
        // The start stores the served market table: COMEX measures change from the last
        // settlement, WH from the last close.
        Robolectric.buildActivity(LogoA.class).setup();
        // Polls up to 300 rounds of about 30 ms while COMEX's stored key still reads "1", so
        // parsing waits until the served table has replaced it.
        for (int i = 0; i < 300 && "1".equals(ExcodeConfigStore.getMarketKey(context, "COMEX")); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }

        List<PriceData> list = PriceParser.parseQuoteList(context, LIST, false);
        assertEquals(2, list.size());

        PriceData eur = list.get(0);
        assertEquals("EURUSD", eur.getPrice_code());
        assertEquals("WH", eur.getPrice_excode());
        assertEquals("欧元美元", eur.getPrice_name());
        // 1.0850 minus the close 1.0800 is 0.0050 at four decimals, and 0.0050 over 1.0800 is
        // 0.463 percent, shown as 0.46.
        assertEquals("0.0050", eur.getPrice_updown());
        assertEquals("0.46", eur.getPrice_updownrate());
        // Here 0 marks a value above the base, 1 below it and 2 equal to it: the last price is
        // above the close, the open of 1.0800 equals it and the low of 1.0700 is under it.
        assertEquals(0, eur.getLast_textcolor());
        assertEquals(0, eur.getUpdown_textcolor());
        assertEquals(2, eur.getOpen_textcolor());
        assertEquals(1, eur.getLow_textcolor());
        assertEquals("0600", eur.getP_start());

        PriceData silver = list.get(1);
        // COMEX measures against the 5000 settlement: 4950 minus 5000 is -50, and -50 over 5000 is
        // -1.00 percent, so the colours mark a fall.
        assertEquals("-50", silver.getPrice_updown());
        assertEquals("-1.00", silver.getPrice_updownrate());
        assertEquals(1, silver.getLast_textcolor());
        assertEquals(1, silver.getUpdownrate_textcolor());

        // A list from the yb server ignores the market key.
        assertEquals("50", PriceParser.parseQuoteList(context, LIST, true).get(1).getPrice_updown());
    }

    @Test
    public void pushedQuoteParsesAndBadTextDoesNot() {
        // A pushed quote has no settlement; WH uses the close, so 1.0750 minus 1.0800 gives
        // -0.0050.
        PriceData push = PriceParser.parseQuote(context,
                "{\"d\":\"EURUSD\",\"ed\":\"WH\",\"o\":\"1.08\",\"h\":\"1.09\",\"l\":\"1.07\",\"c\":\"1.0750\","
                        + "\"p\":\"1.0800\",\"t\":\"1700000100\",\"decimal\":\"4\"}");
        assertEquals("1.0750", push.getPrice_last());
        assertEquals("1700000100", push.getPrice_quotetime());
        assertEquals("-0.0050", push.getPrice_updown());

        // Text that is not a JSON object, or an object missing the price fields, gives null rather
        // than a partial quote.
        assertNull(PriceParser.parseQuote(context, "203"));
        assertNull(PriceParser.parseQuote(context, "{\"d\":\"EURUSD\"}"));
        assertTrue(PriceParser.parseQuoteList(context, "", false).isEmpty());
        // An empty reply, or one with a non-zero code, gives an empty list rather than null.
        assertTrue(PriceParser.parseQuoteList(context, "{\"code\":\"1\",\"msg\":\"err\"}", false).isEmpty());
    }

    @Test
    public void parsedQuotesTravelToTheDetailScreenInABundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("priceInfoListData",
                (ArrayList<PriceData>) PriceParser.parseQuoteList(context, LIST, false));
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // The bundle is written to a parcel and read back through PriceData's class loader, which
        // is how the list reaches the detail screen.
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(PriceData.class.getClassLoader());
        ArrayList<PriceData> back = read.getParcelableArrayList("priceInfoListData");
        assertEquals("SLNC", back.get(1).getPrice_code());
        assertEquals("4900", back.get(1).getPrice_lastclose());
        assertEquals("0", back.get(1).getPrice_Decimal());
        // Colours worked out at parse time survive the parcel, so the detail screen need not
        // compute them again.
        assertEquals(0, back.get(0).getUpdown_textcolor());
    }
}
