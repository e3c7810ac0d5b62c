/*
 * ButterKnife binding for TSingleRecordA: the constructor finds title and pb in the source view
 * and assigns them to the target, failing if either is missing or of the wrong type; unbind clears
 * both.
 */
package com.elvinex.live.finance.trading.tactivitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class TSingleRecordA_ViewBinding implements Unbinder {
  private TSingleRecordA target;

  @UiThread
  public TSingleRecordA_ViewBinding(TSingleRecordA target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TSingleRecordA target = this.target;
    // Unbinding works once; a second call throws because target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.pb = null;
  }
}
