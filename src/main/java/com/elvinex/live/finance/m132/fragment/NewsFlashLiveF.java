/*
 * Shows a pull-to-refresh list of short news items that is loaded page by page from the network
 * service, with a date header that follows the top visible row, read marks, and a speech playback
 * mode run by a separate service over broadcasts. doTask sends a signed request; handleLiveResult
 * replaces or extends msgdata, fills the impact fields (setDuo), rebuilds the parallel speech
 * arrays playArrSpeak and playArrNewsid (data2Array) and redraws the adapter. The play popup
 * starts either live-push playback (ttsPlayType 1) or history playback (ttsPlayType 2), and
 * playStart and playDestroy tell the service to start or stop. The service answers through
 * Tts2FlashLiveR on an action tied to news_position. The fragment maps each reported newsid back
 * to a list index and marks that row through setNotifyPlayFlag. msgdata, the speak*Pos indexes and
 * newsIdLast are shared by all of these paths, and delayed handler messages re-align them after
 * each list change.
 */
package com.elvinex.live.finance.m132.fragment;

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
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.DayOfWeekUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.ad.util.AdViewHelper;
import com.elvinex.live.finance.m131.data.Const131;
import com.elvinex.live.finance.m131.gif.GifView;
import com.elvinex.live.finance.m131.listener.NewsLiveListener;
import com.elvinex.live.finance.m132.data.NewsFlashLive;
import com.elvinex.live.finance.m132.data.NewsLive;
import com.elvinex.live.finance.m132.service.TtsPlayS;
import com.elvinex.live.finance.m132.tools.BroadcastSendUtils;
import com.elvinex.live.finance.m132.tools.NewsFlashSP;
import com.elvinex.live.finance.m132.holder.NewsViewHolder;
import com.elvinex.live.finance.newslive.adapter.NewsLiveAdapter;
import com.elvinex.live.finance.m135.util.ReadStateUtil;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 7*24 快讯模块
 */
