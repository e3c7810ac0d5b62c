/*
 * Shows a pull-to-refresh, endlessly scrolling list of live news items and drives spoken playback
 * of them through broadcasts to a playback service. Every fetch goes through doAnnotationTask. A
 * refresh sends direction "1" with the first id, and its items go on top. A load-more sends "0"
 * with the last id, and its items are appended. Any request whose id is "0" replaces the list.
 * Each result is merged into listData, mirrored into two parallel string lists for speech, and
 * redrawn through the Handler. A one-second Timer counts down a value in SharedPreferences and
 * refreshes when it runs out, while a receiver feeds service progress back into the per-item
 * playing flags.
 */
package com.elvinex.live.finance.m133.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.util.DayOfWeekUtils;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m131.gif.GifView;
import com.elvinex.live.finance.m131.listener.NewsLiveListener;
import com.elvinex.live.finance.m132.service.TtsPlayS;
import com.elvinex.live.finance.m132.tools.BroadcastSendUtils;
import com.elvinex.live.finance.m133.adapter.NewsLiveAdapter;
import com.elvinex.live.finance.m133.bean.NewsLiveResponse;
import com.elvinex.live.finance.m133.bean.NewsLiveResponse.NewsLiveItem;
import com.elvinex.live.finance.m133.holder.NewsLiveViewHolder;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

