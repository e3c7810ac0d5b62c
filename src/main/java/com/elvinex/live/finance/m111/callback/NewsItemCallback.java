/*
 * Lets the home list's adapter hand each row type back to its owner for binding: banner, section
 * grid, ad, footer, and a default for every other row. MainHomeA implements it and keeps the data
 * these rows need.
 */
package com.elvinex.live.finance.m111.callback;

import android.support.v7.widget.RecyclerView;

import com.elvinex.live.finance.m111.banner.NewsListAdapter;

/**
 * The home list's owner binds the rows that need its data and its clicks: the banner slides, the
 * section grid, the ad row, the load-more footer and each news row (whose holder types are private
 * to the adapter, hence the plain ViewHolder).
 */
public interface NewsItemCallback {

    void bindBannerHolder(NewsListAdapter.SlideHolder holder, int position);

    void bindSectionHolder(NewsListAdapter.GridHolder holder, int position);

    void bindAdHolder(NewsListAdapter.EmptyHolder holder, int position);

    void bindMoreHolder(NewsListAdapter.MoreHolder holder, int position);

    void bindDefault(RecyclerView.ViewHolder holder, int position);
}
