/*
 * Binds TabTRankListA's six annotated view fields to views looked up by id in a source view. The
 * constructor assigns each field through Utils.findRequiredViewAsType, which fails when a view is
 * missing or of another type. unbind nulls the stored target and all six fields, and may run only
 * once.
 */
package com.elvinex.live.finance.trading.tactivitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class TabTRankListA_ViewBinding implements Unbinder {
  private TabTRankListA target;

  @UiThread
  public TabTRankListA_ViewBinding(TabTRankListA target, View source) {
    this.target = target;

    // Each lookup also passes the field's description, which is used in the error raised when the
    // view is absent or has the wrong class.
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.myAwesomeToolbar = Utils.findRequiredViewAsType(source, R.id.my_awesome_toolbar, "field 'myAwesomeToolbar'", Toolbar.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.hScrollView = Utils.findRequiredViewAsType(source, R.id.ranklist_code_layout, "field 'hScrollView'", HorizontalScrollView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabTRankListA target = this.target;
    // Calling unbind a second time throws, because the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views. Code that may run later, such as the radio listener,
    // checks hScrollView for null.
    target.pb = null;
    target.tablayout = null;
    target.myAwesomeToolbar = null;
    target.llRoot = null;
    target.hScrollView = null;
    target.viewpager = null;
  }
}
