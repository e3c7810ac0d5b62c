/*
 * Shows a full-screen popup for sorting calendar events by time and choosing countries, backed by
 * CalendarPrefs. The constructor loads the saved sort order and country string, then inflates the
 * layout once, binds views, builds the country grid adapter and wires the buttons. Later showAt
 * calls only recolor the existing views for the given theme and place the popup under an anchor.
 * Changes stay in memory until confirmFilter copies the adapter's selection into countries, saves
 * both values, notifies the listener and dismisses.
 */
package com.elvinex.live.finance.m141.calendarfilter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m141.adapter.FilterAdapter;
import com.elvinex.live.finance.m141.model.CountryNames;
import com.elvinex.live.finance.m141.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选弹窗
 * 支持时间排序（升序/降序）和按国家筛选，支持白天/夜间主题
 */
public class FilterPopup {

    private Context context;
    private PopupWindow popupWindow;

    /**
     * Follows the radio group as soon as it changes, but is only persisted by confirmFilter;
     * closing the popup another way keeps the value in memory unsaved.
     */
    public boolean descending; // false=升序, true=降序
    /**
     * 逗号分隔的已选中国家名称，默认为",全部"
     */
    public String countries;

    /**
     * Indexes every two-element resource array below, so only 0 and 1 work; any other value makes
     * applyTheme throw ArrayIndexOutOfBoundsException.
     */
    public int themeIndex = 0; // 0=白天, 1=夜间

    private FilterListener listener;

    public interface FilterListener {
        void onFilterChanged();
    }

    // UI View 字段
    TextView timeFilterText;
    private RadioGroup sortGroup;
    private RadioButton ascendingButton;
    private RadioButton descendingButton;

    View divider, divider2;

    TextView countryFilterText;
    RecyclerView recyclerView;
    private Button resetButton;
    private Button completeButton;

    // RecyclerView
    private FilterAdapter adapter;
    private List<FilterItem> countryItems;
    /**
     * With eight country items the grid has rows of 3, 3 and 2.
     */
    private final int columnCount = 3;

    /**
     * 创建筛选弹窗
     */
    public FilterPopup(Context context, FilterListener listener) {
        this.context = context;
        this.listener = listener;

        // Preferences must load first, because setupViews reads descending for the radio check and
        // countries for each item's initial selection.
        loadPreferences();
        initPopup();
    }

    private void loadPreferences() {
        descending = CalendarPrefs.isTimeDown(context);
        countries = CalendarPrefs.loadCountries(context);
        ensureDefaultCountries();
    }

    private void savePreferences() {
        CalendarPrefs.saveTimeDownAndCountries(context, descending, countries);
    }

