/*
 * Finds the progress bar and the show-type radio group inside the activity's root view by id and
 * stores them in its fields. unbind sets both fields back to null. A second call to unbind throws.
 */
package com.elvinex.live.finance.m314.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class InvestSentimentA_ViewBinding implements Unbinder {

  private InvestSentimentA target;

  @UiThread
  public InvestSentimentA_ViewBinding(InvestSentimentA target, View source) {
    this.target = target;

    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.show_type = Utils.findRequiredViewAsType(source, R.id.show_type, "field 'show_type'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvestSentimentA target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb = null;
    target.show_type = null;
  }
}
