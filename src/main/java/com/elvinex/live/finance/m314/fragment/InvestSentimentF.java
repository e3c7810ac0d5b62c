/*
 * Loads investment-sentiment records for one code and shows them either as a ratio list (typeShow
 * 0) or as a combined line chart of up to ten platforms (typeShow 1). A fetch fills sentimentData,
 * and showCachedData then either posts a list refresh through the handler or calls buildChartData.
 * buildChartData orders the records oldest first, works out each platform's previous and next
 * index that has real data, fills gaps by linear interpolation, and builds point and colour lists.
 * bindPlatformData then creates the line data sets and the platform grid, taking each platform's
 * checked state from PlatformKeyPrefs. Chart redraws and grid highlighting run through delayed
 * handler messages, and loading waits until the view exists and the page is visible.
 */
package com.elvinex.live.finance.m314.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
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
import com.elvinex.live.finance.m000.view.DividerItemDecoration2;
import com.elvinex.live.finance.chart.ChartStyler;
import com.elvinex.live.finance.m314.adapter.PlatformAdapter;
import com.elvinex.live.finance.m314.adapter.RatioAdapter;
import com.elvinex.live.finance.m314.callback.PlatformCheckListener;
import com.elvinex.live.finance.m314.callback.SentimentApi;
import com.elvinex.live.finance.m314.callback.TypeSelector;
import com.elvinex.live.finance.m314.data.Const314;
import com.elvinex.live.finance.m314.data.InvestSentimentData;
import com.elvinex.live.finance.m314.data.PlatformData;
import com.elvinex.live.finance.m314.data.RatioData;
import com.elvinex.live.finance.m314.data.RatioDatas;
import com.elvinex.live.finance.m314.prefs.PlatformKeyPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

/**
 * 投资情绪
 */
public class InvestSentimentF extends AppCompatFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        PlatformCheckListener {

    /**
     * Holds the list mode; it is visible only while typeShow is 0.
     */
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Platform grid under the chart, set up lazily in setupGridList with three columns.
     */
    @BindView(R.id.recyclerViewGide)
    RecyclerView recyclerGide;

    /**
     * Holds the chart mode; it is visible only while typeShow is not 0.
     */
    @BindView(R.id.ll_chart)
    LinearLayout ll_chart;

