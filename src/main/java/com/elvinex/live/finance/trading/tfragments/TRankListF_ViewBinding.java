/*
 * Binds TRankListF's three view fields from its inflated layout and clears them again on unbind.
 * Because unbind nulls the fields, the fragment's callbacks check them for null before use. The
 * target is dropped on the first unbind, so a second call throws IllegalStateException.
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

public class TRankListF_ViewBinding implements Unbinder {
    private TRankListF target;

    @UiThread
    public TRankListF_ViewBinding(TRankListF target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or has another view type, naming the quoted
        // field in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_nodata'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TRankListF target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.tv_nodata = null;

    }
}
