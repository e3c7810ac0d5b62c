/*
 * Hosts three tabbed pages in a ViewPager, where titles[i] labels pages[i]; setupPages fills the
 * pages with BankDynamicFragment, UsaDataFragment and CountryIndexFragment. onCreateView inflates
 * the layout and runs setupPages, which builds the pages and connects the pager to the
 * SlidingTabLayout. It then runs applyTheme, which colours the tabs, divider and pager for day or
 * night. The pager adapter uses the child fragment manager, so the pages are nested fragments of
 * this one.
 */
package com.elvinex.live.finance.calendar.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.m131.view.SlidingTabLayout;
import com.elvinex.live.finance.m152.util.ThemeSettings;

public class MacroPagerFragment extends AppCompatFragment {


    private View rootView;

    /**
     * Tab titles; their order must match the page order set in setupPages, and their length sizes
     * the pages array and the adapter count.
     */
    private String[] titles = {"央行", "美国", "各国"};

    private Fragment[] pages;

    private SlidingTabLayout tabLayout;

    private View dividerLine;

    private ViewPager viewPager;

    private MacroPagerAdapter pagerAdapter;

    private int themeMode = -1;
    private int lastThemeMode;

    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Clamps the stored mode to 0 or 1, so any value above 1 is treated as night and any negative
     * value as day.
     */
    private void updateThemeMode() {
        lastThemeMode = themeMode;
        themeMode = ThemeSettings.getThemeCalendarMode(context);
        if (themeMode > 1) {
            themeMode = 1;
        } else if (themeMode < 0) {
            themeMode = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m141finance_data_sleding_f, container, false);
        setupPages();
        // Runs after setupPages, because the views it colours are looked up there.
        applyTheme();
        return rootView;
    }

    private void applyTheme() {
        updateThemeMode();
        if (tabLayout != null && viewPager != null) {
            // Mode 1 sets night colours on the tabs, divider and pager; any other mode uses the
            // day colours.
            if (themeMode == 1) {
                tabLayout.setThemeColors(getResources().getColor(R.color.tc_title_night),
                        getResources().getColor(R.color.tc_item_night),
                        getResources().getColor(R.color.bg_div_night));
                tabLayout.setBackgroundColor(getResources().getColor(R.color.bg_activity_night));
                dividerLine.setBackgroundColor(getResources().getColor(R.color.bg_div_night));
                viewPager.setBackgroundColor(getResources().getColor(R.color.bg_activity_night));
            } else {
                tabLayout.setThemeMode(false);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg));
                dividerLine.setBackgroundColor(getResources().getColor(R.color.divider_bg));
                viewPager.setBackgroundColor(getResources().getColor(R.color.activity_bg));
            }
        }
    }

    private void setupPages() {
        // New page fragments are created each time the view is created.
        pages = new Fragment[titles.length];
        pages[0] = new BankDynamicFragment();
        pages[1] = new UsaDataFragment();
        pages[2] = new CountryIndexFragment();
        dividerLine = rootView.findViewById(R.id.divider_line);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        pagerAdapter = new MacroPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both neighbours of any page alive; with three pages, none are
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages shrink as they move off-centre: position 0 gives 0.8 + 1/5 = 1.0, position
                // ±0.5 gives 0.9, and ±1 gives 0.8.
                float scaleFactor = 0.8f + ((Math.abs(Math.abs(position) - 1)) / 5);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            }
        });
        tabLayout.setTitleOffset(ScreenUtils.getScreenWidth(getHostActivity()) / 2);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);

    }


    class MacroPagerAdapter extends FragmentStatePagerAdapter {

        public MacroPagerAdapter(Fragment context) {
            super(context.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for the position rather than creating a new one.
            return pages[position];
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so all pages are removed and fetched again from getItem.
            return POSITION_NONE;
        }
    }

}