    //当前模式
    private int typeShow = 0;
    ///////////////////////////////////////
    //初始化
    private View rootView;
    /**
     * Assigned only on the first onCreateView, because rootView is reused; it is released in
     * onDestroy.
     */
    Unbinder unbinder;
    private Context context;
    /**
     * Makes initRecyclerViews run once, so the divider decoration and adapter are not added again
     * on later visibility changes.
     */
    private boolean initialized;
    /**
     * Last time filter accepted by applyTypeTime; it is sent both as the query value and inside
     * the request signature.
     */
    private String typeTime;
    ///////////////////////////////////////
    //列表
    private RatioAdapter listAdapter;
    /**
     * Records from the last successful fetch, newest first; the list is created in
     * initRecyclerViews and must exist before a response arrives, since handleResponse adds to it
     * directly.
     */
    private ArrayList<InvestSentimentData> sentimentData;
    /**
     * Reversed copy of sentimentData, oldest first, so a record's position here is its chart x
     * index.
     */
    private ArrayList<InvestSentimentData> filteredData;
    /////////////////////////////////////
    //图表
    private PlatformAdapter gridAdapter;
    /**
     * Platforms with at least one real data point; the same list object is handed to gridAdapter,
     * so it must be followed by a notify after each change.
     */
    private List<PlatformData> platformList;
    @BindView(R.id.chart_combined)
    CombinedChart chart_combined;
    /**
     * Sent 200 ms after new chart data is set; the first one after loading also zooms and scrolls.
     */
    private final int MSG_UPDATE_CHART = 0X111;//更新图表
    /**
     * Redraws only, without zooming or moving.
     */
    private final int MSG_REFRESH_CHART = 0X112;//刷新图表
    /**
     * Scrolls to the last x index, then schedules a redraw.
     */
    private final int MSG_MOVE_CHART = 0X121;//图表位移
    /**
     * After an 800 ms quiet period it switches the grid adapter to multi-select; any grid reset
     * cancels it first.
     */
    private final int MSG_HIGHLIGHT = 0X131; //照亮线条
    /////////////////////////////////////
    //*************************数据结构********************************
    //数据
    public int[][] lastIndexes = new int[2][10];//每个平台前后最近有数据的位置
    /**
     * One RatioDatas per x index, oldest first; the interpolation passes read neighbours from it
     * by index.
     */
    private ArrayList<RatioDatas> ratioDatas;
    /**
     * Scratch pointers reused by the build loops and by selectIndex; they hold no state between
     * calls.
     */
    private RatioDatas currentRatioData;
    public List<RatioData> currentRatios;
    //各平台的数据范围
    public List<int[]> sentimentRanges;
    /**
     * Reset to true for all ten platforms on every rebuild.
     */
    boolean[] platformEnabled;//是否选中交易所
    /**
     * Ten entries whose list position equals the platform index used in every j loop.
     */
    private List<PlatformData> platformInfos;
    /**
     * Per-platform colour for each x index; 0 marks points before the first or after the last real
     * value.
     */
    private List<List<Integer>> colors; //点的颜色
    /**
     * Twelve point lists: 0 to 9 per platform, and 10 and 11 for the two "DatumLine" sets, which
     * this class only clears and never adds points to.
     */
    private List<List<Entry>> entries; //点数据
    //刷新图表
    boolean timeChanged;            //时间改变
    boolean showChanged;            //显示改变
    /**
     * True at start and after forceReload; the next MSG_UPDATE_CHART consumes it to zoom and
     * scroll to the newest data once.
     */
    private boolean zoomPending = true;//缩放
    /**
     * Scratch values for selectIndex.
     */
    private String platformValue;
    private int sequence;
    ///////////////////////////////////////
    ////////////////////////////////
    private CombinedData combinedData = null;
    //所有平台的数据集
    private List<LineDataSet> allDataSets;
    //选中的平台
    private ArrayList<ILineDataSet> selectedDataSets;
    /**
     * Scratch holder while bindPlatformData appends data sets.
     */
    private LineDataSet lineDataSet;
    /**
     * Number of platforms added to platformList by bindPlatformData; loops use it as the bound
     * instead of the list size.
     */
    private int platformListCount = 0;
    //平台是否选中
    private boolean checked;
    /**
     * Count of platforms checked in prefs; zero triggers the default selection of the last grid
     * platform.
     */
    private int checkedCount;
    ///////////////////////////////////////
    //过滤
    private TypeSelector sentimentFilter;
    /**
     * Code and display values read from the fragment arguments in onCreate; code is part of the
     * request and its signature.
     */
    private int codePosition;
    private String code;
    private String codeName;
    private String comeFrom;
    /**
     * One formatted timestamp per x index, shared as the x values of every LineData built here.
     */
    private ArrayList<String> xLabels;
    /**
     * loadIfVisible runs only when both userVisible and viewCreated are true, whichever becomes
     * true last.
     */
    private boolean userVisible;
    private boolean viewCreated;
    /**
     * Cleared after each new response; buildChartData sets it once it has rebuilt from the current
     * data, so later calls only refresh the selection.
     */
    private boolean dataFetched;
    /**
     * Guards the one-time creation of the grid, the chart styling and the twelve data lists.
     */
    private boolean dataPrepared;
    ////////////////////////////////////
    //ProgressView
    private ProgressView progressListener;

