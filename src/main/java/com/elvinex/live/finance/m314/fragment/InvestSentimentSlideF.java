/*
 * Shows a swipeable pager of twelve InvestSentimentF pages, one per index of Const314.CODE_S and
 * CODE_NAME_S, with a radio group above it for choosing a time type. The host context must
 * implement TitleSettable and TypeSelector, because onAttach casts it to both. Choices are pushed
 * to the host through those interfaces before the visible page is told to reload. The page list is
 * a static field that the adapter reads by position and createFragments refills. onPageSelected
 * keeps currentPage in step, and currentPage decides which page receives time-type and show-type
 * changes and which name becomes the host title.
 */
package com.elvinex.live.finance.m314.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.m000.view.ControlScrollVP;
import com.elvinex.live.finance.m131.view.SlidingTabLayout;
import com.elvinex.live.finance.m314.callback.TitleSettable;
import com.elvinex.live.finance.m314.callback.TypeSelector;
import com.elvinex.live.finance.m314.data.Const314;

import java.util.ArrayList;
import java.util.List;

public class InvestSentimentSlideF extends AppCompatFragment {

    private View rootView;
    private Unbinder unbinder;
    @BindView(R.id.rg_type_time)
    RadioGroup rg_type_time;

    @BindView(R.id.viewpager)
    ControlScrollVP mViewPager;
    @BindView(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTabLayout;
    /**
     * Bounds the radio-id search in setupTimeRadioGroup, so it must not exceed the length of
     * timeRadioIds, which is four.
     */
    int tabCount = 4;
    int[] timeRadioIds = {R.id.rb_type_time, R.id.rb_type_time1
            , R.id.rb_type_time2, R.id.rb_type_time3};
    /**
     * Static, so every instance shares one list, and createFragments clears and refills it each
     * time a new instance inflates its view.
     */
    public static List<InvestSentimentF> fragments;
    private Context context;
    private String comeFrom;
    private SlidePagerAdapter pagerAdapter;
    /**
     * Changed only by onPageSelected, so a time or show-type change made before any swipe goes to
     * page 0.
     */
    private int currentPage = 0;
    private TitleSettable titleHost;
    private TypeSelector typeHost;
    private int showType = 0;
    /**
     * Same starting value as the activity's typeTime; selectTimeType replaces it with an entry
     * from Const314.TYPE_TIME_S.
     */
    private String typeTime = "min30";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Both casts throw ClassCastException if the host does not implement the interface, so
        // this fragment can only attach to such a context.
        titleHost = (TitleSettable) context;
        typeHost = (TypeSelector) context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws NullPointerException if the activity's intent carries no extras bundle.
        comeFrom = getActivity().getIntent().getExtras().getString("come4");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept for the life of the instance, so inflating, binding and setup
        // run once and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m314_slide_f, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            createFragments();
            setupTimeRadioGroup();
            setupViewPager();
        }

        // Asks the pager to refresh its pages when the kept view is handed back again.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        return rootView;
    }

    private void createFragments() {

        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            if (fragments.size() > 0) {
                fragments.clear();
            }
        }

        // Twelve pages to match getCount; each gets its position plus the code and name at the
        // same index, so both Const314 arrays need at least twelve entries.
        for (int i = 0; i < 12; i++) {
            InvestSentimentF fragment = new InvestSentimentF();
            Bundle bundle = new Bundle();
            bundle.putInt("param_code_position", i);
            bundle.putString("param_code", Const314.CODE_S[i]);
            bundle.putString("param_code_name", Const314.CODE_NAME_S[i]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    private void setupTimeRadioGroup() {
        rg_type_time.getChildCount();
        rg_type_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked radio id into its index, for example rb_type_time2 gives 2; an
                // id that is not in timeRadioIds is ignored.
                for (int i = 0; i < tabCount; i++) {
                    if (checkedId == timeRadioIds[i]) {
                        selectTimeType(i);
                        break;
                    }
                }

            }
        });
    }

    private void setupViewPager() {

        pagerAdapter = new SlidePagerAdapter(this);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // shrink pages as they move away from the centre
                float com = 1f;
                // scale = abs(abs(position) - 1) / 5 + 0.8, so the centred page (0) is drawn at
                // 1.0, a half-offset page at 0.9 and a neighbour at ±1 at 0.8.
                float scale = (Math.abs(Math.abs(position) - com)) / 5 + .8f;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        // With twelve pages, a limit of 11 keeps every page alive on either side of the current
        // one.
        mViewPager.setOffscreenPageLimit(11);
        mSlidingTabLayout.setTitleOffset(ScreenUtils.getScreenWidth(getActivity()) / 2);
        mSlidingTabLayout.setViewPager(mViewPager);

        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored before updateTitle, which reads it to pick the name.
                currentPage = position;
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Maps the radio index through Const314.TYPE_TIME_S and gives the result to the host before
     * the visible page is asked to reload.
     */
    public void selectTimeType(int type) {
        typeTime = Const314.TYPE_TIME_S[type];
        typeHost.setTypeTime(typeTime);
        requestCurrentData();
    }

    public void updateTitle() {
        // titleHost is assigned only in onAttach, so it stays null until the fragment is attached.
        if (titleHost != null) {
            titleHost.setTitle(Const314.CODE_NAME_S[currentPage]);
        }
    }

    /**
     * A show type of 1 turns off swiping between pages and 0 turns it back on; after that the
     * visible page reapplies its filter.
     */
    public void updateShowType(int show_type) {
        showType = show_type;
        typeHost.setTypeShow(showType);
        mViewPager.setNoScroll(show_type == 1);
        refreshCurrentData();
    }

    private void requestCurrentData() {
        // currentPage comes from the pager, so it stays within 0 to 11 and indexes the static list
        // directly.
        fragments.get(currentPage).forceReload();
    }

    private void refreshCurrentData() {
        fragments.get(currentPage).reloadFilter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null if no view was ever created for this instance.
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * Built on the child fragment manager, so the pages live inside this fragment. getItem hands
     * back the instances kept in the static list and does not create new ones.
     */
    class SlidePagerAdapter extends FragmentStatePagerAdapter {
        public SlidePagerAdapter(Fragment fragment) {
            super(fragment.getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Const314.CODE_NAME_S[position];
        }

        @Override
        public int getCount() {
            return 12;
        }

        public InvestSentimentF getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

}
