/*
 * Binds the four view fields of FinanceSuperviseOrganizationA from a source view and clears them
 * again. The constructor looks up each id and casts it to the expected type through
 * Utils.findRequiredViewAsType. unbind nulls those fields and drops the stored target.
 */
package com.elvinex.live.finance.m317.ui;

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

public class FinanceSuperviseOrganizationA_ViewBinding implements Unbinder {
  private FinanceSuperviseOrganizationA target;

  @UiThread
  public FinanceSuperviseOrganizationA_ViewBinding(FinanceSuperviseOrganizationA target,
      View source) {
    this.target = target;

    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.typeTV = Utils.findRequiredViewAsType(source, R.id.type, "field 'typeTV'", TextView.class);
    target.show_type_ll = Utils.findRequiredViewAsType(source, R.id.show_type_ll, "field 'show_type_ll'", LinearLayout.class);
    target.show_type = Utils.findRequiredViewAsType(source, R.id.show_type, "field 'show_type'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinanceSuperviseOrganizationA target = this.target;
    // The target is cleared on the first call, so a second unbind on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb = null;
    target.typeTV = null;
    target.show_type_ll = null;
    target.show_type = null;
  }
}
