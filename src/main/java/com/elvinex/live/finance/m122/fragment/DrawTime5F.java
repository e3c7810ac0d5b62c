/*
 * Draws a five-day intraday price chart. Bars fetched over HTTP are split into five day segments
 * of drawCount points each, short days are padded with their last bar, and each day gets a running
 * volume-weighted average. Bundle arguments pick the stock, the decimal places and the points per
 * day. reload starts a request whose callback parses the body and builds LineData. Live quotes go
 * through the main-thread Handler and either append a bar or replace the last one, and only once
 * the static loaded flag is set.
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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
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
import com.elvinex.live.finance.m122.tools.MPChartUtil;
import com.elvinex.live.finance.m122.tools.VolFormatter;
import com.elvinex.live.finance.m122.view.DashedLine;
import com.elvinex.live.finance.index.model.IndicatorConfig;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DrawTime5F extends PriceFragment {

    /**
     * Static, so every instance of this fragment shares it. requestData clears it, and parseKLines
     * sets it except on the empty-data paths. updateLastBar ignores quotes while it is false.
     */
    private static boolean loaded = false;

    @BindView(R.id.rlRemind)   LinearLayout rlRemind;
    @BindView(R.id.drawTime)   LineChart drawTime;
    /**
     * Restyled in onCreateView and recoloured in applyColors.
     */
    @BindViews({R.id.dashedLineView1, R.id.dashedLineView2, R.id.dashedLineView3,
            R.id.dashedLineView4})
    DashedLine[] dashedLineViews;
    /**
     * One label per day segment: parseKLines writes each day's first bar date, or a blank for an
     * empty day.
     */
    @BindViews({R.id.tvTime0, R.id.tvTime1, R.id.tvTime2, R.id.tvTime3, R.id.tvTime4})
    TextView[] tvTimes; //MM-dd

    private View view;

    private XAxis xAxis;
    private YAxis leftAxis;
    private YAxis rightAxis;

    /**
     * Indexes decimalFormats, so it must stay within 0..4.
     */
    private int decimalIndex = 2; //小数点 默认2位
    private String flag;
    private String stockCode;
    private String exchange;
    private String stockName;
    private String levelText;
    private String decimalText;

    private LevelLastVal levelLastVal;

    private String lastText;
    private float levelLast;
    /**
     * Overwritten by readArguments from "p_draw", which defaults to 280.
     */
    private int drawCount = 288;
    /**
     * After readArguments this is always drawCount * 5. buildLineData trims klineList to this
     * length, and buildDateLabels makes this many labels.
     */
    private int totalPoints = 1440; //总数据量
    private int halfCount = 114; //绘制数据量的一半

    private String drawText;
    private String startTime; //6点
    private String middleTime; //18点
    private String endTime;   //6点
    private ArrayList<String> dateLabels;
    private int timeType;

    /**
     * Real bars shown in each of the five days, with drawCount in the sixth slot. Passed to
     * ChartDataBinding.setTimeData.
     */
    private int[] segmentCounts = {0, 0, 0, 0, 0, 288};//5段数据，每段数据量
    /**
     * Five blocks of drawCount bars, where short days repeat their last bar. The fifth block is
     * not padded, so live quotes can append to it.
     */
    private List<KLineBean> klineList; //总数据
    private List<List<KLineBean>> segmentLists; //5段数据

    private List<List<Float>> avgLists = new ArrayList<>();

    /**
     * Holds one value per chart point, in the order of klineList. The fifth day is filled to
     * drawCount even when it has fewer bars.
     */
    private List<Float> avgValues = new ArrayList<>(); //均线数据

    /**
     * onCreate replaces these with pixel conversions of 4, 8, 60 and 18 dp.
     */
    private int paddingLeft = 8;
    private int paddingTop = 16;
    private int paddingRight = 120;
    private int paddingBottom = 36;

    private Context context;
    private ProgressView progressCallback;
    private long lastDateUnix;
    /**
     * updateLastBar compares this with the last bar's time to decide between appending and
     * replacing.
     */
    private long quoteTime;
    private KLineBean lastBar;
    /**
     * msgRedraw causes notifyDataSetChanged and invalidate. msgViewPort causes updateViewPort.
     */
    private final int msgRedraw = 273;
    private final int msgViewPort = 337;
    private int textColor;
    private int lineColor;

    private HighOpenValueView highOpenListener;

    /**
     * Bound to the looper of the thread that constructs the fragment, so redraws and quote updates
     * are serialized there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgRedraw:
                      // Keeps the chart's highlight limit equal to the current bar count before
                      // redrawing.
                      if (klineList != null) drawTime.setHighLightMax(klineList.size());
                      drawTime.notifyDataSetChanged();
                      drawTime.invalidate();
                    break;
                case msgViewPort:
                      updateViewPort();
                    break;
                // Quote messages with no object or no code are dropped. Otherwise the chart
                // updates only when the code matches this chart's stock.
                case 903:
                    if (null == msg.obj) break;
                    if (((PriceData) msg.obj).getPrice_code() == null) break;
                    if (stockCode.equals(((PriceData) msg.obj).getPrice_code()))
                        updateLastBar((PriceData) msg.obj);
                    break;
            }
        }
    };

    @Override
    public void onPriceUpdate(PriceData priceData) {
        if (priceData == null) return;
        Message msg = handler.obtainMessage();
        msg.what = 903;
        msg.obj = priceData;
        handler.sendMessage(msg);
    }


    /**
     * Arguments are read first so setVolFormatter uses the new decimal index. rightAxis must
     * already exist, so onCreateView has to have run.
     */
    public void readArgsAndLoad(Bundle arguments) {
        readArguments(arguments);
        setVolFormatter();
        clearChart();
        reload();
    }

    //清除数据
    private void clearChart() {
        if (drawTime != null) drawTime.clearValues();
    }

    public void reload() {
        requestData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            progressCallback = (ProgressView) context;
            highOpenListener = (HighOpenValueView) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnUDPListener,loadDataListener");
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        lastPauseTime = TimeUtils2.lastRefreshTime(context);
    }

    private int lastPauseTime = -1;

    @Override
    public void onResume() {
        super.onResume();
        // A gap of more than 50 in TimeUtils2.lastRefreshTime units triggers a full reload.
        // Otherwise, if ChartSettings has the refresh flag set, only the level value is reapplied
        // and the flag is cleared.
        if (TimeUtils2.lastRefreshTime(context) - lastPauseTime > 50) {
            lastPauseTime = TimeUtils2.lastRefreshTime(context);
            reload();
        } else if (ChartSettings.isChartRefresh4Time(context)) {
            applyLastValue();
            ChartSettings.setChartRefresh4Time(context, false);
        }
        scheduleViewPortUpdate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null. context is already set by onAttach, and buildDateLabels
        // needs it.
        readArguments(getArguments());

        paddingLeft = DensityUtils.dpToPx(getContext(), 4);
        paddingTop = DensityUtils.dpToPx(getContext(), 8);
        paddingRight = DensityUtils.dpToPx(getContext(), 60);
        paddingBottom = DensityUtils.dpToPx(getContext(), 18);

        klineList = new ArrayList<>();
        // Makes the first scheduleViewPortUpdate post a viewport update.
        viewPortPending = true;
    }

    //解析bundle
    private void readArguments(Bundle arguments) {
        flag = arguments.getString("flag");
        stockCode = arguments.getString("code");
        exchange = arguments.getString("ex");
        stockName = arguments.getString("name");
        decimalText = arguments.getString("decimal");
        lastText = arguments.getString("last");
        levelLast = TimeUtils.parseFloat(arguments.getString("levellast"));
        drawText = arguments.getString("p_draw");
        startTime = arguments.getString("p_start");
        middleTime = arguments.getString("p_middle");
        endTime = arguments.getString("p_end");
        timeType = arguments.getInt("timeType", 0);

        if (TextUtils.isEmpty(startTime)) startTime = "06:00";
        if (TextUtils.isEmpty(middleTime)) middleTime = "18:00";
        if (TextUtils.isEmpty(endTime)) endTime = "06:00";


        // Example: p_draw "288" gives drawCount 288, totalPoints 1440 and halfCount 144.
        // Non-numeric text throws here, because unlike the decimal parsing below, nothing catches
        // it.
        if (TextUtils.isEmpty(drawText)) {
            drawText = "280";
            drawCount = 280;
        } else {
            drawCount = Integer.valueOf(drawText);
        }
        totalPoints = drawCount * 5;
        halfCount = drawCount / 2;

        // New bars built from live quotes step by 60 seconds for this exchange instead of 300.
        if ("GJZS".equals(exchange)) intervalSeconds = 60;

        //日期的显示
        buildDateLabels();

        // Invalid decimal text is ignored and the previous index is kept.
        if (!TextUtils.isEmpty(decimalText)) {
            try {
                decimalIndex = Integer.valueOf(decimalText);
            } catch (NumberFormatException e) {
            }
        }
        // On a re-read the existing marker takes the new format. During onCreate this is still
        // null until setupChart creates it.
        if (levelLastVal != null) {
            levelLastVal.setLastDF(decimalFormats[decimalIndex]);
        }
    }

    //日期的显示
    private void buildDateLabels() {
        if (dateLabels == null) dateLabels = new ArrayList<>();
        else dateLabels.clear();

        int klineSize = klineList == null ? 0 : klineList.size();

        String endDate = TimeUtils2.formatDate(TimeUtils2.getTime(context), "MM-dd");
        for (int i = 0; i < totalPoints; i++) {
            if (i < klineSize) {
                dateLabels.add(TimeUtils2.formatDate(klineList.get(i).dateUnix, "MM-dd"));
            } else {
                dateLabels.add(endDate);
            }
        }
    }

    private void setVolFormatter() {
        // rightAxis is only set by setupChart, so this must run after it.
        rightAxis.setValueFormatter(new VolFormatter(decimalFormats[decimalIndex]));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // The inflated view is reused across onCreateView calls, but binding is repeated each
        // time.
        if (view == null) view = inflater.inflate(R.layout.m122draw_time5_f, container, false);
        ViewInjector.bind(this, view);
        rlRemind.setVisibility(View.GONE);

        for (DashedLine dashedLineView : dashedLineViews) {
            // Dash length 6, gap 6 and width 1. The colour is applied again by applyColors right
            // after.
            dashedLineView.updateStyle(6, 6, lineColor, 1);
        }
        applyColors();

        drawTime.setOnChartGestureListener(new ChartGestureListener());
        // Runs after applyColors because setupChart reads lineColor and textColor.
        setupChart();

        drawTime.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                highlighted = true;
                // The highlight label uses the current decimal precision.
                h.setDf(decimalFormats[decimalIndex]);
                highlightIndex(h.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                highlighted = false;
                drawTime.highlightValues(null);
            }
        });
        return view;
    }

    private boolean highlighted = false;
    /**
     * Seconds added to the last bar's time when a live quote starts a new bar.
     */
    private int intervalSeconds = 300;
    /**
     * Lets updateLastBar refresh the info panel when the newest bar is the one highlighted.
     */
    private int highlightIndex;

    /**
     * Gesture end, double tap, single tap and translate hide the highlight and info panel. A
     * single tap also reports onClickEventChart(1, 0) to the host.
     */
    private class ChartGestureListener implements OnChartGestureListener {

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            clearHighlight();
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            clearHighlight();
        }

        @Override
        public void onChartSingleTapped(MotionEvent me, int lastValueSelectedIndex) {
            highOpenListener.onClickEventChart(1, 0);
            clearHighlight();
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            clearHighlight();
        }
    }

    private float totalVolume = 0;

    /**
     * Runs only after a load and for a quote whose exchange and code match. The bar is built from
     * the quote's open, last, high and low, and Float.valueOf throws on malformed text.
     */
    public synchronized void updateLastBar(PriceData hq_price) {
        if (!loaded) return;
        if (hq_price == null
                || !hq_price.getPrice_excode().equals(exchange) || !hq_price.getPrice_code().equals(stockCode))
            return;

        if (klineList != null && klineList.size() > 0) {
            lastDateUnix = klineList.get(klineList.size() - 1).dateUnix;
            quoteTime = Long.parseLong(hq_price.getPrice_quotetime());
            lastBar = new KLineBean();
            lastBar.dateUnix = lastDateUnix;
            lastBar.open = Float.valueOf(hq_price.getPrice_open());
            lastBar.close = Float.valueOf(hq_price.getPrice_last());
            lastBar.high = Float.valueOf(hq_price.getPrice_high());
            lastBar.low = Float.valueOf(hq_price.getPrice_low());

            // Example: last bar at 1000, quote at 1100 and interval 300 give a new bar at 1300.
            // With drawCount 280, a list going from 1200 to 1201 bars sets segmentCounts[4] to 81.
            // A quote at or before 1000 replaces the last bar instead and keeps its time.
            if (quoteTime - lastDateUnix > 0) {
                lastBar.dateUnix = lastDateUnix + intervalSeconds;
                klineList.add(lastBar);
                segmentCounts[4] = klineList.size() - drawCount * 4;
            } else {
                klineList.remove(klineList.size() - 1);
                klineList.add(lastBar);
            }
            // If the cursor sits on the newest bar, the panel is refreshed with the new values.
            if (highlighted && highlightIndex == klineList.size() - 1) {
                highlightIndex(highlightIndex);
            }

            refreshChart();
        }
    }

    /**
     * The data is rebuilt at once and the marker moves to the last close. The redraw is debounced
     * to 300 ms, so a burst of quotes redraws once.
     */
    private void refreshChart() {
        if (klineList != null) {
            if (levelLastVal != null)
                levelLastVal.setLastVal(klineList.size() - 1, klineList.get(klineList.size() - 1).close);
            drawTime.setData(buildLineData());
            handler.removeMessages(msgRedraw);
            handler.sendEmptyMessageDelayed(msgRedraw, 300);
        }
    }

    public void requestData() {
        // Cleared first so quotes arriving during the request are dropped. The callback hides
        // progress before parsing.
        loaded = false;
        rlRemind.setVisibility(View.GONE);
        progressCallback.progressVisible();
        String dome = HQ_NET.getDomain(flag);
        String time = TimeUtils2.getTime(context);
        String key = HQ_NET.getKey(exchange + stockCode + time);
        final String url = HQ_NET.getUrlMarketTime(dome, exchange, stockCode, time, key, 1);
        HttpRequests.fetchAsync(context, url, new TextConsumer() {
            @Override
            public void accept(String s) {
                progressCallback.progressGone();
                parseKLines(s);
            }
        });
    }

    private void parseKLines(String body) {
        if (segmentLists == null) segmentLists = new ArrayList<>();
        else segmentLists.clear();

        segmentLists.addAll(DataParse.getKLineDatas5(body));

        if (segmentLists == null || segmentLists.size() == 0) {
            showEmpty();
            return;
        }

        // A result that is not exactly five days sets loaded without rebuilding klineList, so the
        // previous series stays.
        if (segmentLists.size() != 5) {
            loaded = true;
            return;
        }

        // Seeds the padding with the first bar of the earliest non-empty day, so empty leading
        // days repeat it.
        KLineBean endBar = null;
        for (int i = 0; i < 5; i++) {
            List<KLineBean> list = segmentLists.get(i);
            if (list != null && list.size() > 0) {
                endBar = list.get(0);
                if (endBar != null) break;
            }
        }

        if (endBar == null) {
            showEmpty();
            return;
        }

        if (klineList == null) klineList = new ArrayList<>();
        else klineList.clear();

        if (avgValues == null) avgValues = new ArrayList<>();
        else avgValues.clear();

        List<Float> avgList = new ArrayList<>();


        // Example: drawCount 280 and day sizes 0, 300, 280, 150 and 100. Day 0 gets 280 copies of
        // the seed. Day 1 gets its first 280 bars. Day 2 gets all 280. Day 3 gets 150 bars plus
        // 130 copies of its 150th bar. Day 4 gets 100 unpadded bars, for 1220 in total.
        for (int i = 0; i < 5; i++) {
            List<KLineBean> list = segmentLists.get(i);
            avgList.clear();
            if (list == null || list.size() <= 0) {
                segmentCounts[i] = 0;
                tvTimes[i].setText(" ");
                // An empty fifth day adds nothing, so the series ends after four full days.
                if (i < 4) { //后面数据用最后一条数据填满
                    for (int j = 0; j < drawCount; j++) {
                        klineList.add(endBar);
                        avgList.add(endBar.close);
                    }
                }
            } else {
                int dataCount = list.size();
                tvTimes[i].setText(TimeUtils2.formatDate(list.get(0).dateUnix, "MM-dd"));
                segmentCounts[i] = dataCount < drawCount ? dataCount : drawCount;
                // Moves the padding bar to the last bar shown for this day, so later empty days
                // repeat it.
                endBar = list.get((dataCount < drawCount ? dataCount : drawCount) - 1);
                if (dataCount > drawCount) { //大于
                    klineList.addAll(list.subList(0, drawCount));
                } else { //小于
                    klineList.addAll(list);
                    if (i != 4 && dataCount < drawCount) {
                        int addCount = drawCount - dataCount;
                        for (int j = 0; j < addCount; j++) {
                            klineList.add(endBar);
                        }
                    }
                }
                //计算均线
                float sumDeal = 0, sumClosePrice = 0, value = 0;
                // Computes sum(close × volume) / sum(volume), restarted each day. Volumes below 1
                // count as 1, so the divisor is never zero. Example: closes 10 and 12 with volumes
                // 0 and 3 give weights 1 and 3, so the averages are 10 and 11.5.
                int avgCount = Math.min(dataCount, drawCount);
                for (int j = 0; j < avgCount; j++) {
                    value = list.get(j).vol;
                    totalVolume += value;
                    value = value < 1 ? 1 : value;
                    sumDeal += value;
                    sumClosePrice += list.get(j).close * value;
                    avgList.add(sumClosePrice / sumDeal);
                }
                // Extends the average to drawCount using the day's last shown bar.
                for (int j = avgCount; j < drawCount; j++) {
                    value = endBar.vol;
                    totalVolume += value;
                    value = value < 1 ? 1 : value;
                    sumDeal += value;
                    sumClosePrice += endBar.close * value;
                    avgList.add(sumClosePrice / sumDeal);
                }
            }
            avgValues.addAll(avgList);
        }
        segmentCounts[5] = drawCount;

        // Sets the marker to levelLast and builds the chart data.
        applyLastValue();
        if (klineList != null && klineList.size() > 0) {
            drawTime.setHighLightMax(klineList.size());
            rlRemind.setVisibility(View.VISIBLE);
        }
        loaded = true;
    }

    private void showEmpty() {
        clearChart();
        rlRemind.setVisibility(View.GONE);
        handler.sendEmptyMessage(msgRedraw);
    }

    /**
     * Debounces the redraw to 200 ms and re-arms the viewport update.
     */
    public void scheduleRedraw() {
        handler.removeMessages(msgRedraw);
        handler.sendEmptyMessageDelayed(msgRedraw, 200);

        viewPortPending = true;
        scheduleViewPortUpdate();
    }

    private void applyLastValue() {
        // klineList must be non-null here, and release sets it to null.
        if (levelLastVal != null) levelLastVal.setLastVal(klineList.size() - 1, levelLast);
        drawTime.setData(buildLineData());
        scheduleRedraw();
    }

    private Rect chartRect = new Rect();

    /**
     * Passes the chart's on-screen top and bottom to the viewport handler. Clearing the pending
     * flag makes scheduleViewPortUpdate a no-op until it is re-armed.
     */
    private void updateViewPort() {
        drawTime.getGlobalVisibleRect(chartRect);
        drawTime.getViewPortHandler().setChartRect(chartRect.top, chartRect.bottom);
        drawTime.getViewPortHandler().setChartEnd(true);
        viewPortPending = false;
    }

    private boolean viewPortPending = true;

    public void scheduleViewPortUpdate() {
        if (!viewPortPending) return;
        handler.removeMessages(msgViewPort);
        // Replaces any pending viewport message and fires 400 ms later.
        handler.sendEmptyMessageDelayed(msgViewPort, 400);
    }

    private LineData buildLineData() {
        // Returns null when there are no bars or no context.
        if (klineList == null || klineList.size() == 0 || context == null) return null;
        if (klineList.size() > totalPoints)
            klineList = klineList.subList(0, totalPoints);
        return ChartDataBinding.setTimeData(context, klineList, dateLabels, levelText, segmentCounts, avgValues);
    }

    private static final float minOffset = 45f;

    /**
     * decimalIndex 0 to 4 selects 0 to 4 decimal places.
     */
    private DecimalFormat[] decimalFormats = new DecimalFormat[]{
            NumberFormats.wholeNumberFormat,
            NumberFormats.oneDecimalFormat,
            NumberFormats.twoDecimalFormat,
            NumberFormats.threeDecimalFormat,
            NumberFormats.fourDecimalFormat
    };

    private void applyColors() {
        // Chooses grid and text colours from IndicatorConfig by theme, then applies them to the
        // dashed lines and day labels.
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
        for (TextView tvTime : tvTimes) {
            tvTime.setTextColor(textColor);
        }
    }

    private void setupChart() {
        // Creates the last-value marker used by refreshChart and applyLastValue.
        levelLastVal = MPChartUtil.getLevelLastVal(context, decimalFormats[decimalIndex]);
        drawTime.setLevelLastVal(levelLastVal);
        drawTime.setClickable(false);
        drawTime.setDrawBorders(true);

        drawTime.setBorderWidth(0.6f);
        drawTime.setBorderColor(lineColor);
        drawTime.setDescription(" ");
        drawTime.setDragEnabled(true);
        drawTime.setScaleEnabled(false);
        drawTime.setNoDataText("");
        drawTime.setNoDataTextColor(textColor);
        drawTime.setChartFirst(true);
        //图例
        Legend l = drawTime.getLegend();
        l.setEnabled(false);
        xAxis = drawTime.getXAxis();
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        leftAxis = drawTime.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);

        //右边Y轴
        rightAxis = drawTime.getAxisRight();
        rightAxis.setDrawLabels(true);

        // Passing true forces exactly five evenly spaced price labels.
        rightAxis.setLabelCount(5, true);

        rightAxis.setDrawGridLines(true);
        rightAxis.enableGridDashedLine(6, 6, 0);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setTextColor(textColor);
        rightAxis.setGridColor(lineColor);

        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setValueFormatter(new VolFormatter(decimalFormats[decimalIndex]));

        drawTime.setAutoScaleMinMaxEnabled(true);
        drawTime.setDragDecelerationEnabled(true);
        drawTime.setDragDecelerationFrictionCoef(0.4f);
        // Uses the pixel offsets computed in onCreate.
        drawTime.setViewPortOffsets(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    private void highlightIndex(int index) {
        // Clamps the index to the last bar. It returns when the list is empty, since the index is
        // then -1.
        if (index >= klineList.size()) index = klineList.size() - 1;
        if (index < 0) return;

        if (!highOpenListener.isVisible())
            highOpenListener.showHighOpenValue();
        highlightIndex = index;
        // The previous close is the prior bar's close, or the bar's own close at index 0. The
        // average falls back to 0 when missing.
        float preClose = index == 0 ? klineList.get(index).close : klineList.get(index - 1).close;
        float avgValue = avgValues != null && avgValues.size() > index ? avgValues.get(index) : 0;
        highOpenListener.setHighOpenValue(klineList.get(index), preClose, avgValue);
    }

    private void clearHighlight() {
        highlighted = false;
        drawTime.highlightValue(null);
        if (highOpenListener.isVisible()) highOpenListener.hideHighOpenValue();
    }


    /**
     * Drops the data and the context, so buildLineData returns null afterwards.
     */
    public void release() {
        lastBar = null;
        klineList = null;
        dateLabels = null;
        context = null;
    }
}
