/*
 * Connects CommentListA's view fields to the views of an inflated layout and disconnects them
 * again. The constructor looks up each id in source through ButterKnife's Utils, which throws if a
 * required view is missing or of the wrong type, and assigns it to the matching activity field.
 * unbind works once: it drops the target and nulls every field, and a second call throws
 * IllegalStateException.
 */
package com.elvinex.live.finance.m131.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class CommentListA_ViewBinding implements Unbinder {
  private CommentListA target;

  @UiThread
  public CommentListA_ViewBinding(CommentListA target, View source) {
    this.target = target;

    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.newsBack = Utils.findRequiredViewAsType(source, R.id.news_back, "field 'newsBack'", ImageView.class);
    target.newsLl = Utils.findRequiredViewAsType(source, R.id.news_ll, "field 'newsLl'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.newsInput = Utils.findRequiredViewAsType(source, R.id.news_input, "field 'newsInput'", EditText.class);
    target.newsSend = Utils.findRequiredViewAsType(source, R.id.news_send, "field 'newsSend'", TextView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListA target = this.target;
    // Clearing target before nulling the fields makes any later unbind fail at once instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb = null;
    target.title = null;
    target.recyclerView = null;
    target.newsBack = null;
    target.newsLl = null;
    target.swipeRefreshLayout = null;
    target.newsInput = null;
    target.newsSend = null;
    target.noData = null;
  }
}
