/*
 * Shows market price lists as a swipeable tab pager, with one child price-list page per channel
 * and a side drawer of channel grids for jumping to a page. On attach it reads the abroad and home
 * channel counts from preferences and requires the host to implement ChannelListener. onCreateView
 * picks a mode from flag: "flag_yb" uses a fixed built-in channel table with no drawer, while any
 * other value builds the table from preferences, binds the drawer views and fills its grids 1800
 * ms later. onViewCreated attaches the pager adapter and tab strip, reports the first channel and
 * wires the drawer. The channels list is shared by the pager adapter, the tab titles and the grid
 * click offsets, so index 0 is always the custom watchlist, followed by abroad channels and then
 * home channels.
 */
package com.elvinex.live.finance.m121.pricelist;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.ad.util.AdViewBinder;
import com.elvinex.live.finance.customprice.storage.CustomPriceStore;
import com.elvinex.live.finance.m131.listener.ChannelListener;
import com.elvinex.live.finance.m131.view.SlidingTabLayout;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情列表 ViewPager
 */
public class PriceListFragment2 extends Fragment {

    /**
     * 存放有序的Channel表
     */
    private ArrayList<Map<String, String>> channels;

    private Context context;
    private ActionBarDrawerToggle drawerToggle;
    private LinearLayout titleLayout;
    private RelativeLayout gjDrawerTitle, gnDrawerTitle;
    private TextView gjTitleView, gnTitleView;
    private ScrollView leftDrawer;
    private List<String> homeNames, abroadNames;
    private String[] markColors;
    private DrawerLayout drawerLayout;
    private GridView homeGrid, abroadGrid;

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private ImageView channelPickButton;
    /**
     * Only the exact value "flag_yb" changes behaviour; any other value, including the empty
     * default, takes the preference-driven path. It must be set before onCreateView runs, and it
     * is also passed to CustomPriceStore and to every child page.
     */
    public String flag = "";

    /**
     * Opened in onAttach; loadChannels reads channel keys and names from it, so onAttach must have
     * run before onCreateView.
     */
    private SharedPreferences prefs;

    /**
     * 境外 / 国内 频道数量
     */
    private int abroadLength = 0, homeLength = 0;

    /**
     * Message code 291 is the delayed request posted by onCreateView to fill the drawer grids from
     * rootView; messages with any other code are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 291:
                    setupGrids(rootView);
                    break;
            }
        }
    };

    /**
     * The host activity, checked in onAttach; it receives the page title, the ad key and drawer
     * open or closed changes.
     */
    ChannelListener newsHost;
    public Toolbar toolbar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Both counts default to 0, so with no saved settings the non-yb table holds only the
        // custom channel.
        prefs = context.getSharedPreferences(
                "htsetting", 0);
        abroadLength = prefs.getInt("market_abroadLength", 0);
        homeLength = prefs.getInt("market_homeLength", 0);
        // 设置宿主Activity
        try {
            // A host that does not implement ChannelListener fails here with a ClassCastException
            // naming the host, rather than with a null or cast error at the first showChannel.
            newsHost = (ChannelListener) context;
        } catch (Exception e) {
            throw new ClassCastException(context.toString()
                    + " must implement ConfigNewsListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 颜色数组
        markColors = getResources().getStringArray(R.array.mark_color);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the ad on every resume. It does nothing if the view has not been created yet.
        refreshAd();
    }

    /**
     * Null until onCreateView runs; refreshAd and the delayed grid setup both read it.
     */
    private View rootView = null;
    /**
     * Holds the serialized custom selection most recently handed to a custom page by the pager
     * adapter.
     */
    String selectedCustomKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The yb branch skips bindViews and the delayed grid message, so its layout needs no
        // drawer or grid views.
        if (flag.equals("flag_yb")) {
            buildDefaultChannels();
            rootView = inflater.inflate(R.layout.m121price_list_sliding_yb_f, container, false);
        } else {
            loadChannels();
            rootView = inflater.inflate(R.layout.m121price_list_sliding_f,
                    container, false);
            bindViews();
            // The grids are filled later through the handler rather than now; setupGrids then
            // finds them in rootView.
            handler.sendEmptyMessageDelayed(291,
                    1800L);
        }
        // Both layouts must contain these three ids, because applyTabTheme and onViewCreated use
        // them without checking for null.
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        channelPickButton = (ImageView) rootView.findViewById(R.id.channelpick);

        applyTabTheme();
        return rootView;
    }

