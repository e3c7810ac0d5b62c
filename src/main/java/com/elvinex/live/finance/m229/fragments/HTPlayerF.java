/*
 * Shows one channel's paged live list in a RecyclerView with pull-to-refresh, loading pages
 * through ApiService.getLiveList on an IO thread and handling the results on the main thread. Each
 * response replaces pendingItems with the new page and appends it to items, the list the adapter
 * displays; lastVid carries the cursor for the next page and is reset to "0" for the first.
 * Scrolling to the last row requests the next page, while a refresh clears both lists and starts
 * over. A single Timer, started by the adapter's tick listener, posts to handler so the countdowns
 * are redrawn with the server clock offset. Visibility and resume checks decide when to reload,
 * and onDestroyView stops the timer and releases the views.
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
import com.elvinex.live.finance.m000.version.UpdateUtils;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.m229.data.LiveListItem;
import com.elvinex.live.finance.m229.data.LiveListResponse;
import com.elvinex.live.finance.m229.livelist.LiveListAdapter;
import com.elvinex.live.finance.m229.network.ApiClient;
import com.elvinex.live.finance.m229.network.ApiService;
import com.elvinex.live.finance.m229.ui.HistoryDetailA;
import com.elvinex.live.finance.m229.ui.LiveDetailA;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class HTPlayerF extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        RefreshableView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    Unbinder unbinder;
    private LinearLayoutManager layoutManager;
    private LiveListAdapter adapter;
    /**
     * items accumulates every loaded page and is the list given to the adapter; pendingItems holds
     * only the most recent page, which the scroll check uses to decide whether another page can
     * exist.
     */
    private List<LiveListItem> items, pendingItems;
    /**
     * more comes from the last response and is compared with the size of the last page: a page
     * shorter than more means no further page is requested.
     */
    private int lastVisiblePos, more;
    private boolean noMoreData;
    /**
     * Default channel code, replaced by the "vc" argument when the fragment has arguments; it goes
     * into every list request and its sign, and is passed on to the detail screens.
     */
    private String channelCode = "FV02";
    private String defaultSort = "0";
    private String lastVid;
    /**
     * Server time minus device time, in seconds; for example, a server timestamp of 1000 with a
     * device clock of 990 gives 10.
     */
    private long timeOffset;
    private int willLiveTime;
    /**
     * At most one Timer and task exist at a time, because onTick calls stopTimer to cancel the
     * previous pair before creating a new one.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so the
     * message sent from the Timer's background thread is handled there and the adapter is touched
     * only on that thread.
     */
    private Handler handler =
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // countdown tick scheduled by the adapter
                if (msg.what == 112) {
                    // 112 is the value the TimerTask sends; the latest offset is pushed again
                    // before the countdown reset so the redraw uses the server clock.
                    adapter.setServerTimeOffset(timeOffset);
                    adapter.resetCountdown();
                    adapter.notifyDataSetChanged();
                }
            }
        };
    /**
     * Set once onViewCreated has started the first load and cleared in onDestroyView, so
     * setUserVisibleHint refreshes only while the views exist.
     */
    private boolean dataLoaded = false;
    private boolean visibleToUser = false;
    /**
     * Both stay -1 until a response arrives, which keeps isRefreshDue false before the first
     * successful load.
     */
    private int refreshInterval = -1;
    private int screenHeight = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.m229_video_player_f, container, false);
        this.unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Scheme colors for animation
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        // initViews must run before loadList because it creates items and pendingItems, and onNext
        // returns early while items is null.
        initViews();
        if (getArguments() != null) {
            channelCode = getArguments().getString("vc");
        }
        // "0" asks for the first page; the scroll listener later replaces it with the last vid of
        // the newest page.
        lastVid = "0";
        loadList(lastVid);
        dataLoaded = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume refreshes only when something is already shown, the fragment is the visible
        // page and the refresh interval has passed.
        if (hasItems() && isRefreshDue() && visibleToUser) {
            onRefresh();
        }
    }

    private boolean hasItems() {
        return items != null && items.size() > 0;
    }

    private boolean isRefreshDue() {
        // True only when both recorded values are positive and the current getScreenHeight result
        // exceeds the stored one by more than refreshInterval. For example, with a stored value of
        // 1000 and an interval of 300, a current value of 1400 gives 100 > 0 and a refresh is due,
        // while 1200 does not.
        return refreshInterval > 0
                && screenHeight > 0
                && TimeUtils2.getScreenHeight(getActivity()) - screenHeight - refreshInterval > 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visibleToUser = isVisibleToUser;
        // dataLoaded guards against calls made before the views exist; an empty list always
        // triggers a reload, while a filled one reloads only when isRefreshDue holds.
        if (isVisibleToUser && dataLoaded) {
            if (!hasItems() || isRefreshDue()) {
                onRefresh();
            }
        } else {
            // Hiding the page, or a visible hint that arrives before the views are ready, cancels
            // any pending countdown tick.
            stopTimer();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void stopTimer() {
        // Each reference is nulled after it is cancelled, so repeated calls do nothing and onTick
        // can create a fresh pair.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 matches the login screen started by the adapter's login listener; a
        // result code of 1 reloads the list from the first page.
        if (requestCode == 200 && resultCode == 1) {
            onRefresh();
        }
    }

    private void loadList(final String vid) {
        // unionid and deviceid are read fresh for each request, so the sign below always matches
        // the values sent alongside it.
        final String unionid = UserPrefs.getUnionid(getActivity());
        final String deviceid = TimeUtils2.getUuid(getActivity());
        // unionid+vc+vid+deviceid
        final String sign =
            TimeUtils2.md5(unionid + channelCode + vid + deviceid);
        // The call is subscribed on Schedulers.io() and observed on the Android main thread, so
        // the Subscriber callbacks below may touch views and lists directly. The arguments are
        // positional and must stay in the order getLiveList declares.
        ApiClient.getInstance()
            .createService(ApiService.class)
            .getLiveList(
                "YOUR_API_KEY",
                unionid,
                channelCode,
                vid,
                deviceid,
                sign,
                "1",
                UpdateUtils.getVersionDigits(getActivity()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Subscriber<LiveListResponse>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // The next scroll to the end asks for the failed page again.
                        lastVid = "0";
                    }

                    @Override
                    public void onNext(LiveListResponse response) {
                        // items is null only before initViews has run; a null response is ignored
                        // without changing any state.
                        if (response == null || items == null) {
                            return;
                        }
                        // The interval and the getScreenHeight value are recorded together, so
                        // isRefreshDue measures from this load.
                        refreshInterval = response.getRefresh();
                        screenHeight = TimeUtils2.getScreenHeight(getActivity());
                        // pendingItems is emptied first so that it holds exactly this page; an
                        // empty page sets noMoreData, which stops scroll loads until onRefresh
                        // clears it.
                        if (pendingItems.size() > 0) {
                            pendingItems.clear();
                        }
                        more = response.getMore();
                        willLiveTime = response.getWill_live_time();
                        pendingItems.addAll(response.getData());
                        if (pendingItems.size() == 0) {
                            noMoreData = true;
                        }
                        // Pages are appended, never merged, so a refresh must clear items first or
                        // entries would appear twice.
                        items.addAll(pendingItems);
                        if (adapter != null) {
                            adapter.setItems(items);
                            adapter.setAdvanceSeconds(willLiveTime);
                            // The server timestamp is parsed as whole seconds and compared with
                            // device seconds; for example, "1700" against a device time of 1695 s
                            // gives an offset of 5. Long.parseLong throws NumberFormatException
                            // for a non-numeric timestamp.
                            timeOffset =
                                    Long.parseLong(response.getTimestamp()) - System.currentTimeMillis() / 1000;
                            adapter.setServerTimeOffset(timeOffset);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void initViews() {
        // Both lists are created once here; onRefresh clears them in place rather than replacing
        // them, because the adapter was built with this same items reference.
        items = new ArrayList<>();
        pendingItems = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LiveListAdapter(getActivity(), items);
        adapter.setOnLoginRequiredListener(
            new LiveListAdapter.OnLoginRequiredListener() {
                @Override
                public void onLoginRequired() {
                    // Request code 200 is the value onActivityResult checks before it reloads
                    // after login.
                    startActivityForResult(new Intent(getActivity(), UserMessageLoginA.class), 200);
                }
            });
        adapter.setOnItemClickListener(
            new LiveListAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, boolean isLive) {
                    Intent intent = new Intent();
                    if (isLive) {
                        intent.setClass(getActivity(), LiveDetailA.class);
                        intent.putExtra("url", items.get(position).getLive_url());
                        intent.putExtra("title", items.get(position).getTitle());
                        // The name extra joins live_name with the guest part, which is added only
                        // when live_guest is non-blank after trim.
                        intent.putExtra(
                            "name",
                            "主持人:  " + items.get(position).getLive_name() + (items.get(position).getLive_guest().trim().equals("") ? "" : "    嘉宾:  " + items.get(position).getLive_guest()));
                        intent.putExtra("watch", items.get(position).getPv());
                        intent.putExtra("vc", channelCode);
                        intent.putExtra("vs", "0");
                        intent.putExtra("vid", items.get(position).getVid());
                        intent.putExtra("room", items.get(position).getLive_room_code());
                        intent.putExtra("aid", items.get(position).getLive_aid());
                        intent.putExtra("shareUrl", items.get(position).getShare_url());
                        intent.putExtra("live_wares_id", items.get(position).getLive_wares_id());
                        startActivity(intent);
                    } else {
                        // Items that are not live open the history screen with the item's own url,
                        // picture, publish and is_free values instead of the live room fields.
                        intent.setClass(getActivity(), HistoryDetailA.class);
                        intent.putExtra("vc", channelCode);
                        intent.putExtra("pv", items.get(position).getPv());
                        intent.putExtra("publish", items.get(position).getPublish());
                        intent.putExtra("shareUrl", items.get(position).getShare_url());
                        intent.putExtra("url", items.get(position).getUrl());
                        intent.putExtra("title", items.get(position).getTitle());
                        intent.putExtra("vid", items.get(position).getVid());
                        intent.putExtra("picture", items.get(position).getPicture());
                        intent.putExtra("isfree", items.get(position).getIs_free());
                        startActivity(intent);
                    }
                }
            });
        adapter.setOnTimeTickListener(
            new LiveListAdapter.OnTimeTickListener() {
                @Override
                public void onTick(long pastInThisSecond) {
                    // Cancelling first keeps at most one pending tick. The new task fires once
                    // after pastInThisSecond milliseconds and only posts message 112, which leaves
                    // all view work to handler.
                    stopTimer();
                    timerTask =
                        new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(112);
                            }
                        };
                    timer = new Timer();
                    timer.schedule(timerTask, pastInThisSecond);
                }
            });
        adapter.setOnStatusListener(
            new LiveListAdapter.OnStatusChangeListener() {
            });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Recorded on every scroll event, even when no further load is possible.
                    lastVisiblePos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // A value of 0 for more turns paging off entirely.
                    if (more == 0) {
                        return;
                    }
                    // The last page must have at least more items; for example, with more at 10, a
                    // page of 7 items stops paging here.
                    if (pendingItems.size() < more) {
                        return;
                    }
                    // load the next page once the last row of the list becomes visible
                    if (lastVisiblePos == (items.size() + 1 - LiveListAdapter.liveCount) / 2 + LiveListAdapter.liveCount - 1
                            && !noMoreData
                            && NetworkUtils.isNetworkAvailable(getActivity())
                            && items.size() > 0
                            && !lastVid.equals(pendingItems.get(pendingItems.size() - 1).getVid())) {
                        // The newest page's last vid becomes the cursor before the request, so
                        // later scroll events at the same row do not ask for it again. For
                        // example, with 11 items and liveCount 3, the row check expects position
                        // (11 + 1 - 3) / 2 + 3 - 1 = 6 under integer division.
                        lastVid = pendingItems.get(pendingItems.size() - 1).getVid();
                        loadList(lastVid);
                    }
                }
            });
    }

    @Override
    public void refreshView() {
        // Any external refresh request goes through the same reset as a pull.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Everything paging depends on is reset (noMoreData, both lists and the cursor), and then
        // the first page is requested again.
        noMoreData = false;
        if (pendingItems != null && pendingItems.size() > 0) {
            pendingItems.clear();
        }
        if (items != null && items.size() > 0) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        lastVid = "0";
        loadList(lastVid);
        // The spinner is hidden right after the request starts, not when the response arrives.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls recyclerView and swipeRefreshLayout; the timer is stopped too, so no
        // further tick is scheduled for the released views.
        unbinder.unbind();
        stopTimer();
        // Cleared so that visibility changes cause no refresh until onViewCreated loads again.
        dataLoaded = false;
    }
}
