/*
 * Searches entries by keyword page by page, and shows a hot list handed over by the launching
 * screen whenever the search box is empty. Each text change clears the shown list, then either
 * asks for page "0" of the new text or refills the hot list. Scrolling to the footer row asks for
 * the page after the last result's id, and pull-to-refresh asks for page "0" again. searchData is
 * what the adapter draws (hot rows or results), while searchResults holds only fetched results and
 * drives paging, with hasMore gating later page requests. Responses are dropped unless their
 * keyword still equals the box text.
 */
package com.elvinex.live.finance.m321.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.PagedResponse;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m000.view.DividerItemDecoration2;
import com.elvinex.live.finance.baike.adapter.BaikeSearchAdapter;
import com.elvinex.live.finance.m321.api.BaikeApi;
import com.elvinex.live.finance.m321.data.BaikeSearchData;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 财经百科：搜索
 */
public class BaikeSearchA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener, ProgressView {

    /**
     * Set to this activity in onCreate; used to build the service and checked for null before a
     * response is applied.
     */
    private Context context;

    private BaikeSearchAdapter adapter;
    /**
     * Shared by reference with the adapter, so every change here is followed by a notify call to
     * redraw the list.
     */
    private List<BaikeSearchData> searchData;
    /**
     * Read from the launch extras; stays null when none were given, and then the hot list shows
     * nothing.
     */
    private List<BaikeSearchData> hotData;

