/*
 * Gives the channel news list fixed arguments, so the pager can build this page with no arguments.
 */
package com.elvinex.live.finance.news.fragment;

import android.os.Bundle;

/**
 * The headline channel's page (FX02, "NEWS_YAO_WEN"): the channel news list, built without
 * arguments by the news tab's pager.
 */
public class NewsListFragment2 extends NewsFeedFragment {

    /**
     * The arguments are set before the fragment is attached.
     */
    public NewsListFragment2() {
        Bundle args = new Bundle();
        args.putString("news_column", "FX02");
        args.putString("come4", "NEWS_YAO_WEN");
        setArguments(args);
    }
}
