/*
 * Hosts the calendar tab: a horizontal strip of 31 day buttons, a date-picker button and a
 * four-page ViewPager (calendar, events, holidays, countries) driven by a sliding tab bar. The
 * chosen date lives in year, month, day and selectedDate. Tapping a day, picking one in the
 * DatePickerDialog or receiving the select broadcast all end in a delayed HANDLER_SEND_DATE
 * message. That message relabels the button and broadcasts the date under the update_date action.
 * Day and night looks come from two-element resource arrays indexed by themeMode, reapplied on
 * every resume.
 */
package com.elvinex.live.finance.m141.ui;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.ad.util.AdViewHelper;
import com.elvinex.live.finance.m100.ui.MainA;
import com.elvinex.live.finance.m131.view.SlidingTabLayout;
import com.elvinex.live.finance.m132.tools.NewsLiveUtil;
import com.elvinex.live.finance.calendar.fragment.CalendarFragment;
import com.elvinex.live.finance.calendar.fragment.FinanceEventF;
import com.elvinex.live.finance.calendar.fragment.FinanceHolidayF;
import com.elvinex.live.finance.calendar.fragment.MacroPagerFragment;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日历tab
 */
public class MainCalendarEventA extends BaseACA {

    private LinearLayout toolbarLayout;
    private View dividerLine;

    private Button searchButton;
    private HorizontalScrollView dateScroll;

    /**
     * Display width in pixels, read once in onCreate; scrollOffsetFor uses it to centre a day
     * button.
     */
    private float screenWidth;

    private SelectItem selectReceiver;

    /**
     * After updateThemeMode this is always 0 (day) or 1 (night), so it can index the two-element
     * arrays below; lastThemeMode holds the value from before the latest update.
     */
    private int themeMode = 0;
    private int lastThemeMode;

    // ----------------------dateContainer----------------------------
    private LinearLayout dateContainer;
    private LayoutInflater inflater;
    private RadioGroup dateGroup;
    DateSetListener dateListener; // 日期选择框的监听器
    /**
     * Dates behind the day buttons, in the same order: entry i belongs to the button with
     * dayIds[i], and entry 15 is the centre date.
     */
    private ArrayList<Calendar> dates = new ArrayList<Calendar>(); // 日期控件日期列表
    private Calendar today; // 当前日期
    private int year;
    private int month;
    private int day; // 根据以上系统当前日期获取
    private String selectedDate = "";
    /**
     * Index in dates of the day last scheduled for selection, or -1 when none; scheduleSelect
     * ignores a repeat of this value.
     */
    private int selectedDayIndex = -1;

    // ----------------------ViewPager----------------------------
    private SlidingTabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private final String[] tabTitles = {"日历", "大事", "假期", "国家"};
    private final int tabCount = tabTitles.length;
    /**
     * One fragment per tab in tab order; TabPagerAdapter.getItem can put a new instance into a
     * slot, so read the slot each time instead of keeping a reference.
     */
    private Fragment[] fragments;
    /**
     * Changed only through the tab bar's page listener; applyTheme uses it to mark the current
     * page visible.
     */
    private int selectedPage = 0;    // 点击的哪个tab


    /**
     * This and the arrays below are {day, night} pairs indexed by themeMode.
     */
    private int[] contentLayouts = { R.layout.m141calendar_content_rb,
            R.layout.m141calendar_content_rb_n };

    private int[] notifyColors = { R.color.top_notify, R.color.top_notify_night };// 状态栏颜色
    private int[] backgroundColors = {R.color.activity_bg, R.color.bg_activity_night};
    private int[] dividerColors = { R.color.divider_bg, R.color.divider_bg_night };
    private int[] titleButtonBackgrounds = { R.drawable.m141calendar_title_right_btn,
            R.drawable.m141calendar_title_right_btn_n };
    private int[] textColors = { R.color.text_color_light, R.color.tc_title_night };
    private int[] tabViewLayouts = { R.layout.m141tabview_text,
            R.layout.m141tabview_text_n };
    private int[] tabLayoutBackgrounds = { R.drawable.m218strategy_tab_layout_bg,
            R.drawable.m218strategy_tab_layout_bg_n };
    private int[] tabTextColors = { R.drawable.m100tab_text_color2,
            R.drawable.m100tab_text_color5 };
    /**
     * One selection background per tab, in tab order: left edge, two middle, right edge.
     */
    private int[] tabSelectedDrawables = {
            R.drawable.m218strategy_tab_layout_text_bg_left,
            R.drawable.m218strategy_tab_layout_text_bg,
            R.drawable.m218strategy_tab_layout_text_bg,

            R.drawable.m218strategy_tab_layout_text_bg_right};
    // 夜间模式下 tab文字下 展示的选中背景
    private int[] tabSelectedDrawablesNight = {
            R.drawable.m218strategy_tab_layout_text_bg_left_n,
            R.drawable.m218strategy_tab_layout_text_bg_n,
            R.drawable.m218strategy_tab_layout_text_bg_n,
            R.drawable.m218strategy_tab_layout_text_bg_right_n 
            };

