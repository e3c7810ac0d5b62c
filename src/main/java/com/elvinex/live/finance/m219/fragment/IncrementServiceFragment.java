/*
 * Lets the services screen refresh all its tab pages at once by calling onRefresh on every child
 * fragment that is a refresh listener.
 */
package com.elvinex.live.finance.m219.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;

/**
 * The tabs of the services screen (products, purchased, orders), which reload after a purchase.
 */
public class IncrementServiceFragment extends ServicePayTabFragment {

    public void reload() {
        // Returns early while this fragment is not attached, before the child fragment manager is
        // touched.
        if (getFragmentManager() == null) {
            return;
        }
        for (Fragment page : getChildFragmentManager().getFragments()) {
            // Pages not yet added, or without an onRefresh, are skipped.
            if (page != this && page.isAdded() && page instanceof SwipeRefreshLayout.OnRefreshListener) {
                ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
            }
        }
    }
}
