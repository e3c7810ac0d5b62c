/*
 * Builds a tab pager whose pages come from a server list. onViewCreated asks FinanceRepository for
 * the types and star filters; the callback stores the types, hands the stars to onTypesLoaded and
 * then builds the adapter. Subclasses supply the page for a type and may add one last page, and
 * the adapter decides which to create at each position. The strategies list is the single source
 * for the page count, titles and arguments, so it must be filled before setupPager runs.
 */
package com.elvinex.live.finance.m218.fragment.strategy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.m131.view.SlidingTabLayout;
import com.elvinex.live.finance.m218.callback.StrategyTypeCallback;
import com.elvinex.live.finance.m218.data_1706.StrategyTypeResponse_1706;
import com.elvinex.live.finance.strategy.tools.FinanceRepository;
import com.elvinex.live.finance.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per strategy type (from FinanceRepository.loadStrategyTypes), in the style of
 * TeacherAnalystF; each page gets the arguments ANALYST_STRATEGY_POSITION, _TITLE and _TYPE.
 */
public abstract class StrategyTypePagerFragment extends AppCompatFragment {

    /**
     * Filled only in the load callback; the adapter reads it for every count, title and page.
     */
    private final List<StrategyTypeResponse_1706.StrategyBean> strategies = new ArrayList<>();
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    /** A new page for one strategy type. */
    protected abstract Fragment newPage();

    /** A page after the type pages and its title; none when the title is null. */
    protected Fragment lastPage() {
        return null;
    }

    /**
     * A non-null title turns on the last page. A subclass that returns a title must also return a
     * page from lastPage, or getItem hands the pager null.
     */
    protected String lastPageTitle() {
        return null;
    }

    /** Called once the types and star filters are loaded, before the pages are built. */
    protected void onTypesLoaded(List<StrategyTypeResponse_1706.StarsBean> stars) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.m218analyst_teacher_f, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FinanceRepository.getInstance().loadStrategyTypes(getHostActivity(), new StrategyTypeCallback() {
            @Override
            public void onSuccess(List<StrategyTypeResponse_1706.StrategyBean> strategyList,
                                  List<StrategyTypeResponse_1706.StarsBean> starList) {
                // The view may be gone when the reply arrives; building the pager then would touch
                // views that are no longer shown.
                if (getView() == null) {
                    return;
                }
                strategies.clear();
                strategies.addAll(strategyList);
                onTypesLoaded(starList);
                setupPager();
            }
        });
    }

    private void setupPager() {
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // Gives one page per type, plus one when there is a last page. For example, 3
                // types and a title give 4 pages: positions 0 to 2 are types and position 3 is the
                // last page.
                return strategies.size() + (lastPageTitle() == null ? 0 : 1);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == strategies.size() ? lastPageTitle() : strategies.get(position).getName();
            }

            @Override
            public Fragment getItem(int position) {
                if (position == strategies.size()) {
                    return lastPage();
                }
                Fragment page = newPage();
                Bundle args = new Bundle();
                // The type's position, name and type_id are the arguments each type page reads.
                args.putInt("ANALYST_STRATEGY_POSITION", position);
                args.putString("ANALYST_STRATEGY_TITLE", strategies.get(position).getName());
                args.putString("ANALYST_STRATEGY_TYPE", strategies.get(position).getType_id());
                page.setArguments(args);
                return page;
            }
        });
        // Keeps every page alive besides the shown one; with 4 pages the limit is 3.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount() - 1);
        // Offsets the selected tab by half the screen width.
        tabLayout.setTitleOffset(ScreenUtils.getScreenWidth(getActivity()) / 2);
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentItem(0);
    }
}