public class NewsLiveAMarketF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * SharedPreferences file that holds the countdown under "timeback" and the second it was reset
	 * under "timeback_start".
	 */
	public static final String SP_COUNTDOWN = "countdown";
	/**
	 * Value the countdown is reset to on each refresh; with one tick per second it sets the
	 * automatic refresh period.
	 */
	public static final int TIMEOUT_COUNTDOWN = 20;// 20秒超时倒计时

	private SwipeRefreshLayout swipeLayout;
	private RecyclerView recyclerview;
	private RelativeLayout reload_re;
	private NewsLiveAdapter adapter;
	/**
	 * Shared with the adapter through setItems and updateItem. Null until the first response that
	 * carries items, so readers check it or call hasData first.
	 */
	private List<NewsLiveItem> listData;

	private Context context;

	// 加载指示器
	private NewsLiveViewHolder holderLoading;

	private LinearLayout top_layout;
	/**
	 * Both fields are bound to the same view id, so setThemeModeChange and setDayOfWeek write to
	 * the same header text.
	 */
	private TextView news_live_top_time, tvDate;

	// 播放
	private ImageView iv_play_btn;
	private GifView iv_playing_gif;
	private PopupWindow popupWindow;
	private View popView;
	private View showAsDropDownView;
	/**
	 * Read from the arguments in onCreate and clamped so a negative value becomes 0.
	 */
	private int current_item_position = 0;

	private int news_position = 0;
	private String news_column = "mk03";
	private String news_come4 = "mk03";
	private String news_name = "A股";

	// recyclerview滑动位置
	private int scollTopPos = 0;
	private int scollBottomPos = 0;

	// listData 的id编号
	private String frist_id = "0";// 第一条
	/**
	 * Cursors for paging. "0" means no list has been loaded yet, which makes doAnnotationTask take
	 * its full-replace path.
	 */
	private String last_id = "0";// 最后一条

	/**
	 * Set as the last step of onCreateView; onResume and onPause return at once until then,
	 * because the timer, prefs editor and views they use are created there.
	 */
	private boolean isCreated = false;
	private boolean isVisibleToUser = true;

	// 时间戳校正
	private int refreshTime = -1; // 服务器返回的刷新间隔
	/**
	 * refreshTime is taken from the response's code field; both stay -1 until the first response,
	 * which keeps hasRefresh false.
	 */
	private int refreshTimeLast = -1; // 最后一次获取数据时的本地时间戳

	// 更多数据加载
	private boolean isEndGetData = true;

	// 刷新计时器---------|

	private boolean isTimerRunning;
	private Timer timer;
	private TimerTask timerTask;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	// 时间戳收拢变量
	private String timeDateSign = "2017";

	/**
	 * Set in onPause and cleared in onResume after a catch-up refresh.
	 */
	private boolean hasOnPause;

	@Override
	public void onAttach(Context context_) {
		super.onAttach(context_);
		this.context = context_;

	}

	@Override
	public void onResume() {
		if (!isCreated)
			return;
		super.onResume();
		// Restarts the one-second countdown that onPause stopped.
		initTimer();// 初始化刷新计时器
		// Catches up on resume only when a list exists and the server interval has passed.
		// Example: refreshTime 30, last response at second 1000, resumed at second 1031 gives 1031
		// - 1000 - 30 = 1 > 0, so it refreshes.
		if (hasData() && hasRefresh() && isVisibleToUser) {
			isEndGetData = true;
			onRefresh();
			hasOnPause = false;
		}
	}

	private boolean hasRefresh() {
		// Both values must be positive, meaning at least one response has arrived, and the elapsed
		// seconds since that response must exceed the server interval.
		return refreshTime > 0 && refreshTimeLast > 0
				&& TimeUtils2.getCurrentTimeSeconds(context) - refreshTimeLast - refreshTime > 0;
	}

	@Override
	public void onPause() {
		if (!isCreated)
			return;
		super.onPause();
		// Stops the countdown so no automatic refresh happens while paused.
		cancelTimer();

		// History playback keeps speaking in the background, while live playback is stopped, its
		// row flags cleared and a stop command sent.
		if (ttsPlayType == 2) {
			playBackground();
		} else if (ttsPlayType == 1) {
			ttsPlayType = 0;
			cleanView();
			playDestroy();
		}
		hasOnPause = true;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments_b = getArguments();
		if (arguments_b != null) {
			// Bundle.getInt yields 0 for a missing key, and getString yields null, which replaces
			// the "mk03" defaults.
			current_item_position = arguments_b.getInt("current_item_position");
			if (current_item_position < 0) {
				current_item_position = 0;
			}
			news_position = arguments_b.getInt("sliding_position");
			news_column = arguments_b.getString("news_column");
			news_come4 = arguments_b.getString("come4");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater_, ViewGroup container_b,
			Bundle savedInstanceState_b) {
		// The order matters: the views are found first, then the prefs editor is created because
		// updataListData writes through it, then the first load runs, and isCreated is set last.
		View view_b = inflater_
				.inflate(R.layout.m133news_live_amarket_f, container_b, false);
		// SwipeRefreshLayout
		swipeLayout = (SwipeRefreshLayout) view_b
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);

		// 加载指示器
		swipeLayout.setColorSchemeColors(getResources().getColor(
				R.color.primary2));
		// The spinner background follows the theme that is active when the view is built.
		swipeLayout.setProgressBackgroundColorSchemeColor(getResources()
				.getColor(
						ThemeSettings.isThemeStockMarketMode(context) ? R.color.bg_div_night
								: R.color.activity_bg_grey));
		tvDate = (TextView) view_b.findViewById(R.id.m1005_remind_date);
		top_layout = (LinearLayout) view_b.findViewById(R.id.top_layout);

		// TTS
		initViewTTS(view_b);
		// 加载失败视图布局
		initLoadErrorView(view_b);

		// 列表
		initListView(view_b);

		// With no data yet, this shows the current date in the header.
		setDayOfWeek(0);

		// Must exist before onRefresh below, since initSetTimerTask commits through this editor.
		sp = context.getSharedPreferences(SP_COUNTDOWN, Context.MODE_PRIVATE);
		editor = sp.edit();

		setThemeModeChange();

		// frist_id is still "0", so this first request takes the full-replace path.
		onRefresh();// 首次加载数据

		// Registers for playback feedback; the foreground broadcast inside only goes out once
		// there is data.
		initReceiver();

		isCreated = true;
		return view_b;
	}

	/**
	 * Swaps the header text colour, header background and both play icons between night and day
	 * resources; it does nothing when the header has not been inflated.
	 */
	private void setThemeModeChange() {
		if (top_layout != null) {
			if (ThemeSettings.isThemeStockMarketMode(context)) {
				tvDate.setTextColor(context.getResources().getColor(
						R.color.tc_title_night));
				top_layout.setBackgroundResource(R.drawable.m000toolbar_bg_night_news);
				iv_play_btn.setImageResource(R.drawable.m132iv_play_btn_n);
				iv_playing_gif.setGifImage(R.drawable.m132iv_playing_gif_n);
			} else {
				tvDate.setTextColor(context.getResources().getColor(
						R.color.m000title_remind));
				top_layout.setBackgroundResource(R.drawable.m000toolbar_bg);
				iv_play_btn.setImageResource(R.drawable.m132iv_play_btn);
				iv_playing_gif.setGifImage(R.drawable.m132iv_playing_gif);
			}
		}
	}

	// 初始化列表
	private void initListView(View view_b) {
		news_live_top_time = (TextView) view_b
				.findViewById(R.id.m1005_remind_date);
		recyclerview = (RecyclerView) view_b.findViewById(R.id.recyclerview);
		final LinearLayoutManager mLayoutManager = new LinearLayoutManager(
				context, LinearLayoutManager.VERTICAL, false);
		recyclerview.setLayoutManager(mLayoutManager);
		// listData may still be null here; later loads hand the filled list over through setItems.
		adapter = new NewsLiveAdapter(context, listData, new NewsLiveListener() {
			@Override
			public void onBindItem(RecyclerView.ViewHolder holder, final int position) {
				NewsLiveViewHolder nlvh = (NewsLiveViewHolder) holder;
				// A row tap only redirects playback while history mode is active; in other modes
				// it is ignored.
				nlvh.rootView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ttsPlayType == 2) {
							speakingHistoryPlayItem(position);
						}
					}
				});
			}

			@Override
			public void onBindFooter(RecyclerView.ViewHolder holder, int position) {
				holderLoading = (NewsLiveViewHolder) holder;
				// The footer sits one past the last item, so a bind at position == size means the
				// end of the list is on screen and older items are requested.
				if (position > 0 && listData != null
						&& listData.size() == position) {
					getMoreData();
				}
			}
		});
		recyclerview.setAdapter(adapter);
		recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx,
					int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
				if (mLayoutManager instanceof LinearLayoutManager) {
					LinearLayoutManager layoutmanager_lm = (LinearLayoutManager) mLayoutManager;
					// Once the scroll state changes, the header date follows the first visible
					// item. If the last visible row has view type 1, the loading footer, another
					// page is requested.
					scollTopPos = layoutmanager_lm.findFirstVisibleItemPosition();
					scollBottomPos = layoutmanager_lm.findLastVisibleItemPosition();
					setDayOfWeek(scollTopPos);
					// 如果拖动，判断最后一个是否为加载按钮
					if (scollBottomPos > 0) {
						if (recyclerView.getAdapter().getItemViewType(
								scollBottomPos) == 1)
							getMoreData();
					}
				}
			}
		});
	}

	/**
	 * There is no bounds check, so callers must keep the index inside listData.
	 */
	private NewsLiveItem getItem(int position) {
		return listData.get(position);
	}

	private boolean hasData() {
		return listData != null && listData.size() > 0;
	}

	@Override
	public void onRefresh() {
		updataListData();
	}

	// 加载更多数据
	private void getMoreData() {
		// Stops duplicate page requests while one is in flight.
		if (isEndGetData) {
			isEndGetData = false;
			if (holderLoading != null) {
				holderLoading.moreText.setText("加载更多...");
				holderLoading.moreText.setVisibility(View.VISIBLE);
				holderLoading.moreProgress.setVisibility(View.VISIBLE);
			}
			addListData();
		}
	}

	// 更新指定条目
	public void setNotifyChangedItem(int postion) {
		if (adapter != null) {
			adapter.updateItem(listData, postion);
		}
	}

	// 更新全部数据
	public void setNotifyDataSetChanged() {
		if (adapter != null) {
			adapter.setItems(listData);
		}
	}

	/**
	 * Called after every request outcome. It clears the swipe spinner, sets the footer text,
	 * re-allows paging and decides whether the reload view shows.
	 */
	private void loadEnd(String strEnd) {
		isEndGetData = true;
		if (swipeLayout != null)
			swipeLayout.setRefreshing(false);
		if (holderLoading != null) {
			holderLoading.moreProgress.setVisibility(View.GONE);
			holderLoading.moreText.setText(strEnd);
		}
		loadError();
	}

	/**
	 * A failed load keeps an existing list on screen; the reload view appears only when there is
	 * nothing to show.
	 */
	private void loadError() {
		if (hasData()) {
			reload_re.setVisibility(View.GONE);
		} else {
			reload_re.setVisibility(View.VISIBLE);
		}
	}

	// 加载错误
	private void initLoadErrorView(View view) {
		reload_re = (RelativeLayout) view.findViewById(R.id.reload_re);
		reload_re.setVisibility(View.GONE);
		reload_re.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting the first id turns the retry into a full reload instead of a
				// newer-items refresh.
				reload_re.setVisibility(View.GONE);
				frist_id = "0";
				onRefresh();
			}
		});
	}

	// 设置顶部日期
	private void setDayOfWeek(int positon) {
		// The date comes from the item at the given position, or from the last item when the
		// position is beyond the list. Example: position 5 with 3 items uses item 2.
		String dateStr;
		if (hasData()) {
			if (listData.size() > positon) {
				dateStr = getItem(positon).getPublishTime().trim();
			} else {
				dateStr = getItem(listData.size() - 1).getPublishTime().trim();
			}
		} else {
			dateStr = TimeUtils2.getTime(context);
		}
		String nDateSign = DayOfWeekUtils.getDayOfWeek(dateStr);
		if (!timeDateSign.equals(nDateSign)) {
			timeDateSign = nDateSign;
			news_live_top_time.setText(timeDateSign);
		}
	}

	// ------------------------------------刷新计时器----------------------------------------|
	private void initTimer() {
		// The Timer thread is created once and reused. A cancelled TimerTask cannot be scheduled
		// again, so a fresh task replaces the old one on each call.
		if (timer == null) {
			timer = new Timer();
		}
		cancelTimer();
		timerTask = null;
		isTimerRunning = true;

		timerTask = new RefreshTimerTask();
		// The first tick runs at once, then one runs every 1000 ms.
		timer.schedule(timerTask, 0, 1000);
	}

	private void cancelTimer() {
		// Only the task is cancelled; the Timer stays alive for the next initTimer.
		if (timerTask != null) {
			timerTask.cancel();
		}
		isTimerRunning = false;

	}

	// 初始化 倒计时。
	private void initSetTimerTask() {
		// Resets the countdown to 20 and records the start second. commit writes synchronously, so
		// the next tick reads the new value.
		editor.putInt("timeback", TIMEOUT_COUNTDOWN);
		editor.putLong("timeback_start", System.currentTimeMillis() / 1000);
		editor.commit();
	}

	// 刷新计时器，用于倒计时
	class RefreshTimerTask extends TimerTask {
		@Override
		public void run() {
			// A tick that finds the fragment hidden or the timer stopped cancels its own task,
			// ending further ticks until initTimer runs again.
			if (isVisibleToUser && isTimerRunning) {
				// Counts the stored countdown down by one per tick. When it is 1 or less, the tick
				// refreshes instead, and the refresh resets it to 20. Starting from 20, ticks 1 to
				// 19 bring it to 1 and tick 20 refreshes, about every 20 seconds. The refresh runs on
				// the UI thread, because it touches the views and the load flags.
				if (sp.getInt("timeback", 0) > 1) {
					editor.putInt("timeback", sp.getInt("timeback", 0) - 1)
							.commit();
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							onRefresh();
						}
					});
				}
			} else {
				cancel();
			}
		}
	}

	/******************************************* 更新数据 ********************************************/
	private void updataListData() {
		// The countdown is reset before the request, so the next automatic refresh is about 20
		// seconds away whether or not this one succeeds.
		initSetTimerTask();// 初始化倒计时。
		isEndGetData = false;
		doAnnotationTask("1", frist_id);
	}

	private void addListData() {
		// Asks for items older than the last one; direction "0" makes onResponse append them.
		doAnnotationTask("0", last_id);
	}

	// 请求列表数据，direction 为 "1" 时刷新，为 "0" 时加载更多
	@SuppressLint("NewApi")
	private synchronized void doAnnotationTask(String direction, String cid_) {
		// Without a network, the call goes straight to loadEnd with the retry text, which also
		// shows the reload view if the list is empty.
		if (NetworkUtils.isNetworkAvailable(context)) {
			final String direction_ = direction;
			final String pidStr = cid_;

			String currentTime = TimeUtils2.getTime(context);
			// The request is signed with TimeUtils2.md5 over the id, direction and time string,
			// and the same time string is sent with it.
			String signMD5 = TimeUtils2.md5(pidStr + direction
					+ currentTime);

			// The request runs on an IO thread and callbacks arrive on the main thread, so
			// onResponse may change lists and views directly.
			RxUtils.subscribeOnIoObserveMain(
					ApiManager.getInstance().getApiService(getContext())
							.getNewsLiveList("YOUR_API_KEY",
									pidStr, direction, currentTime, signMD5),
					new Subscriber() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							loadEnd("加载失败，点击重试！");
						}

						@Override
						public void onNext(Object o) {
							onResponse((NewsLiveResponse) o);

						}

						public void onResponse(NewsLiveResponse responseJson) {

							// The server's code is used as the refresh interval in seconds, and
							// the local time of this response is recorded for hasRefresh.
							refreshTime = responseJson.code;
							refreshTimeLast = TimeUtils2
									.getCurrentTimeSeconds(context);
							List<NewsLiveItem> dataJson = responseJson.getData();

							// An empty or missing item list changes nothing but still ends in
							// loadEnd.
							if (dataJson != null && dataJson.size() > 0) {
								if (listData == null) {
									listData = new ArrayList<NewsLiveItem>();
								}

								// Id "0" means full reload: the list is replaced, the header date
								// is reset to the first item and the speech lists are rebuilt.
								if ("0".equals(pidStr)) {
									frist_id = dataJson.get(0).getNewsId();
									listData.clear();
									listData.addAll(dataJson);
									setDayOfWeek(0);
									initDataArr();
								} else if ("0".equals(direction_)) {
									listData.addAll(dataJson);
									frist_id = listData.get(0).getNewsId();
									addDataArr(dataJson);
								} else {
									// A refresh with new items puts them on top. The speech lists
									// get them first, so the two stay in the same order as
									// listData.
									frist_id = dataJson.get(0).getNewsId();

									insertDataArr(dataJson);

									if (isVisibleToUser
											&& ttsPlayType != 0) {
										// In live mode the new items are queued for the service
										// (message 928, 800 ms later) and the live index moves
										// down by the number of new items. Example: playing index
										// 3 with 2 new items clears the flag at 3, inserts the
										// items, then sets it at 5, the same item.
										if (ttsPlayType == 1) {
											if (refreshData == null) {
												refreshData = new ArrayList<NewsLiveItem>();
											}
											refreshData.addAll(0, dataJson);
											handler.sendEmptyMessageDelayed(928,
													800);
											speakUdpPosLast = speakUdpPos;
											speakUdpPos = speakUdpPos
													+ dataJson.size();
											// setPlayFlag changes the flag without a per-item
											// redraw, because message 9900 redraws the whole list
											// afterwards.
											setPlayFlag(speakUdpPosLast, false);
											listData.addAll(0, dataJson);
											setPlayFlag(speakUdpPos, true);
										} else if (ttsPlayType == 2) {
											// History mode shifts its index the same way, so the
											// flag stays on the item being spoken.
											speakHistoryPosLast = speakHistoryPos;
											speakHistoryPos = speakHistoryPos
													+ dataJson.size();
											setPlayFlag(speakHistoryPosLast,
													false);
											listData.addAll(0, dataJson);
											setPlayFlag(speakHistoryPos, true);
										} else {
											listData.addAll(0, dataJson);
										}
									} else {
										listData.addAll(0, dataJson);
									}

								}
								// Keeps the paging cursor on the oldest item now held.
								if (listData.size() > 0) {
									last_id = listData.get(listData.size() - 1)
											.getNewsId();
								}
								// The whole list is redrawn through the handler after any merge.
								handler.sendEmptyMessage(9900);
							}
							loadEnd("加载更多...");
						}
					});
		} else {
			loadEnd("加载失败，点击重试！");
		}
	}

	// 等待逐条推送给播放服务的新数据
	private List<NewsLiveItem> refreshData;
	private int refreshPosition = 0;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9900:
				setNotifyDataSetChanged();
				break;
			case 928:
				// Each pass sends the last queued element, the oldest one, then removes it and
				// repeats 600 ms later until the queue is empty. Example: 3 queued items go out at
				// 0, 600 and 1200 ms after the first pass.
				if (refreshData == null || refreshData.size() <= 0)
					return;
				refreshPosition = refreshData.size() - 1;
				BroadcastSendUtils.sentBR2UdpData(context,
						refreshData.get(refreshPosition).getNewsId(),
						refreshData.get(refreshPosition).getTitle());
				refreshData.remove(refreshPosition);
				// 延迟刷新
				handler.sendEmptyMessageDelayed(928, 600);
				break;
			// Realigns the playing flag with newsIdLast for whichever mode is active.
			case 1103:
				refreshPosition();
				break;
			// Only resets the mode and the display; no stop command is sent to the service.
			case 293:
				ttsPlayType = 0;
				cleanView();
				break;
			// Delayed realignment of the live index after the service reports the id it started.
			case 292:
				if (listData != null) {
					matchingUdpPos();
				}
				break;
			}
		}
	};

	/*************************************** 语音播报 ******************************************/
	private int speakHistoryPosLast = -1;
	/**
	 * Each pair holds the current and the previous spoken index in listData, and the previous one
	 * is cleared when the current one moves. -1 means none.
	 */
	private int speakHistoryPos = -1;
	private int speakUdpPosLast = -1;
	private int speakUdpPos = -1;

	/**
	 * Parallel lists: index i in each belongs to listData item i. initDataArr creates them, and
	 * insertDataArr and addDataArr expect them to exist.
	 */
	private ArrayList<String> playArrSpeak;
	private ArrayList<String> playArrNewsid;

	private int ttsPlayType = 0;// 0 停止播放 1 udp播放 2回顾播放
	/**
	 * Id of the item being spoken; "-1" means none, and refreshPosition ignores that value.
	 */
	private String newsIdLast = "-1";

	private void initViewTTS(View view_b) {
		showAsDropDownView = view_b.findViewById(R.id.showAsDropDownView);
		iv_play_btn = (ImageView) view_b.findViewById(R.id.iv_play_btn);
		iv_playing_gif = (GifView) view_b.findViewById(R.id.iv_playing_gif);
		iv_playing_gif
				.setGifImageType(com.elvinex.live.finance.m131.gif.GifView.GifImageType.COVER);
		iv_playing_gif.setShowDimension(DensityUtils.dpToPx(context, 28),
				DensityUtils.dpToPx(context, 23));
		iv_playing_gif.setGifImage(R.drawable.m132iv_playing_gif);

		iv_play_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The mode-choice popup opens below the anchor view.
				popupWindow.showAsDropDown(showAsDropDownView, 0, -1);
			}
		});
		iv_playing_gif.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A tap on the animation stops whichever mode is active; in mode 0 it only swaps
				// the icons back.
				iv_playing_gif.setVisibility(View.GONE);
				iv_play_btn.setVisibility(View.VISIBLE);
				popupWindow.dismiss();
				if (ttsPlayType == 0) {
				} else if (ttsPlayType == 1) {
					ttsPlayChange(1);
				} else if (ttsPlayType == 2) {
					ttsPlayChange(3);
				}
			}
		});
		initPlayChange();
	}

	/**
	 * 初始化选择播放
	 */
	private void initPlayChange() {
		// The popup offers two choices: live playback, which calls ttsPlayChange(0), and history
		// playback, which calls ttsPlayChange(2).
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		popView = layoutInflater
				.inflate(
						ThemeSettings.isThemeStockMarketMode(context) ? R.layout.m132news_flash_live_top_pop_n
								: R.layout.m132news_flash_live_top_pop, null);
		popupWindow = new PopupWindow(popView,
				DensityUtils.dpToPx(context, 128),
				DensityUtils.dpToPx(context, 96));

		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 自定义view添加触摸事件

		popView.findViewById(R.id.tts_play_udp).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						iv_play_btn.setVisibility(View.GONE);
						iv_playing_gif.setVisibility(View.VISIBLE);
						popupWindow.dismiss();
						ttsPlayChange(0);
					}
				});
		popView.findViewById(R.id.tts_play_history).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						iv_play_btn.setVisibility(View.GONE);
						iv_playing_gif.setVisibility(View.VISIBLE);
						popupWindow.dismiss();
						ttsPlayChange(2);
					}
				});
	}

	/**
	 * 设置播放按钮状态
	 */
	private void setPlayBtnState() {
		// The animated icon shows while either mode plays, and the static button shows otherwise.
		if (ttsPlayType == 1 || ttsPlayType == 2) {
			iv_play_btn.setVisibility(View.GONE);
			iv_playing_gif.setVisibility(View.VISIBLE);
		} else {
			iv_playing_gif.setVisibility(View.GONE);
			iv_play_btn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 切换播放状态
	 * 
	 * @param type
	 *            0 在线播放，1 停止在线播放，2，回顾播放，3，停止回顾播放
	 */
	private void ttsPlayChange(int type) {
		// History playback always starts at index 0, the top of the list. It needs a non-empty
		// speech list, otherwise the mode falls back to 0 and nothing is sent.
		switch (type) {
		case 0:
			// Live playback starts with no remembered id, so refreshPosition stays idle until the
			// service reports one.
			newsIdLast = "-1";
			ttsPlayType = 1;
			playStart();
			break;
		case 1:
			destroyUdp();
			break;
		case 2:
			setNotifyPlayFlag(speakHistoryPosLast, false);
			speakHistoryPosLast = -1;
			speakHistoryPos = 0;
			setNewsIdLast();
			if (playArrSpeak != null && playArrSpeak.size() > 0) {
				ttsPlayType = 2;
				updateAdapter();
				playStart();
			} else {
				ttsPlayType = 0;
			}
			break;
		case 3:
			destroyHistory();
			break;
		}
	}

	/**
	 * 整理数据
	 */
	private void initDataArr() {
		// Rebuilds both speech lists from listData in the same order, then announces foreground if
		// one is due.
		if (listData == null)
			return;
		playArrSpeak = new ArrayList<String>();
		playArrNewsid = new ArrayList<String>();
		for (int i = 0; i < listData.size(); i++) {
			playArrSpeak.add(item2PlayStr(listData.get(i)));
			playArrNewsid.add(listData.get(i).getNewsId());
		}
		sendBR2Foreground();
	}

	/**
	 * Only the local speech lists grow here; live mode hands new items to the service separately
	 * through message 928.
	 */
	private void insertDataArr(List<NewsLiveItem> dataJson) {
		if (dataJson == null)
			return;
		ArrayList<String> insertS = new ArrayList<String>();
		ArrayList<String> insertN = new ArrayList<String>();
		for (int i = 0; i < dataJson.size(); i++) {
			insertS.add(item2PlayStr(dataJson.get(i)));
			insertN.add(dataJson.get(i).getNewsId());
		}
		playArrSpeak.addAll(0, insertS);
		playArrNewsid.addAll(0, insertN);
	}

	/**
	 * 添加数据
	 */
	private void addDataArr(List<NewsLiveItem> dataJson) {
		// Appends to both speech lists and broadcasts only the added part to the service.
		if (dataJson == null)
			return;
		ArrayList<String> addStr = new ArrayList<String>();
		ArrayList<String> addNews = new ArrayList<String>();
		for (int i = 0; i < dataJson.size(); i++) {
			addStr.add(item2PlayStr(dataJson.get(i)));
			addNews.add(dataJson.get(i).getNewsId());
		}
		playArrSpeak.addAll(addStr);
		playArrNewsid.addAll(addNews);
		addArr(addNews, addStr);
	}

	/**
	 * 设置 历史或者在线 newsid id
	 */
	private void setNewsIdLast() {
		// Records the id at the active mode's index; an index outside the list leaves the previous
		// id in place.
		if (listData == null)
			return;
		if (ttsPlayType == 1 && listData.size() > speakUdpPos
				&& speakUdpPos >= 0) {
			newsIdLast = listData.get(speakUdpPos).getNewsId();
		} else if (ttsPlayType == 2 && listData.size() > speakHistoryPos
				&& speakHistoryPos >= 0) {
			newsIdLast = listData.get(speakHistoryPos).getNewsId();
		}
	}

	/**
	 * Does nothing while stopped, without a list, or while no id is remembered.
	 */
	private void refreshPosition() {
		if (listData == null)
			return;
		if (newsIdLast == null || "".equals(newsIdLast)
				|| "-1".equals(newsIdLast))
			return;
		if (ttsPlayType == 0)
			return;
		if (ttsPlayType == 1) {
			matchingUdpPos();
		} else if (ttsPlayType == 2) {
			matchingHistoryPos();
		}
	}

	/**
	 * 更匹配udp id与当前postion
	 */
	private void matchingUdpPos() {
		// If the index still holds the remembered id, only the flag is redrawn. Otherwise the id
		// is searched for and the index moved to it. If it is gone, the old flag is cleared and
		// the index resets to 0.
		if (listData.size() > speakUdpPos && speakUdpPos >= 0
				&& newsIdLast.equals(listData.get(speakUdpPos).getNewsId())) {
			updateAdapterUDP();
		} else {
			int lastPos = matchingNewsIdPosition();
			if (lastPos >= 0) {
				setNotifyPlayFlag(speakUdpPosLast, false);
				speakUdpPosLast = speakUdpPos;
				speakUdpPos = lastPos;
				updateAdapterUDP();
			} else {
				speakUdpPosLast = speakUdpPos;
				updateAdapterUDP();
				speakUdpPosLast = -1;
				speakUdpPos = 0;
			}
		}
	}

	/**
	 * 更匹配空中 id与当前postion
	 */
	private void matchingHistoryPos() {
		// Same match as live mode, but an id that is no longer in the list stops history playback.
		if (listData.size() > speakHistoryPos && speakHistoryPos > -1
				&& newsIdLast.equals(listData.get(speakHistoryPos).getNewsId())) {
			updateAdapterHistory();
		} else {
			int lastPos = matchingNewsIdPosition();
			if (lastPos >= 0) {
				setNotifyPlayFlag(speakHistoryPosLast, false);
				speakHistoryPosLast = speakHistoryPos;
				speakHistoryPos = lastPos;
				updateAdapterHistory();
			} else {
				destroyHistory();
			}
		}
	}

	/**
	 * 查找 newsIdLast 在列表中的位置，未找到返回 -1
	 */
	private int matchingNewsIdPosition() {
		// Linear scan that returns the first matching index.
		for (int i = 0; i < listData.size(); i++) {
			if (newsIdLast.equals(listData.get(i).getNewsId())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 将item转成 String
	 */
	private String item2PlayStr(NewsLiveItem item) {
		// Spoken text is the publish time reformatted to HH:mm:ss, a space, then the title, for
		// example "09:30:05 " followed by the title.
		return TimeUtils2.formatDate(item.getPublishTime().trim(), "HH:mm:ss")
				+ " " + item.getTitle();
	}

	/**
	 * 向TtsPlayS 发送数据开始播放命令 参数：1开始，4停止
	 */
	private void playStart() {
		// Sends come-from 102, the mode, command 1 and both full lists. The history index is sent
		// in every mode.
		BroadcastSendUtils.sendBR2TtsPlay(context, 102, ttsPlayType, 1,
				playArrSpeak, playArrNewsid, speakHistoryPos);
	}

	/**
	 * 向TtsPlayS 发送数据结束播放命令 参数：1开始，4停止
	 */
	private void playDestroy() {
		// Same message with command 4, which stops playback.
		BroadcastSendUtils.sendBR2TtsPlay(context, 102, ttsPlayType, 4,
				playArrSpeak, playArrNewsid, speakHistoryPos);
	}

	/**
	 * 向TtsPlayS 发送数据添加命令
	 */
	private void addArr(ArrayList<String> addArrListID,
			ArrayList<String> addArrListStr) {
		// The first parameter holds ids and the second the spoken strings, as addDataArr passes
		// them; they are forwarded strings first.
		BroadcastSendUtils.sendBR2TtsAddData(context, addArrListStr,
				addArrListID);
	}

	private void playBackground() {
		// Marks a foreground announcement as due, so the next initDataArr or initReceiver sends
		// one.
		isSendBR = true;
		BroadcastSendUtils.sendBR2Tts(context, "com.elvinex.live.finance.m132.service.tts.background");
	}

	private void playForeground() {
		isSendBR = false;
		BroadcastSendUtils.sendBR2Tts(context, "com.elvinex.live.finance.m132.service.tts.foreground");
	}

	/**
	 * True while a foreground broadcast is due; playForeground clears it so later full loads do
	 * not repeat it.
	 */
	private boolean isSendBR = true;

	private void sendBR2Foreground() {
		if (isSendBR && hasData()) {
			playForeground();
		}
	}

	/**
	 * 抢占式播放
	 */
	public void speakingHistoryPlayItem(int position) {
		// Clears the old flag, moves the history index to the tapped row, flags it, records its id
		// and restarts the service from that index.
		setNotifyPlayFlag(speakHistoryPosLast, false);
		speakHistoryPosLast = speakHistoryPos;
		speakHistoryPos = position;
		updateAdapter();
		setNewsIdLast();
		playStart();
	}

	/**
	 * 停止播放 udp 向TtsPlayS 发送停止命令
	 */
	private void destroyUdp() {
		// The current index is copied to the previous slot so that updateAdapterUDP clears its
		// flag; the mode is already 0, so no new flag is set.
		speakUdpPosLast = speakUdpPos;
		ttsPlayType = 0;
		updateAdapterUDP();
		playDestroy();
		newsIdLast = "-1";
		speakUdpPosLast = -1;
		speakUdpPos = 0;
	}

	/**
	 * 停止播放 空中 向TtsPlayS 发送停止命令
	 */
	private void destroyHistory() {
		// The old flag and then the current one are cleared before the stop command, and the index
		// is then reset to 0.
		setNotifyPlayFlag(speakHistoryPosLast, false);
		speakHistoryPosLast = speakHistoryPos;
		ttsPlayType = 0;
		updateAdapter();
		updateAdapterHistory();
		playDestroy();
		newsIdLast = "-1";
		speakHistoryPosLast = -1;
		speakHistoryPos = 0;
	}

	/** 更新数据 */
	public void updateAdapter() {
		// Dispatches on the mode; when stopped it clears every flag and resets the icons.
		if (ttsPlayType == 1) {
			updateAdapterUDP();
		} else if (ttsPlayType == 2) {
			updateAdapterHistory();
		} else {
			cleanView();
		}
	}

	/** 更新udp */
	public void updateAdapterUDP() {
		// The previous live flag is always cleared, and a new one is set only while live mode is
		// active.
		setNotifyPlayFlag(speakUdpPosLast, false);
		if (ttsPlayType == 1) {
			setNotifyPlayFlag(speakUdpPos, true);
		}
	}

	/** 更新空中 */
	public void updateAdapterHistory() {
		setNotifyPlayFlag(speakHistoryPosLast, false);
		if (ttsPlayType == 2) {
			setNotifyPlayFlag(speakHistoryPos, true);
		}
	}

	/**
	 * 清除可视项的播放状态
	 */
	private void cleanView() {
		// All four tracked indices are cleared, so any row left flagged by either mode is redrawn
		// unflagged.
		setFalse(speakUdpPosLast);
		setFalse(speakUdpPos);
		setFalse(speakHistoryPosLast);
		setFalse(speakHistoryPos);
		iv_playing_gif.setVisibility(View.GONE);
		iv_play_btn.setVisibility(View.VISIBLE);
	}

	private void setFalse(int position) {
		// Only rows that are actually flagged get a redraw.
		if (listData == null || position < 0 || position >= listData.size())
			return;
		if (listData.get(position).isRead()) {
			setNotifyPlayFlag(position, false);
		}
	}

	/** 方法位置，状态,并刷新 */
	public void setNotifyPlayFlag(int position, boolean flag) {
		// Out-of-range or -1 positions are ignored, so callers can pass unset indices safely.
		if (listData == null || listData.size() <= position || position < 0)
			return;
		listData.get(position).setRead(flag);
		setNotifyChangedItem(position);
	}

	/** 设置播放状态位置，状态,不刷新 */
	public void setPlayFlag(int position, boolean flag) {
		// Changes the flag without redrawing; the caller must trigger a redraw later.
		if (listData == null || listData.size() <= position || position < 0)
			return;
		listData.get(position).setRead(flag);
	}

	/**
	 * 播放结束后响应方法
	 */
	private void completedSynthesizerListener(String upErrorString) {
		// A non-empty error string stops history mode; live mode keeps its mode and only redraws
		// when its index is valid.
		if (upErrorString != null && !"".equals(upErrorString)) {// TtsPlayS 返回了异常信息
			if (ttsPlayType == 1) {
				speakUdpPosLast = speakUdpPos;
				if (speakUdpPos < 0)
					return;
				updateAdapter();
			} else if (ttsPlayType == 2) {
				ttsPlayType = 0;
				updateAdapter();
			}
			return;
		}
		if (ttsPlayType == 1) {
			updateAdapter();
		} else if (ttsPlayType == 2) {// 播放结束后判断是否是最后一条
			if (speakHistoryPos < 0 || !hasData())
				return;
			// Past the last item, history playback ends. Example: with 10 items, index 10 stops
			// playback and resets both indices to 0.
			if (speakHistoryPos >= listData.size()) {// 位置超出列表长度，播放结束
				ttsPlayType = 0;
				updateAdapter();
				setNotifyPlayFlag(speakHistoryPosLast, false);
				speakHistoryPos = 0;
				speakHistoryPosLast = 0;
				playDestroy();
			} else {
				updateAdapter();
			}
		}
	}

	/**
	 * 播放反馈 切换界面
	 */
	private void chooseView(boolean chooseIndex, int comeFrom, String newId) {
		// Feedback forces history mode. If the reported id is at the current index, it is kept; if
		// it is elsewhere, the index moves there; if it is missing, playback is stopped.
		if (playArrNewsid == null || TextUtils.isEmpty(newId))
			return;
		ttsPlayType = 2;
		if (playArrNewsid.size() > speakHistoryPos && speakHistoryPos > -1
				&& newId.equals(playArrNewsid.get(speakHistoryPos))) {
			chosePosition(chooseIndex);
			return;
		}
		for (int i = 0; i < playArrNewsid.size(); i++) {
			if (newId.equals(playArrNewsid.get(i))) {
				setNotifyPlayFlag(speakHistoryPosLast, false);
				speakHistoryPosLast = speakHistoryPos;
				speakHistoryPos = i;
				chosePosition(chooseIndex);
				return;
			}
		}
		playDestroy();
		ttsPlayType = 0;
		updateAdapterHistory();
	}

	/**
	 * 选择位置，决定是否响应recyclerview滚动
	 */
	private void chosePosition(boolean chooseIndex) {
		if (chooseIndex) {
			updateAdapterHistory();
		}
		if (recyclerview != null) {
			// Scrolls only when asked and only for indices above 0; index 0 is not scrolled to.
			if (recyclerview.getAdapter().getItemCount() > speakHistoryPos
					&& speakHistoryPos > 0 && chooseIndex) {
				recyclerview.scrollToPosition(speakHistoryPos);
			}
		}
	}

	// -------------------------广播接收-----------------------

	// 初始化广播
	private TtsReceiver tts2AmarketR;

	/**
	 * Turns service feedback into list flags and mode changes; it is only registered while the
	 * fragment has a view.
	 */
	class TtsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Feedback is dropped while the fragment is not visible.
			if (!isVisibleToUser)
				return;
			String action_ = intent.getAction();
			if ("com.elvinex.live.finance.m132.service.tts.view102"
					.equals(action_)
					|| "com.elvinex.live.finance.m132.service.tts.view"
							.equals(action_)) {
				// Only feedback for come-from 102, the value playStart and playDestroy send, is
				// applied; anything else schedules a display reset in 400 ms.
				if (TtsPlayS.getComeFrom() == 102) {
					// 反馈界面参数
					int tts2view_type = intent.getIntExtra("tts2view_type", -1);// 1,音频结束，2，播报开始
					int tts_play_type = intent.getIntExtra("tts_play_type", -1);// 1,在线，2,空中
					int current_position = intent.getIntExtra(
							"tts_play_position", -1);
					int comeFrom = intent.getIntExtra("tts_play_state", -1);// 1开始
					String newsId = intent.getStringExtra("tts_play_newsid");
					// A valid position from the service replaces the history index; in live mode
					// only the old history flag is cleared.
					if (current_position >= 0) {
						if (tts_play_type == 2) {
							setNotifyPlayFlag(speakHistoryPosLast, false);
							speakHistoryPosLast = speakHistoryPos;
							speakHistoryPos = current_position;
						} else if (tts_play_type == 1) {
							setNotifyPlayFlag(speakHistoryPosLast, false);
						}
					}
					// Type 1 reports a finished item; the indices are updated first, then
					// completion is handled.
					if (tts2view_type == 1) {
						String tts_up_error_string = intent
								.getStringExtra("tts_up_error_string");
						if (ttsPlayType == 2) {
							chooseView(false, comeFrom, newsId);
							setNewsIdLast();
						} else if (ttsPlayType == 1) {
							speakUdpPosLast = speakUdpPos;
							setNotifyPlayFlag(speakHistoryPosLast, false);
							speakUdpPos = current_position;
						}
						completedSynthesizerListener(tts_up_error_string);
					} else if (tts2view_type == 2) {

						// Type 2 reports a start. In live mode with a real id, the id is
						// remembered and realigned after 1200 ms through message 292; history mode
						// moves and scrolls to the id.
						if (comeFrom == 1) {// 开始
							if (tts_play_type == 1) {
								ttsPlayType = 1;
								if (newsId == null || "".equals(newsId)
										|| "-1".equals(newsId)) {
									setNotifyPlayFlag(speakUdpPos, false);
								} else {
									newsIdLast = newsId;
									handler.sendEmptyMessageDelayed(292, 1200);
								}
							} else if (tts_play_type == 2) {
								chooseView(true, comeFrom, newsId);
								setNewsIdLast();
							}
							setPlayBtnState();
						} else if (comeFrom == 0) {
							handler.sendEmptyMessageDelayed(293, 400);
						}
					}
					// Any state other than a start leaves exactly one pending reset, because
					// earlier ones are removed first.
					if (comeFrom != 1) {
						handler.removeMessages(293);
						handler.sendEmptyMessageDelayed(293, 400);
					}
				} else {
					handler.sendEmptyMessageDelayed(293, 400);
				}
			}
		}
	}

	public void initReceiver() {
		// The receiver is registered only once, with the app's broadcast permission, and the
		// foreground announcement is re-armed.
		isSendBR = true;
		if (tts2AmarketR == null) {
			tts2AmarketR = new TtsReceiver();
			IntentFilter ipFilter = new IntentFilter();
			ipFilter.addAction("com.elvinex.live.finance.m132.service.tts.view");
			ipFilter.addAction("com.elvinex.live.finance.m132.service.tts.view102");
			ipFilter.actionsIterator();
			context.registerReceiver(tts2AmarketR, ipFilter, MyApplication.BROADCAST_PERMISSION, null);
		}
		sendBR2Foreground();
	}

	public void destroyReceier() {
		// Nulling the field lets a later initReceiver register again.
		if (tts2AmarketR != null) {
			context.unregisterReceiver(tts2AmarketR);
			tts2AmarketR = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the feedback receiver so the service no longer reaches this fragment.
		destroyReceier();
	}
}
