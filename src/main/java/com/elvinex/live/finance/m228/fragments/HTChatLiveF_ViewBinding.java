/*
 * Connects the chat fragment's layout to its fields: the constructor looks up eight views by id
 * inside the given root view and stores each one on the target, and unbind() reverses this by
 * nulling them. The binding holds the target only between these two calls, so unbind() is meant to
 * run once, and the fragment's view fields must not be used after it.
 */
package com.elvinex.live.finance.m228.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class HTChatLiveF_ViewBinding implements Unbinder {
  private HTChatLiveF target;

  @UiThread
  public HTChatLiveF_ViewBinding(HTChatLiveF target, View source) {
    this.target = target;

    // Each required lookup throws instead of leaving the field null when the id is absent from
    // source or the view has another class, so the layout must contain all eight views.
    target.rg_msg_send_type = Utils.findRequiredViewAsType(source, R.id.rg_msg_send_type, "field 'rg_msg_send_type'", RadioGroup.class);
    target.et_msg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'et_msg'", EditText.class);
    target.et_clear_focus = Utils.findRequiredViewAsType(source, R.id.et_clear_focus, "field 'et_clear_focus'", EditText.class);
    target.btn_send_view = Utils.findRequiredView(source, R.id.btn_send_view, "field 'btn_send_view'");
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", Button.class);
    target.edit_divider_view = Utils.findRequiredView(source, R.id.edit_divider_view, "field 'edit_divider_view'");
    target.back_bottom = Utils.findRequiredViewAsType(source, R.id.back_bottom, "field 'back_bottom'", ImageView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HTChatLiveF target = this.target;
    // A second unbind() finds target already null and throws, so double teardown surfaces at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_msg_send_type = null;
    target.et_msg = null;
    target.et_clear_focus = null;
    target.btn_send_view = null;
    target.btn_send = null;
    target.edit_divider_view = null;
    target.back_bottom = null;
    target.recyclerview = null;
  }
}
