/*
 * ButterKnife binding for OrderPayF: the constructor finds each view by id in the inflated layout
 * and assigns it to the fragment's package-private fields, and unbind sets them back to null.
 * findRequiredViewAsType throws when a view is missing or of the wrong type, so the layout must
 * define all nine ids with matching classes. OrderPayF creates this through ButterKnife.bind in
 * onCreateView and calls unbind in onDestroy.
 */
package com.elvinex.live.finance.m219.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class OrderPayF_ViewBinding implements Unbinder {
  private OrderPayF target;

  @UiThread
  public OrderPayF_ViewBinding(OrderPayF target, View source) {
    this.target = target;

    target.avatorIV = Utils.findRequiredViewAsType(source, R.id.avator, "field 'avatorIV'", ImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTV'", TextView.class);
    target.introduceTV = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduceTV'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.priceTV = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceTV'", TextView.class);
    target.discountTV = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discountTV'", TextView.class);
    // The pay button must be a RadioButton because OrderPayF uses its checked state to show that
    // payment is disabled.
    target.pay_commit = Utils.findRequiredViewAsType(source, R.id.pay_commit, "field 'pay_commit'", RadioButton.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_nodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPayF target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any second unbind hit the IllegalStateException above.
    this.target = null;

    target.avatorIV = null;
    target.nameTV = null;
    target.introduceTV = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.priceTV = null;
    target.discountTV = null;
    target.pay_commit = null;
    target.tv_nodata = null;
  }
}
