/*
 * Robolectric tests of the first page of the video screen, reached from MainMyselfA's video entry
 * into VideoMainA. Its list shows each live programme on its own row and replays two to a row.
 * channel() opens the page and waits for the first load, awaitRows polls and lays out a list, and
 * row reads a laid-out row. The tests cover paging on scroll, the extras passed to the live and
 * replay screens, and how a paid live programme treats a signed-in non-buyer and a guest who then
 * signs in as the buyer.
 */
package com.elvinex.live.finance.m229.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m151.ui.MainMyselfA;
import com.elvinex.live.finance.m151.ui.UserLoginScreensTest;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.m229.ui.HistoryDetailA;
import com.elvinex.live.finance.m229.ui.LiveDetailA;
import com.elvinex.live.finance.m229.ui.VideoMainA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HTPlayerFTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private AppCompatActivity host;

    /**
     * Runs the main looper until the list has the given number of rows or 10 s pass, then lays it
     * out in a window that shows its first rows only (a visible last row asks for the next page).
     */
    public static void awaitRows(RecyclerView list, int rows) throws InterruptedException {
        // Stops polling once the count matches or 10 s have passed, without failing; callers
        // assert the count themselves, and the layout runs either way.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (System.nanoTime() < end && list.getAdapter().getItemCount() != rows) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 700);
    }

    public static View row(RecyclerView list, int position) {
        // Only positions laid out in the last pass have a view holder; for any other position this
        // throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** 我的 → 视频直播: the 直播 tab, FV02's list. */
    private RecyclerView channel() throws InterruptedException {
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_video).performClick();
        host = Robolectric.buildActivity(VideoMainA.class, shadowOf(me).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) host.findViewById(R.id.viewpager);
        // instantiateItem is used to reach the fragment at position 0. Its view must already
        // exist, which is why the host is set up first.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recyclerView);
        // FV02: 2 live programmes, one row each, then 8 replays two to a row
        awaitRows(list, 6);
        return list;
    }

    @Test
    public void listPagesOnFromTheLastVidShown() throws Exception {
        RecyclerView list = channel();
        assertEquals(6, list.getAdapter().getItemCount());
        // Rows 0 and 1 are the live programmes with a single title; row 2 is the first replay
        // pair, and title_1 is its left half.
        assertEquals("早盘直播：黄金与美元", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("非农数据解读 第1期", ((TextView) row(list, 2).findViewById(R.id.title_1)).getText().toString());

        // scrollToPosition(5) attaches the last row, and scrollBy(0, 1) fires a scroll event so
        // the list asks for the next page.
        list.scrollToPosition(5);
        list.scrollBy(0, 1);
        // the second page holds the other 6 replays: 3 more rows
        awaitRows(list, 9);
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("期货套保讲座 第11期", ((TextView) row(list, 7).findViewById(R.id.title_1)).getText().toString());
    }

    @Test
    public void liveRowOpensThePlayerAndReplayOpensTheReplay() throws Exception {
        RecyclerView list = channel();
        ShadowActivity shadow = shadowOf(host);

        row(list, 0).findViewById(R.id.imageView_bg).performClick();
        Intent live = shadow.getNextStartedActivity();
        assertEquals(LiveDetailA.class.getName(), live.getComponent().getClassName());
        assertEquals("http://stream.video.example/live/101.m3u8", live.getStringExtra("url"));
        assertEquals("主持人:  陈明    嘉宾:  李华", live.getStringExtra("name"));
        assertEquals("FV02", live.getStringExtra("vc"));
        assertEquals("r101", live.getStringExtra("room"));
        // its chat room is channel 101 of the chat server
        assertEquals("101", live.getStringExtra("live_wares_id"));

        // imageView_bg_2 is the right half of the first replay row, replay 105, which opens
        // HistoryDetailA with its vid, url and free flag.
        row(list, 2).findViewById(R.id.imageView_bg_2).performClick();
        Intent replay = shadow.getNextStartedActivity();
        assertEquals(HistoryDetailA.class.getName(), replay.getComponent().getClassName());
        assertEquals("105", replay.getStringExtra("vid"));
        assertEquals("http://stream.video.example/replay/105.mp4", replay.getStringExtra("url"));
        assertEquals("1", replay.getStringExtra("isfree"));
    }

    @Test
    public void paidLiveAsksASignedInViewerToBuy() throws Exception {
        UserLoginScreensTest.registerAndSignIn("13800134228");
        RecyclerView list = channel();
        // Row 1 is the paid live programme; a signed-in viewer who has not bought it gets a toast
        // and no new screen.
        row(list, 1).findViewById(R.id.imageView_bg).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("请先购买！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidLiveAsksAGuestForLoginThenPlaysForTheBuyer() throws Exception {
        // the buyer (13800134229 in the stand-in's videos.json) has registered before
        UserLoginScreensTest.register("13800134229");
        RecyclerView list = channel();
        row(list, 1).findViewById(R.id.imageView_bg).performClick();
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(UserMessageLoginA.class.getName(), login.intent.getComponent().getClassName());
        // the support library keeps the fragment's own request code in the low 16 bits
        assertEquals(200, login.requestCode & 0xffff);

        // the buyer signs in on that screen: the login result reloads the list, now with the purchase
        UserMessageLoginA screen = Robolectric.buildActivity(UserMessageLoginA.class, login.intent).setup().get();
        UserLoginScreensTest.signIn(screen, "13800134229");
        // receiveResult hands the login screen's result code and data back to the host, which
        // passes them on to the fragment that asked for them.
        shadowOf(host).receiveResult(login.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        // The reload can take several rounds, so the list is polled and laid out again until row 1
        // exists and its status view is visible.
        while (System.nanoTime() < end && (list.findViewHolderForAdapterPosition(1) == null
                || row(list, 1).findViewById(R.id.status).getVisibility() != View.VISIBLE)) {
            awaitRows(list, 6);
        }
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.status).getVisibility());
        row(list, 1).findViewById(R.id.imageView_bg).performClick();
        assertEquals("102", shadowOf(host).getNextStartedActivity().getStringExtra("vid"));
    }
}
