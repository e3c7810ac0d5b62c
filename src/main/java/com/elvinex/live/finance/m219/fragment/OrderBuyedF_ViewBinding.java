/*
 * Binds OrderBuyedF's swipe layout, list and empty-state text, and attaches debounced click
 * listeners to the empty text and the analsyt_buyed view. Both listeners forward to onClickBind,
 * which switches on the view id. The two clickable views are kept in fields so that unbind can
 * detach their listeners after nulling the fragment's view fields.
 */
package com.elvinex.live.finance.m219.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class OrderBuyedF_ViewBinding implements Unbinder {
  private OrderBuyedF target;

  private View noDataView;

  private View analystBuyedView;

  @UiThread
  public OrderBuyedF_ViewBinding(final OrderBuyedF target, View source) {
    this.target = target;

    View view;
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    // tv_no_data is both a field and a click target, so it is looked up once and then cast to
    // TextView for the field.
    view = Utils.findRequiredView(source, R.id.tv_no_data, "field 'tv_nodata' and method 'onClickBind'");
    target.tv_nodata = Utils.castView(view, R.id.tv_no_data, "field 'tv_nodata'", TextView.class);
    noDataView = view;
    // The debouncing listener suppresses rapid repeated clicks, so one burst of taps leads to at
    // most one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBind(v);
      }
    });
    // analsyt_buyed has no field in the fragment; it is found only to receive a click listener.
    view = Utils.findRequiredView(source, R.id.analsyt_buyed, "method 'onClickBind'");
    analystBuyedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBind(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    OrderBuyedF target = this.target;
    // A second unbind is rejected, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.listView = null;
    target.tv_nodata = null;

    // Removing the listeners stops these views from keeping references to the fragment after
    // unbind.
    noDataView.setOnClickListener(null);
    noDataView = null;
    analystBuyedView.setOnClickListener(null);
    analystBuyedView = null;
  }
}
