/*
 * Shows one category's article list, with pull-to-refresh and paging on scroll. loadPage does
 * every fetch: id "0" asks for the first page and replaces the list, while any other id continues
 * after that article and appends to it. hasMore gates the scroll listener. loadPage clears it
 * before sending and only an answer sets it again, so at most one next-page request is in flight.
 * The adapter holds articles by reference and is told of each change.
 */
package com.elvinex.live.finance.m321.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.baike.adapter.BaikeInfoAdapter;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.PagedResponse;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m321.api.BaikeApi;
import com.elvinex.live.finance.m321.data.BaikeClassData;
import com.elvinex.live.finance.m321.data.BaikeInfoData;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * The articles of one encyclopedia category (argument "baike_class"), newest first. Pull to
 * reload; reaching the footer row loads the next page while the last page came back full.
 */
public class BaikeXueyuanF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private BaikeInfoAdapter adapter;
    /**
     * Shared with the adapter and only ever changed in place.
     */
    private final List<BaikeInfoData> articles = new ArrayList<>();
    private BaikeClassData baikeClass;
    private boolean hasMore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.m321baike_xueyuan_f, container, false);
        // Throws here if no arguments were set, and loadPage fails if the bundle lacks a category,
        // so the fragment must be created with its arguments.
        baikeClass = (BaikeClassData) getArguments().getSerializable("baike_class");

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary2);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaikeInfoAdapter(getContext(), articles);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked on every scroll state change, including when scrolling stops, using the
                // last visible position.
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // The footer row follows the last article, so seeing it means the end of the list
                // is on screen. articles.size() > 0 keeps an empty list from asking for a next
                // page.
                if (hasMore && articles.size() > 0 && adapter.getItemViewType(last) == adapter.TYPE_FOOTER) {
                    // The next page continues after the last article shown; if its id is 101, the
                    // request sends id=101.
                    loadPage(articles.get(articles.size() - 1).id);
                }
            }
        });

        // The first page loads as soon as the view exists, without waiting for a pull.
        loadPage("0");
        return rootView;
    }

    @Override
    public void onRefresh() {
        loadPage("0");
    }

    private void loadPage(final String id) {
        String timestamp = TimeUtils2.getTime(getContext());
        // Example: with category id "5" and page id "0", the signed text is "50" followed by the
        // time string.
        String sign = TimeUtils2.md5(baikeClass.id + id + timestamp);
        // Cleared until this page arrives, so scrolling asks for no page twice.
        hasMore = false;
        RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().createService(getContext(), BaikeApi.class)
                        .getBaikeList("YOUR_APP_KEY", baikeClass.id, id, timestamp, sign),
                new Subscriber<PagedResponse<BaikeInfoData>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        // A failed next page re-arms paging so the next scroll retries it. A
                        // failed first page leaves paging off until a pull refresh.
                        if (!"0".equals(id)) {
                            hasMore = true;
                        }
                    }

                    @Override
                    public void onNext(PagedResponse<BaikeInfoData> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        // Success needs code "0" and a data list. Any other answer keeps the
                        // current list and leaves hasMore false.
                        if (response != null && TextUtils.equals("0", response.code) && response.data != null) {
                            if ("0".equals(id)) {
                                // Cleared only now, so a pull refresh keeps the old rows on screen
                                // until the new page arrives.
                                articles.clear();
                            }
                            // A full page means more may follow. If getPageSize() were 20, an
                            // answer of 20 items would re-arm paging and one of 13 would end it;
                            // an empty page also ends it.
                            hasMore = response.data.size() == response.getPageSize();
                            articles.addAll(response.data);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
