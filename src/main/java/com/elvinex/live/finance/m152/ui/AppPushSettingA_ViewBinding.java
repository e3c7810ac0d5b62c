/*
 * Binds the views of an AppPushSettingA layout to its fields and wires two clickable rows to its
 * onViewClicked, then undoes all of it in unbind. The constructor looks up each view by id in
 * source and assigns it into target, failing at once if a required view is absent or of the wrong
 * type. The two clickable views are also kept in this object so unbind can later detach their
 * listeners. unbind may run only once per binding; after it, target holds no view references.
 */
package com.elvinex.live.finance.m152.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class AppPushSettingA_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null here is what marks the binding as
   * already released.
   */
  private AppPushSettingA target;

  /**
   * Kept only so unbind can remove the click listener from the test row.
   */
  private View viewLayoutTest;

  private View viewLayoutToken;

  @UiThread
  public AppPushSettingA_ViewBinding(final AppPushSettingA target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.myAwesomeToolbar = Utils.findRequiredViewAsType(source, R.id.my_awesome_toolbar, "field 'myAwesomeToolbar'", Toolbar.class);
    target.check1 = Utils.findRequiredViewAsType(source, R.id.check_1, "field 'check1'", TextView.class);
    target.info1 = Utils.findRequiredViewAsType(source, R.id.info_1, "field 'info1'", TextView.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout_1, "field 'layout1'", LinearLayout.class);
    target.check2 = Utils.findRequiredViewAsType(source, R.id.check_2, "field 'check2'", TextView.class);
    target.info2 = Utils.findRequiredViewAsType(source, R.id.info_2, "field 'info2'", TextView.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout_2, "field 'layout2'", LinearLayout.class);
    target.check3 = Utils.findRequiredViewAsType(source, R.id.check_3, "field 'check3'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.info3 = Utils.findRequiredViewAsType(source, R.id.info_3, "field 'info3'", TextView.class);
    target.layout3 = Utils.findRequiredViewAsType(source, R.id.layout_3, "field 'layout3'", LinearLayout.class);
    target.checkTest = Utils.findRequiredViewAsType(source, R.id.check_test, "field 'checkTest'", TextView.class);
    target.infoTest = Utils.findRequiredViewAsType(source, R.id.info_test, "field 'infoTest'", TextView.class);
    // The test row is both a field and a click target, so it is fetched once as a plain View, cast
    // for the field, and kept for unbind. The description string names both uses for the error
    // message.
    view = Utils.findRequiredView(source, R.id.layout_test, "field 'layoutTest' and method 'onViewClicked'");
    target.layoutTest = Utils.castView(view, R.id.layout_test, "field 'layoutTest'", LinearLayout.class);
    viewLayoutTest = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap calls onViewClicked once. Both rows share that method, which tells them
    // apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.token_value = Utils.findRequiredViewAsType(source, R.id.token_value, "field 'token_value'", TextView.class);
    // The token row only gets a listener; target has no field for it.
    view = Utils.findRequiredView(source, R.id.layout_token, "method 'onViewClicked'");
    viewLayoutToken = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppPushSettingA target = this.target;
    // A second unbind call lands here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.myAwesomeToolbar = null;
    target.check1 = null;
    target.info1 = null;
    target.layout1 = null;
    target.check2 = null;
    target.info2 = null;
    target.layout2 = null;
    target.check3 = null;
    target.pb = null;
    target.info3 = null;
    target.layout3 = null;
    target.checkTest = null;
    target.infoTest = null;
    target.layoutTest = null;
    target.token_value = null;

    // Removing the listeners stops these views from holding a reference back to target.
    viewLayoutTest.setOnClickListener(null);
    viewLayoutTest = null;
    viewLayoutToken.setOnClickListener(null);
    viewLayoutToken = null;
  }
}
