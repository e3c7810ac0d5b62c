/*
 * Opens the gold shop price list for type 1 through the push screen and checks that it shows
 * exactly the shop names the stub server returns, in the same order. The test fetches the same
 * endpoint itself and compares the names row by row with the laid-out list. It also checks that
 * the title is the name the push carried.
 */
package com.elvinex.live.finance.m227.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m131.ui.NewsUmengPushA;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GoldShopDetailATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void theShopsPricesForTheTypeAreListedInTheServersOrder() throws Exception {
        // Nothing in the app opens the shop prices of a type: a push names the screen, with the
        // type and its name as strings.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NewsUmengPushA.class)
                .putExtra("open_activity", GoldShopDetailA.class.getName())
                .putExtra("selectedtype", "1").putExtra("selectedname", "足金饰品");
        NewsUmengPushA tapped = Robolectric.buildActivity(NewsUmengPushA.class, push).setup().get();
        GoldShopDetailA screen = Robolectric.buildActivity(GoldShopDetailA.class,
                shadowOf(tapped).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Waits up to 500 rounds, longer than the 300 used elsewhere, for the first rows to
        // arrive.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        List<String> served = new ArrayList<>();
        // The data is fetched directly from the stub server, so the expectation follows whatever
        // the server serves rather than a copy kept in the test.
        try (InputStream in = new URL(stub.server.url() + "/gold/toprice.php?type=1").openStream()) {
            // The \A delimiter makes the scanner return the whole response body as one token.
            for (JsonElement row : JsonParser.parseString(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next())
                    .getAsJsonObject().getAsJsonArray("data")) {
                served.add(row.getAsJsonObject().get("NAME").getAsString());
            }
        }
        // Guards against the test passing by comparing two empty lists.
        assertFalse(served.isEmpty());
        // A tall layout of 4000 px lets the served rows be laid out as children, in adapter order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals("足金饰品", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // List equality checks both the names and their order.
        assertEquals(served, shown);
    }
}
