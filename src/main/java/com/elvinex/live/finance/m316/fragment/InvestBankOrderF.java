/*
 * Loads the bank order list, filters it locally and keeps it fresh on a repeating countdown.
 * onRefresh stops the countdown and fetches; every outcome ends in done or restartCountdown, which
 * reset the count and post tick once a second. tick calls onRefresh when the count reaches zero,
 * so fetching and counting take turns and never overlap. loaded keeps the full answer and shown
 * the filtered copy the adapter reads; onResume starts the cycle and onPause stops it.
 */
package com.elvinex.live.finance.m316.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.m316.adapter.InvestOrderAdapter;
import com.elvinex.live.finance.m316.api.CountdownListener;
import com.elvinex.live.finance.m316.api.InvestOrderApi;
import com.elvinex.live.finance.m316.data.InvestOrderData;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.PagedResponse;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * The banks' order ideas, hosted by InvestBankOrderA, which must be a ProgressView and a
 * CountdownListener. The list refreshes itself every REFRESH_SECONDS and counts down to the host
 * each second; setFilterType shows all orders (0), the USD pairs (1) or the crosses (2).
 */
public class InvestBankOrderF extends AppCompatFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Nine seconds: restartCountdown reports 9, tick reports 8 down to 1, and the tick that
     * reaches 0 starts the fetch instead of reporting.
     */
    private static final int REFRESH_SECONDS = 9;

    private SwipeRefreshLayout swipeRefreshLayout;
    private Context context;
    private ProgressView progressView;
    private CountdownListener countdownListener;
    private InvestOrderAdapter adapter;
    /**
     * The full last answer, kept so that changing the filter needs no new fetch.
     */
    private final ArrayList<InvestOrderData> loaded = new ArrayList<>();
    /**
     * The adapter holds this list by reference, so it is changed in place and never replaced.
     */
    private final ArrayList<InvestOrderData> shown = new ArrayList<>();
    private int filterType = 0;
    private int secondsLeft = REFRESH_SECONDS;
    /**
     * Bound to the looper of the thread that constructs the fragment; tick runs on that thread.
     */
    private final Handler handler = new Handler();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The decrement comes first, so the first run after a restart reports 8.
            secondsLeft--;
            if (secondsLeft <= 0) {
                // No repost here: onRefresh removes any pending tick and the countdown restarts
                // only after the fetch ends.
                onRefresh();
            } else {
                countdownListener.refreshMsg(secondsLeft);
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Both casts throw ClassCastException at attach time if the host lacks either interface.
        this.progressView = (ProgressView) context;
        this.countdownListener = (CountdownListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.m316invest_bank_order_f, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary2);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new InvestOrderAdapter(context, shown);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground fetches at once and starts a fresh count rather than
        // resuming the old one.
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the countdown stops. A request already in flight still finishes, but
        // restartCountdown reposts only while isResumed().
        handler.removeCallbacks(tick);
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
        applyFilter();
    }

    /** Direct pairs quote against the US dollar; crosses don't. */
    private void applyFilter() {
        shown.clear();
        for (InvestOrderData order : loaded) {
            boolean direct = order.codename != null && order.codename.contains("USD");
            // filterType 0 keeps everything. Otherwise (filterType == 1) == direct keeps direct
            // pairs for 1 and crosses for any other value. Example: EURUSD is direct and shown
            // under 1, while EURJPY is a cross and shown under 2. A null codename counts as a
            // cross.
            if (filterType == 0 || (filterType == 1) == direct) {
                shown.add(order);
            }
        }
        // setFilterType may run before onCreateView, when there is no adapter yet; shown is filled
        // anyway and the adapter receives it when it is created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        handler.removeCallbacks(tick);
        // Zero tells the host that a refresh is under way.
        countdownListener.refreshMsg(0);
        // With no network the countdown still restarts, so the fetch is retried nine seconds
        // later.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.setToast("网络异常,请稍后重试！");
            swipeRefreshLayout.setRefreshing(false);
            restartCountdown();
            return;
        }
        progressView.progressVisible();
        String time = TimeUtils2.getTime(context);
        // The signature is the MD5 of the same time string that is sent with it.
        String key = TimeUtils2.md5(time);
        RxUtils.subscribeOnIoObserveMain(
                ApiManager.getInstance().createService(getHostActivity(), InvestOrderApi.class).fetchOrders("YOUR_API_KEY", time, key),
                new Subscriber<PagedResponse<InvestOrderData>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request leaves loaded and shown as they were, and done still
                        // restarts the countdown.
                        if (context != null) {
                            MyApplication.setToast("您的网络环境比较差...");
                            done();
                        }
                    }

                    @Override
                    public void onNext(PagedResponse<InvestOrderData> response) {
                        if (context == null) {
                            return;
                        }
                        // A null answer or null data keeps the old list but still ends the
                        // refresh.
                        if (response != null && response.data != null) {
                            loaded.clear();
                            for (InvestOrderData order : response.data) {
                                // markChange runs before the filter, so each row's colour is ready
                                // when the adapter binds it.
                                markChange(order);
                                loaded.add(order);
                            }
                            applyFilter();
                        }
                        done();
                    }
                });
    }

    /** The change's sign picks the live price's colour: up red, down green, none grey. */
    private static void markChange(InvestOrderData order) {
        try {
            // Example: "+0.0012" parses to 0.0012 and picks red, and "-5" picks green. A null
            // value or text such as "--" falls back to 0 and gets no colour.
            order.priceFloatD = Double.parseDouble(order.priceFloat);
        } catch (NumberFormatException | NullPointerException e) {
            order.priceFloatD = 0;
        }
        order.priceColor = order.priceFloatD > 0 ? R.color.red_graph : order.priceFloatD < 0 ? R.color.green_graph : 0;
    }

    private void done() {
        progressView.progressGone();
        swipeRefreshLayout.setRefreshing(false);
        restartCountdown();
    }

    private void restartCountdown() {
        secondsLeft = REFRESH_SECONDS;
        countdownListener.refreshMsg(secondsLeft);
        // Removing before posting keeps at most one tick pending, however often this method runs.
        handler.removeCallbacks(tick);
        // Posting only while resumed keeps an answer that arrives after onPause from restarting
        // the count in the background.
        if (isResumed()) {
            handler.postDelayed(tick, 1000);
        }
    }
}
