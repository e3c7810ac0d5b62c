/*
 * Shows a pull-to-refresh, paged list of live and recorded videos for one category, fetched with a
 * signed request and handed to LiveListAdapter through a main-thread Handler. loadList fills
 * liveItems and records the refresh interval, page size and server clock offset. It replaces the
 * list when the cursor vid is "0" and appends otherwise, and scrolling to a computed position
 * requests the next page after the last item's vid. The adapter's countdown ticks schedule a
 * one-shot Timer whose task posts message 112 back through the handler. Visibility changes from
 * setUserVisibleHint or InvisiableEvent either cancel that timer or restart the countdown.
 * onViewCreated must run first: it binds views, registers with EventBus, builds the adapter and
 * sets initialized, which gates visibility-driven refreshes until onDestroyView clears it.
 */
package com.elvinex.live.finance.m229.fragments;

import android.content.Context;
import android.content.Intent;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.RefreshableView;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.m229.data.InvisiableEvent;
import com.elvinex.live.finance.m229.data.LiveListItem;
import com.elvinex.live.finance.m229.data.LiveListResponse;
import com.elvinex.live.finance.m229.livelist.LiveListAdapter;
import com.elvinex.live.finance.m229.network.ApiClient;
import com.elvinex.live.finance.m229.network.ApiService;
import com.elvinex.live.finance.m229.ui.HistoryDetailA;
import com.elvinex.live.finance.m229.ui.LiveDetailA;
import com.elvinex.live.finance.m000.version.UpdateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HXJPlayerF extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RefreshableView {

    private Context context;
    private List<LiveListItem> liveItems;
    /**
     * Paging cursor sent to the server: "0" asks for the first page and makes handleResponse
     * replace the list instead of appending; otherwise it holds the vid of the last loaded item.
     */
    private String lastVid = "0";
    /**
     * Read from the "vc" argument, sent with every list request, included in its md5 signature and
     * passed on to both detail screens.
     */
    private String viewCode = "0";
    private LiveListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int lastVisiblePosition;
    /**
     * loadingMore blocks a second page request while one is in flight and is cleared on response
     * or error; noMoreData stops paging once a page comes back shorter than moreCount, and only
     * onRefresh resets it.
     */
    private boolean loadingMore;
    private boolean noMoreData;
    private int moreCount;
    private int willLiveTime;
    /**
     * Server seconds minus device seconds from the last response, passed to the adapter with each
     * update.
     */
    private long serverTimeOffset;
    // 与InvisiableEvent的tag比对
    private String tag;
    /** The category (HXJMainF's type id) whose videos this page lists. */
    private String typeId;


    /**
     * Messages run on the looper this Handler was created with, so the Timer thread reaches the
     * adapter only through it. Message 112 restarts the countdown when items exist, or reloads
     * from lastVid when the list is empty and the network is up; message 122 pushes the current
     * liveItems, advance seconds and clock offset into the adapter.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 112:
                    boolean hasItems = hasItems();
                    if (hasItems) {
                        if (adapter != null) {
                            adapter.setServerTimeOffset(serverTimeOffset);
                            adapter.resetCountdown();
                            adapter.notifyDataSetChanged();
                        }
                    } else if (context != null && NetworkUtils.isNetworkAvailable(context)) {
                        loadList(lastVid);
                    }
                    break;
                case 122:
                    if (adapter != null) {
                        // setItems is needed because handleResponse may have replaced liveItems
                        // with a new list object on a first-page load, which the adapter would
                        // otherwise not see.
                        adapter.setItems(liveItems);
                        adapter.setAdvanceSeconds(willLiveTime);
                        adapter.setServerTimeOffset(serverTimeOffset);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };



    public HXJPlayerF() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //管理arguments
        if(getArguments() != null){
            viewCode = getArguments().getString("vc");
            tag = getArguments().getString("tag");
            typeId = getArguments().getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.m229_video_player_f, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);


        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        initRecycler();
        // Every new view starts over from the first page.
        lastVid = "0";
        loadList(lastVid);
        // Set only after the views and adapter exist; setUserVisibleHint checks it before touching
        // them.
        initialized = true;
    }

    /**
     * 全局隐藏和显示EventBus
     * @param visiableEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisiableMessage(InvisiableEvent visiableEvent){
        // Events carrying another tag are ignored; hiding cancels the pending countdown timer and
        // showing posts message 112 to restart it.
        if(visiableEvent.getFlag().equals("invisiable") && visiableEvent.getTag().equals(tag)){
            stopTimer();
        }else if(visiableEvent.getFlag().equals("visiable") && visiableEvent.getTag().equals(tag)){
            if (adapter != null) {
                handler.sendEmptyMessage(112);
            }
        }
    }

    /**
     * onResume 方法中判断是否超过刷新间隔，如是则刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        // A resume refreshes only when data is already shown, the server-given interval has passed
        // and the page is marked visible; an empty list is left to the initial load.
        if (hasItems() && needsRefresh() && userVisible) {
            onRefresh();
        }
    }

    /**
     * refreshTime is the server's refresh interval in seconds and screenWidth the device time in
     * seconds when the last response arrived; both stay -1 until a response, which keeps
     * needsRefresh false.
     */
    private int refreshTime = -1;
    private int screenWidth = -1;

    /**
     * True once more than refreshTime seconds have passed since the last response, e.g.
     * refreshTime 60, response at 1000 and now 1061 gives 1061 - 1000 - 60 = 1 > 0.
     */
    private boolean needsRefresh() {
        return refreshTime > 0 && screenWidth > 0 && TimeUtils2.getCurrentSeconds(getActivity()) - screenWidth - refreshTime > 0;
    }

    private boolean initialized = false;
    private boolean userVisible = false;


    /**
     * 这里利用setUserVisibleHint来管理是否可见从而控制数据自动更新和销毁
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored even when views are not ready so onResume can check it later.
        userVisible = isVisibleToUser;
        // The initialized check matters because this can be called before onViewCreated or after
        // onDestroyView, when onRefresh would reach an unbound swipeRefreshLayout.
        if (isVisibleToUser && initialized) {
            //tab切换过来的时候判断是否超过刷新间隔，如果是的话则刷新
            if (adapter != null) {
                handler.sendEmptyMessage(112);
            }
            if (!hasItems() || needsRefresh()) {
                onRefresh();
            }
        }else{
            // Any hide, or any call before initialization, cancels the countdown timer.
            stopTimer();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Cancels both the Timer and its task and drops the references, so calling it twice or with
     * nothing scheduled does nothing.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 200 is the login screen started by the adapter's login callback; result
        // code 1 triggers a reload of the list.
        if (requestCode == 200 && resultCode == 1)
        {
            onRefresh();
        }
    }

    private void loadList(final String vid) {
        String unionId = UserPrefs.getUnionid(getActivity());
        String timeStamp = TimeUtils2.getTime(context);
        // The signature is the md5 of unionId, viewCode, vid and timestamp concatenated in that
        // order, so changing any of them or their order changes it.
        String verifyStr = TimeUtils2.md5(unionId + viewCode + vid + timeStamp);
        ApiClient.getInstance().createService(ApiService.class)
                .getLiveList("YOUR_APP_KEY", unionId, viewCode, vid, timeStamp, verifyStr, typeId
                        , UpdateUtils.getVersionDigits(getActivity()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveListResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the paging lock is released on error; the list and timers are left
                        // as they were.
                        loadingMore = false;
                    }

                    @Override
                    public void onNext(LiveListResponse liveListResponse) {
                        handleResponse(liveListResponse);
                    }

                    public void handleResponse(LiveListResponse response) {
                        loadingMore = false;

                        // liveItems is null only before initRecycler runs, so a response arriving
                        // then is dropped.
                        if (response == null || liveItems == null) {
                            return;
                        }
                        //刷新时间
                        refreshTime = response.getRefresh();
                        // Marks the response time from which needsRefresh measures the refresh
                        // interval.
                        screenWidth = TimeUtils2.getCurrentSeconds(context);
                        moreCount = response.getMore();

                        //即将开播时间
                        willLiveTime = response.getWill_live_time();

                        // 计算服务器时间偏移量
                        long sltp = Long.parseLong(response.getTimestamp());
                        long cltp = System.currentTimeMillis() / 1000;
                        // For example a server timestamp of 1000 read at device time 990 gives an
                        // offset of 10.
                        serverTimeOffset = sltp - cltp;

                        if (response.getData() != null) {
                            // 当后边没有数据时，不再加载更多
                            if (response.getData().size() < moreCount) {
                                noMoreData = true;
                            }
                            if (liveItems == null) {
                                liveItems = new ArrayList<>();
                            }
                            // A first-page load takes the response's own list as liveItems; later
                            // pages append to it.
                            if ("0".equals(vid)) {
                                liveItems = response.getData();
                            } else {
                                liveItems.addAll(response.getData());
                            }

                            handler.sendEmptyMessage(122);
                        }
                    }
                });

    }

    private void initRecycler() {
        // The adapter starts with this empty list; later lists are handed over by message 122.
        liveItems = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter =
                new LiveListAdapter(getActivity(), liveItems);
        adapter.setOnItemClickListener(new LiveListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, boolean isLiving) {
                Intent intent = new Intent();
                // Live items open LiveDetailA with stream and room data; others open
                // HistoryDetailA with playback data.
                if (isLiving) {
                    intent.setClass(getActivity(), LiveDetailA.class);
                    intent.putExtra("url", liveItems.get(position).getLive_url());
                    intent.putExtra("title", liveItems.get(position).getTitle());
                    // The guest part is appended only when the guest name is not blank after
                    // trimming.
                    intent.putExtra("name", "主持人:  " + liveItems.get(position).getLive_name() + (liveItems.get(position).getLive_guest()
                            .trim().equals("") ? "" : "    嘉宾:  " + liveItems.get(position).getLive_guest()));
                    intent.putExtra("watch", liveItems.get(position).getPv());
                    intent.putExtra("vc", viewCode);
                    intent.putExtra("vs", "");
                    intent.putExtra("vid", liveItems.get(position).getVid());
                    intent.putExtra("room", liveItems.get(position).getLive_room_code());
                    intent.putExtra("aid", liveItems.get(position).getLive_aid());
                    intent.putExtra("shareUrl", liveItems.get(position).getShare_url());
                    intent.putExtra("live_wares_id", liveItems.get(position).getLive_wares_id());
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), HistoryDetailA.class);
                    intent.putExtra("vc", viewCode);
                    intent.putExtra("pv", liveItems.get(position).getPv());
                    intent.putExtra("publish", liveItems.get(position).getPublish());
                    intent.putExtra("shareUrl", liveItems.get(position).getShare_url());
                    intent.putExtra("url", liveItems.get(position).getUrl());
                    intent.putExtra("title", liveItems.get(position).getTitle());
                    intent.putExtra("vid", liveItems.get(position).getVid());
                    intent.putExtra("picture", liveItems.get(position).getPicture());
                    intent.putExtra("isfree", liveItems.get(position).getIs_free());
                    startActivity(intent);
                }
            }
        });
        adapter.setOnLoginRequiredListener(new LiveListAdapter.OnLoginRequiredListener() {
            @Override
            public void onLoginRequired() {
                // Its result comes back in onActivityResult with request code 200.
                startActivityForResult(new Intent(getActivity(), UserMessageLoginA.class),
                        200);
            }
        });
        adapter.setOnTimeTickListener(new LiveListAdapter.OnTimeTickListener()
        {
            @Override
            public void onTick(long interval) {
                // Only one countdown is pending at a time: any earlier timer is cancelled before a
                // new one-shot task is scheduled interval milliseconds ahead.
                stopTimer();
                // 设置新timer
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread, so it only posts a message and lets the
                        // handler touch the adapter.
                        handler.sendEmptyMessage(112);
                    }
                };
                timer = new Timer();
                timer.schedule(timerTask, interval);
            }
        });
        adapter.setOnStatusListener(new LiveListAdapter.OnStatusChangeListener() {
        });

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastVisibleItemPosition();
                // Paging needs the network, no request in flight, items present and no short page
                // seen yet.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (!noMoreData && !loadingMore && hasItems()) {
                        // Fires only when the last visible position equals exactly (size + 1 -
                        // liveCount) / 2 + liveCount - 1 with integer division; for example 10
                        // items and liveCount 2 give 9 / 2 + 2 - 1 = 5.
                        if (lastVisiblePosition == ((liveItems.size() + 1 - adapter.liveCount) / 2 + adapter.liveCount - 1)) {
                            loadingMore = true;
                            lastVid = liveItems.get(liveItems.size() - 1).getVid();
                            loadList(lastVid);
                        }
                    }
                }
            }
        });

    }

    private boolean hasItems() {
        return liveItems != null && liveItems.size() > 0;
    }

    @Override
    public void refreshView() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        noMoreData = false;
        // Clearing first empties the screen at once, and resetting noMoreData lets paging work
        // again for the new list.
        if (liveItems != null && liveItems.size() > 0) {
            liveItems.clear();
            adapter.notifyDataSetChanged();
        }
        lastVid = "0";
        loadList(lastVid);
        // The spinner is stopped right away rather than when the response arrives.
        swipeRefreshLayout.setRefreshing(false);

    }



    @Override
    public void onDestroyView() {
        //注销绑定
        unbinder.unbind();
        // Cancelled here so the task does not keep posting 112 to a fragment whose views are gone.
        stopTimer();
        // Clearing initialized keeps setUserVisibleHint from refreshing until onViewCreated runs
        // again.
        initialized = false;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();

    }
}