    /**
     * The host activity must implement both ProgressView and TypeSelector; otherwise these casts
     * throw ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        progressListener  = (ProgressView) context;
        sentimentFilter = (TypeSelector) context;
    }

    /**
     * The Handler is bound to the Looper of the thread that constructs the fragment; all chart
     * timing passes through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onHandlerMessage(msg);
        }
    };

    /**
     * Dispatches the delayed UI work; 9900 is the list refresh posted by showCachedData.
     */
    public void onHandlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_CHART:
                updateChartView();
                //首次显示时缩放并移动到最新数据
                if (zoomPending) {
                    // Limits the view to between 16 and 288 x values before scrolling, so the
                    // scroll lands inside a zoomed window.
                    chart_combined.setVisibleXRange(16.0F, 288.0F);
                    zoomPending = false;
                    handler.sendEmptyMessage(MSG_MOVE_CHART);
                }
                break;
            case MSG_REFRESH_CHART:
                updateChartView();
                break;
            case MSG_MOVE_CHART:
                // Moves the view so that the last x index, the newest record, is shown, then
                // redraws 36 ms later.
                chart_combined.moveViewToX(chart_combined.getXValCount() - 1);
                handler.sendEmptyMessageDelayed(MSG_REFRESH_CHART, 36);
                break;
            case MSG_HIGHLIGHT:
                //高亮
                if (gridAdapter != null) {
                    gridAdapter.setMultiSelect(true);
                }
                break;
            case 9900:
                //刷新列表
                refreshListAdapter();
                break;
            default:
        }
    }

    /**
     * Passes the record count to setHighLightMax when data exists, then makes the chart recompute
     * and redraw.
     */
    private void updateChartView() {
        if (hasSentimentData()) {
            chart_combined.setHighLightMax(sentimentData.size());
        }
        chart_combined.notifyDataSetChanged();
        chart_combined.invalidate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the delayed multi-select only when the grid exists and data is loaded; onPause
        // cancels it.
        if (gridAdapter != null && hasSentimentData()) {
            cancelRefreshMessage();
            scheduleRefreshMessage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelRefreshMessage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host intent must carry extras, and the fragment must have arguments, since both are
        // read without null checks.
        comeFrom = getActivity().getIntent().getExtras().getString("come4");
        codePosition = getArguments().getInt("param_code_position");
        code = getArguments().getString("param_code");
        codeName = getArguments().getString("param_code_name");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again on later calls, so binding happens only
        // once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m314_f, container, false);
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers the case where the page became visible before its view existed.
        viewCreated = true;
        if (userVisible) {
            loadIfVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (viewCreated) {
            if (isVisibleToUser) {
                loadIfVisible();
            } else if (!isVisibleToUser && typeShow == 1) {
                cancelRefreshMessage();
            }
        }
    }

    /**
     * Sets up the list once, then redraws from cached records or starts a fetch when none are
     * held.
     */
    private void loadIfVisible() {
        initRecyclerViews();
        if (hasSentimentData()) {
            showCachedData();
        } else {
            onRefresh();
        }
    }
    //*************************************************过滤*****************************************

    /**
     * 时间过滤
     */
    public boolean applyTypeTime(String time) {
        // Empty input is ignored and keeps the stored value; otherwise the new value is stored and
        // true is returned only when it differs, e.g. stored A then A gives false, A then B gives
        // true.
        if (TextUtils.isEmpty(time)) return false;
        if (TextUtils.isEmpty(this.typeTime) || !this.typeTime.equals(time)) {
            this.typeTime = time;
            return true;
        }
        return false;
    }

    public boolean refreshTypeTime() {
        if (sentimentFilter != null) {
            return applyTypeTime(sentimentFilter.getTypeTime());
        }
        return false;
    }

    /**
     * 模式过滤
     */
    public boolean refreshTypeShow() {
        // Returns true only when the host reports a mode other than the stored one, and stores it.
        if (sentimentFilter != null) {
            int type = sentimentFilter.getTypeShow();
            if (this.typeShow != type) {
                this.typeShow = type;
                return true;
            }
        }
        return false;
    }

    public void onFilterUpdated() {
        // Both refresh calls run before the test, so the time and the mode are updated even when
        // only one of them changed.
        timeChanged = refreshTypeTime();
        showChanged = refreshTypeShow();
        // A new time, or no data yet, needs a fresh fetch; a mode change alone redraws from cache;
        // in chart mode with nothing changed, only the checked platforms are re-read from prefs.
        if (timeChanged || !hasSentimentData()) {
            fetchSentimentData();
        } else {
            if (showChanged) {
                showCachedData();
            } else if (typeShow == 1) {
                refreshSelectedPlatforms();
            }
        }
    }

    public void forceReload() {
        // Re-arms the one-time zoom and scroll for the data that comes back.
        zoomPending = true;
        fetchSentimentData();
    }
    //*****************************************显示模式**************************************

    public void reloadFilter() {
        onFilterUpdated();
    }

    public void updateListVisibility() {
        // Unlike showCachedData, list mode here only toggles visibility and does not refresh the
        // list adapter.
        if (typeShow == 0) {
            ll_list.setVisibility(View.VISIBLE);
            ll_chart.setVisibility(View.GONE);
        } else {
            ll_list.setVisibility(View.GONE);
            ll_chart.setVisibility(View.VISIBLE);
            buildChartData();
        }
    }

    /**
     * In list mode the refresh goes through message 9900; in chart mode the chart is built or
     * refreshed straight away.
     */
    private void showCachedData() {
        if (typeShow == 0) {
            ll_list.setVisibility(View.VISIBLE);
            ll_chart.setVisibility(View.GONE);
            handler.sendEmptyMessage(9900);
        } else {
            ll_list.setVisibility(View.GONE);
            ll_chart.setVisibility(View.VISIBLE);
            buildChartData();
        }
    }
    //******************************************初始化*****************************************

    private void initRecyclerViews() {
        // Returns until ButterKnife has bound the views, and after the first full run.
        if (recyclerView == null || initialized) return;
        initialized = true;
        refreshTypeTime();
        refreshTypeShow();
        // This runs before sentimentData is created below, so in chart mode buildChartData returns
        // at once here.
        updateListVisibility();

        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary2);

        //列表RecyclerView初始化
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new DividerItemDecoration2
                (context, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(mLayoutManager);
        sentimentData = new ArrayList<>();
        listAdapter = new RatioAdapter(context);
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * Only the newest record, at index 0, is shown in the list.
     */
    private void refreshListAdapter() {
        if (listAdapter == null) return;
        if (hasSentimentData()) {
            listAdapter.updateRatios(sentimentData.get(0));
        } else {
            listAdapter.notifyDataSetChanged();
        }
    }
    private boolean hasSentimentData() {
        return sentimentData != null && sentimentData.size() > 0;
    }

    @Override
    public void onRefresh() {
        fetchSentimentData();
    }

    private void showProgress() {
        if (progressListener != null) {
            progressListener.progressVisible();
        }
    }

    private void hideProgress() {
        if (progressListener != null) {
            progressListener.progressGone();
        }
        // Also stops the pull-to-refresh spinner, whichever path started the load.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void fetchSentimentData() {
        // Offline, the load ends with a toast and stops the spinner without showing progress.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.setToast("请检查网络！");
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        showProgress();
        // Re-reads the time filter so that the query and the signature use the current value.
        refreshTypeTime();
        String deviceId = TimeUtils2.getUuid(context);
        // The signature is the MD5 of code, time filter and device id joined in that order, and is
        // sent with the same three values.
        String md5 = TimeUtils2.md5(code + typeTime + deviceId);
        RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance()
                        .createService(getHostActivity(), SentimentApi.class)
                        .fetchSentiment("YOUR_API_KEY", code, typeTime, deviceId, md5),
                new Subscriber<PagedResponse<InvestSentimentData>>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // context is null after onDestroy, so late callbacks skip all UI work.
                        if (context != null) {
                            MyApplication.setToast("您的网络环境比较差...");
                            hideProgress();
                        }
                    }
                    @Override
                    public void onNext(PagedResponse<InvestSentimentData> sentimentPage) {
                        handleResponse(sentimentPage);
                    }
                    public void handleResponse(PagedResponse<InvestSentimentData> sentimentPage) {
                        if (context != null) {
                            hideProgress();
                            // A null page or null data keeps the previous records.
                            if (sentimentPage == null || sentimentPage.data == null) {
                                MyApplication.setToast("网络异常,请稍后重试！");
                                return;
                            }
                            if (hasSentimentData()) sentimentData.clear();
                            sentimentData.addAll(sentimentPage.data);
                            // Clearing this makes the next buildChartData rebuild all derived
                            // chart data from the new records.
                            dataFetched = false;
                            showCachedData();
                        }
                    }
                });
    }

    /////////////////////////////////////////////////////////数据///////////////////////////////////////////////////////////////
    private void resetDataLists() {
        // Empties the reused collections before a rebuild; initDataLists must already have run,
        // since the platform lists, colours and points are used without null checks.
        if (filteredData == null) {
            filteredData = new ArrayList<>();
        } else if (filteredData.size() > 0) {
            filteredData.clear();
        }
        if (sentimentRanges == null) {
            sentimentRanges = new ArrayList<>();
        } else if (sentimentRanges.size() > 0) {
            sentimentRanges.clear();
        }
        if (xLabels == null) {
            xLabels = new ArrayList<>();
        } else if (xLabels.size() > 0) {
            xLabels.clear();
        }
        if (ratioDatas == null) {
            ratioDatas = new ArrayList<>();
        } else if (ratioDatas.size() > 0) {
            ratioDatas.clear();
        }
        if (allDataSets == null) {
            allDataSets = new ArrayList<>();
        } else if (allDataSets.size() > 0) {
            allDataSets.clear();
        }
        for (int i = 0; i < 10; i++) {
            // Each platform range restarts as 0 to Integer.MAX_VALUE.
            sentimentRanges.add(new int[]{0, Integer.MAX_VALUE});
            platformEnabled[i] = true;
            platformInfos.get(i).dataCount = 0;
            platformInfos.get(i).dataCountNull = 0;
            colors.get(i).clear();
            entries.get(i).clear();
        }
        for (int i = 0; i < lastIndexes.length; i++) {
            for (int j = 0; j < lastIndexes[i].length; j++) {
                // -1 means no index with real data has been seen yet in that pass direction.
                lastIndexes[i][j] = -1;
            }
        }
        for (int i = 0; i < 2; i++) {
            // The two extra point lists at 10 and 11 are cleared too.
            entries.get(i + 10).clear();
        }
    }

    /**
     * Creates ten PlatformData, ten colour lists and twelve point lists; resetDataLists relies on
     * these sizes.
     */
    private void initDataLists() {
        sentimentRanges = new ArrayList<>();
        platformEnabled = new boolean[10];
        platformInfos = new ArrayList<>();
        colors = new ArrayList<>();
        entries = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            PlatformData platformInfo = new PlatformData(i);
            platformInfos.add(platformInfo);
            ArrayList<Integer> colorList = new ArrayList<Integer>();
            colors.add(colorList);
            ArrayList<Entry> data = new ArrayList<Entry>();
            entries.add(data);
        }
        for (int i = 0; i < 2; i++) {
            ArrayList<Entry> data = new ArrayList<Entry>();
            entries.add(data);
        }
    }

    /**
     * 填充情绪数据
     */
    private void buildChartData() {
        // With no records there is nothing to plot and the chart keeps its old state.
        if (!hasSentimentData()) return;
        if (!dataFetched) {
            // The grid, chart styling and lists are created once, in this order, before the first
            // reset.
            if (!dataPrepared) {

                dataPrepared = true;
                setupGridList();
                setupChart();
                initDataLists();
            }
            dataFetched = true;
            resetDataLists();
            //复制数据
            filteredData.addAll(sentimentData);
            //由近到远，改为由远到近
            Collections.reverse(filteredData);
            // Three passes follow: forward to set previous indexes, backward to set next indexes
            // and interpolate, forward again to build colours and points.
            int size = filteredData.size();
            for (int i = 0; i < size; i++) {
                // 计算X坐标轴
                xLabels.add(TimeUtils2.formatDate("yyyy/MM/dd HH:mm",Long.parseLong(filteredData.get(i).time)));

                // The record time is parsed as a long, so a non-numeric time throws
                // NumberFormatException.
                currentRatioData = new RatioDatas(filteredData.get(i));
                currentRatios = currentRatioData.list;//各平台数据
                if (currentRatios != null) {
                    // Each record is expected to carry at least ten per-platform values.
                    for (int j = 0; j < 10; j++) {
                        // 转换一个点数据
                        if (currentRatios.get(j).platformSentiment < 0) {
                            // Negatives become 50 before interpolation, so gaps next to them are
                            // interpolated from 50.
                            currentRatios.get(j).platformSentiment = 50;//负值按50处理
                        }
                        if (currentRatios.get(j).hasPlatformData) {
                            // A real point points to itself; a gap points to the last real index
                            // before it, or -1 if none exists yet.
                            currentRatios.get(j).platformPrevious = i;//当前数据对应xIndex
                            lastIndexes[0][j] = i;//记录该平台最近有数据的位置
                            platformInfos.get(j).dataCount++;//有数据计数
                        } else {
                            currentRatios.get(j).platformPrevious = lastIndexes[0][j];//当前数据对应上次交易所
                            platformInfos.get(j).dataCountNull++;//空数据计数
                        }
                    }
                }
                ratioDatas.add(currentRatioData);
            }
            //倒序记录下一个有数据的位置，并对缺失数据做线性插值
            //数据填充
            for (int i = size - 1; i >= 0; i--) {
                currentRatios = ratioDatas.get(i).list;
                for (int j = 0; j < 10; j++) {
                    if (currentRatios.get(j).hasPlatformData) {
                        currentRatios.get(j).platformNext = i;
                        lastIndexes[1][j] = i;
                    } else {
                        //记录下一个有数据的位置
                        currentRatios.get(j).platformNext = lastIndexes[1][j];
                        //前后都有数据时线性插值
                        int previous = currentRatios.get(j).platformPrevious;
                        int next = currentRatios.get(j).platformNext;
                        // coord is the distance between the two real neighbours around the gap.
                        int coord = next - previous;
                        //容错
                        if (previous >= 0 && next >= 0 && coord > 0) {
                            // Example: previous 2 with 40, next 6 with 60, i 3 gives 40 - 1/4 *
                            // (40 - 60) = 45; i 5 gives 55.
                            float ptoc = ratioDatas.get(previous).list.get(j).platformSentiment;
                            float ntoc = ratioDatas.get(next).list.get(j).platformSentiment;
                            //中间线性填充
                            currentRatios.get(j).platformSentiment = ptoc - (float) (i - previous) / (float) coord * (ptoc - ntoc);
                        }
                    }
                }
            }
            //数据绘制
            for (int i = 0; i < size; i++) {
                currentRatios = ratioDatas.get(i).list;
                if (currentRatios != null) {
                    for (int j = 0; j < 10; j++) {
                        // Real and interpolated points get the platform colour; leading and
                        // trailing gaps get colour 0 but still add a point, so every platform has
                        // one point per x index.
                        if (currentRatios.get(j).hasPlatformData
                                || (currentRatios.get(j).platformPrevious >= 0 && currentRatios.get(j).platformNext >= 0)) {
                            colors.get(j).add(Const314.PLATFORM_COLOR_S[j]);
                        } else {
                            colors.get(j).add(0);
                        }
                        //单个平台的数据
                        Entry entry = new Entry(currentRatios.get(j).platformSentiment, i);
                        entries.get(j).add(entry);
                    }
                }
            }
            // Builds data sets and the grid from the lists just filled.
            bindPlatformData();
        } else {
            // Data unchanged since the last build, so only the checked platforms are re-read.
            refreshSelectedPlatforms();
        }
    }

    private void bindPlatformData() {
        //开始将交易所绑定到列表
        platformListCount = 0;
        checkedCount = 0;
        clearSelection();
        //将交易所绑定平台列表
        for (int i = 0; i < 10; i++) {
            //无空数据
            if (platformInfos.get(i).dataCountNull <= 0) {
                // A platform without gaps uses one colour; one with gaps uses the per-point colour
                // list.
                lineDataSet = ChartStyler.createLineDataSetWithXHighlight(entries.get(i), Const314.PLATFORM_NAME_S[i], Const314.PLATFORM_COLOR_S[i]);
            } else {
                lineDataSet = ChartStyler.createLineDataSetWithColors(entries.get(i), Const314.PLATFORM_NAME_S[i], colors.get(i));
            }
            // Appended for every platform, so allDataSets holds ten platform sets followed by the
            // two baseline sets.
            allDataSets.add(lineDataSet);
            // Only platforms with at least one real point go into the grid, in platform order,
            // with position set to their grid index.
            if (platformInfos.get(i).dataCount > 0) {
                // 开始绑定
                checked = PlatformKeyPrefs.isPlatformKeyEnabled(context, platformInfos.get(i).key);
                if (checked) {
                    checkedCount++;
                }
                platformInfos.get(i).isCheck = checked;
                platformInfos.get(i).position = platformListCount;
                platformList.add(platformInfos.get(i));
                platformListCount++;
            } else {
                platformInfos.get(i).isCheck = false;
            }
        }
        //基准线
        for (int i = 0; i < 2; i++) {
            lineDataSet = ChartStyler.createLineDataSetWithXHighlight(entries.get(i + 10), "DatumLine" + i, 0);
            allDataSets.add(lineDataSet);
        }
        //没有选中的平台时，默认选中列表最后一个平台
        if (platformListCount > 0 && checkedCount < 1) {
            PlatformKeyPrefs.setPlatformKeyEnabled(context, platformList.get(platformListCount - 1).key, true);
            platformList.get(platformListCount - 1).isCheck = true;
        }
        //刷新平台
        refreshPlatformGrid();
        //刷新数据
        refreshChartData();
    }

    private boolean hasPlatformList() {
        return platformList != null && platformList.size() > 0;
    }

    /**
     * 初始化清空
     */
    private void clearSelection() {
        // Empties the grid list and cancels the pending multi-select before a rebuild.
        if (hasPlatformList()) {
            platformList.clear();
        }
        if (gridAdapter != null) {
            cancelRefreshMessage();
            gridAdapter.setMultiSelect(false);
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 平台变化
     */
    private void refreshSelectedPlatforms() {
        // Copies each grid platform's checked state from prefs and notifies only the items that
        // changed.
        if (gridAdapter != null) {
            cancelRefreshMessage();
            gridAdapter.setMultiSelect(false);
            checkedCount = 0;
            for (int i = 0; i < gridAdapter.getItemCount(); i++) {
                checked = PlatformKeyPrefs.isPlatformKeyEnabled(context, gridAdapter.getPlatform(i).key);
                if (checked) {
                    checkedCount++;
                }
                if (gridAdapter.getPlatform(i).isCheck != checked) {
                    gridAdapter.getPlatform(i).isCheck = checked;
                    gridAdapter.notifyItemChanged(i);
                }
            }
            //没有选中的平台时，默认选中最后一个平台
            if (gridAdapter.getItemCount() > 0 && checkedCount < 1) {
                PlatformKeyPrefs.setPlatformKeyEnabled(context, gridAdapter.getPlatform(gridAdapter.getItemCount() - 1).key, true);
                gridAdapter.getPlatform(gridAdapter.getItemCount() - 1).isCheck = true;
            }
        }
        refreshPlatformGrid();
        refreshChartData();
    }
    /**
     * 图表选中位置后显示各平台数值
     */
    private void selectIndex(int xIndex) {
        // Out-of-range indexes are ignored.
        if (xIndex >= 0 && xIndex < ratioDatas.size()) {
            currentRatioData = ratioDatas.get(xIndex);
            currentRatios = currentRatioData.list;
            for (int i = 0; i < platformListCount; i++) {
                sequence = platformList.get(i).sequence;
                platformValue = currentRatios.get(sequence).platformGood;
                // platformGood is shown only for real points whose value is not "-1"; interpolated
                // and missing points show an empty value.
                if (!TextUtils.equals("-1", platformValue) && currentRatios.get(sequence).hasPlatformData) {
                    platformList.get(i).platformValue = platformValue;
                } else {
                    platformList.get(i).platformValue = "";
                }
            }
            refreshPlatformGrid();
        }
    }

    private void clearPlatformValues() {
        // Empties the values shown under each grid platform.
        for (int i = 0; i < platformListCount; i++) {
            platformList.get(i).platformValue = "";
        }
        refreshPlatformGrid();
    }

    private void collectSelectedDataSets() {
        // Without grid platforms, selectedDataSets keeps its previous contents.
        if (hasPlatformList()) {
            if (selectedDataSets == null) {
                selectedDataSets = new ArrayList<>();
            } else if (selectedDataSets.size() > 0) {
                selectedDataSets.clear();
            }

            for (int i = 0; i < platformListCount; i++) {
                if (platformList.get(i).isCheck) {
                    // Data sets are added in grid order, looked up in allDataSets by each
                    // platform's sequence.
                    selectedDataSets.add(allDataSets.get(platformList.get(i).sequence));
                }
            }
        }
    }

    private boolean hasSelectedDataSets() {
        return selectedDataSets != null && selectedDataSets.size() > 0;
    }

    /////////////////////////////////////////////////////////图表////////////////////////////////////////////////////////////////////
    @Override
    public void onPlatformChecked(PlatformData check, boolean isChecked) {
        // The arguments are not read; the adapter's isCheck values on platformList decide what is
        // shown.
        collectSelectedDataSets();
        updateCombinedData();
    }

    private void setupChart() {
        // Passes the record count, or 200 when no records are held.
        ChartStyler.setupChart(context, chart_combined, NumberFormats.twoDecimalFormat, 52, hasSentimentData() ? sentimentData.size() : 200);
        setupChartListeners();
    }

    private void updateCombinedData() {
        // With nothing selected, combinedData is not touched and the previous data, possibly null,
        // is applied again.
        if (hasSelectedDataSets()) {
            if (combinedData == null) {
                combinedData = new CombinedData(xLabels);
            } else {
                combinedData.setData(xLabels);
            }
            // x values are reset and bounds re-initialised before the new line data is attached.
            combinedData.initMaxMin();
            combinedData.setData(new LineData(xLabels, selectedDataSets));
        }
        applyCombinedData();
    }

    /**
     * 设置图表数据
     */
    private void applyCombinedData() {
        chart_combined.setData(combinedData);
        // The redraw runs 200 ms later through MSG_UPDATE_CHART, which also handles the first
        // zoom.
        handler.sendEmptyMessageDelayed(MSG_UPDATE_CHART, 200);
    }

    /**
     * 底部网格初始化
     */
    private void setupGridList() {
        recyclerGide.setLayoutManager(new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false));
        platformList = new ArrayList<>();
        // The adapter is given the platformList object itself, so later clear and add calls change
        // what it shows.
        gridAdapter = new PlatformAdapter(context, platformList, this);
        recyclerGide.setAdapter(gridAdapter);
    }

    /**
     * Multi-select is turned off while the grid redraws and back on 800 ms later; another refresh
     * within that time restarts the wait.
     */
    public void refreshPlatformGrid() {
        if (gridAdapter != null) {
            cancelRefreshMessage();
            gridAdapter.setMultiSelect(false);
            gridAdapter.notifyDataSetChanged();
            scheduleRefreshMessage();
        }
    }

    private void cancelRefreshMessage() {
        handler.removeMessages(MSG_HIGHLIGHT);
    }

    private void scheduleRefreshMessage() {
        handler.sendEmptyMessageDelayed(MSG_HIGHLIGHT, 800);
    }

    /**
     * Rebuilds the selected sets from current isCheck values and re-applies them to the chart.
     */
    public void refreshChartData() {
        collectSelectedDataSets();
        updateCombinedData();
    }

    private void setupChartListeners() {
        // Selecting a point shows each platform's value in the grid, and clearing the selection
        // empties those values.
        chart_combined.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                //底部数据展示x选中
                selectIndex(highlight.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                clearPlatformValues();
            }
        });
        chart_combined.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent motionEvent, ChartTouchListener.ChartGesture chartGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent motionEvent, ChartTouchListener.ChartGesture chartGesture) {
                // Ending a drag or pinch, and a single tap, remove the highlight.
                clearHighlight();
            }

            @Override
            public void onChartLongPressed(MotionEvent motionEvent) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent motionEvent) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent motionEvent, int i) {
                clearHighlight();
            }

            @Override
            public void onChartFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

            }

            @Override
            public void onChartScale(MotionEvent motionEvent, float v, float v1) {

            }

            @Override
            public void onChartTranslate(MotionEvent motionEvent, float v, float v1) {

            }
        });
    }

    /**
     * With a null highlight and listener calls enabled, the chart calls onNothingSelected, which
     * also clears the grid values.
     */
    private void clearHighlight() {
        //图表重置高亮
        chart_combined.highlightValue(null, true);
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending chart and grid message, so none runs after destruction.
        handler.removeCallbacksAndMessages(null);
        // Late network callbacks check this null to skip UI work.
        context = null;
        unbinder.unbind();
    }
}
