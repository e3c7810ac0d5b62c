/*
 * Shows sliding tabs over a ControlScrollVP pager: a leading tab with code "0", then one tab per
 * order item code from TradeConfigManager. The tab list is built once in onCreate. The view is
 * inflated once and reused, and the adapter is attached only on the first onViewCreated. Each page
 * is a new TSingleTradeOperateF that receives its tab's code under "trank_code" and the "traderid"
 * extra read from the host activity's intent.
 */
package com.elvinex.live.finance.trading.tfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m000.view.ControlScrollVP;
import com.elvinex.live.finance.m131.view.SlidingTabLayout;
import com.elvinex.live.finance.trading.db.TradePrice;
import com.elvinex.live.finance.trading.util.TradeConfigManager;

import java.util.ArrayList;
import java.util.HashMap;

public class TraderTabsFragment extends AppCompatFragment {

    /**
     * Each entry maps "trank_name" to the title and "trank_code" to the page argument. For order
     * items, both hold getTcode().
     */
    private ArrayList<HashMap<String, String>> tabEntries;

    private TraderPagerAdapter pagerAdapter;

    private SlidingTabLayout tabLayout;
    private ControlScrollVP viewPager;

    View rootView;

    /**
     * The "tab" default is overwritten in onCreate. getStringExtra gives null when the intent has
     * no "traderid" extra.
     */
    private String traderId = "tab";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before any page is created, since getItem copies it into every page's
        // arguments.
        traderId = getActivity().getIntent().getStringExtra("traderid");
        buildTabs();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached tree, so viewPager and tabLayout stay the same objects.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.t_single_sliding_f, container, false);
            tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.trank_slidlayout);
            viewPager = (ControlScrollVP) rootView.findViewById(R.id.viewpager);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setupPager();
    }

    private void buildTabs() {
        if (tabEntries == null) {
            tabEntries = new ArrayList<>();
            ArrayList<TradePrice> tabInfos = TradeConfigManager.getInstance().getOrderItems(getHostActivity());
            HashMap<String, String> map = new HashMap<>();
            map.put("trank_name", "全部");
            map.put("trank_code", "0");
            tabEntries.add(map);
            for (int i = 0; i < tabInfos.size(); i++) {
                map = new HashMap<>();
                map.put("trank_name", tabInfos.get(i).getTcode());
                map.put("trank_code", tabInfos.get(i).getTcode());
                tabEntries.add(map);
            }
        }
    }

    /**
     * Forwards the flag to the pager's setNoScroll. Calls before onCreateView hit a null
     * viewPager.
     */
    public void setScrollLocked(boolean locked) {
        viewPager.setNoScroll(locked);
    }

    private void setupPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new TraderPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // Keeps all pages but the visible one alive offscreen, so every page stays attached.
            viewPager.setOffscreenPageLimit(tabEntries.size() - 1);

            tabLayout.setViewPager(viewPager);
            tabLayout.setTitleOffset(ScreenUtils.getScreenWidth(getHostActivity()) / 2);
        }
    }


    class TraderPagerAdapter extends FragmentPagerAdapter {

        public TraderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = new TSingleTradeOperateF();
            Bundle b = new Bundle();
            b.putString("trank_code", tabEntries.get(position).get("trank_code"));
            // Every page gets the same traderId together with its own code.
            b.putString("traderid", traderId);
            f.setArguments(b);
            return f;
        }

        @Override
        public int getCount() {
            // The null guard returns no pages if the adapter is queried before buildTabs has run.
            return tabEntries == null ? 0 : tabEntries.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabEntries.get(position).get("trank_name");
        }
    }
}
