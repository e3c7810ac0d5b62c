/*
 * Connects the answer list fragment's recyclerView, swipeRefreshLayout and tvNoData fields to
 * their views on bind and clears them on unbind. The constructor throws through
 * findRequiredViewAsType if any of the three views is missing. unbind may run only once, because
 * it nulls target and a second call throws.
 */
package com.elvinex.live.finance.m218.fragment.analyst;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class AnalystAnswerDetailListF_ViewBinding implements Unbinder {
    private AnalystAnswerDetailListF target;

    @UiThread
    public AnalystAnswerDetailListF_ViewBinding(AnalystAnswerDetailListF target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnalystAnswerDetailListF target = this.target;
        // Guards against a second unbind; the target is cleared before its fields so any later
        // call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.tvNoData = null;
    }
}
