/*
 * A Robolectric test of the bank order screen, opened from the me tab and filled from the stub
 * server. It waits for the served orders, checks the item count and the refresh countdown text,
 * and then checks the crosses filter. Picking the filter's radio button changes the title and cuts
 * the adapter down to the pairs without USD.
 */
package com.elvinex.live.finance.m316.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m151.ui.MainMyselfA;
import com.elvinex.live.finance.m316.adapter.InvestOrderAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvestBankOrderATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** The served orders show, and picking the crosses keeps only the pairs without USD; the countdown runs. */
    @Test
    public void showsServedOrdersAndFiltersTheCrosses() throws Exception {
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_bank_order).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InvestBankOrderA activity = Robolectric.buildActivity(InvestBankOrderA.class, intent).setup().get();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        // The loop assumes the adapter is set during setup and waits up to 10 s for rows.
        while (list.getAdapter().getItemCount() == 0 && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        InvestOrderAdapter adapter = (InvestOrderAdapter) list.getAdapter();
        // Six orders in the data file, plus the footer row.
        assertEquals(7, adapter.getItemCount());
        // Read right after loading, the countdown text still shows 9 seconds.
        assertEquals("9 秒后自动刷新", ((TextView) activity.findViewById(R.id.refresh_msg)).getText().toString());

        ((android.widget.RadioGroup) activity.findViewById(R.id.show_type)).check(R.id.show_type_trade_cross);

        assertEquals("交叉盘", ((TextView) activity.findViewById(R.id.type)).getText().toString());
        // Checking the radio button filters at once: two cross orders remain, plus the footer,
        // making 3 items.
        assertEquals(3, adapter.getItemCount());
        // The first order left after filtering is EURJPY.
        assertEquals("EURJPY", adapter.getItem(0).codename);
    }
}