public class NewsFlashLiveF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onAttach, so it is available before onCreate and onCreateView, which use it for
     * preferences, sizes, themes and broadcasts.
     */
    private Context context;
    private ImageView iv_play_btn;
    private GifView iv_playing_gif;
    /**
     * Anchor view that the play-mode popup drops down from.
     */
    private View showAsDropDownView;
    /**
     * Popup content, inflated once in initPlayChange with the night or day layout chosen at that
     * moment.
     */
    private View popView;
    private PopupWindow popupWindow;

    /**
     * setThemeModeChange recolours the header only when this is non-null.
     */
    private LinearLayout top_layout;
    /**
     * Preference file "prefs_read_news"; setItemHasRead reads the "read_news_id" entry from it.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Created lazily by refreshKeywords, which blanks its three fields on every server answer.
     */
    private NewsFlashLive.Keyword keyword;

    /*视图是否已创建*/
    private boolean isCreated = false;
    /**
     * Mirrors the latest setUserVisibleHint value; onResume auto-refreshes only while it is true.
     */
    private boolean isVisibleToUser = false;
    /**
     * Index of the currently selected page, taken from the arguments and clamped to 0. Data loads
     * in onCreateView only when it equals news_position.
     */
    private int current_item_position = 0;
    /**
     * This page's own index. It is appended to the receiver action and compared with the playback
     * service's source page, so each page only reacts to its own playback.
     */
    private int news_position = 0;
    /**
     * Overwritten from the arguments in onCreate. It is sent as the column parameter and is part
     * of the request signature.
     */
    private String news_column = "NF01";
    private String news_come4 = "FXT1";

    /**
     * Null until the first answer arrives. A reload replaces the reference and a load-more appends
     * to it. Every speak position below is an index into this list.
     */
    private List<NewsLive> msgdata;
    /**
     * Full-page retry view, shown by loadError only while the list is empty.
     */
    private RelativeLayout reload_re;
    private SwipeRefreshLayout swipeLayout;
    /**
     * chosePosition scrolls it to the row being spoken in history mode.
     */
    private RecyclerView recyclerview;
    /*可见区域顶部position*/
    private int scollTopPos = 0;
    /*可见区域底部position*/
    private int scollBottomPos = 0;

    /*数据请求时：startid*/
    private String last_id = "0";
    /*服务器返回的刷新时间*/
    private int refreshTime = -1;
    /*客户端记录的上次请求的时间戳*/
    private int refreshTimeLast = -1;

    /**
     * Holds the last day string written to tvDate, so setDayOfWeek rewrites the header only when
     * the computed string changes.
     */
    private String timeDateSign = "2017";
    private TextView tvDate;

    /**
     * Guard against overlapping load-more requests. getMoreData clears it, and loadEnd and
     * onResume set it again.
     */
    private boolean isGetMoreData = true;
    /**
     * Created in initListView. Before that, the notify helpers skip their work.
     */
    private NewsLiveAdapter adapter;

    /** 手动请求开始时间 **/
    private int task_start ;
    /**
     * Rebuilt each time the receiver is registered and dropped when it is unregistered.
     */
    private IntentFilter filter;
    /**
     * Non-null exactly while the receiver is registered; initReceiver and destroyReceier use it as
     * that flag.
     */
    private Tts2FlashLiveR tts2FlashLiveR;
    /**
     * 播放历史标题集合
     */
    private ArrayList<String> playArrSpeak;
    /**
     * 播放历史ID集合
     */
    private ArrayList<String> playArrNewsid;
    /**
     * 加载中的holder
     */
    private NewsViewHolder holderLoading;
    /**
     * 是否播放实时推送状态
     */
    private boolean isPlayingUdp;
    /**
     * 是否可播放历史状态
     */
    private boolean isPlayingHistory;

    /*handler的消息*/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 880 clears the push highlight of one item 3 s after sendHandler. 1103 re-aligns the
            // playback index 1.2 s after a load. 928 pushes the whole list to the adapter. 292
            // re-matches the live playback row. 293 resets all playback state 400 ms after the
            // service reports a non-playing state.
            switch (msg.what) {
                case 880:
                    String newsid = (String) msg.obj;
                    resumeColor(newsid);
                    break;

                case 1103:
                    refreshPosition();
                    break;

                case 928:
                    setNotifyDataSetChanged();
                    break;

                case 292:
                    // Checked here because matchingUdpPos indexes msgdata without its own null
                    // check.
                    if (msgdata != null) {
                        matchingUdpPos();
                    }
                    break;

                case 293://清理资源
                    cleanTTS();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * 历史上次播放的位置
     */
    private int speakHistoryPosLast = -1;
    /**
     * 历史当前播放的位置
     */
    private int speakHistoryPos = -1;

    /**
     * Udp上次播放的位置
     */
    private int speakUdpPosLast = -1;
    /**
     * Udp当前播放的位置
     */
    private int speakUdpPos = -1;

    /**
     * 播放的类型 0：暂停状态 1：实时推送播放 2：历史播放
     */
    private int ttsPlayType = 0;
    /**
     * 最近播放的新闻ID
     */
    private String newsIdLast = "-1";
    /**
     * 是否需要发送前台广播
     */
    private boolean isSendBR = true;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Stored for the lifetime of the fragment; every later lookup of resources, preferences
        // and broadcasts goes through it.
        context = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the receiver if needed and asks the service to reconnect, so playback state is
        // shown again after the fragment returns.
        initReceiver();
        isGetMoreData = true;
        // Redraws read marks, so rows opened from the detail screen show as read on return.
        this.setItemHasRead();
        // Auto-refresh needs an existing list, an elapsed server interval and a visible page. An
        // empty page is loaded by setUserVisibleHint instead.
        if (hasData() && hasRefresh() && isVisibleToUser) {
            onRefresh();
        }
    }

    /**
     * 是否需要自动刷新
     *
     * @return
     */
    private boolean hasRefresh() {
        // Both stamps must be positive, so before any answer arrives this returns false. Example:
        // refreshTimeLast 1000 and refreshTime 60 give false at 1060 (difference 0) and true at
        // 1061.
        if (refreshTime > 0 && refreshTimeLast > 0) {
            return (TimeUtils2.getCurrentTime(context) -
                    refreshTimeLast - refreshTime) > 0;
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Visibility changes are ignored until onCreateView has finished. Becoming visible loads
        // an empty or stale list. Becoming hidden stops any playback and arranges for the next
        // data load to reconnect the service.
        if (isCreated) {
            if (isVisibleToUser) {
                initReceiver();
                if (!hasData() || hasRefresh()) {
                    this.onRefresh();
                }
            } else {
                this.isSendBR = true;
                destroyPlay();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While playback runs, the service is switched to background mode. isSendBR is set again
        // so the next initReceiver or data2Array call sends the foreground broadcast.
        if (this.ttsPlayType != 0) {
            playBackground();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() must be non-null here, which holds once the fragment is attached.
        sharedPreferences = getActivity().getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
        // The arguments bundle must be present. Missing int keys read as 0, and missing string
        // keys replace the field defaults with null.
        current_item_position = getArguments().getInt("current_item_position");
        // Clamped so that a negative selected index can still match page 0.
        if (current_item_position < 0) {
            current_item_position = 0;
        }
        news_position = getArguments().getInt("sliding_position");
        news_column = getArguments().getString("news_column");
        news_come4 = getArguments().getString("come4");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.m132news_flash_live_f, container, false);
        AdViewHelper.showRightAdInView(getContext(), rootView, "LIVE_A");
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        //设置刷新时显示的颜色
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        swipeLayout.setProgressBackgroundColorSchemeColor(getResources().
                getColor(ThemeSettings.isTheme7x24FlashMode(context) ? R.color.bg_div_night : R.color.activity_bg_grey));
        swipeLayout.setEnabled(true);

        tvDate = (TextView) rootView.findViewById(R.id.m1005_remind_date);

        top_layout = (LinearLayout) rootView.findViewById(R.id.top_layout);
        // With no data yet, setDayOfWeek falls back to the current time from TimeUtils2.getTime,
        // so the header shows today's date.
        setDayOfWeek(0);

        // Must run before setThemeModeChange, which uses iv_play_btn and iv_playing_gif.
        initViewTTS(rootView);

        initListView(rootView);
        initLoadErrorView(rootView);
        // Taken from the preferences opened in onCreate, which must therefore run first.
        editor = sharedPreferences.edit();
        setThemeModeChange();
        // Only the page matching the selected index loads at once. The other pages load when
        // setUserVisibleHint reports them visible.
        if (news_position == current_item_position) {
            doTask(last_id);//请求数据
        }
        // Set last, so visibility callbacks that arrive during creation do not touch views that
        // are not yet built.
        isCreated = true;
        return rootView;
    }

    private void setThemeModeChange() {
        if (top_layout != null) {
            // Switches the date text colour, the header background, the play icon and the playing
            // animation together between the night and day resources.
            if (ThemeSettings.isTheme7x24FlashMode(context)) {
                tvDate.setTextColor(context.getResources().getColor(R.color.tc_title_night));
                top_layout.setBackgroundResource(R.drawable.m000toolbar_bg_night_news);
                iv_play_btn.setImageResource(R.drawable.m132iv_play_btn_n);
                iv_playing_gif.setGifImage(R.drawable.m132iv_playing_gif_n);
            } else {
                tvDate.setTextColor(context.getResources().getColor(R.color.m000title_remind));
                top_layout.setBackgroundResource(R.drawable.m000toolbar_bg);
                iv_play_btn.setImageResource(R.drawable.m132iv_play_btn);
                iv_playing_gif.setGifImage(R.drawable.m132iv_playing_gif);
            }
        }
    }

    private void initListView(View v) {
        recyclerview = (RecyclerView) v.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(manager);
        // The adapter may receive a null list here; handleLiveResult later hands it the loaded
        // list through setNewsList.
        adapter = new NewsLiveAdapter(context, msgdata, new NewsLiveListener() {
            @Override
            public void onBindItem(final RecyclerView.ViewHolder holder, final int position) {
                final NewsViewHolder newsHolder = (NewsViewHolder) holder;
                newsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While history playback runs, tapping a row moves playback to that row.
                        // Otherwise the tap opens the detail screen.
                        if (ttsPlayType == 2) {
                            speakingHistoryPlayItem(position);
                        } else {
                            click2Detail(position);
                        }

                    }
                });
                // The detail area always opens the detail screen, even during history playback.
                newsHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click2Detail(position);
                    }
                });
            }

            @Override
            public void onBindFooter(RecyclerView.ViewHolder holder, int position) {
                // Only the most recently bound footer is kept. loading, loadEnd and getMoreData
                // update its text and spinner through it.
                holderLoading = (NewsViewHolder) holder;
                holderLoading.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With items present the footer fetches the next page. With an empty list
                        // it restarts from cursor "0" as a full reload.
                        if (hasData()) {
                            getMoreData();
                        } else {
                            last_id = "0";
                            doTask(last_id);  //请求数据
                        }
                    }
                });
            }
        });

        recyclerview.setAdapter(adapter);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Runs on scroll state changes only, not on every scrolled pixel, so the header
                // date and the load-more check update when scrolling starts or stops.
                super.onScrollStateChanged(rv, newState);
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    scollTopPos = llm.findFirstVisibleItemPosition();
                    scollBottomPos = llm.findLastVisibleItemPosition();
                    if (hasData()) {
                        // Shows the day of the top visible row in the header.
                        setDayOfWeek(scollTopPos);
                    }

                    // Reaching a row whose view type is 1 at the bottom of the visible area starts
                    // the next page; isGetMoreData keeps repeated triggers from stacking requests.
                    if (rv.getAdapter().getItemViewType(scollBottomPos) == 1) {
                        getMoreData(); //获取更多数据
                    }
                }
            }
        });

    }

    /**
     * 快讯跳转详情
     * @param position
     */
    private void click2Detail(int position) {
        // An empty newsid does nothing. An id of "0" is passed to AdViewHelper with its key, flag
        // and url instead of opening a detail screen.
        if (!TextUtils.isEmpty(getItem(position).getNewsid())) {
            if ("0".equals(getItem(position).getNewsid())) {
                AdViewHelper.openAdOrLink(context, getItem(position).getKey(), getItem(position).getFlag(), getItem(position).getUrl());
            } else {
                // Records the item as read before navigating.
                NewsFlashSP.recordReadedNewsid(context, getItem(position).getNewsid());
                // Set so that returning to this page sends the service the foreground broadcast
                // again.
                isSendBR = true;
                // Items whose newstype is "118" are recorded as read but open no detail screen.
                if (!"118".equals(getItem(position).getNewstype())) {
                    NavigationHelper.openNewsDetail(context, ThemeSettings.
                            getTheme7x24FlashMode(context), new String[]{getItem(position).getNewsid(), getItem(position).getNewstitle(),
                            getItem(position).getPublishtime(), getItem(position).getNewsimage(), "FXT1", "FXT1"});
                }
            }
        }
    }

    /**
     * 设置日期
     *
     * @param position
     */
    private void setDayOfWeek(int position) {
        String timeMin;
        if (hasData()) {
            // Out-of-range positions fall back to the last item, and -1 (no visible row) is read
            // as 0. Example: with 20 items and the footer at position 20, 20 > 20 fails, so item
            // 19's time is used.
            timeMin = msgdata.size() > position ? getItem(position < 0 ? 0 : position).getPublishtime().trim() : getItem(msgdata.size() - 1).getPublishtime().trim();
        } else {
            timeMin = TimeUtils2.getTime(context);
        }
        // The header changes only when the day string differs from the cached one, so scrolling
        // within one day does not reset the text.
        String dayOfWeek = DayOfWeekUtils.getDayOfWeek(timeMin);
        if (!timeDateSign.equals(dayOfWeek)) {
            timeDateSign = dayOfWeek;
            tvDate.setText(dayOfWeek);
        }
    }

    public void setNotifyChangedItem(int position) {
        if (adapter != null) {
            // Updates a single row, which the playback highlight uses so that the whole list is
            // not redrawn.
            adapter.updateNewsItem(msgdata, position);
        }
    }

    public void setNotifyDataSetChanged() {
        if (adapter != null) {
            adapter.setNewsList(msgdata);
        }
    }

    /**
     * 获取数据
     *
     * @param position
     * @return
     */
    private NewsLive getItem(int position) {
        // Does no bounds check; callers check hasData or the size first.
        return msgdata.get(position);
    }

    /**
     * 是否有数据
     *
     * @return
     */
    private boolean hasData() {
        return msgdata != null && msgdata.size() > 0;
    }

    /**
     * 获取更多数据
     */
    private void getMoreData() {
        if (isGetMoreData) {
            // Cleared before the request and set again by loadEnd on success or failure, so at
            // most one page request runs at a time.
            isGetMoreData = false;
            if (holderLoading != null) {
                holderLoading.moreText.setText("加载更多...");
                holderLoading.moreText.setVisibility(View.VISIBLE);
                holderLoading.moreProgress.setVisibility(View.VISIBLE);
            }
            if (hasData()) {
                // The newsid of the last loaded item becomes the cursor for the next page. With an
                // empty list the previous cursor is reused.
                last_id = getItem(msgdata.size() - 1).getNewsid();
            }
            doTask(last_id);
        }
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Manual refreshes are throttled: if fewer than 10 units of TimeUtils2.getCurrentTime
            // have passed since the last accepted refresh, the spinner just stops. task_start
            // starts at 0, so the first refresh always passes.
            if(TimeUtils2.getCurrentTime(getActivity())-task_start<10){
                swipeLayout.setRefreshing(false);
                return;
            }
            // While playback is idle, the history position resets so that the next history
            // playback starts at the top of the reloaded list.
            if (this.ttsPlayType == -1 || this.ttsPlayType == 0) {
                speakHistoryPosLast = 0;
                speakHistoryPos = 0;
            }
            task_start = TimeUtils2.getCurrentTime(getActivity());
            // Cursor "0" tells handleLiveResult to replace the list instead of appending to it.
            last_id = "0";
            doTask(last_id);  //请求数据
        } else {
            // Without a network, the retry text is shown and the retry page appears if the list is
            // empty.
            loadEnd("加载失败，点击重试！");
        }
    }

    private void loading() {
        // Hides the footer text and shows its spinner.
        if (holderLoading != null) {
            holderLoading.moreText.setVisibility(View.GONE);
            holderLoading.moreProgress.setVisibility(View.VISIBLE);
        }
    }

    private void loadEnd(String msg) {
        // Every request ends here: load-more is enabled again, the pull spinner stops, the footer
        // shows msg, and the retry page is toggled.
        isGetMoreData = true;
        swipeLayout.setRefreshing(false);
        if (holderLoading != null) {
            holderLoading.moreProgress.setVisibility(View.GONE);
            holderLoading.moreText.setVisibility(View.VISIBLE);
            if (isAdded()) {
                holderLoading.moreText.setText(msg);
            }
        }
        loadError();
    }

    private void loadError() {
        // The retry page covers the screen only when there is nothing to show.
        if (hasData()) {
            reload_re.setVisibility(View.GONE);
        } else {
            reload_re.setVisibility(View.VISIBLE);
        }
    }


    private void initLoadErrorView(View v) {
        reload_re = (RelativeLayout) v.findViewById(R.id.reload_re);
        reload_re.setVisibility(View.GONE);
        // Hides itself at once so the retry page does not stay visible while onRefresh's request
        // is in flight.
        reload_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload_re.setVisibility(View.GONE);
                onRefresh();
            }
        });
    }

    /**
     * 设置已读状态
     */
    public synchronized void setItemHasRead() {
        // Rows whose id ReadStateUtil finds in the stored string get read state 1, and the whole
        // list is then redrawn. Rows already marked are never reset to unread.
        if (hasData()) {
            String readStr = sharedPreferences.getString("read_news_id", "");
            for (int i = 0; i < msgdata.size(); i++) {
                if (ReadStateUtil.containsId(readStr, getItem(i).getNewsid())) {
                    getItem(i).setReadState(1);
                }
            }
            setNotifyDataSetChanged();
        }
    }

    /**
     * 恢复颜色
     *
     * @param newsid
     */
    public void resumeColor(String newsid) {
        // Reached only through handler message 880, which addUdpData schedules after its own
        // msgdata null check. Only the first row with a matching id loses its push highlight and
        // is redrawn.
        int size = msgdata.size();
        if (!TextUtils.isEmpty(newsid)) {
            for (int i = 0; i < size; i++) {
                if (newsid.equals(getItem(i).getNewsid())) {
                    getItem(i).setUdpFlag(false);
                    if (adapter != null) {
                        adapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    //请求数据
    @SuppressLint("NewApi")
    private synchronized void doTask(final String lastId) {
        // The network check repeats here because onRefresh, the footer and getMoreData all call
        // in.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loading();
            // Sent as the device parameter of every request.
            final String device_id = "YOUR_APP_KEY";
            String cDate = TimeUtils2.getTime(context);

            // The signature is the hash of "FXT1", the column, the cursor and the date, in that
            // order. Example: column "NF01", cursor "0" and date d give "FXT1NF010" + d, which
            // goes through TimeUtils2.md5.
            String signResult = "FXT1" + news_column + lastId + cDate;
            String sign = TimeUtils2.md5(signResult);

            // RxUtils runs the request on an IO thread and delivers callbacks on the main thread,
            // so the callbacks below touch views directly.
            RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(getContext()).getNewsFlashLive(device_id, lastId, cDate, sign, "FXT1", news_column), new Subscriber() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Network and parsing failures show the retry text and re-enable load-more
                    // through loadEnd.
                    loadEnd("加载失败，点击重试！");
                }

                @Override
                public void onNext(Object o) {
                    handleLiveResult((NewsFlashLive) o);
                }

                private void handleLiveResult(NewsFlashLive NewsFlashLiveResult) {
                    // A null answer is handled as a failure.
                    if (NewsFlashLiveResult == null) {
                        loadEnd("加载失败，点击重试！");
                        return;
                    }
                    // The keyword tabs' words live only in memory, so every answer brings them in.
                    refreshKeywords(NewsFlashLiveResult);
                    // The server interval and the local time of this answer drive hasRefresh.
                    refreshTime = NewsFlashLiveResult.refresh;
                    refreshTimeLast = TimeUtils2.getCurrentTime(context);
                    // A full reload clears the old list object, which the adapter may still hold,
                    // and then adopts the answer's list as msgdata.
                    if ("0".equals(lastId)) {
                        if (msgdata != null) {
                            msgdata.clear();
                        }
                        msgdata = NewsFlashLiveResult.getList();
                        // 设置非农操作的起始标志
                        String nonFarmPeriod = NewsFlashLiveResult.nfpstart + "," +  NewsFlashLiveResult.nfpend;
                        NewsFlashSP.setNonFarmPeriod(getContext(), nonFarmPeriod);
                        if (hasData()) {
                            setDuo();
                            // An empty first page shows the retry text instead of "load more".
                            loadEnd("加载更多...");
                        } else {
                            loadEnd("加载失败，点击重试！");
                        }
                        // refreshPosition runs before data2Array, so the playback index is
                        // re-mapped by newsid into the new list before the speech arrays are
                        // rebuilt from it.
                        refreshPosition();
                        data2Array();
                        setItemHasRead();
                        setDayOfWeek(0);
                    } else {
                        // A page answer is appended only if a list already exists.
                        if (msgdata != null && msgdata.size() > 0) {
                            msgdata.addAll(NewsFlashLiveResult.getList());
                            // Sends the new page to the playback service, so its queue grows along
                            // with the list.
                            addData(NewsFlashLiveResult.getList());
                            // setDuo walks the whole list again, so rows from earlier pages are
                            // recomputed too.
                            setDuo();
                            data2Array();
                            setItemHasRead();
                            loadEnd("加载更多...");
                        }
                    }
                    // Re-aligns the playback index once more 1.2 s later, after the redraw has
                    // settled.
                    handler.sendEmptyMessageDelayed(1103, 1200);
                }

            });
        } else {
            loadEnd("加载失败，点击重试！");
        }
    }

    public void refreshKeywords(NewsFlashLive item) {
        // item.getKeyword() must be non-null; each of its three strings is split on commas only
        // when non-empty.
        if (keyword == null) {
            keyword = new NewsFlashLive.Keyword();
        }
        keyword.setNF03("");
        keyword.setNF04("");
        keyword.setNF05("");
        if (!item.getKeyword().getNF03().equals("")) {
            String[] dd = item.getKeyword().getNF03().split(",");
            // The NF03 words fill KEYWORD_04, NF04 fills KEYWORD_03 and NF05 fills KEYWORD_02.
            // Example: NF03 "a,b" makes KEYWORD_04 {"a","b"}. An empty string leaves that array as
            // it was.
            Const131.NEWS_KUAI_XUN_KEYWORD_04 = new String[dd.length];
            System.arraycopy(dd, 0, Const131.NEWS_KUAI_XUN_KEYWORD_04, 0, dd.length);
        }
        if (!item.getKeyword().getNF04().equals("")) {
            String[] dd2 = item.getKeyword().getNF04().split(",");
            Const131.NEWS_KUAI_XUN_KEYWORD_03 = new String[dd2.length];
            System.arraycopy(dd2, 0, Const131.NEWS_KUAI_XUN_KEYWORD_03, 0, dd2.length);
        }
        if (!item.getKeyword().getNF05().equals("")) {
            String[] dd3 = item.getKeyword().getNF05().split(",");
            Const131.NEWS_KUAI_XUN_KEYWORD_02 = new String[dd3.length];
            System.arraycopy(dd3, 0, Const131.NEWS_KUAI_XUN_KEYWORD_02, 0, dd3.length);
        }
        // The table is rebuilt in the order 02, 03, 04 every time, so it points at the arrays just
        // assigned.
        Const131.NEWS_KUAI_XUN_KEYWORD_S = new String[][]{Const131.NEWS_KUAI_XUN_KEYWORD_02, Const131.NEWS_KUAI_XUN_KEYWORD_03, Const131.NEWS_KUAI_XUN_KEYWORD_04};
    }

    /**
     * 添加影响度
     */
    public synchronized void setDuo() {
        // Items with a null or empty newsanal keep their impact fields unchanged.
        if(msgdata == null){
            return;
        }
        for (int i = 0; i < msgdata.size(); i++) {
            NewsLive item = getItem(i);
            if (item.getNewsanal() != null && !"".equals(item.getNewsanal())) {
                // "||" is checked first because splitting it would give three empty parts.
                // Calendar items get the "small impact" label, and other items get an empty one.
                if ("||".equals(item.getNewsanal())) {
                    if (item.isFinancCalendar()) {
                        item.setImpact_jiaoxiao("影响较小");
                    } else {
                        item.setImpact_jiaoxiao("");
                    }
                } else {
                    // A limit of -1 keeps trailing empty parts. "up|down" gives duo "up" and kong
                    // "down"; "x|" gives duo "x" and kong "".
                    String[] tmp = item.getNewsanal().split("\\|", -1);
                    item.setImpact_duo(tmp[0]);
                    item.setImpact_kong(tmp.length > 1 ? tmp[1] : "");
                    item.setImpact_zhong("");
                    item.setImpact_jiaoxiao("");
                }
            }
        }
    }

    /**
     * 更新UI
     *
     * @param newsId 新闻ID
     */
    private void sendHandler(String newsId) {
        // Redraws the list at once, then clears the push highlight of that id 3 s later through
        // message 880.
        handler.sendEmptyMessage(928);

        Message msg = handler.obtainMessage();
        msg.what = 880;
        msg.obj = newsId;
        handler.sendMessageDelayed(msg, 3000);
    }

    /**
     * udp参数获取，回写
     *
     * @param newsLive udp参数
     */
    public void addUdpData(NewsLive newsLive) {

        // Pushes that arrive before the first load are dropped.
        if (newsLive == null || msgdata == null) {
            return;
        }
        newsLive.setUdpFlag(true);
        String newsid = newsLive.getNewsid();

        // An action type of "1" inserts a new item; any other value replaces the loaded item with
        // the same id.
        boolean isNew = "1".equals(newsLive.getActiontype());

        if (!isNew) {// 修改
            for (int i = 0; i < msgdata.size(); i++) {
                // The pushed item must carry a non-null newsid. An edit whose id is not in the
                // list changes nothing and schedules no redraw.
                if (newsid.equals(getItem(i).getNewsid())) {
                    msgdata.remove(i);
                    msgdata.add(i, newsLive);
                    sendHandler(newsid);
                    return;
                }
            }
        } else {
            // Inserting at index 0 shifts every row down by one, so the playback indexes below are
            // moved with it.
            msgdata.add(0, newsLive);// 在首位插入一条
            // Keeps the speech arrays index-aligned with msgdata.
            addItem2Arr(0, newsLive);
            if (isPlayingHistory) {
                // The history cursor moves down one row so it stays on the same item after the
                // insert.
                setNotifyPlayFlag(speakHistoryPosLast, false);
                speakHistoryPosLast = speakHistoryPos;
                speakHistoryPos = speakHistoryPos + 1;
            }
            if (ttsPlayType == 1) {
                // Already speaking: the index follows its shifted item. Not yet speaking: playback
                // is marked as running, the id at speakUdpPos is recorded and the rows are
                // redrawn.
                if (isPlayingUdp) {//udp数据正在播放
                    speakUdpPosLast = speakUdpPos;
                    speakUdpPos = speakUdpPos + 1;
                } else {
                    speakUdpPosLast = 0;
                    setNewsIdLast();
                    isPlayingUdp = true;
                    updateAdapter();
                }
            }
            sendHandler(newsid);
        }
    }

    private void initViewTTS(View rootView) {
        showAsDropDownView = rootView.findViewById(R.id.showAsDropDownView);
        iv_play_btn = (ImageView) rootView.findViewById(R.id.iv_play_btn);
        iv_playing_gif = (GifView) rootView.findViewById(R.id.iv_playing_gif);
        // The GIF is scaled to 28 by 23 dp.
        iv_playing_gif.setGifImageType(GifView.GifImageType.COVER);
        iv_playing_gif.setShowDimension(DensityUtils.dpToPx(context, 28.0F), DensityUtils.dpToPx(context, 23.0F));
        iv_playing_gif.setGifImage(R.drawable.m132iv_playing_gif);
        iv_play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play icon only opens the mode chooser. Playback starts from the popup
                // buttons.
                popupWindow.showAsDropDown(showAsDropDownView, 0, -1);
            }
        });
        iv_playing_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the running animation stops whichever mode is active.
                destroyPlay();
            }
        });

        initPlayChange();
    }

    /**
     * 播放样式初始化
     */
    private void initPlayChange() {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Popup of 128 by 96 dp in the theme active at creation.
        popView = mLayoutInflater.inflate(ThemeSettings.isTheme7x24FlashMode(context) ? R.layout.m132news_flash_live_top_pop_n : R.layout.m132news_flash_live_top_pop, null);
        popupWindow = new PopupWindow(popView, DensityUtils.dpToPx(context, 128.0F), DensityUtils.dpToPx(context, 96.0F));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background is what lets outside touches and the back key dismiss the popup on
        // older platform releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popView.findViewById(R.id.tts_play_udp).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each option dismisses the popup before starting its mode.
                popupWindow.dismiss();
                startPlayUdp();
            }
        });

        popView.findViewById(R.id.tts_play_history).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startPlayHistory();
            }
        });
    }

    /**
     * 设置播放按钮的状态
     */
    private void setPlayBtnState() {
        // Either playing mode shows the animation; any other type shows the play icon.
        if (ttsPlayType == 1 || ttsPlayType == 2) {
            iv_play_btn.setVisibility(View.GONE);
            iv_playing_gif.setVisibility(View.VISIBLE);
        } else {
            iv_playing_gif.setVisibility(View.GONE);
            iv_play_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 播放完成时按播放类型更新播放状态，参数不为空时表示播放出错
     */
    private void completedSynthesizerListener(String newsid) {
        // An empty argument means the service finished normally. A non-empty argument is its error
        // text.
        if (null == newsid || "".equals(newsid)) {
            if (ttsPlayType == 1) {
                // In live mode with no recorded id, the current row just loses its highlight.
                // Otherwise the id is re-matched, and the mode stays active only if a row was
                // found.
                if (newsIdLast == null || "".equals(newsIdLast) || "-1".equals(newsIdLast)) {
                    setNotifyPlayFlag(speakUdpPos, false);
                } else {
                    matchingUdpPos();
                    if (speakUdpPos >= 0) {
                        isPlayingUdp = true;
                    } else {
                        isPlayingUdp = false;
                    }
                    updateAdapter();
                }
            } else if (ttsPlayType == 2) {
                // History playback with no list or a negative index only marks itself stopped.
                if (speakHistoryPos < 0 || !hasData()) {
                    isPlayingHistory = false;
                    return;
                }
                // Running past the last row ends history playback. Example: with 30 rows, index 30
                // clears the highlight, resets both indexes to 0 and sends the stop broadcast.
                if (speakHistoryPos >= msgdata.size()) {
                    isPlayingHistory = false;
                    ttsPlayType = 0;
                    updateAdapter();
                    setNotifyPlayFlag(speakHistoryPosLast, false);
                    speakHistoryPosLast = 0;
                    speakHistoryPos = 0;
                    playDestroy();
                } else {
                    isPlayingHistory = true;
                    updateAdapter();
                }
            }
        } else {
            // On an error, live mode stops speaking but keeps its mode, and history mode returns
            // to idle.
            if (ttsPlayType == 1) {
                speakUdpPosLast = speakUdpPos;
                isPlayingUdp = false;
                if (speakUdpPos < 0) {
                    return;
                }
                updateAdapter();
            } else if (ttsPlayType == 2) {
                ttsPlayType = 0;
                isPlayingHistory = false;
            }
        }
    }

    /**
     * 将列表数据转换为播放用的数组
     */
    private void data2Array() {
        if (msgdata != null) {
            // Rebuilt from scratch on every load, so index i in both arrays always matches msgdata
            // index i.
            playArrSpeak = new ArrayList<String>();
            playArrNewsid = new ArrayList<String>();
            for (int i = 0; i < msgdata.size(); i++) {
                playArrSpeak.add(item2PlayStr(msgdata.get(i)));
                playArrNewsid.add(msgdata.get(i).getNewsid());
            }
            // Once the arrays exist, the service may be asked to reconnect.
            sendBR2Foreground();
        }
    }

    /**
     * 记录playService播放的News ID,主要用回到界面时候定位播放的位置
     */
    private void setNewsIdLast() {
        if (msgdata != null) {
            // Records the id at the active mode's index. An out-of-range index leaves the previous
            // id unchanged.
            if (ttsPlayType == 1 && msgdata.size() > speakUdpPos && speakUdpPos >= 0) {
                newsIdLast = msgdata.get(speakUdpPos).getNewsid();
            } else if (ttsPlayType == 2 && msgdata.size() > speakHistoryPos && speakHistoryPos >= 0) {
                newsIdLast = msgdata.get(speakHistoryPos).getNewsid();
            }
        }
    }

    /**
     * 返回界面的时候执行，更新speakHistoryPos为播放的ID
     */
    private void refreshPosition() {
        if (msgdata != null) {
            // Nothing is re-matched while idle or while no played id has been recorded.
            if (newsIdLast == null || "".equals(newsIdLast) || "-1".equals(newsIdLast) || ttsPlayType == 0) {

            } else if (ttsPlayType == 1) {
                matchingUdpPos();
            } else if (ttsPlayType == 2) {
                matchingHistoryPos();
            }
        }
    }

    /**
     * 重新匹配udp位置
     */
    private void matchingUdpPos() {
        // Fast path: the index still holds the recorded id. Otherwise the id is searched in the
        // list.
        if (msgdata.size() > speakUdpPos && speakUdpPos >= 0 && newsIdLast.equals(msgdata.get(speakUdpPos).getNewsid())) {//用数据判断
            updateAdapterUDP();
        } else {
            int position = matchingNewsIdPosition();
            if (position >= 0) {//比较newsid
                // Found elsewhere: the old row is cleared, the indexes move to the found row, and
                // that row is highlighted.
                setNotifyPlayFlag(speakUdpPosLast, false);
                speakUdpPosLast = speakUdpPos;
                speakUdpPos = position;
                updateAdapterUDP();
            } else {
                // Not found: the last index is set first so that updateAdapterUDP clears that row,
                // and then both indexes reset to the top.
                isPlayingUdp = false;
                speakUdpPosLast = speakUdpPos;
                updateAdapterUDP();
                speakUdpPosLast = -1;
                speakUdpPos = 0;
            }
        }
    }

    /**
     * 重新匹配播放历史位置
     */
    private void matchingHistoryPos() {
        // Same matching as the live mode. An id not found in the list stops history playback and
        // notifies the service.
        if (msgdata.size() > speakHistoryPos && speakHistoryPos > -1 && newsIdLast.equals(msgdata.get(speakHistoryPos).getNewsid())) {
            updateAdapterHistory();
        } else {
            int position = matchingNewsIdPosition();
            if (position >= 0) {
                setNotifyPlayFlag(speakHistoryPosLast, false);
                speakHistoryPosLast = speakHistoryPos;
                speakHistoryPos = position;
                updateAdapterHistory();
            } else {
                destroyHistory();
            }
        }
    }

    /**
     * 通过newsidLast重新匹配position
     *
     * @return 0或大于0为匹配到了 小于0时匹配没有找到
     */
    private int matchingNewsIdPosition() {
        // Linear search that returns the first row holding newsIdLast, or -1 when none does.
        int position = -1;
        for (int i = 0; i < msgdata.size(); i++) {
            if (newsIdLast.equals(msgdata.get(i).getNewsid())) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 增量添加到array
     */
    private void addItem2Arr(int location, NewsLive newsLive) {
        // Before the first load the arrays are null, and the item is only kept in msgdata.
        if (playArrSpeak != null) {
            playArrSpeak.add(location, item2PlayStr(newsLive));
            playArrNewsid.add(location, newsLive.getNewsid());
        }
    }

    private String item2PlayStr(NewsLive newsLive) {
        // Each spoken line is the formatted publish time, a space, then the title.
        return TimeUtils2.formatTime(newsLive.getPublishtime()) + " " + newsLive.getNewstitle();
    }

    /**
     * 添加数据
     */
    private void addData(List<NewsLive> list) {
        // Builds parallel text and id lists for the new page only and broadcasts them for the
        // service to append.
        if (list == null) {
            return;
        }
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> newsIds = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            data.add(item2PlayStr(list.get(i)));
            newsIds.add(list.get(i).getNewsid());
        }
        BroadcastSendUtils.sendBR2TtsAddData(context, data, newsIds);
    }

    /**
     * 通知播放按钮的点击开始
     */
    private void playStart() {
        // Sends this page index, the mode, action code 1, both full arrays and the history start
        // index.
        BroadcastSendUtils.sendBR2TtsPlay(context, news_position, ttsPlayType, 1, playArrSpeak, playArrNewsid, speakHistoryPos);
    }

    /**
     * 通知播放按钮的点击停止
     */
    private void playDestroy() {
        // Same broadcast as playStart with action code 4. The mode sent is whatever ttsPlayType
        // holds at the time of the call.
        BroadcastSendUtils.sendBR2TtsPlay(context, news_position, ttsPlayType, 4, playArrSpeak, playArrNewsid, speakHistoryPos);
    }

    /**
     * 断开播放
     */
    private void playBackground() {
        // Marks that the next data load or initReceiver call must send the foreground broadcast
        // again.
        this.isSendBR = true;
        BroadcastSendUtils.sendBR2Tts(context, "com.elvinex.live.finance.m132.service.tts.background");
    }

    /**
     * 连接播放
     */
    private void playForeground() {
        // Clearing isSendBR stops data2Array and initReceiver from re-sending until a pause, hide,
        // detail open or receiver change sets it again.
        this.isSendBR = false;
        BroadcastSendUtils.sendBR2Tts(context, "com.elvinex.live.finance.m132.service.tts.foreground");
    }

    /**
     * 主动发送广播，让service连上界面
     */
    private void sendBR2Foreground() {
        // Reconnects only when requested and only once there is data to play.
        if (isSendBR && hasData()) {
            playForeground();
        }
    }

    /**
     * 点击item
     *
     * @param position
     */
    public void speakingHistoryPlayItem(int position) {
        // Moves the highlight to the tapped row, records its id and restarts playback from that
        // row.
        setNotifyPlayFlag(speakHistoryPosLast, false);
        speakHistoryPosLast = speakHistoryPos;
        speakHistoryPos = position;
        updateAdapter();
        setNewsIdLast();
        playStart();
    }

    /**
     * 改变Type的时候进行的方法
     *
     * @param type
     */
    private void ttsPlayChange(int type) {
        switch (type) {
            case 0://UDP
                // Live playback starts without a recorded id, so the first reported item becomes
                // the current one.
                newsIdLast = "-1";//UPD从第一条开始播放
                ttsPlayType = 1;
                playStart();
                break;
            case 1://UDP
                destroyUdp();
                break;
            case 2://Historty
                // History always starts from row 0 after the old highlight is cleared.
                setNotifyPlayFlag(speakHistoryPosLast, false);
                speakHistoryPosLast = -1;
                speakHistoryPos = 0;
                setNewsIdLast();
                // With no speech arrays built, history playback cannot start and the mode returns
                // to idle.
                if (playArrSpeak != null && playArrSpeak.size() > 0) {
                    ttsPlayType = 2;
                    isPlayingHistory = true;
                    updateAdapter();
                    playStart();
                } else {
                    ttsPlayType = 0;
                }

                break;
            case 3://Historty
                destroyHistory();
                break;
            default:
                break;
        }
    }

    /**
     * 播放实时推送，UDP按钮点击
     */
    private void startPlayUdp() {
        // The icons swap before the broadcast, so the UI responds without waiting for the service.
        iv_play_btn.setVisibility(View.GONE);
        iv_playing_gif.setVisibility(View.VISIBLE);
        ttsPlayChange(0);
    }

    /**
     * 播放历史推送，Historty按钮点击
     */
    private void startPlayHistory() {
        iv_play_btn.setVisibility(View.GONE);
        iv_playing_gif.setVisibility(View.VISIBLE);
        ttsPlayChange(2);
    }

    /**
     * 播放结束方法判断
     */
    private void destroyPlay() {
        // Resets the icons and stops the active mode; while idle only the icons change.
        iv_playing_gif.setVisibility(View.GONE);
        iv_play_btn.setVisibility(View.VISIBLE);
        if (ttsPlayType == 1) {
            ttsPlayChange(1);
        } else if (ttsPlayType == 2) {
            ttsPlayChange(3);
        }
    }

    /**
     * 断开播放ID（通知播放实时推送）
     */
    private void destroyUdp() {
        isPlayingUdp = false;
        // The last index takes the current one so that updateAdapterUDP clears the current row.
        // The mode is already 0 when the stop broadcast is built.
        speakUdpPosLast = speakUdpPos;
        ttsPlayType = 0;
        updateAdapterUDP();
        playDestroy();
        // Cursors reset so the next live playback starts fresh at the top.
        newsIdLast = "-1";
        speakUdpPosLast = -1;
        speakUdpPos = 0;
    }

    /**
     * 断开播放历史推送
     */
    private void destroyHistory() {
        // Clears the older row, then the current one through updateAdapterHistory, sends stop, and
        // resets the cursors to the top.
        setNotifyPlayFlag(speakHistoryPosLast, false);
        speakHistoryPosLast = speakHistoryPos;
        ttsPlayType = 0;
        isPlayingHistory = false;
        updateAdapterHistory();
        playDestroy();
        newsIdLast = "-1";
        speakHistoryPosLast = -1;
        speakHistoryPos = 0;
    }

    /**
     * 处理 实时推送 和 历史播放推送 刷新显示
     */
    public void updateAdapter() {
        // Any other mode clears every tracked row and restores the play icon.
        if (ttsPlayType == 1) {//实时推送
            updateAdapterUDP();
        } else if (ttsPlayType == 2) {//历史
            updateAdapterHistory();
        } else {
            cleanView();
        }
    }

    /**
     * 处理 实时推送刷新显示
     */
    public void updateAdapterUDP() {
        // Clears the previous row before highlighting the current one, so only one row stays
        // highlighted when they differ.
        setNotifyPlayFlag(speakUdpPosLast, false);
        if (isPlayingUdp) {
            setNotifyPlayFlag(speakUdpPos, true);//设置当前position的背景
        }
    }

    /**
     * 处理 历史播放推送 刷新显示
     */
    public void updateAdapterHistory() {
        setNotifyPlayFlag(speakHistoryPosLast, false);
        if (isPlayingHistory) {
            setNotifyPlayFlag(speakHistoryPos, true);//设置当前position的背景
        }
    }

    private void cleanView() {
        // Clears all four tracked rows, because the active mode may already be reset when this
        // runs.
        setFalse(speakUdpPosLast);
        setFalse(speakUdpPos);
        setFalse(speakHistoryPosLast);
        setFalse(speakHistoryPos);
        iv_playing_gif.setVisibility(View.GONE);
        iv_play_btn.setVisibility(View.VISIBLE);
    }

    /**
     * 置为flase
     *
     * @param position 要置为False的pos
     */
    private void setFalse(int position) {
        // Only rows that are still marked speaking are redrawn, which avoids extra item updates.
        if (msgdata != null && position >= 0 && position < msgdata.size() && msgdata.get(position).isSpeaking()) {
            setNotifyPlayFlag(position, false);
        }
    }

    /**
     * 设置Position的样式
     *
     * @param position
     * @param isSpeaking
     */
    public void setNotifyPlayFlag(int position, boolean isSpeaking) {
        // Out-of-range positions are ignored, so passing the -1 cursor values does nothing.
        if (msgdata == null || msgdata.size() <= position || position < 0) {
            return;
        }
        msgdata.get(position).setSpeaking(isSpeaking);
        setNotifyChangedItem(position);
    }

    /**
     * 注册广播监听播放状态及位置
     */
    public void initReceiver() {
        // Registered once, on an action made from a fixed prefix plus news_position, and only for
        // senders holding the app's broadcast permission. The foreground request is sent on every
        // call when isSendBR allows it.
        this.isSendBR = true;
        if (tts2FlashLiveR == null) {
            tts2FlashLiveR = new Tts2FlashLiveR();
            filter = new IntentFilter();
            filter.addAction("com.elvinex.live.finance.m132.service.tts.view" + news_position);
            filter.actionsIterator();
            context.registerReceiver(tts2FlashLiveR, filter, MyApplication.BROADCAST_PERMISSION, null);
        }
        sendBR2Foreground();
    }

    /**
     * 销毁广播
     */
    public void destroyReceier() {
        // Unregisters at most once. Clearing the field lets initReceiver register again later.
        this.isSendBR = true;
        if (tts2FlashLiveR != null) {
            context.unregisterReceiver(tts2FlashLiveR);
            tts2FlashLiveR = null;
            filter = null;
        }
    }

    /**
     * handler中销毁末尾的状态
     */
    private void cleanTTS() {
        // Returns both modes to idle and clears all highlights; called from message 293.
        isPlayingHistory = false;
        isPlayingUdp = false;
        ttsPlayType = 0;
        cleanView();
    }

    /**
     * Receives playback reports from the service and translates them into list highlights and mode
     * state on this page.
     */
    class Tts2FlashLiveR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only this page's own action is handled, and missing extras read as -1 or null.
            if (("com.elvinex.live.finance.m132.service.tts.view" + news_position).equals(action)) {
                int tts2viewType = intent.getIntExtra("tts2view_type", -1);
                int type = intent.getIntExtra("tts_play_type", -1);
                int position = intent.getIntExtra("tts_play_position", -1);
                int state = intent.getIntExtra("tts_play_state", -1);
                String newsid = intent.getStringExtra("tts_play_newsid");
                //初始化获取UDP动态数据 将数据优催到view上
                if (tts2viewType == 0) {
                    NewsLive newsLive = (NewsLive) intent.getSerializableExtra("tts_up_data_item");
                    addUdpData(newsLive);
                    if (msgdata != null && newsid != null && !"".equals(newsid) && !"-1".equals(newsid)) {
                        newsIdLast = newsid;
                        handler.sendEmptyMessageDelayed(292, 200);
                    }

                }
                // Playback state is applied only when the service's current source page is this
                // one. Any other page schedules a reset, so stale highlights clear.
                if (TtsPlayS.getComeFrom() == news_position) {
                    // A valid reported history position moves the history cursor there.
                    if (position >= 0) {
                        if (type == 2) {
                            setNotifyPlayFlag(speakHistoryPosLast, false);
                            speakHistoryPosLast = speakHistoryPos;
                            speakHistoryPos = position;
                        } else if (type == 1) {
                            setNotifyPlayFlag(speakHistoryPosLast, false);
                        }
                    }
                    // Report type 1 means one item has finished. History mode re-matches by id;
                    // live mode takes the reported position and id. Both then go through
                    // completedSynthesizerListener with the error text.
                    if (tts2viewType == 1) {//播放完成后会返回的状态码
                        String error = intent.getStringExtra("tts_up_error_string");
                        if (ttsPlayType == 2) {
                            chooseView(false, state, newsid);
                            setNewsIdLast();
                        } else if (ttsPlayType == 1) {
                            speakUdpPosLast = speakUdpPos;
                            setNotifyPlayFlag(speakHistoryPosLast, false);
                            speakUdpPos = position;
                            // A live position of -1 also clears row 0.
                            if (position == -1) {
                                setNotifyPlayFlag(0, false);
                            }
                            newsIdLast = newsid;
                        }
                        completedSynthesizerListener(error);
                    } else if (tts2viewType == 2) {//播放中回传的状态码
                        // Report type 2 is progress. State 1 means speaking and sets the mode from
                        // the report. Any other state resets everything.
                        if (state == 1) {
                            if (type == 1) {
                                ttsPlayType = 1;
                                // A usable id starts live playback and re-matches the row 1.2 s
                                // later. Without one, the current row is only cleared.
                                if (newsid != null && !"".equals(newsid) && !"-1".equals(newsid)) {
                                    newsIdLast = newsid;
                                    isPlayingUdp = true;
                                    handler.sendEmptyMessageDelayed(292, 1200);
                                } else {
                                    setNotifyPlayFlag(speakUdpPos, false);
                                }
                            } else if (type == 2) {
                                ttsPlayType = 2;
                                chooseView(true, state, newsid);
                                setNewsIdLast();
                            }
                            setPlayBtnState();
                        } else {
                            cleanTTS();
                        }
                    }
                    //清理资源
                    if (state != 1) {
                        // Any state other than 1 also schedules a full reset 400 ms later.
                        handler.sendEmptyMessageDelayed(293, 400);
                    }
                } else {
                    handler.sendEmptyMessageDelayed(293, 400);
                }

            }
        }
    }


    /**
     * 根据实际情况选择相应的画面
     *
     * @param isScroller true:滑动 false:播放
     * @param isHistory  播放状态，1为正在播放
     * @param newsid     newsid
     */
    private void chooseView(boolean isScroller, int isHistory, String newsid) {
        // The int parameter is the playback state; only the value 1 counts as playing.
        isPlayingHistory = isHistory == 1;
        if (null == playArrNewsid || TextUtils.isEmpty(newsid)) {
            return;
        }
        ttsPlayType = 2;
        // Matches against the speech ids rather than msgdata. Fast path when the current index
        // already holds the id; otherwise the first matching index becomes current.
        if (playArrNewsid.size() > speakHistoryPos && speakHistoryPos > -1 && newsid.equals(playArrNewsid.get(speakHistoryPos))) {//比较位置
            chosePosition(isScroller);
        } else {
            for (int i = 0; i < playArrNewsid.size(); i++) {
                if (newsid.equals(playArrNewsid.get(i))) {//比较newsid
                    setNotifyPlayFlag(speakHistoryPosLast, false);
                    speakHistoryPosLast = speakHistoryPos;
                    speakHistoryPos = i;
                    chosePosition(isScroller);
                    return;
                }
            }
            // An id not found in the speech arrays stops playback and returns to idle.
            playDestroy();//通知播放已经被销毁
            isPlayingHistory = false;
            ttsPlayType = 0;
            updateAdapterHistory();
        }
    }


    /**
     * 根据播放的Newsid，处理选择的位置
     *
     * @param isScroller
     */
    private void chosePosition(boolean isScroller) {
        // Playback-driven calls (isScroller false) only update the cursor. Progress reports also
        // highlight the row and scroll to it.
        if(isScroller){
            updateAdapterHistory();
        }
        // Scrolls only to an in-range index above 0, so playback at the first row leaves the
        // scroll position alone.
        if (recyclerview != null && recyclerview.getAdapter().getItemCount() > speakHistoryPos && speakHistoryPos > 0 && isScroller) {
            recyclerview.scrollToPosition(speakHistoryPos);
        }
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered with the view; onResume and setUserVisibleHint register it
        // again.
        destroyReceier();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
