/*
 * Robolectric test that the video tab's list in VideoMainA loads its first page and still shows it
 * after the screen switches to another tab and back. The list comes from LiveDetailATest.videoList
 * and is laid out again with HTPlayerFTest's helpers before the titles are read.
 */
package com.elvinex.live.finance.m229.fragments;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m229.ui.LiveDetailATest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class YPPlayerFTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void listLoadsAndRedrawsWhenShownAgain() throws Exception {
        // 我的 → 视频直播, the 视频 tab: FV01's live programme on one row, then 3 replays two to a row
        RecyclerView list = LiveDetailATest.videoList(1, 3);
        assertEquals(3, list.getAdapter().getItemCount());

        // to 分类 and back: becoming visible again redraws the countdowns through the fragment's handler
        TabLayout tabs = (TabLayout) ((Activity) list.getContext()).findViewById(R.id.tablayout);
        tabs.getTabAt(2).select();
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        // One live row plus 3 replays in pairs, the last one alone: 1 + 2 = 3 rows.
        HTPlayerFTest.awaitRows(list, 3);
        assertEquals("美联储观察", ((TextView) HTPlayerFTest.row(list, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("市场周评 第1期", ((TextView) HTPlayerFTest.row(list, 1).findViewById(R.id.title_1)).getText().toString());
    }
}
