/*
 * Runs the home tab. It fetches the banner column and pages of the home news column into its own
 * lists, and feeds them to a NewsListAdapter that calls back through NewsItemCallback to bind the
 * banner, section grid, ad, footer and news rows. Each page is requested with the nid of the last
 * real news item as its cursor, starting from "0". The loading and canLoadMore flags keep the
 * footer, the scroll listener and pull-to-refresh from starting overlapping or pointless page
 * requests. The footer's status text is kept in moreText, so a footer bound later still shows the
 * latest state.
 */
package com.elvinex.live.finance.m111.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.ad.util.AdViewBinder;
import com.elvinex.live.finance.ad.util.AdViewHelper;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.m111.banner.NewsListAdapter;
import com.elvinex.live.finance.m111.banner.SlidePagerAdapter;
import com.elvinex.live.finance.m111.callback.NewsItemCallback;
import com.elvinex.live.finance.m111.navigation.SectionNavigator;
import com.elvinex.live.finance.m131.data.NewsItem;
import com.elvinex.live.finance.m131.data.NewsResponse;
import com.elvinex.live.finance.m152.util.ThemeSettings;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * The home tab: one list of the banner slides, the section shortcuts, the ad row and the home
 * news, paged by the footer and refreshed by pulling down.
 */
public class MainHomeA extends BaseACA implements NewsItemCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The home news column; the adapter opens feature pages under the same one.
     */
    private static final String NEWS_COLUMN = "FX01";
    /**
     * The column whose first page fills the banner.
     */
    private static final String SLIDE_COLUMN = "FOCUS";
    /**
     * Cell i of the section grid opens SectionNavigator's page for SECTION_IDS[i]; the labels are
     * R.array.m111home_sections in the same order.
     */
    private static final int[] SECTION_IDS = {R.id.btn_dazong, R.id.btn_huilv, R.id.btn_24h,
            R.id.btn_zhibo, R.id.btn_gold};

    private Context context;
    private SwipeRefreshLayout refreshLayout;
    private NewsListAdapter adapter;
    /**
     * News entries in list order: the first page replaces them and later pages are appended.
     * Clicks on news rows read from this list by position.
     */
    private final List<NewsItem> newsList = new ArrayList<>();
    /**
     * Views that adapter.buildViewCache makes for the news entries. The map is rebuilt from the
     * whole newsList after every page, so it never holds views of replaced entries.
     */
    private final Map<Integer, List<View>> viewCache = new HashMap<>();
    /**
     * slides and slideViews run in parallel: slideViews[i] is the image for slides[i], and
     * bindBannerHolder draws one indicator dot per slide.
     */
    private final List<NewsItem> slides = new ArrayList<>();
    private final List<View> slideViews = new ArrayList<>();
    private SlidePagerAdapter slideAdapter;
    /**
     * Null until the adapter first binds the footer; after that, finishLoading and loadMore update
     * it directly.
     */
    private NewsListAdapter.MoreHolder footerHolder;
    private String moreText = "";
    /**
     * Becomes false once the server answers more != 1; pull-to-refresh sets it back to true.
     */
    private boolean canLoadMore = true;
    /**
     * True from the start of a news request until finishLoading; loadMore does nothing meanwhile.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m111main_home_a);
        context = this;
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        // Both adapters share this activity's lists, so the request callbacks change the lists in
        // place and then only notify.
        slideAdapter = new SlidePagerAdapter(context, slideViews);
        adapter = new NewsListAdapter(context, newsList, viewCache, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // View type 3 is the footer: reaching it asks for the next page.
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // last >= 0 skips an empty list, where findLastVisibleItemPosition answers -1.
                if (last >= 0 && adapter.getItemViewType(last) == 3) {
                    loadMore();
                }
            }
        });

        // The banner and the first news page load independently, so either may arrive first.
        requestSlides();
        requestNews("0");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The home theme may have changed on another screen.
        adapter.refreshTheme();
        boolean night = ThemeSettings.isThemeHomeMode(context);
        setNotifyWindowColor(night ? R.color.top_notify_night : R.color.top_notify);
        findViewById(R.id.ll_root).setBackgroundColor(getResources().getColor(night ? R.color.activity_bg_night : R.color.activity_bg));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh() {
        // Clears the end-of-list state so the footer can page again once the new first page
        // replaces the list.
        canLoadMore = true;
        requestSlides();
        requestNews("0");
    }

    private void loadMore() {
        // Guards both the footer click and the scroll listener, which can fire repeatedly while a
        // page is pending or after the last page.
        if (!canLoadMore || loading) {
            return;
        }
        // Shows the spinner in place of the status text while the page loads.
        if (footerHolder != null) {
            footerHolder.moreText.setText("");
            footerHolder.progress.setVisibility(View.VISIBLE);
        }
        // The cursor is the nid of the last loaded news item; "0" asks for the first page.
        requestNews(lastNewsNid());
    }

    /**
     * Scans from the end for the newest non-advert nid: with nids 101, 102, 0 it answers 102. With
     * only adverts, or an empty list, it answers "0", which makes requestNews replace the list
     * with the first page.
     */
    private String lastNewsNid() {
        // Advert entries carry nid "0" and cannot serve as the cursor.
        for (int i = newsList.size() - 1; i >= 0; i--) {
            if (!"0".equals(newsList.get(i).nid)) {
                return newsList.get(i).nid;
            }
        }
        return "0";
    }

    private void requestNews(final String nid) {
        // Without a network, the footer shows the failure text at once and no request is made;
        // loading stays false, so a footer tap can try again.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            finishLoading("加载失败，点击重试！");
            return;
        }
        // Set before subscribing, so a second loadMore during the request returns early.
        loading = true;
        String time = TimeUtils2.getTime(context);
        // The last argument is TimeUtils2.md5 of column, cursor and time joined together, for
        // example NEWS_COLUMN + "0" + time for the first page.
        RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(context)
                .getHomeNews("YOUR_API_KEY", NEWS_COLUMN, nid, time, TimeUtils2.md5(NEWS_COLUMN + nid + time)),
                new Subscriber<NewsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        finishLoading("加载失败，点击重试！");
                    }

                    @Override
                    public void onNext(NewsResponse response) {
                        // A non-zero code or a missing list counts as failure and leaves the
                        // current list unchanged.
                        if (response == null || response.code != 0 || response.listNews == null) {
                            finishLoading("加载失败，点击重试！");
                            return;
                        }
                        // The first page replaces the list; later pages are appended.
                        if ("0".equals(nid)) {
                            newsList.clear();
                        }
                        newsList.addAll(response.listNews);
                        viewCache.clear();
                        adapter.buildViewCache(newsList, viewCache);
                        canLoadMore = response.more == 1;
                        // finishLoading runs before setData, so a footer bound because of the data
                        // change already reads the new moreText.
                        finishLoading(canLoadMore ? "加载更多..." : "已全部加载完！");
                        adapter.setData(newsList, viewCache);
                    }
                });
    }

    /**
     * Ends a request in every outcome. It clears loading, stops the pull-to-refresh spinner, and
     * stores the footer text for later binds as well as showing it on the current footer.
     */
    private void finishLoading(String text) {
        loading = false;
        moreText = text;
        refreshLayout.setRefreshing(false);
        if (footerHolder != null) {
            footerHolder.moreText.setText(text);
            footerHolder.progress.setVisibility(View.GONE);
        }
    }

    private void requestSlides() {
        // Slide failures are silent: without a network, on error or on a bad answer, the current
        // slides stay.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        String time = TimeUtils2.getTime(context);
        RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(context)
                .getHomeNews("YOUR_API_KEY", SLIDE_COLUMN, "0", time, TimeUtils2.md5(SLIDE_COLUMN + "0" + time)),
                new Subscriber<NewsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(NewsResponse response) {
                        if (response == null || response.code != 0 || response.listNews == null) {
                            return;
                        }
                        // Only a good answer replaces the slides; each click listener captures its
                        // own slide, so tapping an image opens that item.
                        slides.clear();
                        slides.addAll(response.listNews);
                        slideViews.clear();
                        for (int i = 0; i < slides.size(); i++) {
                            final NewsItem slide = slides.get(i);
                            ImageView image = new ImageView(context);
                            image.setScaleType(ImageView.ScaleType.FIT_XY);
                            ImageLoader.loadImageIfAllowed(context, slide.picture, image, R.drawable.m000ht_default_img_big);
                            image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openNews(slide, SLIDE_COLUMN);
                                }
                            });
                            slideViews.add(image);
                        }
                        // The pager gets the new views, and the list's first row is rebound so its
                        // dots and title follow the new slides.
                        slideAdapter.notifyDataSetChanged();
                        adapter.notifyItemChanged(0);
                    }
                });
    }

    private void openNews(NewsItem item, String column) {
        // nid "0" marks an advert entry, which opens its link instead of a news page.
        if ("0".equals(item.nid)) {
            AdViewHelper.openAdOrLink(context, item.key, item.title, item.url);
        } else {
            // The detail screen receives nid, title, publish, picture, the opening column and the
            // home column in that order, plus the current home theme mode.
            NavigationHelper.openNewsDetail(context, ThemeSettings.getThemeHomeMode(context),
                    new String[]{item.nid, item.title, item.publish, item.picture, column, NEWS_COLUMN});
        }
    }

    @Override
    public void bindBannerHolder(final NewsListAdapter.SlideHolder holder, int position) {
        // The pager keeps its adapter across rebinds, so the adapter and the page listener are
        // attached only on the first bind; without this check, each rebind would add another
        // listener.
        if (holder.pager.getAdapter() != slideAdapter) {
            holder.pager.setAdapter(slideAdapter);
            holder.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int page) {
                    showSlide(holder, page);
                }
            });
        }
        // One indicator per slide.
        holder.indicators.removeAllViews();
        for (int i = 0; i < slides.size(); i++) {
            RadioButton dot = new RadioButton(context);
            dot.setClickable(false);
            holder.indicators.addView(dot);
        }
        // Marks the current page again, since the dots were just recreated unchecked.
        showSlide(holder, holder.pager.getCurrentItem());
    }

    private void showSlide(NewsListAdapter.SlideHolder holder, int page) {
        // Skips pages beyond the slides, for example after a refresh that returned fewer slides.
        if (page < slides.size()) {
            holder.title.setText(slides.get(page).title);
            ((RadioButton) holder.indicators.getChildAt(page)).setChecked(true);
        }
    }

    @Override
    public void bindSectionHolder(NewsListAdapter.GridHolder holder, int position) {
        GridView grid = (GridView) holder.itemView.findViewById(R.id.gridView);
        // Set up once per grid. The column count equals the section count, 5, so all sections sit
        // in one row, and cell i maps to SECTION_IDS[i].
        if (grid.getAdapter() == null) {
            grid.setNumColumns(SECTION_IDS.length);
            grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                    getResources().getStringArray(R.array.m111home_sections)));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    SectionNavigator.openSection(context, SECTION_IDS[index]);
                }
            });
        }
    }

    @Override
    public void bindAdHolder(NewsListAdapter.EmptyHolder holder, int position) {
        // The ad view inside this row is bound under the key "ADVERT_HOME".
        AdViewBinder.bindTickerAd(context, holder.itemView.findViewById(R.id.adViewRight), "ADVERT_HOME");
    }

    @Override
    public void bindMoreHolder(NewsListAdapter.MoreHolder holder, int position) {
        // Kept so that later pages can update the footer's text and spinner.
        footerHolder = holder;
        // A footer bound later, for example after scrolling back, shows the latest status text and
        // spinner state.
        holder.moreText.setText(moreText);
        holder.progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
    }

    @Override
    public void bindDefault(RecyclerView.ViewHolder holder, final int position) {
        // position is captured at bind time and used as the index into newsList when the row is
        // clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNews(newsList.get(position), NEWS_COLUMN);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The other tabs return here; inside MainA, back on this tab is MainA's own (press twice to
        // leave).
        if (getParent() != null) {
            getParent().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
