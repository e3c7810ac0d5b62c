/*
 * Runs the app's five-tab main screen. It builds the bottom tabs from resource arrays and per-tab
 * activity classes, picks the starting tab from the "come4" launch extra, and recolors the
 * divider, tab bar and status area when the selected tab's night setting differs from the one last
 * applied. One Handler carries all delayed work by message code (version check, main-running flag,
 * float-window refresh, drawer open and close), so lifecycle methods only post or cancel codes. A
 * left drawer shows a launch ad whose config comes from SharedPreferences and whose image comes
 * from a cached file, a download or its URL. Static fields hold the tab host and drawer views of
 * the most recently created instance.
 */
package com.elvinex.live.finance.m100.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.Action;
import com.elvinex.live.finance.m000.ui.BaseTabActivity;
import com.elvinex.live.finance.util.AppUtil;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.PermissionHelper;
import com.elvinex.live.finance.m000.version.UpdateDownloader;
import com.elvinex.live.finance.m000.version.UpdateInstaller;
import com.elvinex.live.finance.ad.util.AdImageTask;
import com.elvinex.live.finance.ad.util.AdSlots;
import com.elvinex.live.finance.ui.tools.FloatWindowHelper;
import com.elvinex.live.finance.m111.ui.MainHomeA;
import com.elvinex.live.finance.quote.tools.PriceRefresher;
import com.elvinex.live.finance.m121.ui.MainPriceListA;
import com.elvinex.live.finance.m131.ui.MainNewsA;
import com.elvinex.live.finance.m132.tools.NewsLiveUtil;
import com.elvinex.live.finance.m132.ui.NewsFlashLiveA;
import com.elvinex.live.finance.m141.calendarfilter.SelectBroadcaster;
import com.elvinex.live.finance.m141.ui.MainCalendarEventA;
import com.elvinex.live.finance.m151.ui.MainMyselfA;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.elvinex.live.finance.strategy.tools.FinanceRepository;
import com.elvinex.live.finance.m229.player.VncRepository;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class MainA extends BaseTabActivity {
    private LinearLayout titleTabButton;

    /**
     * Static so changeToTab1 and changeToTab2 can switch tabs without an instance; it is assigned
     * in initTabs, so those methods need onCreate to have run first.
     */
    private static TabHost tabHost;

    private Context context;

    // 版本更新信息
    private String versionInfo;

    public static DrawerLayout drawer_layout_logo; // 滑动背景view

    public static RelativeLayout main_left_drawer_layout;

    /**
     * When true, the drawer listener forces the drawer shut instead of showing the ad; every tab
     * change sets it true and only selecting the home tab (index 0) sets it back to false.
     */
    public static boolean drawerlayout_flag;

    private ImageView adImageView;

    /**
     * True only when the slot key from AdSlots equals the stored "key"+adKey entry; it gates both
     * showAd and the config reload in the drawer listener.
     */
    private boolean adValid;
    private String adKey, adKeyPrefix;
    private String adVersion, adImageUrl, adImageFileName, adImagePath;
    private String adTitle, adUrl, adEventId;

    private SharedPreferences prefs;

    private long availableStorage;
    /**
     * Caps calendar permission prompts at two per activity instance; incremented each time tab 3
     * is selected while below the cap.
     */
    private int permissionRequestCount = 0; // 权限请求计数器

    // 标签页相关常量
    private static final String[] TAB_TAGS = {"tab1", "tab2", "tab3", "tab4", "tab5"};
    /**
     * Index-aligned with the tabs; the analytics event id sent on a tab change is "M_" plus this
     * name, e.g. tab 1 gives "M_MARKET".
     */
    private static final String[] TAB_EVENT_NAMES = {"HOME", "MARKET", "NEWS", "CALENDAR", "WO"};
    /**
     * These three arrays hold the day resource at index 0 and the night resource at index 1,
     * matching the colorIndex computed in applyTheme.
     */
    private static final int[] DIVIDER_COLORS = {R.color.divider_bg, R.color.divider_bg_night};
    private static final int[] TAB_BAR_BACKGROUNDS = {R.drawable.m100bottombar_bg, R.drawable.m100bottombar_bg_night};
    private static final int[] NOTIFY_COLORS = {R.color.top_notify, R.color.top_notify_night};
    
    // 主题状态缓存，避免重复设置
    private int lastTabIndex = -1;
    /**
     * Together with lastTabIndex (-1 until the first refresh), this is the cached state that
     * refreshTheme compares against.
     */
    private boolean lastNight;
    
    /**
     * Uptime of the last back press that only showed the exit toast; 0 means no such press yet.
     */
    private long lastBackPressTime;//返回时间,双击退出使用
	private String tabSpecs[];
	private String tabNames[];
	private TypedArray tabIcons;
	private LinearLayout tabTitleLayout;
	/**
	 * Order defines tab indexes 0 to 4 used throughout: home, price list, news, calendar, myself.
	 * The loop in initTabs runs TAB_TAGS.length times, so tabSpecs, tabNames and tabIcons need at
	 * least five entries in the same order.
	 */
	private static final Class<?>[] TAB_ACTIVITIES = {MainHomeA.class, MainPriceListA.class,
        MainNewsA.class,MainCalendarEventA.class, MainMyselfA.class};
	/**
	 * Read from the "come4" extra in onCreate and again in onNewIntent; null or empty leaves the
	 * current tab unchanged.
	 */
	private String launchSource;//启动来源标识

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 打开侧滑广告
                case 18:
                    drawer_layout_logo.openDrawer(main_left_drawer_layout);
                    break;
                // 关闭侧滑广告
                case 35:
                    drawer_layout_logo.closeDrawer(main_left_drawer_layout);
                    break;
                // 标记主界面已运行
                case 291:
                    MyApplication.isMianRunning = true;
                    break;
                // 刷新浮窗显示状态
                case 274:
                    // The float window is treated as relevant only while the price tab (index 1)
                    // is current.
                    boolean isPrice = tabHost.getCurrentTab() == 1;
                    FloatWindowHelper.updateVisibility(
                            MainA.this, isPrice, null);
                    break;
                // 检查版本更新
                case 273:
                    checkVersionUpdate();
                    // Drops any further queued 273 messages so a batch of requests leads to one
                    // check.
                    this.removeMessages(273);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before content is set or Android throws, so it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m100main_a);
        context = this;

        // Must be read before initTabs, because handleLaunchTab at its end picks the tab from this
        // value.
        launchSource = getIntent().getStringExtra("come4");
        
        tabTitleLayout =  (LinearLayout) findViewById(R.id.ll_titletab00);
		titleTabButton = (LinearLayout) findViewById(R.id.btn_titletab00);
		titleTabButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				NavigationHelper.openModule(context, "TABBAR_KX",
						NewsFlashLiveA.class);
				onTabSelected(5);
			}
		});

        // Needs titleTabButton set above: the theme refresh at the end of initTabs reaches
        // isNightHomeTab, which recolors that button.
        initTabs();

        if (!NewsLiveUtil.isTtsServerStartSP(context)) {
            NewsLiveUtil.startAllService(context);
        }

        initDrawer();

        prefs = getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE);
        // Storage is sampled once here; showAd compares this snapshot, not a fresh reading.
        availableStorage = AppUtil.getAvailableStorage();
        adKeyPrefix = AdSlots.getLaunchSlot(context);
        // Requires prefs and adKeyPrefix to be assigned first; both are set on the lines just
        // above.
        loadAdConfig();
        FinanceRepository.getInstance().ensureStrategyTypes(context);

        // The version check is deferred 3 seconds through message 273; onDestroy removes it if the
        // screen closes sooner.
        messageHandler.sendEmptyMessageDelayed(273, 3000L);
        setPaddingTopStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppSettings.setWidgetClick(context, false);
        // Cancels a pending float-window refresh while paused; onResume posts a new one after 1
        // second.
        messageHandler.removeMessages(274);
    }

    @Override
    public void onResume() {
        super.onResume();
        messageHandler.sendEmptyMessageDelayed(274, 1000L);
        FloatWindowHelper.setEnabled(true);

        // Theme is re-applied only after a dark-mode list change or a widget click; refreshTheme
        // still skips the work when the night state matches its cache.
        if (ThemeSettings.isDarkModeChangeList(context) || AppSettings.isWidgetClick(context)) {
            refreshTheme(tabHost.getCurrentTab());

            if (ThemeSettings.isDarkModeChangeInfo(context))
                ThemeSettings.setDarkModeChangeInfo(context, false);

            // Cleared so the next resume does not refresh again for the same click; onPause also
            // clears it.
            if (AppSettings.isWidgetClick(context))
                AppSettings.setWidgetClick(context, false);
        }

        // Each resume restarts the delay before the main-running flag is set.
        scheduleStartupDelay();
    }

    /**
     * 初始化底部Tab栏
     */
    private void initTabs() {
        tabNames = getResources().getStringArray(R.array.a1001_tabs_name);
        tabSpecs = getResources().getStringArray(R.array.a1001_tabSpec);
        tabIcons = getResources().obtainTypedArray(R.array.a1001_tabSpecImgs);
        tabHost = getTabHost();

        // Set before the price tab's activity is created; the listener sets it again each time tab
        // 1 is selected.
        MainPriceListA.flag = "hq";

        // 添加所有标签页
        for (int i = 0; i < TAB_TAGS.length; i++) {
            // Each tab's content is its own activity started by the TabHost from this intent; its
            // tag comes from tabSpecs and its indicator from createTabView.
            Intent intent = new Intent(this, TAB_ACTIVITIES[i]);
            TabHost.TabSpec spec = tabHost.newTabSpec(tabSpecs[i])
                    .setIndicator(createTabView(i))
                    .setContent(intent);
            tabHost.addTab(spec);
        }

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Any tab change first blocks the drawer ad; the home branch below is the only one
                // that re-enables it.
                drawerlayout_flag = true;
                for (int i = 0; i < TAB_TAGS.length; i++) {
                    // tabId is the tag taken from tabSpecs; the per-tab handling runs only when it
                    // equals one of TAB_TAGS, whose position gives the index.
                    if (TAB_TAGS[i].equals(tabId)) {
                        refreshTheme(i);
                        
                        // 处理浮动窗口前台状态
                        if (i == 1) {
                            // On the price tab the pending visibility refresh is dropped and the
                            // float window is marked foreground; every other tab marks it
                            // background.
                            messageHandler.removeMessages(274);
                            FloatWindowHelper.setForeground(MainA.this, true);
                        } else {
                            FloatWindowHelper.setForeground(MainA.this, false);
                        }
                        if(i == 0){
                        	tabTitleLayout.setVisibility(View.VISIBLE);
                        	// Home is the only tab that shows the title strip and allows the
                        	// drawer ad.
                        	MainA.drawerlayout_flag = false;
                        }else{
                        	tabTitleLayout.setVisibility(View.GONE);
                        }

                        // 处理特定 Tab 的特殊逻辑
                        if (i == 1) {
                            // Price Tab
                            messageHandler.removeMessages(274);
                            MainPriceListA.flag = "hq";
                        } else if (i == 3 && permissionRequestCount < 2) {
                            // Calendar Tab - 限制请求次数
                            permissionRequestCount++;
                            // Request code 14 is answered in onRequestPermissionsResult, which
                            // broadcasts a selection change when the first permission is granted.
                            PermissionHelper.requestPermissionsIfNeeded(MainA.this,
                                    new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                                    14);
                        }

                        // 打点统计
                        MobclickAgent.onEvent(context, "M_" + TAB_EVENT_NAMES[i]);

                        onTabSelected(i);
                        break;
                    }
                }
            }
        });

        // 处理从Intent启动时的Tab选择
        handleLaunchTab();
    }

    /**
     * 处理启动时的Tab选择
     */
    private void handleLaunchTab() {
        // With no launch source the tab is left as it is (the first one added at startup), but the
        // theme is still refreshed below.
        if (!TextUtils.isEmpty(launchSource)) {
            if ("price".equals(launchSource)) {
                // The float window is suppressed around the switch to the price tab, and the
                // pending 274 refresh is cancelled.
                FloatWindowHelper.setSuppressed(true);
                messageHandler.removeMessages(274);
                tabHost.setCurrentTab(1);
                FloatWindowHelper.setSuppressed(true);

            } else if ("app_setting_a".equals(launchSource)) {
                tabHost.setCurrentTab(4);

            } else {
                tabHost.setCurrentTab(0);
            }
        }
        // setCurrentTab fires the change listener only when the tab actually changes, so this
        // explicit call covers an unchanged tab and the first theme application.
        refreshTheme(tabHost.getCurrentTab());
    }

    /**
     * 刷新主题状态
     *
     * @param tabIndex 当前标签页索引
     */
    private void refreshTheme(int tabIndex) {
        // 仅当首次或主题状态发生改变时才应用主题
        boolean night = isNight(tabIndex);
        // Example: first call on tab 0 in day mode applies the theme; moving to tab 1 with dark
        // mode off gives night false, same as cached, so nothing is redrawn; with dark mode on,
        // night true differs, so the theme is applied.
        if (lastTabIndex == -1 || night != lastNight) {
            applyTheme(tabIndex);
        }
        lastTabIndex = tabIndex;
        lastNight = night;
    }

    /**
     * 应用主题样式
     *
     * @param tabIndex 当前标签页索引
     */
    private void applyTheme(int tabIndex) {
        // Night maps to 1 and day to 0, indexing DIVIDER_COLORS, TAB_BAR_BACKGROUNDS and
        // NOTIFY_COLORS.
        int colorIndex = isNight(tabIndex) ? 1 : 0;
        
        // 设置分割线背景
        findViewById(R.id.divider_line).setBackgroundResource(DIVIDER_COLORS[colorIndex]);
        
        // 设置 TabBar 背景
        findViewById(android.R.id.tabs).setBackgroundResource(TAB_BAR_BACKGROUNDS[colorIndex]);
        
        // 设置通知栏颜色
        setNotifyWindowColor(NOTIFY_COLORS[colorIndex]);
    }

    public boolean isNight(int tabIndex) {
        // Each predicate tests its own index, so the result is the selected tab's own setting and
        // any index outside 0 to 4 yields false; for index 0 this also recolors the title button.
        return isNightPriceTab(tabIndex)
                || isNightNewsTab(tabIndex)
                || isNightHomeTab(tabIndex)
                || isNightCalendarTab(tabIndex)
                || isNightMyselfTab(tabIndex);
    }

    /**
     * 创建 Tab 视图
     *
     * @param index Tab 索引
     * @return Tab 视图
     */
    private View createTabView(int index) {
        // Inflated without a parent; the TabHost attaches it as the indicator.
        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.m100tabview_img_text, null);
        ImageView icon = (ImageView) tabIndicator.findViewById(R.id.img);
        icon.setImageDrawable(tabIcons.getDrawable(index));

        TextView title = (TextView) tabIndicator.findViewById(R.id.titletab);
        title.setText(tabNames[index]);

        return tabIndicator;
    }

    // ==================== 主题判断方法 ====================

    // 行情
    private boolean isNightPriceTab(int tabIndex) {
        return tabIndex == 1 && ThemeSettings.isDarkMode(context);
    }

    // 资讯
    private boolean isNightNewsTab(int tabIndex) {
        return tabIndex == 2 && ThemeSettings.isDarkNewsMode(context);
    }

    // 首页
    private boolean isNightHomeTab(int tabIndex) {
        if (tabIndex == 0) {
            // Besides answering, this recolors the title tab button, so every isNight(0) call,
            // including the one in applyTheme, updates it.
            boolean isNight = ThemeSettings.isThemeHomeMode(context);
            titleTabButton.setBackgroundColor(getResources().getColor(
                    isNight ? R.color.bottombar_bg_night : R.color.bottombar_bg));
            return isNight;
        }
        return false;
    }

    // 日历
    private boolean isNightCalendarTab(int tabIndex) {
        return tabIndex == 3 && ThemeSettings.isThemeCalendarMode(context);
    }


    //我的
    private boolean isNightMyselfTab(int tabIndex) {
        return tabIndex == 4 && ThemeSettings.isThemeMyselfMode(context);
    }

    // 静态方法 供外部快速切换Tab
    public static void changeToTab1() {
        // Selects index 0 (home); changeToTab2 selects index 1 (price). Either fires the change
        // listener when the tab differs.
        tabHost.setCurrentTab(0);
    }

    public static void changeToTab2() {
        tabHost.setCurrentTab(1);
    }

    /**
     * 收到新的Intent时重新处理启动来源
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() keeps returning the old intent unless it is replaced here.
        setIntent(intent); // 必须调用，否则后续getIntent()仍旧是旧 Intent
        // An intent without extras keeps the previous launch source and the current tab.
        if (intent != null && intent.getExtras() != null) {
            launchSource = intent.getStringExtra("come4");
            handleLaunchTab();
        }
    }

    private void scheduleStartupDelay() {
        messageHandler.removeMessages(291);
        boolean pushFromMeng = "come4_push_u_meng".equals(launchSource);
        // Launches from that push source wait 8 seconds instead of 3 before the main screen is
        // marked running.
        long delay = pushFromMeng ? 8000L : 3000L;
        messageHandler.sendEmptyMessageDelayed(291, delay);
    }

    private void cancelStartupDelay() {
        messageHandler.removeMessages(291);
        // Both the pending message and the flag are cleared, so the flag cannot be set again after
        // this point.
        MyApplication.isMianRunning = false;
    }

    private void checkVersionUpdate() {
        // The installer callback only stores the info string; the install itself happens under
        // request code 17 in onRequestPermissionsResult, using that stored versionInfo.
        PermissionHelper.checkAndUpdate(context, false, new UpdateInstaller() {
            @Override
            public void install(String info) {
                versionInfo = info;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A returning activity result with request code 17 reruns the version check.
            case 17:
                checkVersionUpdate();
                break;
        }
    }

    public void onClick(View view) {
        // Only the ad image reacts: it logs adEventId, closes the drawer and opens adUrl with
        // adTitle.
        if (view.getId() == R.id.ad_imageview) {
            MobclickAgent.onEvent(context, adEventId);
            drawer_layout_logo.closeDrawer(main_left_drawer_layout);
            NavigationHelper.logEventAndOpenLinkPlain(context, "ADVERT_LAUNCH", adTitle,adUrl);
        }
    }

    @SuppressWarnings("deprecation")
	private void initDrawer() {
        adImageView = (ImageView) findViewById(R.id.ad_imageview);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        main_left_drawer_layout = (RelativeLayout) findViewById(R.id.main_left_drawer_layout);
        main_left_drawer_layout.setGravity(Gravity.START);
        ViewGroup.LayoutParams drawer_params = main_left_drawer_layout.getLayoutParams();
        // The drawer is made as wide as the full screen.
        drawer_params.width = width;
        main_left_drawer_layout.setLayoutParams(drawer_params);

        drawer_layout_logo = (DrawerLayout) findViewById(R.id.drawer_layout_logo);
        drawer_layout_logo.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
                // Fires on every drawer state change, so on any tab but home, or without a valid
                // ad, the drawer is pushed shut and cannot stay open.
                if (!drawerlayout_flag && adValid)
                    showAd();
                else
                    drawer_layout_logo.closeDrawer(main_left_drawer_layout);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Config is reread after each close so a changed ad slot or version is picked up
                // before the next open.
                if (!drawerlayout_flag && adValid)
                    loadAdConfig();
            }
        });
    }

    @SuppressLint("InlinedApi")
    private void loadAdConfig() {
        prefs.getString("ad_value_main", "0");
        // The last two characters of the launch slot are dropped before asking for the slot key,
        // e.g. a 6-character prefix passes its first 4.
        adKey = AdSlots.getAbSlot(context, adKeyPrefix.substring(0,adKeyPrefix.length()-2), "ad_value_main");
        // A missing entry returns "", so the ad is valid only when a stored key matching adKey
        // exists.
        adValid = adKey.equals(prefs.getString("key" + adKey, ""));
        prefs.getString("ad_value_main", "0");

        if (adValid) {
            adTitle = prefs.getString("title" + adKey, "");
            adImageUrl = prefs.getString("image_url" + adKey, "");
            adUrl = prefs.getString("url" + adKey, "");
            adVersion = prefs.getString("v" + adKey, "");
            adEventId = prefs.getString("key" + adKey, "");
            // Key and version form the cache file name, e.g. key K with version 3 gives "Kv3.png",
            // so a new version gets a new file and is downloaded instead of reusing the old one.
            adImageFileName = adKey + "v" + adVersion + ".png";
        }
    }

    /**
     * Picks the image source in order: the cached file under files/image, else a download followed
     * by loading that file; when storage is unavailable or the snapshot is 50000 or less, the
     * remote URL is loaded directly.
     */
    private synchronized void showAd() {
        // 检查存储空间
        if (AppUtil.isStorageAvailable(context) && availableStorage > 50000L) {
            adImagePath = getFilesDir().toString() + "/image/" + adImageFileName;

            if (new File(adImagePath).exists()) {
                loadAdImage(adImagePath);
            } else {
                // The download runs on the shared thread pool, and the callback loads the path
                // computed above once the file is written.
                new AdImageTask(context, adImageUrl, adImageFileName, new Action() {
                    @Override
                    public void execute() {
                        loadAdImage(adImagePath);
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{null, null, null});
            }
        } else {
            loadAdImage(adImageUrl);
        }
    }

    private void loadAdImage(String imageSource) {
        ImageLoader.loadImageIfAllowed(context, imageSource, adImageView, 0);
    }

    // ==================== 权限请求方法 ====================

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array (a cancelled request) skips all handling, but super is still
        // called.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 14:
                    // Only the first result is checked, which for request 14 is READ_CALENDAR, the
                    // first entry in its request array.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // 日历权限已授予，显示日历数据
                        SelectBroadcaster.sendSelectBroadcast(context);
                    } else {
                        MyApplication.setToast("如需设置闹钟提醒，请授权！");
                        PermissionHelper.showPermissionDialog(context, "日历读取权限。");
                    }
                    break;
                case 17:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Relies on versionInfo having been stored by the installer callback in
                        // checkVersionUpdate.
                        UpdateDownloader.installUpdate(context, versionInfo);
                    } else {
                        MyApplication.setToast("示例财经版本升级安装，请授权！");
                        // On API 26 and above, without permission to install unknown apps, the
                        // unknown-sources dialog is shown instead of the storage permission
                        // dialog.
                        if (Build.VERSION.SDK_INT >= 26
                                && !context.getPackageManager().canRequestPackageInstalls()) {
                            PermissionHelper.showUnknownSourcesDialog(context);
                        } else {
                            PermissionHelper.showPermissionDialog(context, "存储空间权限。");
                        }
                    }
                    break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending version check and startup flag, and resets the price refresher,
        // before teardown.
        messageHandler.removeMessages(273);
        cancelStartupDelay();
        PriceRefresher.getInstance().reset();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 两次返回间隔小于2秒则退出
        if (lastBackPressTime != 0 && SystemClock.uptimeMillis() - lastBackPressTime < 2000) {

            // 未开启迷你行情时关闭浮窗
            if (!AppSettings.isPriceShowPhone(context)) {
                FloatWindowHelper.dismiss(context);
            }
            // 清除已读数据
            SharedPreferences readNewsPref = getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = readNewsPref.edit();
            edit.clear();
            edit.apply();

            // On a second press within 2 seconds, read-news prefs and app data are cleared,
            // services and caches stopped, and the activity finished.
            AppUtil.clearAppData(this);

            NewsLiveUtil.killAllService(context);
            cancelStartupDelay();
            VncRepository.getInstance(this).clear();
            FinanceRepository.getInstance().resetStrategyTypes();
            finish();
            super.onBackPressed();
        } else if (drawer_layout_logo.isDrawerOpen(main_left_drawer_layout)) {
            drawer_layout_logo.closeDrawer(main_left_drawer_layout);
        } else {
            // Arms the double-press exit: a press at 10,000 ms then one at 11,500 ms differ by
            // 1,500, under 2,000, so the app exits; a second press at 12,100 ms re-arms instead.
            lastBackPressTime = SystemClock.uptimeMillis();
            MyApplication.setToast(getString(R.string.exitapp_tips));
        }
    }

    private void onTabSelected(int selectedIndex) {
    }

}
