/*
 * Connects the chat activity's views and clicks for ButterKnife. The constructor finds each
 * required view by id, stores the typed ones in the activity's fields, and gives five views click
 * listeners that all forward to onViewClicked, which switches on the view id. unbind() clears
 * those fields and listeners, and a second call throws.
 */
package com.elvinex.live.finance.m228.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class HTChatLiveAback_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second call can detect that the bindings are already gone.
   */
  private HTChatLiveAback target;

  /**
   * The clicked views are kept so unbind can detach their listeners; btn_anal_fans and
   * btn_change_user have no field in the activity, so these references are the only ones held.
   */
  private View viewBtnSend;

  private View viewChooseAnalMsg;

  private View viewRecyclerview;

  private View viewBtnAnalFans;

  private View viewBtnChangeUser;

  @UiThread
  public HTChatLiveAback_ViewBinding(final HTChatLiveAback target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is missing from the layout or the view has
    // another type, so the layout must supply all of them.
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rg_msg_send_type = Utils.findRequiredViewAsType(source, R.id.rg_msg_send_type, "field 'rg_msg_send_type'", RadioGroup.class);
    target.et_msg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'et_msg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onViewClicked'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", Button.class);
    viewBtnSend = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_anal_msg, "field 'choose_anal_msg' and method 'onViewClicked'");
    target.choose_anal_msg = Utils.castView(view, R.id.choose_anal_msg, "field 'choose_anal_msg'", ImageView.class);
    viewChooseAnalMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recyclerview, "field 'recyclerview' and method 'onViewClicked'");
    target.recyclerview = Utils.castView(view, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    viewRecyclerview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_anal_fans, "method 'onViewClicked'");
    viewBtnAnalFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_user, "method 'onViewClicked'");
    viewBtnChangeUser = view;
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
    HTChatLiveAback target = this.target;
    // Clears the target first, so any later call fails here instead of touching the nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb = null;
    target.title = null;
    target.rg_msg_send_type = null;
    target.et_msg = null;
    target.btn_send = null;
    target.choose_anal_msg = null;
    target.recyclerview = null;

    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewChooseAnalMsg.setOnClickListener(null);
    viewChooseAnalMsg = null;
    viewRecyclerview.setOnClickListener(null);
    viewRecyclerview = null;
    viewBtnAnalFans.setOnClickListener(null);
    viewBtnAnalFans = null;
    viewBtnChangeUser.setOnClickListener(null);
    viewBtnChangeUser = null;
  }
}
