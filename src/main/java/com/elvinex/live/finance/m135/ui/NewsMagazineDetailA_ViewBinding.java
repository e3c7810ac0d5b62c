/*
 * Wires the activity's six header views, the logo, name, counts and two buttons, to their layout
 * ids. The constructor looks each one up in the source view with findRequiredViewAsType, so a
 * missing id or a wrong view type fails at bind time. unbind nulls the same fields and drops the
 * target, so it may run only once.
 */
package com.elvinex.live.finance.m135.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class NewsMagazineDetailA_ViewBinding implements Unbinder {
  private NewsMagazineDetailA target;

  @UiThread
  public NewsMagazineDetailA_ViewBinding(NewsMagazineDetailA target, View source) {
    this.target = target;

    target.iv_rss_logo = Utils.findRequiredViewAsType(source, R.id.iv_rss_logo, "field 'iv_rss_logo'", ImageView.class);
    target.tv_rss_name = Utils.findRequiredViewAsType(source, R.id.tv_rss_name, "field 'tv_rss_name'", TextView.class);
    target.tv_rss_order = Utils.findRequiredViewAsType(source, R.id.tv_rss_order, "field 'tv_rss_order'", TextView.class);
    target.tv_rss_read = Utils.findRequiredViewAsType(source, R.id.tv_rss_read, "field 'tv_rss_read'", TextView.class);
    target.btn_order = Utils.findRequiredViewAsType(source, R.id.btn_order, "field 'btn_order'", TextView.class);
    target.btn_cancel_order = Utils.findRequiredViewAsType(source, R.id.btn_cancel_order, "field 'btn_cancel_order'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsMagazineDetailA target = this.target;
    // A second unbind finds target already null and throws, since the bindings were cleared by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_rss_logo = null;
    target.tv_rss_name = null;
    target.tv_rss_order = null;
    target.tv_rss_read = null;
    target.btn_order = null;
    target.btn_cancel_order = null;
  }
}
