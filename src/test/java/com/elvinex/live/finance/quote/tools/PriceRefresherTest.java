/*
 * Checks that PriceRefresher delivers quotes for a group of codes to a PushListener, both when the
 * refresh setting in ChartSettings is 0 and when it is 5. Each test sets that interval before
 * calling start and then reads quotes back through nextQuote. The listener's string callback
 * queues the raw JSON, and nextQuote parses it with PriceParser until a quote for the wanted code
 * appears. The singleton refresher is reset after each test.
 */
package com.elvinex.live.finance.quote.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.callback.PushListener;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.m121.data.PriceData;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PriceRefresherTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the listener's string callback and drained by nextQuote. Its timed poll lets a
     * test wait for pushes without a fixed sleep.
     */
    private final BlockingQueue<String> pushed = new LinkedBlockingQueue<>();

    private final PushListener listener = new PushListener() {
        @Override
        public void onUDP_push(PriceData tick) {
        }

        @Override
        public void onUDP_push(String msg) {
            pushed.add(msg);
        }
    };

    @After
    public void tearDown() {
        // Resets the singleton so that the next test's start does not find this test's listener or
        // mode still in place.
        PriceRefresher.getInstance().reset();
    }

    private PriceData nextQuote(String code) throws InterruptedException {
        // Returns the first queued quote whose code matches, skipping messages that fail to parse
        // or name other codes. It returns null only after 5 s pass with no message at all, so a
        // steady stream of other codes keeps it waiting.
        for (String json; (json = pushed.poll(5, TimeUnit.SECONDS)) != null; ) {
            PriceData quote = PriceParser.parseQuote(context, json);
            if (quote != null && code.equals(quote.getPrice_code())) {
                return quote;
            }
        }
        return null;
    }

    @Test
    public void livePushDeliversTheGroupsLatestQuotesOverUdp() throws InterruptedException {
        // An interval of 0 is the setting under which quotes come by push, as the test name
        // states.
        ChartSettings.setPriceUpdateRefresh(context, 0);
        PriceRefresher.getInstance().start(context, "WH|USDCNY,COMEX|GLNC", "USDCNY|GLNC", listener);

        PriceData gold = nextQuote("GLNC");
        assertNotNull(gold);
        // Latest tick of GLNC against the previous day's last (the stand-in's ticks).
        assertEquals("2373.5", gold.getPrice_last());
        assertEquals("2389.1", gold.getPrice_lastclose());
    }

    @Test
    public void aRefreshIntervalPollsTheQuoteServerInstead() throws InterruptedException {
        // A non-zero interval switches to polling. The same GLNC last price is expected because
        // both paths read the same served ticks.
        ChartSettings.setPriceUpdateRefresh(context, 5);
        PriceRefresher.getInstance().start(context, "COMEX|GLNC", "GLNC", listener);

        PriceData gold = nextQuote("GLNC");
        assertNotNull(gold);
        assertEquals("2373.5", gold.getPrice_last());
    }
}
