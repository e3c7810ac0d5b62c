/*
 * Binds the live chat activity's layout. The progress bar and title are stored on the target, and
 * the message-history image and the fans button both forward debounced clicks to onViewClicked.
 * The image view is both a field and a click source, so it is looked up once and then cast.
 * unbind() clears the three fields and both listeners, and a second call throws.
 */
package com.elvinex.live.finance.m228.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class HTChatLiveA_ViewBinding implements Unbinder {
  private HTChatLiveA target;

  private View chooseAnalMsgView;

  private View analFansView;

  @UiThread
  public HTChatLiveA_ViewBinding(final HTChatLiveA target, View source) {
    this.target = target;

    View view;
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose_anal_msg, "field 'choose_anal_msg' and method 'onViewClicked'");
    // castView checks the view already found against ImageView, so one lookup serves both the
    // field and the listener.
    target.choose_anal_msg = Utils.castView(view, R.id.choose_anal_msg, "field 'choose_anal_msg'", ImageView.class);
    chooseAnalMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_anal_fans, "method 'onViewClicked'");
    // The fans button has no field on the target; this reference exists only so unbind() can
    // remove its listener.
    analFansView = view;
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
    HTChatLiveA target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb = null;
    target.title = null;
    target.choose_anal_msg = null;

    chooseAnalMsgView.setOnClickListener(null);
    chooseAnalMsgView = null;
    analFansView.setOnClickListener(null);
    analFansView = null;
  }
}
