/*
 * Pure callback contract with no state; each call passes one value from the pager up to its host.
 */
package com.elvinex.live.finance.m131.listener;

/**
 * Host of a channel pager (the news tab, the price list, industry news): told the panel's open
 * state, the current channel's title and its reference ad.
 */
public interface ChannelListener {

    void setDrawOpen(boolean open);

    void openReferenceAD(String ad);

    void setTopNewsTitle(String title);
}
