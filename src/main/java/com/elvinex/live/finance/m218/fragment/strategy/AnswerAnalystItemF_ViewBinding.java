/*
 * Connects AnswerAnalystItemF's five view fields to the views with the matching ids inside the
 * inflated layout, and clears them again on unbind. ButterKnife.bind in the fragment's
 * onCreateView uses the constructor, and onDestroyView calls unbind.
 */
package com.elvinex.live.finance.m218.fragment.strategy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class AnswerAnalystItemF_ViewBinding implements Unbinder {
    private AnswerAnalystItemF target;

    @UiThread
    public AnswerAnalystItemF_ViewBinding(AnswerAnalystItemF target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is of another type,
        // so a layout change shows up when the view is bound.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_nodata'", TextView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnswerAnalystItemF target = this.target;
        // Unbinding twice throws, because the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from holding the destroyed view tree.
        target.recyclerView = null;
        target.swipeLayout = null;
        target.tv_nodata = null;
        target.radioGroup = null;
        target.layout = null;
    }
}
