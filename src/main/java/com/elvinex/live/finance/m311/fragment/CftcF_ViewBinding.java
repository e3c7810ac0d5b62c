/*
 * Finds CftcF's four bound views by id in the inflated root and assigns them to its fields, then
 * sets the same fields to null on unbind. A second unbind throws IllegalStateException.
 */
package com.elvinex.live.finance.m311.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.elvinex.live.finance.R;

public class CftcF_ViewBinding implements Unbinder {
  private CftcF target;

  @UiThread
  public CftcF_ViewBinding(CftcF target, View source) {
    this.target = target;

    target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.chart_combined = Utils.findRequiredViewAsType(source, R.id.chart_combined, "field 'chart_combined'", CombinedChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a repeated unbind is detected by the null check.
    CftcF target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_list = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.chart_combined = null;
  }
}
