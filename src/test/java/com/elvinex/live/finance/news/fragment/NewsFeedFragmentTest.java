/*
 * Opens the news tab, moves its pager to the fifth channel and checks that the channel's list
 * holds its first page exactly once. The list is read from the page fragment the pager adapter
 * hands back for that position, after idling has let the pager create it.
 */
package com.elvinex.live.finance.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m131.ui.MainNewsA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedFragmentTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void aChannelShowsItsFirstPageOnce() throws InterruptedException {
        MainNewsA news = Robolectric.buildActivity(MainNewsA.class).setup().get();
        ViewPager pager = (ViewPager) news.findViewById(R.id.viewpager);
        // The fifth channel, 黄金 (FX06), holds two news items.
        pager.setCurrentItem(4);
        // Idling lets the pager create and attach the page before the adapter is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment gold = (Fragment) pager.getAdapter().instantiateItem(pager, 4);
        RecyclerView list = (RecyclerView) gold.getView().findViewById(R.id.recyclerview);
        // Waits a fixed second rather than stopping at the first rows, so a second load of the
        // same page would show up as extra items.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The two items and the footer.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
