/*
 * Wires the views of DrawKLineF's layout into its fields and later clears them. The constructor
 * looks up every view in source and writes it straight into target's fields, so it must run after
 * the layout is inflated and before the fragment touches any of them; unbind drops all those
 * references once the views are done with. Arrays are filled in id order, so the same index picks
 * the matching view across the parallel arrays.
 */
package com.elvinex.live.finance.m122.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.colors.ColorCircleView;
import com.elvinex.live.finance.m122.tools.FlowLayout;

public class DrawKLineF_ViewBinding implements Unbinder {

    /**
     * The fragment being bound; null after unbind, which is how a second unbind is detected.
     */
    private DrawKLineF target;

    /**
     * Every lookup here is required: if source lacks one of the ids, or holds a view of another
     * type under it, the lookup throws and nothing after it is bound.
     */
    @UiThread
    public DrawKLineF_ViewBinding(DrawKLineF target, View source) {
        this.target = target;

        target.chartMaster = Utils.findRequiredViewAsType(source, R.id.kline_chart_master, "field 'chartMaster'", CombinedChart.class);
        // Index 0 is the first deputy chart, 1 the second.
        target.chartDeputys = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.kline_chart_d, "field 'chartDeputys'", CombinedChart.class),
                Utils.findRequiredViewAsType(source, R.id.kline_chart_d2, "field 'chartDeputys'", CombinedChart.class));
        // The master chart's readout flow layout, bound singly rather than as part of the row
        // arrays below.
        target.data2show_master = Utils.findRequiredViewAsType(source, R.id.data2show_master, "field 'data2show_master'", FlowLayout.class);
        // Index i holds the view whose id ends in i+1; points and ll_parameter_masters follow the
        // same order, so one index names the label, colour dot and container of the same
        // master-chart row, nine in all.
        target.parameterMasters = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.parameter_master1, "field 'parameterMasters'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.parameter_master2, "field 'parameterMasters'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.parameter_master3, "field 'parameterMasters'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.parameter_master4, "field 'parameterMasters'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.parameter_master5, "field 'parameterMasters'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.parameter_master6, "field 'parameterMasters'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.parameter_master7, "field 'parameterMasters'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.parameter_master8, "field 'parameterMasters'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.parameter_master9, "field 'parameterMasters'", TextView.class));
        target.points = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.point_line1, "field 'points'", ColorCircleView.class),
                Utils.findRequiredViewAsType(source, R.id.point_line2, "field 'points'", ColorCircleView.class),
                Utils.findRequiredViewAsType(source, R.id.point_line3, "field 'points'", ColorCircleView.class),
                Utils.findRequiredViewAsType(source, R.id.point_line4, "field 'points'", ColorCircleView.class),
                Utils.findRequiredViewAsType(source, R.id.point_line5, "field 'points'", ColorCircleView.class),
                Utils.findRequiredViewAsType(source, R.id.point_line6, "field 'points'", ColorCircleView.class),
                Utils.findRequiredViewAsType(source, R.id.point_line7, "field 'points'", ColorCircleView.class),
                Utils.findRequiredViewAsType(source, R.id.point_line8, "field 'points'", ColorCircleView.class),
                Utils.findRequiredViewAsType(source, R.id.point_line9, "field 'points'", ColorCircleView.class));
        // Same order as chartDeputys: index 0 pairs with kline_chart_d and index 1 with
        // kline_chart_d2, for both the parameter labels and the rl_deputys containers.
        target.parameterDs = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.parameter_d, "field 'parameterDs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.parameter_d2, "field 'parameterDs'", TextView.class));
        target.rl_deputys = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.rl_deputy, "field 'rl_deputys'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.rl_deputy2, "field 'rl_deputys'", RelativeLayout.class));
        target.ll_parameter_masters = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.ll_parameter_master1, "field 'll_parameter_masters'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_parameter_master2, "field 'll_parameter_masters'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_parameter_master3, "field 'll_parameter_masters'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_parameter_master4, "field 'll_parameter_masters'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_parameter_master5, "field 'll_parameter_masters'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_parameter_master6, "field 'll_parameter_masters'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_parameter_master7, "field 'll_parameter_masters'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_parameter_master8, "field 'll_parameter_masters'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_parameter_master9, "field 'll_parameter_masters'", LinearLayout.class));
        target.load_view = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'load_view'", RelativeLayout.class);
    }

    /**
     * CallSuper means a subclass that overrides unbind must call this one, or the fields cleared
     * here stay set.
     */
    @Override
    @CallSuper
    public void unbind() {
        DrawKLineF target = this.target;
        // A second call throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so this binding stops holding the fragment and any later unbind hits the
        // check above.
        this.target = null;

        // Nulling every bound field lets the old views be collected while the fragment lives on,
        // and makes any later use of them fail on null rather than touch a dead view tree.
        target.chartMaster = null;
        target.chartDeputys = null;
        target.data2show_master = null;
        target.parameterMasters = null;
        target.points = null;
        target.parameterDs = null;
        target.rl_deputys = null;
        target.ll_parameter_masters = null;
        target.load_view = null;
    }
}
