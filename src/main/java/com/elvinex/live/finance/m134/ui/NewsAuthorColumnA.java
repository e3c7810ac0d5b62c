/*
 * Screen for one author's column: it reads the author id, theme and source from the intent, then
 * fetches pages of items by author id and a cursor nid. The first page (cursor "0") binds the
 * author header and replaces the list; later pages, started by scrolling to the end, are appended.
 * After each load the read ids in SharedPreferences mark items as read and the list is pushed to
 * the adapter. The follow button toggles the author through AuthorFollowUtil for logged-in users,
 * and onResume reloads once the server's refresh interval has passed.
 */
package com.elvinex.live.finance.m134.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m000.ui.BaseTransparentA;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m000.view.DividerItemDecoration2;
import com.elvinex.live.finance.m131.view.ReadMoreTextView;
import com.elvinex.live.finance.m134.data.NewsAuthorColumnResponse;
import com.elvinex.live.finance.m134.data.NewsAuthorInfoResponse;
import com.elvinex.live.finance.m134.data.NewsExpertComment;
import com.elvinex.live.finance.m134.expertcomment.ExpertCommentAdapter;
import com.elvinex.live.finance.m134.follow.AuthorFollowUtil;
import com.elvinex.live.finance.m135.util.ReadStateUtil;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 作者专栏
 **/

public class NewsAuthorColumnA extends BaseTransparentA implements SwipeRefreshLayout.OnRefreshListener {
    private Context context;
    /**
     * Null until the first response that carries data; the adapter is built while it is still null
     * and gets the list later through updateData.
     */
    private List<NewsExpertComment> comments;
    /**
     * Guards paging so one scroll to the end sends one request; false while a page is loading and
     * after the last page.
     */
    private boolean canLoadMore;
    private ExpertCommentAdapter commentAdapter;
    private ImageView authorBgImage;
    private ImageView authorImage;
    private TextView authorNameText;
    private TextView authorCountText;
    private ReadMoreTextView briefText;
    private RelativeLayout authorLayout;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private CollapsingToolbarLayout toolbarLayout;
    private NewsAuthorInfoResponse authorInfo;
    private String fromSource="";
    private String authorId = "";
    /**
     * "0" means the first page; any other value is the nid of the last loaded item.
     */
    private String cursorNid = "0";
    private int theme = 0;

    /**
     * Start of the response's day in milliseconds, handed to the adapter with every update.
     */
    private long lastTimestamp = -1l;
    /**
     * Both stay -1 until a response arrives, which keeps needsRefresh false before the first load.
     */
    private int serverRefresh = -1;
    private int localRefresh = -1;

    private TextView followButton;

