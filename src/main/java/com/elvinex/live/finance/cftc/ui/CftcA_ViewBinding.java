package com.elvinex.live.finance.cftc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

/**
 * Copies four views found under source into CftcA's package-visible fields; unbind clears the
 * fields and its own target, so a second unbind throws IllegalStateException.
 */
public class CftcA_ViewBinding implements Unbinder {
  private CftcA target;

  @UiThread
  public CftcA_ViewBinding(CftcA target, View source) {
    this.target = target;

    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.show_type = Utils.findRequiredViewAsType(source, R.id.show_type, "field 'show_type'", RadioGroup.class);
    // Uses the untyped lookup because take_screen_shot is declared as a plain View.
    target.take_screen_shot = Utils.findRequiredView(source, R.id.take_screen_shot, "field 'take_screen_shot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CftcA target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb = null;
    target.title = null;
    target.show_type = null;
    target.take_screen_shot = null;
  }
}
