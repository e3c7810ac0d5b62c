/*
 * Robolectric test that the category tab of VideoMainA builds its inner tabs from the video types
 * the server returns and gives each inner page its own category list. The test selects the outer
 * tab, waits for the inner TabLayout to reach three tabs, then reads the first two inner pages
 * through their pager adapter with HTPlayerFTest's helpers.
 */
package com.elvinex.live.finance.m229.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m151.ui.MainMyselfA;
import com.elvinex.live.finance.m229.ui.VideoMainA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HXJMainFTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void tabsComeFromTheServedTypesAndEachPageListsItsCategory() throws Exception {
        // 我的 → 视频直播, then its 分类 tab
        MainMyselfA me = Robolectric.buildActivity(MainMyselfA.class).setup().get();
        me.findViewById(R.id.me_video).performClick();
        VideoMainA screen = Robolectric.buildActivity(VideoMainA.class, shadowOf(me).getNextStartedActivity()).setup().get();
        ((TabLayout) screen.findViewById(R.id.tablayout)).getTabAt(2).select();
        ViewPager screenPages = (ViewPager) screen.findViewById(R.id.viewpager);
        // After tab 2 is selected, the outer pager's current item is the HXJMainF page.
        HXJMainF main = (HXJMainF) screenPages.getAdapter().instantiateItem(screenPages, screenPages.getCurrentItem());
        TabLayout tabs = (TabLayout) main.getView().findViewById(R.id.tablayout);
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        // The types come from the server, so the loop polls for up to 10 s for three tabs before
        // the count is asserted.
        while (System.nanoTime() < end && tabs.getTabCount() != 3) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        assertEquals(3, tabs.getTabCount());
        assertEquals("宏观", tabs.getTabAt(0).getText().toString());
        assertEquals("外汇", tabs.getTabAt(2).getText().toString());

        // the types may be known already (they are kept statically): let the pager lay out its pages
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) main.getView().findViewById(R.id.viewPager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals(HXJPlayerF.class, page.getClass());
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recyclerView);
        // category 1 of FVT1: its live programme on one row, then 4 replays two to a row
        HTPlayerFTest.awaitRows(list, 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("汇市夜话", ((TextView) HTPlayerFTest.row(list, 0).findViewById(R.id.title)).getText().toString());

        // category 2 lists its own 3 replays
        page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        list = (RecyclerView) page.getView().findViewById(R.id.recyclerView);
        // Three replays fill two rows, the second holding a single replay: ceil(3 / 2) = 2.
        HTPlayerFTest.awaitRows(list, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("美股财报季 第19期", ((TextView) HTPlayerFTest.row(list, 0).findViewById(R.id.title_1)).getText().toString());
    }
}
