/*
 * Shows one instrument's intraday price line with a volume bar chart under it, and keeps both
 * charts current from live quotes. requestMarketTime fetches the session's bars over HTTP, and
 * parseKLineData loads them into klineData. refreshCharts then computes the running
 * volume-weighted averages and binds both charts. Quotes passed to onPriceUpdate are posted to
 * messageHandler, and applyPriceUpdate either replaces the last bar or appends a new one. A
 * selection on either chart is mirrored onto the other and fills the host activity's value panel.
 * The host is bound in onAttach, arguments are read in onCreate, and the charts are configured in
 * onCreateView, all before any data arrives.
 */
package com.elvinex.live.finance.m122.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LevelLastVal;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.callback.TextConsumer;
import com.elvinex.live.finance.format.NumberFormats;
import com.elvinex.live.finance.network.HttpRequests;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.TimeUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.util.ViewInjector;
import com.elvinex.live.finance.m121.data.HQ_NET;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.m122.bean.DataParse;
import com.elvinex.live.finance.m122.bean.KLineBean;
import com.elvinex.live.finance.m122.callback.HighOpenValueView;
import com.elvinex.live.finance.m122.tools.ChartDataBinding;
import com.elvinex.live.finance.m122.tools.FormatterTools;
import com.elvinex.live.finance.m122.tools.MPChartUtil;
import com.elvinex.live.finance.m122.tools.VolFormatter;
import com.elvinex.live.finance.m122.view.DashedLine;
import com.elvinex.live.finance.index.model.IndicatorConfig;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment holding the two synchronized charts; the host activity must implement ProgressView and
 * HighOpenValueView.
 */
public class DrawTimeF extends PriceFragment {

    // ==================== Chart Views ====================

    @BindView(R.id.drawTime)
    LineChart drawTime;

    @BindView(R.id.drawTimeVolume)
    BarChart drawTimeVolume;

    // ==================== Axes ====================

    private YAxis priceAxis;
    private YAxis volumeAxis;

    // ==================== Data State ====================

    private int decimalIndex = 2;
    /**
     * Set by configureVolumeChart so the volume chart is configured at most once, lazily, on the
     * first data set that has volume.
     */
    private boolean volumeChartReady;
    /**
     * Static, so the flag is shared by every instance of this class; it is false from the start of
     * a fetch until parsing succeeds, and applyPriceUpdate ignores quotes meanwhile.
     */
    private static boolean dataLoaded;
    /**
     * Number of x slots for the whole session; parseArguments overwrites this default from
     * "p_draw" and sets halfCount to half of it.
     */
    private int maxVisibleCount = 288;
    private int halfCount = 114;

    /**
     * Bars in time order; the last element is the one live quotes replace or extend.
     */
    private List<KLineBean> klineData;
    private ArrayList<String> xLabels;
    /**
     * Running volume-weighted average close per bar, index-aligned with klineData and rebuilt by
     * computeAveragePrices.
     */
    private List<Float> avgPrices = new ArrayList<>();

    // ==================== UI Components ====================

    private HighOpenValueView highOpenPanel;
    private LevelLastVal levelLastVal;
    private String[] timeFlagTexts;

    // ==================== Activity Reference ====================

    private Context context;
    private ProgressView progressListener;

    // ==================== Fragment Arguments ====================

    private String flag;
    private String code;
    private String exchange;
    private String name;
    private String decimal;
    private String last;
    private float levelLastPrice;
    private String pDraw;
    private String priceLabel;
    private int timeType;

    // ==================== Chart Offsets ====================

    private int offsetLeft = 8;
    /**
     * These defaults are replaced in onCreate by pixel values converted from 4, 8, 60 and 18 dp.
     */
    private int offsetTop = 16;
    private int offsetRight = 120;
    private int offsetBottom = 36;

    // ==================== Message Identifiers ====================

