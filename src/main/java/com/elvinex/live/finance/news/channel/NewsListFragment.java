/*
 * Shows one column of a paged news list in a swipe-to-refresh RecyclerView, loading pages from the
 * news API and remembering which items the user has opened. requestNews sends a signed request,
 * onResult hands the response to handleResponse, and handleResponse appends to or replaces
 * newsList, sets the footer and reapplies read states before pushing the list to NewsAdapter. Read
 * ids are kept per column as a comma-joined string in the "prefs_read_news" preferences, which
 * markItemRead writes and applyReadStates reads. showProgress clears loadingAllowed and
 * showFooterMessage sets it again, so loadMore does nothing while a request is pending. A page
 * loads when its view is created only if it is the first page or the current item; otherwise it
 * waits for setUserVisibleHint to report it visible.
 */
package com.elvinex.live.finance.news.channel;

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
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.ad.util.AdViewHelper;
import com.elvinex.live.finance.m131.data.NewsItem;
import com.elvinex.live.finance.m131.data.NewsResponse;
import com.elvinex.live.finance.m131.listener.NewsLiveListener;
import com.elvinex.live.finance.m135.util.ReadStateUtil;
import com.elvinex.live.finance.m137.adapter.NewsAdapter;
import com.elvinex.live.finance.m137.holder.IndustryNewsViewHolder;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.util.List;

import rx.Subscriber;

/**
 * 新闻模块页面
 */

