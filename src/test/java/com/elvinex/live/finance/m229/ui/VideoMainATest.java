/*
 * One end-to-end Robolectric walk through the video screen opened from the me tab. It checks the
 * FV01 page, the first list of the categories page and the FV02 page against the stub server's
 * data. It then taps a live row to open LiveDetailA with its chat fragment, and a replay cell to
 * open HistoryDetailA. Started activities are taken from the screen's recorded intents and built
 * by hand. The lists fill asynchronously, so every read waits for rows first.
 */
package com.elvinex.live.finance.m229.ui;

import static com.elvinex.live.finance.m229.fragments.HTPlayerFTest.awaitRows;
import static com.elvinex.live.finance.m229.fragments.HTPlayerFTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m151.ui.MainMyselfA;
import com.elvinex.live.finance.m228.fragments.HTChatLiveF;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class VideoMainATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * instantiateItem makes sure the page's fragment exists; its view must already be created, or
     * getView() is null.
     */
    private static RecyclerView list(ViewPager pager, int page) {
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        return (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
    }

    /**
     * row comes from HTPlayerFTest and gives the view for an adapter position, so the list must
     * already hold that row.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void fromTheMeTabTheListsOpenTheLivePlayerWithItsChatAndTheReplay() throws Exception {
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_video).performClick();
        Intent opened = shadowOf(me).getNextStartedActivity();
        VideoMainA screen = Robolectric.buildActivity(VideoMainA.class, opened).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);

        // FV01: a live programme, then 3 replays two to a row
        RecyclerView yp = list(pager, 1);
        // One live row plus three replays at two per row gives 1 + 2 = 3 rows.
        awaitRows(yp, 3);
        assertEquals("美联储观察", text(yp, 0, R.id.title));
        // Row 1 is the first replay row, and title_1 is the title of its first replay.
        assertEquals("市场周评 第1期", text(yp, 1, R.id.title_1));
        // the categories' first page
        Fragment categories = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        ViewPager categoryPager = (ViewPager) categories.getView().findViewById(R.id.viewPager);
        for (int i = 0; i < 300 && categoryPager.getAdapter() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        RecyclerView hxj = list(categoryPager, 0);
        awaitRows(hxj, 3);
        assertEquals("汇市夜话", text(hxj, 0, R.id.title));

        // FV02: 2 live programmes, then 8 replays two to a row
        RecyclerView ht = list(pager, 0);
        // Two live rows plus eight replays at two per row gives 2 + 4 = 6 rows.
        awaitRows(ht, 6);
        // a live row's time line: its start, then the clock of its end (the data's publish + 2 h)
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(1765000000000L)) + " - "
                + new SimpleDateFormat("HH:mm").format(new Date(1765007200000L)), text(ht, 0, R.id.time));
        row(ht, 0).findViewById(R.id.imageView_bg).performClick();
        LiveDetailA live = Robolectric.buildActivity(LiveDetailA.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // Idling lets the live screen commit its chat fragment before the container is looked up.
        ShadowLooper.idleMainLooper();
        assertEquals("早盘直播：黄金与美元", ((TextView) live.findViewById(R.id.title_middle)).getText().toString());
        assertTrue(live.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HTChatLiveF);

        // The list is awaited again so that row 2 is bound before one of its cells is tapped.
        awaitRows(ht, 6);
        // Rows 0 and 1 are live programmes, so row 2 is the first replay row, and its _1 cell
        // opens a replay screen.
        row(ht, 2).findViewById(R.id.imageView_bg_1).performClick();
        HistoryDetailA replay = Robolectric.buildActivity(HistoryDetailA.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("非农数据解读 第1期", ((TextView) replay.findViewById(R.id.title)).getText().toString());
    }
}
