package com.elvinex.live.finance.m321.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

/**
 * Binds BaikeSearchA's annotated views from a source view and sends clicks on the cancel view to
 * onViewClicked. unbind sets those fields to null, removes the listener, and may be called only
 * once.
 */
public class BaikeSearchA_ViewBinding implements Unbinder {
  private BaikeSearchA target;

  /**
   * Kept so that unbind can remove the click listener it installs.
   */
  private View searchCancelView;

  @UiThread
  public BaikeSearchA_ViewBinding(final BaikeSearchA target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has a different
    // type.
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.search_view = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'search_view'", EditText.class);
    target.list_type = Utils.findRequiredViewAsType(source, R.id.list_type, "field 'list_type'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_cancle, "method 'onViewClicked'");
    searchCancelView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaikeSearchA target = this.target;
    // target is set to null on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb = null;
    target.search_view = null;
    target.list_type = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;

    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
  }
}