public class NewsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * 新闻列表适配器
     */
    private NewsAdapter adapter;

    /**
     * 新闻列表底部的holder
     */
    private IndustryNewsViewHolder footerHolder;

    /**
     * Nulled in onDestroy, which is why showFooterMessage checks it before stopping the spinner.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 回调接口
     */
    private ProgressView progressCallback;

    /**
     * 数据源
     */
    private List<NewsItem> newsList;

    /**
     * 视图
     */
    private View rootView;

    private RecyclerView recyclerView;

    private RelativeLayout reloadLayout;

    private Context context;

    private SharedPreferences prefs;

    /**
     * 已读新闻的id存储在本地
     */
    private SharedPreferences.Editor prefsEditor;

    // 当前选中的页面位置
    private int currentPosition = 0;


    /**
     * 当前新闻列表位置
     */
    private int newsPosition = 0;

    /**
     * 新闻类型
     */
    private String column = "OBT0";

    /**
     * 来源参数
     */
    private String source = "OBT0";

    /**
     * Only message 932 is handled, and it runs applyReadStates; onResume posts it so read states
     * are reapplied after the resume work finishes.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 932:
                    applyReadStates();
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * 标题颜色：未读、已读
     */
    private int titleColors[];

    /**
     * 时间和浏览数颜色
     */
    private int timeColor;


    /**
     * 新闻是否可以加载了，当加载数据的时候不再重复加载，防止多次读取导致出现重复数据
     */
    private boolean loadingAllowed;

    /**
     * 标记viewCreate是否已执行
     */
    private boolean viewCreated = false;

    /**
     * 标记setUserVisibleHint是否可见
     */
    private boolean visibleToUser = false;

    /**
     * 数据刷新周期
     */
    private int refreshDuration = -1;

    /**
     * Set from TimeUtils2.getNowTime on each successful response and -1 before that, which keeps
     * isRefreshExpired false until the first page arrives.
     */
    private int loadTime = -1;

    /**
     * 新闻更新时间
     */
    private long timestamp = -1;

    /**
     * loadingAllowed starts true so the first loadMore or scroll-triggered load is not blocked.
     */
    public NewsListFragment() {
        this.currentPosition = 0;
        this.newsPosition = 0;
        loadingAllowed = true;
    }

    /**
     * Only an id not yet stored changes anything: the item becomes read, its row is redrawn, and
     * ",nid" is appended to the stored string, so "" becomes ",a1" and then ",a1,b2". Returns
     * early before the adapter exists or before any list has loaded.
     */
    public void markItemRead(int pos) {
        if (adapter == null || newsList == null) {
            return;
        }
        String nid = getNewsItem(pos).nid;
        // The key ends with the column, so each column keeps its own read list inside the shared
        // preferences file.
        String ids = prefs.getString("read_news_id" + column, "");
        if (!ReadStateUtil.containsId(ids, nid)) {
            getNewsItem(pos).readState = 1;
            adapter.notifyItemChanged(pos);
            ids += "," + nid;
            prefsEditor.putString("read_news_id" + column, ids).apply();
        }
    }

    /**
     * 查找已读新闻,并更新adapter刷新UI 应该在UI线程调用
     */
    public synchronized void applyReadStates() {
        // Read once, the stored id string is matched against every item; this only sets readState
        // to 1 and never clears it, so handleResponse resets all items to 0 before calling here.
        if (hasNews()) {
            String ids = prefs.getString("read_news_id" + column, "");
            for (int i = 0; i < newsList.size(); i++) {
                if (ReadStateUtil.containsId(ids, getNewsItem(i).nid)) {
                    getNewsItem(i).readState = 1;
                }
            }
            refreshAdapter();
        }
    }

    /**
     * rifresh ui
     */
    public void refreshAdapter() {
        // adapter is null until initRecyclerView runs from onViewCreated.
        if (adapter != null) {
            adapter.setData(newsList);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A host that is not a ProgressView throws ClassCastException, which is swallowed;
        // progressCallback then stays null and the progress calls are skipped.
        try {
            progressCallback = (ProgressView) context;
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getActivity().getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // getArguments must be non-null, so the fragment needs an arguments bundle; missing int
        // keys read as 0 and a missing column reads as null.
        currentPosition = getArguments().getInt("current_item_position");
        // Negative positions are clamped to 0 so the first-page comparison in onViewCreated still
        // works.
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        newsPosition = getArguments().getInt("news_position");
        column = getArguments().getString("news_column");
        source = getArguments().getString("come4");
    }

    @Override
    public void onRefresh() {
        // Clearing first empties the screen at once; the "0" cursor then asks for the first page,
        // whose success replaces the list.
        if (newsList != null) {
            newsList.clear();
            if (footerHolder != null) {
                footerHolder.moreText.setText("");
            }
            this.refreshAdapter();
        }
        requestNews(column, "0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated view is kept and reused when the view is recreated, until onDestroy drops
        // it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m131news_list_f, container, false);
        }
        return rootView;
    }

    // 视图创建完成，可以开始获取数据
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(
                ThemeSettings.isThemeIndustryNewsMode(context) ? R.color.bg_div_night
                        : R.color.activity_bg_grey));
        initRecyclerView(view);
        bindReloadView(view);
        applyBackground();
        // 加载数据，第一个页面，和当前可访问页面一样，可以加载
        if (newsPosition == 0 || newsPosition == currentPosition) {
            requestNews(column, "0");
        }
        // Set after the load check so a visibility hint that arrives earlier does not start a
        // request before the views exist.
        viewCreated = true;
    }


    /**
     * 设置背景
     */
    private void applyBackground() {
        if (ThemeSettings.isThemeIndustryNewsMode(context)) {
            reloadLayout.setBackgroundColor(getResources().getColor(R.color.bg_activity_night));
        } else {
            reloadLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg));
        }
    }


    /**
     * Both values must be positive, so a zero or missing refresh period from the server disables
     * expiry. Example: loadTime 1000 and refreshDuration 60 give 1061 - 1000 - 60 = 1 at time
     * 1061, which is expired; at 1060 the result is 0, which is not.
     */
    private boolean isRefreshExpired() {
        return  refreshDuration > 0 && loadTime > 0
                && (TimeUtils2.getNowTime(context) - loadTime - refreshDuration) > 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored for onResume, which refreshes stale data only on the visible page.
        visibleToUser = isVisibleToUser;
        // 加载新闻
        if (newsPosition != 0 && isVisibleToUser && viewCreated) {
            // An empty or stale list triggers a full refresh; otherwise the existing data is only
            // pushed to the adapter again.
            if (!hasNews() || isRefreshExpired()) {
                onRefresh();
            } else { // 刷新UI
                if (hasNews()) {
                    refreshAdapter();
                }
            }
        }
    }


    private boolean hasNews() {
        return newsList != null && newsList.size() > 0;
    }

    /**
     * 显示进度条
     */
    private void showProgress() {
        // 不论加载任何数据，加载中，都不在加载
        loadingAllowed  = false;
        if (progressCallback != null) {
            progressCallback.progressVisible();
        }
    }

    /**
     * 显示没有更多了提示，并恢复成可以加载的状态
     *
     * @param msg 文本信息
     */
    private void showFooterMessage(String msg, boolean loadCompleted) {
        // Every way a request ends (no network, error, bad response, success) comes through here,
        // so loading is re-enabled and both spinners stop.
        loadingAllowed = true;
        if (progressCallback != null) {
            progressCallback.progressGone();
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (footerHolder != null && footerHolder.moreProgress != null && footerHolder.moreText != null) {
            footerHolder.moreProgress.setVisibility(View.GONE);
            // When loading has completed the footer shows a blank " " rather than msg, so any text
            // passed with loadCompleted true is not displayed.
            footerHolder.moreText.setText(loadCompleted ? " " : msg);
        }
        // Needs reloadLayout, which bindReloadView sets in onViewCreated; an empty list shows the
        // reload view, a non-empty one hides it.
        updateReloadVisibility();

    }

    /**
     * 根据数据源状态，设置重新加载页面显示隐藏
     */
    private void updateReloadVisibility() {
        if (!hasNews()) {
            reloadLayout.setVisibility(View.VISIBLE);
        } else {
            reloadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 重新加载
     *
     * @param rootView
     */
    private void bindReloadView(View rootView) {
        reloadLayout = (RelativeLayout) rootView.findViewById(R.id.reload_re);
        reloadLayout.setVisibility(View.GONE);
        // Tapping the reload view hides it and runs the same first-page refresh as a swipe.
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadLayout.setVisibility(View.GONE);
                onRefresh();
            }
        });
    }

    private void handleResponse(NewsResponse response) {
        // A null response or a non-zero code leaves the list, refresh period and load time
        // untouched and only stops the spinners.
        if (response == null || response.code != 0) {
            showFooterMessage(" ", false);
            return;
        }
        // The server's refresh period and the load time are recorded only on success and feed
        // isRefreshExpired.
        refreshDuration =  response.refresh;
        loadTime = TimeUtils2.getNowTime(context);
        // 加载新闻数据
        if (hasNews()) {
            newsList.addAll(response.listNews);
        } else {
            newsList = response.listNews;
        }

        // 新闻小于当前约定的一页显示数据，就说明新闻没有了更多，设置底部文案
        if (response.listNews.size() < 30) {
            showFooterMessage("\u5df2\u5168\u90e8\u52a0\u8f7d\u5b8c\uff01", true);
        } else {
            showFooterMessage("\u52a0\u8f7d\u66f4\u591a...", false);
        }

        // 更新服务器时间
        String timestampStr = response.timestamp;
        // An empty server timestamp falls back to TimeUtils2's default; otherwise it passes
        // through formatDate and toMillis with the yyyy-MM-dd pattern, and the result is the base
        // that formatTime uses in onBindItem.
        if (TextUtils.isEmpty(timestampStr)) {
            this.timestamp = TimeUtils2.getDefaultTimestamp(context);
        } else {
            long formatTimestamp = TimeUtils2.toMillis(
                    TimeUtils2.formatDate(timestampStr, "yyyy-MM-dd"), "yyyy-MM-dd");
            this.timestamp = formatTimestamp;
        }

        // Every item, older pages included, is tagged with the column and reset to unread, so read
        // state always comes from the stored ids in applyReadStates.
        for (NewsItem item : newsList) {
            item.newsColumn = column;
            item.readState = 0;
        }
        applyReadStates();
        // Also reaches the adapter when the list is empty, where applyReadStates does nothing.
        refreshAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enabled on each resume, so loading can start again once the page returns.
        loadingAllowed = true;
        // 确保在当前页面可访问时候实时更新
        handler.removeMessages(932);
        handler.sendEmptyMessage(932);
        // Only the page the user can see, with data already loaded, is refreshed when its data has
        // expired.
        if (hasNews() && isRefreshExpired() && visibleToUser) {
            onRefresh();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are dropped only here; onDestroyView just clears viewCreated, and rootView is kept
        // for reuse until then.
        footerHolder = null;
        recyclerView = null;
        swipeRefreshLayout = null;
        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops setUserVisibleHint from loading into a view that no longer exists.
        viewCreated = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Index 0 is the unread colour and index 1 the read colour, matching the readState values that
     * applyTitleColor uses as the index.
     */
    public void initColors() {
        if (ThemeSettings.isThemeIndustryNewsMode(context)) {
            titleColors = new int[]{context.getResources().getColor(R.color.tc_title_night),
                    context.getResources().getColor(R.color.tc_item_night)};
            timeColor = context.getResources().getColor(R.color.tc_item_night);
        } else {
            titleColors = new int[]{context.getResources().getColor(R.color.m131news_title),
                    context.getResources().getColor(R.color.m131news_time)};
            timeColor = context.getResources().getColor(R.color.m131news_time);
        }
    }

    /**
     * 初始化视图
     *
     * @param rootView
     */
    private void initRecyclerView(View rootView) {
        initColors();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        // newsList may still be null here; later refreshAdapter calls give the adapter the current
        // list.
        adapter = new NewsAdapter(context, newsList, new NewsLiveListener() {
            @Override
            public void onBindItem(RecyclerView.ViewHolder holder, final int position) {
                IndustryNewsViewHolder itemholder = (IndustryNewsViewHolder) holder;

                itemholder.headText.setText(getNewsItem(position).title);
                applyTitleColor(itemholder.headText, getNewsItem(position).readState);
                itemholder.timeText.setTextColor(timeColor);
                itemholder.infoText.setTextColor(timeColor);

                // 视图展示设置
                if ("0".equals(getNewsItem(position).nid)) { // 广告
                    itemholder.infoText.setText(" ");
                    itemholder.timeText.setText(getNewsItem(position).flag);
                } else {
                    String viewnum = getNewsItem(position).viewnum;
                    // The view count shows only when it is non-empty and not "0"; INVISIBLE keeps
                    // its space so rows line up.
                    if (!TextUtils.isEmpty(viewnum) && !"0".equals(viewnum)) {
                        itemholder.infoText.setVisibility(View.VISIBLE);
                        itemholder.infoText.setText(context.getString(R.string.format_browser, viewnum));
                    } else {
                        itemholder.infoText.setVisibility(View.INVISIBLE);
                        itemholder.infoText.setText(" ");
                    }
                    itemholder.timeText.setText(TimeUtils2.formatTime(timestamp, getNewsItem(position).publish));

                }

                // A null or empty picture hides the image view; otherwise the image is loaded with
                // a default placeholder.
                if (getNewsItem(position).picture == null || getNewsItem(position).picture.equals("")) {
                    itemholder.imageView.setVisibility(View.GONE);
                } else {
                    ImageLoader.loadImageIfAllowed(getActivity(), getNewsItem(position).picture, itemholder.imageView, R.drawable.m000ht_default_img8x5);
                    itemholder.imageView.setVisibility(View.VISIBLE);
                }

                // The click handler is rebuilt on each bind and uses the position captured at that
                // bind.
                itemholder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getNewsItem(position).nid.equals("0")) {
                            AdViewHelper.openAdOrLink(context,
                                    getNewsItem(position).key,
                                    getNewsItem(position).title,
                                    getNewsItem(position).url);
                        } else {
                            markItemRead(position);
                            openNewsDetail(newsList, position);
                        }
                    }
                });
            }

            @Override
            public void onBindFooter(RecyclerView.ViewHolder holder, int position) {
                // The footer holder is kept so loadMore and showFooterMessage can update it; it
                // stays null until the footer is first bound.
                footerHolder = (IndustryNewsViewHolder) holder;
                footerHolder.moreText.setTextColor(timeColor);
                footerHolder.rootView.setOnClickListener(new View.OnClickListener() {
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
            public void onScrollStateChanged(RecyclerView recyclerview, int state) {
                super.onScrollStateChanged(recyclerview, state);

                RecyclerView.LayoutManager lm = recyclerview.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    int lastVisiblePosition = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                    // View type 1 is treated as the footer: when a scroll state change leaves it
                    // visible and the list has data, the next page is requested.
                    if (hasNews() && recyclerview.getAdapter().getItemViewType(lastVisiblePosition) == 1) {
                        loadMore();
                    }
                }
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Returns at once while a request is pending, so repeated scroll events or footer taps
        // cannot fetch the same page twice.
        if (!loadingAllowed) {
            return;
        }
        if (footerHolder != null && footerHolder.moreProgress != null && footerHolder.moreText != null) {
            footerHolder.moreProgress.setVisibility(View.VISIBLE);
            footerHolder.moreText.setText(" ");
        }
        // The last news item's nid is the paging cursor. An empty list sends "0", which is
        // treated as a first-page request and clears the list on success.
        String lastId = lastNewsNid();
        requestNews(column, lastId);
    }

    /**
     * Example: nids [a, b, "0"] return b; a list of only adverts, or an empty list, returns "0".
     */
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
     * 跳转到新闻详情
     *
     * @param date 数据源
     * @param pos  选择的位置
     */
    public void openNewsDetail(List<NewsItem> date, int pos) {
        // The receiving screen gets nid, title, publish time, picture, column and source in that
        // fixed order.
        NavigationHelper.openNewsDetail(getActivity(), ThemeSettings.getThemeIndustryNewsMode(context),
                new String[]{date.get(pos).nid, date.get(pos).title, date.get(pos).publish,
                        date.get(pos).picture, column, source});
    }


    /**
     * 查找对应位置的新闻数据
     *
     * @param position 约定的新闻列表位置
     * @return
     */
    public NewsItem getNewsItem(int position) {
        // No bounds or null check: callers must pass an index within a loaded list.
        return newsList.get(position);
    }

    /*
     * 更新已读新闻UI
     * @param headView
     * @param state 新闻状态 已读：1还是未读：0
     */
    private void applyTitleColor(TextView headView, int state) {
        // state must be 0 or 1, since it indexes the two-entry array built in initColors.
        headView.setTextColor(titleColors[state]);
    }

    /**
     * 加载服务器数据，获取新闻列表数据
     *
     * @param column  新闻类型
     * @param mixtime 新闻唯一id，最后一条的nid
     */
    private void requestNews(String column, final String mixtime) {
        // With no network, no progress is shown, the failure footer appears and loadingAllowed
        // stays true so a retry tap works.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showFooterMessage("\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5\uff01", false);
            return;
        }
        showProgress();
        String dm = "YOUR_API_KEY";
        String dn = TimeUtils2.getTime(getActivity());
        String cl = column + mixtime + dn;
        // The signature is TimeUtils2.md5 of column, cursor and time joined; for example column
        // "OBT0", cursor "0" and time "X" give the md5 of "OBT00X".
        String cs = TimeUtils2.md5(cl);

        RxUtils.subscribeOnIoObserveMain(
                ApiManager.getInstance().getApiService(getContext()).getNewsList(
                        dm, column, mixtime, dn, cs),
                new Subscriber<NewsResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request leaves the list unchanged and re-enables loading
                        // through showFooterMessage.
                        showFooterMessage("\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5\uff01", false);
                    }

                    @Override
                    public void onNext(NewsResponse re) {
                        onResult(re);
                    }

                    public void onResult(NewsResponse re) {
                        // Only a successful first-page response saves the server timestamp and
                        // clears the list, so handleResponse replaces it; a failed refresh keeps
                        // the old items.
                        if (mixtime.equals("0") && re != null && re.code == 0) {
                            TimeUtils2.saveTimestamp(context, re.timestamp);
                            if (newsList != null) {
                                newsList.clear();
                            }
                        }
                        handleResponse(re);
                    }

                });
    }


}
