package com.elvinex.live.finance.news.fragment;

/**
 * The page of the FX05, FX11 and FX17 channels: the channel news list, with the arguments the
 * news tab's pager gives it.
 */
public class NewsCardFragment extends NewsFeedFragment {
}
