/*
 * Connects HXJPlayerF's recyclerView and swipeRefreshLayout fields to their views by id and clears
 * them on unbind. The constructor fills both fields from the inflated layout, failing if either
 * view is missing or of another type; after unbind both fields are null.
 */
package com.elvinex.live.finance.m229.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class HXJPlayerF_ViewBinding implements Unbinder
{
  private HXJPlayerF target;

  @UiThread
  public HXJPlayerF_ViewBinding(HXJPlayerF target, View source)
  {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    HXJPlayerF target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
