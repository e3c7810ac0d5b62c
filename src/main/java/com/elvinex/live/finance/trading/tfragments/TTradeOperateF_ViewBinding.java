/*
 * Connects the fragment's three view fields to the views with matching ids in the inflated layout,
 * failing if any is missing or of another type, and clears them again on unbind. The fragment
 * keeps this as the Unbinder returned by ButterKnife.bind and calls unbind from onDestroyView.
 */
package com.elvinex.live.finance.trading.tfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class TTradeOperateF_ViewBinding implements Unbinder {

    private TTradeOperateF target;

    @UiThread
    public TTradeOperateF_ViewBinding(TTradeOperateF target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_nodata'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TTradeOperateF target = this.target;
        // A second unbind throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.tv_nodata = null;
    }
}
