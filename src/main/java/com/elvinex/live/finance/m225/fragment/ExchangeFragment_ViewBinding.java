/*
 * Connects an ExchangeFragment to its views with Butter Knife. The constructor finds six views by
 * id inside source, casts each one and stores it in the fragment's fields. unbind releases those
 * fields again and also drops this binder's own reference to the fragment.
 */
package com.elvinex.live.finance.m225.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlavo.swipe.SwipeMenuRecyclerView;
import com.elvinex.live.finance.R;

public class ExchangeFragment_ViewBinding implements Unbinder {
  private ExchangeFragment target;

  @UiThread
  public ExchangeFragment_ViewBinding(ExchangeFragment target, View source) {
    this.target = target;

    target.mainSecretBtn = Utils.findRequiredViewAsType(source, R.id.main_secret_btn, "field 'mainSecretBtn'", ImageButton.class);
    target.KeyBoardLinear = Utils.findRequiredViewAsType(source, R.id.KeyBoardLinear, "field 'KeyBoardLinear'", LinearLayout.class);
    target.mainContentRv = Utils.findRequiredViewAsType(source, R.id.main_content_rv, "field 'mainContentRv'", SwipeMenuRecyclerView.class);
    target.mainDatumRv = Utils.findRequiredViewAsType(source, R.id.main_datum_rv, "field 'mainDatumRv'", RecyclerView.class);
    target.srlMainRefresh = Utils.findRequiredViewAsType(source, R.id.srl_mainRefresh, "field 'srlMainRefresh'", SwipeRefreshLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_updatetime, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared before the fields are nulled, so a second call to unbind
    // throws IllegalStateException and never runs on a fragment that was already released.
    ExchangeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainSecretBtn = null;
    target.KeyBoardLinear = null;
    target.mainContentRv = null;
    target.mainDatumRv = null;
    target.srlMainRefresh = null;
    target.tvTime = null;
  }
}
