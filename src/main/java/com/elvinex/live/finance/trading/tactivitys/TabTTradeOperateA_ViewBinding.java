/*
 * Binds TabTTradeOperateA's pb and radioGroup fields to views looked up by id in the source view;
 * lookup fails on a missing or mistyped view. unbind nulls the target and both fields, and may run
 * only once.
 */
package com.elvinex.live.finance.trading.tactivitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class TabTTradeOperateA_ViewBinding implements Unbinder {
  private TabTTradeOperateA target;

  @UiThread
  public TabTTradeOperateA_ViewBinding(TabTTradeOperateA target, View source) {
    this.target = target;

    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabTTradeOperateA target = this.target;
    // A second unbind throws, because the stored target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb = null;
    target.radioGroup = null;
  }
}
