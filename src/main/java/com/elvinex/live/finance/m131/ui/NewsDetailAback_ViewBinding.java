/*
 * Binds and releases NewsDetailAback's single injected view: the constructor looks up
 * commentLayout in the source view as a required LinearLayout, and unbind nulls both commentLayout
 * and the target, throwing if it has already been called.
 */
package com.elvinex.live.finance.m131.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class NewsDetailAback_ViewBinding implements Unbinder {
  private NewsDetailAback target;

  @UiThread
  public NewsDetailAback_ViewBinding(NewsDetailAback target, View source) {
    this.target = target;

    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.commentLayout, "field 'commentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailAback target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentLayout = null;
  }
}
