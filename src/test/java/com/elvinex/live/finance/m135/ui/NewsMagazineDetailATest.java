/*
 * Drives a push notification tap into the magazine list, opens the second magazine's detail screen
 * and subscribes to it, then checks that screen and the stub server's subscriber count. Each
 * screen is built by Robolectric from the Intent the previous one started, so the steps must run
 * in this order. List rows and the subscribe result arrive from a background thread. waitForRows
 * and the visibility loop poll for them while idling the main looper.
 */
package com.elvinex.live.finance.m135.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m131.ui.NewsUmengPushA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsMagazineDetailATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Lets the IO thread answer and the main looper deliver, until the list holds count rows. */
    private static void waitForRows(ListView list, int count) throws InterruptedException {
        // Polls at most 250 times with 20 ms sleeps, about five seconds, and the null check covers
        // the moment before the adapter is set. If the count never matches, the loop just ends and
        // the assertion below reports the last count seen.
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getCount() != count); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getCount());
    }

    @Test
    public void aMagazineOfTheListShowsItsArticlesAndItsSubscribeReachesTheServer() throws Exception {
        // The push screen is told through the open_activity extra which class to start, so the
        // magazine list is reached the way a notification tap would open it.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NewsUmengPushA.class)
                .putExtra("open_activity", NewsMagazineListA.class.getName());
        NewsUmengPushA tapped = Robolectric.buildActivity(NewsUmengPushA.class, push).setup().get();
        NewsMagazineListA magazines = Robolectric.buildActivity(NewsMagazineListA.class,
                shadowOf(tapped).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) magazines.findViewById(R.id.newslistview);
        // data/news/paper.json: 财经周刊 and 期货日报.
        waitForRows(rows, 2);
        // Position 1 picks the second row, 期货日报. The null view and the id 1 are only what
        // performItemClick passes on to the list's listener.
        rows.performItemClick(null, 1, 1);
        NewsMagazineDetailA screen = Robolectric.buildActivity(NewsMagazineDetailA.class,
                shadowOf(magazines).getNextStartedActivity()).setup().get();
        assertEquals("期货日报", ((TextView) screen.findViewById(R.id.tv_rss_name)).getText().toString());
        // The count shown is the one served before subscribing; the server check at the end
        // expects it to rise by one, to 861.
        assertEquals("订阅量：860", ((TextView) screen.findViewById(R.id.tv_rss_order)).getText().toString());
        // Its three articles and the list's footer.
        waitForRows((ListView) screen.findViewById(R.id.newslistview), 4);

        // Subscribing is expected to show the cancel button once the server answers, so the loop
        // polls its visibility with the same five-second limit as waitForRows.
        screen.findViewById(R.id.btn_order).performClick();
        View cancel = screen.findViewById(R.id.btn_cancel_order);
        for (int i = 0; i < 250 && cancel.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // The server counts the new subscriber.
        try (java.io.InputStream in = new java.net.URL(stub.server.url() + "/finapi/17/paper/list.php").openStream()) {
            // The whole body is read as UTF-8 and passed as the assertion message, so a failure
            // shows exactly what the server returned.
            String list = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(list, list.contains("\"rss\":\"861\""));
        }
    }
}
