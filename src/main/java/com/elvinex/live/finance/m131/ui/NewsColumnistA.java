/*
 * Shows one columnist's profile header and a paged, swipe-to-refresh list of their articles.
 * onCreate reads the theme, column, source and author id from the Intent, picks the day or night
 * layout, builds the views and calls onRefresh to load page "0". loadPage sends a request signed
 * with an md5 of the author id, page and a time nonce. Its response rebinds the header on the
 * first page, replaces or extends newsItems, sets hasMore and the footer text, then marks read
 * items and pushes the list to the adapter. Scrolling onto the footer requests the next page, and
 * onResume reloads once the server's refresh interval has passed.
 */
package com.elvinex.live.finance.m131.ui;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m000.ui.BaseTransparentA;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m131.adapter.NewsListAdapter;
import com.elvinex.live.finance.m131.data.NewsAuthorResponse;
import com.elvinex.live.finance.m131.data.NewsColumnistResponse;
import com.elvinex.live.finance.m131.data.NewsItem;
import com.elvinex.live.finance.m135.util.ReadStateUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class NewsColumnistA extends BaseTransparentA implements SwipeRefreshLayout.OnRefreshListener {

	private Context context;
	private NewsAuthorResponse author;
	private SwipeRefreshLayout refreshLayout;
	private NewsListAdapter adapter;
	private String newsColumn;
	private RecyclerView recyclerView;
	/**
	 * Loaded articles, null until the first page with data arrives; a page "0" response clears the
	 * list and later pages append to it.
	 */
	private List<NewsItem> newsItems;
	private SharedPreferences readPreferences;
	private CollapsingToolbarLayout toolbarLayout;
	private ImageView authorImage;
	private TextView authorNameView, authorCountView, authorBriefView;

	private int theme = 0;
	private String authorId = "";
	/**
	 * Gate for the scroll listener: it must be true for a footer scroll to start a load.
	 */
	private boolean hasMore;
	/**
	 * Cursor sent as the page parameter: "0" for the first page, otherwise the nid of the last
	 * loaded item.
	 */
	private String pageCursor = "0";

	/**
	 * Day value in millis handed to the adapter together with the list.
	 */
	private long updateTime = -1;
	/**
	 * 刷新间隔时间
	 */
	private int refreshInterval = -1;
	/**
	 * 上次刷新时间
	 */
	private int lastRefreshTime = -1;
	private String comeFrom;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Theme 1 selects the night style, layout and colors; any other value, including a missing
		// extra, gives the day layout. setTheme must come before setContentView so that inflation
		// uses the style.
		theme = getIntent().getIntExtra("theme", 0);
		if (theme == 1) {
			setTheme(R.style.CustomToolbarThemeDark);
			setContentView(R.layout.m131news_columnist_list_n);
			setNotifyWindowColor(R.color.top_notify_night);
			getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.bg_activity_night));
		} else {
			setContentView(R.layout.m131news_columnist_list);
			setNotifyWindowColor(R.color.top_notify);
		}

		context = getContext();
		newsColumn = getIntent().getStringExtra("news_column");
		comeFrom = getIntent().getStringExtra("come4");
		authorId = getIntent().getStringExtra("authorid");
		readPreferences = getSharedPreferences("prefs_read_news", MODE_PRIVATE);
		initView();
		// Loads the first page at once; initView has to run first so the refresh layout and
		// adapter exist for the response callbacks.
		onRefresh();
	}

	public void initView() {

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.primary2));
		toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);

		authorImage = (ImageView) findViewById(R.id.author_img);
		authorNameView = (TextView) findViewById(R.id.author_name_tv);
		authorCountView = (TextView) findViewById(R.id.author_count_tv);
		authorBriefView = (TextView) findViewById(R.id.author_brief_tv);
		initRecyclerView();
	}

	private void initRecyclerView() {

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

		recyclerView.setLayoutManager(manager);

		// newsItems is still null at this point, and the list reaches the adapter later through
		// updateNews.
		adapter = new NewsListAdapter(context, newsColumn, theme, newsItems);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				if (layoutManager instanceof LinearLayoutManager) {
					int lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
					// view type 0 is the footer row
					if (hasItems() && recyclerView.getAdapter().getItemViewType(lastItemPosition) == 0) {
						if (hasMore) {
							// Cleared before the request so that further scroll events do not
							// start duplicate loads while this page is loading.
							hasMore = false;

							if (hasItems()) {
								// The next page is keyed by the nid of the last article already
								// loaded.
								pageCursor = newsItems.get(newsItems.size() - 1).nid;
							}

							loadPage(pageCursor);
						}
					}

				}

			}

		});
	}

	/**
	 * 绑定头部数据
	 */
	private void bindAuthorHeader() {
		ImageLoader.loadRoundedImage(context, author.images, authorImage, R.drawable.m229user_default_img);
		authorNameView.setText(author.NickName);
		authorCountView.setText(context.getString(R.string.format_articles_value, author.ArticleNum));
		// Line breaks are stripped so the brief reads as one run of text; "\r\n" is removed first
		// so it goes as a pair.
		String brief = author.Brief.replace("\r\n", "").replace("\n", "").replace("\r", "");
		authorBriefView.setText(brief);
		toolbarLayout.setTitle(author.NickName);
	}

	/**
	 * 加载文章分页
	 */
	private void loadPage(final String page) {
		if (NetworkUtils.isNetworkAvailable(getContext())) {
			// No request is made for an empty author id.
			if ("".equals(authorId)) {
				return;
			}
			String nonce = TimeUtils2.getTime(context);
			// The signature covers exactly the author id, page and nonce that are sent alongside
			// it.
			String sign = TimeUtils2.md5(authorId + page + nonce);
			RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(getContext())
					.getAuthorNews("YOUR_API_KEY", authorId, page, nonce, sign),
					new Subscriber() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							if (refreshLayout != null) {
								refreshLayout.setRefreshing(false);
							}
							showFooterMessage("加载失败，点击重试！");
						}

						@Override
						public void onNext(Object o) {
							handleResponse((NewsColumnistResponse) o);
						}

						public void handleResponse(NewsColumnistResponse response) {

							if (response != null) {
								// Both values are in seconds and feed shouldRefresh.
								refreshInterval = response.refresh;
								lastRefreshTime = TimeUtils2.getCurrentSeconds(context);
								if (author == null) {
									author = new NewsAuthorResponse();
								}
								author = response.author;
								// The header is rebound only for the first page.
								if ("0".equals(page)) bindAuthorHeader();
								List<NewsItem> data = response.data;
								if (refreshLayout != null) {
									refreshLayout.setRefreshing(false);
								}
								int more = response.more;

								if (data != null) {
									if (newsItems == null) {
										newsItems = new ArrayList<>();
									}
									// A first-page response replaces the list, and any other page
									// appends to it.
									if (page.equals("0") && newsItems.size() > 0) {
										newsItems.clear();
									}

									newsItems.addAll(data);
									// more is compared with the returned count. For example, more
									// = 20 with 15 items returned ends paging, while 20 items
									// returned shows the load-more footer and re-arms hasMore.
									if (data.size() < more) {

										showFooterMessage("已全部加载完！");
										hasMore = false;
									} else {

										showFooterMessage("加载更多...");
										hasMore = true;
									}

									String timestamp = response.timestamp;
									// An empty timestamp falls back to today; otherwise the
									// timestamp is reduced to its day by formatting it as
									// yyyy-MM-dd and parsing it back.
									if (TextUtils.isEmpty(timestamp)) {
										updateTime = TimeUtils2.getTodayMillis(context);
									} else {
										updateTime = TimeUtils2.toMillis(TimeUtils2.formatDate(timestamp, "yyyy-MM-dd"), "yyyy-MM-dd");
									}

									setItemHasRead();
								} else {
									// A response without data only clears the footer text.
									showFooterMessage("");
								}
							} else {
								showFooterMessage("");
							}
						}
					});
		} else {
			if (refreshLayout != null) {
				refreshLayout.setRefreshing(false);
			}
			showFooterMessage("加载失败，点击重试！");
		}
	}

	/**
	 * 显示底部加载信息
	 */
	private void showFooterMessage(String text) {
		// Setting hasMore here re-arms the scroll listener, so after a failure or an empty
		// response the next scroll onto the footer tries again. The success branches in loadPage
		// overwrite it right after.
		hasMore = true;
		if (adapter != null) {
			adapter.setFooterText(text);
		}
	}

	/**
	 * 设置已读newsItems
	 */
	public synchronized void setItemHasRead() {

		// Each loaded item whose nid appears in the stored read-id string is set to read. Items
		// not found keep their state, so no mark is cleared here.
		if (hasItems()) {
			String idauthor = readPreferences.getString("read_news_idauthor", "");
			for (int i = 0; i < newsItems.size(); i++) {
				if (ReadStateUtil.containsId(idauthor, newsItems.get(i).nid)) {
					newsItems.get(i).readState = 1;
				}
			}
			refreshAdapter();
		}
	}

	/**
	 * 刷新适配器
	 */
	private void refreshAdapter() {
		// Rows open their detail under this columnist's id.
		if (adapter != null) adapter.updateNews(updateTime, newsItems, authorId);
	}

	/**
	 * 判断是否有消息
	 * @return 是否有消息
	 */
	private boolean hasItems() {
		return newsItems != null && newsItems.size() > 0;
	}

	/**
	 * 不在刷新期间，并且大于刷新间隔时间，返回true
	 */
	private boolean shouldRefresh() {
		// Both values must have been set by a successful load. For example, interval 300 and last
		// refresh at 1000 give true only once the current seconds exceed 1300.
		return refreshInterval > 0 && lastRefreshTime > 0 && TimeUtils2.getCurrentSeconds(context) - lastRefreshTime - refreshInterval > 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The reload is skipped while nothing has loaded yet.
		if (hasItems() && shouldRefresh()) {//不在刷新期间，并且大于刷新间隔时间
			onRefresh();
		}
		// Runs on every resume so that ids saved as read while the screen was hidden show on
		// return.
		setItemHasRead();
	}

	@Override
	public void onRefresh() {
		// Resetting the cursor makes the load replace the list instead of appending to it.
		pageCursor = "0";
		loadPage(pageCursor);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The toolbar's up button closes this screen.
		if (id == android.R.id.home) {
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
}
