/*
 * ButterKnife binder for InvestBankOrderA. The constructor looks up each annotated view in source
 * by its id and assigns it to the activity's field, and unbind sets those fields back to null.
 */
package com.elvinex.live.finance.m316.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class InvestBankOrderA_ViewBinding implements Unbinder {
  private InvestBankOrderA target;

  @UiThread
  public InvestBankOrderA_ViewBinding(InvestBankOrderA target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted field name goes into the message.
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.refresh_msg = Utils.findRequiredViewAsType(source, R.id.refresh_msg, "field 'refresh_msg'", TextView.class);
    target.typeTV = Utils.findRequiredViewAsType(source, R.id.type, "field 'typeTV'", TextView.class);
    target.show_type_ll = Utils.findRequiredViewAsType(source, R.id.show_type_ll, "field 'show_type_ll'", LinearLayout.class);
    target.show_type = Utils.findRequiredViewAsType(source, R.id.show_type, "field 'show_type'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvestBankOrderA target = this.target;
    // The target is cleared before the fields, so a second unbind call fails here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb = null;
    target.refresh_msg = null;
    target.typeTV = null;
    target.show_type_ll = null;
    target.show_type = null;
  }
}
