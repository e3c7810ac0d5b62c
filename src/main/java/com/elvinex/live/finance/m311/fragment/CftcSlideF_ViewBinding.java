/*
 * Binds the fragment's tab strip, pager, checkboxes, radio buttons, date labels, row containers
 * and value arrays by id from its root view; unbind later sets each of those fields back to null
 * so the fragment stops referring to the views.
 */
package com.elvinex.live.finance.m311.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.view.ControlScrollVP;
import com.elvinex.live.finance.m131.view.SlidingTabLayout;

public class CftcSlideF_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind depends on it.
   */
  private CftcSlideF target;

  @UiThread
  public CftcSlideF_ViewBinding(CftcSlideF target, View source) {
    this.target = target;

    // Each required lookup fails when the id is missing under source or the view is not of the
    // requested class; the quoted field name identifies the field in that error.
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.show_compar = Utils.findRequiredViewAsType(source, R.id.show_compar, "field 'show_compar'", CheckBox.class);
    target.chart_data_type1 = Utils.findRequiredViewAsType(source, R.id.chart_data_type1, "field 'chart_data_type1'", CheckBox.class);
    target.chart_data_type2 = Utils.findRequiredViewAsType(source, R.id.chart_data_type2, "field 'chart_data_type2'", CheckBox.class);
    target.chart_type = Utils.findRequiredViewAsType(source, R.id.chart_type, "field 'chart_type'", RadioGroup.class);
    target.chart_type_line = Utils.findRequiredViewAsType(source, R.id.chart_type_line, "field 'chart_type_line'", RadioButton.class);
    target.chart_type_bar = Utils.findRequiredViewAsType(source, R.id.chart_type_bar, "field 'chart_type_bar'", RadioButton.class);
    target.cd_date_latest = Utils.findRequiredViewAsType(source, R.id.cd_date_latest, "field 'cd_date_latest'", TextView.class);
    target.cd_date_last = Utils.findRequiredViewAsType(source, R.id.cd_date_last, "field 'cd_date_last'", TextView.class);
    target.cd_latest = Utils.findRequiredView(source, R.id.cd_latest, "field 'cd_latest'");
    target.cd_last = Utils.findRequiredView(source, R.id.cd_last, "field 'cd_last'");
    target.cd_change = Utils.findRequiredView(source, R.id.cd_change, "field 'cd_change'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ControlScrollVP.class);
    // The order of these three ids sets the cd_layouts indices that CftcSlideF treats as compare
    // modes 0, 1 and 2.
    target.cd_layouts = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.cd_layout, "field 'cd_layouts'"), 
        Utils.findRequiredView(source, R.id.cd_layout_check, "field 'cd_layouts'"), 
        Utils.findRequiredView(source, R.id.cd_layout_type, "field 'cd_layouts'"));
    // In each two-element array, index 0 holds the _n view and index 1 the _o view; CftcSlideF
    // writes the net position into index 0 and the open interest into index 1.
    target.cd_latests = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.cd_latest_n, "field 'cd_latests'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.cd_latest_o, "field 'cd_latests'", TextView.class));
    target.cd_lasts = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.cd_last_n, "field 'cd_lasts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.cd_last_o, "field 'cd_lasts'", TextView.class));
    target.cd_changes = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.cd_change_n, "field 'cd_changes'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.cd_change_o, "field 'cd_changes'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CftcSlideF target = this.target;
    // A second unbind throws rather than repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is cleared, the array fields included, so a later access to any of them in
    // the fragment sees null.
    target.mSlidingTabLayout = null;
    target.show_compar = null;
    target.chart_data_type1 = null;
    target.chart_data_type2 = null;
    target.chart_type = null;
    target.chart_type_line = null;
    target.chart_type_bar = null;
    target.cd_date_latest = null;
    target.cd_date_last = null;
    target.cd_latest = null;
    target.cd_last = null;
    target.cd_change = null;
    target.mViewPager = null;
    target.cd_layouts = null;
    target.cd_latests = null;
    target.cd_lasts = null;
    target.cd_changes = null;
  }
}
