/*
 * Hosts four tabbed child pages (strategy container, teacher list, strategy tabs and a management
 * page) in a ViewPager linked to a TabLayout, and reports tab changes to the host activity through
 * TabNewsView. onAttach must run before onCreateView, because onCreateView tells the listener
 * which ad to show for the first tab. setupTabs then wires the pager, the tab views and the
 * listeners. The management tab needs a login: selecting it while logged out starts the login
 * screen and moves the selection back to the previous tab. A successful login swaps the management
 * page for a user or analyst variant.
 */
package com.elvinex.live.finance.ask.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.m218.callback.TabNewsView;
import com.elvinex.live.finance.m218.data.Const218;
import com.elvinex.live.finance.m218.fragment.manage.AnalystManageAnalystF;
import com.elvinex.live.finance.m218.fragment.manage.AnalystManageF;
import com.elvinex.live.finance.m218.fragment.manage.UserManageTabF;
import com.elvinex.live.finance.m218.fragment.strategy.StrategyContainerFragment;
import com.elvinex.live.finance.m218.fragment.strategy.StrategyTabFragment;
import com.elvinex.live.finance.m218.fragment.strategy.TeacherAnalystF;
import com.elvinex.live.finance.m218.ui.HTAskMainA;
import com.umeng.analytics.MobclickAgent;

/**
 * 问主页
 */
public class AskMainFragment extends AppCompatFragment {

    /**  标签页标题 */
    private String[] tabTitles = Const218.titles;
    /** 广告类型 */
    private String[] adTypes = Const218.AD_TYPE;

    /**
     * Index of the last tab the user really entered; message 1 moves the selection back here when
     * a login redirect interrupts a switch to tab 3.
     */
    private int selectedTab = 0;
    /**
     * Message 1 restores the selection after the login redirect. Message 2 moves the pager to
     * pendingTab once setup is done. Both are sent with a 200 ms delay so the tab and pager
     * changes already in progress can finish first.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    tabLayout.getTabAt(selectedTab).select();
                    break;
                case 2:
                    if(pendingTab !=0){
                        viewPager.setCurrentItem(pendingTab);
                    }

                    break;
            }
        }
    };
    View rootView;
    private TabLayout tabLayout;
    private TypedArray tabIcons;

    private Fragment[] fragments;

    private ViewPager viewPager;

    private TabPagerAdapter pagerAdapter;
    private TabNewsView listener;
    private Activity activity;
    private boolean scrollSent;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.activity = activity;
            listener = (TabNewsView) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ConfigNewsListener");
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Opens the ad for tab 0 here, because setupTabs only reports the first tab through
        // setTopNewsTitle and an analytics event.
        rootView = inflater.inflate(R.layout.m218ht_ask_main_f, container, false);
        listener.openReferenceAD(adTypes[0]);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        StrategyContainerFragment childer1 = new StrategyContainerFragment();
        TeacherAnalystF childer2 = new TeacherAnalystF();
        StrategyTabFragment childer3 = new StrategyTabFragment();
        AnalystManageF childer4 = new AnalystManageF();

        // The order here must match tabTitles and adTypes, since all three are indexed by tab
        // position. getCount uses tabTitles.length, so this array must have at least that many
        // entries.
        fragments = new Fragment[]{childer1, childer2, childer3, childer4};
        setupTabs(0);

        return rootView;
    }

    private void setupTabs(int setTab) {

        tabIcons = getResources().obtainTypedArray(R.array.m218_tabSpecImgs);

        pagerAdapter = new TabPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 keeps every page alive beside the current one, so
        // switching tabs does not recreate the children.
        viewPager.setOffscreenPageLimit(3);
        // Scale is |(|position| - 1)|/5 + 0.8. The centred page (0) gets 1.0, a page half off
        // screen (±0.5) gets 0.9, and a neighbour at ±1 gets 0.8.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                //设置X,Y方向缩放的比例
                float scale = Math.abs(Math.abs(position)-1)/5 +0.8f;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The broadcast fires at most once per fragment instance, on the first drag, and
                // only when HTAskMainA.anal_id is non-empty.
                if(!scrollSent && state == ViewPager.SCROLL_STATE_DRAGGING){
                    if(!HTAskMainA.anal_id.equals("")){
                        scrollSent = true;
                        sendScrollBroadcast();
                    }
                }
            }
        });

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the custom tab
        // views must be set after it.
        tabLayout.setupWithViewPager(viewPager);

        setTabViews();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                int pos = tab.getPosition();

                // Tab 3 needs a login. The result comes back to onActivityResult under request
                // code 100, and returning early leaves selectedTab and the ad unchanged.
                if(pos == 3 && !UserPrefs.isLoggedIn(getHostActivity())){
                    startActivityForResult(new Intent(getHostActivity(), UserMessageLoginA.class), 100);
                    handler.sendEmptyMessageDelayed(1,200);
                    return;
                }
                listener.openReferenceAD(adTypes[pos]);
                // The title for tab 2 is reported only once StrategyTabFragment says it is ready.
                if(pos !=2 || StrategyTabFragment.isTabReady){
                    listener.setTopNewsTitle(pos, -1);
                }
                selectedTab = pos;
                MobclickAgent.onEvent(getHostActivity(), "M_" + adTypes[pos]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // setTab only picks the analytics event sent here; the pager itself always starts on page
        // 0.
        MobclickAgent.onEvent(getHostActivity(), "M_" + adTypes[setTab]);
        listener.setTopNewsTitle(0,0);
        // pendingTab is 0 unless setPendingTab was called before the view was created, so 0 means
        // no page change.
        if(pendingTab !=0){
            handler.sendEmptyMessageDelayed(2,200);
        }

    }

    /**
     * Sends a local broadcast that only receivers registered in this app process can get.
     */
    public void sendScrollBroadcast(){
        Intent intent = new Intent();
        intent.setAction("com.fx678.finance.analyst.scroll");
        intent.putExtra("flag",true);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    private void setTabViews() {
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            tabLayout.getTabAt(i).setCustomView(createTabView(i));
        }
    }

