/*
 * Connects PaijiaFragment's two @BindView fields to their views. The constructor finds each id
 * inside the given root view and casts it to the field's type, and unbind sets both fields back to
 * null. PaijiaFragment calls ButterKnife.bind with its inflated root, which leads to this
 * constructor.
 */
package com.elvinex.live.finance.m225.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlavo.swipe.SwipeMenuRecyclerView;
import com.elvinex.live.finance.R;

public class PaijiaFragment_ViewBinding implements Unbinder {
    private PaijiaFragment target;

    @UiThread
    public PaijiaFragment_ViewBinding(PaijiaFragment target, View source) {
        this.target = target;

        target.mainContentRv = Utils.findRequiredViewAsType(source, R.id.main_content_rv, "field 'mainContentRv'", SwipeMenuRecyclerView.class);
        target.srlMainRefresh = Utils.findRequiredViewAsType(source, R.id.srl_mainRefresh, "field 'srlMainRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaijiaFragment target = this.target;
        // Clearing target on the first unbind makes a second call throw here, instead of silently
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainContentRv = null;
        target.srlMainRefresh = null;
    }
}
