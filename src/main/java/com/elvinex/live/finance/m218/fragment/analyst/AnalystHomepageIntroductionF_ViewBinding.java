/*
 * Binds and releases the fragment's one list view. The constructor looks up recyclerView in the
 * given root and stores it on the target, and unbind clears both links. The calls must therefore
 * come in the order bind, then unbind, once each.
 */
package com.elvinex.live.finance.m218.fragment.analyst;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

/**
 * Fills the recyclerView field of AnalystHomepageIntroductionF from the inflated root.
 */
public class AnalystHomepageIntroductionF_ViewBinding implements Unbinder {
    private AnalystHomepageIntroductionF target;

    @UiThread
    public AnalystHomepageIntroductionF_ViewBinding(AnalystHomepageIntroductionF target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnalystHomepageIntroductionF target = this.target;
        // A second unbind finds target already null and throws, rather than clearing the field
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
