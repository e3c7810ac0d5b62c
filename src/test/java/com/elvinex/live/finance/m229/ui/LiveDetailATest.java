/*
 * Robolectric tests that reach the live-programme screen by the user's own route. The me tab's
 * video entry opens VideoMainA, a pager page's list fills from the stub server, and tapping a
 * row's image starts LiveDetailA with the intent that tap produced. videoList and tap are static
 * so other tests can reuse this route. servedPv asks the stub server for a channel's list
 * directly, so the play count can be compared before and after a programme is opened. Every screen
 * and every servedPv call fetches from the stub server rule, so the rule must be active.
 */
package com.elvinex.live.finance.m229.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m151.ui.MainMyselfA;
import com.elvinex.live.finance.m228.fragments.HTChatLiveF;
import com.elvinex.live.finance.m229.fragments.HTPlayerFTest;
import com.elvinex.live.finance.util.TimeUtils2;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveDetailATest {

    /**
     * The rule's server answers both the app's requests and the direct ones servedPv makes through
     * stub.server.url().
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** FV01's live programme, 周平's 美联储观察 (vid 128), which has no chat room. */
    private static final String STREAM = "http://stream.video.example/live/128.m3u8";

    /**
     * The video screen as the me tab's 视频 opens it, and the list of its page (0: FV02, 1: FV01)
     * once it holds the given rows, laid out to show its first rows.
     */
    public static RecyclerView videoList(int page, int rows) throws InterruptedException {
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_video).performClick();
        // The click on me_video only records the intent on the me activity, so VideoMainA is built
        // from that recorded intent rather than launched.
        VideoMainA screen = Robolectric.buildActivity(VideoMainA.class, shadowOf(me).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        // instantiateItem makes the page's fragment exist even when the pager has not laid that
        // page out, so its view can be searched for the list.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
        // Rows come from the stub server asynchronously; waiting for them here lets tap find
        // laid-out view holders.
        HTPlayerFTest.awaitRows(list, rows);
        return list;
    }

    /** Taps a view of a list row and returns the screen that the tap started. */
    static Intent tap(RecyclerView list, int position, int view) {
        // findViewHolderForAdapterPosition returns a holder only for a row that is laid out, so
        // position must be among the rows already awaited.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(view).performClick();
        // Reading from the application catches a start made by any activity; each call consumes
        // one started intent, so a later call returns the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The pv that the server lists for a video of channel vc (first page). */
    static String servedPv(StubServerRule stub, String vc, String vid) throws Exception {
        // The request has the app's form: vid=0 asks for the first page, deviceid is "d", and sign
        // is the md5 of vc, the vid and the deviceid run together; for FV01 that is md5("FV010d").
        String url = stub.server.url() + "/finapi/1706/video/list.php?vc=" + vc + "&vid=0&unionid=&deviceid=d&sign=" + TimeUtils2.md5(vc + "0d");
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter makes Scanner return the whole response as one token.
            String body = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            for (JsonElement row : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("data")) {
                if (row.getAsJsonObject().get("vid").getAsString().equals(vid)) {
                    return row.getAsJsonObject().get("pv").getAsString();
                }
            }
        }
        // Reached when no row has this vid, including when the data array is empty.
        throw new AssertionError("vid " + vid + " not served");
    }

    @Test
    public void liveRowPlaysItsStreamAndCountsThePlay() throws Exception {
        // The stream URL is registered with the shadow player, which otherwise rejects an unknown
        // data source; MediaInfo takes the duration first and the preparation delay second.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(STREAM)),
                new ShadowMediaPlayer.MediaInfo(-1, 0));
        // The count is read before the screen opens so the single increment caused by opening it
        // can be checked.
        String before = servedPv(stub, "FV01", "128");
        // FV01: the live programme, then its replays two to a row
        LiveDetailA activity = Robolectric.buildActivity(LiveDetailA.class,
                tap(videoList(1, 3), 0, R.id.imageView_bg)).setup().get();

        assertEquals("美联储观察", ((TextView) activity.findViewById(R.id.title_middle)).getText().toString());
        assertEquals("主持人:  周平", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        // The bottom back bar stays visible because this programme has no chat room; compare the
        // GONE case in the next test.
        assertEquals(View.VISIBLE, activity.back_bottom.getVisibility());

        // The served pv is a decimal string, so "57" before the play means "58" is expected after
        // it.
        String expected = String.valueOf(Integer.parseInt(before) + 1);
        // The play is counted asynchronously, so the test polls for up to 10 s, running posted
        // main-looper work and giving background threads time between reads.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (System.nanoTime() < end && !expected.equals(servedPv(stub, "FV01", "128"))) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The check is repeated after the loop so that a timeout fails showing the last served
        // value.
        assertEquals(expected, servedPv(stub, "FV01", "128"));
    }

    @Test
    public void programmeWithWaresEmbedsItsChatRoom() throws Exception {
        // FV02's first live programme, 早盘直播 (vid 101), sells wares 101.
        LiveDetailA activity = Robolectric.buildActivity(LiveDetailA.class,
                tap(videoList(0, 6), 0, R.id.imageView_bg)).setup().get();
        // Idling lets the fragment transaction that embeds the chat room run before the container
        // is inspected.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HTChatLiveF);
        // With the chat room embedded, the bottom back bar is hidden.
        assertEquals(View.GONE, activity.back_bottom.getVisibility());
    }
}
