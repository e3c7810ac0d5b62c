/*
 * ButterKnife binding for TeacherAnalystF: the constructor looks up the required back ImageView in
 * the inflated view and assigns it to the fragment's field.
 */
package com.elvinex.live.finance.m218.fragment.strategy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class TeacherAnalystF_ViewBinding implements Unbinder {
  private TeacherAnalystF target;

  @UiThread
  public TeacherAnalystF_ViewBinding(TeacherAnalystF target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherAnalystF target = this.target;
    // A second unbind throws because the first one clears target; back is nulled so the fragment
    // holds no stale view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
  }
}
