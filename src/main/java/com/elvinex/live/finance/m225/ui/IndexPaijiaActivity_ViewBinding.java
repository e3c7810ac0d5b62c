/*
 * Attaches the activity's indexableLayout field to its view in the given layout and clears it
 * again on unbind.
 */
package com.elvinex.live.finance.m225.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

import me.recyclerview.indexablerv.IndexableLayout;

public class IndexPaijiaActivity_ViewBinding implements Unbinder {
  private IndexPaijiaActivity target;

  @UiThread
  public IndexPaijiaActivity_ViewBinding(IndexPaijiaActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the error ButterKnife raises when the id is
    // missing from the layout.
    target.indexableLayout = Utils.findRequiredViewAsType(source, R.id.indexableLayout, "field 'indexableLayout'", IndexableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexPaijiaActivity target = this.target;
    // Because target is cleared below, a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexableLayout = null;
  }
}
