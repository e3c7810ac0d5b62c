/*
 * Connects four views in GoldShopDetailA's layout to its fields when constructed and clears them
 * again in unbind. Each lookup throws if the id is missing or the view has another type, naming
 * the field in the message. unbind may run only once per binding.
 */
package com.elvinex.live.finance.m227.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class GoldShopDetailA_ViewBinding implements Unbinder {
  private GoldShopDetailA target;

  @UiThread
  public GoldShopDetailA_ViewBinding(GoldShopDetailA target, View source) {
    this.target = target;

    // The quoted text names the field in the exception raised when the view is absent or of the
    // wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldShopDetailA target = this.target;
    // target is cleared before the fields, so a second unbind call fails here rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.pb = null;
    target.swipeRefreshLayout = null;
  }
}
