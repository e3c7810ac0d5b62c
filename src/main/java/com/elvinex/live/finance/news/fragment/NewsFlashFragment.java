/*
 * Shows a swipe-to-refresh, paged list of live news flashes and fetches its pages from the API. A
 * pull, the reload view, becoming visible or a stale resume calls onRefresh, which asks for the
 * first page with id "0"; the footer click and scrolling onto the footer call loadMore, which asks
 * for the page after the last item's id. Each response is split into impact fields by
 * parseImpactData and flagged read by markReadNews, which hands the list to the adapter, and then
 * showFooterMessage ends the request. The fields newsList, lastNewsId and canLoadMore are shared
 * by these paths, and viewCreated with visibleToUser decides when the first fetch may run.
 */
package com.elvinex.live.finance.news.fragment;

import android.annotation.SuppressLint;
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
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.ad.util.AdViewHelper;
import com.elvinex.live.finance.m131.adapter.NewsLiveAdapter;
import com.elvinex.live.finance.m131.listener.NewsLiveListener;
import com.elvinex.live.finance.m132.data.NewsFlashLive;
import com.elvinex.live.finance.m132.data.NewsLive;
import com.elvinex.live.finance.m132.holder.NewsViewHolder;
import com.elvinex.live.finance.m132.tools.NewsFlashSP;
import com.elvinex.live.finance.m135.util.ReadStateUtil;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.util.List;

import rx.Subscriber;

/**
 * 快讯列表页
 */
