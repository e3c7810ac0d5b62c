/*
 * Supplies the ranking pages, the notice page and its title to the shared type pager. It also
 * publishes the loaded star filters and a ready flag in static fields that other classes read.
 * Because the fields are static, all instances share them, and onTypesLoaded refills the same list
 * object rather than replacing it.
 */
package com.elvinex.live.finance.m218.fragment.strategy;

import android.support.v4.app.Fragment;

import com.elvinex.live.finance.m218.data.Const218;
import com.elvinex.live.finance.m218.data_1706.MessageEvent;
import com.elvinex.live.finance.m218.data_1706.StrategyTypeResponse_1706;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The "指导" tab: the strategy ranking (StrategyAnalystItemF) of each strategy type, then the
 * 盈亏公告 (StrategyNoticeF). Its ranking pages read the star filters from stars.
 */
public class StrategyTabFragment extends StrategyTypePagerFragment {

    /** The star filters of the ranking pages. */
    public static List<StrategyTypeResponse_1706.StarsBean> stars = new ArrayList<>();
    /** Whether the types are loaded and the pages built; the host shows the tab's title then. */
    public static boolean isTabReady;

    /** As TeacherAnalystF posts "2": the ranking pages take a vote made on a detail when the tab shows. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            EventBus.getDefault().post(new MessageEvent("1"));
        }
    }

    @Override
    protected Fragment newPage() {
        return new StrategyAnalystItemF();
    }

    @Override
    protected Fragment lastPage() {
        return new StrategyNoticeF();
    }

    @Override
    protected String lastPageTitle() {
        return Const218.strategyTitles_1706[1];
    }

    @Override
    protected void onTypesLoaded(List<StrategyTypeResponse_1706.StarsBean> starList) {
        // Clears first so that a reload does not add the stars twice.
        stars.clear();
        stars.addAll(starList);
        // Set after stars is filled and before the base class builds the pages.
        isTabReady = true;
    }
}
