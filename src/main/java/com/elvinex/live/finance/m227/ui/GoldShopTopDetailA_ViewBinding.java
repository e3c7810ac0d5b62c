/*
 * Connects eight views in GoldShopTopDetailA's layout to its fields and sends taps on the price
 * and time headers to its onViewClicked. The two clickable views are also kept here, so unbind can
 * remove their listeners after clearing the activity's fields. Each lookup throws if the id is
 * missing or the view has another type. unbind may run only once.
 */
package com.elvinex.live.finance.m227.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class GoldShopTopDetailA_ViewBinding implements Unbinder {
  private GoldShopTopDetailA target;

  /**
   * Kept only so unbind can detach the click listener after target.price is cleared.
   */
  private View priceView;

  private View timeView;

  @UiThread
  public GoldShopTopDetailA_ViewBinding(final GoldShopTopDetailA target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.imgPrice = Utils.findRequiredViewAsType(source, R.id.img_price, "field 'imgPrice'", ImageView.class);
    // A plain view lookup followed by a cast lets the same view both fill the field and receive
    // the listener; the message names both uses.
    view = Utils.findRequiredView(source, R.id.price, "field 'price' and method 'onViewClicked'");
    target.price = Utils.castView(view, R.id.price, "field 'price'", RelativeLayout.class);
    priceView = view;
    // The debouncing listener drops a repeated tap that arrives before the first one has been
    // handled, so a double tap is not treated as two sort toggles.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgTime = Utils.findRequiredViewAsType(source, R.id.img_time, "field 'imgTime'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.time, "field 'time' and method 'onViewClicked'");
    target.time = Utils.castView(view, R.id.time, "field 'time'", RelativeLayout.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldShopTopDetailA target = this.target;
    // target is cleared first, so a second call fails here instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.pb = null;
    target.swipeRefreshLayout = null;
    target.imgPrice = null;
    target.price = null;
    target.imgTime = null;
    target.time = null;

    // Removing the listeners stops later taps from calling into the activity once its fields are
    // cleared.
    priceView.setOnClickListener(null);
    priceView = null;
    timeView.setOnClickListener(null);
    timeView = null;
  }
}