    private SharedPreferences readPrefs;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when items are shown and the data is stale, but always reapplies read state
        // so ids stored in the read list since the last pass show as read.
        if (hasComments() && needsRefresh()) {
            onRefresh();
        }
        setItemHasRead();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        fromSource = getIntent().getStringExtra("come4");
        theme = getIntent().getIntExtra("theme",0);
        // Theme 1 chooses the night style, layout and colours; the style is set before
        // setContentView so the inflated views use it.
        if (theme ==1){
            setTheme(R.style.CustomToolbarThemeDark);
            setContentView(R.layout.m134news_author_columnist_a_n);
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.bg_activity_night));
            setNotifyWindowColor(R.color.top_notify_night);
        }else {
            setContentView(R.layout.m134news_author_columnist_a);
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.activity_bg));
            setNotifyWindowColor(R.color.top_notify);
        }

        authorId = getIntent().getStringExtra("authorid");

        // Opened before the first load, because every successful response reads it in
        // setItemHasRead.
        readPrefs = getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
        initView();
        onRefresh();
    }

    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.primary2));
        refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(theme==1?R.color.bg_div_night:R.color.activity_bg_grey));

        toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);

        authorLayout = (RelativeLayout) findViewById(R.id.author_rl);
        authorBgImage = (ImageView) findViewById(R.id.author_img_bg);
        authorImage = (ImageView) findViewById(R.id.author_img);
        authorNameText = (TextView) findViewById(R.id.author_name_tv);
        authorCountText = (TextView) findViewById(R.id.author_count_tv);

        // Needs authorId, read in onCreate before initView, to show the current follow state.
        initFollowButton();

        initBriefText();
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration2(context, LinearLayoutManager.VERTICAL));
        commentAdapter = new ExpertCommentAdapter(context, comments);
        recyclerView.setAdapter(commentAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                //滑动到底部并可以加载更多
                if (hasComments() && recyclerView.getAdapter().getItemViewType(lastPosition) == 0 && canLoadMore) {

                    canLoadMore = false;
                    if (hasComments()) {
                        // The last loaded item's nid becomes the cursor for the next page.
                        cursorNid = comments.get(comments.size() - 1).getMom_nid();
                    }
                    loadComments(cursorNid);
                }
            }
        });
    }

    /**
     * 绑定作者信息
     */
    private void bindAuthorInfo() {
        // One image URL feeds both the background and the rounded avatar; this runs only for the
        // first page, with authorInfo taken from that response.
        ImageLoader.loadImageIfAllowed(context,authorInfo.image, authorBgImage, R.drawable.m229user_default_img);
        authorNameText.setText(authorInfo.username);
        authorCountText.setText(context.getString(R.string.format_articles_value, authorInfo.num));
        toolbarLayout.setTitle(authorInfo.username);
        briefText.setText(authorInfo.introduction);
        ImageLoader.loadRoundedImage(context, authorInfo.image, authorImage, R.drawable.m229user_default_img);
    }


    /**
     * 请求作者专栏信息
     */
    private void loadComments(final String cursorNid) {
        // Without network the load ends at once through showFooter, which stops the refresh
        // spinner.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            // An empty author id sends no request.
            if ("".equals(authorId)) return;
            final String nonce = TimeUtils2.getTime(context);
            // The sign is the md5 of author id, cursor and nonce joined in that order, and the
            // same three values go into getAuthorColumn alongside it.
            final String sign = TimeUtils2.md5(authorId + cursorNid + nonce);
            RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().
                    getApiService(getContext()).
                    getAuthorColumn("", authorId, cursorNid,nonce,sign), new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A failed request clears the footer text and reopens paging through
                    // showFooter.
                    showFooter("");
                }

                @Override
                public void onNext(Object o) {
                    handleResponse((NewsAuthorColumnResponse) o);
                }

                public void handleResponse(NewsAuthorColumnResponse response) {
                    if (response!=null){
                        // The server's refresh interval and the local load time, both in seconds,
                        // feed needsRefresh.
                        serverRefresh = response.refresh;
                        localRefresh = TimeUtils2.currentSeconds(context);
                        if (authorInfo==null){
                            authorInfo = new NewsAuthorInfoResponse();
                        }

                        authorInfo = response.author;
//                    绑定作者信息
                        if ("0".equals(cursorNid)) {
                            bindAuthorInfo();
                        }

                        List<NewsExpertComment> authorNewList = response.data;
                        int more = response.more;

                        if (authorNewList != null) {
                            if (comments == null) {
                                comments = new ArrayList<>();
                            }
                            // A first-page response clears the old items, so a refresh replaces
                            // the list instead of appending to it.
                            if (cursorNid.equals("0") && comments.size() > 0) {
                                comments.clear();
                            }
                            comments.addAll(authorNewList);

                            // Example: a page of 8 items with more 10 shows the all-loaded footer
                            // and stops paging; 10 items with more 10 keeps paging on. canLoadMore
                            // is set after showFooter, which always sets it true.
                            if (authorNewList.size() < more) {
                                showFooter("已全部加载完！");
                                canLoadMore = false;
                            } else {
                                showFooter("");
                                canLoadMore = true;
                            }

                            String timestamp = response.timestamp;
                            if (TextUtils.isEmpty(timestamp)) {
                                lastTimestamp = TimeUtils2.getTodayMillis(context);
                            } else {
                                // A server timestamp is cut to its yyyy-MM-dd date and turned back
                                // into milliseconds, dropping the time of day; an empty one falls
                                // back to today.
                                String format = TimeUtils2.formatDate(timestamp, "yyyy-MM-dd");
                                lastTimestamp = TimeUtils2.toMillis(format, "yyyy-MM-dd");
                            }
                            // This call also refreshes the adapter, which is how the new page
                            // reaches the list.
                            setItemHasRead();//设置已读状态
                        } else {
                            // A response without data leaves the list as it was.
                            showFooter("");
                        }
                    }else {
                        showFooter("");
                    }


                }
            });
        } else {
            showFooter("");
        }
    }

    private void showFooter(String msg) {
        // Every load ends here, failed or not, so a pull to refresh stops spinning.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // Reopens paging after every finished load; handleResponse sets it back to false after
        // this call once the last page has arrived.
        canLoadMore = true;
        if (commentAdapter != null) {
            commentAdapter.setFooterText(msg);
        }
    }

    /**
     * Sets state 1 on each item whose nid is in the stored read ids, never resets one to 0, then
     * pushes the list to the adapter; with no items it does neither.
     */
    public synchronized void setItemHasRead() {//同步读取已读文章ID
        if (hasComments()) {
            // Read ids live under their own key in the "prefs_read_news" file opened in onCreate.
            String readIds = readPrefs.getString("read_news_idauthor", "");
            for (int i = 0; i < comments.size(); i++) {
                if (ReadStateUtil.containsId(readIds, comments.get(i).getMom_nid())) {
                    comments.get(i).setReadState(1);
                }
            }
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        if (commentAdapter != null) {
            // authorInfo is dereferenced here; it is taken from the response before any load
            // reaches setItemHasRead.
            commentAdapter.updateData(lastTimestamp, comments,authorInfo.anal_id);
        }
    }

    private boolean hasComments() {
        return comments != null && comments.size() > 0;
    }

    private boolean needsRefresh() {
        long intervalSecond = TimeUtils2.currentSeconds(context) - localRefresh;
        // Example: with refresh 300 and a load at second 1000, second 1300 gives 300 - 300 = 0 and
        // no reload, while second 1301 gives 1 and a reload.
        return serverRefresh > 0 && localRefresh > 0 && (intervalSecond - serverRefresh > 0);
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes the response count as the first page, which rebinds the
        // header and replaces the list.
        cursorNid = "0";
        loadComments(cursorNid);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void initBriefText() {
        briefText = (ReadMoreTextView) findViewById(R.id.author_brief_tv);
        initBriefDefaults();
    }

    private void initFollowButton() {
        followButton = (TextView) findViewById(R.id.author_follow);
        updateFollowButton();
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to the login screen and the follow state is left unchanged;
                // otherwise the button is redrawn right after the toggle.
                if (UserPrefs.isLoggedIn(context)) {
                    AuthorFollowUtil.toggleFollow(context, authorId);
                    updateFollowButton();
                } else {
                    NavigationHelper.openActivity(context, UserMessageLoginA.class);
                }
            }
        });
    }

    private void updateFollowButton() {
        // Text is cleared in both states, so the background drawable alone shows whether the
        // author is followed; the night theme has its own unfollowed drawable.
        if (AuthorFollowUtil.isFollowing(context, authorId)) {
            followButton.setBackgroundResource(R.drawable.m134author_follow_bg_on);
            followButton.setText("");
        } else {
            followButton.setBackgroundResource(theme==1? R.drawable.m134author_follow_bg_off_n : R.drawable.m134author_follow_bg_off);
            followButton.setText("");
        }
    }

    private void initBriefDefaults() {
    }

}
