/*
 * Fills the activity's pb and show_type fields from the given view tree, and clears them again on
 * unbind.
 */
package com.elvinex.live.finance.m312.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class EtfGoldSilverA_ViewBinding implements Unbinder {
  private EtfGoldSilverA target;

  @UiThread
  public EtfGoldSilverA_ViewBinding(EtfGoldSilverA target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the given class; the string names the field
    // in that error.
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.show_type = Utils.findRequiredViewAsType(source, R.id.show_type, "field 'show_type'", RadioGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    EtfGoldSilverA target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb = null;
    target.show_type = null;
  }
}
