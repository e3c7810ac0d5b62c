/*
 * ButterKnife binder for FinanceSuperviseOrganizationF. The constructor assigns the recycler and
 * swipe layout found in the fragment's root view, and unbind sets them back to null.
 */
package com.elvinex.live.finance.m317.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class FinanceSuperviseOrganizationF_ViewBinding implements Unbinder {
  private FinanceSuperviseOrganizationF target;

  @UiThread
  public FinanceSuperviseOrganizationF_ViewBinding(FinanceSuperviseOrganizationF target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or names a view of another class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinanceSuperviseOrganizationF target = this.target;
    // A second unbind fails here, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
