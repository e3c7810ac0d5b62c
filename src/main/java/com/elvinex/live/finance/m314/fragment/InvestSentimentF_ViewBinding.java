/*
 * Binds six fragment view fields by looking up their ids in the inflated root view, and clears the
 * same fields on unbind.
 */
package com.elvinex.live.finance.m314.fragment;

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

public class InvestSentimentF_ViewBinding implements Unbinder {
    private InvestSentimentF target;

    @UiThread
    public InvestSentimentF_ViewBinding(InvestSentimentF target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or of a different type; the text names the
        // field in that error.
        target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerGide = Utils.findRequiredViewAsType(source, R.id.recyclerViewGide, "field 'recyclerGide'", RecyclerView.class);
        target.ll_chart = Utils.findRequiredViewAsType(source, R.id.ll_chart, "field 'll_chart'", LinearLayout.class);
        target.chart_combined = Utils.findRequiredViewAsType(source, R.id.chart_combined, "field 'chart_combined'", CombinedChart.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InvestSentimentF target = this.target;
        // Unbinding a second time throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's view references after unbind.
        target.ll_list = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.recyclerGide = null;
        target.ll_chart = null;
        target.chart_combined = null;
    }
}
