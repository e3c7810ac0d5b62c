/*
 * Binds a SlidingTabLayout to a ViewPager with three titled pages. The test checks that the layout
 * builds one tab per page, each showing its page title in a child tagged tvintab, at the width set
 * by the average-width count. It also checks that tapping a tab moves the pager to that page.
 */
package com.elvinex.live.finance.m131.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlidingTabLayoutTest {

    private static final String[] TITLES = {"自选", "外汇", "黄金"};

    @Test
    public void tabsFollowThePagerTitlesAndATapShowsItsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // A minimal adapter whose pages are empty Views. Only the count and getPageTitle matter to
        // the tab layout.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        SlidingTabLayout tabs = new SlidingTabLayout(activity, null);
        tabs.setTitleOffset(540);
        // The title offset and average-width count are set before setViewPager, when the tabs are
        // built.
        tabs.setAvgWidthCount(3);
        tabs.setViewPager(pager);

        // The layout's only child is the strip that holds one view per tab.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("黄金", ((TextView) strip.getChildAt(2).findViewWithTag("tvintab")).getText().toString());
        // Each tab gets a fixed width of 360 in its layout params rather than wrapping its title.
        assertEquals(360, strip.getChildAt(0).getLayoutParams().width);

        // Tapping the third tab selects page index 2.
        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }
}