    /**
     * 在指定视图下方显示弹窗
     */
    public void showAt(View anchor, int themeIndex) {
        this.themeIndex = themeIndex;
        // The popup already exists after the constructor, so this call only reapplies colors for
        // the new theme.
        initPopup();

        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The height is the space below the anchor, for example 1920 screen pixels with an
            // anchor bottom of 300 gives 1620.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(h);
            popupWindow.showAsDropDown(anchor, 0, 0);
        } else {
            // On older versions the MATCH_PARENT height from construction is kept.
            popupWindow.showAsDropDown(anchor);
        }
    }

    // ===== 初始化 =====

    // 主题资源映射数组
    private int[] backgroundColors = {R.color.activity_bg, R.color.bg_activity_night};
    private int[] titleColors = {R.color.item_title_color, R.color.tc_title_night};
    private int[] textColorStates = {R.drawable.m000btn_text_color, R.drawable.m000btn_text_color_n};
    private int[] dividerColors = {R.color.divider_bg, R.color.bg_div_night};
    private int[] greyBackgrounds = {R.drawable.m000btn_grey_bg, R.drawable.m000btn_grey_bg_n};
    private int[] whiteBackgrounds = {R.drawable.m000btn_white_bg_normal, R.drawable.m000btn_white_bg_normal_n};
    private int[] blueBackgrounds = {R.drawable.m000btn_blue, R.drawable.m000btn_blue_n};
    private int[] resetTextColors = {R.color.m000title, R.color.tc_title_night};
    private int[] completeTextColors = {R.color.activity_bg, R.color.tc_title_night};

    private void initPopup() {
        // The first call builds everything; later calls only reapply theme colors to the existing
        // views and adapter.
        if (popupWindow == null) {
            // inflate布局以触发View初始化
            View v = LayoutInflater.from(context).inflate(R.layout.m141calendar_f_pop, null);
            setupViews(v);
            popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);

            // A translucent background is drawn behind the content.
            ColorDrawable dw = new ColorDrawable(0x6C808080);
            popupWindow.setBackgroundDrawable(dw);
        } else {
            // 主题变化时更新颜色
            applyTheme();
            if (adapter != null) {
                adapter.setNightMode(themeIndex);
            }
        }
    }

    private void applyTheme() {
        // 时间筛选标题
        timeFilterText.setBackgroundColor(context.getResources().getColor(backgroundColors[themeIndex]));
        timeFilterText.setTextColor(context.getResources().getColor(titleColors[themeIndex]));

        // 分隔线
        divider.setBackgroundColor(context.getResources().getColor(dividerColors[themeIndex]));
        sortGroup.setBackgroundColor(context.getResources().getColor(backgroundColors[themeIndex]));
        // Every RadioButton in the group is recolored, so added buttons follow the theme without
        // changes here.
        for (int i = 0; i < sortGroup.getChildCount(); i++) {
            if (sortGroup.getChildAt(i) instanceof RadioButton) {
                ((RadioButton) sortGroup.getChildAt(i)).setTextColor(context.getResources().getColorStateList(textColorStates[themeIndex]));
            }
        }

        // 分隔线
        divider2.setBackgroundColor(context.getResources().getColor(dividerColors[themeIndex]));

        // 国家筛选标题
        countryFilterText.setBackgroundColor(context.getResources().getColor(backgroundColors[themeIndex]));
        countryFilterText.setTextColor(context.getResources().getColor(titleColors[themeIndex]));

        // 国家列表背景
        recyclerView.setBackgroundColor(context.getResources().getColor(backgroundColors[themeIndex]));

        ascendingButton.setBackgroundDrawable(context.getResources().getDrawable(greyBackgrounds[themeIndex]));
        descendingButton.setBackgroundDrawable(context.getResources().getDrawable(greyBackgrounds[themeIndex]));

        // 底部按钮
        resetButton.setTextColor(context.getResources().getColor(resetTextColors[themeIndex]));
        resetButton.setBackgroundDrawable(context.getResources().getDrawable(whiteBackgrounds[themeIndex]));
        completeButton.setTextColor(context.getResources().getColor(completeTextColors[themeIndex]));
        completeButton.setBackgroundDrawable(context.getResources().getDrawable(blueBackgrounds[themeIndex]));
    }

    private void bindViews(View v) {
        timeFilterText = (TextView) v.findViewById(R.id.tv_filter_time);
        divider = v.findViewById(R.id.line);
        sortGroup = (RadioGroup) v.findViewById(R.id.rg_filter);
        ascendingButton = (RadioButton) v.findViewById(R.id.rb_ascending);
        descendingButton = (RadioButton) v.findViewById(R.id.rb_descending);
        countryFilterText = (TextView) v.findViewById(R.id.tv_filter_country);
        divider2 = v.findViewById(R.id.line2);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        resetButton = (Button) v.findViewById(R.id.btn_filter_reset);
        completeButton = (Button) v.findViewById(R.id.btn_filter_complete);
    }

    private void setupViews(View v) {
        bindViews(v);

        // Runs after bindViews because it touches every bound view; at construction themeIndex is
        // still 0, so the day colors apply until showAt passes another index.
        applyTheme();

        // 构建国家选择项
        countryItems = new ArrayList<>();
        // Takes the first eight entries of CountryNames.codes and displayNames, so both arrays
        // need at least eight elements.
        for (int i = 0; i < 8; i++) {
            countryItems.add(createItem(i, CountryNames.codes[i], CountryNames.displayNames[i]));
        }

        // RecyclerView
        recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        adapter = new FilterAdapter(context, countryItems, themeIndex);
        recyclerView.setAdapter(adapter);

        // 时间排序
        sortGroup.check(descending ? R.id.rb_descending : R.id.rb_ascending);
        // The listener is attached after the initial check, and it only records the choice;
        // nothing is saved here.
        sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                descending = (checkedId == R.id.rb_descending);
            }
        });

        // 重置
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check() fires the listener, setting descending to false, and selectAll marks
                // every country; both stay unsaved and the popup stays open.
                sortGroup.check(R.id.rb_ascending);
                adapter.selectAll();
            }
        });

        // 确定
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmFilter();
            }
        });

        // 点击空白处也确定并关闭
        View nullLayout = v.findViewById(R.id.btn_filter_null);
        // A tap on the blank area confirms instead of cancelling, so it saves the current choices
        // too.
        nullLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmFilter();
            }
        });
    }

    /**
     * 确认筛选：把选中内容存入countries并保存，通知监听器，dismiss
     */
    public void confirmFilter() {
        // If the adapter reports no selection, the next step replaces it with the default string.
        countries = adapter.getSelectedNames();
        ensureDefaultCountries();
        savePreferences();
        // The listener is optional, and it runs before dismiss while the popup is still showing.
        if (listener != null) {
            listener.onFilterChanged();
        }
        popupWindow.dismiss();
    }

    public void ensureDefaultCountries() {
        // Covers both null and empty, so later contains() checks never see null.
        if (TextUtils.isEmpty(countries)) {
            countries = ",全部";
        }
    }

    private FilterItem createItem(int id, String countryId, String countryName) {
        // An item starts selected when its display name occurs anywhere in countries; the fourth
        // argument is the comma-led token used in the stored list.
        return new FilterItem(id, countryId, countryName, "," + countryName, countries.contains(countryName));
    }
}
