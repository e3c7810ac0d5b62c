/*
 * Binds child views of a price-info layout to the fields of a PriceInfoDrawA through ButterKnife.
 * The constructor looks up each view in source by resource id, checks its type and stores it on
 * the target; unbind later clears those fields so the target no longer holds the views. The two
 * must run in that order, and unbind succeeds only once per binding.
 */
package com.elvinex.live.finance.m122.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvinex.live.finance.R;

public class PriceInfoDrawA_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null marks the binding as cleared.
     */
    private PriceInfoDrawA target;

    /**
     * Runs on the UI thread. Every lookup is required, so a missing id or a view of another class
     * makes findRequiredViewAsType throw, naming the field from the quoted description.
     */
    @UiThread
    public PriceInfoDrawA_ViewBinding(PriceInfoDrawA target, View source) {
        this.target = target;

        target.ll_price_value = Utils.findRequiredViewAsType(source, R.id.ll_price_value, "field 'll_price_value'", LinearLayout.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_high = Utils.findRequiredViewAsType(source, R.id.tv_high, "field 'tv_high'", TextView.class);
        target.tv_open = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tv_open'", TextView.class);
        target.tv_low = Utils.findRequiredViewAsType(source, R.id.tv_low, "field 'tv_low'", TextView.class);
        target.tv_close = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tv_close'", TextView.class);
        target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
        target.tv_quote = Utils.findRequiredViewAsType(source, R.id.tv_quote, "field 'tv_quote'", TextView.class);
        // The time_ fields are a second set of views, bound the same way as the set above.
        target.time_ll_price_value = Utils.findRequiredViewAsType(source, R.id.time_ll_price_value, "field 'time_ll_price_value'", LinearLayout.class);
        target.time_tv_time = Utils.findRequiredViewAsType(source, R.id.time_tv_time, "field 'time_tv_time'", TextView.class);
        target.time_tv_close = Utils.findRequiredViewAsType(source, R.id.time_tv_close, "field 'time_tv_close'", TextView.class);
        target.time_tv_amount = Utils.findRequiredViewAsType(source, R.id.time_tv_amount, "field 'time_tv_amount'", TextView.class);
        target.time_tv_quote = Utils.findRequiredViewAsType(source, R.id.time_tv_quote, "field 'time_tv_quote'", TextView.class);
        target.time_tv_vol = Utils.findRequiredViewAsType(source, R.id.time_tv_vol, "field 'time_tv_vol'", TextView.class);
        target.time_tv_vol_name = Utils.findRequiredViewAsType(source, R.id.time_tv_vol_name, "field 'time_tv_vol_name'", TextView.class);
        target.time_tv_volume = Utils.findRequiredViewAsType(source, R.id.time_tv_volume, "field 'time_tv_volume'", TextView.class);
        target.time_tv_volume_name = Utils.findRequiredViewAsType(source, R.id.time_tv_volume_name, "field 'time_tv_volume_name'", TextView.class);
    }

    /**
     * As CallSuper marks, subclasses that override unbind must call this implementation.
     */
    @Override
    @CallSuper
    public void unbind() {
        PriceInfoDrawA target = this.target;
        // A second unbind finds target already null and throws rather than doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first means later calls see the cleared state, while the field
        // writes below still use the local copy.
        this.target = null;

        target.ll_price_value = null;
        target.tv_time = null;
        target.tv_high = null;
        target.tv_open = null;
        target.tv_low = null;
        target.tv_close = null;
        target.tv_amount = null;
        target.tv_quote = null;
        target.time_ll_price_value = null;
        target.time_tv_time = null;
        target.time_tv_close = null;
        target.time_tv_amount = null;
        target.time_tv_quote = null;
        target.time_tv_vol = null;
        target.time_tv_vol_name = null;
        target.time_tv_volume = null;
        target.time_tv_volume_name = null;
    }
}
