/*
 * Shows a draggable overlay logo window and, when the logo is tapped, a second overlay window
 * listing price quotes in pages of two. One shared instance comes from obtain; showWindow builds
 * both views and adds the logo, and the logo's touch listener moves it, clamps it to the screen
 * and keeps the list window beside it. Work runs through numbered handler messages: expanding the
 * list requests quotes, builds the pages, derives code4stock (all codes) and code4show (codes on
 * the visible page), and starts the price refresher after a delay. Pushed quotes pass through
 * onUDP_push, are filtered against selectedCode, and are posted to the handler, which updates the
 * matching item and redraws its row. The flags isLogoShowing and isListShowing guard every add and
 * remove on the WindowManager.
 */
package com.elvinex.live.finance.floatwindow.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.PushListener;
import com.elvinex.live.finance.format.NumberFormats;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.m110.adapter.ListPagerAdapter;
import com.elvinex.live.finance.m110.adapter.PriceListAdapter;
import com.elvinex.live.finance.m110.callback.HQCallback;
import com.elvinex.live.finance.m110.data.HQResponse;
import com.elvinex.live.finance.ui.tools.FloatWindowState;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.quote.tools.ExcodeConfigStore;
import com.elvinex.live.finance.quote.tools.PriceParser;
import com.elvinex.live.finance.quote.tools.PriceRefresher;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮看盘窗
 */
public class QuoteFloatWindow implements PushListener {
    /**
     * Set by obtain and cleared by destroy; getInstance returns null before the first obtain and
     * after destroy.
     */
    private static QuoteFloatWindow instance;
    private Context context;
    // 定义浮动窗口布局
    private LinearLayout logoLayout;
    private ImageView logoImage;
    private LinearLayout listLayout;
    private TextView remindText;
    private ViewPager viewPager;
    private SlidingTabPoint tabPoints;
    private PriceListAdapter mAdapter;
    private ListPagerAdapter pagerAdapter;
    // 定义浮动窗口参数
    private WindowManager.LayoutParams logoWindowParams;
    private WindowManager.LayoutParams listWindowParams;

    private WindowManager windowManager;

    // 按下及上次移动时的屏幕坐标
    private int downX, downY;
    // 屏幕尺寸
    private int deviceWidth, deviceHeight;
    // logo坐标，list坐标
    private int logoX, logoY, listX, listY;
    // 逻辑尺寸：状态栏、logo、list、边距、可见区、坐标上下限
    private int statusBarHeight, logoWidth, logoHeight, listWidth, listHeight, margin, displayWidth, displayHeight, minX, minY, maxX, maxY;
    // logo的y坐标超过此值时，list显示在logo上方
    private int listYBoundary;
    // action_down时间及view内坐标
    private int currentTime;
    /**
     * Touch position inside the logo at ACTION_DOWN, subtracted during drags so the logo keeps the
     * same grab point under the finger.
     */
    private int eventX, eventY;
    /**
     * System touch slop, used at ACTION_UP to tell a tap from a drag.
     */
    private int mTouchSlop;

    // 每页的view list
    private List<View> earthList;
    // PriceData list
    private List<PriceData> listdatas;

    // 全部行情codes，当前页显示的codes
    private String code4stock = "", code4show = "";
    // 悬浮窗内容来源
    private String come4remind = "来源：自选";

    // 列表状态：初始、隐藏、展开
    private int CODE_SHOW = 0, CODE_HIDDEN = 1, CODE_COLLECT = 2;
    /**
     * selectedState holds one of the CODE_* values and decides whether showFloatWindow re-expands
     * the list; currentPage is the pager index used to take two codes per page.
     */
    private int selectedState = 0, currentPage = 0;

    // 浮动窗口、logo、list是否显示，推送是否运行
    private boolean isWindowShow, isLogoShowing, isListShowing, isGocomeRunning;
    // 选中的codes
    private String selectedCode;

    // 数字格式化集合：整数、1位小数、2位小数、3位、4位、5位
    private DecimalFormat[] formats = new DecimalFormat[]{NumberFormats.wholeNumberFormat, NumberFormats.oneDecimalFormat, NumberFormats.twoDecimalFormat, NumberFormats.threeDecimalFormat, NumberFormats.fourDecimalFormat, NumberFormats.fiveDecimalFormat};

