/*
 * Finds the three views declared with @BindView inside the given root view by id and assigns them
 * to the slide fragment's fields. unbind clears those fields again. ButterKnife.bind(this,
 * rootView) in the fragment returns this object as the Unbinder.
 */
package com.elvinex.live.finance.m314.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.view.ControlScrollVP;
import com.elvinex.live.finance.m131.view.SlidingTabLayout;

public class InvestSentimentSlideF_ViewBinding implements Unbinder {

  private InvestSentimentSlideF target;

  @UiThread
  public InvestSentimentSlideF_ViewBinding(InvestSentimentSlideF target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type; the quoted field text goes
    // into that error message.
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs,
        "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.rg_type_time = Utils.findRequiredViewAsType(source, R.id.rg_type_time,
        "field 'rg_type_time'", RadioGroup.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ControlScrollVP.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvestSentimentSlideF target = this.target;
    // A second unbind throws. The target is cleared first, so the field release runs only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingTabLayout = null;
    target.rg_type_time = null;
    target.mViewPager = null;
  }
}
