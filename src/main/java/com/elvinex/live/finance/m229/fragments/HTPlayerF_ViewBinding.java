/*
 * Binds HTPlayerF's recyclerView and swipeRefreshLayout fields to views found by id in the
 * inflated layout, and unbind sets them back to null.
 */
package com.elvinex.live.finance.m229.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class HTPlayerF_ViewBinding implements Unbinder {
  private HTPlayerF target;

  @UiThread
  public HTPlayerF_ViewBinding(HTPlayerF target, View source) {
    this.target = target;

    // These are required lookups, so a missing or differently typed view fails here rather than
    // later.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HTPlayerF target = this.target;
    // A second unbind throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