    /**
     * Inflated with no parent, so the layout's root size parameters are not applied; pos indexes
     * both the icon array and tabTitles.
     */
    private View createTabView(int pos) {
        View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.m100tabview_img_text, null);

        ImageView imgTab = (ImageView) view.findViewById(R.id.img);
        imgTab.setImageDrawable(tabIcons.getDrawable(pos));

        TextView textTab = (TextView) view.findViewById(R.id.titletab);
        textTab.setText(tabTitles[pos]);

        return view;
    }


    /**
     * Pager page to open after setup; read only once, when setupTabs runs.
     */
    private int pendingTab;
    public void setPendingTab(int setTab) {
        pendingTab = setTab;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 100 && resultCode == 1){
            // Analyst type "0" gets the user management page and every other value gets the
            // analyst page. getItemPosition returning POSITION_NONE makes the notify below drop
            // and re-create every page, so the new fragment is shown.
            if(UserPrefs.getAnalystType(getActivity()).equals("0")){
                fragments[3] = new UserManageTabF();
            } else{
                fragments[3] = new AnalystManageAnalystF();
            }
            pagerAdapter.notifyDataSetChanged();
            // The notify rebuilt the tabs from the page titles.
            setTabViews();
        }
    }


    /**
     * Uses the child fragment manager because its pages are nested inside this fragment.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(Fragment frag) {
            super(frag.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return tabTitles[pos];
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments[pos];
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * POSITION_NONE tells the pager that every page has changed on each notify, so a replaced
         * entry in fragments is picked up.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPaused is an empty hook here; a subclass can override it to act on pause without
        // overriding onPause.
        this.onPaused();
    }

    public void onPaused() {
    }
}