    public void refreshAd() {
        // Before onCreateView, rootView is null and the call is skipped.
        if (rootView != null)
            AdViewBinder
                    .showAd(this.getContext(), rootView.findViewById(R.id.ad_layout));
    }

    // 设置各view
    private void bindViews() {
        // These views must be looked up before applyDrawerColors runs, because it sets their
        // colours directly.
        titleLayout = (LinearLayout) rootView.findViewById(R.id.fr_lin);
        gjDrawerTitle = (RelativeLayout) rootView.findViewById(R.id.drawertitle_gj);
        gnDrawerTitle = (RelativeLayout) rootView.findViewById(R.id.drawertitle_gn);
        gjTitleView = (TextView) rootView.findViewById(R.id.tv_gj);
        gnTitleView = (TextView) rootView.findViewById(R.id.tv_gn);
        applyDrawerColors();
    }

    private void applyDrawerColors() {
        // Dark mode uses the night background, module and title colours; otherwise the day
        // versions of the same three colours are used.
        if (ThemeSettings.isDarkMode(context)) {
            titleLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg_night));
            gjDrawerTitle.setBackgroundColor(getResources().getColor(R.color.activity_module_bg_night));
            rootView.findViewById(R.id.ad_layout).setBackgroundColor(getResources().getColor(R.color.activity_module_bg_night));
            gjTitleView.setTextColor(getResources().getColor(R.color.title_color_night));
            gnDrawerTitle.setBackgroundColor(getResources().getColor(R.color.activity_module_bg_night));
            gnTitleView.setTextColor(getResources().getColor(R.color.title_color_night));
        } else {
            titleLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg));

            gjDrawerTitle.setBackgroundColor(getResources().getColor(R.color.activity_module_bg));
            rootView.findViewById(R.id.ad_layout).setBackgroundColor(getResources().getColor(R.color.activity_module_bg));
            gjTitleView.setTextColor(getResources().getColor(R.color.title_color));

            gnDrawerTitle.setBackgroundColor(getResources().getColor(R.color.activity_module_bg));
            gnTitleView.setTextColor(getResources().getColor(R.color.title_color));
        }
    }

    private void applyTabTheme() {
        // channelPickButton is not checked here, so it must exist whenever the pager and tab strip
        // do.
        if (tabLayout == null || viewPager == null) {
            return;
        }
        if (ThemeSettings.isDarkMode(context)) {
            tabLayout.setThemeMode(true);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg_night));
            viewPager.setBackgroundColor(getResources().getColor(R.color.activity_bg_night));
            channelPickButton.setImageResource(R.drawable.m131news_list_img_night);
        } else {
            tabLayout.setThemeMode(false);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg));
            viewPager.setBackgroundColor(getResources().getColor(R.color.activity_bg));
            channelPickButton.setImageResource(R.drawable.m131news_list_img);
        }
    }

    // 设置Grid
    private void setupGrids(View view) {
        // homeNames and abroadNames come from loadChannels, so this runs only on the non-yb path.
        abroadGrid = (GridView) view.findViewById(R.id.gridview_abroad);
        homeGrid = (GridView) view.findViewById(R.id.gridview_home);

        homeGrid.setNumColumns(3);
        homeGrid.setAdapter(new ChannelGridAdapter(homeNames));
        homeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // Home channels follow the custom page and every abroad channel. For example, with
                // abroadLength 4, home grid position 2 opens pager page 2 + 4 + 1 = 7.
                selectPage(position + abroadLength + 1);
            }
        });

        abroadGrid.setNumColumns(3);
        abroadGrid.setAdapter(new ChannelGridAdapter(abroadNames));
        // Abroad position 0 maps to page 1, the first abroad channel.
        abroadGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                selectPage(position + 1);// 偏移"自选"的1页
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The adapter reads channels, so loadChannels or buildDefaultChannels must already have
        // run in onCreateView.
        viewPager.setAdapter(new ChannelPagerAdapter(this));

        if (Build.VERSION.SDK_INT < 26) {
            // Below API 26 every page stays alive; for example, the 10 fixed yb channels give a
            // limit of 9. From API 26 on, only one page on each side is kept.
            viewPager.setOffscreenPageLimit(channels.size() - 1);
        } else {
            viewPager.setOffscreenPageLimit(1);
        }

        // The selected tab is kept about half a screen width from the left edge.
        tabLayout.setTitleOffset(ScreenUtils.getScreenWidth(context) / 2);
        tabLayout.setViewPager(viewPager);

        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Skips a repeated selection of the page already reported, so the title, ad and
                // analytics event are not sent twice.
                if (position != currentPage) {
                    showChannel(position);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        tabLayout.setCurrentItem(0);
        // Reports the first channel directly. This sets currentPage to 0, so a later selection
        // event for page 0 is skipped.
        showChannel(0);

        // setupDrawer returns at once in yb mode, which leaves drawerLayout null and makes
        // openDrawer a no-op.
        setupDrawer(view);
        channelPickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });
    }

    public void selectPage(int pageToShow) {
        // In yb mode no drawer exists, so only the page is changed.
        if (!flag.equals("flag_yb")) {
            closeDrawer();
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(pageToShow);
        }
    }

    /**
     * Starts at -1 so the first showChannel call for page 0 is never treated as a duplicate.
     */
    int currentPage = -1;

    private void showChannel(final int position) {
        currentPage = position;
        // The host shows the channel's _name as the title.
        newsHost.setTopNewsTitle(channels.get(position).get("_name"));
        if (flag.equals("flag_yb")) {
            // The yb path prefixes the key with "WEN_" for the ad and "M_WEN_" for the analytics
            // event.
            newsHost.openReferenceAD("WEN_" + channels.get(position).get("_key"));
            MobclickAgent.onEvent(this.getContext(), "M_WEN_" + channels.get(position).get("_key"));
        } else {
            // The market path prefixes "MARKET_" for the ad but logs the bare channel key as the
            // event.
            newsHost.openReferenceAD("MARKET_" + channels.get(position).get("_key"));
            MobclickAgent.onEvent(this.getContext(), channels.get(position).get("_key"));
        }
    }

    /**
     * Opens a store for the current flag, serializes the saved custom selection and closes the
     * store before returning it.
     */
    private String loadCustomKey() {
        String sc = null;
        CustomPriceStore sd = new CustomPriceStore(context, flag);
        sc = sd.serialize();
        sd.close();
        return sc;
    }

    /**
     * 左侧抽屉是否处于打开状态
     */
    private boolean drawerOpen = true;

    public void openDrawer() {
        // In "flag_yb" mode setupDrawer returns early, so there is no drawer to open.
        if (drawerLayout == null) {
            return;
        }
        drawerLayout.openDrawer(leftDrawer);
        // Set here at once; the toggle's onDrawerOpened callback sets it again and also notifies
        // the host.
        drawerOpen = true;
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(leftDrawer);
        }
        // Cleared even when there is no drawer, so isDrawerOpen reports false after any selectPage
        // call.
        drawerOpen = false;
    }

    public boolean isDrawerOpen() {
        return drawerOpen;
    }

    // 设置Drawer
    private void setupDrawer(View view) {
        if (flag.equals("flag_yb")) {
            return;
        }
        leftDrawer = (ScrollView) view.findViewById(R.id.left_drawer);
        // 设置抽屉的的宽度
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The drawer is made as wide as the whole screen. The context must be an Activity for this
        // lookup.
        int widthPixels = metrics.widthPixels;
        ViewGroup.LayoutParams layoutParams = leftDrawer.getLayoutParams();
        layoutParams.width = widthPixels;
        leftDrawer.setLayoutParams(layoutParams);

        if (ThemeSettings.isDarkMode(context)) {
            leftDrawer.setBackgroundColor(getResources().getColor(
                    R.color.activity_bg_night));
        } else {
            leftDrawer.setBackgroundColor(getResources().getColor(
                    R.color.activity_bg));
        }
        drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        // 设置抽屉的阴影
        drawerLayout.setDrawerShadow(R.drawable.m121drawer_shadow, Gravity.START);

        // ActionBarDrawerToggle使抽屉的打开与关闭时的图标进行变化
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                drawerOpen = false;
                newsHost.setDrawOpen(false);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerOpen = true;
                newsHost.setDrawOpen(true);
            }
        };
        // Syncs the toggle icon with the drawer's current state, then registers the toggle so that
        // later opens and closes update drawerOpen and the host.
        drawerToggle.syncState();
        drawerLayout.addDrawerListener(drawerToggle);
    }

    /**
     * 从设置中读出境外和国内的频道表, 首页为"自选"
     */
    public synchronized void loadChannels() {
        // Rebuilds all three lists from scratch on each call, so they stay in step: channel 1 + i
        // matches abroadNames[i], and channel 1 + abroadLength + i matches homeNames[i].
        channels = new ArrayList<Map<String, String>>();
        // 分别创建境外和首页市场控件的名称列表
        abroadNames = new ArrayList<String>();
        homeNames = new ArrayList<String>();

        Map<String, String> zx = new HashMap<String, String>();
        zx.put("_key", "CUSTOM");
        zx.put("_name", "自选");
        channels.add(zx);
        // 抓取国际境外予以显示
        for (int i = 0; i < abroadLength; i++) {
            Map<String, String> map = new HashMap<String, String>();
            // A missing preference entry gives an empty key and name rather than skipping the
            // slot, so the grid offsets stay valid.
            map.put("_key", prefs.getString("abroad_key_" + i, ""));
            map.put("_name", prefs.getString("abroad_name_" + i, ""));
            channels.add(map);
            // 添加名称
            abroadNames.add(prefs.getString("abroad_name_" + i, ""));
        }
        // 取首页市场
        for (int i = 0; i < homeLength; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("_key", prefs.getString("home_key_" + i, ""));
            map.put("_name", prefs.getString("home_name_" + i, ""));
            channels.add(map);
            homeNames.add(prefs.getString("home_name_" + i, ""));
        }
    }

    /**
     * 建立固定的默认频道表, 首页为"自选"
     */
    private void buildDefaultChannels() {
        // Builds 10 fixed channels with custom first. No name lists are filled, which fits the yb
        // mode having no grids.
        channels = new ArrayList<Map<String, String>>();
        Map<String, String> zx = new HashMap<String, String>();
        zx.put("_key", "CUSTOM");
        zx.put("_name", "自选");
        channels.add(zx);

        Map<String, String> NJ = new HashMap<String, String>();
        NJ.put("_key", "NJSCAE");
        NJ.put("_name", "南京");
        channels.add(NJ);
        Map<String, String> ZN = new HashMap<String, String>();
        ZN.put("_key", "ZNYPJY");
        ZN.put("_name", "中南");
        channels.add(ZN);
        Map<String, String> JINMJ = new HashMap<String, String>();
        JINMJ.put("_key", "JINMAJIA");
        JINMJ.put("_name", "金马甲");
        channels.add(JINMJ);
        Map<String, String> cnscee = new HashMap<String, String>();
        cnscee.put("_key", "CNSCEE");
        cnscee.put("_name", "南方");
        channels.add(cnscee);
        Map<String, String> JSCAEE = new HashMap<String, String>();
        JSCAEE.put("_key", "JSCAEE");
        JSCAEE.put("_name", "江苏");
        channels.add(JSCAEE);
        Map<String, String> WJYBK = new HashMap<String, String>();
        WJYBK.put("_key", "WJYBK");
        WJYBK.put("_name", "福丽特");
        channels.add(WJYBK);
        Map<String, String> HUAXIA = new HashMap<String, String>();
        HUAXIA.put("_key", "HUAXIACAE");
        HUAXIA.put("_name", "华夏");
        channels.add(HUAXIA);
        Map<String, String> HBCpre = new HashMap<String, String>();
        HBCpre.put("_key", "HBCPRE");
        HBCpre.put("_name", "华中");
        channels.add(HBCpre);
        Map<String, String> LNDD = new HashMap<String, String>();
        LNDD.put("_key", "LNDDWJS");
        LNDD.put("_name", "辽宁当代");
        channels.add(LNDD);
    }

    class ChannelPagerAdapter extends FragmentPagerAdapter {
        public ChannelPagerAdapter(Fragment fragment) {
            super(fragment.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            // Returns 0 pages before any channel table is built.
            return (channels == null) ? 0 : channels.size();
        }

        // 返回每页的Title
        @Override
        public CharSequence getPageTitle(int position) {
            return channels.get(position).get("_name");
        }

        @Override
        public Fragment getItem(int position) {
            PriceListFragment priceListFragment = new PriceListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("flag", flag);
            // Page 0 is always custom, and any other entry keyed "CUSTOM" is treated the same way.
            if (position == 0
                    || "CUSTOM".equals(channels.get(position).get(
                    "_key"))) {
                // The store is read each time a custom page fragment is created, so the page gets
                // the selection saved at that moment.
                selectedCustomKey = loadCustomKey();
                bundle.putString("selected", selectedCustomKey);
                // Custom pages get "0" as the exchange argument and the "custom" controller.
                bundle.putString("ex", "0");
                bundle.putString("controller", "custom");
            } else {
                // List pages pass the channel key both as the selection and as the exchange, and
                // use the "list" controller.
                bundle.putString("selected", channels.get(position).get("_key"));
                bundle.putString("ex", channels.get(position).get("_key"));
                bundle.putString("controller", "list");
            }
            bundle.putInt("position", position);
            priceListFragment.setArguments(bundle);
            return priceListFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    /**
     * 栏目适配器
     */
    class ChannelGridAdapter extends BaseAdapter {
        List<String> names;
        TextView cellView;

        public ChannelGridAdapter(List<String> _names) {
            names = _names;
        }

        @Override
        public int getCount() {
            // names must not be null; setupGrids always passes lists built by loadChannels.
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return (names == null) ? 0 : names.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 为每一个 textView 设置相应颜色值
            if (convertView == null) { // if it's not recycled, initialize some
                // attributes
                cellView = new TextView(context);
                // A new cell is 96 by 30 dp with centered text; a recycled convertView keeps those
                // settings and only gets new text and colours.
                cellView.setLayoutParams(new AbsListView.LayoutParams(DensityUtils.dpToPx(
                        context, 96f),
                        DensityUtils.dpToPx(context, 30f)));
                cellView.setPadding(0, 0, 0, 0);
                cellView.setGravity(Gravity.CENTER);
            } else {
                cellView = (TextView) convertView;
            }
            cellView.setText(names.get(position));

            // With 3 columns, colorPos is the row index. For example, position 7 falls in row 2
            // and takes markColors[2].
            int colorPos = position / 3;
            // Rows 15 and above are black. Rows 0 to 14 index markColors, so the array needs an
            // entry for each such row that appears.
            if (colorPos >= 15) {
                cellView.setBackgroundColor(Color.parseColor("#000000"));
            } else {
                cellView.setBackgroundColor(Color.parseColor(markColors[colorPos]));
            }
            // 第一行使用单独的文字颜色，其余行使用另一种文字颜色
            if (colorPos == 0) {
                cellView.setTextColor(ContextCompat.getColor(context,
                        R.color.drawer_text_color01));
            } else {
                cellView.setTextColor(ContextCompat.getColor(context,
                        R.color.drawer_text_color02));
            }
            return cellView;
        }
    }

    @Override
    public void onDestroyView() {
        // The flag is kept, so a view created after this one takes the same channel path as
        // this one.
        super.onDestroyView();
    }
}
