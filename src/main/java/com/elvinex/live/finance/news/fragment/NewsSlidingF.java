/*
 * Shows news channels as tabs over a ViewPager and hosts a drop-down panel where the user
 * reorders, removes and adds channels, saving the result through NewsDbManager. Checked configs
 * feed both the pager and the upper drag grid; unchecked configs feed the lower grid. Opening the
 * panel and committing edits go through changeChannelPickLayout and submitData. A commit posts
 * message 288 to the handler, which rewrites the database, reloads every list and rebuilds the
 * pages, then posts follow-up messages that restore the selected channel and rebuild the grid
 * adapters. The selected tab is tracked by news_position and news_type, which several handler
 * messages read and reset, and a broadcast receiver can commit and close the panel from outside.
 */
package com.elvinex.live.finance.news.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m131.adapter.ChannelAdapter;
import com.elvinex.live.finance.m131.adapter.NewsSlidingAdapter;
import com.elvinex.live.finance.m131.db.NewsDbManager;
import com.elvinex.live.finance.m131.listener.ChannelListener;
import com.elvinex.live.finance.m131.data.NewsConfig;
import com.elvinex.live.finance.m131.view.DragGrid;
import com.elvinex.live.finance.m131.view.OtherGridView;
import com.elvinex.live.finance.m131.view.SlidingTabLayout;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Serves as the click listener for the lower grid and as DragGrid's listener for remove, click and
 * reorder events on the upper grid.
 */
public class NewsSlidingF extends Fragment implements AdapterView.OnItemClickListener, DragGrid.ItemOperateListener {

    /**
     * 是否显示频道二级板块
     */
    private boolean isChannelLayoutShow = false;

    /**
     * Channels shown as pager tabs. getCount, getPageTitle and getItem read this field on every
     * call, so reassigning it in refreshHandle switches the pager to the new list once
     * notifyDataSetChanged runs.
     */
    private ArrayList<NewsConfig> list;
    private NewsPagerAdapter pagerAdapter;
    /**
     * 频道管理 布局
     */
    private ScrollView channelpicklayout;
    /**
     * 用户频道
     */
    private DragGrid userGridView;
    /**
     * 其他频道
     */
    private OtherGridView otherGridView;
    /**
     * 开启频道管理选框按钮
     */
    private ImageView channelpick;
    /**
     * 开启频道----旋转
     */
    private ImageView iv_animation;
    /**
     * Overlay over the tab strip, made visible while the panel is open and hidden again by
     * commitData; its tint follows the theme.
     */
    private View sliding_tabs_interceptor;

    private ChannelAdapter userAdapter;

    private NewsSlidingAdapter otherAdapter;

    /**
     * 未选中的频道
     */
    private ArrayList<NewsConfig> otherChannelList = new ArrayList<NewsConfig>();
    /**
     * 用户选中的频道
     */
    private ArrayList<NewsConfig> userChannelList = new ArrayList<NewsConfig>();
    /**
     * 用户是否编辑了数据
     */
    private boolean hasModifyData;

    private Context context;
    /**
     * True from the start to the end of the snapshot move animation; onItemClick and clickItem
     * return early while it is set, so only one channel moves at a time.
     */
    private boolean isMove = false;
    /**
     * Copy of news_position taken at the start of refreshHandle; getItem passes it to each new
     * page as current_item_position.
     */
    private int oldNewsPosition = 0;

    private View view;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private IntentFilter filter;
    private NewsDrawReceiver newsDrawReceiver;

    private View divider_line;
    private TextView my_category_text, my_category_text_sub;
    private TextView more_category_text, more_category_text_sub;

