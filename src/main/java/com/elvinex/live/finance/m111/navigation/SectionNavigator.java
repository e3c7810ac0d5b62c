/*
 * Maps a tapped home-screen section button to its screen. openSection switches on the view id and
 * calls NavigationHelper.openModule with a fixed module code and the activity class for that
 * button. An id outside the five handled buttons falls through the switch, and nothing opens.
 */
package com.elvinex.live.finance.m111.navigation;

import android.content.Context;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.m132.ui.NewsFlashLiveA;
import com.elvinex.live.finance.m133.ui.NewsLiveAMarketA;
import com.elvinex.live.finance.m137.ui.IndustryNewsA;
import com.elvinex.live.finance.m225.ui.HuiLvA;
import com.elvinex.live.finance.m227.ui.GoldShopA;

/**
 * 首页导航跳转辅助类
 */
public class SectionNavigator {
    
    /**
     * 根据按钮ID打开对应的页面
     * 
     * @param context Context对象
     * @param viewId 按钮视图ID
     */
    public static void openSection(Context context, int viewId) {
        // Case labels on R.id values need those ids to be compile-time constants, which holds in
        // an application module's R class but not in a library module.
        switch (viewId) {
            case R.id.btn_dazong:
                NavigationHelper.openModule(context, 
                        "OTCBETA", 
                        IndustryNewsA.class);
                break;
            case R.id.btn_huilv:
                NavigationHelper.openModule(context, 
                        "FOREX_RATE", 
                        HuiLvA.class);
                break;
            case R.id.btn_24h:
                NavigationHelper.openModule(context, 
                        "STOCK", 
                        NewsLiveAMarketA.class);
                break;
            case R.id.btn_zhibo:
                NavigationHelper.openModule(context, 
                        "LIVE", 
                        NewsFlashLiveA.class);
                break;
            case R.id.btn_gold:
                NavigationHelper.openModule(context, 
                        "GOLD_PRICE", 
                        GoldShopA.class);
                break;
        }
    }
}
