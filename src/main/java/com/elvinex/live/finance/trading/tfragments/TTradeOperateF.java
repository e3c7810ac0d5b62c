/*
 * Shows a paged list of trade operations for one trader code and lets a logged-in user follow or
 * unfollow the trader behind each row. Pages are requested with the id of the last shown row as a
 * cursor, starting from "0" on first show or pull-to-refresh, and appended to dataList, which the
 * adapter renders. After rows arrive, the user's followed list is fetched and kept as a
 * comma-delimited id string that sets each row's follow flag, and follow actions edit that string
 * in place.
 */
package com.elvinex.live.finance.trading.tfragments;

import android.content.Context;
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
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.network.PagedResponse;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.m229.network.ApiClient;
import com.elvinex.live.finance.trading.adapter.TradeOperateAdapter;
import com.elvinex.live.finance.trading.callback.ActionCallback;
import com.elvinex.live.finance.trading.tdata.TFocusData;
import com.elvinex.live.finance.trading.tdata.TFocusListData;
import com.elvinex.live.finance.trading.tdata.TTradeOperateResponse;
import com.elvinex.live.finance.trading.util.TradeApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Receives follow clicks through onAction, where flag is true when the clicked row is already
 * followed.
 */
public class TTradeOperateF extends AppCompatFragment implements SwipeRefreshLayout.OnRefreshListener, ActionCallback {

    Unbinder binder;

    private Context context;
    private ProgressView progressCallback;
    /**
     * Set only after the first load starts in onViewCreated, so visibility callbacks that arrive
     * earlier never load into unbound views.
     */
    private boolean viewReady = false;
    private boolean visibleToUser = false;
    /**
     * True while a page request is in flight and cleared in both onNext and onError, so onResume
     * and setUserVisibleHint do not start a second page load.
     */
    private boolean loading = false;

    private TradeOperateAdapter adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;

    private String traderCode = ("0");
    /**
     * Paging cursor: "0" asks for the first page; otherwise it is the id of the last row already
     * sent, which the scroll listener compares to avoid requesting the same page twice.
     */
    private String lastId;
    /**
     * Set when the latest page came back empty, stopping scroll paging until onRefresh clears it.
     */
    private boolean noMore;
    /**
     * Page size reported with each page; a shorter page means the end was reached, and zero or
     * less disables scroll paging.
     */
    private int more;
    // Followed trader ids, comma-delimited with leading and trailing commas
    private String followedIds = ",";
    private String userId;
    private String userToken;

