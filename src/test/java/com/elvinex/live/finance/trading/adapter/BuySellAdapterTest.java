/*
 * Checks that a row of the trading hub's quote list shows its quote time in Beijing time whatever
 * the device zone is. The test forces the default zone to UTC and opens the hub through
 * TradingHubTest.openHub. It then creates the heartbeat service that the hub asked for and drives
 * the main looper in 3 s beats until PriceDataCache holds prices. Finally it lays the quote tab
 * out so that the RecyclerView binds row 0, and reads that row's time text.
 */
package com.elvinex.live.finance.trading.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.trading.session.PriceDataCache;
import com.elvinex.live.finance.trading.tactivitys.TMainA;
import com.elvinex.live.finance.trading.tactivitys.TabTBuySellA;
import com.elvinex.live.finance.trading.tactivitys.TradingHubTest;
import com.elvinex.live.finance.trading.tservice.TLoginHeartBeatS;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** The hub's quote list, as its quote tab shows it. */
@RunWith(RobolectricTestRunner.class)
public class BuySellAdapterTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void aRowShowsTheQuoteTimeInBeijingTimeAsTheQuoteScreenDoes() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // UTC makes the check meaningful: a formatter that used the default zone would print a
        // different hour from Beijing's UTC+8.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            TMainA hub = TradingHubTest.openHub();
            // The hub only requests the service, and Robolectric does not run started services.
            // The service is therefore created here from the intent the hub sent, so that its
            // beats fetch prices.
            Robolectric.buildService(TLoginHeartBeatS.class, shadowOf(hub.getApplication()).getNextStartedService()).create();
            TabTBuySellA quotes = TradingHubTest.tab(hub, 0, TabTBuySellA.class);
            // At most 15 beats. Each one advances the clock 3 s so the heartbeat fires, then idles
            // the looper eight times with 100 ms real sleeps, so that background replies can be
            // posted and run.
            for (int beat = 0; beat < 15 && PriceDataCache.getInstance().getPrices() == null; beat++) {
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
                for (int i = 0; i < 8; i++) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(100);
                }
            }
            View decor = quotes.getWindow().getDecorView();
            // Measuring and laying out at 720×1280 makes the RecyclerView create and bind its
            // first rows; before layout, findViewHolderForAdapterPosition returns null.
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 1280);
            RecyclerView list = quotes.findViewById(R.id.priceListView);
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            // The served ticks end at 2025-12-15 17:00:00 in Beijing time (09:00 UTC).
            assertEquals("17:00:00", ((TextView) row.findViewById(R.id.tv_time)).getText().toString().trim());
        } finally {
            // Runs even when the assertion fails, since the default zone is JVM-wide and later
            // tests would otherwise inherit UTC.
            TimeZone.setDefault(zone);
        }
    }
}
