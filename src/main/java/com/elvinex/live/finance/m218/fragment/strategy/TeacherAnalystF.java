/*
 * Shows analysts in a swipeable pager with one page per strategy type, and loads data only once
 * the view exists and the fragment is visible. initViews is the gate, called from both
 * onCreateView and setUserVisibleHint, so whichever of the two happens second starts the load. It
 * posts LOAD_DATA to the handler; the repository callback fills the strategy list and the static
 * starsList, and SETUP_PAGER_ADAPTER then builds the adapter and tab strip. A non-null
 * pagerAdapter marks the work as done until onDestroyView clears it.
 */
package com.elvinex.live.finance.m218.fragment.strategy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m131.view.SlidingTabLayout;
import com.elvinex.live.finance.m218.callback.StrategyTypeCallback;
import com.elvinex.live.finance.m218.callback.TabNewsView;
import com.elvinex.live.finance.m218.data_1706.MessageEvent;
import com.elvinex.live.finance.m218.data_1706.StrategyTypeResponse_1706;
import com.elvinex.live.finance.strategy.tools.FinanceRepository;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 按策略类型分页显示分析师
 */
public class TeacherAnalystF extends AppCompatFragment {
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private Activity activity;
    private boolean visibleToUser;
    private boolean viewCreated;
    private TabNewsView tabListener;
    private List<StrategyTypeResponse_1706.StrategyBean> strategies;
    /**
     * Static, so it is shared by every instance of this fragment; each successful load clears and
     * refills the same list.
     */
    public static List<StrategyTypeResponse_1706.StarsBean> starsList;
    private StrategyPagerAdapter pagerAdapter;
    @BindView(R.id.back)
    ImageView back;
    Unbinder unbinder;
    View rootView;
    /**
     * The no-argument constructor binds this handler to the looper of the thread that constructs
     * the fragment, so loading and pager setup run there in message order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_DATA:
                    loadStrategies();
                    break;
                case SETUP_PAGER_ADAPTER:
                    setupPager(0);
                    break;

            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.activity = activity;

            // The host activity must implement TabNewsView; a failed cast is rethrown as a
            // ClassCastException naming the activity.
            tabListener = (TabNewsView) activity;
        } catch (final Exception e) {
            throw new ClassCastException(activity.toString() + " must implement ConfigNewsListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is set and viewCreated raised before initViews, because initViews looks up the
        // pager and tab views through rootView.
        rootView = inflater.inflate(R.layout.m218analyst_teacher_f, container, false);
        viewCreated = true;
        initViews();
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
            // A MessageEvent is posted on the default EventBus every time the fragment becomes
            // visible, before the load check runs.
            EventBus.getDefault().post(new MessageEvent("2"));
        } else {
            visibleToUser = false;
        }
        initViews();
    }

    private static final int LOAD_DATA = 111;
    private static final int SETUP_PAGER_ADAPTER = 222;

    public void initViews() {
        // Both flags must be true; if the view is not yet created or the page is hidden, nothing
        // happens and a later call retries.
        if (viewCreated && visibleToUser) {
            if (pagerAdapter == null) {
                tabListener.setTopNewsTitle(1, 0);
                viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
                tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
                strategies = new ArrayList();
                starsList = new ArrayList<>();
                // Loading goes through the handler rather than a direct call, so it runs after the
                // current lifecycle callback returns.
                handler.sendEmptyMessage(LOAD_DATA);
            }
        } else {
            return;
        }
    }


    private void loadStrategies() {
        FinanceRepository.getInstance().loadStrategyTypes(getHostActivity(), new StrategyTypeCallback() {
                    @Override
                    public void onSuccess(List<StrategyTypeResponse_1706.StrategyBean> strategyList,
                                        List<StrategyTypeResponse_1706.StarsBean> starList) {
                        // The lists are recreated if null and emptied before adding, so a repeated
                        // success leaves no duplicate strategies or stars.
                        if (strategies == null) {
                            strategies = new ArrayList();
                        }
                        if (strategies.size() > 0) {
                            strategies.clear();
                        }
                        if (starsList == null) {
                            starsList = new ArrayList<>();
                        }
                        if (starsList.size() > 0) {
                            starsList.clear();
                        }
                        strategies.addAll(strategyList);
                        starsList.addAll(starList);
                        handler.sendEmptyMessage(SETUP_PAGER_ADAPTER);
                    }
                }
        );
    }

    private void setupPager(int currentIndex) {
        // Runs only after a successful load, so strategies already holds the list that the adapter
        // reads by reference.
        pagerAdapter = new StrategyPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float v) {
                // Scales the centred page to full size and pages one position away to 80 percent:
                // offset 0 gives 1/5 + 0.8 = 1.0, offset 0.5 gives 0.9, and offset ±1 gives 0.8.
                float sc = Math.abs(Math.abs(v) - 1) / 5 + 0.8f;
                view.setScaleX(sc);
                view.setScaleY(sc);
            }
        });

        // Keeps every strategy page alive; with one or zero strategies the value is below 1, which
        // ViewPager raises to its default of 1.
        viewPager.setOffscreenPageLimit(strategies.size() - 1);

        tabLayout.setTitleOffset(ScreenUtils.getScreenWidth(getActivity()) / 2);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(final int state) {
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
            }
        });
        tabLayout.setCurrentItem(currentIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        viewCreated = false;
        // Clearing the adapter lets the next created view pass the null check in initViews and
        // load again.
        pagerAdapter = null;
    }

    /**
     * Pages are child fragments of this fragment and may be destroyed and recreated from saved
     * state, so each page is built only from the arguments set in getItem.
     */
    class StrategyPagerAdapter extends FragmentStatePagerAdapter {

        public StrategyPagerAdapter(Fragment f) {
            super(f.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return strategies.size();
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return strategies.get(position).getName();
        }

        @Override
        public Fragment getItem(final int position) {
            final TeacherAnalystItemF f = new TeacherAnalystItemF();
            final Bundle args = new Bundle();
            // Each page receives its index, strategy name and type id; position indexes straight
            // into strategies, so the list must stay in step with getCount.
            args.putInt("ANALYST_STRATEGY_POSITION", position);
            args.putString("ANALYST_STRATEGY_TITLE", strategies.get(position).getName());
            args.putString("ANALYST_STRATEGY_TYPE", strategies.get(position).getType_id());
            f.setArguments(args);
            return f;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
}
