/*
 * Opens the industry news screen from the home shortcut and checks that its pager holds 21
 * channels and that the second channel's list loads rows from the stub server. The Intent comes
 * from a helper in NewsLiveAMarketATest, called with 0 and the target class.
 */
package com.elvinex.live.finance.m137.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m133.ui.NewsLiveAMarketATest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndustryNewsATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void theHomeShortcutOpensTheIndustryChannelsWithTheirRows() throws InterruptedException {
        Intent industry = NewsLiveAMarketATest.openHomeShortcut(0, IndustryNewsA.class);

        IndustryNewsA screen = Robolectric.buildActivity(IndustryNewsA.class, industry).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        assertEquals(21, pager.getAdapter().getCount());
        // Selecting page 1 and idling the looper lets the pager create that page's fragment before
        // it is fetched below.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // 政策 (OB02): its two rows and the footer.
        Fragment policy = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        RecyclerView list = (RecyclerView) policy.getView().findViewById(R.id.recyclerview);
        // Polls up to 250 times at 20 ms, idling the main looper each time so the fetched rows
        // reach the adapter.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() != 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
