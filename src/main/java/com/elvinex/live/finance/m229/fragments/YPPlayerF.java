/*
 * Shows a pull-to-refresh, paged list of live and past broadcasts for the channel code passed in
 * the arguments, and opens a detail screen when an item is tapped. onViewCreated binds the views,
 * registers for visibility events, builds the list and asks for the first page with cursor "0".
 * Each response is appended to liveList and pushed into the adapter together with the server-clock
 * offset. Scrolling to a computed position asks for the next page, keyed by the last item's vid
 * and guarded by the loading and noMoreData flags. Countdowns are redrawn through handler message
 * 112, which a one-shot Timer and visibility changes post; hiding the fragment cancels the timer.
 */
package com.elvinex.live.finance.m229.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.elvinex.live.finance.m000.version.UpdateUtils;
import com.elvinex.live.finance.m229.data.InvisiableEvent;
import com.elvinex.live.finance.m229.data.LiveListItem;
import com.elvinex.live.finance.m229.data.LiveListResponse;
import com.elvinex.live.finance.m229.livelist.LiveListAdapter;
import com.elvinex.live.finance.m229.network.ApiClient;
import com.elvinex.live.finance.m229.network.ApiService;
import com.elvinex.live.finance.m229.ui.HistoryDetailA;
import com.elvinex.live.finance.m229.ui.LiveDetailA;
import com.elvinex.live.finance.m151.login.UserPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class YPPlayerF extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RefreshableView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    Unbinder unbinder;

    private String channelCode;
    private LinearLayoutManager layoutManager;
    private LiveListAdapter adapter;
    private List<LiveListItem> liveList;
    /**
     * Page size reported by the server; more pages are requested only while the latest page held
     * at least this many items.
     */
    private int moreCount;
    /**
     * Paging cursor: "0" asks for the first page, later it holds the vid of the previous page's
     * last item.
     */
    private String lastVid;
    /**
     * Set when a page comes back empty and cleared only by onRefresh, so paging stops until a
     * refresh.
     */
    private boolean noMoreData;
    //判断是否是加载更多
    private boolean loading;
    //判断列表倒数第几项是显示的
    private int lastVisiblePos;
    //加载更多时的item
    private List<LiveListItem> pageItems;

    /**
     * At most one pending timer exists, because onTick cancels the old one before scheduling a new
     * one.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Bound to the looper of the thread that builds the fragment; the timer thread and the
     * visibility events post 112 here to redraw the countdowns.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 112) {
                // Pushes the latest offset before resetting, so the restarted countdowns use
                // server time rather than device time.
                adapter.setServerTimeOffset(timeOffset);
                adapter.resetCountdown();
                adapter.notifyDataSetChanged();
            }
        }
    };

    //预约到直播的时间
    private int willLiveTime;
    /**
     * Server seconds minus device seconds, e.g. server 1700 and device 1690 give 10.
     */
    private long timeOffset;
    private String liveId;

    public YPPlayerF() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.m229_video_player_f, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        // Without arguments channelCode stays null and is still used in the request and its
        // signature.
        if(getArguments() != null){
            liveId = getArguments().getString("id");
            channelCode = getArguments().getString("vc");
        }
        // Must run before loadLives, because handleResponse returns early while liveList is null.
        initViews();

        lastVid = "0";
        loadLives(lastVid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisiableMessage(InvisiableEvent event){
        // Any flag other than "invisiable" counts as visible and triggers a redraw.
        if (event.getFlag().equals("invisiable")){
            cancelTimer();
        }else if(adapter != null){
            handler.sendEmptyMessage(112);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before the view exists, so the redraw is skipped while the adapter is
        // still null.
        if(!isVisibleToUser){
            cancelTimer();
        }else if(adapter != null){
            handler.sendEmptyMessage(112);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Safe to call repeatedly; nulling both fields lets the next onTick start from a clean state.
     */
    public void cancelTimer(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        if(timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Signs the request with the MD5 of userId + channelCode + lastVid + deviceId, runs the call
     * on the io scheduler and delivers the result on the main thread.
     */
    private void loadLives(String lastVid) {
        String userId = UserPrefs.getUnionid(getActivity());
        String deviceId = TimeUtils2.getUuid(getActivity());
        String signStr = TimeUtils2.md5(userId + channelCode + lastVid + deviceId);
        ApiClient.getInstance().createService(ApiService.class)
                .getLiveList("YOUR_APP_KEY", userId, channelCode, lastVid, deviceId, signStr, "1", UpdateUtils.getVersionDigits(getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveListResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Clearing the flag lets a later scroll retry the failed page.
                        loading = false;
                        Log.e("YPPlayerF", "loadLives failed", throwable);
                    }

                    @Override
                    public void onNext(LiveListResponse liveListResponse) {
                        handleResponse(liveListResponse);
                    }

                    public void handleResponse(LiveListResponse response) {
                        if (response == null || liveList == null) {
                            return;
                        }
                        loading = false;
                        // pageItems holds only the latest page; the scroll listener reads its size
                        // and last vid for the next request.
                        if (pageItems.size() > 0) {
                            pageItems.clear();
                        }
                        moreCount = response.getMore();
                        willLiveTime = response.getWill_live_time();
                        pageItems.addAll(response.getData());
                        // An empty page marks the end of the list.
                        if (pageItems.size() == 0) {
                            noMoreData = true;
                        }
                        liveList.addAll(pageItems);
                        if (adapter != null) {
                            adapter.setItems(liveList);
                            adapter.setAdvanceSeconds(willLiveTime);
                            // The server timestamp is treated as seconds, so device milliseconds
                            // are divided by 1000 before subtracting.
                            timeOffset = Long.parseLong(response.getTimestamp()) - System.currentTimeMillis() / 1000;
                            adapter.setServerTimeOffset(timeOffset);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void initViews() {
        liveList = new ArrayList<>();
        pageItems = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LiveListAdapter(getActivity(), liveList);
        adapter.setOnItemClickListener(new LiveListAdapter.OnItemClickListener() {

            @Override
            public void onClick(int position, boolean live) {
                Intent intent = new Intent();
                if (live) {
                    intent.setClass(getActivity(), LiveDetailA.class);
                    intent.putExtra("url", liveList.get(position).getLive_url());
                    intent.putExtra("title", liveList.get(position).getTitle());
                    // The guest part is appended only when the guest name is non-blank after
                    // trimming.
                    intent.putExtra("name", "主持人:  " + liveList.get(position).getLive_name() + (liveList.get(position).getLive_guest().trim().equals("") ? "" : "    嘉宾:  " + liveList.get(position).getLive_guest()));
                    intent.putExtra("watch", liveList.get(position).getPv());
                    intent.putExtra("vc", channelCode);
                    intent.putExtra("vid", liveList.get(position).getVid());
                    intent.putExtra("room", liveList.get(position).getLive_room_code());
                    intent.putExtra("aid", liveList.get(position).getLive_aid());
                    intent.putExtra("shareUrl", liveList.get(position).getShare_url());
                    intent.putExtra("live_wares_id", liveList.get(position).getLive_wares_id());
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), HistoryDetailA.class);
                    intent.putExtra("vc", channelCode);
                    intent.putExtra("pv", liveList.get(position).getPv());
                    intent.putExtra("publish", liveList.get(position).getPublish());
                    intent.putExtra("shareUrl", liveList.get(position).getShare_url());
                    intent.putExtra("url", liveList.get(position).getUrl());
                    intent.putExtra("title", liveList.get(position).getTitle());
                    intent.putExtra("vid", liveList.get(position).getVid());
                    intent.putExtra("picture",liveList.get(position).getPicture());
                    startActivity(intent);
                }

            }
        });
        adapter.setOnTimeTickListener(new LiveListAdapter.OnTimeTickListener() {
            @Override
            public void onTick(long delay) {
                // Replaces any pending tick with a one-shot task that fires after delay
                // milliseconds; the task runs on the Timer thread, so it only posts 112 and the
                // adapter work happens on the handler's thread.
                cancelTimer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(112);
                    }
                };
                timer = new Timer();
                timer.schedule(timerTask, delay);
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
                lastVisiblePos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // 最后可见项到达计算出的末尾位置时加载下一页
                if (moreCount != 0 && pageItems.size() >= moreCount) {
                    // The trigger position is (size + 1 - liveCount) / 2 + liveCount - 1 with
                    // integer division, e.g. 10 items and liveCount 2 give 9 / 2 + 1 = 5. The test
                    // is an equality, so it fires only when that exact position is the last
                    // visible one.
                    if(lastVisiblePos == (liveList.size()+1-adapter.liveCount)/2+adapter.liveCount-1 && !noMoreData && !loading && NetworkUtils.isNetworkAvailable(getActivity()) && liveList.size() > 0){
                        // Set before the request so that further scroll events do not start a
                        // second load of the same page.
                        loading = true;
                        lastVid = pageItems.get(pageItems.size()-1).getVid();
                        loadLives(lastVid);
                    }
                }
            }
        });
    }

    @Override
    public void refreshView() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resets the cursor and both lists, then refetches from the first page. The spinner is
        // hidden at once instead of waiting for the response.
        noMoreData = false;
        if (pageItems != null && pageItems.size() > 0) {
            pageItems.clear();
        }
        if (liveList != null && liveList.size() > 0) {
            liveList.clear();
            adapter.notifyDataSetChanged();
        }
        lastVid = "0";
        loadLives(lastVid);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are nulled here, and pending ticks are cancelled so no timer keeps
        // posting after the view is gone.
        unbinder.unbind();
        cancelTimer();
        EventBus.getDefault().unregister(this);
    }

}
