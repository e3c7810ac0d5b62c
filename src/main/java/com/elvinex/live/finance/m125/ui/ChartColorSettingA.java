/*
 * Shows one tappable row per chart colour and writes back what ColorPickerA returns. The row index
 * is the shared key: NAMES, colorOf and storeColor all use 0 to 5 in the same order, and pickedRow
 * carries the index from the tap to onActivityResult. After each stored pick the whole list is
 * rebuilt so labels and swatches show the new value.
 */
package com.elvinex.live.finance.m125.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.colors.ColorPickerA;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.m152.util.ThemeSettings;

/**
 * 图表颜色设置: one row per chart colour kept by ChartSettings (rise, fall, intraday line, its
 * average, bars, close line); a row opens ColorPickerA and the picked colour is stored.
 */
public class ChartColorSettingA extends BaseACA {

    /**
     * Request code for the picker; onActivityResult ignores results that carry any other code.
     */
    private static final int COLOR_PICKER_VALUE_RESULT = 1;
    /**
     * Order must match the cases of colorOf and storeColor; index 5 reaches their default branch.
     */
    private static final String[] NAMES = {"上涨颜色", "下跌颜色", "分时线颜色", "均价线颜色", "柱线颜色", "收盘线颜色"};

    private LinearLayout list;
    /**
     * Row whose picker is open; set on tap and read when the result comes back.
     */
    private int pickedRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m125chart_color_setting_a);
        setNotifyWindowColor(ThemeSettings.isDarkMode(getContext()) ? R.color.top_notify_night : R.color.top_notify);
        list = (LinearLayout) findViewById(R.id.chart_color_list);
        showRows();
    }

    private String colorOf(int row) {
        switch (row) {
            case 0: return ChartSettings.getUpColor(getContext());
            case 1: return ChartSettings.getDownColor(getContext());
            case 2: return ChartSettings.getTimeLineColor(getContext());
            case 3: return ChartSettings.getTimeLineAvgColor(getContext());
            case 4: return ChartSettings.getBarColor(getContext());
            default: return ChartSettings.getCloseColor(getContext());
        }
    }

    private void storeColor(int row, String value) {
        switch (row) {
            case 0: ChartSettings.setUpColor(getContext(), value); break;
            case 1: ChartSettings.setDownColor(getContext(), value); break;
            case 2: ChartSettings.setTimeLineColor(getContext(), value); break;
            case 3: ChartSettings.setTimeLineAvgColor(getContext(), value); break;
            case 4: ChartSettings.setBarColor(getContext(), value); break;
            default: ChartSettings.setCloseColor(getContext(), value); break;
        }
    }

    /**
     * Clears the list first, so calling it again after a pick replaces the rows instead of adding
     * a second set.
     */
    private void showRows() {
        list.removeAllViews();
        for (int i = 0; i < NAMES.length; i++) {
            // Final copy of i for the click listener, which runs after the loop has moved on.
            final int row = i;
            TextView label = new TextView(this);
            label.setText(NAMES[i] + "  " + colorOf(i));
            label.setGravity(Gravity.CENTER_VERTICAL);
            label.setPadding(0, 24, 0, 24);
            label.setCompoundDrawablePadding(24);
            android.graphics.drawable.GradientDrawable swatch = new android.graphics.drawable.GradientDrawable();
            // The stored string must be something Color.parseColor accepts, such as #RRGGBB, or
            // building the row throws.
            swatch.setColor(Color.parseColor(colorOf(i)));
            // Gives the swatch an intrinsic size of 48 by 48 pixels; without it a GradientDrawable
            // reports no intrinsic size and the intrinsic-bounds call below would give it no
            // usable size.
            swatch.setSize(48, 48);
            label.setCompoundDrawablesWithIntrinsicBounds(null, null, swatch, null);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickedRow = row;
                    Intent intent = new Intent(getContext(), ColorPickerA.class);
                    // The picker gets the row's name and current colour; the picked colour comes
                    // back under color_picker_value.
                    intent.putExtra("title_string", NAMES[row]);
                    intent.putExtra("color_picker_value", colorOf(row));
                    startActivityForResult(intent, COLOR_PICKER_VALUE_RESULT);
                }
            });
            list.addView(label);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent or colour extra leaves every colour as it was.
        if (requestCode == COLOR_PICKER_VALUE_RESULT && data != null && data.getStringExtra("color_picker_value") != null) {
            storeColor(pickedRow, data.getStringExtra("color_picker_value"));
            showRows();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
