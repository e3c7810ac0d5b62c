/*
 * Fills the fragment's ten view fields from the inflated layout and sets them all back to null on
 * unbind. The fragment creates it through ButterKnife.bind in onCreateView and releases it in
 * onDestroyView. Each lookup is required: ButterKnife throws if an ID is missing from the layout
 * or the view has a different type.
 */
package com.elvinex.live.finance.trading.tfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.elvinex.live.finance.R;

public class TSingleTradeOperateF_ViewBinding implements Unbinder {
    private TSingleTradeOperateF target;

    @UiThread
    public TSingleTradeOperateF_ViewBinding(TSingleTradeOperateF target, View source) {
        this.target = target;

        target.single_chart_rl = Utils.findRequiredViewAsType(source, R.id.single_chart_rl, "field 'single_chart_rl'", RelativeLayout.class);
        target.line_chart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'line_chart'", LineChart.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_nodata'", TextView.class);
        target.traderstat_day = Utils.findRequiredViewAsType(source, R.id.traderstat_day, "field 'traderstat_day'", TextView.class);
        target.traderstat_week = Utils.findRequiredViewAsType(source, R.id.traderstat_week, "field 'traderstat_week'", TextView.class);
        target.traderstat_month = Utils.findRequiredViewAsType(source, R.id.traderstat_month, "field 'traderstat_month'", TextView.class);
        target.traderstat_season = Utils.findRequiredViewAsType(source, R.id.traderstat_season, "field 'traderstat_season'", TextView.class);
        target.switch_chart = Utils.findRequiredViewAsType(source, R.id.switch_chart, "field 'switch_chart'", ImageView.class);


    }

    /**
     * Can only run once per binding. A second call finds target null and throws
     * IllegalStateException. The first call clears target before nulling the fields, so the
     * fragment no longer holds its old views.
     */
    @Override
    @CallSuper
    public void unbind() {
        TSingleTradeOperateF target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.single_chart_rl = null;
            target.line_chart = null;
            target.recyclerView = null;
            target.swipeRefreshLayout = null;
            target.tv_nodata = null;
            target.traderstat_day = null;
            target.traderstat_week = null;
            target.traderstat_month = null;
            target.traderstat_season = null;
            target.switch_chart = null;
        }
    }
}
