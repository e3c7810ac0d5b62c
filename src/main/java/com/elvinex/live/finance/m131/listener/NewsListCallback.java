/*
 * Each call hands the owning page a NewsViewHolder and its adapter position; which method is
 * called depends on the kind of row.
 */
package com.elvinex.live.finance.m131.listener;

import com.elvinex.live.finance.m131.holder.NewsViewHolder;

/**
 * Lets the page that owns a NewsListAdapter2 bind the header row, each news row and the footer
 * row (clicks, paging).
 */
public interface NewsListCallback {

    void onBindTop(NewsViewHolder holder, int position);

    void onBindItem(NewsViewHolder holder, int position);

    void onBindFooter(NewsViewHolder holder, int position);
}
