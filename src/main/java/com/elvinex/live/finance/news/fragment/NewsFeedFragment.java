/*
 * Shows one news column as a paged list fetched from the news API, with pull-to-refresh, a footer
 * that loads the next page on tap or when scrolled into view, and read marks kept per column in
 * SharedPreferences. setUserVisibleHint, onViewCreated and onResume start a first-page fetch when
 * the list is empty or stale. requestNews signs the request and hands the response to
 * handleResponse, which replaces or extends newsList, ends loading, reapplies read states and
 * pushes the list to the adapter. canLoadMore is cleared by showProgress and set again by
 * finishLoading, so footer-driven loads wait until the current request ends.
 */
package com.elvinex.live.finance.news.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.ad.util.AdViewHelper;
import com.elvinex.live.finance.m131.adapter.NewsListAdapter2;
import com.elvinex.live.finance.m131.holder.NewsViewHolder;
import com.elvinex.live.finance.m131.listener.NewsListCallback;
import com.elvinex.live.finance.m131.data.NewsItem;
import com.elvinex.live.finance.m131.data.NewsResponse;
import com.elvinex.live.finance.m135.util.ReadStateUtil;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.util.List;

import rx.Subscriber;

public class NewsFeedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Starts null and is replaced by the first page's list in handleResponse, so the adapter is
     * built with null and only sees items through notifyAdapter.
     */
    private List<NewsItem> newsList;
    private NewsListAdapter2 adapter;

    private int currentItemPosition = 0;
    private int newsPosition = 0;
    /**
     * Defaults only; onCreate overwrites both from the fragment arguments.
     */
    private String newsColumn = "FX02";
    private String sourceTag = "NEWS_YAO_WEN";

    /**
     * Message 932, posted by onResume, re-reads the stored read ids and marks matching items, so
     * ids stored since the list was last bound show up on return.
     */
    final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // refresh read states
                case 932:
                    applyReadStates();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context = activity;
        try {
            // A host that does not implement ProgressView leaves progressHost null; showProgress
            // and finishLoading check for that.
            progressHost = (ProgressView) activity;
        } catch (Exception e) {

        }
    }

    private Context context;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NewsViewHolder footerHolder;
    private ProgressView progressHost;
    private boolean viewCreated = false,visibleToUser = false;
    /**
     * Seconds between automatic refreshes as sent by the server, and the time in seconds of the
     * last successful response; both stay -1 until then, which keeps shouldRefresh false.
     */
    private int refreshInterval = -1,lastSyncTime = -1;
    private View rootView;
    private long newsTimestamp = -1;
    /**
     * False while a request started by showProgress is running; loadMore returns early until
     * finishLoading sets it again.
     */
    private boolean canLoadMore = true;
    private RelativeLayout reloadLayout;
    private SharedPreferences readPrefs;
    private SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each column's read ids are stored as one comma-joined string under "read_news_id" plus
        // the column; one editor serves every write.
        readPrefs = getActivity().getSharedPreferences("prefs_read_news",Context.MODE_PRIVATE);
        prefsEditor = readPrefs.edit();
        // getArguments must be non-null here; a negative position is clamped to 0.
        currentItemPosition = getArguments().getInt("current_item_position");
        if (currentItemPosition < 0) {
            currentItemPosition = 0;
        }
        newsPosition = getArguments().getInt("news_position");
        newsColumn =getArguments().getString("news_column");
        sourceTag = getArguments().getString("come4");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated view is kept while the fragment lives and reused when the view is
        // recreated; onDestroy clears it so the next call inflates afresh.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m131news_list_f, container, false);
        }
        return rootView;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);

        // pull refresh ui settings
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        // initialize recyclerview
        initRecyclerView(view);
        initReloadButton(view);

        // If the page became visible before its view existed, the first fetch starts here, since
        // setUserVisibleHint skips everything until viewCreated is true.
        if (visibleToUser) {
            requestNews(newsColumn, "0");
        }
        viewCreated = true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Load-more is enabled again on every resume, even if an earlier request has not returned.
        canLoadMore = true;
        // Removing any pending message first leaves at most one queued read-state pass.
        handler.removeMessages(932);
        handler.sendEmptyMessage(932);
        if (visibleToUser) {
            if (!this.hasNews() || shouldRefresh()) {
                onRefresh();
            }
        }
        if (visibleToUser) {
            applyTheme();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Example: refreshInterval 300 and lastSyncTime 1000 give true at 1301 seconds (1301-1000-300
     * = 1) and false at 1300 (result 0); if either value is not positive the answer is false.
     */
    private boolean shouldRefresh() {
        if (refreshInterval > 0 && lastSyncTime > 0 &&
                (TimeUtils2.getCurrentSeconds(context) - lastSyncTime - refreshInterval) > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // Does nothing until onViewCreated has run, because applyTheme uses reloadLayout and the
        // refresh needs the adapter.
        if (visibleToUser && viewCreated) {
            applyTheme();
            if (!this.hasNews() || shouldRefresh()) {
                onRefresh();
            }
        }
    }

    /**
     * Relies on initReloadButton having set reloadLayout; refreshLayout and adapter are checked
     * for null.
     */
    private void applyTheme() {
        if (ThemeSettings.isDarkNewsMode(context)) {
            reloadLayout.setBackgroundColor(getResources().getColor(R.color.bg_activity_night));
        } else {
            reloadLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg));
        }

        if (refreshLayout != null) {
            refreshLayout.setProgressBackgroundColorSchemeColor(
                    getResources().getColor(ThemeSettings.isDarkNewsMode(context) ? R.color.bg_div_night:R.color.activity_bg_grey));
        }

        if(adapter != null) {
            adapter.applyTheme();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // The list is cleared in place so old items vanish and the footer text resets before the
        // first page is requested; with no list yet only the request is made.
        if (this.newsList != null) {
            this.newsList.clear();
            if (footerHolder != null) {
                footerHolder.moreText.setText("");
            }
            notifyAdapter();
        }
        requestNews(newsColumn, "0");
    }

    private boolean hasNews() {
        return this.newsList != null && this.newsList.size() > 0;
    }

    private void showProgress() {
        canLoadMore = false;
        if (progressHost != null) {
            progressHost.progressVisible();
        }
    }

    /**
     * With removeFooter the footer text is hidden, as on the last page; otherwise it shows text.
     * The footer spinner is hidden in both cases, then the reload button follows whether any news
     * is loaded.
     */
    private void finishLoading(String text, boolean removeFooter) {
        canLoadMore = true;
        if (progressHost != null) {
            progressHost.progressGone();
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (footerHolder != null) {
            if (removeFooter) {
                footerHolder.moreText.setVisibility(View.GONE);
            } else {
                footerHolder.moreText.setText(text);
            }
            footerHolder.moreProgress.setVisibility(View.GONE);
        }
        updateReloadVisibility();
    }

    private void updateReloadVisibility() {
        // The reload button is shown only while the list is null or empty.
        if(hasNews()) {
            this.reloadLayout.setVisibility(View.GONE);
        }else {
            this.reloadLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initReloadButton(View rootView) {
        this.reloadLayout = (RelativeLayout) rootView.findViewById(R.id.reload_re);
        this.reloadLayout.setVisibility(View.GONE);
        this.reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsFeedFragment.this.reloadLayout.setVisibility(View.GONE);
                NewsFeedFragment.this.onRefresh();
            }
        });
    }

    private void initRecyclerView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new NewsListAdapter2(context, newsList, false, new NewsListCallback() {
            @Override
            public void onBindTop(NewsViewHolder holder, int position) {
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the top row fetches the first page only when nothing is loaded.
                        if (!NewsFeedFragment.this.hasNews()) {
                            requestNews(newsColumn, "0");
                        }
                    }
                });
            }

            @Override
            public void onBindItem(NewsViewHolder holder, final int position) {
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An nid of "0" marks a link entry opened through AdViewHelper; any other
                        // item is marked read before its detail screen opens, using the position
                        // bound with this holder.
                        if (getNewsItem(position).nid.equals("0")) {
                            // open link
                            AdViewHelper.openAdOrLink(context, getNewsItem(position).key,
                                    getNewsItem(position).title,
                                    getNewsItem(position).url);
                        } else {
                            markRead(position);
                            openNews(newsList, position);
                        }
                    }
                });
            }

            @Override
            public void onBindFooter(NewsViewHolder holder, int viewNum) {
                // The footer holder is kept so loadMore and finishLoading can change its text and
                // spinner; each rebind replaces it.
                footerHolder = holder;
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadMore();
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    // When scrolling changes state and the last visible row is the footer, the
                    // next page is requested; canLoadMore stops repeats while a request runs.
                    int lastIdx = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    // An empty list has no cursor to page from, so only refresh or reload fills
                    // it.
                    if (!hasNews()) {
                        return;
                    }

                    // view type 1 is the footer
                    int itemViewType = recyclerView.getAdapter().getItemViewType(lastIdx);
                    if (itemViewType == 1) {
                        loadMore();
                    }
                }
            }
        });
    }

    private void loadMore() {
        if (!canLoadMore) {
            return;
        }
        // The footer shows only its spinner while the page loads.
        if (footerHolder != null) {
            footerHolder.moreText.setText("");
            footerHolder.moreText.setVisibility(View.VISIBLE);
            footerHolder.moreProgress.setVisibility(View.VISIBLE);
        }
        // The paging cursor is the nid of the last loaded news item, or "0" when the list is
        // empty, which asks for the first page.
        String nid = lastNewsNid();
        requestNews(newsColumn, nid);
    }

    private String lastNewsNid() {
        // Advert entries carry nid "0" and cannot serve as the cursor.
        for (int i = hasNews() ? newsList.size() - 1 : -1; i >= 0; i--) {
            if (!"0".equals(getNewsItem(i).nid)) {
                return getNewsItem(i).nid;
            }
        }
        return "0";
    }

    /**
     * Detail screen receives nid, title, publish time, picture, this column and the source tag, in
     * that order.
     */
    public void openNews(List<NewsItem> newsList, int itemPosition) {
        NavigationHelper.openNewsDetail(getActivity(), ThemeSettings.getDarkNewsMode(context),
                new String[]{newsList.get(itemPosition).nid, newsList.get(itemPosition).title,
                        newsList.get(itemPosition).publish,
                        newsList.get(itemPosition).picture, newsColumn, sourceTag});
    }

    public NewsItem getNewsItem(int position) {
        return newsList.get(position);
    }

    private void requestNews(String column, String newsId) {
        // With no network the request is skipped and loading ends at once with the retry text.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            showProgress();
            String timestamp = TimeUtils2.getTime(getActivity());
            // The signature is the MD5 of column, newsId and timestamp joined, e.g. column "FX02"
            // and newsId "0" hash "FX020" followed by the timestamp, which is also sent.
            String sign = TimeUtils2
                    .md5(column + newsId + timestamp);
            RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance()
                    .getApiService(getContext())
                    .getNewsList("YOUR_API_KEY", column, newsId, timestamp, sign), new Subscriber<NewsResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A failed request keeps the list and re-enables load-more with retry text in
                    // the footer.
                    finishLoading("加载失败，点击重试！", false);
                }

                @Override
                public void onNext(NewsResponse newsResponse) {
                    onResponse(newsResponse);
                }

                public void onResponse(NewsResponse newsResponse) {
                    handleResponse(newsResponse, newsId);
                }

            });
        } else {
            finishLoading("加载失败，点击重试！", false);
        }
    }

    private void handleResponse(NewsResponse response, String newsId) {
        // Only code 0 counts as success; a null response or other code just ends loading with
        // empty footer text.
        if (response != null && response.code == 0) {
            this.refreshInterval = response.refresh;
            lastSyncTime = TimeUtils2.getCurrentSeconds(context);

            // A later page is appended to the list. The first page ("0") replaces it, so a second
            // request for it made while the first was in flight does not show it twice.
            if (hasNews() && !"0".equals(newsId)) {
                newsList.addAll(response.listNews);
            } else {
                newsList = response.listNews;
            }

            // A page under 30 items is taken as the last one and hides the footer text; 30 or more
            // leaves load-more available.
            if (response.listNews.size() < 30) {
                finishLoading("已全部加载完！", true);
            } else {
                finishLoading("加载更多...", false);
            }

            // update news timestamp
            String dateString = response.timestamp;
            // With no server timestamp today's millis is used; otherwise the date is reduced to
            // yyyy-MM-dd before conversion, so the time of day is dropped.
            if (TextUtils.isEmpty(dateString)) {
                newsTimestamp = TimeUtils2.getTodayMillis(context);
            } else {
                newsTimestamp = TimeUtils2.toMillis(TimeUtils2.formatDate(dateString, "yyyy-MM-dd"), "yyyy-MM-dd");
            }
            // Every item, earlier pages included, gets this column and a cleared read mark;
            // applyReadStates then sets it again from stored ids, so stored ids are the only
            // source of read marks.
            for (NewsItem item : newsList) {
                item.newsColumn = newsColumn;
                item.readState = 0;
            }
            applyReadStates();
            notifyAdapter();
        } else {
            finishLoading("", false);
        }
    }


    @Override
    public void onDestroy() {
        // Dropping these view references lets the next onCreateView inflate a new layout.
        super.onDestroy();
        footerHolder = null;
        recyclerView = null;
        refreshLayout = null;
        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops setUserVisibleHint from touching views until onViewCreated runs again.
        viewCreated = false;
    }

    /**
     * Marks the item and appends its nid only if it is not stored yet, so ids are not duplicated.
     * Example: an empty store becomes ",123", then ",123,456" after nid 456.
     */
    public void markRead(int position) {
        if(adapter != null && newsList != null) {
            String nid = getNewsItem(position).nid;
            final String rid = "read_news_id"+newsColumn;
            String readIdsStr = readPrefs.getString(rid, "");
            boolean isRead = ReadStateUtil.containsId(readIdsStr, nid);
            if (!isRead) {
                getNewsItem(position).readState = 1;
                adapter.notifyItemChanged(position);
                String newRead = readIdsStr+","+nid;
                prefsEditor.putString(rid, newRead).apply();
            }
        }
    }

    /**
     * Only sets read marks and never clears them; handleResponse clears them first when a response
     * arrives.
     */
    public synchronized void applyReadStates() {
        if(hasNews()) {
            String readIdsStr = readPrefs.getString("read_news_id"+newsColumn, "");
            for (int i=0;i<newsList.size();i++) {
                boolean isRead = ReadStateUtil.containsId(readIdsStr, getNewsItem(i).nid);
                if (isRead) {
                    getNewsItem(i).readState = 1;
                }
            }
            notifyAdapter();
        }
    }

    public void notifyAdapter() {
        if(adapter != null) {
            // The adapter gets the current timestamp and list reference, which may be null before
            // the first success.
            adapter.setData(newsTimestamp, newsList);
        }
    }
}