    /**
     * A Handler created with no Looper argument binds to the Looper of the thread that runs
     * obtain, so every message below runs on that thread. Codes: 962 starts the refresher
     * directly, 1 closes the list, 2 expands it, 3 pushes positions to the WindowManager, 4 and 5
     * start and stop pushing, 6 applies a pushed quote, 7 toggles the list.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 962: // 启动价格刷新器
                    PriceRefresher.getInstance().start(context, selectedCode, code4stock, getInstance());
                    break;
                case 1: // 清空当前页codes并关闭列表
                    resetCurrentCodes();
                    break;
                case 2: // 展开列表并获取行情
                    showListWindow();
                    break;
                case 3: // 刷新窗口位置
                    updateLayout();
                    break;
                case 4: // 启动推送
                    startPushThread();
                    break;
                case 5: // 停止推送
                    stopPushThread();
                    break;
                case 6: // 更新行情
                    PriceData data = (PriceData) msg.obj;
                    receiptQuoteList(data);
                    break;
                case 7: // 展开/收起列表
                    toggleListShow();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    public WindowManager getWindowManager() {
        return windowManager;
    }

    public static boolean isCreate() {
        return instance != null;
    }

    public static QuoteFloatWindow getInstance() {
        return instance;
    }

    /**
     * The first caller's Context is kept for the whole life of the instance; later Context
     * arguments are ignored until destroy clears the instance.
     */
    public static synchronized QuoteFloatWindow obtain(Context c) {
        if (instance == null) {
            synchronized (QuoteFloatWindow.class) {
                if (instance == null) {
                    instance = new QuoteFloatWindow(c);
                }
            }
        }
        return instance;
    }

    private QuoteFloatWindow(Context c) {
        context = c;
        // Sizes and the initial logo position are computed once here; createWindowView later
        // copies them into the window params.
        loadParams();
    }

    /**
     * 加载屏幕尺寸及悬浮窗初始参数
     */
    private void loadParams() {
        // Taken from the application context so the overlay is not tied to the lifetime of an
        // activity window.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // 装载ViewPager集合
        earthList = new ArrayList<View>();
        // 装载数据集合
        listdatas = new ArrayList<PriceData>();
        // 系统状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, and statusBarHeight then stays
        // 0.
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        // 屏幕尺寸
        deviceWidth = ScreenUtils.getScreenWidth(context);
        deviceHeight = ScreenUtils.getScreenHeight(context);
        // logo 28 list 80 margin 4
        logoWidth = DensityUtils.dpToPx(context, 28);
        logoHeight = DensityUtils.dpToPx(context, 28);
        margin = DensityUtils.dpToPx(context, 4);
        // The list takes half the screen width captured at construction.
        listWidth = deviceWidth / 2;
        listHeight = DensityUtils.dpToPx(context, 80);

        // A negative minX lets the logo sit up to one margin past the left edge.
        minX = -margin;
        minY = 0;
        // Must run before the initial position below, which reads maxX and maxY.
        updateDisplaySize(ScreenUtils.isPortrait(context));
        // logo初始位置
        logoX = maxX - margin * 3;
        // The logo starts three margins left of the right limit and two list heights plus two
        // margins above the bottom limit.
        logoY = maxY - margin * 2 - listHeight * 2;

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 横竖屏切换处理
     *
     * @param isportrait
     */
    private void updateDisplaySize(boolean isportrait) {
        // deviceWidth and deviceHeight are used as portrait sizes and swapped for landscape; the
        // status bar is only subtracted in portrait. Example: 1080x1920, status bar 60, logo 84,
        // margin 12, list height 240 give maxX 1008, maxY 1776 and listYBoundary 1536.
        displayWidth = isportrait ? deviceWidth : deviceHeight;
        displayHeight = isportrait ? (deviceHeight - statusBarHeight) : deviceWidth;
        maxX = displayWidth - logoWidth - minX;
        maxY = displayHeight - logoHeight;
        listYBoundary = maxY - listHeight;
    }

    /**
     * logo x坐标临界判断
     */
    private void checkXCriticalValue() {
        // The clamped value is written straight into the logo params, so logoWindowParams must
        // exist before any call.
        if (logoX < minX) {
            logoX = minX;
        } else if (logoX > maxX) {
            logoX = maxX;
        }
        logoWindowParams.x = logoX;
    }

    /**
     * logo y坐标临界判断
     */
    private void checkYCriticalValue() {
        if (logoY < minY) {
            logoY = minY;
        } else if (logoY > maxY) {
            logoY = maxY;
        }
        logoWindowParams.y = logoY;
    }

    /**
     * 计算列表x坐标
     */
    private void calculateXPosition() {
        // Aligns the list's right edge with the logo's right edge and does not let it go below 0
        // (minY). Example: logoX 1008, logoWidth 84 and listWidth 540 give listX 552.
        listX = logoX + logoWidth - listWidth;
        if (listX < minY) {
            listX = minY;
        }
    }

    /**
     * 跟随logo的y坐标计算列表y坐标
     */
    private void calculateYPosition() {
        // logo靠近底部时，列表在logo上方
        if (logoY > listYBoundary) {
            // Near the bottom the list is placed above the logo and overlaps it by one margin;
            // otherwise it is placed below the logo with the same overlap.
            listY = logoY - listHeight + margin;
        } else { // 否则列表在logo下方
            listY = logoY + logoHeight - margin;
        }
    }

    private void applyListXPosition() {
        calculateXPosition();
        listWindowParams.x = listX;
    }

    private void applyListYPosition() {
        calculateYPosition();
        listWindowParams.y = listY;
    }

    /**
     * 坐标变动后，对坐标合理性进行重置
     */
    public void updateViewPosition() {
        // The logo is clamped first because both list coordinates are derived from logoX and
        // logoY.
        checkXCriticalValue();
        checkYCriticalValue();
        applyListXPosition();
        applyListYPosition();
    }

    /**
     * 横竖屏切换后重新计算边界并刷新位置
     *
     * @param isPortrait
     */
    public void changeOrientation(boolean isPortrait) {
        updateDisplaySize(isPortrait);
        updateViewPosition();
        // Only the params change here; message 3 then applies them through updateLayout.
        handler.sendEmptyMessage(3);
    }

    /**
     * 创建悬浮view及窗口参数
     */
    @SuppressLint("ClickableViewAccessibility")
    public void createWindowView() {
        // Inflated without a parent because each layout becomes the root of its own overlay
        // window.
        logoLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.m110_window_logo, null);
        listLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.m110_window_list_view, null);

