/*
 * Shows one ETF's holdings history as a swipe-to-refresh list or as a combined line/bar chart,
 * selected through switchView. onCreate reads the ETF key from the launching intent, and
 * onCreateView builds the views once and requests page "0". Each response refills dataList in
 * place, so the adapter that shares the list sees the new rows after a handler-posted notify.
 * prepareChart builds the chart lazily from dataList in reverse order and rebuilds it only after a
 * load clears chartBuilt. refreshChartData then picks line or bar series from the radio group and
 * check boxes, and drawing finishes through delayed handler messages that also scroll to the last
 * x entry on the first draw.
 */
package com.elvinex.live.finance.m312.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.network.PagedResponse;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.etf.adapter.EtfAdapter;
import com.elvinex.live.finance.etf.api.EtfApi;
import com.elvinex.live.finance.chart.ChartStyler;
import com.elvinex.live.finance.format.NumberFormats;
import com.elvinex.live.finance.m000.view.DividerItemDecoration2;
import com.elvinex.live.finance.m312.data.Const312;
import com.elvinex.live.finance.m312.data.EtfData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class EtfGoldSilverF extends AppCompatFragment implements SwipeRefreshLayout.OnRefreshListener {
    Unbinder binding;
    private View rootView;
    private Context context;
    /**
     * The host activity, cast in onAttach; it shows and hides the progress indicator around each
     * request.
     */
    private ProgressView progressListener;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    private EtfAdapter adapter;
    private ArrayList<EtfData> dataList;
    // Same entries as dataList in reverse order, used for the chart
    private ArrayList<EtfData> chartDataList;
    /**
     * ETF key from the intent extra Const312.ETF_PARAM_EN; it is sent with every request, folded
     * into the request signature and used to choose the chart title.
     */
    private String etfParam;

    private String come4;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.ll_chart)
    RelativeLayout ll_chart;

    /**
     * Scratch value that holds getFluctuation's subtraction before it is stored on the entry.
     */
    private double fluctuationValue;
    /**
     * Makes sure chart listeners and chart style are set up only on the first prepareChart call.
     */
    private boolean listenersBound;
    /**
     * Cleared on each successful load so the next prepareChart rebuilds the series from the new
     * list.
     */
    private boolean chartBuilt;

    @BindView(R.id.chart_combined)
    CombinedChart chart_combined;

    // X axis labels of the chart
    private ArrayList<String> xLabels;

    /**
     * All four data sets are created together in prepareChart; refreshChartData returns early
     * while the pair it needs is still null.
     */
    private BarDataSet barQuantitySet;
    @BindView(R.id.chart_data_type1)
    CheckBox chart_data_type1;

    private BarDataSet barFluctuationSet;
    @BindView(R.id.chart_data_type2)
    CheckBox chart_data_type2;

    private ArrayList<IBarDataSet> barSets;
    private LineDataSet lineQuantitySet;
    private LineDataSet lineFluctuationSet;

    private ArrayList<ILineDataSet> lineSets;

    /**
     * Message codes for the handler below; code 9900 is the adapter refresh.
     */
    private final int drawChartMsg = 0X111;
    private final int redrawChartMsg = 0X112;
    private final int scrollChartMsg = 0X121;

    /**
     * Created with no Looper argument, so it runs on the thread that constructed the fragment.
     * Chart and adapter redraws go through this handler so they run after the current callback
     * returns.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case drawChartMsg:
                    refreshChart();
                    // On the first draw, limit the visible range and scroll to the newest entry
                    if (initialScroll) {
                        chart_combined.setVisibleXRange((int) Const312.SCREEM_POINT_SHOW_MIN, (int) Const312.SCREEM_POINT_SHOW_MAX);
                        initialScroll = false;
                        sendEmptyMessage(scrollChartMsg);
                    }
                    break;
                // Moves to the last x index, which holds dataList's first entry because
                // chartDataList is reversed, then requests another redraw 36 ms later.
                case scrollChartMsg:
                    chart_combined.moveViewToX(chart_combined.getXValCount() - 1);
                    sendEmptyMessageDelayed(redrawChartMsg, 36);
                    break;
                case redrawChartMsg:
                    refreshChart();
                    break;
                case 9900:
                    notifyAdapter();
                    break;
                default:
            }
        }
    };

    /**
     * True until the first draw message runs; clearChart sets it again so the next draw re-limits
     * the visible range and scrolls again.
     */
    private boolean initialScroll = true;

    /**
     * Created in prepareChart with the x labels; refreshChartData swaps the line or bar data
     * inside it.
     */
    private CombinedData combinedData = null;

    @BindView(R.id.chart_type)
    RadioGroup chart_type;
    @BindView(R.id.chart_type_line)
    RadioButton chart_type_line;
    @BindView(R.id.chart_type_bar)
    RadioButton chart_type_bar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host activity must implement ProgressView, or this cast throws ClassCastException.
        progressListener = ((ProgressView) context);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public boolean chartEnabled = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras, because getExtras() is dereferenced without a
        // null check.
        come4 = getActivity().getIntent().getExtras().getString("come4");
        etfParam = getActivity().getIntent().getExtras().getString(Const312.ETF_PARAM_EN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflation, binding and initViews run once
        // per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m312etf_gold_silver_f, container, false);
            binding = ButterKnife.bind(this, rootView);
            initViews();
        }
        // If data is already loaded, only the adapter is notified; otherwise the first page is
        // requested.
        if (hasData()) {
            requestAdapterRefresh();
        } else {
            onRefresh();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows the list or the chart.
     * @param id 0 shows the list, anything else shows the chart
     */
    public void switchView(int id) {
        if (id == 0) {
            ll_list.setVisibility(View.VISIBLE);
            ll_chart.setVisibility(View.GONE);
        } else {
            ll_list.setVisibility(View.GONE);
            ll_chart.setVisibility(View.VISIBLE);
            // Chart data is built only when the chart is shown, and prepareChart returns without
            // doing anything until data exists.
            prepareChart();
        }
    }

    private void initViews() {
        // The fragment starts on the list view.
        switchView(0);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary2);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new DividerItemDecoration2(context, 1));
        recyclerView.setLayoutManager(layoutManager);

        // The adapter keeps this same list instance, so a load must change its contents in place
        // rather than assign a new list.
        dataList = new ArrayList<>();
        adapter = new EtfAdapter(context, dataList);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // On each scroll-state change, more data is requested if data exists and the
                    // last visible row has view type 0.
                    if (hasData() && recyclerView.getAdapter().getItemViewType(linearLayoutManager.findLastVisibleItemPosition()) ==
                            0) {
                        loadMore();
                    }
                }
            }
        });
    }

    private void requestAdapterRefresh() {
        // Posts a message instead of notifying directly, so the adapter update runs from the
        // handler queue after the current callback.
        handler.sendEmptyMessage(9900);
    }

    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshChart() {
        if (hasData()) {
            // Passes the entry count to the chart before redrawing; this step is skipped when the
            // list is empty.
            chart_combined.setHighLightMax(dataList.size());
        }
        chart_combined.notifyDataSetChanged();
        chart_combined.invalidate();
    }

    private boolean hasData() {
        return dataList != null && dataList.size() > 0;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and the first load both restart from page "0".
        loadData("0");
    }

    private void showProgress() {
        if(progressListener != null)
            progressListener.progressVisible();
    }

    private void hideProgress() {
        if(progressListener != null)
            progressListener.progressGone();
        // Also stops the swipe spinner, because both pull-to-refresh and the initial load go
        // through loadData.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void loadData(String page) {
        // With no network, no request is made and only the swipe spinner is stopped; the progress
        // view is never shown.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.setToast("");
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        showProgress();
        final String timestamp = TimeUtils2.getTime(context);
        // The signature is TimeUtils2.md5 of etfParam, page and timestamp joined together, e.g.
        // "spdr_xau" + "0" + timestamp. The same timestamp is also sent as its own parameter.
        String sign = TimeUtils2.md5(etfParam + page + timestamp);

        RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().createService(getHostActivity(), EtfApi
                .class).getEtfData("", etfParam, page, timestamp, sign), new Subscriber<PagedResponse<EtfData>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // onDestroy sets context to null, so a failure that arrives after destruction is
                // dropped without touching views.
                if (EtfGoldSilverF.this.context == null) {
                    return;
                }

                MyApplication.setToast("");
                hideProgress();
            }

            @Override
            public void onNext(PagedResponse<EtfData> pagedResponse) {
                onDataLoaded(pagedResponse);
            }

            private void onDataLoaded(PagedResponse<EtfData> pagedResponse) {
                if (EtfGoldSilverF.this.context == null) {
                    return;
                }
                hideProgress();
                // A null response or null data leaves the current list unchanged.
                if(pagedResponse == null || pagedResponse.data == null) {
                    MyApplication.setToast("");
                    return;
                }

                // Clears and refills the shared list in place, so each loaded page replaces the
                // rows rather than being appended.
                if (hasData()) {
                    dataList.clear();
                }
                dataList.addAll(pagedResponse.data);
                // Forces the next prepareChart call to rebuild the series from the new rows.
                chartBuilt = false;
                requestAdapterRefresh();
            }
        });
    }

    private void loadMore() {}

    // Difference between the quantity at position and the next entry; the last entry gets "0"
    public String getFluctuation(int position) {
        // The last entry has no next neighbour, so its change is fixed at zero. The caller must
        // pass a valid index, and an empty list fails on get.
        if (position == this.dataList.size() - 1) {
            this.dataList.get(position).fluctuate = "0";
            this.dataList.get(position).fluctuateD = 0.0D;
            return "0";
        }

        // A value that is already present is returned as is; only an empty one is computed.
        // Example: quantity "1000.50" here and "998.25" at position + 1 gives 2.25, which is
        // stored as fluctuateD and formatted with twoDecimalFormat. BigDecimal keeps the
        // subtraction exact, and a non-numeric quantity throws NumberFormatException.
        if (TextUtils.isEmpty(this.dataList.get(position).fluctuate)) {
            fluctuationValue = Double.parseDouble(
                    new BigDecimal(this.dataList.get(position).quantity)
                            .subtract(
                                    new BigDecimal(
                                            this
                                                    .dataList
                                                    .get(position + 1)
                                                    .quantity)
                            ).toString()
            );
            this.dataList.get(position).fluctuateD = fluctuationValue;
            this.dataList.get(position).fluctuate = NumberFormats.twoDecimalFormat.format(fluctuationValue);
        }
        return this.dataList.get(position).fluctuate;
    }

    private void prepareChart() {
        if (!hasData()) {
            return;
        }
        // The series are rebuilt only after a load; switching back to the chart otherwise reuses
        // the sets that already exist.
        if (!chartBuilt) {
            // Listeners and chart style are set once per fragment, before the first series are
            // built.
            if(!listenersBound) {
                listenersBound = true;
                bindChartListeners();
                setupChartStyle();
            }

            chartBuilt = true;

            // chartDataList is reused across rebuilds, so it is emptied before it is filled again.
            if (chartDataList == null) {
                chartDataList = new ArrayList<>();
            } else if (chartDataList.size() > 0) {
                chartDataList.clear();
            }

            xLabels = new ArrayList<>();
            List<Entry> lineYDataEntries1 = new ArrayList<>();
            List<Entry> lineYDataEntries2 = new ArrayList<>();
            ArrayList<BarEntry> barYDataEntries1 = new ArrayList<>();
            ArrayList<BarEntry> barYDataEntries2 = new ArrayList<>();

            float minQuantity;
            float quantity;
            float maxFluctuation;
            float fluctuation;
            float offsetV;
            int size = dataList.size();

            // Entry 0 seeds both the minimum and the maximum; getFluctuation fills each entry's
            // fluctuate before that value is parsed.
            getFluctuation(0);
            chartDataList.add(dataList.get(0));
            minQuantity = Float.parseFloat(dataList.get(0).quantity);
            maxFluctuation = Float.parseFloat(dataList.get(0).fluctuate);
            for (int i = 1; i < size; i++) {
                getFluctuation(i);
                quantity = Float.parseFloat(dataList.get(i).quantity);
                minQuantity = Math.min(minQuantity, quantity);
                // The absolute change is used, so falls and rises both count toward the largest
                // fluctuation.
                fluctuation = Math.abs(Float.parseFloat(dataList.get(i).fluctuate));
                maxFluctuation = Math.max(maxFluctuation, fluctuation);

                // Insert at the front so the chart runs in reverse list order
                chartDataList.add(0, dataList.get(i));
            }
            // Ratio of the smallest quantity to the largest fluctuation, divided by 20
            offsetV = (minQuantity / maxFluctuation) / 20f;

            size = chartDataList.size();
            // Index i is both the x position and the label index, which keeps entries and xLabels
            // aligned. publish_date must parse as a long and is formatted as yyyy/MM/dd.
            for (int i = 0; i < size; i++) {
                String xName = TimeUtils2.formatDate(Const312.DATA_FORMAT_YMD, Long.parseLong(chartDataList.get(i).publish_date));
                float y1 = Float.parseFloat(chartDataList.get(i).quantity);
                float y2 = Float.parseFloat(chartDataList.get(i).fluctuate);

                xLabels.add(xName);
                lineYDataEntries1.add(new Entry(y1, i));
                barYDataEntries1.add(new BarEntry(y1, i));
                lineYDataEntries2.add(new Entry(y2, i));
                barYDataEntries2.add(new BarEntry(y2, i));

            }

            // Each series gets both a line form and a bar form, so refreshChartData can switch
            // chart type without rebuilding entries.
            combinedData = new CombinedData(xLabels);
            lineQuantitySet = ChartStyler.createFirstLineDataSet(lineYDataEntries1, "");
            barQuantitySet = ChartStyler.createFirstBarDataSet(barYDataEntries1, "");
            lineFluctuationSet = ChartStyler.createSecondLineDataSet(lineYDataEntries2, "");
            barFluctuationSet = ChartStyler.createSecondBarDataSet(barYDataEntries2, "");

            // Example: smallest quantity 800 and largest change 5 give 800 / 5 / 20 = 8, which is
            // above 1, so both fluctuation sets get setChangeHighDraw(8). A result of 1 or less
            // leaves them unchanged.
            if (offsetV > 1) {
                lineFluctuationSet.setChangeHighDraw(offsetV);
                barFluctuationSet.setChangeHighDraw(offsetV);
            }

            // Puts the newly built sets into the chart for the current type and box selection.
            refreshChartData();
        }
    }

    private void setupChartStyle() {
        ChartStyler.setupChart(context, chart_combined, NumberFormats.twoDecimalFormat, 52, hasData() ? dataList.size() : 200);
    }

    private void drawChart() {
        // Sets the data now but delays the redraw by 200 ms through drawChartMsg, which also
        // handles the first-draw range and scroll.
        chart_combined.setData(combinedData);
        handler.sendEmptyMessageDelayed(drawChartMsg, 200);
    }

    private void bindChartListeners() {
        // Each box's listener makes the other box clickable only while its own box is checked. A
        // box that is the only one checked therefore cannot be unchecked, and type1 starts
        // unclickable.
        chart_data_type1.setClickable(false);
        chart_data_type1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chart_data_type2.setClickable(isChecked);
                refreshChartData();
            }
        });

        chart_data_type2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chart_data_type1.setClickable(isChecked);
                refreshChartData();
            }
        });

        // Switching between line and bar rebuilds the chart from the same stored sets.
        chart_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                refreshChartData();
            }
        });
    }

    public void clearChart() {
        if (combinedData != null) {
            combinedData.cleanAllData();
        }
        chart_combined.clearValues();

        // When enabled, redraws the empty chart and resets initialScroll so the next draw
        // re-limits the range and scrolls again.
        if (chartEnabled) {
            refreshChart();
            initialScroll = true;

        }
    }

    /**
     * Rebuilds the chart data from the selected chart type and series.
     */
    public void refreshChartData() {
        // The chart is always emptied first, so with neither box checked the draw below shows an
        // empty chart.
        clearChart();
        if (chart_type_line.isChecked()) {
            // The sets stay null until prepareChart has run; until then the method returns and
            // nothing is drawn.
            if (lineQuantitySet == null || lineFluctuationSet == null) return;

            if (lineSets == null) {
                lineSets = new ArrayList<>();
            } else if (lineSets.size() > 0) {
                lineSets.clear();
            }

            if (chart_data_type1.isChecked() || chart_data_type2.isChecked()) {
                boolean bothChecked = chart_data_type1.isChecked() && chart_data_type2.isChecked();

                // When both series are shown, fluctuation goes on the right axis so it keeps its
                // own scale apart from quantity; alone it uses the left axis.
                if (chartEnabled) {
                    ChartStyler.setupChartLayout(context, chart_combined, bothChecked, NumberFormats.twoDecimalFormat, 52);
                    lineFluctuationSet.setAxisDependency(bothChecked ? YAxis.AxisDependency.RIGHT : YAxis
                            .AxisDependency.LEFT);
                }

                if (bothChecked) {
                    // Highlighting is turned off on the fluctuation set while both series are
                    // shown and turned back on when it is shown alone.
                    lineFluctuationSet.setHighlightEnabled(false);
                    lineSets.add(lineQuantitySet);
                    lineSets.add(lineFluctuationSet);
                } else if (chart_data_type1.isChecked()) {
                    lineSets.add(lineQuantitySet);
                } else {
                    lineFluctuationSet.setHighlightEnabled(true);
                    lineSets.add(lineFluctuationSet);
                }
                LineData lineData = new LineData(xLabels, lineSets);

                // Only ishares_xag gets the silver title; any other value, including null, gets
                // the gold title.
                if (Const312.ETF_PARAM_EN_ISHARES_XAG.equals(etfParam)) {
                    lineData.setLineLabel(Const312.ETF_TITLE_ISHARES_XAG);
                } else {
                    lineData.setLineLabel(Const312.ETF_TITLE_SPDR_XAU);
                }
                combinedData.setData(xLabels);
                combinedData.setData(lineData);
            }
        } else {
            // The bar branch mirrors the line branch, except that bar groups are drawn with zero
            // space between them.
            if (barQuantitySet == null || barFluctuationSet == null) return;

            if (barSets == null) {
                barSets = new ArrayList<>();
            } else if (barSets.size() > 0) {
                barSets.clear();
            }

            if (chart_data_type1.isChecked() || chart_data_type2.isChecked()) {
                boolean bothChecked = chart_data_type1.isChecked() && chart_data_type2.isChecked();

                if (chartEnabled) {
                    ChartStyler.setupChartLayout(context, chart_combined, bothChecked, NumberFormats.twoDecimalFormat, 52);
                    barFluctuationSet.setAxisDependency(bothChecked ? YAxis.AxisDependency.RIGHT : YAxis
                            .AxisDependency.LEFT);
                }

                if (bothChecked) {
                    barFluctuationSet.setHighlightEnabled(false);
                    barSets.add(barQuantitySet);
                    barSets.add(barFluctuationSet);
                } else if (chart_data_type1.isChecked()) {
                    barSets.add(barQuantitySet);
                } else {
                    barFluctuationSet.setHighlightEnabled(true);
                    barSets.add(barFluctuationSet);
                }
                combinedData.setData(xLabels);
                BarData barData = new BarData(xLabels, barSets);
                barData.setGroupSpace(0f);

                if (Const312.ETF_PARAM_EN_ISHARES_XAG.equals(etfParam)) {
                    barData.setBarLabel(Const312.ETF_TITLE_ISHARES_XAG);
                } else {
                    barData.setBarLabel(Const312.ETF_TITLE_SPDR_XAU);
                }
                combinedData.setData(barData);
            }
        }
        // Runs even when no series was added, so the cleared chart is redrawn as well.
        drawChart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding sets the view fields to null, and pending handler messages are removed right
        // after so no delayed draw or scroll runs against them.
        binding.unbind();
        handler.removeCallbacksAndMessages(null);
        context = null;
    }
}