    private final int MSG_REFRESH_PRICE = 0x111;
    private final int MSG_REFRESH_VOLUME = 0x112;
    private final int MSG_REFRESH_VIEWPORT = 0x151;

    // ==================== Handler and Timing State ====================

    @SuppressLint("HandlerLeak")
    private final Handler messageHandler = new Handler() {
        // Handler() binds to the looper of the thread that builds the fragment, so chart updates
        // run there whatever thread calls onPriceUpdate.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Live quote posted by onPriceUpdate; quotes for other codes are dropped here, and
                // applyPriceUpdate also checks the exchange.
                case 903:
                    if (msg.obj != null && ((PriceData) msg.obj).getPrice_code() != null) {
                        if (code.equals(((PriceData) msg.obj).getPrice_code())) {
                            applyPriceUpdate((PriceData) msg.obj);
                        }
                    }
                    break;
                case MSG_REFRESH_PRICE:
                    // The chart gets the current bar count before it recomputes and redraws.
                    if (klineData != null) {
                        drawTime.setHighLightMax(klineData.size());
                    }
                    drawTime.notifyDataSetChanged();
                    drawTime.invalidate();
                    break;
                case MSG_REFRESH_VOLUME:
                    if (klineData != null) {
                        drawTimeVolume.setHighLightMax(klineData.size());
                    }
                    drawTimeVolume.notifyDataSetChanged();
                    drawTimeVolume.invalidate();
                    break;
                case MSG_REFRESH_VIEWPORT:
                    // Deferred so the view has been laid out before its on-screen bounds are read.
                    updateChartRect();
                    break;
            }
        }
    };

    /**
     * Stays -1 until the first onPause, so the first onResume compares against -1.
     */
    private int lastPauseTime = -1;

    // ==================== Current Bar State ====================

    private KLineBean currentBar;
    private long lastBarDate;
    private long quoteTime;
    private boolean highlighted = false;
    /**
     * Index last shown in the value panel, kept so a live update on that bar can refresh the
     * panel.
     */
    private int highlightIndex;
    /**
     * Spacing added to the last bar's dateUnix when a quote starts a new bar; parseArguments sets
     * it to 60 for exchange "GJZS".
     */
    private int barInterval = 300;

    // ==================== Volume Statistics ====================

    private double totalWeight = 0.0;
    private double totalVolume = 0.0;
    private double maxVolume = 0.0;
    private double weightedPriceSum = 0.0;
    /**
     * Volume of the last loaded bar, carried into bars built from live quotes.
     */
    private float lastVolume;

    // ==================== Root View and Number Formatting ====================

    private View rootView;

    /**
     * Indexed by the number of decimal places from the "decimal" argument, so that value must be 0
     * to 4.
     */
    private DecimalFormat[] decimalFormats = new DecimalFormat[]{
        NumberFormats.wholeNumberFormat,
        NumberFormats.oneDecimalFormat,
        NumberFormats.twoDecimalFormat,
        NumberFormats.threeDecimalFormat,
        NumberFormats.fourDecimalFormat
    };

    private Rect chartRect = new Rect();
    /**
     * True until updateChartRect has copied the chart's screen bounds, and again after each
     * scheduleRefresh.
     */
    private boolean viewportDirty = true;

    // ==================== Time Flag Labels ====================

    @BindViews({R.id.tvStartTime, R.id.tvMiddleTime, R.id.tvEndTime})
    TextView[] tvTimeFlags;

    @BindView(R.id.rlRemind)
    LinearLayout rlRemind;

    @BindView(R.id.space_chart)
    View space_chart;

    // ==================== Dashed Line Views ====================

    @BindViews({R.id.dashedLineView1, R.id.dashedLineView2, R.id.dashedLineView3})
    DashedLine[] dashedLineViews;

    // ==================== Rendering State ====================

    private int lineColor;
    private int textColor;

    // ==================== Public API ====================

    @Override
    public void onPriceUpdate(PriceData obj) {
        if (obj == null) return;
        // Only posts the quote; all chart work happens later in messageHandler on its looper
        // thread.
        Message msg = messageHandler.obtainMessage();
        msg.what = 903;
        msg.obj = obj;
        messageHandler.sendMessage(msg);
    }

    /**
     * Needs the view to exist, since setupTimeLabels writes to the bound labels and priceAxis; old
     * values are cleared before the new fetch starts.
     */
    public void initWithArgs(Bundle args) {
        parseArguments(args);
        setupTimeLabels();
        clearChartValues();
        requestData();
    }

    private void clearChartValues() {
        if (drawTime != null) drawTime.clearValues();
        if (drawTimeVolume != null) drawTimeVolume.clearValues();
    }

    public void requestData() {
        requestMarketTime();
    }

    /**
     * Removing the pending message first merges a burst of updates into one redraw, 200 ms after
     * the last call.
     */
    public void scheduleRefresh() {
        messageHandler.removeMessages(MSG_REFRESH_PRICE);
        messageHandler.sendEmptyMessageDelayed(MSG_REFRESH_PRICE, 200);
        viewportDirty = true;
        scheduleViewportUpdate();
    }

    // ==================== Listener Binding ====================

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // Both casts must succeed; any failure is rethrown as a ClassCastException naming the
            // context.
            progressListener = (ProgressView) context;
            highOpenPanel = (HighOpenValueView) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                + " must implement OnUDPListener,loadDataListener");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stored so onResume can tell how much time has passed.
        lastPauseTime = TimeUtils2.getCurrentTime(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a gap above 50 units of TimeUtils2.getCurrentTime the bars are fetched again; a
        // shorter gap only redraws from held data, and only if the chart-refresh setting asks for
        // it, which is then cleared.
        if (TimeUtils2.getCurrentTime(context) - lastPauseTime > 50) {
            requestData();
        } else if (ChartSettings.isChartRefresh4Time(context)) {
            refreshCharts();
            ChartSettings.setChartRefresh4Time(context, false);
        }
        scheduleViewportUpdate();
    }

    // ==================== Fragment Lifecycle ====================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments(getArguments());
        // Offsets are set in pixels here, before onCreateView hands them to the charts.
        offsetLeft = DensityUtils.dpToPx(getContext(), 4);
        offsetTop = DensityUtils.dpToPx(getContext(), 8);
        offsetRight = DensityUtils.dpToPx(getContext(), 60);
        offsetBottom = DensityUtils.dpToPx(getContext(), 18);
        klineData = new ArrayList<>();
        viewportDirty = true;
    }

    /**
     * Reads the fragment arguments, fills in defaults and builds the x-axis labels; the Bundle
     * must not be null.
     */
    private void parseArguments(Bundle args) {
        flag = args.getString("flag");
        code = args.getString("code");
        exchange = args.getString("ex");
        name = args.getString("name");
        decimal = args.getString("decimal");
        last = args.getString("last");
        levelLastPrice = TimeUtils.parseFloat(args.getString("levellast"));
        pDraw = args.getString("p_draw");
        String startFlag = args.getString("p_start");
        String middleFlag = args.getString("p_middle");
        String endFlag = args.getString("p_end");
        timeType = args.getInt("timeType", 0);

        // Empty time labels fall back to 06:00, 18:00 and 06:00.
        if (TextUtils.isEmpty(startFlag)) startFlag = "06:00";
        if (TextUtils.isEmpty(middleFlag)) middleFlag = "18:00";
        if (TextUtils.isEmpty(endFlag)) endFlag = "06:00";
        timeFlagTexts = new String[]{startFlag, middleFlag, endFlag};

        // With no "p_draw" the session has 280 slots, so halfCount is 140.
        if (TextUtils.isEmpty(pDraw)) {
            pDraw = "280";
            maxVisibleCount = 280;
        } else {
            maxVisibleCount = Integer.valueOf(pDraw);
        }
        halfCount = maxVisibleCount / 2;

        if ("GJZS".equals(exchange)) {
            barInterval = 60;
        }

        // Start label first, middle label around the centre, end label in the last slots
        xLabels = new ArrayList<>(maxVisibleCount);
        for (int i = 0; i < maxVisibleCount; i++) {
            if (i == 0) {
                xLabels.add(startFlag);
            } else if (i <= halfCount - 10 || i >= halfCount + 10) {
                if (i < maxVisibleCount - 5) {
                    xLabels.add(" ");
                } else {
                    xLabels.add(endFlag);
                }
            } else {
                xLabels.add(middleFlag);
            }
        }

        // A non-numeric "decimal" is ignored, and the previous decimalIndex is kept.
        if (!TextUtils.isEmpty(decimal)) {
            try {
                decimalIndex = Integer.valueOf(decimal);
            } catch (NumberFormatException ignored) {
            }
        }
        // levelLastVal exists only after configurePriceChart, so on the first call from onCreate
        // this step is skipped.
        if (levelLastVal != null) {
            levelLastVal.setLastDF(decimalFormats[decimalIndex]);
        }
    }

    /**
     * priceAxis is assigned in configurePriceChart, so this must run after it.
     */
    private void setupTimeLabels() {
        for (int i = 0; i < 3; i++) {
            tvTimeFlags[i].setText(timeFlagTexts[i]);
        }
        priceAxis.setValueFormatter(new VolFormatter(decimalFormats[decimalIndex]));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated once and reused when the view is rebuilt; views are bound again on
        // every call.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m122draw_time_f, container, false);
        }
        ViewInjector.bind(this, rootView);

        rlRemind.setVisibility(View.GONE);
        // Dashed lines are styled here with the current lineColor, and applyThemeColors sets their
        // color again on the next step.
        for (DashedLine inflateView : dashedLineViews) {
            inflateView.updateStyle(6, 6, lineColor, 1);
        }

        // Colors must be chosen before configurePriceChart, which reads lineColor and textColor.
        applyThemeColors();

        drawTime.setOnChartGestureListener(new ChartGestureListener());
        configurePriceChart();
        setupTimeLabels();

        drawTime.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // A selection on the price chart is copied to the volume chart at the same x index and
            // shown in the value panel, formatted to the instrument's decimal places.
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                highlighted = true;
                h.setDf(decimalFormats[decimalIndex]);
                drawTimeVolume.highlightValues(new Highlight[]{h});
                showHighlightAt(h.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                highlighted = false;
                drawTime.highlightValues(null);
                drawTimeVolume.highlightValues(null);
            }
        });

        // Same as the price chart listener in the other direction, so either chart can drive the
        // shared crosshair.
        drawTimeVolume.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                highlighted = true;
                h.setDf(decimalFormats[decimalIndex]);
                drawTime.highlightValues(new Highlight[]{h});
                showHighlightAt(h.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                highlighted = false;
                drawTime.highlightValues(null);
                drawTimeVolume.highlightValues(null);
            }
        });

        return rootView;
    }

    // ==================== Real-Time Price Update ====================

    private synchronized void applyPriceUpdate(PriceData priceData) {
        if (!dataLoaded) return;
        if (priceData == null || !priceData.getPrice_excode().equals(exchange)
            || !priceData.getPrice_code().equals(code)) return;
        if (!hasData()) return;

        // lastBarDate is read before the list changes, so both later comparisons measure the quote
        // against the bar that existed before.
        lastBarDate = klineData.get(klineData.size() - 1).dateUnix;
        quoteTime = Long.parseLong(priceData.getPrice_quotetime());

        currentBar = new KLineBean();
        currentBar.dateUnix = lastBarDate;
        currentBar.open = Float.valueOf(priceData.getPrice_open());
        currentBar.close = Float.valueOf(priceData.getPrice_last());
        currentBar.high = Float.valueOf(priceData.getPrice_high());
        currentBar.low = Float.valueOf(priceData.getPrice_low());
        currentBar.vol = lastVolume;

        // A quote newer than the last bar appends one; with barInterval 300, a last bar at 1000
        // and a quote at 1200 give a new bar stamped 1300. Its volume is 1 when the session has
        // volume, otherwise lastVolume.
        if (quoteTime - lastBarDate > 0) {
            if (totalVolume > 0) {
                currentBar.vol = 1;
            }
            currentBar.dateUnix = lastBarDate + barInterval;
            klineData.add(currentBar);
        } else {
            klineData.remove(klineData.size() - 1);
            klineData.add(currentBar);
        }

        // The check uses the index after the update, so a crosshair on the replaced last bar shows
        // the new values.
        if (highlighted && highlightIndex == klineData.size() - 1) {
            showHighlightAt(highlightIndex);
        }
        // A new bar needs a full redraw of both charts, while a replaced bar redraws only the
        // price line.
        if (quoteTime - lastBarDate > 0) {
            refreshCharts();
        } else {
            refreshChartData();
        }
    }

    /**
     * Redraws only the price line, marking the last close; the volume chart is not touched.
     */
    private void refreshChartData() {
        if (context == null || !hasData()) return;
        if (levelLastVal != null) {
            levelLastVal.setLastVal(klineData.size() - 1,
                    klineData.get(klineData.size() - 1).close);
        }
        drawTime.setData(buildLineData());
        scheduleRefresh();
    }

    // ==================== Data Request ====================

    public void requestMarketTime() {
        // Blocks live quotes until the new data is parsed, so they can't change a list that is
        // about to be replaced.
        dataLoaded = false;

        rlRemind.setVisibility(View.GONE);
        progressListener.progressVisible();
        String urlDomain = HQ_NET.getDomain(flag);
        String cct = TimeUtils2.getTime(context);
        // The request key is derived from exchange, code and the current time, and the same time
        // value is sent in the URL.
        String key = HQ_NET.getKey(exchange + code + cct);
        String url = HQ_NET.getUrlMarketTime(urlDomain, exchange, code, cct, key, 0);

        HttpRequests.fetchAsync(context, url, new TextConsumer() {
            @Override
            public void accept(String response) {
                progressListener.progressGone();
                parseKLineData(response);
            }
        });
    }

    /**
     * Replaces klineData with the parsed bars; an empty or unparseable response clears the charts,
     * and dataLoaded stays false.
     */
    private void parseKLineData(String response) {
        if (klineData == null) {
            klineData = new ArrayList<>();
        } else if (klineData.size() > 0) {
            klineData.clear();
        }
        ArrayList<KLineBean> kLineModels = DataParse.getKLineDatas(response);
        if (kLineModels != null) {
            klineData.addAll(kLineModels);
        }
        if (klineData == null || klineData.size() == 0) {
            showEmpty();
            return;
        }
        refreshCharts();
        // The reminder row is shown only once the charts hold data.
        if (hasData()) {
            drawTime.setHighLightMax(klineData.size());
            rlRemind.setVisibility(View.VISIBLE);
        }
        dataLoaded = true;
    }

    private void showEmpty() {
        clearChartValues();
        rlRemind.setVisibility(View.GONE);
        messageHandler.sendEmptyMessage(MSG_REFRESH_PRICE);
    }

    // ==================== Data Processing ====================

    private void computeAveragePrices() {
        if (!hasData()) return;
        if (klineData.size() > maxVisibleCount) {
            klineData = klineData.subList(0, maxVisibleCount);
        }
        lastVolume = klineData.get(klineData.size() - 1).vol;
        if (avgPrices == null) {
            avgPrices = new ArrayList<>();
        } else {
            avgPrices.clear();
        }
        totalVolume = 0;
        maxVolume = 0;
        weightedPriceSum = 0;
        totalWeight = 0;
        // Example with volumes 0, 200, 100 and closes 10, 11, 12: the weights are 1, 200 and 100,
        // so the averages are 10, 2210/201 ≈ 10.995 and 3410/301 ≈ 11.329. totalVolume is 300 and
        // maxVolume is 200.
        for (int i = 0, size = klineData.size(); i < size; i++) {
            double vol = klineData.get(i).vol;
            totalVolume += vol;
            // A volume below 1 is weighted as 1 so totalWeight is never zero, but it never sets
            // maxVolume.
            if (vol < 1) {
                vol = 1;
            } else if (vol > maxVolume) {
                maxVolume = vol;
            }
            totalWeight += vol;
            weightedPriceSum += klineData.get(i).close * vol;
            avgPrices.add((float) (weightedPriceSum / totalWeight));
        }
    }

    private boolean hasData() {
        return klineData != null && klineData.size() > 0;
    }

    // ==================== Chart Refresh ====================

    private void refreshCharts() {
        if (context == null || !hasData()) return;
        if (levelLastVal != null) {
            // The marker uses the "levellast" argument price, while refreshChartData marks the
            // last close.
            levelLastVal.setLastVal(klineData.size() - 1, levelLastPrice);
        }

        drawTime.setData(buildLineData());

        // A session with zero total volume hides the volume chart and shows a spacer instead.
        if (totalVolume == 0) {
            drawTimeVolume.setVisibility(View.GONE);
            space_chart.setVisibility(View.VISIBLE);
        } else {
            updateVolumeFormatter();
            // The cleared chart is shown before the new bars are set; the immediate refresh runs
            // only after this method returns, and the one 1200 ms later redraws again.
            drawTimeVolume.setData(null);
            drawTimeVolume.setVisibility(View.VISIBLE);
            messageHandler.sendEmptyMessage(MSG_REFRESH_VOLUME);
            space_chart.setVisibility(View.GONE);
            drawTimeVolume.setData(buildVolumeData());
            messageHandler.sendEmptyMessageDelayed(MSG_REFRESH_VOLUME, 1200);
        }
        messageHandler.sendEmptyMessage(MSG_REFRESH_PRICE);
    }

    private LineData buildLineData() {
        // computeAveragePrices runs first, so avgPrices and the volume totals match the bars being
        // bound.
        computeAveragePrices();
        return ChartDataBinding.setTimeData(context, klineData, xLabels, priceLabel, avgPrices);
    }

    private BarData buildVolumeData() {
        return ChartDataBinding.setTimeVolumeData(context, klineData, xLabels, priceLabel);
    }

    private void applyThemeColors() {
        if (ThemeSettings.isDarkMode(context)) {
            lineColor = IndicatorConfig.panelBorderColor;
            textColor = IndicatorConfig.panelTextColor;
        } else {
            lineColor = IndicatorConfig.axisGridColor;
            textColor = IndicatorConfig.panelLineColor;
        }
        for (DashedLine dashedLineView : dashedLineViews) {
            dashedLineView.setLineColor(lineColor);
        }
        for (TextView textView : tvTimeFlags) {
            textView.setTextColor(textColor);
        }
    }

    // ==================== Chart Configuration ====================

    private void configurePriceChart() {
        // A new marker object is made for each view; parseArguments later updates its number
        // format.
        levelLastVal = MPChartUtil.getLevelLastVal(context, decimalFormats[decimalIndex]);
        drawTime.setLevelLastVal(levelLastVal);
        drawTime.setClickable(false);
        drawTime.setDrawBorders(true);
        drawTime.setBorderWidth(0.6f);
        drawTime.setBorderColor(lineColor);
        drawTime.setDescription(" ");

        drawTime.setDragEnabled(true);
        // Minimum and maximum visible range are both the slot count, and scaling is off, so the
        // whole session always fills the chart width.
        drawTime.setMaxVisibleValueCount(maxVisibleCount);
        drawTime.setVisibleXRangeMinimum(maxVisibleCount);
        drawTime.setVisibleXRangeMaximum(maxVisibleCount);
        drawTime.setScaleEnabled(false);
        drawTime.setNoDataText("");
        drawTime.setNoDataTextColor(textColor);
        drawTime.setChartFirst(true);
        drawTime.getLegend().setEnabled(false);

        XAxis xAxis = drawTime.getXAxis();
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.enableGridDashedLine(6, 6, 0);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(textColor);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridColor(lineColor);

        // Labels are drawn only on the right axis, outside the chart area.
        YAxis leftAxis = drawTime.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);

        priceAxis = drawTime.getAxisRight();
        priceAxis.setDrawLabels(true);
        priceAxis.setLabelCount(5, true);
        priceAxis.setDrawGridLines(true);
        priceAxis.enableGridDashedLine(6, 6, 0);
        priceAxis.setDrawAxisLine(false);
        priceAxis.setTextColor(textColor);
        priceAxis.setGridColor(lineColor);
        priceAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        drawTime.setAutoScaleMinMaxEnabled(true);
        drawTime.setDragDecelerationEnabled(true);
        drawTime.setDragDecelerationFrictionCoef(0.4f);
        drawTime.setViewPortOffsets(offsetLeft, offsetTop, offsetRight, offsetBottom);
    }

    /**
     * Gives the chart's viewport handler the view's on-screen top and bottom, and then clears
     * viewportDirty.
     */
    private void updateChartRect() {
        drawTime.getGlobalVisibleRect(chartRect);
        drawTime.getViewPortHandler().setChartRect(chartRect.top, chartRect.bottom);
        drawTime.getViewPortHandler().setChartEnd(true);
        viewportDirty = false;
    }

    /**
     * Runs once, 400 ms after the last call, and only while viewportDirty is set.
     */
    public void scheduleViewportUpdate() {
        if (viewportDirty) {
            messageHandler.removeMessages(MSG_REFRESH_VIEWPORT);
            messageHandler.sendEmptyMessageDelayed(MSG_REFRESH_VIEWPORT, 400);
        }
    }

    /**
     * Configures the volume chart on first use, so volumeAxis is set; a peak bar volume of 100000
     * or more selects the other y-axis formatter.
     */
    private void updateVolumeFormatter() {
        if (!volumeChartReady) {
            configureVolumeChart();
        }
        if (maxVolume >= 100000) {
            volumeAxis.setValueFormatter(FormatterTools.instance.getyAVF_Super());
        } else {
            volumeAxis.setValueFormatter(FormatterTools.instance.getyAVF_Hand());
        }
    }

    private void configureVolumeChart() {
        volumeChartReady = true;
        drawTimeVolume.setOnChartGestureListener(new ChartGestureListener());
        drawTimeVolume.setClickable(false);
        drawTimeVolume.setDrawBorders(true);
        drawTimeVolume.setBorderWidth(0.6f);
        drawTimeVolume.setBorderColor(lineColor);
        drawTimeVolume.setDescription(" ");

        drawTimeVolume.setDragEnabled(true);
        drawTimeVolume.setMaxVisibleValueCount(maxVisibleCount);
        drawTimeVolume.setVisibleXRangeMinimum(maxVisibleCount);
        drawTimeVolume.setVisibleXRangeMaximum(maxVisibleCount);
        drawTimeVolume.setScaleEnabled(false);
        drawTimeVolume.setNoDataText("");
        drawTimeVolume.setNoDataTextColor(textColor);
        drawTimeVolume.setDrawValueAboveBar(false);
        drawTimeVolume.setAutoScaleMinMaxEnabled(true);
        drawTimeVolume.setDragDecelerationEnabled(true);
        drawTimeVolume.setDragDecelerationFrictionCoef(0.4f);
        // Half the left offset, and the top offset used again at the bottom, so this chart's
        // margins differ from the price chart's.
        drawTimeVolume.setViewPortOffsets(offsetLeft / 2, offsetTop, offsetRight, offsetTop);
        drawTimeVolume.getLegend().setEnabled(false);

        XAxis xAxis = drawTimeVolume.getXAxis();
        xAxis.setEnabled(false);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.enableGridDashedLine(6, 6, 0);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(textColor);
        xAxis.setGridColor(lineColor);

        YAxis leftAxis = drawTimeVolume.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        // Both volume axes start at 0 so bar heights stay proportional to volume.
        leftAxis.setAxisMinValue(0);

        volumeAxis = drawTimeVolume.getAxisRight();
        volumeAxis.setDrawLabels(true);
        volumeAxis.setLabelCount(3, true);
        volumeAxis.setDrawGridLines(true);
        volumeAxis.enableGridDashedLine(6, 6, 0);
        volumeAxis.setDrawAxisLine(false);
        volumeAxis.setTextColor(textColor);
        volumeAxis.setGridColor(lineColor);
        volumeAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        volumeAxis.setAxisMinValue(0);
    }

    // ==================== Gesture Listener ====================

    private class ChartGestureListener implements OnChartGestureListener {
        @Override
        public void onChartGestureStart(MotionEvent motionEvent, ChartTouchListener.ChartGesture chartGesture) {
        }

        @Override
        public void onChartGestureEnd(MotionEvent motionEvent, ChartTouchListener.ChartGesture chartGesture) {
            clearHighlight();
        }

        @Override
        public void onChartLongPressed(MotionEvent motionEvent) {
        }

        @Override
        public void onChartDoubleTapped(MotionEvent motionEvent) {
            clearHighlight();
        }

        @Override
        public void onChartSingleTapped(MotionEvent motionEvent, int x) {
            // A single tap also reports a chart click with (0, 0) to the host before clearing.
            highOpenPanel.onClickEventChart(0, 0);
            clearHighlight();
        }

        @Override
        public void onChartFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        }

        @Override
        public void onChartScale(MotionEvent motionEvent, float x, float y) {
        }

        @Override
        public void onChartTranslate(MotionEvent motionEvent, float x, float y) {
            clearHighlight();
        }
    }

    // ==================== Crosshair Display ====================

    private void showHighlightAt(int index) {
        if (index >= klineData.size()) {
            index = klineData.size() - 1;
        }
        if (index < 0) return;
        if (!highOpenPanel.isVisible()) {
            highOpenPanel.showHighOpenValue();
        }
        highlightIndex = index;
        // Compares with the previous bar's close; for bar 0, which has no earlier bar, its own
        // close is used.
        float prevClose = index == 0 ? klineData.get(index).close : klineData.get(index - 1).close;
        float avgPrice = 0;
        if (avgPrices != null && avgPrices.size() > index) {
            avgPrice = avgPrices.get(index);
        }
        // With no session volume the panel is given -1 instead of the bar's volume, and an index
        // past avgPrices gets an average of 0.
        if (totalVolume == 0) {
            highOpenPanel.setHighOpenValue(klineData.get(index), prevClose, avgPrice, -1);
        } else {
            highOpenPanel.setHighOpenValue(klineData.get(index), prevClose,
                avgPrice, klineData.get(index).vol);
        }
    }

    private void clearHighlight() {
        highlighted = false;
        drawTime.highlightValue(null);
        drawTimeVolume.highlightValue(null);
        if (highOpenPanel.isVisible()) {
            highOpenPanel.hideHighOpenValue();
        }
    }

    /**
     * Drops the data and context references; refreshCharts and refreshChartData then return early
     * because context is null.
     */
    public void release() {
        currentBar = null;
        klineData = null;
        xLabels = null;
        context = null;
    }
}
