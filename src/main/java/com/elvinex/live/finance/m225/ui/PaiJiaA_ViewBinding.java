/*
 * Finds the complete button for PaiJiaA, routes its clicks to onViewClicked, and undoes both on
 * unbind.
 */
package com.elvinex.live.finance.m225.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class PaiJiaA_ViewBinding implements Unbinder {
  private PaiJiaA target;

  /**
   * Kept so unbind can detach the click listener, which holds the activity through the captured
   * target.
   */
  private View btnCompleteView;

  @UiThread
  public PaiJiaA_ViewBinding(final PaiJiaA target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", TextView.class);
    btnCompleteView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that come in right after one it has
    // just passed on, so a quick double tap does not post two click events.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaiJiaA target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnComplete = null;

    // Removing the listener breaks the view's link back to the activity held by the anonymous
    // listener.
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
