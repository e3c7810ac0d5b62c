/*
 * Binds the views of a DrawTimeF layout to that fragment's fields and clears them again. The
 * constructor looks up each view by id under the given source view and stores it in the target. A
 * required lookup that finds no view, or a view of the wrong type, fails at once, so the layout
 * must contain every id listed. unbind() nulls the same fields and can be called only once per
 * binding.
 */
package com.elvinex.live.finance.m122.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m122.view.DashedLine;

public class DrawTimeF_ViewBinding implements Unbinder {

    /**
     * Holds the fragment until unbind(); a null value here marks the bindings as cleared.
     */
    private DrawTimeF target;

    @UiThread
    public DrawTimeF_ViewBinding(DrawTimeF target, View source) {
        this.target = target;

        target.rlRemind = Utils.findRequiredViewAsType(source, R.id.rlRemind, "field 'rlRemind'", LinearLayout.class);
        target.drawTime = Utils.findRequiredViewAsType(source, R.id.drawTime, "field 'drawTime'", LineChart.class);
        target.space_chart = Utils.findRequiredView(source, R.id.space_chart, "field 'space_chart'");
        target.drawTimeVolume = Utils.findRequiredViewAsType(source, R.id.drawTimeVolume, "field 'drawTimeVolume'", BarChart.class);
        // The array order is fixed: dashedLineView1 is index 0, dashedLineView2 is index 1 and
        // dashedLineView3 is index 2.
        target.dashedLineViews = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.dashedLineView1, "field 'dashedLineViews'", DashedLine.class),
                Utils.findRequiredViewAsType(source, R.id.dashedLineView2, "field 'dashedLineViews'", DashedLine.class),
                Utils.findRequiredViewAsType(source, R.id.dashedLineView3, "field 'dashedLineViews'", DashedLine.class));
        // Index 0 is the start time label, index 1 the middle time label and index 2 the end time
        // label.
        target.tvTimeFlags = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvTimeFlags'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tvMiddleTime, "field 'tvTimeFlags'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvTimeFlags'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        DrawTimeF target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the views, so a second unbind() call reaches the null check
        // above and throws.
        this.target = null;

        target.rlRemind = null;
        target.drawTime = null;
        target.space_chart = null;
        target.drawTimeVolume = null;
        target.dashedLineViews = null;
        target.tvTimeFlags = null;
    }
}