    /**
     * Action that resets the strip to today; only senders holding
     * MyApplication.BROADCAST_PERMISSION reach the receiver.
     */
    private final static String SELECT_CALENDAR_NOTIC = "com.elvinex.live.finance.m141.receiver.select";

    private final static int HANDLER_SHOW_DATSLECT = 884;
    private final static int HANDLER_SEND_DATE = 896;
    private final static int HANDLER_SCROLLE_DATE = 897;
    private final static int HANDLER_CLICK_DATE = 926;

    /**
     * The 31 ids given to the day buttons in order; indexOfDayId maps a checked id back to its
     * index in dates.
     */
    private int[] dayIds = new int[] { 
            R.id.text1, R.id.text2,
            R.id.text3, R.id.text4, R.id.text5, R.id.text6,
            R.id.text7, R.id.text8, R.id.text9, R.id.text10,
            R.id.text11, R.id.text12, R.id.text13, R.id.text14,
            R.id.text15, R.id.text16, R.id.text17, R.id.text18,
            R.id.text19, R.id.text20, R.id.text21, R.id.text22,
            R.id.text23, R.id.text24, R.id.text25, R.id.text26,
            R.id.text27, R.id.text28, R.id.text29, R.id.text30,
            R.id.text31 };
    
    /**
     * Id checked just before rebuildDayButtons clears the group; a value of 0 or below means there
     * is nothing to restore.
     */
    private int pendingCheckedId = -1;  // 待选中Id
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume, the first one included, so a theme changed while another screen
        // was shown is picked up here.
        applyTheme();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m141main_calendar_event_a);
        // Read before any day button is inflated, so the buttons built in initDateContainer
        // already use the current theme's layout.
        updateThemeMode();

        registerSelectReceiver();

        measureScreenWidth(); // 计算屏幕尺寸

        // initDateContainer runs before initDate, so its refreshDayLabels call finds dates empty
        // and returns. Checking the middle button during that build posts a click message 400 ms
        // later, and by then initDate has filled dates.
        initDateContainer();
        initDate();

        toolbarLayout = (LinearLayout) findViewById(R.id.my_ll_toolbar);
        dividerLine = findViewById(R.id.divider_line);
        searchButton = (Button) findViewById(R.id.searchbtn);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        // Runs after initDate, so the fragments' arguments carry today's selectedDate.
        initViewPager();

        // Services are started only when the stored flag says they are not running.
        if (!NewsLiveUtil.isTtsServerStartSP(this)) {
            NewsLiveUtil.startAllService(this);
        }

        // 加载广告
        AdViewHelper.showLeftAd(getContext(),"CALENDAR");

    }

    private void updateThemeMode() {
        // A stored mode of 2 becomes 1 and -1 becomes 0, keeping array indexing in range.
        lastThemeMode = themeMode;
        themeMode = ThemeSettings.getThemeCalendarMode(this);
        if (themeMode > 1) {
            themeMode = 1;
        } else if (themeMode < 0) {
            themeMode = 0;
        }
    }

    private void applyTheme() {
        updateThemeMode();
        // 状态栏
        setNotifyWindowColor(notifyColors[themeMode]);
        toolbarLayout.setBackgroundColor(getResources().getColor(backgroundColors[themeMode]));
        dividerLine.setBackgroundColor(getResources().getColor(dividerColors[themeMode]));
        searchButton.setBackgroundResource(titleButtonBackgrounds[themeMode]);
        searchButton.setTextColor(getResources().getColor(textColors[themeMode]));
        dateContainer.setBackgroundColor(getResources().getColor(backgroundColors[themeMode]));
        viewPager.setBackgroundColor(getResources().getColor(backgroundColors[themeMode]));
        
        // The current page is marked visible on every resume, even when the theme did not change.
        fragments[selectedPage].setUserVisibleHint(true);
        
        // On the first resume onCreate has already read the same mode, so the two values match and
        // only the colours above are applied.
        if (themeMode == lastThemeMode) {
            // 避免重复
            return;
        }
        
        // On a real switch the day buttons are rebuilt from the other layout and the tabs are
        // restyled. Because getItemPosition returns POSITION_NONE, the pager also recreates every
        // page.
        rebuildDayButtons(); 
        refreshTabStyle();
        pagerAdapter.notifyDataSetChanged();
        // 重置一下UI
        fragments[selectedPage].setUserVisibleHint(true);
    }

    private void showDatePicker() {
        Context context = getContext();
        if(context != null){
            // Opens on the stored year, month and day; month is zero-based, as in Calendar.MONTH.
            DatePickerDialog dialog = new DatePickerDialog(
            context, themeMode == 0 ? R.style.DatePickerDialogDay:R.style.DatePickerDialogNight, dateListener, year, month, day);
            
            dialog.show();
        }
        
    }

    /**
     * Rebuilds dates as 31 consecutive days with the given day at index 15 (offsets -15 to +15),
     * then relabels the buttons and posts the date; the checked button is left alone. Example: 20
     * May gives 5 May at index 0 and 4 June at index 30.
     */
    public void putDate(int year, int month, int day) {

        selectedDate = TimeUtils2.formatDate(year, month, day);
        
        // 以选中日期为中心重新生成日期列表
        Calendar date;
        dates.clear();
        for (int i = 0; i < 31; i++) {
            // A new Calendar for each slot, since add changes the object in place.
            date = Calendar.getInstance();
            date.set(year, month, day);
            date.add(Calendar.DATE, i - 15);
            dates.add(date);
        }

        refreshDayLabels();

        sendDateMessage(HANDLER_SEND_DATE, selectedDate);
    }

    private void refreshDayLabels() {
        if (dates == null || dates.size() <= 0) {
            return;
        }
        // Walks the buttons by position and reads dates at the same index, so once dates is
        // non-empty it must hold an entry for every child of dateGroup.
        int length = dateGroup.getChildCount();
        for (int position = 0; position < length; position++) {
            int itemMonth = dates.get(position).get(Calendar.MONTH);
            int itemDay = dates.get(position).get(Calendar.DAY_OF_MONTH);
            // Label is the two-digit day, a weekday label, a newline and a month label; the 5th
            // starts with "05", so characters 0 to 2 are always the day digits styled below.
            String item = (itemDay > 9 ? "" : "0") + itemDay
                    + TimeUtils2.weekdayLabel(dates.get(position).get(Calendar.DAY_OF_WEEK))
                    + "\n" + TimeUtils2.monthLabel(itemMonth);

            Spannable span = new SpannableString(item);
            // Compared with the clock for each item, so today's highlight stays on today even when
            // the strip is centred on another date.
            Calendar calendar = Calendar.getInstance();
            if (dates.get(position).get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && itemMonth == calendar.get(Calendar.MONTH)
                    && itemDay == calendar.get(Calendar.DAY_OF_MONTH)) {
                // Today's digits get 2.2x size and a theme colour; every other day gets 2x with no
                // colour span.
                span.setSpan(new RelativeSizeSpan(2.2f), 0, 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
             // 为需要变化的字加颜色
                span.setSpan(new ForegroundColorSpan(getResources().getColor(themeMode == 1? R.color.tc_title_night: R.color.item_title_color0)), 0, 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                span.setSpan(new RelativeSizeSpan(2f), 0, 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            ((RadioButton) dateGroup.getChildAt(position)).setText(span);
        }
    }

    // 日期选框控件的监听器
    class DateSetListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker datePicker, int tempYear,
                int tepMonth, int dayOfMonth) {
            // Stores the picked date; putDate then centres dates on it, so the loop below finds
            // the match at index 15.
            year = tempYear;
            month = tepMonth;
            day = dayOfMonth;
            putDate(year, month, day);

            for (int i = 0; i < 31; i++) {
                if (tempYear == dates.get(i).get(Calendar.YEAR)
                        && tepMonth == dates.get(i).get(Calendar.MONTH)
                        && dayOfMonth == dates.get(i).get(Calendar.DAY_OF_MONTH)) {
                    // Resetting selectedDayIndex and clearing the group make the next setChecked
                    // fire onCheckedChanged and get past scheduleSelect's repeat check, even when
                    // index 15 was already checked. The strip then scrolls to the centre and the
                    // date is sent again 400 ms later.
                    selectedDayIndex = -1;
                    dateGroup.clearCheck();
                    ((RadioButton) dateGroup.getChildAt(i)).setChecked(true);
                }
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("date", selectedDate);
    }

    /**
     * Main-thread handler that receives the delayed messages posted by sendDateMessage,
     * scheduleSelect and initDate.
     */
    final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SHOW_DATSLECT:
                    showDatePicker();
                    break;

                case HANDLER_SEND_DATE: // 日期改变后发送消息
                    // obj is the string made by TimeUtils2.formatDate; the same string labels the
                    // button and rides in the update_date broadcast's date extra.
                    String date = (String) msg.obj;
                    searchButton.setText(TimeUtils2.formatDateLabel(date)); // 日期显示按钮初始化
                    
                    // 其他地方更新
                    Intent intent = new Intent();
                    intent.setAction("com.elvinex.live.finance.m141.receiver.update_date");
                    intent.putExtra("date", date);
                    sendBroadcast(intent);
                    break;
                case HANDLER_SCROLLE_DATE:
                    // 滚动到中间的日期
                    dateScroll.smoothScrollTo(scrollOffsetFor(16), 0);
                    break;

                case HANDLER_CLICK_DATE:
                    if (dateScroll != null) {
                        // arg1 is a dates index, while scrollOffsetFor takes a 1-based position,
                        // hence the +1.
                        dateScroll.smoothScrollTo(
                                scrollOffsetFor(msg.arg1 + 1), 0);
                        
                        // 更新选中日期
                        selectDayAt(msg.arg1);
                    }
                    break;
            }

        }
    };

    /**
     * Entry i names page i in the analytics event sent as M_ plus the name.
     */
    private String[] analyticsPageNames = new String[] { 
            "CALENDAR_RL","CALENDAR_DS", "CALENDAR_JQ","CALENDAR_GJ","CALENDAR_RL"
    };

    /**
     * Resets the strip to today: dates runs from 15 days before now to 15 days after, and year,
     * month, day and selectedDate become today's. The date is posted after 200 ms and the strip
     * scrolls to its centre after 600 ms. selectedDayIndex and the checked button are left
     * unchanged.
     */
    public void initDate() {
        // 初始化日期控件，当前日期位于日期控件中间
         dateListener = new DateSetListener();

        dates.clear();
        Calendar date;
        today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        day = today.get(Calendar.DAY_OF_MONTH);
        selectedDate = TimeUtils2.formatDate(year, month, day);

        // 以当前日期为基准，前15天后15天，共31天，并设置到日期控件中
        for (int i = 0; i < 31; i++) {
            date = Calendar.getInstance();
            date.add(Calendar.DATE, i - 15);
            dates.add(date);
        }
        refreshDayLabels();

        sendDateMessage(HANDLER_SEND_DATE, selectedDate);
        messageHandler.sendEmptyMessageDelayed(HANDLER_SCROLLE_DATE, 600);
    }
    
    private void initDateContainer() {
        dateContainer = (LinearLayout) findViewById(R.id.marklist_hsv_content);
        LayoutInflater factory = LayoutInflater.from(getContext());

        // With dateContainer as root the layout is attached to it and the container is returned,
        // so the scroll view and radio group are found inside it.
        View view = factory.inflate(R.layout.m141calendar_content_hsv, dateContainer);
        dateScroll = (HorizontalScrollView)view.findViewById(R.id.marklist_hsv);
        dateGroup = (RadioGroup) view.findViewById(R.id.marklist_rg);
        // Also fires for clearCheck with id -1; indexOfDayId keeps it as -1 and scheduleSelect
        // ignores it.
        dateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onDayChecked(checkedId);
            }
            });
        
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        rebuildDayButtons();
    }
    
    /**
     * Replaces all 31 buttons using the current theme's layout. If a button was checked and
     * selectedDayIndex is within 0 to 30, that index is checked again; otherwise the middle button
     * (31 / 2 = 15) is checked inside the loop. A restored index equals selectedDayIndex, so
     * scheduleSelect drops it and no date is re-sent.
     */
    private void rebuildDayButtons() {
        if (dateGroup != null) {
            pendingCheckedId = dateGroup.getCheckedRadioButtonId();
            dateGroup.clearCheck();
            dateGroup.removeAllViews();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dpToPx(getContext(), 58), -1);
        int dayLength = dayIds.length;
        int mip = dayLength / 2;
        boolean restoreChecked = pendingCheckedId > 0 && selectedDayIndex >= 0 && selectedDayIndex < 31;
        RadioButton day = null;
        for (int i = 0; i < dayLength; i++) {
            // Inflated with a null root, so the layout params have to be set by hand on the next
            // line.
            day = (RadioButton) inflater.inflate(contentLayouts[themeMode],null);
            day.setLayoutParams(layoutParams);
            day.setId(dayIds[i]);

            dateGroup.addView(day);
            if (i == mip && !restoreChecked) {
                day.setChecked(true);
            }
        }
        refreshDayLabels();
        
        // A previous day is re-checked only if one was checked before and its index is between 0
        // and 30.
        if (restoreChecked) {
            ((RadioButton) dateGroup.getChildAt(selectedDayIndex)).setChecked(true);
            pendingCheckedId = -1;
        }
    }
    
    private void onDayChecked(int checkedId) {
        int selectedIndex = indexOfDayId(checkedId);
        scheduleSelect(selectedIndex);
    }
    
    private int indexOfDayId(int id) {
        for (int i = 0; i < dayIds.length; i++) {
            if (id == dayIds[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Skips unknown ids (-1) and repeats of the current day. Otherwise it records the index at
     * once and posts HANDLER_CLICK_DATE 400 ms later, which scrolls to the day and calls
     * selectDayAt.
     */
    private void scheduleSelect(int position) {
        if (position == -1 || selectedDayIndex == position) {
            return;
        }
        selectedDayIndex = position;
        Message message = messageHandler.obtainMessage();
        message.what = HANDLER_CLICK_DATE;
        message.arg1 = selectedDayIndex;
        messageHandler.sendMessageDelayed(message, 400);
    }
    
    /**
     * Copies the date at this index of dates into year, month, day and selectedDate and posts it;
     * dates must already hold that index.
     */
    private void selectDayAt(int position) {
        if (position < 0) {
            return;
        }
        
        // 更新选中日期
        Calendar date = dates.get(position);
        year = date.get(Calendar.YEAR);
        month = date.get(Calendar.MONTH);
        day = date.get(Calendar.DAY_OF_MONTH);
        selectedDate = TimeUtils2.formatDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH));

        sendDateMessage(HANDLER_SEND_DATE, selectedDate);
    }
    

    private void measureScreenWidth() {
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * Returns the scroll x that centres the button at a 1-based position, treating each button as
     * 60 dp wide and clamping at 0. Example with a 1080 px screen and 60 dp = 120 px: position 16
     * gives 1920 - 60 - 540 = 1320, which moves that button's centre (1860) to 540 on screen.
     * Position 1 comes out negative, so 0 is returned.
     */
    private int scrollOffsetFor(int position) {
        float itemWidth = DensityUtils.dpToPx(this, 60);
        float scrollOffset = itemWidth * position - itemWidth / 2 - screenWidth
                / 2;
        if (scrollOffset > 0) {
            return (int) scrollOffset;
        }

        return 0;
    }

    private void sendDateMessage(int message, String date) {
        Message msg = messageHandler.obtainMessage();
        msg.what = message;
        msg.obj = date;
        // Always delivered 200 ms later through messageHandler, never run right away.
        messageHandler.sendMessageDelayed(msg, 200);
    }

    private void initViewPager() {
        // One Bundle is shared by all four fragments and holds the date selected at creation;
        // instances made later by getItem copy the same arguments.
        Bundle args = new Bundle();
        args.putString("date", selectedDate);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        fragments = new Fragment[tabCount];
        fragments[0] = new CalendarFragment();//日历
        fragments[1] = new FinanceEventF();//大事
        fragments[2] = new FinanceHolidayF();//假期
        fragments[3] = new MacroPagerFragment();//国家
        for (Fragment fragment : fragments) {
            fragment.setArguments(args);
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 keeps every page alive alongside the current one.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Scale is 1.0 at position 0, 0.9 at ±0.5 and 0.8 at ±1, so neighbouring pages
                // shrink as they slide out.
                float scale = Math.abs(Math.abs(position) - 1.0f) / 5 + 0.8f;
                //position -（-1到1）
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                MobclickAgent.onEvent(getContext(), "M_" + analyticsPageNames[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }
        });

        viewPager.setCurrentItem(0);
        initTabLayout();
    }
    
    private void refreshTabStyle() {
        updateTabStyle(true);
    }
    
    private void updateTabStyle(boolean styleChanged) {
        // Maps themeMode 1 to the night palette; any other value uses the day palette.
        applyTabStyle(themeMode == 1, styleChanged);
    }
    
    private void applyTabStyle(boolean isNightTheme, boolean styleChanged) {
        if (isNightTheme) {
            tabLayout.setThemeColors(
                    getResources().getColor(R.color.tc_title_night),
                    getResources().getColor(R.color.tc_item_night),
                    getResources().getColor(R.color.bg_div_night));
            tabLayout.setSelectedDrawables(tabSelectedDrawablesNight);
            tabLayout.setBackgroundResource(R.drawable.m218strategy_tab_layout_bg_n);
        } else {
            tabLayout.setThemeColors(
                    getResources().getColor(R.color.grey_white_1000),
                    getResources().getColor(R.color.m000home_tab_select),
                    getResources().getColor(R.color.divider_bg));
            tabLayout.setSelectedDrawables(tabSelectedDrawables);
            tabLayout.setBackgroundResource(R.drawable.m218strategy_tab_layout_bg);
        }
        // false is passed on first setup from initTabLayout; true, from a theme change, also calls
        // updateStyle.
        if (styleChanged) {
            tabLayout.updateStyle();
        }
    }
    
    private void initTabLayout() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setTextSize(15);
        
        tabLayout.setTitleColor(0xff1479d7);
        tabLayout.setTextViewHorizontalPadding(0);
        tabLayout.setTextViewVeriticalPadding(6);
        // For a 1080 px wide screen this gives 540 * 2.2 / 4.2, about 282.
        tabLayout.setTitleOffset((int) 
                (ScreenUtils.getScreenWidth(getContext()) / 2 * 2.2f / 4.2f));

        updateTabStyle(false);

        tabLayout.setViewPager(viewPager);
        // Page changes reach onSelectedPosition through the tab bar's listener, separate from the
        // analytics listener set on the pager.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                onSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }
        });
    }

    public void onSelectedPosition(int position) {
        selectedPage = position;
        // The country page (index 3) has no date strip or picker; INVISIBLE keeps the strip's
        // space, while GONE frees the button's.
        if (selectedPage == 3) {
            searchButton.setVisibility(View.GONE);
            dateContainer.setVisibility(View.INVISIBLE);
        } else {
            searchButton.setVisibility(View.VISIBLE);
            dateContainer.setVisibility(View.VISIBLE);
        }
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragments[position];
            // A fragment instance can be attached only once. When the stored one is already added
            // or being removed, a new instance of the same class takes its place, copies its
            // arguments and is stored back in the array.
            if (fragment.isAdded() || fragment.isRemoving()) {
                fragment = newPageFragment(position);
                fragment.setArguments(fragments[position].getArguments());
                fragments[position] = fragment;
            }
            return fragment;
        }

        private Fragment newPageFragment(int position) {
            // Same index-to-class order as initViewPager, with 0 and any unknown index giving the
            // calendar page.
            switch (position) {
                case 1:
                    return new FinanceEventF();
                case 2:
                    return new FinanceHolidayF();
                case 3:
                    return new MacroPagerFragment();
                default:
                    return new CalendarFragment();
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object obj) {
            // Tells the pager that no page keeps its place, so every notifyDataSetChanged rebuilds
            // all pages; applyTheme depends on this for a theme switch.
            return POSITION_NONE;
        }
    }

    public class SelectItem extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (SELECT_CALENDAR_NOTIC.equals(action)) {
                // Resets the strip to today, which already posts the date, then posts it once
                // more.
                initDate();
                sendDateMessage(HANDLER_SEND_DATE, selectedDate);
            }
        }

    }

    private void registerSelectReceiver() {
        selectReceiver = new SelectItem();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SELECT_CALENDAR_NOTIC);
        // Only broadcasts from holders of MyApplication.BROADCAST_PERMISSION are delivered; the
        // null scheduler runs onReceive on the main thread.
        registerReceiver(selectReceiver, intentFilter, MyApplication.BROADCAST_PERMISSION, null);
    }

    @Override
    public void onBackPressed() {
        // Back is not passed to super, so this activity stays open and MainA.changeToTab1 handles
        // the key instead.
        MainA.changeToTab1();
    }

    @Override
    protected void onDestroy() {
        if (selectReceiver != null) {
            // Pairs with registerSelectReceiver in onCreate.
            unregisterReceiver(selectReceiver); // 注销广播接收者
        }
        super.onDestroy();
    }

}
