/*
 * Adds one setter to RefreshableView, so any host must also implement RefreshableView.
 */
package com.elvinex.live.finance.m131.listener;

import com.elvinex.live.finance.callback.RefreshableView;

/**
 * Host of a detail page: told the address to share, and asked to redraw after a share.
 */
public interface ShareUrlListener extends RefreshableView {

    void setSharedUrl(String url);
}
