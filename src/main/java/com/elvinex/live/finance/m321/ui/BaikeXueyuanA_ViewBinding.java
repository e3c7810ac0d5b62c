/*
 * Connects views in an inflated layout to fields of a BaikeXueyuanA instance, and sends clicks on
 * three views to its onViewClicked method. The constructor looks up each view by id, stores it on
 * the target, and attaches debounced click listeners. It keeps the clickable views so that unbind
 * can remove those listeners later. unbind clears the target's view fields and the listeners, and
 * may be called only once per binding.
 */
package com.elvinex.live.finance.m321.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m131.view.SlidingTabLayout;

public class BaikeXueyuanA_ViewBinding implements Unbinder {
  /**
   * This stays non-null until unbind runs, so null marks a binding that is already cleared.
   */
  private BaikeXueyuanA target;

  /**
   * The three clickable views are kept here because btn_search and type_view have no field on the
   * target, and unbind still needs them to remove their listeners.
   */
  private View btnOpenView;

  private View btnSearchView;

  private View typeViewRef;

  @UiThread
  public BaikeXueyuanA_ViewBinding(BaikeXueyuanA target, View source) {
    this.target = target;

    View view;
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidlayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.iv_animation = Utils.findRequiredViewAsType(source, R.id.iv_animation, "field 'iv_animation'", ImageView.class);
    // The description string is used in the exception that findRequiredView throws when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_open, "field 'btn_open' and method 'onViewClicked'");
    target.btn_open = Utils.castView(view, R.id.btn_open, "field 'btn_open'", ImageView.class);
    btnOpenView = view;
    // DebouncingOnClickListener ignores a repeat click until the main thread has handled the first
    // one, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.type_all = Utils.findRequiredViewAsType(source, R.id.type_all, "field 'type_all'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    // This view is looked up only for its click handler and is not stored on the target.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onViewClicked'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_view, "method 'onViewClicked'");
    typeViewRef = view;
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
    BaikeXueyuanA target = this.target;
    // A second unbind throws here instead of silently doing nothing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingTabLayout = null;
    target.viewPager = null;
    target.iv_animation = null;
    target.btn_open = null;
    target.type_all = null;
    target.recyclerView = null;
    target.pb = null;
    target.tv_no_data = null;

    // Removing the listeners drops the anonymous classes, which still hold the target captured
    // from the constructor, so the views stop referencing it.
    btnOpenView.setOnClickListener(null);
    btnOpenView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    typeViewRef.setOnClickListener(null);
    typeViewRef = null;
  }
}
