/*
 * Binds SearchPaijiaActivity's indexableLayout field, which here is a RecyclerView, to the view
 * with id recyclerview_search, and clears it on unbind.
 */
package com.elvinex.live.finance.m225.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class SearchPaijiaActivity_ViewBinding implements Unbinder {
  private SearchPaijiaActivity target;

  @UiThread
  public SearchPaijiaActivity_ViewBinding(SearchPaijiaActivity target, View source) {
    this.target = target;

    target.indexableLayout = Utils.findRequiredViewAsType(source, R.id.recyclerview_search, "field 'indexableLayout'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPaijiaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of running twice.
    this.target = null;

    // Dropping the field lets the view hierarchy be freed even while the activity object is still
    // referenced.
    target.indexableLayout = null;
  }
}