    /**
     * The host activity must implement ChannelListener, because changeChannelPickLayout reports
     * each panel toggle to it through setDrawOpen; a host without it makes attaching fail with
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            configCallback = (ChannelListener) context;
        } catch (Exception e) {
            throw new ClassCastException(context.toString() + " must implement ConfigNewsListener");
        }
    }

    /**
     * Runs on every resume, so the panel and the tab strip take the dark-mode setting as read now,
     * not as it was when the view was built.
     */
    @Override
    public void onResume() {
        super.onResume();
        setModeChangePickLayout();
        setModeChangeViewpage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.m131news_sliding_f, container, false);
        // Replaces the default of 24 with the system status bar height in pixels, or 0 when that
        // resource is not found; MoveAnim subtracts it from the animation's y coordinates.
        statusBarHeight = getStatusBarHeight();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The receiver is registered before init, so a close broadcast can reach submitData as
        // soon as the view exists.
        initReceiver();
        init(0);
    }

    /**
     * Order matters: the lists must be loaded before the pager and grid adapters read them, and
     * initView must set the view fields that initSlidding and initChannelPick use. A position
     * other than 0 makes initSlidding select that page after a delay.
     */
    private void init(int position) {
        initListData();
        initView(view);
        initSlidding(position);
        initChannelPick();
    }

    /**
     * list feeds the pager and userChannelList the upper grid, each filled by its own
     * checked-configs query; otherChannelList feeds the lower grid. The database is closed before
     * returning.
     */
    private synchronized void initListData() {
        NewsDbManager dbManager = new NewsDbManager(context, "1");
        // 获取所有选中的
        list = dbManager.getCheckedNewsConfigs();
        // 获取所有选中的
        userChannelList = dbManager.getCheckedNewsConfigs();
        // 获取所有未选中的
        otherChannelList = dbManager.getUncheckedNewsConfigs();
        dbManager.closeDatabase();
    }

    private void initView(View fragView) {
        divider_line = fragView.findViewById(R.id.divider_line);
        mViewPager = (ViewPager) fragView.findViewById(R.id.viewpager);
        mSlidingTabLayout = (SlidingTabLayout) fragView.findViewById(R.id.sliding_tabs);
        channelpicklayout = (ScrollView) fragView.findViewById(R.id.channelpicklayout);
        userGridView = (DragGrid) fragView.findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) fragView.findViewById(R.id.otherGridView);
        channelpick = (ImageView) fragView.findViewById(R.id.channelpick);
        iv_animation = (ImageView) fragView.findViewById(R.id.iv_animation);
        sliding_tabs_interceptor = fragView.findViewById(R.id.sliding_tabs_interceptor);

        my_category_text = (TextView) fragView.findViewById(R.id.my_category_text);
        my_category_text_sub = (TextView) fragView.findViewById(R.id.my_category_text_sub);

        more_category_text = (TextView) fragView.findViewById(R.id.more_category_text);
        more_category_text_sub = (TextView) fragView.findViewById(R.id.more_category_text_sub);
    }

    /**
     * The header views come from initView, which has run by the time onResume calls this. The
     * adapters get the mode only when they exist, so before initChannelAdapter only the views are
     * recolored.
     */
    private void setModeChangePickLayout() {
        boolean isStatusNight = ThemeSettings.isDarkNewsMode(context);
        if (isStatusNight) { // 夜间模式
            channelpicklayout.setBackgroundColor(getResources().getColor(R.color.bg_activity_night));
            my_category_text.setBackgroundColor(getResources().getColor(R.color.bg_view_night));
            my_category_text.setTextColor(getResources().getColor(R.color.tc_title_night));
            my_category_text_sub.setTextColor(getResources().getColor(R.color.tc_item_night));

            more_category_text.setBackgroundColor(getResources().getColor(R.color.bg_view_night));
            more_category_text.setTextColor(getResources().getColor(R.color.tc_title_night));
            more_category_text_sub.setTextColor(getResources().getColor(R.color.tc_item_night));
        } else {
            channelpicklayout.setBackgroundColor(getResources().getColor(R.color.activity_bg_news));
            my_category_text.setBackgroundColor(getResources().getColor(R.color.activity_module_bg));
            my_category_text.setTextColor(getResources().getColor(R.color.item_title_color));
            my_category_text_sub.setTextColor(getResources().getColor(R.color.title_color));

            more_category_text.setBackgroundColor(getResources().getColor(R.color.activity_module_bg));
            more_category_text.setTextColor(getResources().getColor(R.color.item_title_color));
            more_category_text_sub.setTextColor(getResources().getColor(R.color.title_color));
        }
        if (userAdapter != null) {
            userAdapter.setNightMode(isStatusNight);
        }
        if (otherAdapter != null) {
            otherAdapter.setNightMode(isStatusNight);
        }
    }

    /**
     * The dark branch sets three explicit colors on the tab strip, while the light branch calls
     * setThemeMode(false). The outer check skips everything until initView has found the pager and
     * the tab strip.
     */
    private void setModeChangeViewpage() {
        if (mSlidingTabLayout != null && mViewPager != null) {
            if (ThemeSettings.isDarkNewsMode(context)) { // 夜间模式
                mSlidingTabLayout.setThemeColors(getResources().getColor(R.color.tc_title_night), getResources().getColor(R.color.tc_item_night), getResources().getColor(R.color.bg_div_night));
                mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.bg_activity_night));
                divider_line.setBackgroundColor(getResources().getColor(R.color.bg_div_night));
                mViewPager.setBackgroundColor(getResources().getColor(R.color.bg_activity_night));
                sliding_tabs_interceptor.setBackgroundColor(getResources().getColor(R.color.transparent66));
                channelpick.setImageResource(R.drawable.m131news_list_img_night);

            } else { // 普通模式
                mSlidingTabLayout.setThemeMode(false);
                mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg));
                divider_line.setBackgroundColor(getResources().getColor(R.color.divider_bg));
                mViewPager.setBackgroundColor(getResources().getColor(R.color.activity_bg));
                sliding_tabs_interceptor.setBackgroundColor(getResources().getColor(R.color.transparent6));
                channelpick.setImageResource(R.drawable.m131news_list_img);
            }
        }
    }

    /**
     * 加载频道管理的adapter
     */
    private void initChannelAdapter() {
        // Each adapter takes the dark-mode flag once, at construction; later theme changes reach
        // it through setModeChangePickLayout.
        userAdapter = new ChannelAdapter(context, userChannelList, ThemeSettings.isDarkNewsMode(context));
        userGridView.setAdapter(userAdapter);
        userGridView.setItemOperateListener(this);
        /** 加载展示的adapter */
        otherAdapter = new NewsSlidingAdapter(context, otherChannelList, ThemeSettings.isDarkNewsMode(context));
        otherGridView.setAdapter(otherAdapter);
        otherGridView.setOnItemClickListener(this);
    }

    /**
     * 初始化频道管理
     */
    private void initChannelPick() {
        initChannelAdapter();
        // One button toggles the panel. When the panel is closed, it shows the overlay and clears
        // hasModifyData, so only edits made during this opening count. When the panel is open, it
        // commits and closes.
        channelpick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isChannelLayoutShow) {
                    sliding_tabs_interceptor.setVisibility(View.VISIBLE);
                    userGridView.setOnItemClick(-1);
                    hasModifyData = false;
                    changeChannelPickLayout();
                } else {
                    submitData();
                }
            }
        });
        // 加载占位使其刚好同步
        userGridView.setChannelCount(userChannelList == null ? 0 : userChannelList.size());
    }

    /**
     * 提交数据
     */
    private void submitData() {
        submitData(true);
    }

    /**
     * flag decides whether a refresh, if one happens, afterwards restores the previously selected
     * channel through message 289; clickItem passes false because it selects a page itself. The
     * panel animation runs whether or not anything was committed.
     */
    private void submitData(boolean flag) {
        commitData(flag);
        changeChannelPickLayout();
    }

    /**
     * 提交数据
     */
    private void commitData(boolean flag) {
        // Nothing is committed unless the panel is open. Unchanged channels skip the database
        // work, but the overlay is hidden either way.
        if (!isChannelLayoutShow) {
            return;
        }
        if (hasModifyData) {
            hasModifyData = false;
            refreshListData(flag);
        }
        sliding_tabs_interceptor.setVisibility(View.GONE);
    }

    /**
     * The refresh runs later on the handler rather than inline, so the caller returns first; in
     * clickItem that lets news_position be set to the clicked channel before refreshHandle copies
     * it.
     */
    private void refreshListData(boolean flag) {
        Message mesage = new Message();
        mesage.obj = flag;
        mesage.what = 288;
        handler.sendMessage(mesage);
    }

    /**
     * Writes the edited channels back and rebuilds everything from the database. Unchecked
     * channels are marked false, appended after the user's channels and saved in one update. Each
     * list is then cleared and its adapter notified, and the pager and grid lists are reloaded.
     * setCurrentItem(0) can fire onPageSelected, which overwrites news_position and news_type, so
     * both are saved first and put back afterwards.
     */
    private void refreshHandle(boolean flag) {
        oldNewsPosition = news_position;
        String oldNewType = news_type;
        NewsDbManager dbManager = new NewsDbManager(context, "1");
        // 把展示列表添加到我的频道
        for (NewsConfig config : otherChannelList) {
            config.setChecked(false);
        }
        userChannelList.addAll(otherChannelList);
        // 更新数据库所有的业务配置信息
        dbManager.updateNewsConfigs(userChannelList);
        // clean list
        list.clear();
        // Because getItemPosition returns POSITION_NONE, notifying with an empty list drops every
        // existing page before the reloaded list builds new ones.
        pagerAdapter.notifyDataSetChanged();

        userChannelList.clear();
        userAdapter.notifyDataSetChanged();

        otherChannelList.clear();
        otherAdapter.notifyDataSetChanged();
        // refresh list
        list = dbManager.getCheckedNewsConfigs();
        pagerAdapter.notifyDataSetChanged();
        mSlidingTabLayout.clearTabs();

        userChannelList = dbManager.getCheckedNewsConfigs();
        otherChannelList = dbManager.getUncheckedNewsConfigs();
        dbManager.closeDatabase();
        mViewPager.setCurrentItem(0);
        news_position = oldNewsPosition;
        news_type = oldNewType;
        // With flag set, message 289 re-selects the saved channel 100 ms later. Message 290
        // rebuilds the grid adapters 2 s later with the lists reloaded here, since the current
        // adapters were built with the earlier list objects.
        if (flag) {
            handler.sendEmptyMessageDelayed(289, 100);
        }
        handler.sendEmptyMessageDelayed(290, 2000);
    }

    @Override
    public void removeItem(AdapterView<?> parent, int position) {
        if (list != null && list.size() > position) {
            if (!TextUtils.isEmpty(news_type) && news_type.equals(list.get(position).getNews_type())) {
                news_type = "";
                news_position = 0;
            }
        }
        item2ShowRemove(parent, parent.getChildAt(position), position);
    }

    @Override
    public void clickItem(int position) {
        if (isMove) {
            return;
        }
        submitData(false);
        news_position = position;
        handler.sendEmptyMessageDelayed(293, 400);
    }

    @Override
    public void exchange(int dragPosition, int dropPosition) {
        if (userAdapter != null) {
            hasModifyData = true;
            userAdapter.moveItem(dragPosition, dropPosition);
        }
    }

    private void initSlidding(int position) {
        pagerAdapter = new NewsPagerAdapter(this);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages shrink as they move off center: scale is 1.0 at position 0 and 0.8 at ±1.
                // For example, at -0.5 the scale is |0.5 - 1| / 5 + 0.8 = 0.9.
                float scale = Math.abs(Math.abs(position) - 1) / 5 + 0.8f;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });// 添加滑动缩放动画
        // Below API 26 every page stays loaded; for example, 8 channels give a limit of 7. From
        // API 26 only one page on each side is kept.
        if (Build.VERSION.SDK_INT < 26) {
            // 设置滑动预加载
            mViewPager.setOffscreenPageLimit(list.size() - 1);
        } else {
            mViewPager.setOffscreenPageLimit(1);
        }
        mSlidingTabLayout.setTitleOffset(ScreenUtils.getScreenWidth(context) / 2);
        mSlidingTabLayout.setViewPager(mViewPager);
        // Each page change records the new index and type and sends an analytics event named after
        // the type.
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                news_position = position;
                configCallbackAD(true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // 设置初始化选中的容器
        if (position != 0) {
            // Only a nonzero start position is scheduled; 200 ms later message 293 selects it and
            // logs the event.
            news_position = position;
            handler.sendEmptyMessageDelayed(293, 200);
        }
    }

    /**
     * 为新闻tab分配新闻界面
     */
    class NewsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Rebuilt for each page in getItem, so every fragment keeps its own Bundle.
         */
        private Bundle args;

        public NewsPagerAdapter(Fragment fragment) {
            // The child fragment manager nests the pages inside this fragment.
            super(fragment.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getNews_name();
        }

        @Override
        public Fragment getItem(int position) {
            // Picks the page class from the channel's type code. "FX02" gets a NewsListFragment2
            // with no arguments, and "FX04" a NewsFlashFragment whose column is fixed to "NF01"
            // and whose come4 is the type itself. The three codes below get a NewsCardFragment and
            // anything else a NewsFeedFragment; both take the type as column and come4 from the
            // config.
            String newsType = list.get(position).getNews_type();
            if ("FX02".equals(newsType)) {
                return new NewsListFragment2();
            }
            if ("FX04".equals(newsType)) {
                NewsFlashFragment newsFlashFragment = new NewsFlashFragment();
                args = new Bundle();
                args.putInt("current_item_position", oldNewsPosition);
                args.putInt("news_position", position);
                args.putString("news_column", "NF01");
                args.putString("come4", newsType);
                newsFlashFragment.setArguments(args);
                return newsFlashFragment;
            }
            args = new Bundle();
            args.putInt("current_item_position", oldNewsPosition);
            args.putInt("news_position", position);
            args.putString("news_column", newsType);
            args.putString("come4", list.get(position).getNews_come4());
            if ("FX05".equals(newsType) || "FX11".equals(newsType) || "FX17".equals(newsType)) {
                NewsCardFragment newsCardFragment = new NewsCardFragment();
                newsCardFragment.setArguments(args);
                return newsCardFragment;
            }
            NewsFeedFragment newsFeedFragment = new NewsFeedFragment();
            newsFeedFragment.setArguments(args);
            return newsFeedFragment;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * 用于统计
     */
    private void configCallbackAD(boolean flag) {
        // Sets news_type from news_position, so news_position must be a valid index into list; a
        // true flag also sends an analytics event named after that type.
        news_type = list.get(news_position).getNews_type();
        if (flag) {
            MobclickAgent.onEvent(getContext(), news_type);
        }
    }

    /**
     * Set in onAttach; changeChannelPickLayout reports the panel state to it.
     */
    private ChannelListener configCallback;
    /**
     * 开启频道选择框
     */
    private void changeChannelPickLayout() {
        // isChannelLayoutShow still holds the old state here. When it is false, the icon rotates
        // from 0 to -180 and the panel slides down into view; when it is true, both reverse. The
        // flag itself flips only when slidePanel's animation ends, while the host is told the new
        // state at once.
        if (channelpicklayout != null) {
            ivAnimation(iv_animation, isChannelLayoutShow);
            slidePanel(channelpicklayout, isChannelLayoutShow);
            configCallback.setDrawOpen(!isChannelLayoutShow);
        }
    }

    /**
     * Moves a channel from the lower grid to the upper one. The tapped cell is snapshotted, its
     * text position is the start point, and the config is added to the upper adapter at once. Then
     * 50 ms later the last visible upper cell gives the end point. Any exception in that delayed
     * step is swallowed, so neither the move nor setSelectedPosition happens then.
     */
    private void item2ShowAdd(final AdapterView<?> parent, final View view, final int position) {
        final ImageView moveImageView = getView(view);
        if (moveImageView != null) {
            hasModifyData = true;
            TextView newTextView = (TextView) view.findViewById(R.id.text_item);
            final int[] startLocation = new int[2];
            newTextView.getLocationInWindow(startLocation);
            // 获取点击图标的相关数据
            final NewsConfig channel = ((NewsSlidingAdapter) parent.getAdapter()).getConfig(position);
            // setAllowSelectLast(false) here is paired with true in MoveAnim's end handler.
            userAdapter.setAllowSelectLast(false);
            userAdapter.addItem(channel);
            // The 50 ms delay gives the grid a chance to lay out the added cell before its
            // location is read.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        int[] endLocation = new int[2];
                        userGridView.getChildAt(userGridView.getLastVisiblePosition())
                                .getLocationInWindow(endLocation);
                        MoveAnim(moveImageView, startLocation, endLocation, channel, otherGridView);
                        otherAdapter.setSelectedPosition(position);
                    } catch (Exception e) {
                    }
                }
            }, 50L);
        }
    }

    private void item2ShowRemove(final AdapterView<?> parent, final View view, final int position) {
        // Mirror of item2ShowAdd for the upper grid; position 0 is skipped, so the first channel
        // is never moved this way.
        if (position != 0) {
            final ImageView moveImageView = getView(view);
            if (moveImageView != null) {
                hasModifyData = true;
                TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                final int[] startLocation = new int[2];
                newTextView.getLocationInWindow(startLocation);
                final NewsConfig channel = ((ChannelAdapter) parent.getAdapter()).getConfig(position);
                // setShowLastLabel(false) is paired with true in MoveAnim's end handler.
                otherAdapter.setShowLastLabel(false);
                otherAdapter.addConfig(channel);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            int[] endLocation = new int[2];
                            otherGridView.getChildAt(otherGridView.getLastVisiblePosition())
                                    .getLocationInWindow(endLocation);
                            MoveAnim(moveImageView, startLocation, endLocation, channel, userGridView);
                            userAdapter.setSelectedPosition(position);
                        } catch (Exception e) {
                        }
                    }
                }, 50L);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isMove) {
            return;
        }
        switch (parent.getId()) {
            case R.id.otherGridView:
                item2ShowAdd(parent, view, position);
                break;
        }
    }

    /**
     * 点击ITEM移动动画
     *
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final NewsConfig channel, final GridView clickGridView) {
        // The snapshot is placed in a new overlay at its own window location, then translated from
        // the source cell to the target cell. Both y values drop by statusBarHeight: start y 500
        // and end y 200 with a 72-pixel bar animate from 428 to 128. The end handler removes the
        // snapshot and updates the adapters by direction: a DragGrid source means a removal,
        // anything else an addition.
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);

        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1] - statusBarHeight, endLocation[1] - statusBarHeight);
        moveAnimation.setDuration(300L);//动画时间
        //动画配置
        moveAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                moveViewGroup.removeView(mMoveView);
                if (clickGridView instanceof DragGrid) {
                    otherAdapter.setShowLastLabel(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.removeSelected();
                } else {
                    userAdapter.setAllowSelectLast(true);
                    userAdapter.notifyDataSetChanged();
                    userGridView.refreshChannelCount();
                    otherAdapter.removeSelected();
                }
                isMove = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 获取移动的VIEW，放入对应ViewGroup布局容器
     *
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] viewLocation) {
        // Adds the view to the container with wrap-content size (-2) and offsets it by left and
        // top margins equal to viewLocation.
        int x = viewLocation[0];
        int y = viewLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动VIEW容器并添加到情景中
     *
     */
    private ViewGroup getMoveViewGroup() {
        // Every call adds a new match-parent (-1) LinearLayout to the window's decor view and
        // returns it as the snapshot container.
        ViewGroup moveViewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(context);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获得所要移动的拷贝视图
     *
     */
    private ImageView getView(View view) {
        // The old drawing cache is discarded first, so the bitmap shows the cell as drawn now. The
        // cache is switched off again once Bitmap.createBitmap has run, and its result goes into a
        // new ImageView.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(context);
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * 动画效果
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void createAnimation21(final View view, Boolean open) {
        // 点击浮动框图标弹出GridView
        int hipPoint = (int) Math.sqrt(Math.pow(view.getHeight(), 2) + Math.pow(view.getWidth(), 2));
        // Circular reveal centered on the top-right corner, with the view's diagonal as the full
        // radius; a 300 by 400 view gives 500. With open true the circle shrinks to 0; otherwise
        // the view is made visible and the circle grows from 0. Like slidePanel, the end handler
        // hides the view if it was shown and flips isChannelLayoutShow.
        Animator animator;
        if (open) {
            animator = ViewAnimationUtils.createCircularReveal(view, view.getWidth(), 0, hipPoint, 0);
        } else {
            view.setVisibility(View.VISIBLE);
            animator = ViewAnimationUtils.createCircularReveal(view, view.getWidth(), 0, 0, hipPoint);
        }
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(250);
        animator.start();
        animator.addListener(new android.animation.AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isChannelLayoutShow) {
                    view.setVisibility(View.INVISIBLE);
                }
                isChannelLayoutShow = !isChannelLayoutShow;
            }
        });
    }

    /**
     * 平移动画
     */
    public void slidePanel(final View view, Boolean open) {
        // Moves the view by its own height. With open false the view is made visible and slides
        // from -height to 0, for example -600 to 0 for a 600-pixel panel; with open true it slides
        // back up. At the end the view becomes invisible if it was shown, and isChannelLayoutShow
        // is flipped, so one call matches one toggle.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", open ? 0 : -view.getHeight(), open ? -view.getHeight() : 0).setDuration(300);
        if (!open) {
            view.setVisibility(View.VISIBLE);
        }
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                if (isChannelLayoutShow) {
                    view.setVisibility(View.INVISIBLE);
                }
                isChannelLayoutShow = !isChannelLayoutShow;
            }
        });
    }

    /**
     * 浮动框静态图标动画
     */
    public void ivAnimation(View view, Boolean open) {
        RotateAnimation animation;
        // Rotates around the view's center: open true turns from -180 back to 0, false from 0 to
        // -180, and fillAfter keeps the final angle after 200 ms.
        animation = new RotateAnimation(open ? -180 : 0, open ? 0 : -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(animation);
        view.startAnimation(animationSet);
    }

    /**
     * Default used only until onCreateView replaces it with the result of getStatusBarHeight.
     */
    private int statusBarHeight = 24;

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension; a zero id means it is absent, and 0
        // is returned.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 288: // 刷新频道数据
                    // msg.obj is the Boolean set in refreshListData.
                    boolean flag = (boolean) msg.obj;
                    refreshHandle(flag);
                    break;
                case 289: // 恢复之前选中的频道
                    // Looks the saved channel up again because removals and reorders shift
                    // indices. Example: tabs A, B, C with C selected at 2; after B is removed the
                    // list is A, C, index 2 is out of range, the search finds C at 1, and message
                    // 292 selects page 1. An empty type or a missing channel falls back to 0.
                    if (!TextUtils.isEmpty(news_type) && list != null) {
                        if (news_position > 0 && (news_position >= list.size() || !(news_type.equals(list.get(news_position).getNews_type())))) {
                            news_position = 0;
                            for (int i = 0; i < list.size(); i++) {
                                if ((news_type.equals(list.get(i).getNews_type()))) {
                                    news_position = i;
                                    break;
                                }
                            }
                        }
                    } else {
                        news_position = 0;
                    }
                    // A position inside the adapter's page count selects the restored page; any
                    // other position takes the first-channel branch.
                    if (news_position > 0 && pagerAdapter.getCount() > news_position) {
                        handler.sendEmptyMessageDelayed(292, 200);
                    } else if (mViewPager.getChildCount() > 1) {
                        mViewPager.setCurrentItem(1);
                        handler.sendEmptyMessageDelayed(291, 200);
                    }
                    break;
                case 290: // 重新加载频道管理的adapter
                    // Rebuilds both grid adapters with the lists that refreshHandle reloaded.
                    initChannelAdapter();
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.notifyDataSetChanged();
                    break;
                case 291: // 回到第一个频道
                    // Returns to the first channel and records its type without an analytics
                    // event.
                    news_position = 0;
                    mViewPager.setCurrentItem(news_position);
                    configCallbackAD(false);
                    break;
                case 292: // 选中恢复后的频道
                    // The range is checked again before selecting; configCallbackAD runs either
                    // way, with no analytics event.
                    if (news_position > 0 && pagerAdapter.getCount() > news_position) {
                        mViewPager.setCurrentItem(news_position);
                    }
                    configCallbackAD(false);
                    break;
                case 293: // 选中点击的频道
                    // news_position was set by clickItem or initSlidding before this message was
                    // posted.
                    mViewPager.setCurrentItem(news_position);
                    configCallbackAD(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Index and type code of the selected tab. onPageSelected and configCallbackAD keep them in
     * step, removeItem and message 289 reset them, and refreshHandle saves and restores them
     * across its rebuild.
     */
    private int news_position = 0;
    private String news_type = "";

    @Override
    public void onPause() {
        super.onPause();
        // An open panel is committed and closed when the fragment pauses, so pending edits are
        // saved.
        if (isChannelLayoutShow) {
            submitData();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered here because initReceiver registers again on each onViewCreated.
        destroyReceier();
        super.onDestroyView();
    }


    public void initReceiver() {
        // Unregisters any earlier receiver first, so repeated calls leave one registration.
        // Passing MyApplication.BROADCAST_PERMISSION makes Android deliver only broadcasts from
        // senders that hold that permission.
        destroyReceier();
        newsDrawReceiver = new NewsDrawReceiver();
        filter = new IntentFilter();
        filter.addAction("com.elvinex.live.finance.m141.receiver.close");
        filter.actionsIterator();
        context.registerReceiver(newsDrawReceiver, filter, MyApplication.BROADCAST_PERMISSION, null);
    }

    class NewsDrawReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the close action with news_flag "1" commits and closes the panel; other values
            // are ignored.
            if ("com.elvinex.live.finance.m141.receiver.close".equals(intent.getAction())) {
                if ("1".equals(intent.getStringExtra("news_flag"))) {
                    submitData();
                }
            }
        }
    }

    public void destroyReceier() {
        // Does nothing when no receiver is registered; after unregistering, the field is nulled,
        // so a second call does nothing.
        if (newsDrawReceiver != null) {
            context.unregisterReceiver(newsDrawReceiver);
            newsDrawReceiver = null;
            filter = null;
            return;
        }
    }
}
