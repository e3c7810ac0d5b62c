/*
 * Lists the traders the user follows and lets each row switch between follow and unfollow.
 * onViewCreated builds the adapter over the shared traders list and calls onRefresh. onRefresh
 * fetches the first page of the follow list on an IO thread, then on the main thread refills the
 * list and ends the loading state through finishLoading. The adapter calls onAction for a row's
 * toggle, which sends a follow or unfollow request. Whatever the outcome, endAction then clears
 * the row's pending state and redraws.
 */
package com.elvinex.live.finance.trading.tfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m229.network.ApiClient;
import com.elvinex.live.finance.network.PagedResponse;
import com.elvinex.live.finance.trading.adapter.FocusListAdapter;
import com.elvinex.live.finance.trading.callback.ActionCallback;
import com.elvinex.live.finance.trading.tdata.TFocusData;
import com.elvinex.live.finance.trading.tdata.TFocusListData;
import com.elvinex.live.finance.trading.util.TradeApi;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The traders the signed-in user follows, each with an unfollow/follow toggle; a row opens the
 * trader's record page. The host shows the login first, so this page is only reached signed in.
 */
public class TFocusListF extends AppCompatFragment implements SwipeRefreshLayout.OnRefreshListener, ActionCallback {

    private Context context;
    /**
     * The host activity, cast in onAttach; a host that does not implement ProgressView fails there
     * with a ClassCastException.
     */
    private ProgressView progressCallback;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_nodata;

    private FocusListAdapter adapter;
    /**
     * Shared with the adapter by reference, so changes show after notifyDataSetChanged; the list
     * is therefore cleared and refilled rather than replaced.
     */
    private List<TFocusListData> traders;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        progressCallback = (ProgressView) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.t_ranklist_f, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipeRefreshLayout);
        tv_nodata = (TextView) layout.findViewById(R.id.tv_no_data);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh list each time the view is built, and the adapter gets this same instance.
        traders = new ArrayList<>();
        adapter = new FocusListAdapter(context, traders, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Loads once at start; later loads come from the swipe gesture.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Offline or signed out, nothing is fetched, but finishLoading still stops the spinner and
        // shows the empty text if the list is empty.
        if (!NetworkUtils.isNetworkAvailable(context) || !UserPrefs.isLoggedIn(context)) {
            finishLoading();
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        String userId = UserPrefs.getMobile(context);
        String userToken = UserPrefs.getUnionid(context);
        String deviceId = TimeUtils2.getUuid(context);
        // The sign is the MD5 of the request's values other than the key, joined in query order:
        // userid "u", usertoken "t", lastid "0" and device "d" sign "ut0d".
        String sign = TimeUtils2.md5(userId + userToken + "0" + deviceId);
        // lastid "0" asks for the first page only; no later page is requested here.
        ApiClient.getInstance().createService(TradeApi.class).getFocusList("YOUR_TRADE_API_KEY", userId, userToken, "0", deviceId, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PagedResponse<TFocusListData>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        finishLoading();
                    }

                    @Override
                    public void onNext(PagedResponse<TFocusListData> response) {
                        // Only a response with code "0" and data replaces the list; any other
                        // answer leaves the previous rows in place.
                        if (response != null && "0".equals(response.code) && response.data != null) {
                            traders.clear();
                            for (TFocusListData trader : response.data) {
                                // Every entry of this list is followed by definition, so each
                                // starts in the followed state the toggle shows.
                                trader.setFollow(true);
                                traders.add(trader);
                            }
                        }
                        finishLoading();
                    }
                });
    }

    @Override
    public void onAction(final int position, String traderId, final boolean followed) {
        String userId = UserPrefs.getMobile(context);
        String userToken = UserPrefs.getUnionid(context);
        // Type "2" unfollows a followed trader and "1" follows one, matching the toggle's current
        // state.
        String focus = followed ? "2" : "1";
        String deviceId = TimeUtils2.getUuid(context);
        // Signed like the list request, with traderid and type in place of lastid.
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
                        MyApplication.setToast("网络异常,请稍后重试！");
                        endAction(position);
                    }

                    @Override
                    public void onNext(TFocusData data) {
                        if (data != null && data.code == 0) {
                            MyApplication.setToast(followed ? "取消成功！" : "关注成功！");
                            // The list may have been refreshed and shortened while the request
                            // ran, so the index is checked before use.
                            if (position < traders.size()) {
                                // Flips the row only on success; after an unfollow the row stays
                                // in the list, with its toggle showing follow.
                                traders.get(position).setFollow(!followed);
                            }
                        } else {
                            // A failed reply shows the server's own message.
                            MyApplication.setToast(data == null ? "网络异常,请稍后重试！" : data.msg);
                        }
                        endAction(position);
                    }
                });
    }

    /**
     * Runs on every outcome and clears both the adapter's in-progress flag and the row's pending
     * mark, so the toggle can be used again; the redraw shows the new or the unchanged state.
     */
    private void endAction(int position) {
        adapter.setFocusUpdating(false);
        if (position < traders.size()) {
            traders.get(position).setFocusStateChange(false);
        }
        adapter.notifyDataSetChanged();
    }

    private void finishLoading() {
        // Null until onCreateView has run; the progress callback is told to hide either way.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
            tv_nodata.setVisibility(traders.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (progressCallback != null) {
            progressCallback.progressGone();
        }
    }
}
