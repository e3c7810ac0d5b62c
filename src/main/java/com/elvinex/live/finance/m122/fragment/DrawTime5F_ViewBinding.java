/*
 * Assigns the fragment's view fields from views found by id in the inflated layout, and nulls them
 * on unbind. Every lookup is required, so a missing id or a view of the wrong type fails during
 * binding rather than at first use.
 */
package com.elvinex.live.finance.m122.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m122.view.DashedLine;

public class DrawTime5F_ViewBinding implements Unbinder {
  private DrawTime5F target;

  @UiThread
  public DrawTime5F_ViewBinding(DrawTime5F target, View source) {
    this.target = target;

    target.rlRemind = Utils.findRequiredViewAsType(source, R.id.rlRemind, "field 'rlRemind'", LinearLayout.class);
    target.drawTime = Utils.findRequiredViewAsType(source, R.id.drawTime, "field 'drawTime'", LineChart.class);
    // Array order follows the listed ids, so index i of tvTimes labels day segment i.
    target.dashedLineViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.dashedLineView1, "field 'dashedLineViews'", DashedLine.class),
        Utils.findRequiredViewAsType(source, R.id.dashedLineView2, "field 'dashedLineViews'", DashedLine.class),
        Utils.findRequiredViewAsType(source, R.id.dashedLineView3, "field 'dashedLineViews'", DashedLine.class),
        Utils.findRequiredViewAsType(source, R.id.dashedLineView4, "field 'dashedLineViews'", DashedLine.class));
    target.tvTimes = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tvTime0, "field 'tvTimes'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvTime1, "field 'tvTimes'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvTime2, "field 'tvTimes'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvTime3, "field 'tvTimes'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvTime4, "field 'tvTimes'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawTime5F target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRemind = null;
    target.drawTime = null;
    target.dashedLineViews = null;
    target.tvTimes = null;
  }
}
