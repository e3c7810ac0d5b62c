/*
 * Connects EiaOilNonFarmA's pb and show_type fields to views found under a given root. The
 * constructor looks both up by id and casts them, failing if either is missing. unbind clears them
 * and the stored target so the activity no longer holds those views.
 */
package com.elvinex.live.finance.m313.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class EiaOilNonFarmA_ViewBinding implements Unbinder {
  private EiaOilNonFarmA target;

  @UiThread
  public EiaOilNonFarmA_ViewBinding(EiaOilNonFarmA target, View source) {
    this.target = target;

    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.show_type = Utils.findRequiredViewAsType(source, R.id.show_type, "field 'show_type'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EiaOilNonFarmA target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb = null;
    target.show_type = null;
  }
}
