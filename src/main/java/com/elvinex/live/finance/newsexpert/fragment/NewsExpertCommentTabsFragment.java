/*
 * Hosts the expert-comment pages in a ViewPager linked to a sliding tab strip, with page titles
 * and keys read from two string arrays that share index positions. The pager adapter builds a
 * follow-list page for position 1 and a comment-list page for any other position. Each page gets
 * its position, its key and the current selectedIndex. Page scrolls update selectedIndex and
 * report the tab title to the host, while page selection logs an analytics event keyed by that
 * tab's key.
 */
package com.elvinex.live.finance.newsexpert.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m131.view.SlidingTabLayout;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.elvinex.live.finance.m134.listener.CommentNameListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 专家评论 2个tab 专家评论 专家关注
 *
 */
public class NewsExpertCommentTabsFragment extends Fragment {
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private RelativeLayout backTopButton;
    private Context context;
    private String[] titles;
    private String[] eventKeys;
    private CommentPagerAdapter pagerAdapter;
    private CommentNameListener tabListener;
    /**
     * Starts at -1 and changes only in onPageScrolled. Pages built while it is still -1 clamp it
     * to 0.
     */
    private int selectedIndex = -1;
    private View dividerLine;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host context must implement CommentNameListener, or this cast throws
        // ClassCastException.
        tabListener = (CommentNameListener) context;
        titles = getResources().getStringArray(R.array.NewsExpertCommentName);
        // Read by the same index as titles, both for each page's key and for analytics event ids,
        // so the two arrays must have equal length.
        eventKeys = getResources().getStringArray(R.array.NewsExpertCommentKey);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Nothing is forwarded until the first onPageScrolled callback has set selectedIndex.
        if (pagerAdapter != null && selectedIndex >= 0
                && pagerAdapter.getCount() > selectedIndex) {
            pagerAdapter.getItem(selectedIndex).onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (pagerAdapter != null && selectedIndex >= 0
                && pagerAdapter.getCount() > selectedIndex) {
            pagerAdapter.getItem(selectedIndex).onPause();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, because setupPager uses the views found there.
        setupPager(0);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.m134news_expert_comment_sliding_f, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        backTopButton = (RelativeLayout) rootView.findViewById(R.id.back_top);
        dividerLine = rootView.findViewById(R.id.divider_line);
        applyTheme();
        return rootView;
    }

    /**
     * 主题状态样式
     */
    private void applyTheme() {
        if (tabLayout == null || viewPager == null)
            return;

        if (ThemeSettings.isThemeExpertCommentMode(context)) {
            // Night mode sets explicit title, item and divider colours. Day mode only switches the
            // tab strip with setThemeMode(false).
            tabLayout.setThemeColors(getResources().getColor(R.color.tc_title_night), getResources().getColor(R.color.tc_item_night), getResources().getColor(R.color.bg_div_night));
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

    private void setupPager(int defaultPosition) {
        backTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // The pager is built on the child fragment manager, so its pages are owned by this
        // fragment.
        pagerAdapter = new CommentPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // tab item页切换动画
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {

                // Scale is |(|position| - 1)| / 5 + 0.8. The centred page (0) shows at 1.0, a
                // half-swiped page (±0.5) at 0.9, and a neighbouring page (±1) at 0.8.
                float scale = Math.abs(Math.abs(position) - 1) / 5 + 0.8f;
                page.setScaleX(scale);
                page.setScaleY(scale);

            }
        });
        // A limit of titles.length - 1 keeps every page alive; with two titles it is 1.
        viewPager.setOffscreenPageLimit(titles.length - 1);
        tabLayout.setTitleOffset(ScreenUtils.getScreenWidth(getActivity()) / 2);
        tabLayout.setViewPager(viewPager);//设置slidingtablayout与viewpager绑定
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                MobclickAgent.onEvent(getContext(), eventKeys[position]);

            }


            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                if (selectedIndex != position) {
                    // The title is reported only when the scrolled position differs from the last
                    // one, not on every scroll frame.
                    tabListener.onClickCommentName(titles[position]);
                    selectedIndex = position;
                }
            }
        });
        viewPager.setCurrentItem(defaultPosition);
    }

    class CommentPagerAdapter extends FragmentStatePagerAdapter {

        public CommentPagerAdapter(Fragment f) {
            super(f.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            // Reports no pages if the title array was never loaded.
            return titles == null ? 0 : titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {

            Bundle bundle = new Bundle();
            bundle.putInt("current_item_position", selectedIndex);
            bundle.putInt("news_position", position);
            bundle.putString("MOMM_KEY", eventKeys[position]);
            Fragment f;
            // Position 1 gets the follow-list page. Every other position gets a comment-list page.
            if (position == 1) {
                f = new NewsExpertFollowFragment();
            } else {
                f = new NewsExpertCommentFragment();
            }
            f.setArguments(bundle);
            return f;

        }

    }
}
