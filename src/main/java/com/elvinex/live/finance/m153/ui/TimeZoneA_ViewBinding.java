/*
 * Connects TimeZoneA's two @BindView fields to views inside the given source view, and clears them
 * again on unbind.
 */
package com.elvinex.live.finance.m153.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class TimeZoneA_ViewBinding implements Unbinder {
  private TimeZoneA target;

  @UiThread
  public TimeZoneA_ViewBinding(TimeZoneA target, View source) {
    this.target = target;

    // Both lookups are required, so a missing view makes ButterKnife throw instead of leaving the
    // field null.
    target.take_screen_shot = Utils.findRequiredView(source, R.id.take_screen_shot, "field 'take_screen_shot'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeZoneA target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.take_screen_shot = null;
    target.recyclerView = null;
  }
}
