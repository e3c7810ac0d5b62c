/*
 * Shows a ranked list of traders for a day value and a trader code in a swipe-to-refresh
 * RecyclerView, and lets a logged-in user follow or unfollow a row. Nothing loads until the view
 * exists and the page is visible. loadRankList then fetches the ranking, and onTradersLoaded
 * appends it to rankList. If no follow list is cached yet, loadFocusList fetches the user's
 * followed traders, rebuilds followedIds and marks the matching rows. A broadcast receiver,
 * registered while the view exists, delivers new trader codes that trigger a reload. rankList is
 * shared with RankListAdapter, so each change to it is followed by an adapter notify.
 */
package com.elvinex.live.finance.trading.tfragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.network.PagedResponse;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.m229.network.ApiClient;
import com.elvinex.live.finance.trading.adapter.RankListAdapter;
import com.elvinex.live.finance.trading.callback.ActionCallback;
import com.elvinex.live.finance.trading.tdata.TFocusData;
import com.elvinex.live.finance.trading.tdata.TFocusListData;
import com.elvinex.live.finance.trading.tdata.TRankListResponse;
import com.elvinex.live.finance.trading.util.TradeApi;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class TRankListF extends AppCompatFragment implements SwipeRefreshLayout.OnRefreshListener, ActionCallback {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;

    /**
     * Replaced in onCreate by the "day" argument; it is sent with every rank request and is part
     * of its signature.
     */
    private String day = "1";
    /**
     * Comes from saved state or the arguments, and is overwritten by each update broadcast,
     * visible or not.
     */
    public String traderCode = "";
    DateReceiver dateReceiver;
    private RankListAdapter adapter;

    /**
     * Last code handled by onDateChanged, used to drop repeated broadcasts; onRefresh resets it to
     * "".
     */
    private String lastCode = "";

    Unbinder unbinder;
    /**
     * The same instance is handed to the adapter in setupViews, so rows must be changed in place
     * and then notified.
     */
    private List<TRankListResponse.DataBean> rankList;
    private List<TFocusListData> focusList;
    // 已关注的交易员 id，格式为 ",id1,id2,"
    private String followedIds = ",";

    /**
     * Filled by loadUserSession just before each signed request.
     */
    private String userId;
    private String userToken;
    private Context context;
    private boolean isViewCreated;
    private boolean isVisibleToUser;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("code", traderCode);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set; getArguments() is dereferenced directly.
        day = getArguments().getString("day");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.t_ranklist_f, container, false);
        unbinder = ButterKnife.bind(this, v);
        registerReceiver();
        // Saved state wins; the arguments are read only while traderCode is still empty, so a code
        // already set on this instance survives a view rebuild.
        if (savedInstanceState != null) {
            traderCode = savedInstanceState.getString("code");
        } else if (TextUtils.isEmpty(traderCode)) {
            traderCode = getArguments().getString("code");
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page may have become visible before the view existed; this catches that case.
        isViewCreated = true;
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Reloads only when nothing is loaded yet or a non-empty code differs from lastCode, so
        // swiping back to an unchanged page keeps its rows.
        if (isVisibleToUser && isViewCreated && (!hasRankList() || hasCodeChanged())) {
            loadIfVisible();
        }
    }

    private void loadIfVisible() {
        if (!isViewCreated || !isVisibleToUser) return;
        // Each load starts from a fresh list and a new adapter, discarding earlier rows.
        setupViews();
        loadRankList();
    }

    private boolean hasCodeChanged() {
        return !TextUtils.isEmpty(traderCode) && !traderCode.equals(lastCode);
    }

    boolean hasRankList() {
        return rankList != null && rankList.size() > 0;
    }

    private void setupViews() {
        rankList = new ArrayList<>();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getHostActivity().getResources().getColor(R.color.primary2));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RankListAdapter(getActivity(), rankList, this);
        recyclerView.setAdapter(adapter);
    }

    private void loadRankList() {
        setRefreshing(true);
        if (NetworkUtils.isNetworkAvailable(getHostActivity())) {
            String token = TimeUtils2.getTime(getActivity());
            // Signature is the MD5 of day, code and token joined, e.g. day "1", code "AB", token
            // "T" hashes "1ABT".
            String sign = TimeUtils2.md5(day + traderCode + token);
            // Work runs on the io scheduler and results are observed on the main thread, so the
            // callbacks may touch views.
            ApiClient.getInstance().createService(TradeApi.class).getRankList("YOUR_API_KEY", day, traderCode, token, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            setRefreshing(false);
                            updateEmptyView();
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResponse((TRankListResponse) o);
                        }

                        public void handleResponse(TRankListResponse response) {
                            // Only code 0 counts as success; otherwise the spinner stops and the
                            // list is left as it is.
                            if (response != null && response.getCode() == 0) {
                                onTradersLoaded(response.getData());
                            } else {
                                resetLoadState();
                            }
                            // Evaluated before any follow-list request started by onTradersLoaded
                            // has returned.
                            updateEmptyView();
                        }
                    });
        } else {
            MyApplication.setToast("网络异常,请稍后重试！");
            setRefreshing(false);
            updateEmptyView();
        }
    }

    /**
     * The change is posted to the layout's queue; after unbind the field is null and the call does
     * nothing.
     */
    public void setRefreshing(final boolean refreshing) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(refreshing);
                }
            });
        }
    }

    private void updateEmptyView() {
        if (tv_nodata != null) {
            if (hasRankList()) {
                tv_nodata.setVisibility(View.GONE);
            } else {
                tv_nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    private void registerReceiver() {
        dateReceiver = new DateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elvinex.live.finance.trank.receiver.update_date");
        // Delivery is limited to senders holding MyApplication.BROADCAST_PERMISSION; onDestroyView
        // unregisters it.
        context.registerReceiver(dateReceiver, intentFilter, MyApplication.BROADCAST_PERMISSION, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        unbinder.unbind();
        if (dateReceiver != null) {
            context.unregisterReceiver(dateReceiver);
        }
    }

    public class DateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.elvinex.live.finance.trank.receiver.update_date")) {
                // The code is stored even when hidden; setUserVisibleHint later sees
                // hasCodeChanged and reloads then.
                traderCode = intent.getStringExtra("code");
                if (isVisibleToUser && !TextUtils.isEmpty(day)) {
                    onDateChanged(traderCode);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Clearing lastCode lets the next broadcast with the same code reload again.
        lastCode = "";
        if (rankList == null) {
            rankList = new ArrayList<>();
        }
        if (rankList.size() > 0) {
            rankList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadRankList();
        // This post is queued after loadRankList's own "true", so the swipe spinner ends hidden
        // while the request is still running.
        setRefreshing(false);
    }

    private void onDateChanged(String code) {
        if (TextUtils.isEmpty(code)) return;
        // 防止重复加载
        if (lastCode.equals(code)) return;
        lastCode = code;

        if (NetworkUtils.isNetworkAvailable(getHostActivity())) {
            // Old rows are cleared and notified first; loadRankList appends to this same list
            // without rebuilding it.
            if (rankList != null) {
                rankList.clear();
            }
            refreshAdapter();
            loadRankList();
        } else {
            // lastCode was already updated, so a later broadcast with this code is dropped until
            // onRefresh resets it.
            setRefreshing(false);
            updateEmptyView();
        }
    }

    private void refreshAdapter() {
        if (adapter != null) {
            // Clears the adapter's pending-update flag before redrawing.
            adapter.setUpdating(false);
            adapter.notifyDataSetChanged();
        }
    }

    private void showFollowError(int position, String msg) {
        // An empty server message falls back to the generic network toast.
        if (TextUtils.isEmpty(msg)) {
            MyApplication.setToast("网络异常,请稍后重试！");
        } else {
            MyApplication.setToast(msg);
        }
        revertFollowItem(position);
    }

    private void revertFollowItem(int position) {
        if (adapter != null && position < rankList.size()) {
            adapter.setUpdating(false);
            // Clears the row's pending follow state. Does nothing once position no longer indexes
            // rankList, e.g. after a refresh cleared it.
            rankList.get(position).setFocusStateChange(false);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Stops the spinner and redraws the rows without changing their data.
     */
    private void resetLoadState() {
        setRefreshing(false);
        refreshAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadUserSession() {
        // The id comes from the stored mobile value and the token from the stored unionid.
        userId = UserPrefs.getMobile(context);
        userToken = UserPrefs.getUnionid(context);
    }

    @Override
    public void onAction(final int pos, final String id, final boolean isCollect) {
        if (NetworkUtils.isNetworkAvailable(getHostActivity())) {
            if (UserPrefs.isLoggedIn(context)) {
                loadUserSession();
                // Commas wrap the id so the substring checks on followedIds match whole ids only:
                // ",12," is not found in ",112,".
                final String newId = "," + id + ",";
                // The bean is captured now, so the result is applied to this trader even if
                // rankList changes meanwhile.
                final TRankListResponse.DataBean item = rankList.get(pos);
                String typeInfo = isCollect ? "2" : "1";
                String token = TimeUtils2.getTime(getActivity());
                // Signature is the MD5 of userId, userToken, id, type and token joined in that
                // order.
                String sign = TimeUtils2.md5(userId + userToken + id + typeInfo + token);

                ApiClient.getInstance().createService(TradeApi.class).changeFocus("YOUR_API_KEY", userId, userToken, id, typeInfo, token, sign)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                showFollowError(pos, "网络异常,请稍后重试！");
                            }

                            @Override
                            public void onNext(Object o) {
                                handleFocusResult((TFocusData) o);
                            }

                            public void handleFocusResult(TFocusData data) {
                                if (data != null) {
                                    if (data.code == 0) {
                                        MyApplication.setToast(isCollect ? "取消成功！" : "关注成功！");
                                        if (isCollect) {
                                            // Removing keeps the delimiter format, e.g. ",3,7,"
                                            // minus ",3," gives ",7,".
                                            followedIds = followedIds.replace(newId, ",");
                                        } else {
                                            followedIds = followedIds + newId;
                                            // Appending doubles a comma, so it is collapsed: ",7,"
                                            // + ",3," gives ",7,,3," and then ",7,3,".
                                            followedIds = followedIds.replace(",,", ",");
                                        }
                                        // Set directly because markFollowed skips all rows once
                                        // followedIds is back to ",", as after unfollowing the
                                        // last trader.
                                        item.setFollow(!isCollect);
                                        revertFollowItem(pos);
                                        markFollowed(rankList);
                                        refreshAdapter();

                                    } else {
                                        showFollowError(pos, data.msg);
                                    }
                                } else {
                                    showFollowError(pos, "网络异常,请稍后重试！");
                                }

                            }
                        });
            } else {
                // Without a login, the pending row is reset and the login screen opens.
                revertFollowItem(pos);
                NavigationHelper.openActivity(context, UserMessageLoginA.class);
            }
        } else {
            MyApplication.setToast("请检查网络！");
        }
    }

    private boolean hasFocusList() {
        return focusList != null && focusList.size() > 0;
    }


    public void onTradersLoaded(List<TRankListResponse.DataBean> traders) {
        // With a cached follow list, only the new rows are marked from the cached ids and no
        // request is made.
        if (hasFocusList() && !TextUtils.isEmpty(followedIds)) {
            if (traders != null) {
                rankList.addAll(traders);
                markFollowed(traders);
            }
            resetLoadState();
        } else if (traders != null) {
            // With a null traders list and no cached follow list, nothing changes here.
            if (rankList == null) {
                rankList = new ArrayList<>();
            }
            rankList.addAll(traders);
            loadFocusList("0");
        }
    }

    private void refreshFollowFlags() {
        markFollowed(rankList);
        resetLoadState();
    }

    private void markFollowed(List<TRankListResponse.DataBean> rankList) {
        // A length above 2 means at least one id, since the shortest entry ",x," is three
        // characters; with none, the existing flags are left untouched.
        if (followedIds.length() > 2) {
            for (TRankListResponse.DataBean data : rankList) {
                // E.g. followedIds ",7,3," and trader id 3 matches ",3,", so the row is marked
                // followed.
                if (followedIds.contains("," + data.getTraerId() + ",")) {
                    data.setFollow(true);
                } else {
                    data.setFollow(false);
                }
            }
        }
    }


    public void loadFocusList(final String code) {
        // If offline, with no rows to mark, or logged out, it just stops loading.
        if (!NetworkUtils.isNetworkAvailable(getHostActivity()) || !hasRankList() || !UserPrefs.isLoggedIn(context)) {
            resetLoadState();
            return;
        }
        loadUserSession();
        String token = TimeUtils2.getTime(getActivity());
        // Signature is the MD5 of userId, userToken, code and token joined.
        String sign = TimeUtils2.md5(userId + userToken + code + token);
        ApiClient.getInstance().createService(TradeApi.class).getFocusList("YOUR_API_KEY", userId, userToken, code, token, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        resetLoadState();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleFocusList((PagedResponse<TFocusListData>) o);
                    }

                    public void handleFocusList(PagedResponse<TFocusListData> tp) {
                        // Success needs the string code "0" and non-null data; on failure the
                        // previous followedIds stay.
                        if (tp != null && "0".equals(tp.code) && tp.data != null) {
                            if (focusList == null) {
                                focusList = new ArrayList<>();
                            } else {
                                if (focusList.size() > 0) {
                                    focusList.clear();
                                }
                            }
                            focusList.addAll(tp.data);
                            // Rebuilt from scratch: followed ids 7 and 3 give ",7,3,".
                            followedIds = ",";
                            for (TFocusListData TFocusListData : tp.data) {
                                followedIds = followedIds + TFocusListData.traderid + ",";
                            }

                            refreshFollowFlags();
                        }
                        resetLoadState();
                    }
                });
    }
}
