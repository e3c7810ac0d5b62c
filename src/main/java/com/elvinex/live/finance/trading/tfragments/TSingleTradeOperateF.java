/*
 * Shows one trader's trade operations as a paged, pull-to-refresh list, with a profit summary and
 * a line chart that can be shown or hidden. Once the fragment is both visible and has its view,
 * refreshChartState loads the first page with cursor "0". Each successful page is appended to
 * records and then triggers loadStatistics. The statistics fill four profit labels and feed the
 * chart through a lazily built LineChartHelper. The host activity must implement ProgressView,
 * ChartStateCallback and OnChartGestureListener, and it also stores the chart's open or closed
 * state.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.m229.network.ApiClient;
import com.elvinex.live.finance.trading.adapter.TradeOperateAdapter;
import com.elvinex.live.finance.trading.callback.ChartStateCallback;
import com.elvinex.live.finance.trading.tdata.TSingleStatItem;
import com.elvinex.live.finance.trading.tdata.TSingleStatistics;
import com.elvinex.live.finance.trading.tdata.TTradeOperateResponse;
import com.elvinex.live.finance.trading.util.LineChartHelper;
import com.elvinex.live.finance.trading.util.TradeApi;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TSingleTradeOperateF extends AppCompatFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in onAttach and never cleared, so it stays non-null after the first attach.
     */
    private Context context;
    @BindView(R.id.single_chart_rl)
    RelativeLayout single_chart_rl;
    @BindView(R.id.line_chart)
    LineChart line_chart;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;
    @BindView(R.id.traderstat_day)
    TextView traderstat_day;
    @BindView(R.id.traderstat_week)
    TextView traderstat_week;
    @BindView(R.id.traderstat_month)
    TextView traderstat_month;
    @BindView(R.id.traderstat_season)
    TextView traderstat_season;
    @BindView(R.id.switch_chart)
    ImageView switch_chart;

    Unbinder unbinder;
    /**
     * Starts as "0" but is replaced in onCreate by the "trank_code" argument, which becomes null
     * if that key is absent.
     */
    private String trankCode = "0";
    /**
     * Page-size value from the last response; paging by scrolling only happens while it is above
     * zero.
     */
    private int moreCount;
    /**
     * Cursor sent to the server: "0" for the first page, otherwise the ID of the last loaded
     * record.
     */
    private String lastRecordId;
    private boolean noMoreData;
    private ProgressView progressView;
    /**
     * Every record loaded so far, in order; the adapter is built on this list and is notified
     * after each change.
     */
    private List<TTradeOperateResponse.DataBean> records;
    /**
     * Only the most recent page, used to decide whether another page may exist.
     */
    private List<TTradeOperateResponse.DataBean> pageRecords;
    private TradeOperateAdapter adapter;
    private String traderId;
    private boolean chartOpen = true;
    private TSingleStatistics statistics;
    private LineChartHelper chartRenderer;
    private ChartStateCallback chartStateListener;
    private OnChartGestureListener gestureListener;
    private boolean visibleToUser = false;
    private boolean viewCreated = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // These casts throw ClassCastException if the host context does not implement all three
        // interfaces, so the fragment can only be used in such an activity.
        this.progressView = (ProgressView) context;
        this.chartStateListener = (ChartStateCallback) context;
        this.gestureListener = (OnChartGestureListener) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshChartState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        refreshChartState();
    }

    /**
     * Both flags are required because setUserVisibleHint and onResume can arrive before
     * onViewCreated, when the bound views are still null. The chart state comes from the host
     * first. With no records, the first page is loaded and that load fetches statistics itself, so
     * the method returns early. Otherwise, a closed chart needs nothing; missing statistics are
     * fetched; existing ones are just redrawn.
     */
    private void refreshChartState() {
        if (!this.visibleToUser || !this.viewCreated) {
            return;
        }
        if (this.chartStateListener != null) {
            this.chartOpen = this.chartStateListener.getChartState();
        }
        updateChartSwitch();
        if (!hasRecords()) {
            lastRecordId = "0";
            this.loadRecords(this.lastRecordId);
            return;
        }
        if (!this.chartOpen) {
            return;
        }
        if (this.statistics == null) {
            this.loadStatistics();
        } else {
            this.line_chart.notifyDataSetChanged();
            this.line_chart.invalidate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, so the fragment has to be created with a Bundle holding
        // "trank_code" and "traderid".
        this.trankCode = this.getArguments().getString("trank_code");
        this.traderId = this.getArguments().getString("traderid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_single_record_f, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initViews();
        this.viewCreated = true;
    }

    private void initViews() {
        this.records = new ArrayList<TTradeOperateResponse.DataBean>();
        this.pageRecords = new ArrayList<TTradeOperateResponse.DataBean>();
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.swipeRefreshLayout.setColorSchemeColors(this.getHostActivity().getResources().getColor(R.color.primary2));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        this.adapter = new TradeOperateAdapter(this.getActivity(), this.records, true, null);
        // The next page is requested only when all of these hold: the last page held at least
        // moreCount items, the last record is on screen, and that record's ID differs from the
        // current cursor. The ID check stops the same page from being requested twice while one
        // load is still running. Example: with moreCount 20 and 40 records, scrolling to position
        // 39 sets the cursor to record 39's ID and loads from there.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recycler, int dx, int dy) {
                super.onScrolled(recycler, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recycler.getLayoutManager();
                int position = layoutManager.findLastVisibleItemPosition();
                // load the next page once the last loaded record is reached
                if (moreCount > 0 && records.size() > 0 && pageRecords.size() >= moreCount && position == records.size() - 1 &&
                        !noMoreData && NetworkUtils.isNetworkAvailable(TSingleTradeOperateF.this.getActivity()) &&
                        !lastRecordId.equals(records.get(records.size() - 1).getID())) {
                    lastRecordId = records.get(records.size() - 1).getID();
                    loadRecords(lastRecordId);
                }
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        // The chart area stays hidden until updateChartSwitch applies the chart state.
        this.single_chart_rl.setVisibility(View.GONE);
        this.switch_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleChart();
            }
        });
    }

    /**
     * The helper is created on first use and after onDestroyView, so it always draws into the
     * current LineChart.
     */
    private void renderChart(ArrayList<TSingleStatItem> data) {
        if (chartRenderer == null) {
            ensureChart(true);
        }
        chartRenderer.setChartData(trankCode, data);
    }

    /**
     * Returns at once once a helper exists. Only renderChart calls it, always with true, which
     * builds the helper, attaches the host's gesture listener and shows the switch; false would
     * hide the switch and the chart.
     */
    private synchronized void ensureChart(boolean createChart) {
        if (chartRenderer != null) {
            return;
        }
        if (createChart) {
            chartRenderer = new LineChartHelper(this.context, line_chart);
            if (gestureListener != null) {
                line_chart.setOnChartGestureListener(gestureListener);
            }
        }
        setChartVisible(createChart);
    }

    private void setChartVisible(boolean visible) {
        if (visible) {
            updateChartSwitch();
            switch_chart.setVisibility(View.VISIBLE);
        } else {
            switch_chart.setVisibility(View.GONE);
            single_chart_rl.setVisibility(View.GONE);
        }
    }

    private void toggleChart() {
        chartOpen = !chartOpen;
        if (chartStateListener != null) {
            chartStateListener.changeState(chartOpen);
        }
        updateChartSwitch();
    }

    /**
     * The icon shows the action the next tap performs: the close icon while the chart is open.
     */
    private void updateChartSwitch() {
        switch_chart.setImageResource(chartOpen ? R.drawable.t_ic_chart2close : R.drawable.t_ic_chart2open);
        if (chartOpen) {
            single_chart_rl.setVisibility(View.VISIBLE);
        } else {
            single_chart_rl.setVisibility(View.GONE);
        }
    }

    private void stopRefreshing() {
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Stops the swipe spinner so only the host's progress indicator is shown.
     */
    private void showProgress() {
        stopRefreshing();
        if (this.progressView != null) {
            this.progressView.progressVisible();
        }
    }

    private void hideProgress() {
        if (this.progressView != null) {
            this.progressView.progressGone();
        }
    }

    /**
     * The signature is the MD5 of cursor, trader ID, trank code and device UUID joined in that
     * order, so the order must not change. Only responses with code 0 are used. Each page replaces
     * pageRecords and is appended to records, and an empty page sets noMoreData, which ends scroll
     * paging. Every load then ends in updateEmptyState, which hides progress, and, when any
     * records exist, a fresh statistics request.
     */
    private void loadRecords(final String recordId) {
        if (NetworkUtils.isNetworkAvailable(this.getHostActivity())) {
            String deviceId = TimeUtils2.getUuid(this.getActivity());
            String sign = TimeUtils2.md5(recordId + this.traderId + this.trankCode + deviceId);
            this.showProgress();
            ApiClient.getInstance().createService(TradeApi.class).getTradeOperate("API_KEY_PLACEHOLDER", recordId, this.traderId, this.trankCode, deviceId, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    updateEmptyState();
                }

                @Override
                public void onNext(Object result) {
                    handleResponse((TTradeOperateResponse) result);
                }

                public void handleResponse(TTradeOperateResponse response) {
                    if (response != null && response.getCode() == 0) {
                        moreCount = response.getMore();
                        if (pageRecords.size() > 0) {
                            pageRecords.clear();
                        }

                        pageRecords.addAll(response.getData());
                        if (pageRecords.size() == 0) {
                            noMoreData = true;
                        } else {
                            noMoreData = false;
                        }

                        records.addAll(pageRecords);
                        adapter.notifyDataSetChanged();
                    }

                    updateEmptyState();
                    if (hasRecords()) {
                        loadStatistics();
                    } else if (viewCreated) {
                        switch_chart.setVisibility(View.GONE);
                        single_chart_rl.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            MyApplication.setToast("网络异常,请稍后重试！");
            stopRefreshing();
            updateEmptyState();
        }
    }

    /**
     * Shows "--" in all four labels until statistics arrive. With no records, the chart and its
     * switch are hidden instead.
     */
    private void updateStatistics() {
        if (this.hasRecords()) {
            if (this.statistics == null) {
                this.traderstat_day.setText("--");
                this.traderstat_week.setText("--");
                this.traderstat_month.setText("--");
                this.traderstat_season.setText("--");
            } else {
                this.traderstat_day.setText(formatProfit(this.statistics.day_profit));
                this.traderstat_week.setText(formatProfit(this.statistics.week_profit));
                this.traderstat_month.setText(formatProfit(this.statistics.month_profit));
                this.traderstat_season.setText(formatProfit(this.statistics.quarter_profit));
                this.renderChart(this.statistics.data);
            }
        } else {
            this.switch_chart.setVisibility(View.GONE);
            this.single_chart_rl.setVisibility(View.GONE);
        }

    }

    /**
     * Pads or truncates to two decimals without rounding. Examples: "12" gives "12.00", "12."
     * gives "12.00", "12.5" gives "12.50", "12.345" gives "12.34". Null or empty input gives "--".
     */
    private String formatProfit(String profit) {
        String formatted;
        if (!TextUtils.isEmpty(profit)) {
            int dot = profit.indexOf(".");
            if (dot < 0) {
                formatted = profit + ".00";
            } else {
                int diff = profit.length() - dot;
                if (diff > 2) {
                    formatted = profit.substring(0, dot + 3);
                } else if (diff == 2) {
                    formatted = profit + "0";
                } else {
                    formatted = profit + "00";
                }
            }
        } else {
            formatted = "--";
        }
        return formatted;
    }

    /**
     * Signed like loadRecords but without the cursor: MD5 of trader ID, trank code and device
     * UUID. Without a network it does nothing, and no progress is shown.
     */
    private void loadStatistics() {
        if (NetworkUtils.isNetworkAvailable(this.getHostActivity())) {
            String deviceId = TimeUtils2.getUuid(this.getActivity());
            String sign = TimeUtils2.md5(this.traderId + this.trankCode + deviceId);
            this.showProgress();
            ApiClient.getInstance().createService(TradeApi.class).getSingleStatistics("API_KEY_PLACEHOLDER", this.traderId, this.trankCode, deviceId, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    hideProgress();
                }

                @Override
                public void onNext(Object result) {
                    handleStatistics((TSingleStatistics) result);
                }

                public void handleStatistics(TSingleStatistics result) {
                    hideProgress();
                    // Results that arrive after onDestroyView are dropped, because
                    // updateStatistics writes to bound views.
                    if (TSingleTradeOperateF.this.context != null && TSingleTradeOperateF.this.viewCreated) {
                        TSingleTradeOperateF.this.statistics = result;
                        TSingleTradeOperateF.this.updateStatistics();
                    }

                }
            });
        }

    }

    /**
     * True only for a non-null list with at least one record.
     */
    boolean hasRecords() {
        return (this.records != null && this.records.size() > 0);
    }

    /**
     * The label is shown only when no records are loaded. Progress is hidden in every case,
     * including when the view is already gone.
     */
    private void updateEmptyState() {
        if (this.context != null && this.tv_nodata != null) {
            if (this.hasRecords()) {
                this.tv_nodata.setVisibility(View.GONE);
            } else {
                this.tv_nodata.setVisibility(View.VISIBLE);
            }
        }

        this.hideProgress();
    }

    /**
     * Resets paging completely: clears records, lets scroll paging resume, and reloads from cursor
     * "0". pageRecords is left as is, since the next response replaces it.
     */
    @Override
    public void onRefresh() {
        this.noMoreData = false;
        if (this.records == null) {
            this.records = new ArrayList<TTradeOperateResponse.DataBean>();
        }

        if (this.records.size() > 0) {
            this.records.clear();
        }

        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

        this.lastRecordId = "0";
        this.loadRecords(this.lastRecordId);
    }

    /**
     * After unbind every bound view is null. Clearing viewCreated makes the pending callbacks and
     * refreshChartState skip them. Dropping chartRenderer makes renderChart build a new helper for
     * the next view's chart.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        this.viewCreated = false;
        this.chartRenderer = null;
    }

}
