/*
 * Binds HXJMainF's viewPager and tablayout fields to views found by id, and unbind clears them.
 * HXJMainF relies on viewPager becoming null to skip pager setup after its view is gone.
 */
package com.elvinex.live.finance.m229.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class HXJMainF_ViewBinding implements Unbinder {
  private HXJMainF target;

  @UiThread
  public HXJMainF_ViewBinding(HXJMainF target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HXJMainF target = this.target;
    // Calling unbind twice throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tablayout = null;
  }
}
