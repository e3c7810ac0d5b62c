/*
 * Looks up the four view fields of StrategyAnalystItemF by id in the inflated root and sets them
 * to null again on unbind. The fragment gets this object from ButterKnife.bind in onCreateView and
 * calls unbind in onDestroyView.
 */
package com.elvinex.live.finance.m218.fragment.strategy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class StrategyAnalystItemF_ViewBinding implements Unbinder {
  private StrategyAnalystItemF target;

  @UiThread
  public StrategyAnalystItemF_ViewBinding(StrategyAnalystItemF target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, using the quoted field
    // name in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_nodata'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrategyAnalystItemF target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeLayout = null;
    target.tv_nodata = null;
    target.radioGroup = null;
  }
}
