/*
 * Buys a one-month service end to end and checks the dates that the bought tab shows. A signed-in
 * user goes from the me screen to the service screen, picks the second product, ticks the
 * agreement on the order screen and pays with the payment SDK told to answer paid. The order
 * screen's result is then fed back to the service screen before the bought tab is read. The until
 * and page helpers poll the main looper, because the stub server's replies reach the views through
 * posted work.
 */
package com.elvinex.live.finance.m219.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m151.ui.MainMyselfA;
import com.elvinex.live.finance.m151.ui.UserLoginScreensTest;
import com.elvinex.live.finance.m219.ui.IncrementServiceA;
import com.elvinex.live.finance.m219.ui.IncrementServiceATest;
import com.elvinex.live.finance.m219.ui.OrderPayA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OrderBuyedFTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Polls for up to 300 rounds. Each round runs 20 ms of main-looper time and sleeps 10 ms of
     * real time, so about 6 s of looper time pass at most. The final assert fails with "timed out"
     * if the condition never held.
     */
    private static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** The view of the screen's fragment of the given class, once the fragment has one. */
    private static View page(FragmentActivity screen, Class<?> page) throws Exception {
        // A one-element array is used because the lambda can't assign a local; if several
        // fragments match, the last one found wins.
        View[] view = new View[1];
        until(() -> {
            for (Fragment f : IncrementServiceATest.fragments(screen)) {
                if (page.isInstance(f) && f.getView() != null) {
                    view[0] = f.getView();
                }
            }
            return view[0] != null;
        });
        return view[0];
    }

    @Test
    public void aPaidServiceShowsItsStartAndEndDays() throws Exception {
        UserLoginScreensTest.registerAndSignIn("13800134219");
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_service).performClick();
        IncrementServiceA services = Robolectric.buildActivity(IncrementServiceA.class,
                shadowOf(me).getNextStartedActivity()).setup().get();

        // 名师策略月卡, the second product, ordered for its first option: one month.
        IncrementServiceATest.servedList(services, ProductListF.class).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Started for result so that the order screen's answer can be delivered back to the
        // service screen further down.
        ShadowActivity.IntentForResult ordering = shadowOf(services).getNextStartedActivityForResult();
        OrderPayA order = Robolectric.buildActivity(OrderPayA.class, ordering.intent).setup().get();
        RecyclerView options = IncrementServiceATest.servedList(order, OrderPayF.class);
        // The agreement checkbox sits in the last row of the order list, and paying needs it
        // ticked.
        options.findViewHolderForAdapterPosition(options.getAdapter().getItemCount() - 1)
                .itemView.findViewById(R.id.cb_protocol).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PayTask.answerPaidForTest(true);
        // The finally puts the SDK back to its unpaid answer even when the wait fails, so later
        // tests never see a paid answer left over.
        try {
            order.findViewById(R.id.pay_commit).performClick();
            until(order::isFinishing);
        } finally {
            PayTask.answerPaidForTest(false);
        }
        assertEquals(123, shadowOf(order).getResultCode());
        // Results between built activities are not routed automatically, so the result code and
        // intent are handed to the service screen by hand.
        shadowOf(services).receiveResult(ordering.intent, shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());

        // 已购, the second tab
        ((ViewPager) services.findViewById(R.id.viewpager)).setCurrentItem(1);
        ListView list = (ListView) page(services, OrderBuyedF.class).findViewById(R.id.list_view);
        until(() -> list.getAdapter().getCount() > 0);
        // The row is built straight from the adapter instead of waiting for the ListView to lay
        // itself out.
        View row = list.getAdapter().getView(0, null, list);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        assertEquals(day.format(new Date(now)), ((TextView) row.findViewById(R.id.tvStartTime)).getText().toString());
        // The L keeps the product in long. 30 × 86400 × 1000 = 2,592,000,000 ms, which is past the
        // int limit of about 2.147 billion, so int arithmetic would wrap to a negative value.
        assertEquals(day.format(new Date(now + 30L * 86400 * 1000)), ((TextView) row.findViewById(R.id.tvEndTime)).getText().toString());
    }
}
