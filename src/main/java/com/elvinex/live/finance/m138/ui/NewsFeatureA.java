/*
 * Shows one feature topic: a collapsing header with a title and picture above a pull-to-refresh
 * list of articles that pages in as the user scrolls. onCreate reads the theme, channel and title
 * from the intent, builds the views and calls onRefresh, which fetches from start "0". Reaching
 * the footer calls loadMore, which fetches from the last item's nid. Each reply is merged into the
 * items list the adapter shares, and every path of a load ends in setFooterText, which stops the
 * refresh spinner. The hasMore flag blocks a second page load while one is running.
 */
package com.elvinex.live.finance.m138.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m000.ui.BaseTransparentA;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m138.adapter.FeatureAdapter;
import com.elvinex.live.finance.m138.data.FeatureItem;
import com.elvinex.live.finance.m138.data.NewsFeatureResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 专题页面
 */

public class NewsFeatureA extends BaseTransparentA implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private Context context;
    private CollapsingToolbarLayout toolbarLayout;
    private RecyclerView recyclerView;
    private FeatureAdapter adapter;
    private List<FeatureItem> items;
    private String title;
    private ImageView headerImage;
    /**
     * Starts false, so scrolling does not trigger loadMore before the first load has finished and
     * called setFooterText.
     */
    private boolean hasMore;
    private String newsChannel;
    private int theme = 0;
    /**
     * Stays -1 until the first reply with data arrives.
     */
    private long lastUpdateTime = -1L;
    private String newsColumn;

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme extra of 1 selects the dark style and night layout. setTheme is called before
        // setContentView so the style applies to the inflated views.
        this.theme = this.getIntent().getIntExtra("theme", 0);
        if (this.theme == 1) {
            this.setTheme(R.style.CustomToolbarThemeDark);
            this.setContentView(R.layout.m138news_feature_a_n);
            this.setNotifyWindowColor(R.color.top_notify_night);
            this.getWindow().getDecorView().setBackgroundColor(this.getResources().getColor(R.color.bg_activity_night));
        } else {
            this.setContentView(R.layout.m138news_feature_a);
            this.setNotifyWindowColor(R.color.top_notify);
        }

        this.context = this.getContext();
        this.newsChannel = this.getIntent().getStringExtra("feature_nc");
        this.newsColumn = this.getIntent().getStringExtra("feature_news_column");
        this.title = this.getIntent().getStringExtra("feature_title");
        // initViews must run first because it assigns toolbarLayout and adapter, which the title
        // call and the first load use.
        this.initViews();
        this.toolbarLayout.setTitle(this.title);
        this.onRefresh();
    }

    private void initViews() {
        this.refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.primary2));
        // The spinner background follows the theme: the night divider color for theme 1 and light
        // grey otherwise.
        this.refreshLayout.setProgressBackgroundColorSchemeColor(this.getResources().getColor(this.theme == 1 ? R.color.bg_div_night : R.color.activity_bg_grey));
        this.toolbarLayout = (CollapsingToolbarLayout) this.findViewById(R.id.toolbar_layout);
        this.headerImage = (ImageView) this.findViewById(R.id.detail_img);
        this.initRecyclerView();
    }

    private void initRecyclerView() {
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, 1, false);
        this.recyclerView.setLayoutManager(layoutManager);
        // items is still null here, so the adapter shows nothing. After the first reply,
        // refreshAdapter hands it the same list instance, and from then on the activity and the
        // adapter share that list.
        this.adapter = new FeatureAdapter(this.context, this.theme, this.newsChannel, this.items);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    int lastVisiablePosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    if (NewsFeatureA.this.hasItems() && recyclerView.getAdapter().getItemViewType(lastVisiablePosition) == 0) {
                        NewsFeatureA.this.loadMore();
                    }
                }

            }
        });
    }

    /**
     * Called on success, failure and when offline. It also sets hasMore to true, so a failed page
     * can be retried by scrolling to the footer again.
     */
    private void setFooterText(final String msg) {
        // Every load ends here, failed or not, so a pull to refresh stops spinning.
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
        }
        this.hasMore = true;
        if (this.adapter != null) {
            this.adapter.setLoadMoreText(msg);
        }
    }


    /**
     * Passes the list by reference along with the reference time, then the adapter redraws every
     * row.
     */
    private void refreshAdapter() {
        if (this.adapter != null) {
            this.adapter.updateData(this.lastUpdateTime, this.items);
        }
    }

    private boolean hasItems() {
        return this.items != null && this.items.size() > 0;
    }


    /**
     * A start of "0" requests the first page, and the reply handler clears the list for that start
     * value, so a refresh replaces the articles rather than appending.
     */
    public void onRefresh() {
        this.loadFeatures("0");
    }

    private void loadMore() {
        if (this.hasMore) {
            this.hasMore = false;
            // The last article's nid is the paging cursor. For example, if the last item's nid is
            // "852", the next request is sent with start "852".
            String start = this.hasItems() ? this.items.get(this.items.size() - 1).nid : "0";
            this.loadFeatures(start);
        }

    }

    private void loadFeatures(final String start) {
        // When offline no request is made. The footer is cleared and the spinner stops at once.
        if (NetworkUtils.isNetworkAvailable(this.getContext())) {

            String nonce = TimeUtils2.getTime(this.context);
            // The signature is TimeUtils2.md5 over channel, start and nonce concatenated in that
            // order. The same start and nonce values are also sent with the request, so they must
            // match the ones signed here.
            String signature = TimeUtils2.md5(this.newsChannel + start + nonce);
            RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(this.getContext()).fetchNewsFeature("", newsChannel, start, nonce, signature),
                    new Subscriber() {
                        public void onCompleted() {
                        }

                        // A failed request leaves the list untouched and only resets the footer
                        // and spinner.
                        public void onError(Throwable e) {
                            NewsFeatureA.this.setFooterText("");
                        }

                        public void onNext(Object newsFeatureResponse) {
                            handleResponse((NewsFeatureResponse) newsFeatureResponse);
                        }

                        private void handleResponse(NewsFeatureResponse response) {
                            if (response != null) {
                                List<FeatureItem> data = response.data;
                                // The header picture is reloaded from every reply, including later
                                // pages.
                                ImageLoader.loadImageIfAllowed(NewsFeatureA.this.context, response.picture, NewsFeatureA.this.headerImage, R.drawable.m000ht_default_img_big);
                                int more = response.more;
                                if (data != null) {
                                    if (NewsFeatureA.this.items == null) {
                                        NewsFeatureA.this.items = new ArrayList<>();
                                    }

                                    // A first-page request clears the list and later pages are
                                    // appended. Because the adapter holds the same list, the clear
                                    // takes effect in the adapter's data at once, before
                                    // refreshAdapter notifies it.
                                    if (start.equals("0") && NewsFeatureA.this.items.size() > 0) {
                                        NewsFeatureA.this.items.clear();
                                    }

                                    NewsFeatureA.this.items.addAll(data);
                                    // With more at 20, a reply of 12 items shows the all-loaded
                                    // footer and stops paging, while a reply of 20 items allows
                                    // another page. hasMore is assigned after setFooterText
                                    // because setFooterText always sets it to true.
                                    if (data.size() < more) {
                                        NewsFeatureA.this.setFooterText("已全部加载完！");
                                        NewsFeatureA.this.hasMore = false;
                                    } else {
                                        NewsFeatureA.this.setFooterText("");
                                        NewsFeatureA.this.hasMore = true;
                                    }

                                    String time = response.timestamp;
                                    // With no server timestamp the device time is used. Otherwise
                                    // the string is cut to its yyyy-MM-dd date and turned back
                                    // into millis, so the reference time keeps only the day.
                                    if (TextUtils.isEmpty(time)) {
                                        NewsFeatureA.this.lastUpdateTime = TimeUtils2.getCurrentTime(NewsFeatureA.this.context);
                                    } else {
                                        NewsFeatureA.this.lastUpdateTime = TimeUtils2.toMillis(TimeUtils2.formatDate(time, "yyyy-MM-dd"), "yyyy-MM-dd");
                                    }

                                    NewsFeatureA.this.refreshAdapter();
                                } else {
                                    // A reply without data leaves the list as it is and only
                                    // resets the footer.
                                    NewsFeatureA.this.setFooterText("");
                                }
                            } else {
                                NewsFeatureA.this.setFooterText("");
                            }

                        }
                    });
        } else {
            this.setFooterText("");
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow finishes this screen.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}
