/*
 * A three-tab pager of child fragments: ProductListF, OrderBuyedF and MyOrderF, with titles from
 * Const219.INCREMENT_NAME_S. onCreateView inflates and caches the layout and builds the pages
 * once, and onViewCreated attaches the adapter and configures SlidingTabLayout once. Selecting tab
 * 1 without a login jumps back to the last accepted tab and opens the login screen with request
 * code 100. onActivityResult moves to tab 1 if the user is logged in by then.
 */
package com.elvinex.live.finance.m219.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.m131.view.SlidingTabLayout;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.m219.data.Const219;

public class ServicePayTabFragment extends AppCompatFragment {

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;

    public static String TAB_KEY = "tab";
    View rootView;

    private Fragment[] pages;
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The last tab accepted by onPageSelected; a blocked move to tab 1 returns here.
     */
    private int currentPage = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m219service_pay_slide_f, container, false);
            tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.slidlayout);
            viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        }
        // Runs on every view creation but builds the fragments only the first time.
        initPages();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Guarded by pagerAdapter, so a recreated view keeps the pager configuration applied the
        // first time.
        setupTabs();
    }

    private void initPages() {
        if (pages == null) {
            // The same three instances are reused; FragmentPagerAdapter calls getItem only for
            // positions it has not already added to the child fragment manager.
            pages = new Fragment[3];
            pages[0] = new ProductListF();
            pages[1] = new OrderBuyedF();
            pages[2] = new MyOrderF();
        }
    }

    private void setupTabs() {
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // Keeps one page on each side alive, so the neighbours of the current tab are already
            // created.
            viewPager.setOffscreenPageLimit(1);
            tabLayout.setTextViewVeriticalPadding(12);
            tabLayout.setThemeMode(true);
            // Half of 180 dp in pixels, i.e. the pixel size of 90 dp.
            tabLayout.setTitleOffset(DensityUtils.dpToPx(getHostActivity(), 180.0F) / 2);
            tabLayout.setViewPager(viewPager);
            tabLayout.setAvgWidthCount(2);
            tabLayout.setTextSize(20);
            tabLayout.setDrawBottomLine(true);
            tabLayout.setDrawBottomLineAnimation(false);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The second tab needs a logged-in user; otherwise stay on the previous tab and ask to log in.
                    if (position == 1) {
                        if (!UserPrefs.isLoggedIn(context)) {
                            // Switching back fires onPageSelected again with the old position,
                            // which sets currentPage to the value it already has.
                            viewPager.setCurrentItem(currentPage);
                            startActivityForResult(new Intent(getHostActivity(), UserMessageLoginA.class), 100);
                            return;
                        }
                    }
                    currentPage = position;
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }

    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        // The result code is ignored; the login state itself decides whether to open tab 1.
        if (reqCode == 100) {
            if (UserPrefs.isLoggedIn(context)) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public int getCount() {
            // Must match the three-element pages array and have titles in INCREMENT_NAME_S for
            // positions 0 to 2.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Const219.INCREMENT_NAME_S[position];
        }
    }

    /**
     * Still goes through the login check in onPageSelected, and needs onCreateView to have run so
     * viewPager is set.
     */
    public void selectOrderTab() {
        viewPager.setCurrentItem(1);
    }

}
