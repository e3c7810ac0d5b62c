/*
 * Wires the fans screen's layout to the activity. The constructor stores the progress bar, title
 * and list views on the target and attaches a debouncing click listener to the back icon that
 * forwards to onViewClicked. unbind() clears those fields, detaches the listener and throws if
 * called a second time.
 */
package com.elvinex.live.finance.m228.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class HTChatAnalFansA_ViewBinding implements Unbinder {
  private HTChatAnalFansA target;

  private View backView;

  @UiThread
  public HTChatAnalFansA_ViewBinding(final HTChatAnalFansA target, View source) {
    this.target = target;

    View view;
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // The back view is kept here so unbind() can remove its listener, because the target has no
    // field that holds it.
    backView = view;
    // The debouncing listener drops a click that arrives right after a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HTChatAnalFansA target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb = null;
    target.title = null;
    target.recyclerview = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
