/*
 * Binds and clears the two annotated views of TabTOpenAccountA. The constructor looks up
 * recyclerView and swipeRefreshLayout in the source view and fails if either is missing or has
 * another type. unbind sets both fields back to null.
 */
package com.elvinex.live.finance.trading.tactivitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class TabTOpenAccountA_ViewBinding implements Unbinder {
    private TabTOpenAccountA target;

    @UiThread
    public TabTOpenAccountA_ViewBinding(TabTOpenAccountA target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TabTOpenAccountA target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