public class NewsFlashFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	private Context context;

	private SwipeRefreshLayout swipeRefresh;
	private RecyclerView recyclerView;

	private TextView remindDateView;

	/** 当前的资讯列表 */
	private List<NewsLive> newsList;
	private NewsLiveAdapter adapter;
	private NewsViewHolder loadMoreHolder;

	/**
	 * These defaults are replaced in onCreate by the fragment arguments; a missing string argument
	 * replaces them with null.
	 */
	private int newsPosition = 0;
	private int currentItemPosition = 0;
	private String newsColumn = "NF01";
	private String source = "FXT1";
	/**
	 * "0" asks for the first page; any other value is the id of the last loaded item, after which
	 * the next page is requested.
	 */
	private String lastNewsId = "0";

	private RelativeLayout reloadLayout;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	/**
	 * Set only once onCreateView has built the views, so setUserVisibleHint does not fetch into
	 * views that are not there yet.
	 */
	private boolean viewCreated = false;
	private boolean visibleToUser = false;
	/**
	 * refreshTime comes from the server response and localRefreshTime records when that response
	 * came back; both stay -1 until the first response, which keeps needsRefresh false.
	 */
	private int refreshTime = -1;
	private int localRefreshTime = -1;
	/**
	 * Cleared by loadMore and set again by showFooterMessage or onResume, so repeated scroll
	 * events trigger only one load-more request at a time.
	 */
	private boolean canLoadMore = true;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lets paging start again on each resume, even while an earlier load-more request has not
		// yet reported back.
		canLoadMore = true;


		markReadNews();

		// Only a list that is already loaded is refreshed here, and only once it is stale; an
		// empty list is fetched from onCreateView or setUserVisibleHint instead.
		if (hasData() && needsRefresh() && visibleToUser)
			onRefresh();
		if (visibleToUser) {
			applyTheme();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void applyTheme() {
		if (ThemeSettings.isDarkNewsMode(context))
			reloadLayout.setBackgroundColor(getResources().getColor(R.color.bg_activity_night));
		else
			reloadLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg));


		if (swipeRefresh != null) {
			swipeRefresh.setProgressBackgroundColorSchemeColor(
					getResources().getColor(ThemeSettings.isDarkNewsMode(context)
							? R.color.bg_div_night : R.color.activity_bg_grey));
		}
		if (adapter != null) {
			adapter.applyTheme();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must not be null; a negative position is clamped to 0.
		currentItemPosition = getArguments().getInt("current_item_position");
		if (currentItemPosition < 0) {
			currentItemPosition = 0;
		}
		newsPosition = getArguments().getInt("news_position");
		newsColumn = getArguments().getString("news_column");
		// The source field takes the "come4" argument.
		source = getArguments().getString("come4");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.m132news_flash_live_f2, container, false);

		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2));
		swipeRefresh.setEnabled(true);
		remindDateView = (TextView) view.findViewById(R.id.m1005_remind_date);

		initRecyclerView(view);

		initReloadView(view);

		// Holds the read-news ids that markReadNews matches against the list.
		prefs = getActivity().getSharedPreferences(
				"prefs_read_news", Context.MODE_PRIVATE);

		prefsEditor = prefs.edit();



		// 在上面的代码执行完毕之前，用户可能早就需要可见了，所以这里需要重新判定
		if (visibleToUser) {
			requestNews(lastNewsId);
		}
		viewCreated = true;
		return view;
	}

	/**
	 * For example, refreshTime 60, a last response at 1000 and a current time of 1070 give 1070 -
	 * 1000 - 60 = 10 > 0, so the list is stale; the unit is whatever TimeUtils2.getCurrentTime
	 * returns.
	 */
	private boolean needsRefresh() {
		return refreshTime > 0 && localRefreshTime > 0
				&& TimeUtils2.getCurrentTime(context) - localRefreshTime - refreshTime > 0;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		visibleToUser = isVisibleToUser;
		if (visibleToUser && viewCreated) {
			applyTheme();
			// An empty list is fetched on every visible hint, and a loaded list only when it is
			// stale.
			if (!hasData() || needsRefresh())
				onRefresh();
		}
	}

	private void initRecyclerView(View view) {
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				context, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);


		// On the first creation newsList is still null here; later lists reach the adapter through
		// refreshAdapter.
		adapter = new NewsLiveAdapter(context, newsList, new NewsLiveListener() {
			@Override
			public void onBindItem(RecyclerView.ViewHolder holder,final int position) {
				// The position is captured at bind time, and onNewsClick reads newsList at that
				// index.
				NewsViewHolder holderNew = ((NewsViewHolder) holder);
				holderNew.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onNewsClick(position);
					}
				});
				holderNew.detailLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onNewsClick(position);
					}
				});
			}

			@Override
			public void onBindFooter(RecyclerView.ViewHolder holder,int position) {
				loadMoreHolder = ((NewsViewHolder) holder);
				loadMoreHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With items loaded the footer pages on; with none it retries the first
						// page.
						if (hasData()) {
							loadMore();
						} else {
							lastNewsId = "0";
							requestNews(lastNewsId);
						}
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
				RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
				if (lm instanceof LinearLayoutManager) {
					LinearLayoutManager llm = (LinearLayoutManager) lm;
					// 类型为1的条目处于该位置时加载更多
					int visibleItemPosition = llm.findLastVisibleItemPosition();
					// View type 1 marks the footer, so scrolling it into view asks for the next
					// page; the canLoadMore gate drops the repeats.
					if (recyclerView.getAdapter().getItemViewType(visibleItemPosition) == 1) {
						loadMore();
					}
				}
			}
		});

	}



	private void onNewsClick(int position) {
		// Items with an empty id do nothing when clicked.
		if (!TextUtils.isEmpty(getNews(position).getNewsid())) {
			// Items whose id is "0" are links opened through AdViewHelper. Only real news items are
			// recorded as read and opened in detail.
			if ("0".equals(getNews(position).getNewsid())) {
				AdViewHelper.openAdOrLink(context, getNews(position).getKey(),
						getNews(position).getFlag(), getNews(position).getUrl());
			} else {
				NewsFlashSP.recordReadedNewsid(context, getNews(position).getNewsid());
				// The detail screen gets the id, title, publish time, image and two fixed tags, in
				// this order.
				NavigationHelper.openNewsDetail(context,ThemeSettings.getDarkNewsMode(context),
						new String[] { getNews(position).getNewsid(), getNews(position).getNewstitle(), getNews(position).getPublishtime(),
								getNews(position).getNewsimage(), "FX04",
										"NEWS_ZHI_BO"
								}
						);
			}
		}
	}

	public void refreshAdapter() {
		if (adapter != null) {
			adapter.setItems(newsList);
		}
	}

	private NewsLive getNews(int position) {
		return newsList.get(position);
	}

	private boolean hasData() {
		return newsList != null && newsList.size() > 0;
	}

	/**
	 * When the list is empty, lastNewsId keeps its previous value.
	 */
	private void loadMore() {
		if (canLoadMore) {
			canLoadMore = false;
			if (loadMoreHolder != null) {
				loadMoreHolder.moreText.setText("加载更多...");
				loadMoreHolder.moreText.setVisibility(View.VISIBLE);
				loadMoreHolder.moreProgress.setVisibility(View.VISIBLE);
			}

			if (hasData())
				lastNewsId = getNews(newsList.size() - 1).getNewsid();
			requestNews(lastNewsId);
		}
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts from the first page; with no network it only shows the retry
		// text.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			lastNewsId = "0";
			requestNews(lastNewsId);
		} else {
			showFooterMessage("加载失败，点击重试！");
		}
	}

	private void showLoadingIndicator() {
		if (loadMoreHolder != null) {
			loadMoreHolder.moreText.setVisibility(View.GONE);
			loadMoreHolder.moreProgress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every request ends here, on success or on error: paging is enabled again, the pull spinner
	 * stops and the empty view is updated; the text is set only while the fragment is attached.
	 */
	private void showFooterMessage(String message) {
		canLoadMore = true;
		swipeRefresh.setRefreshing(false);
		if (loadMoreHolder != null) {
			loadMoreHolder.moreProgress.setVisibility(View.GONE);
			loadMoreHolder.moreText.setVisibility(View.VISIBLE);
			if (isAdded())
				loadMoreHolder.moreText.setText(message);
		}
		updateEmptyView();
	}

	private void updateEmptyView() {
		if (hasData()) {
			reloadLayout.setVisibility(View.GONE);
		} else {
			reloadLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initReloadView(View view) {
		reloadLayout = (RelativeLayout) view.findViewById(R.id.reload_re);
		reloadLayout.setVisibility(View.GONE);
		reloadLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reloadLayout.setVisibility(View.GONE);
				onRefresh();
			}
		});
	}

	/**
	 * Each item whose id ReadStateUtil finds in the stored "read_news_id" string gets read state
	 * 1, and then the whole list is pushed to the adapter.
	 */
	public synchronized void markReadNews() {
		if (hasData()) {
			String readNewsIds = prefs.getString("read_news_id", "");
			for (int i = 0; i < newsList.size(); i++) {
				if (ReadStateUtil.containsId(readNewsIds, getNews(i).getNewsid())) {
					getNews(i).setReadState(1);
				}
			}
			refreshAdapter();
		}
	}

	/**
	 * Only the first item with a matching id is changed, and only that row is redrawn.
	 */
	public void clearUdpFlag(String newsId) {
		int newsSize = newsList.size();

		if (!TextUtils.isEmpty(newsId)) {
			for (int i = 0; i < newsSize; i++) {
				if (newsId.equals(getNews(i).getNewsid())) {
					getNews(i).setUdpFlag(false);
					if (adapter != null) {
						adapter.notifyItemChanged(i);
					}
					break;
				}
			}
		}
	}

	@SuppressLint("NewApi")
	private synchronized void requestNews(final String newid) {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			showLoadingIndicator();

			final String deviceId = TimeUtils2.getUuid(context);
			// The signature is the md5 of "FX04", the column, the requested id and the device id
			// joined together, which are the same values sent with the request.
			final String sign = TimeUtils2.md5("FX04"
					+ newsColumn + newid + deviceId);

			// onNext treats its argument as a NewsFlashLive; a null response or an error shows the
			// retry text in the footer.
			RxUtils.subscribeOnIoObserveMain(
					ApiManager.getInstance().getApiService(getContext()).fetchNewsFlash("YOUR_APP_KEY", newid
							, deviceId, sign, "FX04", newsColumn), new Subscriber() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							showFooterMessage("加载失败，点击重试！");
						}

						@Override
						public void onNext(Object o) {
							NewsFlashLive response = (NewsFlashLive) o;

							if (response == null) {
								showFooterMessage("加载失败，点击重试！");
								return;
							}

							// Saves the refresh interval and the receive time that needsRefresh
							// compares later.
							refreshTime = response.refresh;
							localRefreshTime = TimeUtils2.getCurrentTime(context);

							// A first-page response replaces the list, and markReadNews passes the
							// new list to the adapter when it is not empty.
							if ("0".equals(newid)) {
								if (newsList != null) {
									newsList.clear();
								}

								newsList = response.getList();
								// 更新缓存中的非农日期
								NewsFlashSP.setNonFarmPeriod(getContext(),
										response.nfpstart + "," + response.nfpend);

								if (hasData()) {
									parseImpactData();
									showFooterMessage("加载更多...");
								} else {
									showFooterMessage("加载失败，点击重试！");
								}
								markReadNews();
							} else {
								// A next-page response is appended only to a list that is not
								// empty.
								if (newsList != null && newsList.size() > 0) {
									newsList.addAll(response.getList());
									parseImpactData();
									markReadNews();
									showFooterMessage("加载更多...");
								}
							}
						}
					});

		} else {
			showFooterMessage("加载失败，点击重试！");
		}
	}

	/**
	 * Runs over the whole list on every fetch, so items already parsed are set again from their
	 * newsanal string.
	 */
	public synchronized void parseImpactData() {
		if (newsList == null) {
			return;
		}
		for (int i = 0; i < newsList.size(); i++) {
			NewsLive news = getNews(i);

			if (news.getNewsanal() == null || "".equals(news.getNewsanal())) {
				continue;
			}

			if ("||".equals(news.getNewsanal())) {
				// "||" carries no figures: financial-calendar items get the low-impact label and
				// all others get an empty one.
				if (news.isFinancCalendar()) {
					news.setImpact_jiaoxiao("影响较小");
				} else {
					news.setImpact_jiaoxiao("");
				}
			} else {
				// The limit -1 keeps empty fields, so "A|B" gives duo "A" and kong "B", "A" gives
				// kong "", and "|B" gives duo "".
				String[] impacts = news.getNewsanal().split("\\|", -1);
				news.setImpact_duo(impacts[0]);
				news.setImpact_kong(impacts.length > 1 ? impacts[1] : "");
				news.setImpact_zhong("");
				news.setImpact_jiaoxiao("");
			}
		}
	}



	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewCreated = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/** UI线程处理 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 928 re-sends the list to the adapter, and message 880 clears the udp flag of
			// the item whose news id is carried in msg.obj.
			switch (msg.what) {
			case 928: // 刷新列表
				refreshAdapter();
				break;
			case 880: // 根据newsId清除udpFlag标志
				String newsId = (String) msg.obj;
				clearUdpFlag(newsId);
				break;
			default:
				break;
			}
		}

	};

}
