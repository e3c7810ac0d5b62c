/*
 * Hosts the trading section as a five-tab TabHost, with each tab running its own activity.
 * onCreate loads the trading config, builds the tabs and registers a receiver that lets other code
 * switch to the trade tab. It then starts the heartbeat and applies an optional jump to the
 * open-account tab. Each tab change sets a response type in TradeUtils for that tab. While the
 * screen is resumed, a handler message hides the floating window at once and again three seconds
 * later. Leaving through back or destroy unregisters the receiver and calls TradeUtils.logoutAll.
 */
package com.elvinex.live.finance.trading.tactivitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.ad.util.AdViewBinder;
import com.elvinex.live.finance.config.data.ConfigPrefs;
import com.elvinex.live.finance.ui.tools.FloatWindowHelper;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.elvinex.live.finance.trading.session.LoadingToast;
import com.elvinex.live.finance.trading.session.LoginPrefs;
import com.elvinex.live.finance.trading.session.TradeUtils;
import com.elvinex.live.finance.trading.util.TradeConfigLoader;

public class TMainA extends BaseTabA
        {

    /**
     * Switches to tab index 1 when the tab-change action arrives. Any other action is ignored.
     */
    class TabChangeReceiver extends BroadcastReceiver {

        public TabChangeReceiver() {
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if ("android.intent.action.fx678trading.tmainchangehost".equals(intent.getAction())) {
                showTradeTab();
            }
        }
    }

    /**
     * Tags, icons, activities and titles are matched by index, so all four arrays must keep the
     * same order. initTabs reads five entries from each.
     */
    private String[] tabTags = { "tab1", "tab2", "tab3", "tab4", "tab5" };
    private int[] tabIcons = { R.drawable.trading_bottombar_01, R.drawable.trading_bottombar_02,
            R.drawable.trading_bottombar_03, R.drawable.trading_bottombar_04, R.drawable.trading_bottombar_05 };
    private Class[] tabActivities = { TabTBuySellA.class, TabTUserCenterA.class, TabTRankListA.class,
            TabTTradeOperateA.class, TabTOpenAccountA.class };

    private String[] tabTitles = { "行情", "交易", "排行榜", "做单记录", "开户" };

    private String titleTrade, urlTrade;

    /**
     * Static so the static tab methods, such as showQuotesTab, can switch tabs. It is null until
     * initTabs has run, and calling them before that throws NullPointerException.
     */
    private static TabHost tabHost;

    /**
     * Holds the same values as tabTags. onTabChanged looks up the changed tag here to find its
     * index.
     */
    private String[] tabNames = { "tab1", "tab2", "tab3", "tab4", "tab5" };

    private TabChangeReceiver tabReceiver;

    private IntentFilter itf;

    private Context context;

    /**
     * Index of the last selected tab, set by onTabChanged.
     */
    private int currentTab = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 2377:
                    FloatWindowHelper.suppressAndHide(context);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // When both dark-mode flags are set, the info flag is cleared.
        if (ThemeSettings.isDarkModeChangeList(this) && ThemeSettings.isDarkModeChangeInfo(this)) {
            ThemeSettings.setDarkModeChangeInfo(this, false);
        }

        // A logged-in user without a trading token gets a loading toast, shown with the
        // application context.
        if (UserPrefs.isLoggedIn(context) && !LoginPrefs.hasToken(context)) {
            LoadingToast.getInstance().show(context.getApplicationContext());
        }

        // Hides the floating window now and again 3000 ms later. onPause removes the delayed
        // message so it cannot fire while the screen is paused.
        handler.sendEmptyMessage(2377);
        handler.sendEmptyMessageDelayed(2377, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeMessages(2377);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_main_a);
        context = this;

        TradeConfigLoader.getInstance(this).fetchConfig();

        initTabs();
        registerTabReceiver();
        TradeUtils.startHeartBeat(context);

        // Runs after initTabs because showOpenAccountTab needs tabHost. Only the value
        // "tOpenAccountA" has an effect.
        String skip = getIntent().getStringExtra("jump_skip");
        if (!TextUtils.isEmpty(skip)) {
            if ("tOpenAccountA".equals(skip)) {
                showOpenAccountTab();
            }
        }

    }

    @SuppressWarnings("deprecation")
    private void initTabs() {

        // Reads the tab's title and link from the shared ad preferences. The link falls back to
        // ConfigPrefs.getAdP1Url when it is unset.
        SharedPreferences sp = context.getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE);

        titleTrade = sp.getString("titleTRADE_REAL", "");
        urlTrade = sp.getString("urlTRADE_REAL", ConfigPrefs.getAdP1Url(context));

        tabHost = getTabHost();
        // Each tab runs its activity through an Intent. The fixed count of 5 must match the arrays
        // above.
        for (int i = 0; i < 5; i++) {
            Intent intent = new Intent(this, tabActivities[i]);
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTags[i]).setIndicator(createTabView(i)).setContent(intent);
            tabHost.addTab(tabSpec);
        }
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(final String tabId) {

                // Maps the tag to its index. Index 0 sets response type one and 1 sets type two.
                // Index 3 only sets TabTTradeOperateA.flag to "tab", and 2 and 4 set type zero.
                // For example, "tab5" gives i = 4 and type zero.
                for (int i = 0; i < tabNames.length; i++) {
                    if (tabNames[i].equals(tabId)) {
                        if (i == 0) {
                            TradeUtils.setResponseTypeOne(context);
                        } else if (i == 1){
                            TradeUtils.setResponseTypeTwo(context);
                        } else if (i == 3) {
                            TabTTradeOperateA.flag = "tab";
                        } else {
                            TradeUtils.setResponseTypeZero(context);
                        }

                        currentTab = i;
                        break;
                    }
                }
            }
        });

    }

    private View createTabView(final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.m100tabview_img_text2, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.ad_img);

        // The last tab shows only its icon and binds the ad view through AdViewBinder. The other
        // tabs hide the ad icon and show a title.
        if (position == 4) {
            imageView.setImageDrawable(getResources().getDrawable(tabIcons[position]));

            AdViewBinder.showTradeRealAd(context, view);

        } else {
            TextView textView = (TextView) view.findViewById(R.id.ad_text);
            view.findViewById(R.id.ad_icon_tv).setVisibility(View.GONE);

            imageView.setImageDrawable(getResources().getDrawable(tabIcons[position]));
            textView.setText(tabTitles[position]);
        }

        return view;
    }

    public static void showQuotesTab() {
        tabHost.setCurrentTab(0);
    }

    public static void showTradeTab() {
        tabHost.setCurrentTab(1);

    }

    public static void showRankTab() {
        tabHost.setCurrentTab(2);
    }

    public static void showRecordsTab() {
        tabHost.setCurrentTab(3);
    }

    public static void showOpenAccountTab() {
        tabHost.setCurrentTab(4);
    }

    private void registerTabReceiver() {
        tabReceiver = new TabChangeReceiver();
        itf = new IntentFilter();
        itf.addAction("android.intent.action.fx678trading.tmainchangehost");
        // Only broadcasts from senders that hold MyApplication.BROADCAST_PERMISSION are delivered.
        registerReceiver(tabReceiver, itf, MyApplication.BROADCAST_PERMISSION, null);
    }

    private void unregisterTabReceiver() {
        // The null check lets both exitApp and onDestroy call this. Whichever runs second does
        // nothing.
        if (null != tabReceiver) {
            unregisterReceiver(tabReceiver);
            tabReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        unregisterTabReceiver();
        TradeUtils.logoutAll(context);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

    /**
     * Back leaves the whole tab host, not just the current tab.
     */
    private void exitApp() {
        unregisterTabReceiver();

        TradeUtils.logoutAll(context);
        ((Activity) context).finish();
    }
}
