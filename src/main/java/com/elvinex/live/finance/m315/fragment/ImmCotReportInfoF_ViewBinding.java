/*
 * Copies views from an inflated layout into the report-detail fragment's fields: a chart
 * container, a line/bar chart-type radio group, a combined chart and three data-type check boxes.
 * The constructor does the binding, and unbind releases the views again.
 */
package com.elvinex.live.finance.m315.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.elvinex.live.finance.R;

public class ImmCotReportInfoF_ViewBinding implements Unbinder {
    private ImmCotReportInfoF target;

    @UiThread
    public ImmCotReportInfoF_ViewBinding(ImmCotReportInfoF target, View source) {
        this.target = target;

        target.ll_chart = Utils.findRequiredViewAsType(source, R.id.ll_chart, "field 'll_chart'", RelativeLayout.class);
        target.chart_type = Utils.findRequiredViewAsType(source, R.id.chart_type, "field 'chart_type'", RadioGroup.class);
        target.chart_type_line = Utils.findRequiredViewAsType(source, R.id.chart_type_line, "field 'chart_type_line'", RadioButton.class);
        target.chart_type_bar = Utils.findRequiredViewAsType(source, R.id.chart_type_bar, "field 'chart_type_bar'", RadioButton.class);
        target.chart_combined = Utils.findRequiredViewAsType(source, R.id.chart_combined, "field 'chart_combined'", CombinedChart.class);
        // The three check boxes are gathered into one array in the order type1, type2, type3. The
        // fragment can then address them by index 0 to 2.
        target.chart_data_types = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.chart_data_type1, "field 'chart_data_types'", CheckBox.class),
                Utils.findRequiredViewAsType(source, R.id.chart_data_type2, "field 'chart_data_types'", CheckBox.class),
                Utils.findRequiredViewAsType(source, R.id.chart_data_type3, "field 'chart_data_types'", CheckBox.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        ImmCotReportInfoF target = this.target;
        // A second unbind call fails here, because target was nulled on the first call. Nulling
        // the fields afterwards drops the fragment's references to the views once its view goes
        // away.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_chart = null;
        target.chart_type = null;
        target.chart_type_line = null;
        target.chart_type_bar = null;
        target.chart_combined = null;
        target.chart_data_types = null;
    }
}