    /**
     * Last non-empty text from the watcher; the search box text is used instead for paging and
     * refresh.
     */
    private String keyword;
    /**
     * Null until the first accepted response; its last item's id is the paging cursor, and hasData
     * tests it.
     */
    private List<BaikeSearchData> searchResults;
    /**
     * True only when the last page came back full; cleared before each request so only one page is
     * asked for at a time.
     */
    private boolean hasMore;
    private int hotSize;
    /**
     * Tells which header is showing; showSearchResults switches the header only when this is true.
     */
    private boolean showingHot;

    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.search_view)
    EditText search_view;
    @BindView(R.id.list_type)
    TextView list_type;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m321baike_search_a);
        context = this;
        // Must run before setupListeners and setupRecyclerView, which use the bound views.
        ButterKnife.bind(this);

        // Extras are optional; without them hotData stays null.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            hotSize = extra.getInt("baike_hot_size");
            hotData = extra.getParcelableArrayList("baike_hot_datas");
        }

        setupListeners();

        setupRecyclerView();
    }

    private void setupListeners() {
        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.primary2);

        search_view.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {
                searchChanged(s.toString(), start, before, count);
            }

            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged (Editable s) { }
        });
    }

    private void setupRecyclerView() {
        searchData = new ArrayList<>();
        // The adapter gets the same searchData list that searchChanged and handleResponse change
        // in place.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new DividerItemDecoration2(context, 1));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BaikeSearchAdapter(context, searchData);
        recyclerView.setAdapter(adapter);

        // On each scroll state change, when results exist and the last visible row is the footer
        // type, the next page is asked for.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled (RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged (RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                    int lastPostion = layoutManager.findLastVisibleItemPosition();
                    // 到达底部行时加载下一页
                    if (hasData()) {
                        if (recyclerView.getAdapter().getItemViewType(lastPostion) == adapter.TYPE_FOOTER) {
                            getMoreData();
                        }
                    }
                }
            }
        });

        // The screen opens in hot mode, adding hotData to the newly created, empty searchData.
        showHotWords();
    }

    /**
     * Switches the header to results and passes index 1 to the adapter, but only when the hot list
     * was showing.
     */
    private void showSearchResults() {
        if (showingHot) {
            showingHot = false;
            list_type.setText("搜索结果");

            adapter.setShowIndex(1);
        }
    }

    /**
     * Appends hotData without clearing, so callers must empty searchData first, as searchChanged
     * does.
     */
    private void showHotWords() {
        showingHot = true;
        list_type.setText("热搜词条");

        adapter.setShowIndex(0);
        if (hasHotData()) {
            searchData.addAll(hotData);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the shown rows at once, then a non-empty text asks for its first page and an empty
     * text brings back the hot list. Typing "a" then "ab" sends two requests; when the reply for
     * "a" arrives, handleResponse drops it because the box reads "ab".
     */
    public void searchChanged(String s, int start, int before, int count) {
        searchData.clear();
        adapter.notifyDataSetChanged();

        if (! TextUtils.isEmpty(s)) {
            keyword = s;
            getBaikeSearch(keyword, "0");
            showSearchResults();
        } else {
            showHotWords();
        }
    }

    public boolean hasHotData() {
        return hotData != null && hotData.size() > 0;
    }

    public boolean hasData() {
        return searchResults != null && searchResults.size() > 0;
    }

    /**
     * The id of the last fetched result is the cursor: if it is "57", the request asks for the
     * rows after "57". When hasMore is false, only a toast is shown.
     */
    public void getMoreData() {
        if (hasMore) {
            BaikeSearchData lastSearch = searchResults.get(searchResults.size() - 1);
            getData(lastSearch.id);
        } else {
            MyApplication.setToast("已全部加载完！");
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // With an empty box there is nothing to reload, so the spinner is just stopped; otherwise
        // page "0" is fetched again.
        if (TextUtils.isEmpty(search_view.getText().toString())) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            getData("0");// 更新数据
        }
    }

    /**
     * Takes the keyword from the box text, so paging follows what is typed right now.
     */
    public void getData(String id) {
        getBaikeSearch((search_view.getText().toString()), id);
    }

    /**
     * The refresh layout is null-checked because the bound view may already be gone.
     */
    private void finishLoading() {
        progressGone();

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 获取财经百科搜索结果
     *
     * @param keyword 搜索关键字
     * @param id      起始位置（第一次为0，以后为上页最后一条数据的ID）
     */
    public void getBaikeSearch(final String keyword, final String id) {
        // Without a network the request is skipped, the toast below is shown and hasMore is left
        // unchanged.
        if (NetworkUtils.isNetworkAvailable(context)) {
            String timestamp = TimeUtils2.getTime(context);
            // The signature covers the page id and the timestamp: for id "0" and timestamp t it is
            // the md5 of "0" followed by t.
            String sign = TimeUtils2.md5(id + timestamp);

            Observable<PagedResponse<BaikeSearchData>> observable = ApiManager.getInstance()
                    .createService(context, BaikeApi.class)
                    .searchBaike("YOUR_APP_KEY", keyword, id, timestamp, sign);

            // Cleared before the request so scrolling cannot ask for the same page again while it
            // is in flight; a failed later page can be asked for again.
            hasMore = false;

            RxUtils.subscribeOnIoObserveMain(observable,
                    new Subscriber<PagedResponse<BaikeSearchData>>() {
                        @Override
                        public void onCompleted () {
                        }

                        @Override
                        public void onError (Throwable e) {
                            // Only a failed later page of the keyword still in the box gets
                            // hasMore back, so scrolling to the footer retries it; a failed first
                            // page leaves it false.
                            if (!TextUtils.equals("0", id) && TextUtils.equals(keyword, search_view.getText().toString())) {
                                hasMore = true;
                            }
                            finishLoading();
                        }

                        @Override
                        public void onNext (PagedResponse<BaikeSearchData> pagedResponse) {
                            handleResponse(pagedResponse);
                        }

                        public void handleResponse (PagedResponse<BaikeSearchData> response) {
                            // Ignores any response that is not code "0", or whose keyword no
                            // longer equals the box text; the spinners still stop below.
                            if (context != null && response != null && TextUtils.equals("0", response.code)
                                    && TextUtils.equals(keyword, search_view.getText().toString())) {
                                // The first accepted response creates the list; searchData was
                                // already cleared by searchChanged.
                                if (searchResults == null) {
                                    searchResults = new ArrayList<>();
                                } else {
                                    // A page "0" reply replaces earlier results in both lists
                                    // instead of appending.
                                    if (TextUtils.equals("0", id)) {
                                        if (searchResults.size() > 0) searchResults.clear();
                                        // 重新加载第一页时清空已显示的结果
                                        searchData.clear();
                                    }
                                }

                                if (response.data != null) {
                                    // A full page means more may follow: with a page size of 20,
                                    // 20 rows set it true and 13 rows set it false.
                                    hasMore = response.data.size() == response.getPageSize();
                                    // Rows go into both lists: searchResults keeps the ids used
                                    // for paging, and searchData is what the adapter shows.
                                    searchResults.addAll(response.data);
                                    searchData.addAll(response.data);

                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            // Runs for accepted and ignored responses alike, so the progress bar
                            // and refresh spinner always stop.
                            finishLoading();
                        }
                    }
            );
        } else {
            MyApplication.setToast("您的网络环境比较差...");
            finishLoading();
        }
    }


    /**
     * 显示进度条
     */
    @Override
    public void progressVisible() {
        if (pb != null) pb.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏进度条
     */
    @Override
    public void progressGone() {
        if (pb != null) pb.setVisibility(View.GONE);
    }

    /**
     * The cancel view clears the search, which sends the screen back to the hot list.
     */
    @OnClick({R.id.search_cancle})
    public void onViewClicked (View view) {
        switch (view.getId()) {
            case R.id.search_cancle:
                clearSearch();
                break;
        }
    }

    /**
     * Setting empty text fires the text watcher, which calls searchChanged and shows the hot list
     * again.
     */
    private void clearSearch() {
        search_view.setText("");
        search_view.clearFocus();
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // Home closes the screen; the cancel menu item clears the search just like the cancel view
        // does.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_cancel:
                clearSearch();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
