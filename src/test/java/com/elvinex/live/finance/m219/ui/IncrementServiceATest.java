/*
 * Opens the value-added service screens from the me screen and checks that rows on them start web
 * screens loading pages the stub server serves. The servedList and fragments helpers are shared
 * with other tests. They find a fragment's list inside a screen or its pager pages, waiting on the
 * main looper until the served rows have arrived.
 */
package com.elvinex.live.finance.m219.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m000.ui.WebViewDialog;
import com.elvinex.live.finance.m000.ui.WebView_baseNightB;
import com.elvinex.live.finance.m151.ui.MainMyselfA;
import com.elvinex.live.finance.m219.fragment.OrderPayF;
import com.elvinex.live.finance.m219.fragment.ProductListF;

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
public class IncrementServiceATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Reads from the application's shadow, so it finds a start made by any activity or fragment,
     * not only by one given screen.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen's fragments and the pages that they hold. */
    public static List<Fragment> fragments(FragmentActivity screen) {
        // Goes one level down: the top-level fragments plus each one's child fragments, which is
        // where pager pages live. Deeper children are not included.
        List<Fragment> all = new ArrayList<>();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            all.add(f);
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        return all;
    }

    /** The list of a screen's fragment of the given class, once the stand-in's rows are in it. */
    public static RecyclerView servedList(FragmentActivity screen, Class<?> page) throws InterruptedException {
        RecyclerView list = null;
        // Runs up to 300 rounds of 20 ms looper time and a 10 ms sleep. The fragment is looked up
        // again each round, because its view may only exist after later looper work.
        for (int i = 0; i < 300 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            for (Fragment f : fragments(screen)) {
                if (page.isInstance(f) && f.getView() != null) {
                    list = (RecyclerView) f.getView().findViewById(R.id.recyclerView);
                }
            }
        }
        // A tall, exact size lays out every row at once, so findViewHolderForAdapterPosition
        // returns a holder for far positions instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return list;
    }

    /** 我的 → 增值服务: the products tab with the served products. */
    private static RecyclerView products() throws InterruptedException {
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_service).performClick();
        IncrementServiceA services = Robolectric.buildActivity(IncrementServiceA.class, nextStarted()).setup().get();
        return servedList(services, ProductListF.class);
    }

    /** Opens the started web screen and checks that its web view loaded a page the stand-in serves. */
    private void assertServedPage(Class<? extends Activity> screen, String path) throws Exception {
        Intent intent = nextStarted();
        // The target class is checked first, so a wrong start fails here with a clear message.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        String page = StubServerRule.loadedPage(Robolectric.buildActivity(screen, intent).setup().get());
        // The loaded page must be the stub server's own URL for the path, and the server must
        // answer it with 200.
        assertEquals(stub.server.url() + path, page);
        assertEquals(200, StubServerRule.status(page));
    }

    @Test
    public void aProductsAgreementRowOpensTheServedAgreement() throws Exception {
        products().findViewHolderForAdapterPosition(0).itemView.performClick();
        OrderPayA order = Robolectric.buildActivity(OrderPayA.class, nextStarted()).setup().get();
        RecyclerView rows = servedList(order, OrderPayF.class);
        // The last row is the agreement, and its view type must be 1.
        int agreement = rows.getAdapter().getItemCount() - 1;
        assertEquals(1, rows.getAdapter().getItemViewType(agreement));
        rows.findViewHolderForAdapterPosition(agreement).itemView.performClick();
        assertServedPage(WebViewDialog.class, "/app/pay/agreement.html");
    }

    @Test
    public void theSchoolProductOpensItsServedPage() throws Exception {
        RecyclerView list = products();
        // The school product is the last row of the products list.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        assertServedPage(WebView_baseNightB.class, "/app/school/index.html");
    }
}
