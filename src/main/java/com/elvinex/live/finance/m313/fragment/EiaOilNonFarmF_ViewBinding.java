/*
 * Connects the fragment's annotated view fields to views in its layout and clears them again. The
 * constructor finds each id under the given root view and casts it to the field's type; unbind
 * nulls the same ten fields.
 */
package com.elvinex.live.finance.m313.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.elvinex.live.finance.R;

/**
 * Returned by ButterKnife.bind in the fragment and kept there as its unbinder.
 */
public class EiaOilNonFarmF_ViewBinding implements Unbinder {
  private EiaOilNonFarmF target;

  @UiThread
  public EiaOilNonFarmF_ViewBinding(EiaOilNonFarmF target, View source) {
    this.target = target;

    target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.ll_chart = Utils.findRequiredViewAsType(source, R.id.ll_chart, "field 'll_chart'", RelativeLayout.class);
    target.chart_data_type1 = Utils.findRequiredViewAsType(source, R.id.chart_data_type1, "field 'chart_data_type1'", CheckBox.class);
    target.chart_data_type2 = Utils.findRequiredViewAsType(source, R.id.chart_data_type2, "field 'chart_data_type2'", CheckBox.class);
    target.chart_type = Utils.findRequiredViewAsType(source, R.id.chart_type, "field 'chart_type'", RadioGroup.class);
    target.chart_type_line = Utils.findRequiredViewAsType(source, R.id.chart_type_line, "field 'chart_type_line'", RadioButton.class);
    target.chart_type_bar = Utils.findRequiredViewAsType(source, R.id.chart_type_bar, "field 'chart_type_bar'", RadioButton.class);
    target.chart_combined = Utils.findRequiredViewAsType(source, R.id.chart_combined, "field 'chart_combined'", CombinedChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EiaOilNonFarmF target = this.target;
    // A second call to unbind throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_list = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.ll_chart = null;
    target.chart_data_type1 = null;
    target.chart_data_type2 = null;
    target.chart_type = null;
    target.chart_type_line = null;
    target.chart_type_bar = null;
    target.chart_combined = null;
  }
}
