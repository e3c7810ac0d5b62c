package com.elvinex.live.finance.trading.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.trading.db.TradePrice;
import com.elvinex.live.finance.trading.db.TradePriceDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TradeConfigLoaderTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    private void fetchAndWait() throws InterruptedException {
        TradeConfigLoader.initialized = false;
        TradeConfigLoader.getInstance(context).fetchConfig();
        for (int i = 0; i < 200 && !TradeConfigLoader.initialized; i++) {
            Thread.sleep(50);
        }
        assertTrue("config loaded", TradeConfigLoader.initialized);
    }

    @Test
    public void configFromServerFillsTheInstrumentsThatTheScreensRead() throws Exception {
        fetchAndWait();
        TradeConfigManager config = TradeConfigManager.getInstance();

        assertEquals(Arrays.asList("EURUSD", "GBPUSD", "USDJPY", "XAG", "CONC"), config.getCodes(context));
        assertEquals("WH|EURUSD,WH|GBPUSD,WH|USDJPY,WGJS|XAG,NYMEX|CONC", config.getDefaultCode(context));
        assertEquals("WGJS", config.getNameFor(context, "XAG"));
        assertEquals("现货白银", config.getFullName(context, "XAG"));
        assertEquals("1.08345", config.getDecimalFormat(context, "EURUSD").format(1.083449));
        assertEquals("150.10", config.getDecimalFormat(context, "CONC").format(150.1));
        assertEquals(0.001, config.getPriceUnit(context, "USDJPY"), 1e-12);
        assertEquals(0.1, config.getMinOrder(context, "XAG"), 1e-12);
        assertEquals(20, config.getMinVolume(context, "XAG"), 1e-12);
        // the quote list adds this spread to the last price for the buy price
        assertEquals("0.0002", context.getSharedPreferences("ttrade_config", 0).getString("tradeSPEURUSDbuyspread", null));
    }

    @Test
    public void newConfigVersionKeepsTheUsersOrderAndHiddenInstruments() throws Exception {
        fetchAndWait();
        TradePriceDao dao = new TradePriceDao(context);
        List<TradePrice> all = dao.listAll();
        // the user moves silver to the top and hides GBPUSD (as the edit screen saves them)
        TradePrice silver = all.remove(3);
        all.add(0, silver);
        for (TradePrice price : all) {
            price.setFlag("GBPUSD".equals(price.getTcode()) ? "2" : "");
        }
        dao.replaceAll(all);
        dao.close();

        // same version: nothing is sent again
        fetchAndWait();
        assertEquals(Arrays.asList("XAG", "EURUSD", "USDJPY", "CONC"), TradeConfigManager.getInstance().getCodes(context));

        // another version is merged into what the user has
        context.getSharedPreferences("ttrade_config", 0).edit().putString("trade_config_version", "0").commit();
        fetchAndWait();
        assertEquals(Arrays.asList("XAG", "EURUSD", "USDJPY", "CONC"), TradeConfigManager.getInstance().getCodes(context));
        assertEquals("1", context.getSharedPreferences("ttrade_config", 0).getString("trade_config_version", null));
    }
}
