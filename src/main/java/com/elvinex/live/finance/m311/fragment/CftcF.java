/*
 * Loads CftcData rows over the network and shows them either as a RecyclerView list (tabType 0) or
 * as a line or bar CombinedChart (tabType 1), or asks the host CftcView to update itself (tabType
 * 2). A load starts once the view exists and the page is visible; the response refills the shared
 * dataList, and refreshAfterLoad sends it to whichever tab is active. The chart path has two
 * steps: buildChartData turns the rows into cached line and bar datasets, and updateChartSets
 * picks which of them to show from the first/second/line toggles. updateChartSets then posts
 * messages to uiHandler, which redraws, limits the visible range and scrolls to the newest point.
 * The host activity must implement both ProgressView and CftcView.
 */
package com.elvinex.live.finance.m311.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.elvinex.live.finance.format.NumberFormats;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.PagedResponse;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m000.ui.AppCompatFragment;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m311.adapter.CftcAdapter;
import com.elvinex.live.finance.m311.interfaces.CftcApi;
import com.elvinex.live.finance.m311.interfaces.CftcView;
import com.elvinex.live.finance.m311.data.CftcData;
import com.elvinex.live.finance.chart.ChartStyler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

public class CftcF extends AppCompatFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used as the line or bar label when chart data is assembled; read from the arguments in
     * onCreate.
     */
    private String paramName;
    private String source;
    /**
     * Sent as the type parameter of every request and also placed first in the string that is
     * signed.
     */
    private String paramType;
    private int position = -1;
    private boolean secondEnabled;
    private boolean secondHidden;
    /**
     * Replaced with new x labels on each dataset build; updateChartSets swaps its line or bar data
     * in place.
     */
    private CombinedData combinedData;
    private CftcAdapter adapter;
    private Context context;

    private View rootView;
    /**
     * Created once in initViews and handed to the adapter; loads clear and refill this same
     * instance, so the adapter sees new rows after notifyDataSetChanged.
     */
    private ArrayList<CftcData> dataList;
    // 折线图下的文字
    private ArrayList<String> xLabels;
    // 柱状线下数据
    private ArrayList<IBarDataSet> barSets;
    // 第一条折线图里线段数据
    private LineDataSet netcashLine;
    // 第二条折线图里线段数据
    private LineDataSet interestLine;
    // 折线之下的点集合
    private ArrayList<ILineDataSet> lineSets;
    // 一条柱状图里的条形数据
    private BarDataSet netcashBars;
    // 另一条柱状图里的条形数据
    private BarDataSet interestBars;
    // 反转顺序后的数据
    private ArrayList<CftcData> reversedList;
    // 进度条 简单的加载进度
    private ProgressView progressCallback;
    // 通知回调
    private CftcView listener;

    // MPAndroidChart控件库
    @BindView(R.id.chart_combined)
    CombinedChart chart_combined;

    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Makes initViews run only once, even though initAndLoad is reached from several lifecycle
     * paths.
     */
    private boolean initialized;
    /**
     * Set once the chart has been styled by initChart; updates are skipped until this and
     * dataBuilt are both true.
     */
    private boolean chartLoaded;
    /**
     * True while the cached datasets match dataList; refreshAfterLoad resets it so the next chart
     * build uses the new rows.
     */
    private boolean dataBuilt;

    /**
     * Starts at 2, for which updateViewVisibility changes nothing, so neither view is hidden until
     * a tab is chosen.
     */
    private int tabType = 2; //0：明细 1：图表 2：通知监听者

    /**
     * MSG_CHART_READY can queue MSG_MOVE_VIEW, which schedules MSG_HIDE_PROGRESS, giving a redraw,
     * scroll, redraw sequence.
     */
    private final int MSG_CHART_READY = 0x0111;
    private final int MSG_HIDE_PROGRESS = 0x0112;
    private final int MSG_MOVE_VIEW = 0x0121;
    private final int REFRESH_LIST = 9900;

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHART_READY:
                    updateChart();
                    // Only the first redraw after needsScroll is set limits the window to 16–288 x
                    // values and queues one scroll; setTabType and clearChart set the flag again.
                    if (needsScroll) {
                        chart_combined.setVisibleXRange(16.0F, 288.0F);
                        needsScroll = false;
                        this.sendEmptyMessage(MSG_MOVE_VIEW);
                    }
                    break;
                case MSG_HIDE_PROGRESS:
                    updateChart();
                    break;
                case MSG_MOVE_VIEW:
                    // Brings the last x index, the newest row after reversal, into view, then
                    // schedules another redraw 36 ms later.
                    chart_combined.moveViewToX(chart_combined.getXValCount()
                            - 1);
                    this.sendEmptyMessageDelayed(MSG_HIDE_PROGRESS,
                            36L);
                    break;
                case REFRESH_LIST:
                    notifyAdapter();
                    break;
            }
        }
    };

    /**
     * Starts true so the first chart shown scrolls to its end.
     */
    private boolean needsScroll = true;
    public boolean refreshing = false;
    private boolean firstEnabled = true;
    Unbinder unbinder;
    private boolean userVisible;
    private boolean viewCreated;
    /**
     * Chooses line datasets when true and bar datasets when false in updateChartSets.
     */
    private boolean lineMode = true;
    private boolean lastLineMode = false;
    /**
     * When true, clearChart redraws at once and resets the scroll, and updateChartSets redoes the
     * axis layout for one or two series.
     */
    public boolean sDynamicPlot = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        progressCallback = (ProgressView) context;
        listener = (CftcView) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the page is visible and the view exists; either one alone is not enough.
        if (userVisible && viewCreated) {
            initAndLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser && viewCreated && tabType != 1) {
            initAndLoad();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        source = getActivity().getIntent().getExtras().getString("come4");
        paramName = getArguments().getString("cftc_param_name");
        position = getArguments().getInt("cftc_param_position");
        paramType = getArguments().getString("cftc_param_type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root and its binding are kept, so a second onCreateView returns the same
        // tree without binding again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m311cftc_f, container, false);
            unbinder = ButterKnife.bind(this, rootView);
        }
        if(userVisible){
            initAndLoad();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    public ArrayList<CftcData> getDataList() {
        return dataList;
    }

    /**
     * Returns early before binding; for tabType 2 neither view's visibility is changed.
     */
    public void updateViewVisibility() {
        if (ll_list == null || chart_combined == null) {
            return;
        }
        if (tabType == 0) {
            ll_list.setVisibility(View.VISIBLE);
            chart_combined.setVisibility(View.GONE);
        } else if (tabType == 1) {
            ll_list.setVisibility(View.GONE);
            chart_combined.setVisibility(View.VISIBLE);
        }
    }

    public void setTabType(int tabType) {
        // Does nothing when the tab is unchanged; switching to the chart re-arms the scroll and
        // builds any missing datasets.
        if (this.tabType != tabType) {
            needsScroll = true;
            this.tabType = tabType;
            updateViewVisibility();
            if(tabType == 1){
                buildChartData();
            }
        }
    }

    /**
     * Order matters: the tab is set first (which may build datasets), options are stored without a
     * redraw, and refreshCurrentTab then draws once.
     */
    public void selectTab(int selectedTab, boolean firstChecked, boolean secondChecked, boolean lineLayerChecked) {
        recyclerView.setNestedScrollingEnabled(selectedTab == 0);
        setTabType(selectedTab);
        applyChartOptions(firstChecked, secondChecked, lineLayerChecked, false);
        refreshCurrentTab();
    }

    public void refreshCurrentTab() {
        if (tabType == 0) {
            uiHandler.sendEmptyMessage(REFRESH_LIST);
        } else if (tabType == 1) {
            // A chart redraw needs both the styled chart and built datasets; otherwise nothing
            // happens until the next load.
            if (chartLoaded && dataBuilt) {
                updateChartSets();
            }
        } else if (tabType == 2) {
            if (listener != null) {
                listener.requestNotify();
            }
        }
    }

    /**
     * Can be called many times: initViews runs once, and a load starts only while the list is
     * empty.
     */
    private void initAndLoad() {
        initViews();
        updateViewVisibility();
        if (!hasData()) {
            onRefresh();
        }
    }

    /**
     * Needs the bound views; the list and adapter are created here, so hasData stays false until
     * this runs.
     */
    private void initViews() {
        if (recyclerView == null || initialized) {
            return;
        }
        initialized = true;
        if (tabType < 0) tabType = 0;
        setTabType(tabType);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        dataList = new ArrayList<>();
        adapter = new CftcAdapter(context, dataList);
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
                    int position = linearLayoutManager.findLastVisibleItemPosition();
                    // Calls loadMore when the adapter reports view type 0 for the last visible
                    // row; this depends on the adapter's view types.
                    if (hasData() && recyclerView.getAdapter().getItemViewType(position) == 0) {
                        loadMore();
                    }
                }
            }
        });
    }

    public void refreshAfterLoad() {
        // New rows make the chart stale whichever tab is shown, so the chart tab rebuilds it.
        dataBuilt = false;
        if (tabType == 0) {
            uiHandler.sendEmptyMessage(REFRESH_LIST);
        } else if (tabType == 1) {
            buildChartData();
            updateChartSets();
        } else if (tabType == 2) {
            if (listener != null && hasData()) {
                listener.requestNotify();
            }
        }

    }

    /**
     * Sets the chart's highlight limit to the current row count before redrawing.
     */
    private void updateChart() {
        if (hasData()){
            chart_combined.setHighLightMax(dataList.size());
        }
        chart_combined.notifyDataSetChanged();
        chart_combined.invalidate();
    }

    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * False both before initViews creates the list and after a load with no rows.
     */
    private boolean hasData() {
        return dataList != null && dataList.size() > 0;
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        loadData("0");
    }

    private void showProgress() {
        if (progressCallback != null) {
            progressCallback.progressVisible();
        }
    }

    private void hideProgress() {
        if (progressCallback != null) {
            progressCallback.progressGone();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    private void loadData(String id) {
        // Offline: stops the swipe spinner without showing the progress view or sending anything.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.setToast("");
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        showProgress();
        // The request is signed as md5(paramType + id + nonce); e.g. type "A", id "0" and nonce
        // "123" sign the string "A0123".
        String nonce = TimeUtils2.getTime(context);
        String paramsJson = paramType + id + nonce;
        String sign = TimeUtils2.md5(paramsJson);
        RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().createService(getHostActivity(), CftcApi.class)
                .loadCftc("", paramType, id, nonce, sign), new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Object o) {
                // Unchecked cast: the API call is assumed to emit PagedResponse<CftcData>.
                handleResponse((PagedResponse<CftcData>) o);
            }

            @Override
            public void onError(Throwable e) {
                // context is cleared in onDestroy, so late callbacks skip all UI work.
                if (context != null) {
                    MyApplication.setToast("");
                    hideProgress();
                }
            }

            public void handleResponse(PagedResponse<CftcData> response) {
                if (context == null) {
                    return;
                }
                hideProgress();
                if (response != null && response.data != null) {
                    // Clearing and refilling keeps the instance the adapter holds; a null body or
                    // null data leaves the old rows in place.
                    if (hasData()) {
                        dataList.clear();
                    }
                    dataList.addAll(response.data);
                    refreshAfterLoad();
                } else {
                    MyApplication.setToast("");
                }
            }
        });
    }

    // No further pages are loaded.
    private void loadMore() {
    }

    public void setChartOptions(boolean firstChecked, boolean secondChecked, boolean lineLayerChecked) {
        applyChartOptions(firstChecked, secondChecked, lineLayerChecked, true);
    }

    /**
     * Stores the toggles; with update false the redraw is left to the caller, as selectTab does.
     */
    public void applyChartOptions(boolean firstChecked, boolean secondChecked, boolean lineLayerChecked, boolean update) {
        firstEnabled = firstChecked;
        secondEnabled = secondChecked;
        lineMode = lineLayerChecked;
        secondHidden = !lineLayerChecked;
        if (update && chartLoaded && dataBuilt) {
            updateChartSets();
        }
    }


    /**
     * Styles the chart once, then builds datasets only when rows exist and dataBuilt is false. The
     * rows are copied and reversed, so the last row of dataList becomes x index 0; e.g. rows [r0,
     * r1, r2] map to r2 at 0, r1 at 1 and r0 at 2. Each row's updataTime must parse as a long and
     * its two values as floats, or the build throws. Each value feeds both a line entry and a bar
     * entry, so switching between line and bar needs no rebuild.
     */
    private void buildChartData() {
        if (chart_combined != null && !chartLoaded) {
            chartLoaded = true;
            initChart();
        }
        if (hasData() && !dataBuilt) {
            dataBuilt = true;

            if (reversedList == null) {
                reversedList = new ArrayList<>();
            } else if (reversedList.size() > 0) {
                reversedList.clear();
            }

            xLabels = new ArrayList<>();
            List<Entry> lineEntries1 = new ArrayList<>();
            List<Entry> lineEntries2 = new ArrayList<>();
            ArrayList<BarEntry> barEntries1 = new ArrayList<>();
            ArrayList<BarEntry> barEntries2 = new ArrayList<>();

            reversedList.addAll(dataList);
            Collections.reverse(reversedList);
            int size = reversedList.size();
            for (int i = 0; i < size; i++) {
                // 解析出x轴的时间
                String timeString = TimeUtils2.formatDate("yyyy/MM/dd", Long.parseLong(reversedList.get(i).updataTime));
                // 解析出y轴的净敞口值
                float Netcash = Float.parseFloat(reversedList.get(i).getNetcashSpread());
                // 解析出y轴的持仓未平仓值
                float interset = Float.parseFloat(reversedList.get(i).openInterset);

                xLabels.add(timeString);
                lineEntries1.add(new Entry(Netcash, i));
                barEntries1.add(new BarEntry(Netcash, i));
                lineEntries2.add(new Entry(interset, i));
                barEntries2.add(new BarEntry(interset, i));
            }
            combinedData = new CombinedData(xLabels);
            netcashLine = ChartStyler.createFirstLineDataSet(lineEntries1, "");
            netcashBars = ChartStyler.createFirstBarDataSet(barEntries1, "");
            interestLine = ChartStyler.createSecondLineDataSet(lineEntries2, "");
            interestBars = ChartStyler.createSecondBarDataSet(barEntries2, "");
        }
    }

    /**
     * The visible-count argument is the current row count, or 200 when there are no rows yet.
     */
    private void initChart(){
        ChartStyler.setupChart(context, chart_combined,
                NumberFormats.twoDecimalFormat, 68, hasData() ? dataList.size() : 200);
    }

    /**
     * Setting the data and redrawing are separate steps; the redraw runs from uiHandler.
     */
    private void applyChartData() {
        chart_combined.setData(combinedData);
        uiHandler.sendEmptyMessage(MSG_CHART_READY);
    }

    /**
     * Empties the combined data and the chart's values before new sets are added.
     */
    public void clearChart() {
        if (combinedData != null) {
            combinedData.cleanAllData();
        }
        chart_combined.clearValues();
        if (sDynamicPlot) {
            updateChart();
            needsScroll = true;
        }
    }

    /**
     * Returns early, before any data is applied, while the cached datasets are still null. With
     * both toggles on, the second series uses the right axis and is not highlighted, so only the
     * first series highlights; with only the second on, it moves to the left axis and highlights
     * again. With neither toggle on, the cleared chart is applied as is.
     */
    public void updateChartSets() {
        clearChart();
        if (lineMode) {
            if (netcashLine == null || interestLine == null) {
                return;
            } else {
                if (lineSets == null) {
                    lineSets = new ArrayList<>();
                } else if (lineSets.size() > 0) {
                    lineSets.clear();
                }

                if (firstEnabled || secondEnabled) {
                    if (sDynamicPlot) {
                        ChartStyler.setupChartLayout(context, chart_combined,
                                firstEnabled && secondEnabled,
                                NumberFormats.twoDecimalFormat, 68);
                        YAxis.AxisDependency axisDependency = firstEnabled && secondEnabled ? YAxis.AxisDependency.RIGHT : YAxis.AxisDependency.LEFT;
                        interestLine.setAxisDependency(axisDependency);
                    }
                    if (firstEnabled && secondEnabled) {
                        interestLine.setHighlightEnabled(false);
                        lineSets.add(netcashLine);
                        lineSets.add(interestLine);
                    } else if (firstEnabled) {
                        lineSets.add(netcashLine);
                    } else {
                        interestLine.setHighlightEnabled(true);
                        lineSets.add(interestLine);
                    }

                    LineData lineData = new LineData(xLabels, lineSets);
                    lineData.setLineLabel(paramName);
                    // The x labels are set on the combined data before the line data, so the
                    // labels and entries line up.
                    combinedData.setData(xLabels);
                    combinedData.setData(lineData);
                }
            }
        } else {
            if (netcashBars == null || interestBars == null) {
                return;
            }

            if (barSets == null) {
                barSets = new ArrayList<>();
            } else if (barSets.size() > 0) {
                barSets.clear();
            }

            if (firstEnabled || secondEnabled) {
                if (sDynamicPlot) {
                    ChartStyler.setupChartLayout(context, chart_combined,
                            firstEnabled && secondEnabled,
                            NumberFormats.twoDecimalFormat, 68);
                    YAxis.AxisDependency dependency = firstEnabled && secondEnabled ?
                            YAxis.AxisDependency.RIGHT : YAxis.AxisDependency.LEFT;
                    interestBars.setAxisDependency(dependency);
                }

                if (firstEnabled && secondEnabled) {
                    interestBars.setHighlightEnabled(false);
                    barSets.add(netcashBars);
                    barSets.add(interestBars);
                } else if (firstEnabled) {
                    barSets.add(netcashBars);
                } else {
                    interestBars.setHighlightEnabled(true);
                    barSets.add(interestBars);
                }

                combinedData.setData(xLabels);
                BarData barData = new BarData(xLabels, barSets);
                // A group space of 0 places the two bar series next to each other with no gap
                // between groups.
                barData.setGroupSpace(0);
                barData.setBarLabel(paramName);
                combinedData.setData(barData);
            }
        }
        applyChartData();
        // Remembers which mode was last drawn.
        lastLineMode = lineMode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewCreated = false;
        unbinder.unbind();
        uiHandler.removeCallbacksAndMessages(null);
        context = null;
    }
}
