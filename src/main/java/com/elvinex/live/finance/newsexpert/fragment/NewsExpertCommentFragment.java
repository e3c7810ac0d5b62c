/*
 * Shows a paged, pull-to-refresh list of expert comment items for the key passed in the fragment
 * arguments, and remembers which items the user has opened. Each request goes through
 * loadComments, which signs the key, the paging cursor and the current time with md5 and delivers
 * the response on the main thread; a first page replaces the list and later pages are appended. A
 * handler then reapplies the read marks and pushes the list to the adapter. The loading flag lets
 * only one page request start until finishLoading sets it again. A page loads when it is the
 * selected tab at creation, and it reloads when shown again if it is empty or stale.
 */
package com.elvinex.live.finance.newsexpert.fragment;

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
import com.elvinex.live.finance.network.RestDataRefresh;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m134.data.NewsExpertComment;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.elvinex.live.finance.m134.expertcomment.NewsListAdapter;
import com.elvinex.live.finance.m131.listener.NewsLiveListener;
import com.elvinex.live.finance.m134.viewholder.NewsViewHolder;
import com.elvinex.live.finance.ad.util.AdViewHelper;
import com.elvinex.live.finance.m135.util.ReadStateUtil;

import java.util.List;

import rx.Subscriber;

/**
 * 新闻专家评论列表
 *
 */