    private List<TTradeOperateResponse.DataBean> dataList;
    /**
     * Holds only the most recent page, cleared and refilled on each response before its rows are
     * copied into dataList.
     */
    private List<TTradeOperateResponse.DataBean> pageData;
    /**
     * While this is non-empty, new pages are marked from followedIds instead of fetching the
     * followed list again.
     */
    private List<TFocusListData> focusList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException unless the host activity implements ProgressView.
        progressCallback = (ProgressView) context;
    }

    private boolean hasData() {
        return dataList != null && dataList.size() > 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the page is shown, has a view, has no rows yet and no load is pending.
        if (visibleToUser && viewReady && !hasData() && !loading) {
            onRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (visibleToUser && viewReady && !hasData() && !loading) {
            loadData("0");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle, or getArguments() returns null
        // here.
        traderCode = getArguments().getString(("trank_code"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.t_ranklist_f, container, false);
        binder = ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        lastId = "0";
        loadData(lastId);
        // The initial load runs regardless of visibility; setting the flag afterwards leaves the
        // visibility checks to cover only later reloads.
        viewReady = true;
    }

    private void initViews() {
        dataList = new ArrayList<>();
        pageData = new ArrayList<>();

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getHostActivity().getResources().getColor(R.color.primary2));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TradeOperateAdapter(getActivity(), dataList, false, this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // A non-positive page size means scrolling never loads more.
                if (more <= 0) {
                    return;
                }

                // Loads the next page only when the last row is visible, the previous page was
                // full, no empty page was seen, the network is up and the last row's id is not
                // already the cursor. Example: with more 20 and 20 rows, reaching position 19
                // sends row 19's id, and later scroll events there are ignored until new rows
                // arrive.
                if (dataList.size() > 0 && pageData.size() >= more && lastVisibleItemPosition == dataList.size() - 1 && !noMore && NetworkUtils.isNetworkAvailable(getActivity()) && !lastId.equals(dataList.get(dataList.size() - 1).getID())) {
                    lastId = dataList.get(dataList.size() - 1).getID();
                    loadData(lastId);
                }

            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void stopRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void showProgress() {
        // The host's progress indicator replaces the swipe spinner, so both are never shown
        // together.
        stopRefresh();
        if (progressCallback != null) {
            progressCallback.progressVisible();
        }
    }

    private void hideProgress() {
        if (progressCallback != null) {
            progressCallback.progressGone();
        }
    }

    private void loadData(String lastIndex) {
        if (NetworkUtils.isNetworkAvailable(getHostActivity())) {
            String deviceId = TimeUtils2.getUuid(getActivity());
            // The signature is the MD5 of cursor, trader code and device id joined in that order,
            // matching the parameters sent.
            String sign = TimeUtils2.md5(lastIndex + traderCode + deviceId);
            showProgress();
            loading = true;
            ApiClient.getInstance().createService(TradeApi.class)
                    .getTradeOperates("YOUR_TRADE_API_KEY", lastIndex, traderCode, deviceId, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            loading = false;
                            updateEmptyView();
                        }

                        @Override
                        public void onNext(Object o) {
                            loading = false;
                            TTradeOperateResponse response = (TTradeOperateResponse) o;
                            // A missing or non-zero code leaves rows unchanged and only stops the
                            // spinner and re-enables clicks.
                            if (response == null || response.getCode() != 0) {
                                finishLoading();
                            } else {
                                more = response.getMore();
                                if (pageData != null) {
                                    if (pageData.size() > 0) {
                                        pageData.clear();
                                    }
                                    pageData.addAll(response.getData());
                                    if (pageData.size() == 0) {
                                        noMore = true;
                                    } else {
                                        noMore = false;
                                    }
                                }
                                // appendData copies these rows into dataList, so clearing pageData
                                // on the next response does not remove them.
                                appendData(pageData);
                            }
                            // Runs for every response, including failed codes, to hide the host
                            // progress and toggle the empty text.
                            updateEmptyView();
                        }
                    });
        } else {
            // Without network no request is made; the empty text reflects the rows already held.
            MyApplication.setToast("网络异常,请稍后重试！");
            stopRefresh();
            updateEmptyView();
        }
    }

    private void updateEmptyView() {
        hideProgress();
        // The null check covers responses arriving after onDestroyView has unbound the views.
        if (tv_nodata != null) {
            if (hasData()) {
                tv_nodata.setVisibility(View.GONE);
            } else {
                tv_nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Clearing rows and resetting the cursor makes the next response the first page instead of
        // being appended to stale rows.
        noMore = false;
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (dataList.size() > 0) {
            dataList.clear();
        }
        refreshAdapter();
        lastId = "0";
        loadData(lastId);
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.setClicking(false);
            adapter.notifyDataSetChanged();
        }
    }

    private void showFollowError(int position, String msg) {
        if (TextUtils.isEmpty(msg)) {
            MyApplication.setToast("网络异常,请稍后重试！");
        } else {
            MyApplication.setToast(msg);
        }
        resetItemState(position);
    }

    /**
     * Does nothing once position no longer indexes dataList, e.g. after a refresh cleared it.
     */
    private void resetItemState(int position) {
        if (adapter != null && position < dataList.size()) {
            adapter.setClicking(false);
            // Resets that row's focus-state-change flag and redraws only that row.
            dataList.get(position).setFocusStateChange(false);
            adapter.notifyItemChanged(position);
        }
    }

    public void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    private void finishLoading() {
        setRefreshing(false);
        refreshAdapter();
    }

    private void loadUserIdentity() {
        userId = UserPrefs.getMobile(context);
        userToken = UserPrefs.getUnionid(context);
    }

    @Override
    public void onAction(final int position, final String traderId, final boolean flag) {
        if (NetworkUtils.isNetworkAvailable(getHostActivity())) {
            if (UserPrefs.isLoggedIn(context)) {
                loadUserIdentity();
                // Wrapping the id in commas matches the followedIds format, so id 5 never matches
                // inside 15.
                final String traderKey = "," + traderId + ",";
                // The row object is captured now so the response updates it even if the list
                // changes; the position is used only for redraws.
                final TTradeOperateResponse.DataBean item = dataList.get(position);
                // A followed row sends "2" to unfollow; an unfollowed row sends "1" to follow.
                String focus = flag ? "2" : "1";
                String deviceId = TimeUtils2.getUuid(getActivity());
                String sign = TimeUtils2.md5(userId + userToken + traderId + focus + deviceId);
                ApiClient.getInstance().createService(TradeApi.class)
                        .getFocus("YOUR_TRADE_API_KEY", userId, userToken, traderId, focus, deviceId, sign)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<TFocusData>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                showFollowError(position, "网络异常,请稍后重试！");
                            }

                            @Override
                            public void onNext(TFocusData o) {
                                if (o != null) {
                                    if (o.code == 0) {
                                        MyApplication.setToast(flag ? "取消成功！" : "关注成功！");
                                        if (flag) {
                                            // Unfollow swaps the entry for a single separator,
                                            // e.g. ",5,7," becomes ",7,".
                                            followedIds = followedIds.replace(traderKey, ",");
                                        } else {
                                            followedIds = followedIds + traderKey;
                                            // Appending doubles the comma between entries, which
                                            // this collapses: ",5," plus ",7," gives ",5,,7," and
                                            // then ",5,7,".
                                            followedIds = followedIds.replace(",,", ",");
                                        }
                                        // Set directly because markFollowed leaves every flag
                                        // untouched once no ids remain, which would keep this row
                                        // marked after the last unfollow.
                                        item.setFollow(!flag);
                                        resetItemState(position);
                                        markFollowed(dataList);
                                        refreshAdapter();
                                    } else {
                                        showFollowError(position, o.msg);
                                    }
                                } else {
                                    showFollowError(position, "网络异常,请稍后重试！");
                                }
                            }
                        });
            } else {
                // Not logged in: clears the row's pending click state, then opens the login
                // screen.
                resetItemState(position);
                NavigationHelper.openActivity(context, UserMessageLoginA.class);
            }
        } else {
            MyApplication.setToast("请检查网络！");
        }
    }

    private boolean hasFocusList() {
        return focusList != null && focusList.size() > 0;
    }

    public void appendData(List<TTradeOperateResponse.DataBean> userList) {

        // Once a followed list is loaded, only the new page's rows are marked; otherwise rows are
        // added and the followed list is fetched, which marks them all.
        if (hasFocusList() && !TextUtils.isEmpty(followedIds)) {
            if (userList != null) {
                dataList.addAll(userList);
                markFollowed(userList);
            }
            finishLoading();
        } else {
            if (userList != null) {
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                dataList.addAll(userList);
                // loadFocusList ends the loading state itself, including when it cannot run.
                loadFocusList("0");
            }
        }
    }

    private void refreshFollowState() {
        markFollowed(dataList);
        finishLoading();
    }

    private void markFollowed(List<TTradeOperateResponse.DataBean> dataList) {
        // The shortest entry ",x," is 3 characters, so a length of 2 or less holds no id and flags
        // are left as they are.
        if (followedIds.length() > 2) {
            for (TTradeOperateResponse.DataBean data : dataList) {
                if (followedIds.contains("," + data.getTRADERID() + ",")) {
                    data.setFollow(true);
                } else {
                    data.setFollow(false);
                }
            }
        }
    }

    public void loadFocusList(String lastIndex) {
        // Runs only with network, at least one row and a logged-in user; otherwise it just ends
        // the loading state.
        if (NetworkUtils.isNetworkAvailable(getHostActivity()) && hasData() && UserPrefs.isLoggedIn(context)) {
            loadUserIdentity();
            String deviceId = TimeUtils2.getUuid(getActivity());
            String sign = TimeUtils2.md5(userId + userToken + lastIndex + deviceId);
            ApiClient.getInstance().createService(TradeApi.class).getFocusList("YOUR_TRADE_API_KEY", userId, userToken, lastIndex, deviceId, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PagedResponse<TFocusListData>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    finishLoading();
                }

                @Override
                public void onNext(PagedResponse<TFocusListData> listData) {
                    // This code is compared as the string "0", unlike the numeric codes of the
                    // other two requests.
                    if (listData != null && "0".equals(listData.code)) {
                        if (listData.data != null) {
                            if (focusList == null) {
                                focusList = new ArrayList<>();
                            } else {
                                if (focusList.size() > 0) {
                                    focusList.clear();
                                }
                            }
                            focusList.addAll(listData.data);

                            // Rebuilds followedIds from scratch, e.g. trader ids 3 and 8 give
                            // ",3,8,".
                            followedIds = ",";
                            for (TFocusListData data : listData.data) {
                                followedIds = followedIds + data.traderid + ",";
                            }

                            refreshFollowState();
                        }
                    }
                    finishLoading();
                }
            });
        } else {
            finishLoading();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; later callbacks rely on the null checks in stopRefresh,
        // setRefreshing and updateEmptyView.
        binder.unbind();
    }
}