        logoImage = (ImageView) logoLayout.findViewById(R.id.w_logo);
        viewPager = (ViewPager) listLayout.findViewById(R.id.viewpager);
        remindText = (TextView) listLayout.findViewById(R.id.come4remind);
        tabPoints = (SlidingTabPoint) listLayout.findViewById(R.id.slidingPoint);

        // 悬浮拖动logo视图参数设置
        logoWindowParams = new WindowManager.LayoutParams();
        logoWindowParams.width = this.logoWidth;
        logoWindowParams.height = this.logoHeight;
        logoWindowParams.x = logoX;
        logoWindowParams.y = logoY;

        logoWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        // From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            logoWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            logoWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Not focusable, so key input keeps going to whatever window is underneath.
        logoWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        logoWindowParams.format = PixelFormat.RGBA_8888;

        // 列表位置
        calculateXPosition();
        // listX and listY must be computed before they are copied into the list params.
        calculateYPosition();
        listWindowParams = new WindowManager.LayoutParams();
        listWindowParams.width = this.listWidth;
        listWindowParams.height = this.listHeight;
        listWindowParams.x = listX;
        listWindowParams.y = listY;
        listWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            listWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            listWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        listWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        listWindowParams.format = PixelFormat.RGBA_8888;

        // Needs viewPager and tabPoints, which are looked up above.
        initPager();

