/*
 * ButterKnife binding for ImmCotReportF: the constructor looks up the three annotated views in the
 * inflated root and assigns them to the fragment's fields; unbind nulls them.
 */
package com.elvinex.live.finance.m315.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class ImmCotReportF_ViewBinding implements Unbinder {
  private ImmCotReportF target;

  @UiThread
  public ImmCotReportF_ViewBinding(ImmCotReportF target, View source) {
    this.target = target;

    // Throws with the quoted field name if the id is missing or the view is of another type.
    target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImmCotReportF target = this.target;
    // A second unbind throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_list = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
