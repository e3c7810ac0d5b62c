/*
 * Builds a three-page tabbed screen from a ViewPager and a TabLayout that takes its labels from
 * TITLES. The pager's adapter creates each page's fragment when it is first needed. The first two
 * pages are player list fragments, each given a channel code in the "vc" argument; the third is
 * the category page, which gets no arguments. The home button closes the screen.
 */
package com.elvinex.live.finance.m229.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m229.fragments.HTPlayerF;
import com.elvinex.live.finance.m229.fragments.HXJMainF;
import com.elvinex.live.finance.m229.fragments.YPPlayerF;

/**
 * The video screen, opened from the me tab: one tab each for the live and replay lists of channels
 * FV02 (HTPlayerF) and FV01 (YPPlayerF), and for the video categories (HXJMainF, whose visibility
 * events YPPlayerF follows).
 */
public class VideoMainA extends BaseACA {

    private static final String[] TITLES = {"直播", "视频", "分类"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m229_video_main_a);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps every page but the current one alive (TITLES.length - 1 = 2), so switching tabs
        // never recreates a fragment or reloads its list.
        viewPager.setOffscreenPageLimit(TITLES.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 2 is handled first because it needs no argument bundle; positions 0 and
                // 1 share the code below.
                if (position == 2) {
                    return new HXJMainF();
                }
                Fragment fragment = position == 0 ? new HTPlayerF() : new YPPlayerF();
                Bundle args = new Bundle();
                // Position 0 gets FV02 and position 1 gets FV01, matching the fragment chosen in
                // the line above.
                args.putString("vc", position == 0 ? "FV02" : "FV01");
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public int getCount() {
                // Page count and titles both come from TITLES, so a fourth title with no branch in
                // getItem would get a YPPlayerF with FV01.
                return TITLES.length;
            }
        });
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports android.R.id.home, which is handled here by finishing.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