        // 设置logo触摸事件
        logoImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Milliseconds are cast to int; subtracting two such casts still gives the
                        // right small interval after wraparound.
                        currentTime = (int) System.currentTimeMillis();
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        eventX = (int) event.getX();
                        eventY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Any movement at all, even one pixel, moves the logo; downX and downY are
                        // then reset to the latest point.
                        if (Math.abs(event.getRawX() - downX) > 0 || Math.abs(event.getRawY() - downY) > 0) {
                            logoX = (int) (event.getRawX() - eventX);
                            // The status bar height is taken off so the raw screen y matches the
                            // window y range, whose maxY excludes the status bar in portrait.
                            logoY = (int) (event.getRawY() - statusBarHeight - eventY);

                            // y坐标边界判断
                            checkYCriticalValue();
                            // x坐标边界判断
                            checkXCriticalValue();
                            // get list new X、Y
                            applyListXPosition();
                            applyListYPosition();
                            // 更新按下坐标
                            downX = (int) event.getRawX();
                            downY = (int) event.getRawY();
                            // 刷新窗口位置
                            handler.sendEmptyMessage(3);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        int totalTime = (int) System.currentTimeMillis() - currentTime;
                        // A tap means under 200 ms since ACTION_DOWN and less than the touch slop
                        // from the last recorded downX/downY, which MOVE events keep overwriting.
                        if (totalTime < 200 && Math.abs(event.getRawX() - downX) < mTouchSlop && Math.abs(event.getRawY() - downY) < mTouchSlop) {
                            // 单击切换列表
                            handler.sendEmptyMessage(7);
                        }
                        break;
                }
                // Returning true for every action keeps the rest of the gesture coming to this
                // listener.
                return true;
            }

        });
    }

    /**
     * 显示悬浮窗
     */
    public void showWindow() {
        // The views are rebuilt if any view or params object is null.
        if (windowManager == null || logoLayout == null || logoWindowParams == null || (listLayout == null || listWindowParams == null)) {
            createWindowView();
        }
        remindText.setText(come4remind);
        this.showFloatWindow();
    }

    public void showFloatWindow() {
        openLogoWindow();
        // 之前为展开状态则重新展开
        if (selectedState == CODE_COLLECT) handler.sendEmptyMessage(2);
        isWindowShow = true;
    }

    public void hideFloatWindow() {
        // This does nothing unless the window was shown; it closes the logo, closes the list and
        // stops pushing, in that order.
        if (isWindowShow) {
            closeLogoWindow();
            resetCurrentCodes();
            stopPushThread();
            isWindowShow = false;
        }
    }

    /**
     * 关闭列表并停止推送
     */
    private void notCleanCodes() {
        // Messages 1 and 5 are handled in queue order: the list closes first, then pushing stops.
        if (handler != null) {
            handler.sendEmptyMessage(1);
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * 展开列表，无已加载行情时重置分页，然后获取行情
     */
    private void showListWindow() {
        // Pushing stops before the list is positioned and opened, then quotes are requested again;
        // page data is cleared only when the quotes state reports nothing loaded.
        stopPushThread();
        applyListXPosition();
        applyListYPosition();
        openListWindow();
        if (!FloatWindowState.instance.isQuotesLoaded(context)) {
            currentPage = 0;
            initPageViews();
            bindPagerAdapter();
            reviseViews();
        }
        getGoComesData();
    }

    /**
     * 清空当前页codes并关闭列表
     */
    private void resetCurrentCodes() {
        code4show = "";
        // Pending quote updates and a pending push start are dropped along with the visible codes.
        removeMessages();
        closeListWindow();
    }

    /**
     * 显示logo窗
     */
    private void openLogoWindow() {
        // The flag is set before the view is added, so repeated calls add the logo only once.
        if (windowManager != null && !isLogoShowing) {
            isLogoShowing = true;
            setShowingLogoWindow(isLogoShowing);
        }
    }

    /**
     * 关闭logo窗
     */
    private void closeLogoWindow() {
        if (windowManager != null && isLogoShowing) {
            isLogoShowing = false;
            setShowingLogoWindow(isLogoShowing);
        }
    }

    private synchronized void setShowingLogoWindow(boolean beshow) {
        if (beshow) openLogoView();
        else closeLogoView();
    }

    private void openLogoView() {
        try {
            // If the add throws, the view is removed and added again; a second failure is ignored
            // and the flag stays set.
            windowManager.addView(logoLayout, logoWindowParams);
        } catch (Exception e) {
            try {
                windowManager.removeView(logoLayout);
                windowManager.addView(logoLayout, logoWindowParams);
            } catch (Exception e2) {
            }
        }
    }

    private void closeLogoView() {
        // The logo is removed only while listLayout's visibility is VISIBLE; the caller has
        // already cleared isLogoShowing either way.
        if (listLayout.getVisibility() == View.VISIBLE) {
            try {
                windowManager.removeView(logoLayout);
            } catch (Exception e) {
            }
        }
    }

    private void openListWindow() {
        // The list can only open while the logo is showing.
        if (windowManager != null && isLogoShowing && !isListShowing) {
            isListShowing = true;
            setShowingListWindow(isListShowing);
        }
    }

    private void closeListWindow() {
        if (windowManager != null && isListShowing) {
            isListShowing = false;
            setShowingListWindow(isListShowing);
        }
    }

    private synchronized void setShowingListWindow(boolean beshow) {
        if (beshow) openListView();
        else closeListView();
    }

    private void openListView() {
        try {
            windowManager.addView(listLayout, listWindowParams);
        } catch (Exception e) {
            try {
                windowManager.removeView(listLayout);
                windowManager.addView(listLayout, listWindowParams);
            } catch (Exception e2) {
            }
        }
    }

    private void closeListView() {
        try {
            windowManager.removeView(listLayout);
        } catch (Exception e) {
        }
    }

    /**
     * 有变化时调整
     */
    private void updateLayout() {
        try {
            // Returns early when the window is hidden, so queued message 3 after a hide has no
            // effect.
            if (windowManager == null || !isWindowShow) return;
            if (isLogoShowing && logoLayout != null) {
                windowManager.updateViewLayout(logoLayout, logoWindowParams);
            }
            if (isListShowing && listLayout != null) {
                windowManager.updateViewLayout(listLayout, listWindowParams);
            }
        } catch (Exception e) {
            // If a layout update fails, everything is reset: codes and messages are dropped, the
            // refresher is stopped, and both windows are removed.
            code4show = "";
            removeMessages();
            PriceRefresher.getInstance().stop();
            isGocomeRunning = false;
            if (windowManager != null) {
                setShowingLogoWindow(false);
                setShowingListWindow(false);
                // The flags are cleared so openLogoWindow's guard lets showFloatWindow add the
                // logo again, and message 2 re-expands the list when selectedState is
                // CODE_COLLECT.
                isLogoShowing = false;
                isListShowing = false;
                showFloatWindow();
            }
        }
    }

    /**
     * 展开/收起列表
     */
    private void toggleListShow() {
        // The logo image shows the state; selectedState is recorded so a later showFloatWindow
        // knows whether to re-expand.
        if (isListShowing == false) {
            logoImage.setImageResource(R.drawable.m126windows_logo_on);
            handler.sendEmptyMessage(2);
            selectedState = CODE_COLLECT;
        } else {
            logoImage.setImageResource(R.drawable.m126windows_logo_off);
            notCleanCodes();
            selectedState = CODE_HIDDEN;
        }

    }

    /**
     * PageView容器实例化
     */
    private void initPager() {
        // 页面监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // 当前翻页载入
            @Override
            public void onPageSelected(int position) {
                // Only code4show is rebuilt on a page change; pushing keeps running for all codes.
                setCurrentPage(position);
            }

            // 过渡中
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        initPageViews();
        bindPagerAdapter();
    }

    /**
     * 绑定PagerAdapter及指示点
     */
    private void bindPagerAdapter() {
        // The existing adapter is reused with the rebuilt earthList, but it is set on the pager
        // again each time.
        if (pagerAdapter != null) {
            pagerAdapter.setData(context, earthList);
        } else {
            pagerAdapter = new ListPagerAdapter(context, earthList);
        }
        viewPager.setAdapter(pagerAdapter);
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        tabPoints.reset();
        tabPoints.removeAllViews();
        tabPoints.setViewPager(viewPager);
    }

    /**
     * PagerAdapter通知刷新
     */
    private void notifyAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Views刷新
     */
    private void reviseViews() {
        notifyAdapter();
        reviewIndicator();
    }

    /**
     * Pager View List重整
     */
    private void initPageViews() {
        // 数据集合
        if (listdatas == null) {
            // Both lists are cleared in place rather than replaced while they exist.
            listdatas = new ArrayList<PriceData>();
        } else {
            listdatas.clear();
        }
        // PageView List
        if (earthList == null) {
            earthList = new ArrayList<View>();
        } else {
            earthList.clear();
        }
    }

    /**
     * 刷新指示点
     */
    private void reviewIndicator() {
        if (tabPoints != null) {
            tabPoints.refresh();
        }
    }

    /**
     * 获取行情数据
     */
    public void getGoComesData() {
        // Runs on each expand; a null response or null data leaves the current pages untouched.
        FloatWindowState.instance.requestQuotes(context, new HQCallback() {
            @Override
            public void onSuccess(HQResponse response) {

                if (response != null && response.getData() != null) {
                    // Old items and page views are cleared before the new response is parsed.
                    initPageViews();
                    selectedCode = response.getSelected();
                    come4remind = response.getCome4remind();
                    remindText.setText(come4remind);
                    Gson gson = new Gson();
                    // The response is turned back into JSON so PriceParser can read it as a
                    // string.
                    String paramsStr = gson.toJson(response);

                    listdatas.addAll(PriceParser.parseQuoteList(context, paramsStr, false));

                    // 每页2条
                    int tempCount = listdatas.size() + 2;
                    // Together with the loop bound this makes ceil(size / 2) pages: 5 items give
                    // tempCount 7 and totalPage 4, so 3 pages; 0 items give no pages.
                    int totalPage = (tempCount - 1) / 2 + 1;

                    for (int i = 0; i < totalPage - 1; i++) {
                        LinearLayout pageLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.m110_window_list_item, null);
                        // Each page gets its own adapter over the shared listdatas, told its page
                        // index i; mAdapter ends up holding the last page's adapter.
                        mAdapter = new PriceListAdapter(context, selectedCode, i, listdatas);

                        RecyclerView recyclerView = (RecyclerView) pageLayout.findViewById(R.id.recyclerView);
                        // Two columns, matching the two items per page.
                        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                        recyclerView.setAdapter(mAdapter);
                        // 加新页
                        earthList.add(pageLayout);
                    }

                    bindPagerAdapter();

                    if (earthList.size() > 0) {
                        // Restores the previous page when it still exists; page 0 needs no call.
                        if (currentPage > 0 && currentPage < earthList.size()) {
                            viewPager.setCurrentItem(currentPage);
                        }

                        // Codes are only derived and pushing scheduled when at least one page was
                        // built.
                        applyCodes();
                    }

                }
            }

            // On failure nothing changes and no push is scheduled.
            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * 整理行情codes并延时开启推送
     */
    private void applyCodes() {
        stopPushThread();
        // Drops any queued layout refresh so exactly one is pending.
        handler.removeMessages(3);
        handler.sendEmptyMessage(3);
        if (TextUtils.isEmpty(selectedCode)) {
            buildAllCodes();
        } else {
            // selectedCode is a comma-separated list; when the first entry has the form
            // excode|code, code4stock keeps only the code parts joined by '|'.
            String[] tempcodes = selectedCode.split(",");
            if (tempcodes.length > 0) {
                // 格式为 excode|code
                if (tempcodes[0].contains("|")) {
                    code4stock = "";

                    for (String item : tempcodes) {
                        String[] tempcode = item.split("\\|");
                        // 逐次叠加
                        code4stock = code4stock + "|" + tempcode[1];
                    }

                    // Example: "A|100,B|200" builds "|100|200", and removing the first '|' gives
                    // "100|200".
                    code4stock = code4stock.replaceFirst("\\|", "");
                    // 构造当前页codes
                    buildVisiblePriceCodes();
                } else {
                    // Otherwise the codes come from the parsed list items.
                    buildAllCodes();
                }

            } else {
                buildAllCodes();
            }
        }

        // Pushing starts 1200 ms later, replacing any push start already queued.
        handler.removeMessages(4);
        handler.sendEmptyMessageDelayed(4, 1200);
    }

    /**
     * 换页后重建当前页codes
     *
     * @param position
     */
    private void setCurrentPage(int position) {
        currentPage = position;
        buildVisiblePriceCodes();
    }


    /**
     * 由列表数据拼接全部codes
     */
    private void buildAllCodes() {
        // With no items, code4stock keeps its previous value.
        if (listdatas != null && listdatas.size() > 0) {
            code4stock = "";

            for (int i = 0; i < listdatas.size(); i++) {
                code4stock = code4stock + "|" + listdatas.get(i).getPrice_code();
            }

            if (!TextUtils.isEmpty(code4stock)) { // 截掉首位'|'
                code4stock = code4stock.substring(1);
            }
        }

        buildVisiblePriceCodes();
    }

    /**
     * 截取当前页显示的codes
     */
    private void buildVisiblePriceCodes() {
        // This slicing needs at least two codes; a single code or an empty string falls back to
        // the list items.
        if (!TextUtils.isEmpty(code4stock) && code4stock.contains("|")) {
            code4show = "";
            // 显示分割
            String[] strings = code4stock.split("\\|");
            // 每页2条
            int full = 2;
            int start = full * currentPage;
            // Example: "100|200|300" with currentPage 1 gives start 2 and limit 3, so code4show is
            // "300"; page 0 gives "100|200".
            int limit = Math.min(strings.length, full + start);

            for (int i = start; i < limit; i++) {
                code4show = code4show + "|" + strings[i];
            }

            if (!TextUtils.isEmpty(code4show)) { // 截掉首位'|'
                code4show = code4show.substring(1);
            }

        } else { // 由列表数据截取
            buildVisibleCodesFromList();
        }
    }

    /**
     * 由列表数据截取当前页显示的codes
     */
    private void buildVisibleCodesFromList() {
        // With no items, code4show keeps its previous value.
        if (listdatas != null && listdatas.size() > 0) {
            code4show = "";
            int start = 2 * currentPage;
            int limit = Math.min(listdatas.size(), start + 2);

            for (int i = start; i < limit; i++) {
                code4show = code4show + "|" + listdatas.get(i).getPrice_code();
            }

            if (!TextUtils.isEmpty(code4show)) { // 截掉首位'|'
                code4show = code4show.substring(1);
            }
        }
    }

    /**
     * 推送消息源
     *
     * @param info
     */
    @Override
    public void onUDP_push(String info) {
        // Parses the raw push text and sends it on to the PriceData overload.
        PriceData quote = PriceParser.parseQuote(context, info);
        onUDP_push(quote);
    }

    /**
     * 推送行情
     *
     * @param quote
     */
    @Override
    public void onUDP_push(PriceData quote) {// 交由Handler在主线程更新UI
        // A quote is forwarded only while pushing runs and when its "excode|code" text appears
        // inside selectedCode; posting it moves the UI update onto the handler's thread.
        if (isGocomeRunning && !TextUtils.isEmpty(selectedCode) && selectedCode.contains(quote.getPrice_excode() + "|" + quote.getPrice_code())) {
            Message msg = handler.obtainMessage();
            msg.what = 6;
            msg.obj = quote;
            handler.sendMessage(msg);
        }
    }

    /**
     * 用推送数据更新列表项
     *
     * @param receipt
     */
    private void receiptQuoteList(final PriceData receipt) {
        // The first item with the same code but a different quote time is updated; a repeat of the
        // same quote time changes nothing.
        if (receipt == null || listdatas == null || listdatas.size() <= 0) return;
        int index = -1;
        PriceData itemToLoad = null;
        for (int i = 0; i < listdatas.size(); i++) {
            PriceData item = listdatas.get(i);
            if (receipt.getPrice_code().equals(item.getPrice_code())) {
                if (!receipt.getPrice_quotetime().equals(item.getPrice_quotetime())) {
                    String marketType = ExcodeConfigStore.getMarketKey(context, receipt.getPrice_excode());

                    double lastClosePrice;
                    // Market key "2" measures change against the last settlement price; every
                    // other market uses the last close.
                    if (TextUtils.equals("2", marketType)) {
                        lastClosePrice = Double.parseDouble(item.getPrice_lastsettle());
                    } else {
                        lastClosePrice = Double.parseDouble(item.getPrice_lastclose());
                    }
                    double closePrice = Double.parseDouble(receipt.getPrice_last());// 现价
                    double highPrice = Double.parseDouble(item.getPrice_high());// 最高价
                    double lowPrice = Double.parseDouble(item.getPrice_low());// 最低价
                    double differ = 0, difop = 0;// 涨跌、百分比
                    // With a zero reference price, both the change and the percentage stay 0; e.g.
                    // reference 100 and last 102.5 give 2.5 and 2.5%.
                    if (lastClosePrice != 0) {
                        differ = closePrice - lastClosePrice;
                        difop = differ / lastClosePrice * 100;
                    }
                    // Four decimals by default; Price_Decimal selects formats[n], whose valid
                    // indexes are 0 to 5.
                    DecimalFormat formater = NumberFormats.fourDecimalFormat;
                    String decimal = item.getPrice_Decimal();
                    if (!TextUtils.isEmpty(decimal)) {
                        int int_deci = Integer.valueOf(decimal);
                        // 具体化保留几位数
                        formater = formats[int_deci];
                    }

                    item.setPrice_updown(String.valueOf(formater.format(differ)));
                    item.setPrice_updownrate(String.valueOf(NumberFormats.twoDecimalFormat.format(difop >= 0 ? difop : difop)));
                    // 更新报价时间
                    item.setPrice_quotetime(receipt.getPrice_quotetime());

                    // High and low are overwritten here, but the high/low colours below use the
                    // values read before this update.
                    item.setPrice_high(String.valueOf(formater.format(Double.parseDouble(receipt.getPrice_high()))));
                    item.setPrice_low(String.valueOf(formater.format(Double.parseDouble(receipt.getPrice_low()))));

                    // Colour codes used throughout: 0 above the reference, 1 below, 2 equal.
                    int updown_num = differ > 0 ? 0 : (differ < 0 ? 1 : 2);

                    item.setUpdown_textcolor(updown_num);
                    item.setUpdown_bgcolor(updown_num);
                    item.setUpdownrate_textcolor(updown_num);
                    item.setUpdownrate_bgcolor(updown_num);

                    item.setLast_textcolor(closePrice > lastClosePrice ? 0 : closePrice < lastClosePrice ? 1 : 2);
                    item.setPrice_last(String.valueOf(formater.format(closePrice)));

                    double openPrice = Double.parseDouble(receipt.getPrice_open());

                    int open_num = openPrice > lastClosePrice ? 0 : openPrice < lastClosePrice ? 1 : 2;
                    // 与前收相同时为平
                    if (String.valueOf(openPrice).equals(String.valueOf(lastClosePrice))) open_num = 2;

                    item.setOpen_textcolor(open_num);
                    item.setOpen_bgcolor(open_num);

                    int high_num = highPrice > lastClosePrice ? 0 : highPrice < lastClosePrice ? 1 : 2;

                    item.setHigh_textcolor(high_num);
                    item.setHigh_bgcolor(high_num);

                    int low_num = lowPrice > lastClosePrice ? 0 : lowPrice < lastClosePrice ? 1 : 2;

                    item.setLow_textcolor(low_num);
                    item.setLow_bgcolor(low_num);

                    index = i;
                    itemToLoad = item;
                    break;
                }
            }
        }

        // UDP list更新
        if (index >= 0) {
            // Inserting and then removing the next slot leaves itemToLoad at index, the same as
            // replacing that element.
            listdatas.add(index, itemToLoad);
            listdatas.remove(index + 1);
            // 当前页内容包含此pcode
            if (code4show != null && code4show.contains(receipt.getPrice_code()) && earthList.size() > currentPage) {
                // 当前第几页刷新，刷新单条
                RecyclerView recyclerView = (RecyclerView) (((LinearLayout) earthList.get(currentPage)).findViewById(R.id.recyclerView));
                PriceListAdapter adapter = (PriceListAdapter) recyclerView.getAdapter();
                // The row inside its page, e.g. index 5 is row 1 of page 2; the payload lets the
                // adapter do a partial bind.
                int position = index % 2; // 页内位置
                adapter.notifyItemChanged(position, "change4udp");

                handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * 开启推送
     */
    private void startPushThread() {
        // Needs at least one code, and does nothing if pushing is already running; this singleton
        // is passed in as the listener.
        if (code4stock != null && !code4stock.equals("") && !isGocomeRunning) {
            removeMessages();
            // 开始数据推送
            PriceRefresher.getInstance().start(context, selectedCode, code4stock, getInstance());
            isGocomeRunning = true;
        }
    }

    /**
     * 移除推送相关消息
     */
    private void removeMessages() {
        if (handler != null) {
            // Drops queued quote updates (6) and a queued push start (4).
            handler.removeMessages(6);
            handler.removeMessages(4);
        }
    }

    /**
     * 停止推送
     */
    private void stopPushThread() {
        if (isGocomeRunning) {
            removeMessages();
            // 关闭数据推送
            PriceRefresher.getInstance().stop();
            isGocomeRunning = false;
        }
    }

    /**
     * 外部销毁调用
     */
    public void destroy() {
        // The refresher is stopped unconditionally, even if the flags say pushing is off.
        PriceRefresher.getInstance().stop();
        hideFloatWindow();

        selectedState = CODE_SHOW;

        handler = null;
        windowManager = null;

        logoLayout = null;
        logoWindowParams = null;
        listLayout = null;
        listWindowParams = null;

        // Clearing the instance makes the next obtain build a new window object.
        instance = null;
    }


}
