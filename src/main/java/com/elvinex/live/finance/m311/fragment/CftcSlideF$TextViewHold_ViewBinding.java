/*
 * Looks up five long-side and five short-side TextViews inside one container view, stores them as
 * arrays on a CftcSlideF.TextViewHold, and clears both arrays again on unbind.
 */
package com.elvinex.live.finance.m311.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

/**
 * Holds the target only between construction and unbind; a null target marks this binding as
 * already released.
 */
public class CftcSlideF$TextViewHold_ViewBinding implements Unbinder {
  private CftcSlideF.TextViewHold target;

  @UiThread
  public CftcSlideF$TextViewHold_ViewBinding(CftcSlideF.TextViewHold target, View source) {
    this.target = target;

    // Array order follows the id order, so textLongs[0] is cd_text_long1 and textLongs[4] is
    // cd_text_long5; CftcSlideF fills its rows by these indices. Each lookup fails if its id is
    // absent under source or the view is not a TextView.
    target.textLongs = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.cd_text_long1, "field 'textLongs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.cd_text_long2, "field 'textLongs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.cd_text_long3, "field 'textLongs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.cd_text_long4, "field 'textLongs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.cd_text_long5, "field 'textLongs'", TextView.class));
    target.textShorts = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.cd_text_short1, "field 'textShorts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.cd_text_short2, "field 'textShorts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.cd_text_short3, "field 'textShorts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.cd_text_short4, "field 'textShorts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.cd_text_short5, "field 'textShorts'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CftcSlideF.TextViewHold target = this.target;
    // Unbinding works only once: a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textLongs = null;
    target.textShorts = null;
  }
}