public class NewsExpertCommentFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Kept after the first inflate and reused by onCreateView until onDestroyView clears it.
     */
    private View rootView;
    /** 当前新闻列表的位置（专家评论/专家关注） */
    private int currentItemPosition = 0;
    /** 当前页面的位置（专家评论/专家关注） */
    private int newsPosition = 0;
    /**
     * Sent with every request, included in the md5 sign, and passed on to the detail screen.
     */
    private String momKey;
    private Context context;
    private NewsListAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Taken from each successful response and handed to the adapter together with the list.
     */
    private String timestamp;
    /**
     * Null until the first successful response. A first-page response replaces it with the
     * response list, and later pages are appended to it. Click handlers read it by adapter
     * position.
     */
    private List<NewsExpertComment> comments;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private ProgressView progressCallback;
    /**
     * An empty cursor asks for the first page.
     */
    private String pageNid = "";
    /**
     * Set true only at the end of onViewCreated and false in onDestroyView. Refreshes from
     * setUserVisibleHint and the work in onResume and onPause wait on it.
     */
    private boolean created = false;
    private boolean visibleToUser = false;
    private RelativeLayout reloadLayout;
    private SharedPreferences readPrefs;
    private int readColor;
    /**
     * Holds the most recently bound footer so that loadMore and finishLoading can switch its text
     * and spinner. It stays null until the adapter binds a footer.
     */
    private NewsViewHolder footerHolder;
    /** 新闻更新时间 */
    private int refreshNumber = -1;
    /** 数据返回时的本地时间 */
    private int serverTime = -1;
    /** 是否允许加载下一页 */
    private boolean loading = true;
    /**
     * The no-argument Handler runs its messages on the looper of the thread that constructs the
     * fragment. Message 1 is sent after a response is stored, 932 from onResume, and 931 from an
     * item click with the nid in obj.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onDataLoaded();
                    break;
                case 932:
                    if (adapter != null) {// 已经加载过新闻
                        applyReadStates();// 设置已读新闻样式
                    }
                    break;
                case 931:
                    markNewsRead((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host context must implement ProgressView, or this cast throws ClassCastException.
        progressCallback = (ProgressView) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        readColor = context.getResources().getColor(R.color.text_color_readed);
        readPrefs = context.getSharedPreferences("prefs_read_news",
                Context.MODE_PRIVATE);
        // The tabs fragment passes its selectedIndex here, which is still -1 before any page
        // scroll. The clamp below turns that into 0, so at first only the page with news_position
        // 0 loads at creation.
        currentItemPosition = getArguments().getInt("current_item_position");// 当前主页选中的位置
        if (currentItemPosition < 0) {
            currentItemPosition = 0;
        }
        newsPosition = getArguments().getInt("news_position");
        momKey = getArguments().getString("MOMM_KEY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A cached view is returned as is, so the inflate runs once per rootView lifetime.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m131news_list_f, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initReloadButton must run before initViews, because applyThemeBackground inside
        // initViews uses reloadLayout.
        initReloadButton(view);// 初始化重新加载按钮
        initViews();

        pageNid = "";

        // Only the page for the selected tab loads now. Other pages load when setUserVisibleHint
        // reports them visible.
        if (newsPosition == currentItemPosition) {
            loadComments(momKey, pageNid);
        }
        created = true;
    }

    /**
     * 判断是否需要刷新
     */
    private boolean needsRefresh() {
        // True only after a response has set both values and the elapsed time has passed the
        // refresh interval. Example: serverTime 1000 and refreshNumber 60 give false at 1060
        // (1060-1000-60=0) and true at 1061.
        return refreshNumber > 0 && serverTime > 0
                && (TimeUtils2.getCurrentTime(context) - serverTime - refreshNumber) > 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visibleToUser = isVisibleToUser;
        // The hint can arrive before the view exists, so created must be true. The page then
        // reloads when it is empty or needsRefresh says the data is stale.
        if (isVisibleToUser && created && (!hasComments() || needsRefresh())) {
            onRefresh();
        }

    }

    private void initViews() {
        swipeLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeColors(context.getResources().getColor(R.color.primary2));
        swipeLayout.setProgressBackgroundColorSchemeColor(getResources().
                getColor(ThemeSettings.isThemeExpertCommentMode(context) ? R.color.bg_div_night : R.color.activity_bg_grey));

        swipeLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        applyThemeBackground();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // comments may still be null here. The adapter gets real data later through updateData.
        adapter = new NewsListAdapter(context, comments, new NewsLiveListener() {

            @Override
            public void onBindItem(final RecyclerView.ViewHolder holder, final int position) {
                ((NewsViewHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Items whose nid is "0" open through AdViewHelper with their key, title
                        // and url. Any other item opens the news detail and is then marked read.
                        if (comments.get(position).getMom_nid().equals("0")) {
                            AdViewHelper.openAdOrLink(context,
                                    comments.get(position).getMom_key(),
                                    comments.get(position).getMom_title(),
                                    comments.get(position).getMom_url());
                        } else {
                            // The detail screen gets, in order, the nid, title, publish value,
                            // picture, this page's key and an empty string.
                            NavigationHelper.openNewsDetail(
                                    context,
                                    ThemeSettings.getThemeExpertCommentMode(context),
                                    new String[]{
                                            comments.get(position).getMom_nid(),
                                            comments.get(position)
                                                    .getMom_title(),
                                            comments.get(position)
                                                    .getMom_publish(),
                                            comments.get(position)
                                                    .getMom_pricture(), momKey,
                                            ""});
                            // 标记已读
                            Message msg = messageHandler.obtainMessage();
                            // Marking goes through the handler, so markNewsRead runs as a separate
                            // message after this click handler returns.
                            msg.what = 931;
                            msg.obj = comments.get(position).getMom_nid();
                            messageHandler.sendMessage(msg);

                        }
                    }
                });

            }

            @Override
            public void onBindFooter(RecyclerView.ViewHolder holder, int position) {
                footerHolder = (NewsViewHolder) holder;
                footerHolder.rootView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the footer asks for the next page, the same as scrolling to it.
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

            int currentPosition = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // This check runs on every scroll state change. Repeated triggers are harmless
                // because loadMore does nothing while a page request is in flight.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    currentPosition = ((LinearLayoutManager) layoutManager)
                            .findLastVisibleItemPosition();

                    int viewType = recyclerView.getAdapter().getItemViewType(
                            currentPosition);

                    // 滑到加载更多的条目时加载下一页
                    if (viewType == 1) {
                        loadMore();
                    }

                }
            }
        });

    }

    /**
     * 应用主题状态样式
     */
    private void applyThemeBackground() {
        if (ThemeSettings.isDarkNewsMode(context)) {
            reloadLayout.setBackgroundColor(getResources().getColor(
                    R.color.bg_activity_night));
        } else {
            reloadLayout.setBackgroundColor(getResources().getColor(
                    R.color.activity_bg));
        }
    }

    /**
     * Same test as hasComments: true only for a non-null list with at least one item.
     */
    private boolean hasAnyComments() {

        return comments != null && comments.size() > 0;
    }

    /**
     * 加载下一页
     */
    private void loadMore() {
        // loading true means no page request is in flight. It becomes false here and true again in
        // finishLoading or onResume.
        if (loading) {
            loading = false;
            if (footerHolder != null) {
                footerHolder.moreText.setText("");
                footerHolder.moreText.setVisibility(View.VISIBLE);
                footerHolder.moreProgress.setVisibility(View.VISIBLE);
            }
            // The last item's nid is the paging cursor. Example: if the last item has nid "105",
            // the request sends "105", and handleRefresh appends the result because the cursor is
            // not empty.
            if (hasAnyComments()) {
                // 取得最后新闻id
                String lastNid = comments.get(comments.size() - 1).getMom_nid();
                loadComments(momKey, lastNid);
            } else {// 如果没有新闻
                // With nothing loaded yet, the footer requests the first page instead.
                pageNid = "";
                loadComments(momKey, pageNid);
            }

        }
    }

    @Override
    public void onResume() {
        if (!created) {
            return;
        }
        super.onResume();
        // Resuming clears the in-flight guard, so a page request cut short while paused cannot
        // block paging for good.
        loading = true;
        // Reapplies read marks for items opened in the detail screen since the list was last
        // shown.
        messageHandler.sendEmptyMessage(932);// 应用已读样式

        // An empty list is left to setUserVisibleHint; here only a non-empty, stale list on a
        // visible page is reloaded.
        if (hasComments() && needsRefresh() && visibleToUser) {
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        if (!created) {
            return;
        }
        super.onPause();
    }

    /**
     * Read marks are set before the adapter update. applyReadStates already calls updateAdapter
     * when the list is non-empty, so the adapter gets the data twice.
     */
    private void onDataLoaded() {
        applyReadStates();// 设置已读新闻样式
        updateAdapter();
    }

    private void updateAdapter() {
        if (adapter != null) {
            adapter.updateData(comments, timestamp);
        }
    }

    private void showProgress() {
        progressCallback.progressVisible();
    }

    private void finishLoading(String message, boolean lastPage) {
        // The flag is reset before the null guard, so paging can resume even when the views are
        // already gone.
        loading = true;
        if (progressCallback == null || swipeLayout == null) {
            return;
        }
        progressCallback.progressGone();
        swipeLayout.setRefreshing(false);
        if (footerHolder != null) {
            // On the last page the footer text is hidden. Otherwise it shows the message, which is
            // "" in every call here. Either way the spinner stops.
            if (lastPage) {
                footerHolder.moreText.setVisibility(View.GONE);
            } else {
                footerHolder.moreText.setVisibility(View.VISIBLE);
                footerHolder.moreText.setText(message);
            }
            footerHolder.moreProgress.setVisibility(View.GONE);
        }

        updateReloadVisibility();
    }

    /**
     * 更新是否显示重新加载
     */
    private void updateReloadVisibility() {
        // After any finished load, success or not, an empty list shows the reload panel.
        if (hasComments()) {
            reloadLayout.setVisibility(View.GONE);
        } else {
            reloadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化重新加载按钮
     *
     * @param rootView
     */
    private void initReloadButton(View rootView) {

        reloadLayout = (RelativeLayout) rootView.findViewById(R.id.reload_re);
        reloadLayout.setVisibility(View.GONE);
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden first; finishLoading shows it again if the reload still
                // yields no items.
                reloadLayout.setVisibility(View.GONE);

                onRefresh();
            }
        });
    }

    private boolean hasComments() {
        return comments != null && comments.size() > 0;
    }

    @Override
    public void onRefresh() {
        // A refresh always resets the cursor, so the response replaces the whole list instead of
        // being appended.
        pageNid = "";
        loadComments(momKey, pageNid);
    }

    /**
     * @param nid 新闻nid 标记已读新闻
     */
    public void markNewsRead(String nid) {
        // Each new nid is stored by appending "," and the nid to one string in shared preferences.
        // Example: "" plus "123" gives ",123", then "456" gives ",123,456". An nid already present
        // is skipped. The list style changes on the next applyReadStates, not here.
        if (adapter != null && comments != null) {

            String saved = readPrefs.getString("read_news_id", "");
            if (!ReadStateUtil.containsId(saved, nid)) {// 如果该nid没有被保存
                StringBuilder sb = new StringBuilder();
                sb.append(saved).append(",").append(nid);
                readPrefs.edit().putString("read_news_id", sb.toString())
                        .commit();
            }
        }
    }

    /**
     * 应用已读的新闻样式
     */
    public synchronized void applyReadStates() {
        // Sets read state 1 on each item whose nid is in the stored string and never sets it back,
        // then refreshes the adapter. Nothing happens for a null or empty list.
        if (hasAnyComments()) {
            String saved = readPrefs.getString("read_news_id", "");
            for (int i = 0; i < comments.size(); i++) {
                if (ReadStateUtil.containsId(saved, comments.get(i).getMom_nid())) {
                    comments.get(i).setReadState(1);// 已读新闻
                }

            }
            updateAdapter();

        }

    }

    /**
     * 加载更新的新闻
     *
     * @param momKey 新闻关键字
     * @param nid    最后新闻id="" 下一页新闻nid=xx
     */
    private void loadComments(final String momKey, final String nid) {
        String t = TimeUtils2.getTime(getContext());
        String nd = momKey + nid + t;
        // The sign covers key, cursor and time concatenated in that order. Example: key "k",
        // first-page cursor "" and time "T" give md5("kT").
        String sign = TimeUtils2.md5(nd);
        //判断网络是否可用
        if (NetworkUtils.isNetworkAvailable(context)) {
            showProgress();
            RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance()
                    .getApiService(getContext())
                    //传入信息
                    .getExpertComments("", momKey, nid, t, sign),
                    new Subscriber<RestDataRefresh<NewsExpertComment>>() {
                        @Override
                        public void onNext(RestDataRefresh<NewsExpertComment> newsRestData) {
                            handleRefresh(newsRestData);
                        }

                        @Override
                        public void onError(Throwable e) {
                            finishLoading("", false);
                            // 错误
                        }

                        @Override
                        public void onCompleted() {
                        }

                        public void handleRefresh(
                                RestDataRefresh<NewsExpertComment> res) {
                            // The refresh interval and receipt time are recorded for every
                            // response, even when the code is not "0".
                            refreshNumber = res.refresh;
                            serverTime = TimeUtils2.getCurrentTime(context);
                            // Only code "0" counts as success. Any other code ends loading the
                            // same way as a transport error.
                            if ("0".equals(res.code)) {
                                //初始化list
                                if (NewsExpertCommentFragment.this.comments == null
                                        || nid.isEmpty()) {
                                    NewsExpertCommentFragment.this.comments = res.data;
                                } else {
                                    // 追加下一页
                                    NewsExpertCommentFragment.this.comments.addAll(res.data);
                                }
                                timestamp = res.timestamp;
                                messageHandler
                                        .sendEmptyMessage(1);

                                // Fewer than 30 items marks the last page and hides the footer
                                // text. Example: 12 items hide it, while 30 items leave it
                                // showing.
                                if (res.data.size() < 30) {
                                    finishLoading("", true);
                                } else {
                                    finishLoading("", false);
                                }

                            } else {// 错误
                                finishLoading("", false);
                            }
                        }
                    });
        } else {
            finishLoading("", false);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing rootView makes the next onCreateView inflate a fresh layout. Clearing created
        // stops hints and resumes from acting until the view is built again.
        created = false;
        rootView = null;
    }

}
