/*
 * Shows the expert authors the user follows, as one unpaged pull-to-refresh list. refreshFollows
 * reads the followed ids from AuthorFollowUtil, signs them with the current time and requests the
 * matching records, which arrive on the main thread. A successful response refills one shared list
 * in place before the adapter is refreshed. The page reloads each time it becomes visible and on
 * each resume while visible, without checking for staleness. Tapping an author opens that author's
 * column screen.
 */
package com.elvinex.live.finance.newsexpert.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RestDataRefresh;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m134.expertcomment.ExpertFollowAdapter;
import com.elvinex.live.finance.m134.data.NewsExpertCommentFollow;
import com.elvinex.live.finance.m134.ui.NewsAuthorColumnA;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.elvinex.live.finance.m131.listener.NewsLiveListener;
import com.elvinex.live.finance.m134.viewholder.AuthorViewHolder;
import com.elvinex.live.finance.m134.follow.AuthorFollowUtil;
import com.elvinex.live.finance.m000.view.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 新闻专家 -关注类
 */

public class NewsExpertFollowFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    /** 当前新闻列表的位置（专家评论/专家关注） */
    private int currentItemPosition = 0;// 当前主页选中的位置
    /** 当前页面的位置（专家评论/专家关注） */
    private int newsPosition = 0;
    private String momKey;
    private Context context;
    private ExpertFollowAdapter followAdapter;
    /**
     * Created empty in initViews and handed to the adapter. handleRefresh clears and refills this
     * same instance and replaces it only if it is null.
     */
    private List<NewsExpertCommentFollow> follows;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * Set in onAttach by casting the host context, which must implement ProgressView.
     */
    private ProgressView progressCallback;

    private boolean created = false;
    private boolean visibleToUser = false;
    private RelativeLayout reloadLayout;
    private SharedPreferences readPrefs;
    /** 新闻更新时间 */
    private int refreshNumber = -1;
    /** 数据返回时的本地时间 */
    private int serverTime = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        progressCallback = (ProgressView) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readPrefs = context.getSharedPreferences("prefs_read_news",
                Context.MODE_PRIVATE);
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
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m131news_list_f, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initReloadButton(view);// 初始化重新加载按钮
        initViews();

        // Only the page for the selected tab loads during view creation. The others load through
        // setUserVisibleHint.
        if (newsPosition == currentItemPosition) {
            refreshFollows();
        }
        created = true;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visibleToUser = isVisibleToUser;
        // Every time the page becomes visible after creation, it reloads, whether or not it
        // already has data.
        if (isVisibleToUser && created) {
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new DividerItemDecoration2(context));
        recyclerView.setLayoutManager(layoutManager);
        // Needs reloadLayout, which initReloadButton sets before initViews runs.
        applyThemeBackground();
        follows = new ArrayList<>();
        followAdapter = new ExpertFollowAdapter(context, follows,this, new NewsLiveListener() {
            @Override
            public void onBindItem(final RecyclerView.ViewHolder holder, final int position) {
                ((AuthorViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The author screen gets the theme mode, an empty column, the source tag
                        // "news_author" and the clicked author's id.
                        Intent i = new Intent();
                        i.setClass(getContext(), NewsAuthorColumnA.class);
                        i.putExtra("theme", ThemeSettings.getThemeExpertCommentMode(context));
                        i.putExtra("news_column", "");
                        i.putExtra("come4", "news_author");
                        // position is the one captured when the item was bound, and it indexes
                        // follows directly.
                        i.putExtra("authorid", follows.get(position).anal_id);
                        startActivity(i);
                    }
                });

            }

            @Override
            public void onBindFooter(RecyclerView.ViewHolder holder, int position) {
            }
        });
        recyclerView.setAdapter(followAdapter);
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


    @Override
    public void onResume() {
        if (!created) {
            return;
        }
        super.onResume();

        // Resuming reloads only when this page is the visible one.
        if (visibleToUser) {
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

    private void refreshAdapter(){
        if (followAdapter != null) {
            // Calls refreshClickable before notifyDataSetChanged, so any clickable state is
            // updated before items rebind.
            followAdapter.refreshClickable();
            followAdapter.notifyDataSetChanged();
        }
    }
    private void setAdapterData(){
        if (followAdapter != null) {
            followAdapter.updateData(follows);
        }
    }
    private void showProgress() {
        progressCallback.progressVisible();
    }

    /**
     * There is no paging guard here. It only hides the progress indicator, stops the swipe spinner
     * and updates the reload panel, and does nothing once either view reference is missing.
     */
    private void finishLoading() {
        if (progressCallback == null || swipeLayout == null) {
            return;
        }
        progressCallback.progressGone();
        swipeLayout.setRefreshing(false);
        updateReloadVisibility();
    }

    /**
     * 更新是否显示重新加载
     */
    private void updateReloadVisibility() {
        // An empty or null list after any finished load shows the reload panel.
        if (hasFollows()) {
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
                reloadLayout.setVisibility(View.GONE);

                onRefresh();
            }
        });
    }

    private boolean hasFollows() {
        return follows != null && follows.size() > 0;
    }

    @Override
    public void onRefresh() {
        refreshFollows();
    }

    /**
     * 刷新已关注数据
     */
    private void refreshFollows() {
        // The followed-id string from AuthorFollowUtil is sent unchanged, and the request sign is
        // built from it.
        String f = AuthorFollowUtil.getFollowIds(context);
        loadFollowList(f);
    }

    /**
     * @param momFolowIds 关注的id列表
     */
    private void loadFollowList(final String momFolowIds) {
        String t = TimeUtils2.getTime(getContext());
        // Example: ids "a,b" and time "T" give md5("a,bT").
        String nd = momFolowIds + t;
        String sign = TimeUtils2.md5(nd);
        // With no network the progress indicator never shows. finishLoading runs at once, which
        // shows the reload panel if nothing is loaded.
        if(NetworkUtils.isNetworkAvailable(context)){
            showProgress();
            RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance()
                    .getApiService(getContext())
                    //传入信息
                    .getExpertFollows("", momFolowIds, t, sign),
                    new Subscriber<RestDataRefresh<NewsExpertCommentFollow>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            finishLoading();
                        }

                        @Override
                        public void onNext(
                                RestDataRefresh<NewsExpertCommentFollow> res) {
                            handleRefresh(res);
                        }

                        private void handleRefresh(
                                RestDataRefresh<NewsExpertCommentFollow> res) {
                            refreshNumber = res.refresh;
                            serverTime = TimeUtils2.getCurrentTime(context);
                            // Only code "0" changes the list. Any other code keeps the current
                            // items and just ends loading.
                            if ("0".equals(res.code)) {
                                // A null list is replaced with a new one and passed to the adapter
                                // through updateData. An existing list is emptied, so the response
                                // replaces earlier rows rather than adding to them.
                                if(NewsExpertFollowFragment.this.follows == null){
                                    NewsExpertFollowFragment.this.follows = new ArrayList<NewsExpertCommentFollow>();
                                    setAdapterData();
                                }else{
                                    if(NewsExpertFollowFragment.this.follows.size()>0){
                                        //清除原来数据
                                        NewsExpertFollowFragment.this.follows.clear();
                                    }
                                }
                                // The response items are added to the list the adapter already
                                // holds, and refreshAdapter then rebinds the rows.
                                NewsExpertFollowFragment.this.follows.addAll(res.data);
                                refreshAdapter();
                            }

                            // Runs after both successful and failed codes, so the spinners always
                            // stop once a response arrives.
                            finishLoading();
                        }
                    });
        }else{
            finishLoading();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops visibility hints and resumes from reloading until the view is built again; the
        // cleared rootView makes the next onCreateView inflate fresh.
        created = false;
        rootView = null;
    }

}
