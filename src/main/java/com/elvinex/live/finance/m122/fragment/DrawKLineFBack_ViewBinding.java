/*
 * Binds the views of a DrawKLineFBack fragment with Butter Knife. The constructor fetches each id
 * under source into a field and collects numbered ids into arrays, and unbind drops all those
 * references. This layout has one master chart and two secondary charts, each with its own
 * container and parameter text, held as paired arrays.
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

public class DrawKLineFBack_ViewBinding implements Unbinder {
  private DrawKLineFBack target;

  /**
   * Call on the UI thread with a source view that already contains every id below.
   */
  @UiThread
  public DrawKLineFBack_ViewBinding(DrawKLineFBack target, View source) {
    this.target = target;

    // Each call throws when the id is absent or holds a view of another class, and the message
    // names the quoted field.
    target.load_view = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'load_view'", RelativeLayout.class);
    // kline_chart_master is stored in chartMaster, so the field name and the id differ. Search by
    // the id when tracing this chart in the layout.
    target.chartMaster = Utils.findRequiredViewAsType(source, R.id.kline_chart_master, "field 'chartMaster'", CombinedChart.class);
    target.data2show_master = Utils.findRequiredViewAsType(source, R.id.data2show_master, "field 'data2show_master'", FlowLayout.class);
    // Array order follows argument order: ll_parameter_masters[0] is ll_parameter_master1, and so
    // on up to index 8 for ll_parameter_master9.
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
    // points and parameterMasters below use the same one-to-nine numbering, so a single index
    // picks the matching point, row and text views.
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
    // The two deputy arrays line up by index. rl_deputys[0], chartDeputys[0] and parameterDs[0]
    // come from the unsuffixed ids, and index 1 comes from the ids ending in 2.
    target.rl_deputys = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.rl_deputy, "field 'rl_deputys'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_deputy2, "field 'rl_deputys'", RelativeLayout.class));
    target.chartDeputys = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.kline_chart_d, "field 'chartDeputys'", CombinedChart.class), 
        Utils.findRequiredViewAsType(source, R.id.kline_chart_d2, "field 'chartDeputys'", CombinedChart.class));
    // parameterDs has just two entries, so only index 0 or 1 is valid.
    target.parameterDs = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.parameter_d, "field 'parameterDs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_d2, "field 'parameterDs'", TextView.class));
  }

  /**
   * Overrides must call super, or these fields stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    DrawKLineFBack target = this.target;
    // Throws on a repeated call because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes the check above fail for every later call, while the local
    // variable still points at the fragment.
    this.target = null;

    // After this the fragment's view fields are null, so any code that uses them must run between
    // binding and unbind.
    target.load_view = null;
    target.chartMaster = null;
    target.data2show_master = null;
    target.ll_parameter_masters = null;
    target.points = null;
    target.parameterMasters = null;
    target.rl_deputys = null;
    target.chartDeputys = null;
    target.parameterDs = null;
  }
}
