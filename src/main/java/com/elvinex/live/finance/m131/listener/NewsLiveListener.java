/*
 * NewsAdapter uses the same split: onBindFooter for the last row, onBindItem for every other row,
 * each with the raw adapter position.
 */
package com.elvinex.live.finance.m131.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Lets the page that owns a live or news list adapter bind each item row and the footer row
 * (clicks, paging).
 */
public interface NewsLiveListener {

    void onBindItem(RecyclerView.ViewHolder holder, int position);

    void onBindFooter(RecyclerView.ViewHolder holder, int position);
}
