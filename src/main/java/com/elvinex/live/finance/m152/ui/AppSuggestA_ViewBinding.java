/*
 * Binds the feedback and contact text fields of AppSuggestA by view id, failing if either view is
 * missing or is not an EditText, and clears both fields again on unbind.
 */
package com.elvinex.live.finance.m152.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class AppSuggestA_ViewBinding implements Unbinder {
  private AppSuggestA target;

  @UiThread
  public AppSuggestA_ViewBinding(AppSuggestA target, View source) {
    this.target = target;

    target.suggest_feedback = Utils.findRequiredViewAsType(source, R.id.suggest_feedback, "field 'suggest_feedback'", EditText.class);
    target.suggest_contact = Utils.findRequiredViewAsType(source, R.id.suggest_contact, "field 'suggest_contact'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppSuggestA target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suggest_feedback = null;
    target.suggest_contact = null;
  }
}
