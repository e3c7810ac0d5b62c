/*
 * Drives the chart settings screen. It restores the stored chart type and deputy chart count into
 * the views and writes each change straight back through ChartSettings. It also opens the color
 * and indicator display screens, and starts the parameter screen for a tapped indicator. context
 * is assigned in onCreate before initViews, which uses it in every listener.
 */
package com.elvinex.live.finance.m125.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.index.vip.IndicatorSettings;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.m152.util.ThemeSettings;

public class PriceSettingA extends BaseACA {

    private Context context;

    /**
     * Index i of layouts, checkBoxes, layoutIds and checkBoxIds all refer to the same chart type
     * row, for i from 0 to count minus 1.
     */
    private LinearLayout[] layouts;
    private CheckBox[] checkBoxes;
    /**
     * Tracks the chart type currently checked, so a click can uncheck only the previous box.
     */
    private int currentType;
    private int selectedIndex = 0;
    private RadioGroup radioGroup;

    /**
     * Evaluates to 4, matching the four entries in layoutIds and checkBoxIds.
     */
    final int count = 16 / 4;

    private int[] layoutIds = new int[] {
            R.id.ll_chart_type0, R.id.ll_chart_type1, R.id.ll_chart_type2,
            R.id.ll_chart_type3 };
    private int[] checkBoxIds = new int[] { R.id.cb_chart_type0, R.id.cb_chart_type1, R.id.cb_chart_type2,
            R.id.cb_chart_type3 };
    private int defaultType = 1;

    /**
     * Positions in this array are the values stored as the deputy chart count, so 0, 1 or 2.
     */
    private int[] radioIds = new int[] { R.id.rb_chart_d, R.id.rb_chart_d1, R.id.rb_chart_d2 };
    private void initViews() {
        // The stored chart type doubles as an index into checkBoxes; a value from 0 to 3 checks
        // the matching box.
        defaultType = ChartSettings.getChartType(context);
        currentType = defaultType;

        layouts = new LinearLayout[count];
        checkBoxes = new CheckBox[count];
        for (int i = 0; i < count; i++) {
            initItem(i);
        }

        findViewById(R.id.tv_chart_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.openActivity(context, ChartColorSettingA.class);
            }
        });

        findViewById(R.id.index_show_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.openActivity(context, IndexShowSettingA.class);
            }
        });
        radioGroup = (RadioGroup) findViewById(R.id.rg_chart_d);
        int index_kd = ChartSettings.getDeputyChartCount(getContext());
        // The saved button is checked before the listener is attached, so restoring the saved
        // choice does not write it back. An out-of-range stored value leaves the group unchecked.
        if (index_kd >= 0 && index_kd < radioGroup.getChildCount()) {
            RadioButton radioButton1 = (RadioButton) radioGroup.getChildAt(index_kd);
            radioButton1.setChecked(true);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked view id back to its position in radioIds; an id not in the
                // array leaves selected at -1 and nothing is saved.
                int selected = -1;
                for (int i = 0; i < radioIds.length; i++) {
                    if (checkedId == radioIds[i]) {
                        selected = i;
                        break;
                    }
                }
                if (selected >= 0) {
                    ChartSettings.setDeputyChartCount(getContext(), selected);
                }
            }
        });
    }

    private void initItem(final int index) {
        layouts[index] = (LinearLayout) findViewById(layoutIds[index]);
        checkBoxes[index] = (CheckBox) findViewById(checkBoxIds[index]);
        // The four checkboxes act as one single choice, driven by row clicks rather than by a
        // RadioGroup.
        checkBoxes[index].setChecked(index == defaultType);
        layouts[index].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row already selected does nothing; otherwise the new type is saved
                // first, then the old box is unchecked and the new one checked.
                if (index != currentType) {
                    ChartSettings.setChartType(context, index);
                    checkBoxes[currentType].setChecked(false);
                    checkBoxes[index].setChecked(true);
                    currentType = index;
                }
            }
        });
    }

    /**
     * Holds 42 ids in groups of 9, 25, 4 and 4, the same grouping IndexShowSettingA uses. The id's
     * position becomes the index sent to IndexParamSettingA, with m1null at 8 and volume at 10.
     */
    private int[] indexIds = new int[] { R.id.index_type_ma, R.id.index_type_boll, R.id.index_type_expma,
            R.id.index_type_fxbs1, R.id.index_type_cdp, R.id.index_type_td, R.id.index_type_pp,
            R.id.index_type_sar, R.id.index_type_m1null, R.id.index_type_macd, R.id.index_type_volume,
            R.id.index_type_rsi, R.id.index_type_kdj, R.id.index_type_cci, R.id.index_type_psy,
            R.id.index_type_wr, R.id.index_type_dmi, R.id.index_type_roc, R.id.index_type_tris,
            R.id.index_type_fxbs, R.id.index_type_mtm, R.id.index_type_fxbs2, R.id.index_type_dma,
            R.id.index_type_kd, R.id.index_type_arbr, R.id.index_type_adtm, R.id.index_type_asi,
            R.id.index_type_ddi, R.id.index_type_long, R.id.index_type_short, R.id.index_type_sris,
            R.id.index_type_adx, R.id.index_type_atr, R.id.index_type_uos, R.id.index_type_ma_bs,
            R.id.index_type_boll_bs, R.id.index_type_macd_bsm, R.id.index_type_kdj_bsm,
            R.id.index_type_macd_bsd, R.id.index_type_kdj_bsd, R.id.index_type_wr_bs,
            R.id.index_type_rsi_bs };

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the VIP list's visibility reflects any change made on a screen
        // opened from here.
        if (findViewById(R.id.list_index_vip) != null) {
            findViewById(R.id.list_index_vip).setVisibility(ChartSettings.isVipIndexShown(context) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so it precedes both
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        if (ThemeSettings.isDarkMode(getContext())) {
            setContentView(R.layout.m125price_setting_a_night);
            setNotifyWindowColor(R.color.top_notify_night);
        } else {
            setContentView(R.layout.m125price_setting_a);
            setNotifyWindowColor(R.color.top_notify);
        }
        context = this;
        IndicatorSettings.setSettingOpened(context, true);
        initViews();
    }

    /**
     * An id not found in indexIds leaves selectedIndex at its previous value, because the field is
     * not reset here.
     */
    public void onClick(View view) {
        for (int i = 0; i < indexIds.length; i++) {
            if (view.getId() == indexIds[i]) {
                selectedIndex = i;
                break;
            }
        }

        // M1NULL 和 VOLUME 没有参数设置
        if (selectedIndex == 8 || selectedIndex == 10) {
            return;
        }

        Intent intent = new Intent(context, IndexParamSettingA.class);
        // Receives the position within indexIds, for example 9 for index_type_macd.
        intent.putExtra("index2param_set", selectedIndex);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
