/*
 * Binds the views of a DrawKLineBackF layout to that fragment's fields with Butter Knife. The
 * constructor looks up each id under source and stores the view in a field, grouping numbered ids
 * into arrays. unbind later sets each of those fields to null. One binding serves one target, and
 * once unbind has run the object cannot be used again.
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
import com.elvinex.live.finance.m122.tools.FlowLayout;
import com.elvinex.live.finance.colors.ColorCircleView;

public class DrawKLineBackF_ViewBinding implements Unbinder {
  private DrawKLineBackF target;

  /**
   * Must be created on the UI thread, with a source view that already contains every id looked up
   * below.
   */
  @UiThread
  public DrawKLineBackF_ViewBinding(DrawKLineBackF target, View source) {
    // The target is kept so that unbind can clear the same fragment's fields later.
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class.
    // The quoted field name is what that error message reports.
    target.load_view = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'load_view'", RelativeLayout.class);
    target.rl_deputy = Utils.findRequiredViewAsType(source, R.id.rl_deputy, "field 'rl_deputy'", RelativeLayout.class);
    target.klineChartMaster = Utils.findRequiredViewAsType(source, R.id.kline_chart_master, "field 'klineChartMaster'", CombinedChart.class);
    target.klineChartDeputy = Utils.findRequiredViewAsType(source, R.id.kline_chart_deputy, "field 'klineChartDeputy'", CombinedChart.class);
    // data2show_master is bound as the custom FlowLayout, while its deputy counterpart is a plain
    // LinearLayout. Changing either layout tag requires changing the class here.
    target.data2show_master = Utils.findRequiredViewAsType(source, R.id.data2show_master, "field 'data2show_master'", FlowLayout.class);
    target.data2show_deputy = Utils.findRequiredViewAsType(source, R.id.data2show_deputy, "field 'data2show_deputy'", LinearLayout.class);
    target.parameter_deputy_default = Utils.findRequiredViewAsType(source, R.id.parameter_deputy_default, "field 'parameter_deputy_default'", TextView.class);
    // Utils.arrayOf keeps argument order, so index 0 holds ll_parameter_master1 and index 8 holds
    // ll_parameter_master9. Reordering these lines changes which view the code that reads a given
    // index receives.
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
    // points follows the same order, with index i holding point_line(i+1). So points[i],
    // ll_parameter_masters[i] and parameterMasters[i] all come from ids with the same number.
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
    // Only four deputy parameter text views are bound, so valid indexes into parameterDeputys are
    // 0 to 3.
    target.parameterDeputys = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.parameter_deputy1, "field 'parameterDeputys'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_deputy2, "field 'parameterDeputys'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_deputy3, "field 'parameterDeputys'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_deputy4, "field 'parameterDeputys'", TextView.class));
  }

  /**
   * Subclasses that override unbind must call super so that these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    DrawKLineBackF target = this.target;
    // A second call finds target null and throws, so each binding can unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views so that the guard above trips on any later call, while
    // the local copy still reaches the fragment.
    this.target = null;

    // Dropping the references stops the fragment from holding its old views. Code that touches
    // these fields afterwards sees null.
    target.load_view = null;
    target.rl_deputy = null;
    target.klineChartMaster = null;
    target.klineChartDeputy = null;
    target.data2show_master = null;
    target.data2show_deputy = null;
    target.parameter_deputy_default = null;
    target.ll_parameter_masters = null;
    target.points = null;
    target.parameterMasters = null;
    target.parameterDeputys = null;
  }
}
