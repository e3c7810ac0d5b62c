/*
 * Shows a candlestick master chart with up to two indicator charts beneath it, all held in
 * `charts` with the master at index 0. Bars are requested through NetData and arrive in onText,
 * which either replaces klineList or, when paging to older data, prepends the page. updateCharts
 * then runs initValues, resetView and refreshAll, which compute indicator series through
 * TransListData and position the viewport. Live quotes go through the handler into
 * onRealtimePrice, which updates or appends the last bar and recomputes through TransUpData. A
 * gesture on any chart copies its touch matrix to the others in syncCharts, and a delayed
 * msgSyncChart realigns them all. The flags loading, updating and noMoreFlag gate realtime ticks
 * and repeated viewport moves until handler messages clear them.
 */
package com.elvinex.live.finance.m122.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LevelLastVal;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartBorderListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.format.NumberFormats;
import com.elvinex.live.finance.util.ScreenUtils;
import com.elvinex.live.finance.util.TimeUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.util.ViewInjector;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.m122.bean.DataParse;
import com.elvinex.live.finance.m122.bean.KLineBean;
import com.elvinex.live.finance.m122.bean.ListDataMsg;
import com.elvinex.live.finance.m122.callback.HighOpenValueView;
import com.elvinex.live.finance.m122.callback.TextCallback;
import com.elvinex.live.finance.m122.tools.ChartSetKLine;
import com.elvinex.live.finance.m122.tools.FlowLayout;
import com.elvinex.live.finance.m122.tools.MPChartUtil;
import com.elvinex.live.finance.m122.tools.NetData;
import com.elvinex.live.finance.m122.tools.TransListData;
import com.elvinex.live.finance.m122.tools.TransUpData;
import com.elvinex.live.finance.colors.ColorCircleView;
import com.elvinex.live.finance.index.model.IndicatorConfig;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.index.vip.UserLevels;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * K线
 */
public class DrawKLineF extends PriceFragment implements TextCallback {

	/**
	 * Always element 0 of charts, so the master's index is 0 in highlights, paramValues and
	 * indexList.
	 */
	@BindView(R.id.kline_chart_master)
	CombinedChart chartMaster;
	/**
	 * These become charts 1 and 2; whether they are visible and counted in chartCount depends on
	 * deputyCount.
	 */
	@BindViews({R.id.kline_chart_d, R.id.kline_chart_d2})
	CombinedChart[] chartDeputys;
	/**
	 * Hidden on the first page until data arrives, and hidden whenever the master indicator type
	 * is 8.
	 */
	@BindView(R.id.data2show_master)
	FlowLayout data2show_master;
	/**指标多个参数显示，主图最多9个*/
	@BindViews({R.id.parameter_master1,R.id.parameter_master2,R.id.parameter_master3,
		R.id.parameter_master4,R.id.parameter_master5,R.id.parameter_master6,
		R.id.parameter_master7,R.id.parameter_master8,R.id.parameter_master9})
	TextView[] parameterMasters;
	/**
	 * points[i] is the coloured dot beside parameterMasters[i]; loadIndicatorLabels colours one
	 * dot per indicator line.
	 */
	@BindViews({R.id.point_line1,R.id.point_line2,R.id.point_line3,
		R.id.point_line4,R.id.point_line5,R.id.point_line6,
		R.id.point_line7,R.id.point_line8,R.id.point_line9})
	ColorCircleView[] points;
	
	/**
	 * parameterDs[i] holds the name or value text for chart i + 1.
	 */
	@BindViews({R.id.parameter_d, R.id.parameter_d2})
	TextView[] parameterDs;
	/**
	 * updateDeputyVisibility shows rl_deputys[i] only while i is below deputyCount.
	 */
	@BindViews({R.id.rl_deputy, R.id.rl_deputy2})
	RelativeLayout[] rl_deputys;
	/**
	 * setMasterParamCount shows only the first `count` rows, matching the master indicator's line
	 * count.
	 */
	@BindViews({R.id.ll_parameter_master1,R.id.ll_parameter_master2,R.id.ll_parameter_master3,
		R.id.ll_parameter_master4,R.id.ll_parameter_master5,R.id.ll_parameter_master6,
		R.id.ll_parameter_master7,R.id.ll_parameter_master8,R.id.ll_parameter_master9})
	LinearLayout[] ll_parameter_masters;
	/**
	 * Overlay shown by showLoading and hidden only when msgResetLoading is handled.
	 */
	@BindView(R.id.load_view)
	RelativeLayout load_view;

	/**
	 * Touch matrices of the first three charts, captured once by updateMatrices.
	 */
	List<Matrix> matrices;
	List<float[]> matrixValueList, matrixScratchList;
	/**
	 * matrixValues is the shared 9-value buffer: syncCharts fills it from the chart being touched
	 * and pushes it to the others, and refreshAllMatrix reapplies it to every chart.
	 */
	public float[] matrixValues, matrixInit, matrixScratch;

	// 图表数量
	private int chartCount = 3;
	/**
	 * Read from ChartSettings; updateDeputyVisibility keeps chartCount equal to deputyCount + 1,
	 * so loops over chartCount skip hidden deputies.
	 */
	private int deputyCount = 1;
	/**
	 * otherCharts[k] lists every chart except chart k, in index order.
	 */
	CombinedChart[][] otherCharts;

	ChartSetKLine chartSet;

	/**
	 * listTransformer computes full indicator series; upTransformer recomputes only the tail on a
	 * realtime tick that does not add a bar.
	 */
	private TransListData listTransformer;
	private TransUpData upTransformer;
	private OnChartBorderListener borderListener;

	/** 时间轴：分/日 */
	private String timeFlag = "day";
	/** 主图最后可见的索引 */
	private int lastVisibleIndex = 0;

	/**
	 * Static, so it is shared by every instance; it indexes decimalFormats, whose five entries
	 * cover 0 to 4 decimal places.
	 */
	public static int decimalPlaces = 2;
	public static final DecimalFormat[] decimalFormats = new DecimalFormat[] { NumberFormats.wholeNumberFormat,
			NumberFormats.oneDecimalFormat, NumberFormats.twoDecimalFormat, NumberFormats.threeDecimalFormat,
			NumberFormats.fourDecimalFormat };

	/**
	 * Taken from the "k_MinValue" argument; below 7 updatePeriod picks a date format that includes
	 * minutes.
	 */
	private int minValue = 7;
	private String dateFormat = "yyyy-MM-dd HH:mm:ss";
	/** 一根K线的秒数 */
	private int periodSeconds;
	/** 定时器记录时间 */
	private int lastUpdateTime = -1;
	/**
	 * Set by scrollOrRefresh so it runs once per load cycle; cleared again by msgResetLoading.
	 */
	private boolean noMoreFlag = false;

	/**
	 * Message codes handled in dispatchMessage; each names the action taken when the message
	 * arrives.
	 */
	private static final int msgRefreshAll = 273;
	private static final int msgRefreshChart = 275;
	private static final int msgResetLoading = 291;
	private static final int msgRefreshLoad = 292;
	private static final int msgScrollTo = 293;
	private static final int msgRefreshMatrix = 294;
	private static final int msgScroll2Zero = 323;
	private static final int msgMoveTo = 324;
	private static final int msgDelayedRefresh = 337;
	private static final int msgSyncChart = 353;
	private static final int msgLimitScale = 369;
	private static final int msgPriceUpdate = 903;

	/**
	 * The Handler binds to the Looper of the thread that constructs the fragment, so all deferred
	 * chart work runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DrawKLineF.this.dispatchMessage(msg);
		}
	};

	/**
	 * Set by markDirty so the next scrollOrRefresh keeps the master's lowest visible index instead
	 * of jumping.
	 */
	private boolean pendingRefresh = false;

	/**
	 * Parsed response of the latest request.
	 */
	private ListDataMsg<KLineBean> listData;
	/**
	 * Every bar shown, oldest first; paging prepends to it and realtime ticks replace or append
	 * its last element.
	 */
	private List<KLineBean> klineList;
	/**
	 * Only the bars of the most recent response; it is emptied before each parse.
	 */
	private List<KLineBean> loadedList;
	private List<Float> volumes;
	/**
	 * maxVolume, totalVolume and volumes are recomputed only when the first page is loaded.
	 */
	private float maxVolume = 0;
	private double totalVolume = 0;
	private boolean hasVolume = true;
	/**
	 * Parsed from the "levellast" argument and drawn as the level line at the last bar by
	 * updateCharts.
	 */
	private float levelLastValue;
	/** 平盘指示线*/
	private LevelLastVal levelLastVal;

	/**
	 * Index of the bar shown in the header while a highlight is active; markDirty sets it to -1.
	 */
	private int highlightIndex;
	private boolean highlightSelected = false;
	/**
	 * Three Highlight copies, one per chart, created on the first selection and reset in place
	 * afterwards.
	 */
	private List<Highlight> highlights;

	/* 请求k线 */
	private String flag, selectedType, code, dataText, labelTemp, decimalText;
	private List<String> labelList;
	private PriceData latestPrice;
	/**
	 * lastDate is the dateUnix of the first bar of the last page and is passed back to fetch older
	 * data, with 0 asking for the newest page; lastLoadTime, in seconds, throttles left-edge
	 * loads.
	 */
	private long lastDate, lastLoadTime, nowTime;

	/**
	 * Starts at 1; each left-edge load increments it, and loads stop once it passes 7.
	 */
	private int pageIndex = 1;

	/**
	 * One indicator type per chart, indexed by chart index 0 to 2.
	 */
	private ArrayList<Integer> indexList;

	private int indexValue = 0;

	private Context context;
	Activity hostActivity;
	private View rootView;
	private ProgressView progressHost;
	private HighOpenValueView klineCallback;

	ArrayList<CombinedChart> charts;
	private boolean firstLoad = false;
	private final float mmPerInch = 25.4f;

	/**
	 * A separate copy of the last bar of a non-paging response; onRealtimePrice mutates it and
	 * puts it back as the list's last element.
	 */
	private KLineBean latestBean;
	/**
	 * Seconds between the quote time and latestBean.dateUnix.
	 */
	private long priceTimeDiff;
	private boolean priceBarAppended;
	/**
	 * Reused buffer for getGlobalVisibleRect, so no Rect is allocated per chart.
	 */
	private Rect chartRect = new Rect();

	/**
	 * Horizontal zoom posted onto each touch matrix when the viewport is set up.
	 */
	private float scaleX = 22f;
	/** 屏幕宽高比与高宽比 */
	private float[] screenRatio;

	private int lastSize = 0;
	/**
	 * True from the request until a reset; onPriceUpdate and onRealtimePrice drop ticks while it
	 * is set.
	 */
	private boolean loading = false;

	/**
	 * True while indicator series are recomputed; realtime ticks are dropped meanwhile.
	 */
	private boolean updating = false;
	private boolean loadingMore = false;
	
	/**
	 * Set when a page returns fewer bars than listData.more; the left-edge listener then stops
	 * loading.
	 */
	private boolean reachedEnd = false;
	
	private int totalCount = 500;

	/**
	 * Indexed [chart][line][bar]; initValues allocates 42 chart slots, and transform calls replace
	 * the slots for visible charts.
	 */
	private float[][][] paramValues;
	private String[] paramNames;
	private String[][] paramLabels;
	private int[][] paramColors;

	private static final float minScale = 1f;
	/**
	 * Data sets of this size or smaller take the setupViewport path; it is also the divisor for
	 * scaleX.
	 */
	private static final int barWidthMin = 44;

	/**
	 * 屏幕显示 最少柱子
	 */
	private static final int visibleMin = 22;
	/**
	 * 屏幕显示 最多柱子
	 */
	private static final int visibleMax = 308;

	/**
	 * 偏移距离
	 */
	private static final int dragOffset = 98;

	/**
	 * The last visible span in bars; scale gestures always update it, and rescroll2Zero updates it
	 * only when the span is at least visibleMin.
	 */
	private int visibleBars = 44;
	
	private int[] chartOrder;

	private float[] lastValues;
	private boolean[] valueFlags;
	private float[] matrixCache;
	
	/**
	 * True after a gesture ends on one chart; while set, syncCharts schedules a full resync.
	 */
	private boolean interruptTranslate;
	/**
	 * The chart that last ended a gesture; refreshAllMatrix sets it to -1.
	 */
	private int activeChartIndex;

	/**
	 * The order matches the gestureType codes GestureListener passes to syncCharts, 0 Scale
	 * through 7 Fling.
	 */
	private String[] gestureNames = { "Scale", "Start", "Translate", "End", "SingleTapped", "LongPressed",
			"DoubleTapped", "Fling" };

	public DrawKLineF() {
	}

	// 实时数据更新
	@Override
	public void onPriceUpdate(PriceData priceData) {
		// Ticks are dropped while loading or after clearData; the rest are posted so chart updates
		// run on the handler's thread.
		if (context != null && !loading && priceData != null) {
			Message msg = handler.obtainMessage();
			msg.what = msgPriceUpdate;
			msg.obj = priceData;
			handler.sendMessage(msg);
		}
	}

	@Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // clearData nulls this field, which makes onText and the realtime paths return early.
        this.context = context;
    }

	public List<KLineBean> getLoadedList() {
		return loadedList;
	}

	/**
	 * Runs every deferred action; msgPriceUpdate is the last case, so it needs no break.
	 */
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case msgRefreshAll:
			// A full refresh ends the loading state and then captures the master's matrix as the
			// sync baseline.
			loading = false;
			for (int chartIndex = 0; chartIndex < chartCount; chartIndex++) {
				charts.get(chartIndex).notifyDataSetChanged();
				charts.get(chartIndex).invalidate();
			}
			updating = false;
			updateMatrices();
			break;
		case msgRefreshChart:
			// arg1 is the chart index; an index at or beyond the current chartCount is ignored, so
			// hidden deputies are never redrawn.
			int msgData = msg.arg1;
			if (msgData >= 0 && msgData < chartCount) {
				charts.get(msgData).notifyDataSetChanged();
				charts.get(msgData).invalidate();
			}
			break;
		case msgResetLoading:
			// Clears all four busy flags at once, letting realtime ticks and the next
			// scrollOrRefresh through.
			loading = false;
			noMoreFlag = false;
			updating = false;
			loadingMore = false;
			load_view.setVisibility(View.GONE);
			break;
		case msgRefreshLoad:
			ensureData();
			break;
		case msgDelayedRefresh:
			updateChartRects();
			break;
		case msgSyncChart:
			refreshAllMatrix();
			break;
		case msgLimitScale:
			// Reads the keys "scaleX" and "transXIndex" and applies the same limit to every chart.
			Bundle bundle = msg.getData();
			if (bundle != null) {
				float limitScaleX = bundle.getFloat("scaleX");
				float limitTransX = bundle.getFloat("transXIndex");
				for (CombinedChart chart : charts) {
					chart.getViewPortHandler().limitTransAndScale(chart, limitScaleX, limitTransX, true);
				}
			}
			break;
		case msgScroll2Zero:
			scrollIfNeeded(true);
			break;
		case msgMoveTo:
			// Guarded because the message may arrive after the data has been cleared.
			if (chartMaster != null && hasData()) {
				updateByIndex(msg.arg1);
			}
			break;
		case msgRefreshMatrix:
			// Pushes the shared matrix into every visible chart's touch listener.
			for (int chartIndex = 0; chartIndex < chartCount; chartIndex++) {
				((BarLineChartTouchListener) charts.get(chartIndex).getmChartTouchListener())
						.refreshMatrix(matrixValues);
			}
			updating = false;
			break;
		case msgScrollTo:
			moveTo(msg.arg1);
			break;
		
		case msgPriceUpdate:
			// Handled here rather than in onPriceUpdate, so the bar list is changed only on the
			// handler's thread.
			if (msg.obj != null) {
				latestPrice = (PriceData) msg.obj;
				onRealtimePrice(latestPrice);
			}
		}
	}

	/**
	 * -1 makes transformAll show the last bar's values and lets scrollOrRefresh choose the
	 * position.
	 */
	private void refreshAll() {
		transformAll(-1);
		scrollOrRefresh(-1);
	}

	/**
	 * Recomputes all series and keeps the given index in view.
	 */
	private void refreshAtIndex(int index) {
		transformAll(index);
		updateByIndex(index);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement both ProgressView and HighOpenValueView; otherwise the cast
		// fails and is rethrown with a message.
		try {
			progressHost = (ProgressView) activity;
			klineCallback = (HighOpenValueView) activity;
			hostActivity = activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnUDPListener,loadDataListener");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stamped here so onResume can measure how long the fragment was paused.
		lastUpdateTime = TimeUtils2.getCurrentTime(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The settings flag is cleared before use, so a change is applied once; lines and labels
		// are rebuilt and the series recomputed from the master's lowest visible index, and chart
		// rects are refreshed 1600 ms later.
		if (ChartSettings.isChartRefresh4KLine(context)) {
			ChartSettings.setChartRefresh4KLine(context, false);
			resetChartTypeLines();
			initIndicators();
			if(charts!=null && charts.size()>0 && charts.get(0)!=null){
				refreshAtIndex(charts.get(0).getLowestVisibleXIndex());
			}else{
				refreshAtIndex(-1);
			}
			scheduleRefresh(1600);
		} 
		// Reloads from page 1 when the pause lasted more than one bar period minus 10. Before the
		// first resetPaging, periodSeconds is still 0, so any non-negative elapsed time passes and
		// the first resume issues the initial request.
		if (TimeUtils2.getCurrentTime(context) - lastUpdateTime > periodSeconds - 10) {
			resetPaging();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// All request parameters come from the fragment arguments, which must be present.
		selectedType = bundle.getString("selected");
		code = bundle.getString("code");
		decimalText = bundle.getString("decimal");
		levelLastValue = TimeUtils.parseFloat(bundle.getString("levellast"));
		flag = bundle.getString("flag");
		timeFlag = bundle.getString("timeflag");
		minValue = bundle.getInt("k_MinValue");
		indexList = bundle.getIntegerArrayList("indexList");
		indexValue = bundle.getInt("indexValue");
		
		// A value that fails to parse leaves decimalPlaces unchanged, which may be the value set
		// by another instance.
		if (!"".equals(decimalText) && decimalText != null)
			try {
				decimalPlaces = Integer.valueOf(decimalText);
			} catch (NumberFormatException e) {

			}

		if (levelLastVal != null)
			levelLastVal.setLastDF(decimalFormats[decimalPlaces]);
		
		if (flag == null) {
			flag = "hq";
		}

		// Without passed indexes, the saved settings supply the indicator for each chart index.
		if (indexList == null || indexList.size() == 0) {
			indexList = new ArrayList<>();
			indexList.addAll(ChartSettings.getDeputyIndexes(context));
		}
		// Runs after decimalPlaces is parsed, so the transformers and ChartSetKLine are built with
		// the right precision.
		initParamArrays();
		lastUpdateTime = TimeUtils2.getCurrentTime(context);
		initTransformers();
		initPlaceholder();
		chartSet = new ChartSetKLine(context,decimalPlaces);
		// Stores width/height and height/width of the screen.
		int[] wh = ScreenUtils.getScreenSize(context);
		screenRatio = new float[]{(float)wh[0]/(float)wh[1],(float)wh[1]/(float)wh[0]};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across calls, but views are rebound and listeners reinstalled
		// each time.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.m122kline_f, container, false);
	    }
		rootView.setBackgroundColor(chartSet.bgColor);
		ViewInjector.bind(this, rootView);
		hideParams();
		initChartListeners();
		// Dots start with no colour until loadIndicatorLabels assigns one per line.
		for (int i = 0; i < parameterMasters.length; i++) {
			parameterMasters[i].setTextColor(chartSet.chartColorText);
			points[i].setColorCircle(0);
			points[i].setCircleBorder(0);
		}
		for (int i = 0; i < parameterDs.length; i++) {
			parameterDs[i].setTextColor(chartSet.chartColorText);
		}
		// Must follow binding and listener setup, because it reads the bound views and reduces
		// chartCount to the visible charts.
		initIndicators();
		return rootView;
	}
	
    public void clearChart(CombinedChart chart) {
		// 清除整个图表的数据
    	if(chart.getData()!=null)
			((CombinedData) chart.getData()).cleanAllData();
        chart.clearValues();
    }

	/**
	 * Builds the list in a fixed order, master then deputies, so chartCount is 3 until
	 * updateDeputyVisibility lowers it.
	 */
	private void initCharts() {
		if (charts == null)
			charts = new ArrayList<>();
		else if (charts.size() > 0)
			charts.clear();
		charts.add(chartMaster);
		charts.addAll(Arrays.asList(chartDeputys));
		chartCount = charts.size();
	}

	private void initChartListeners() {
		// The level line is attached to the master only, using the format for the current
		// decimalPlaces.
		levelLastVal = MPChartUtil.getLevelLastVal(context, decimalFormats[decimalPlaces]);
		chartMaster.setLevelLastVal(levelLastVal);
		
		initCharts();
		setupBorderListener();
		// Allocated once as 3 by 2; for example otherCharts[1] becomes {chart0, chart2}.
		if (otherCharts == null)
			otherCharts = new CombinedChart[chartCount][chartCount - 1];
		for (int k = 0, over = 0; k < chartCount; k++, over = 0) {
			for (int l = 0; l < chartCount; l++) {
				if (k != l) {
					otherCharts[k][over++] = charts.get(l);
				}
			}
		}
		for (int j = 0; j < chartCount; j++) {
			chartSet.initChart(charts.get(j),j);
			this.charts.get(j).setOnChartGestureListener(new GestureListener(j));
			// Copied into a final local so the listener can compare its own chart against the
			// others.
			final int i = j;
			this.charts.get(j).setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

				@Override
				public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
					// A selection on one chart is copied to the other charts and drives the header
					// values for that bar.
					if (h == null)
						onNothingSelected();
					else {
						highlightSelected = true;
						h.setDf(decimalFormats[decimalPlaces]);
						updateHighlights(h);
						for (int l = 0; l < charts.size(); l++) {
							if (i != l) {
								charts.get(l).highlightValues(new Highlight[] { highlights.get(l) });
							}
						}
						updateHighOpenValue(h.getXIndex());
					}
				}

				@Override
				public void onNothingSelected() {
					// Clears only when a highlight exists, so repeated empty taps do no work.
					if (highlightSelected)
						clearHighlight();
				}
			});
		}
	}

	/**
	 * Always keeps three copies regardless of chartCount; later selections reset them in place
	 * instead of reallocating.
	 */
	private void updateHighlights(Highlight h) {
		highlightSelected = true;
		if (highlights == null || highlights.size() == 0) {
			highlights = new ArrayList<>();
			for (int k = 0; k < 3; k++) {
				Highlight highlight = new Highlight(h.getEvent(), h.getXIndex(), h.getValue(), h.getDataIndex(),
						h.getDataSetIndex());
				h.setDf(decimalFormats[decimalPlaces]);
				highlight.setHasFollow(true);
				highlights.add(highlight);
			}
		} else {
			for (int k = 0; k < highlights.size(); k++) {
				highlights.get(k).resetHighlight(h.getEvent(), h.getXIndex(), h.getValue(), h.getDataIndex(),
						h.getDataSetIndex());
			}
		}
	}

	private void clearHighlight() {
		highlightSelected = false;
		for (int l = 0; l < chartCount; l++) {
			// Passing null with true removes the highlight from every visible chart.
			charts.get(l).highlightValue(null, true);
		}
	}

	private void resetView() {
		// Shows the parameter rows and recomputes the series for the new data.
		showParams();
		refreshAll();
	}

	/**
	 * Runs once per load cycle. After a paging load, for example klineList 1000 and loadedList
	 * 500, it shows index 499, the newest bar of the older page; after markDirty it keeps the
	 * lowest visible index; otherwise it uses the target.
	 */
	private void scrollOrRefresh(int targetIndex) {
		if (noMoreFlag)
			return;
		noMoreFlag = true;
		if (hasLoaded() && hasData() && klineList.size() > loadedList.size()) {
			updateByIndex(loadedList.size() - 1);
		} else if (pendingRefresh) {
			pendingRefresh = false;
			updateByIndex(lowestVisibleMaster());
		} else {
			updateByIndex(targetIndex);
		}
	}

	/**
	 * Only evaluates hasData; the result is discarded.
	 */
	private void ensureData() {
		hasData();
	}

	/**
	 * Drops any pending sync, moves every chart to the last bar, refreshes, and refreshes chart
	 * rects 1200 ms later.
	 */
	public void refreshAfterLoad(boolean useAppend) {
		releaseInterrupt();
		if (chartMaster != null && hasData()) {
			ensureData();
			for (int chartIndex = 0; chartIndex < chartCount; chartIndex++) {
				charts.get(chartIndex).moveViewToX(klineList.size() - 1);
			}
			handler.sendEmptyMessage(msgRefreshAll);
		}
		scheduleRefresh(1200);
	}

	/**
	 * A span hint outside visibleMin to visibleMax is replaced by the span of the active chart, or
	 * of the master if none is active, before every chart is limited to the same scale and
	 * position.
	 */
	private void applyViewport(int dataSize, int scaleHint, float xIndex) {
		for (CombinedChart chart : charts) {
			chart.notifyDataSetChanged();
			chart.invalidate();
		}
		if (scaleHint < visibleMin || scaleHint > visibleMax) {
			if (activeChartIndex >= 0 && activeChartIndex < chartCount) {
				scaleHint = charts.get(activeChartIndex).getHighestVisibleXIndex()
						- charts.get(activeChartIndex).getLowestVisibleXIndex();
			} else {
				scaleHint = charts.get(0).getHighestVisibleXIndex() - charts.get(0).getLowestVisibleXIndex();
			}
		}

		for (CombinedChart chart : charts) {
			chart.getViewPortHandler().limitTransAndScale(chart, dataSize, scaleHint, xIndex, false);
		}
		scheduleRefreshDefault();
		scheduleLoadingReset(400);
	}

	/**
	 * Over barWidthMin bars, the first call initialises the zoom and moves to the index, and later
	 * calls reuse visibleBars. An out-of-range index falls back to size minus span: 500 bars with
	 * a span of 60 gives 440. With barWidthMin bars or fewer, firstLoad is reset so a larger later
	 * set is initialised again.
	 */
	public void updateByIndex(int arrayIndex) {
		if (chartMaster != null && hasData()) {
			int dataSize = klineList.size();
			if (dataSize > barWidthMin) {
				if (!firstLoad) {
					firstLoad = true;
					initViewport(dataSize);
					moveTo(arrayIndex);
					handler.sendEmptyMessageDelayed(msgRefreshLoad, 300);
					scheduleLoadingReset(400);
				} else {
					int scaleHint = charts.get(0).getHighestVisibleXIndex() - charts.get(0).getLowestVisibleXIndex();
					if (arrayIndex < 0 || arrayIndex >= klineList.size()) {
						if (scaleHint <= 0)
							scaleHint = barWidthMin;
						arrayIndex = klineList.size() - scaleHint;
					}
					applyViewport(dataSize, visibleBars, arrayIndex);
				}
			} else {
				firstLoad = false;
				setupViewport(dataSize);
				scheduleRefreshDefault();
				handler.sendEmptyMessageDelayed(msgRefreshLoad, 300);
				scheduleLoadingReset(400);
			}
			lastSize = dataSize;
		} else {
			// Without data only the busy flags are reset.
			scheduleLoadingReset(200);
		}
	}

	/**
	 * An out-of-range index shows the newest span, as in updateByIndex; every visible chart is
	 * moved to the same x.
	 */
	public void moveTo(int arrayIndex) {
		if (chartMaster != null && hasData()) {
			if (arrayIndex < 0 || arrayIndex >= klineList.size()) {
				int scaleHint = charts.get(0).getHighestVisibleXIndex() - charts.get(0).getLowestVisibleXIndex();
				if (scaleHint <= 0)
					scaleHint = barWidthMin;
				arrayIndex = klineList.size() - scaleHint;
			}
			for (int chartIndex = 0; chartIndex < chartCount; chartIndex++) {
				charts.get(chartIndex).moveViewToX(arrayIndex);
			}
			scheduleRefreshDefault();
		}
	}

	/**
	 * The flags are cleared now, and again with noMoreFlag and loadingMore when the delayed
	 * message runs.
	 */
	private void scheduleLoadingReset(long delayMillis) {
		loading = false;
		updating = false;
		handler.sendEmptyMessageDelayed(msgResetLoading, delayMillis);
	}

	private void scheduleRefreshDefault() {
		sendRefreshDelayed(200);
	}

	private void sendRefreshDelayed(long delayMillis) {
		handler.sendEmptyMessageDelayed(msgRefreshAll, delayMillis);
	}
	
	private void sendRefreshAt(int chartIndex) {
		sendRefreshChart(chartIndex, 200);
	}

	private void sendRefreshChart(int chartIndex, long delayMillis) {
		Message msg = handler.obtainMessage();
		msg.what = msgRefreshChart;
		msg.arg1 = chartIndex;
		handler.sendMessageDelayed(msg, delayMillis);
	}

	private void refreshFromStart() {
		sendRefreshAt(0);
	}

	/**
	 * Replaces the request parameters, updates the date format and reloads from the newest page.
	 */
	public void setParams(String selectedType, String code, String timeFlag, int minValue, int indexValue,
			ArrayList<Integer> indexList) {
		this.selectedType = selectedType;
		this.code = code;
		this.timeFlag = timeFlag;
		this.minValue = minValue;
		this.indexValue = indexValue;
		this.indexList = indexList;
		setDateFormat();
		resetPaging();
	}

	/**
	 * A type invalid for the chart's role falls back to the saved setting; a type equal to the
	 * current one returns without work.
	 */
	public void changeIndicator(int newType, int chartIndex) {
		releaseInterrupt();
		if (hasData() && chartIndex >= 0 && chartIndex < 3) {
			if (chartIndex == 0) {
				if (!UserLevels.isMaster(newType))
					newType = ChartSettings.getMasterIndex(context);
			} else if (!UserLevels.isDeputy(newType))
				newType = ChartSettings.getDeputyIndexes(context).get(chartIndex);
			
	        // The Integer from the list is unboxed, so this is a numeric comparison.
	        if(indexList.get(chartIndex) == newType)
	        	return;
	        
			indexValue = newType;
			markDirty();
			// chartIndex is an int, so this removes by position, and the add puts the new type
			// back at the same position.
			indexList.remove(chartIndex);
			indexList.add(chartIndex, newType);
			loadIndicatorLabels(chartIndex);
			if(chartIndex == 0)
				showParams();
			refreshIndicator(chartIndex);
			updating = false;
		}
	}

	/**
	 * Clears the selection and blocks realtime ticks until the recompute finishes.
	 */
	public void markDirty() {
		highlightSelected = false;
		updating = true;
		highlightIndex = -1;
		pendingRefresh = true;
	}

	public void refreshIndicator(int chartIndex) {
		if (chartIndex >= 0 && chartIndex < 3) {
			if (chartIndex == 0)
				refreshMaster();
			else
				refreshDeputy(chartIndex);
		}
	}

	/**
	 * Recomputes the master series, redraws chart 0 after 200 ms and updates the header
	 * immediately.
	 */
	public void refreshMaster() {
		if (hasData() && chartMaster != null) {
			transformMaster();
			refreshFromStart();
			refreshMasterChart();
		}
	}

	public void refreshDeputy(int chartIndex) {
		// Index 0 is excluded, so only deputies are handled here.
		if (hasData() && chartIndex > 0) {
			transformDeputy(chartIndex);
			sendRefreshAt(chartIndex);
		}
	}

	public void updateDeputyCount() {
		updateDeputyVisibility(false);
	}

	/**
	 * Shows the first deputyCount deputy panels and hides the rest, clearing the hidden charts
	 * when `refresh` is true; a changed count also changes chartCount and schedules a resync.
	 */
	public void updateDeputyVisibility(boolean refresh) {
		deputyCount = ChartSettings.getDeputyChartCount(context);
		for (int i = 0; i < 2; i++) {
			if (i < deputyCount) {
				rl_deputys[i].setVisibility(View.VISIBLE);
			} else {
				rl_deputys[i].setVisibility(View.GONE);
				if (refresh)
					clearChart(chartDeputys[i]);
			}
		}
		if(chartCount != deputyCount+1){
			chartCount = deputyCount + 1;
			scheduleSync();
		}
	}

	/**
	 * BigDecimal takes the float's exact binary value and rounding mode 4 is ROUND_HALF_UP; 1.005f
	 * is really 1.00499999..., so two places give "1.00". NaN and infinities throw
	 * NumberFormatException and use the fallback.
	 */
	private String formatFloat(float number, int df) {
		BigDecimal b;
		try {
			b = new BigDecimal(number);
		} catch (NumberFormatException e) {
			return formatFloatFallback(number, df);
		}
		b = b.setScale(df, 4);
		return b.toPlainString();
	}

	/**
	 * For "NaN" or "Infinity" there is no dot, so with df 2 the result is ".00"; a string with a
	 * dot is cut at sep + df characters, so "1.2345" becomes "1.2".
	 */
	private String formatFloatFallback(float number, int df) {
		String t = String.valueOf(number);
		StringBuilder sb = new StringBuilder();
		int length = t.length();
		int sep = t.indexOf(".");
		if (sep >= 0) {
			int output = sep + df;
			if (length >= output) {
				return t.substring(0, output);
			}
			sb.append(t);
			int zeros = output - length;
			for (int i = 0; i < zeros; i++) {
				sb.append("0");
			}
		} else {
			sb.append(".");
			for (int i = 0; i < df; i++) {
				sb.append("0");
			}
		}
		return sb.toString();
	}

	/**
	 * Allocates 42 chart slots by 4 lines by bar count before computing volume and the series.
	 */
	private void initValues() {
		paramValues = new float[42][4][klineList.size()];
		computeVolume();
		resetView();
	}

	/**
	 * Only the first page rebuilds the volume statistics; paging loads keep the previous values.
	 * hasVolume is false when every bar has zero volume.
	 */
	private void computeVolume() {
		if (isFirstPage()) {
			if (volumes == null) {
				volumes = new ArrayList<>();
			} else
				volumes.clear();
			maxVolume = 0;
			totalVolume = 0;
			int count = klineList.size();
			float vol;
			for (int index = 0; index < count; index++) {
				KLineBean bar = klineList.get(index);
				vol = bar.vol;
				maxVolume = Math.max(maxVolume, vol);
				totalVolume += vol;
				volumes.add(vol);
			}
			if (totalVolume > 0)
				hasVolume = true;
			else
				hasVolume = false;
		}
	}

	/**
	 * scaleX is computed in floating point: 500 bars give 500 / 44 ≈ 11.4. setChartEnd is true for
	 * charts at index deputyCount and above. With one deputy, that is charts 1 and 2.
	 */
	private void initViewport(int dataSize) {
		scaleX = dataSize / (float) barWidthMin;
		for (int chartIndex = 0; chartIndex < chartCount; chartIndex++) {
			ViewPortHandler vph = charts.get(chartIndex).getViewPortHandler();
			// Only the top and bottom of the on-screen rect are passed to the viewport.
			charts.get(chartIndex).getGlobalVisibleRect(chartRect);
			vph.setChartRect(chartRect.top, chartRect.bottom);
			vph.setChartEnd(chartIndex > deputyCount - 1 ? true : false);
			vph.initMinMaxScaleX(dataSize);
			vph.getMatrixTouch().postScale(scaleX, 1f);
		}
	}

	private void setupViewport(int dataSize) {
		// For 30 bars the maximum scale is 30 / 25.4 ≈ 1.18 and scaleX is 30 / 44 ≈ 0.68.
		float maximumScale = (float) dataSize / mmPerInch;
		scaleX = dataSize / (float) barWidthMin;
		for (int chartIndex = 0; chartIndex < chartCount; chartIndex++) {
			ViewPortHandler vph = charts.get(chartIndex).getViewPortHandler();
			charts.get(chartIndex).getGlobalVisibleRect(chartRect);
			vph.setChartRect(chartRect.top, chartRect.bottom);
			vph.setChartEnd(chartIndex > deputyCount - 1 ? true : false);
			if (dataSize <= barWidthMin)
				vph.setMaximumScaleX(maximumScale);
			vph.getMatrixTouch().postScale(scaleX, 1f);
			vph.initMinMaxScaleX(dataSize);
			charts.get(chartIndex).prepareTransformer();
			// Clamps the new scale for each chart at once, since small sets skip the later
			// applyViewport path.
			vph.limitTransAndScale(charts.get(chartIndex), scaleX, false, false);
		}
	}

	/**
	 * Removes any pending refresh first, so rapid calls produce a single rect update.
	 */
	public void scheduleRefresh(long delay) {
		handler.removeMessages(msgDelayedRefresh);
		handler.sendEmptyMessageDelayed(msgDelayedRefresh, delay);
	}

	private void updateChartRects() {
		// Updates only the visible charts, with the same end flag rule as the viewport setup.
		for (int chartIndex = 0; chartIndex < chartCount; chartIndex++) {
			charts.get(chartIndex).getGlobalVisibleRect(chartRect);
			charts.get(chartIndex).getViewPortHandler().setChartRect(chartRect.top, chartRect.bottom);
			charts.get(chartIndex).getViewPortHandler()
					.setChartEnd(chartIndex > deputyCount - 1 ? true : false);
		}
	}

	/**
	 * Reports each gesture with its code; translate, end, tap and double tap also refresh the
	 * header and clear the highlight.
	 */
	private class GestureListener implements OnChartGestureListener {
		private int chartIndex = -1;

		public GestureListener(int index) {
			this.chartIndex = index;
		}

		@Override
		public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
			syncCharts(chartIndex, 1);
		}

		@Override
		public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
			endGestureUpdate();
			syncCharts(chartIndex, 3);
		}

		@Override
		public void onChartLongPressed(MotionEvent me) {
			syncCharts(chartIndex, 5);
		}

		@Override
		public void onChartDoubleTapped(MotionEvent me) {
			endGestureUpdate();
			syncCharts(chartIndex, 6);
		}

		@Override
		public void onChartSingleTapped(MotionEvent me, int index) {
			// A single tap also reports the tapped index to the host with event code 2.
			klineCallback.onClickEventChart(2,index);
			endGestureUpdate();
			syncCharts(chartIndex, 4);
		}

		@Override
		public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
			syncCharts(chartIndex, 7);
		}

		@Override
		public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
			syncCharts(chartIndex, 0);
		}

		@Override
		public void onChartTranslate(MotionEvent me, float dX, float dY) {
			endGestureUpdate();
			syncCharts(chartIndex, 2);
		}
	}

	/**
	 * On reaching the left edge, loads one older page when not at the end and pageIndex is 7 or
	 * less; at most seven extra pages follow the first. Otherwise the charts bounce back and a
	 * "load complete" toast appears.
	 */
	private void setupBorderListener() {
		borderListener = new OnChartBorderListener() {
			@Override
			public void onRefreshLeft(int index, Matrix currentMatrix) {
				charts.get(index).getHighestVisibleXIndex();
				charts.get(index).getLowestVisibleXIndex();
				if (!reachedEnd && pageIndex <= 7) {
					nowTime = System.currentTimeMillis() / 1000;
					// Bounces back after 100 ms when there is no data, the last page was empty, a
					// load is running, or the previous load was under 5 seconds ago.
					if (!hasData() || (! hasLoaded()) || (loading) || (lastLoadTime > 0 && nowTime - lastLoadTime < 5)) {
						handler.sendEmptyMessageDelayed(msgScroll2Zero, 100);
						return;
					}
					pageIndex++;
					scheduleSync();
					loadMore();
				}else{
					handler.sendEmptyMessageDelayed(msgScroll2Zero, 100);
					MyApplication.setToast("加载完成!");
				}
			}

			@Override
			public void onCancelLeft(int index) {

			}

			@Override
			public void onCancelRight(int index) {

			}

			// Records the span only when it is at least visibleMin bars.
			@Override
			public void rescroll2Zero(int index) {
				int v = charts.get(index).getHighestVisibleXIndex()
						- charts.get(index).getLowestVisibleXIndex();
				if (v >= visibleMin)
					visibleBars = v;
			}

			@Override
			public void onRefreshRight(int index, Matrix currentMatrix) {

			}
		};
		for (int chartIndex = 0; chartIndex < chartCount; chartIndex++) {
			charts.get(chartIndex).setOnChartBorderListener(borderListener);
		}
	}

	private void showLoading() {
		load_view.setVisibility(View.VISIBLE);
	}

	private void scrollIfNeeded(boolean force) {
		scrollAllToZero(force);
	}

	/**
	 * Only a true argument scrolls; false does nothing.
	 */
	private void scrollAllToZero(boolean force) {
		if (force == true)
			for (int chartIndex = 0; chartIndex < chartCount; chartIndex++) {
				((BarLineChartTouchListener) charts.get(chartIndex).getmChartTouchListener()).scroll2Zero();
			}
	}

	private boolean isFirstPage() {
		// True only for pageIndex 1, or lower.
		return pageIndex < 2;
	}

	/**
	 * Scrolls every chart to its left end, shows the overlay, stamps the load time and marks the
	 * response as a prepend.
	 */
	private void loadMore() {
		for (int chartIndex = 0; chartIndex < chartCount; chartIndex++) {
			((BarLineChartTouchListener) charts.get(chartIndex).getmChartTouchListener()).scroll2EndLeft();
		}
		showLoading();
		lastLoadTime = nowTime;
		loadingMore = true;
		requestKline();
	}

	/**
	 * lastDate 0 asks for the newest page; updatePeriod also sets periodSeconds for realtime bars.
	 */
	private void resetPaging() {
		pageIndex = 1;
		updatePeriod();
		loadingMore = false;
		lastDate = 0;
		requestKline();
	}

	private void startLoading() {
		highlightSelected = false;
		reachedEnd = false;
		loading = true;
		progressHost.progressVisible();
	}

	private void stopLoading() {
		progressHost.progressGone();
	}

	private void requestKline() {
		startLoading();
		// The result returns through onText because this fragment is the TextCallback.
		new NetData().getKlineDataTask(flag, selectedType, code, timeFlag, lastDate, getContext(), this);
	}

	private void clearCharts() {
		for (CombinedChart chart : charts) {
			if (chart != null) {
				chart.clearValues();
			}
		}
	}

	private void resetLoading() {
		loading = false;
		clearCharts();
	}

	@Override
	public void onText(String klineJSON) {
		// Returns if clearData already ran.
		if (context == null)
			return;
		stopLoading();
		if (loadedList == null)
			loadedList = new ArrayList<>();
		else
			loadedList.clear();

		listData = DataParse.getListDataMsg(klineJSON);
		if (listData != null && listData.data != null) {
			// For example, with more 500 and 320 bars returned, reachedEnd becomes true and
			// left-edge loading stops.
			totalCount = listData.more;
			loadedList.addAll(listData.data);
			if(loadedList.size() < totalCount)
				reachedEnd = true;
			else
				reachedEnd = false;
			if (hasLoaded()) {
				// The first bar's time is sent with the next request to fetch the bars before it.
				lastDate = loadedList.get(0).dateUnix;

				if (klineList == null) {
					klineList = new ArrayList<>();
				}

				// A paging response is prepended; otherwise the list is replaced and its last bar
				// copied, so realtime edits do not touch loadedList.
				if (loadingMore )
					klineList.addAll(0, loadedList);
				else {
					KLineBean last = loadedList.get(loadedList.size() - 1);
					latestBean = new KLineBean();
					latestBean.dateUnix = last.dateUnix;
					latestBean.open = last.open;
					latestBean.close = last.close;
					latestBean.high = last.high;
					latestBean.low = last.low;
					latestBean.vol = last.vol;
					klineList.clear();
					klineList.addAll(loadedList);
				}
			}
		}

		// When a paging response is empty, the charts bounce back from the left edge.
		if (loadingMore)
			scrollIfNeeded(!hasLoaded());
		resetAddXVals();
		updateCharts();
	}

	/**
	 * Sets loading before recomputing, so realtime ticks wait until the refresh resets it.
	 */
	public void updateCharts() {
		loading = true;
		if (hasData()) {
			int dataSize = klineList.size();
			// Above visibleMax bars the charts get a horizontal drag offset of dragOffset;
			// otherwise the offset is 0.
			if (dataSize > visibleMax) {
				for (int chartIndex = 0; chartIndex < chartCount; chartIndex++) {
					// The same offset is applied to every visible chart.
					charts.get(chartIndex).setDragOffsetX(dragOffset,0);
				}
			} else {
				for (int chartIndex = 0; chartIndex < chartCount; chartIndex++) {
					charts.get(chartIndex).setDragOffsetX(0,0);
				}
			}
			showLoading();

			if (levelLastVal != null)
				levelLastVal.setLastVal(klineList.size() - 1, levelLastValue);

			initValues();

		} else
			resetLoading();
	}

	private boolean hasData() {
		return klineList != null && klineList.size() > 0;
	}
	private boolean hasLoaded() {
		return loadedList != null && loadedList.size() > 0;
	}
		
	/**
	 * Needs latestBean, which only a non-paging response sets. Daily, weekly and monthly bars
	 * append only when the gap exceeds the period; intraday bars append when it reaches it, so
	 * with min5 a quote 300 s after the last bar starts a new bar.
	 */
	private synchronized void onRealtimePrice(PriceData newPrice) {

		if (context != null && !loading && !updating && null != latestBean) {
			if (hasData() && newPrice != null) {
				priceBarAppended = false;

				priceTimeDiff = Long.parseLong(newPrice.getPrice_quotetime()) - latestBean.dateUnix;

				if (timeFlag.equals("day") || timeFlag.equals("week") || timeFlag.equals("month")) {
					if (priceTimeDiff > periodSeconds) {
						latestBean = appendBar(latestBean, periodSeconds);
						priceBarAppended = true;
					} else {
						// An unchanged close returns before any recompute or redraw.
						if (latestBean.close == Float.valueOf(newPrice.getPrice_last()))
							return;
						latestBean = updateLastBar(latestBean);
					}

				} else {
					if (priceTimeDiff >= periodSeconds) {
						latestBean = appendBar(latestBean, periodSeconds);
						priceBarAppended = true;
					} else {
						if (latestBean.close == Float.valueOf(newPrice.getPrice_last()))
							return;
						latestBean = updateLastBar(latestBean);
					}
				}

				// Moves the level line to the new last close.
				if (levelLastVal != null)
					levelLastVal.setLastVal(klineList.size() - 1, klineList.get(klineList.size() - 1).close);

				refreshData(priceBarAppended);
			}
		}
	}
	
	/**
	 * Widens high and low to the quote, sets the close, and replaces the list's last element with
	 * this bean.
	 */
	private KLineBean updateLastBar(KLineBean bean) {
		if (TimeUtils.parseFloat(latestPrice.getPrice_last()) > bean.high) {
			bean.high = Float.valueOf(latestPrice.getPrice_last());
		}
		if (TimeUtils.parseFloat(latestPrice.getPrice_last()) < bean.low) {
			bean.low = Float.valueOf(latestPrice.getPrice_last());
		}
		bean.close = Float.valueOf(latestPrice.getPrice_last());
		klineList.remove(klineList.size() - 1);
		klineList.add(bean);
		return bean;
	}

	/**
	 * The new bar's time is the previous time plus the period, not the quote time: 1000 with 300
	 * gives 1300. Its open, high, low and close all equal the quote.
	 */
	private KLineBean appendBar(KLineBean bean, int period) {
		KLineBean barBean = new KLineBean();
		// Volume is 1 when the first page had any volume, otherwise 0.
		if (totalVolume > 0)
			barBean.vol = 1;
		barBean.dateUnix = bean.dateUnix + period;
		barBean.open = Float.valueOf(latestPrice.getPrice_last());
		barBean.close = Float.valueOf(latestPrice.getPrice_last());
		barBean.high = Float.valueOf(latestPrice.getPrice_last());
		barBean.low = Float.valueOf(latestPrice.getPrice_last());
		klineList.add(barBean);
		return barBean;
	}

	/**
	 * Only the first page hides the rows, so paging loads leave them visible.
	 */
	private void hideParams() {
		if (isFirstPage()) {
			if (data2show_master != null)
				data2show_master.setVisibility(View.GONE);
			if (parameterDs != null) {
				for (TextView param : parameterDs) {
					param.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Master type 8 keeps the master rows hidden; deputy texts are always shown.
	 */
	private void showParams() {
		if (data2show_master != null) {
			if(indexList.get(0) == 8)
				data2show_master.setVisibility(View.GONE);
			else{
				data2show_master.setVisibility(View.VISIBLE);
			}
		}
		if (parameterDs != null) {
			for (TextView param : parameterDs) {
				param.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Three charts with at most nine lines each.
	 */
	private void initParamArrays() {
		paramValues = new float[3][][];
		paramNames = new String[3];
		paramLabels = new String[3][9];
		paramColors = new int[3][9];
	}
	
	private void initIndicators() {
		// Sets the visible deputy count before labels are loaded for all three charts.
		updateDeputyCount();
		for (int chartIndex = 0; chartIndex < 3; chartIndex++) {
			loadIndicatorLabels(chartIndex);
		}
	}

	/**
	 * paramLabels[chart] receives the array held in IndicatorConfig, not a copy, so the MA labels
	 * written below also change IndicatorConfig.lineLabels for that type.
	 */
	private void loadIndicatorLabels(int chartIndex) {
		if (chartIndex >= 0 && chartIndex < 3) {
			int indicatorType = indexList.get(chartIndex);
			paramLabels[chartIndex] = IndicatorConfig.lineLabels[indicatorType];
			paramNames[chartIndex] = IndicatorConfig.indicatorNames[indicatorType];
			if (chartIndex == 0) {
				int lineCount = paramLabels[chartIndex].length;
				if (indicatorType == 0 || indicatorType == 2) {
					// Types 0 and 2 label each line as "MA" plus its parameter; type 0 takes its
					// line count from getMacdParam.
					if (indicatorType == 0)
						lineCount = ChartSettings.getMacdParam(context);
					for (int j = 0; j < lineCount; j++) {
						paramLabels[0][j] = "MA" + ChartSettings.getParamValue(context, indicatorType, j) + ":";
						paramColors[0][j] = Color.parseColor(ChartSettings.getParamColorByIndex(context, indicatorType, j));
						points[j].setColorBackground(paramColors[0][j]);
					}
				} else if (indicatorType == 6) {
					int[] boll = ChartSettings.getParamValues(context, 6);
					int ii  = boll[1];
					lineCount = 2*ii + 1;
					paramColors[0][0] = Color.parseColor(ChartSettings.getParamColorByIndex(context, indicatorType, 0));
					points[0].setColorBackground(paramColors[0][0]);
					for (int j = 1; j < lineCount; j++) {
						paramColors[0][j] = Color.parseColor(ChartSettings.getParamColorByIndex(context, indicatorType,
								IndicatorConfig.DEFAULT_PARAM_SIZE + (j + 1) % 2));
						points[j].setColorBackground(paramColors[0][j]);
					}
				}  else {
					for (int j = 0; j < lineCount; j++) {
						paramColors[0][j] = Color.parseColor(ChartSettings.getParamColorByIndex(context, indicatorType, j));
						points[j].setColorBackground(paramColors[0][j]);
					}
				}
				setMasterParamCount(lineCount);
			} else {
				// Volume needs no parameter list.
				if (indicatorType == 10) {// 成交量
					paramNames[chartIndex] = "成交量";
				} else {
					int np = IndicatorConfig.defaultParams[indicatorType].length;
					// Builds a name such as "NAME(p1, p2) " from each default parameter of the
					// type.
					paramNames[chartIndex] += "(";
					for (int j = 0; j < np; j++) {
						if (j == np - 1)
							paramNames[chartIndex] += ChartSettings.getParamValue(context, indicatorType, j) + ") ";
						else
							paramNames[chartIndex] += ChartSettings.getParamValue(context, indicatorType, j) + ", ";
					}
					np = IndicatorConfig.lineLabels[indicatorType].length;
					// For these types colour slot 0 takes colour 2, and slots 1 and 2 take colours
					// 0 and 1.
					if (indicatorType == 27||indicatorType==28||indicatorType==29) {
						paramColors[chartIndex][0] = Color
								.parseColor(ChartSettings.getParamColorByIndex(context, indicatorType, 2));
						for (int j = 0; j < 2; j++) {
							paramColors[chartIndex][j + 1] = Color
									.parseColor(ChartSettings.getParamColorByIndex(context, indicatorType, j));
						}
					} else {
						for (int j = 0; j < np; j++) {
							paramColors[chartIndex][j] = Color
									.parseColor(ChartSettings.getParamColorByIndex(context, indicatorType, j));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Rows past `count` are hidden, so stale texts from a previous indicator are not shown.
	 */
	public void setMasterParamCount(int count) {
		int length = ll_parameter_masters.length;
		for (int i = 0; i < length; i++) {
			if (i < count)
				ll_parameter_masters[i].setVisibility(View.VISIBLE);
			else
				ll_parameter_masters[i].setVisibility(View.GONE);
		}
	}

	/**
	 * Clamps the index to the list, uses the previous bar's close, or the bar's own close at index
	 * 0, and pushes the values to the host and both headers.
	 */
	private void updateHighOpenValue(int arrayIndex) {
		if (!klineCallback.isVisible()) {
			klineCallback.showHighOpenValue();
		}
		if (arrayIndex < 0)
			arrayIndex = 0;
		else if (arrayIndex >= klineList.size())
			arrayIndex = klineList.size() - 1;
		highlightIndex = arrayIndex;
		float preCLose = highlightIndex == 0 ? klineList.get(highlightIndex).close
				: klineList.get(highlightIndex - 1).close;
		klineCallback.setHighOpenValue(klineList.get(highlightIndex), preCLose);
		setMasterParamTexts(highlightIndex);
		setDeputyParams(highlightIndex);
	}

	private void refreshMasterParams() {
		setMasterParamTexts(lastVisibleIndex);
	}

	/**
	 * Does nothing for master type 8. The index is clamped to the series length; for type 5,
	 * series value 1 shows buy and 2 sell in the up or down colour, and anything else shows
	 * dashes.
	 */
	private void setMasterParamTexts(int arrayIndex) {
		if (hasData() && indexList.get(0) != 8) {
			if (arrayIndex < 0)
				arrayIndex = 0;
			else if (arrayIndex >= paramValues[0][0].length)
				arrayIndex = paramValues[0][0].length - 1;
			int color = 0;
			if (indexList.get(0) == 5) {
				int t = (int) paramValues[0][0][arrayIndex];
				if (t == 1 || t == 2) {
					color = Color
							.parseColor(t == 1 ? ChartSettings.getUpColor(context) 
									: ChartSettings.getDownColor(context));
					parameterMasters[0].setText(paramLabels[0][0] + (t == 1 ? "买进" : "卖出"));
					parameterMasters[1].setText(paramLabels[0][1] + (int) paramValues[0][1][arrayIndex]);
					parameterMasters[2].setText(paramLabels[0][2] + formatFloat(paramValues[0][2][arrayIndex],decimalPlaces));
				} else {
					color = 0;
					parameterMasters[0].setText(paramLabels[0][0] + " - -");
					parameterMasters[1].setText(paramLabels[0][1] + " - -");
					parameterMasters[2].setText(paramLabels[0][2] + " - -");
				}
				for(int i=0;i<3;i++){
					points[i].setColorBackground(color);
				}
			} else {
				int len1 = paramLabels[0].length;
				int len2 = paramValues[0].length;
				// Uses the shorter of labels and series, so a mismatch cannot index past either.
				int len = len1<len2?len1:len2;
				for (int i = 0; i < len; i++) {
					parameterMasters[i].setText(paramLabels[0][i] + formatFloat(paramValues[0][i][arrayIndex],decimalPlaces));
				}
			}
		}
	}

	/**
	 * Covers charts 1 up to the smaller of chartCount and the number of series.
	 */
	private void setDeputyParams(int arrayIndex) {
		int j = paramValues.length>chartCount?chartCount:paramValues.length;
		for (int i = 1; i < j; i++) {
			buildDeputyText(arrayIndex, i);
		}
	}

	/**
	 * Volume above 100000 is shown in units of ten thousand with four places, so 123456 becomes
	 * "12.3456万手"; smaller volumes print as floats, such as "5000.0".
	 */
	private void buildDeputyText(int arrayIndex, int chartIndex) {
		resetDeputyText();
		int indizes = indexList.get(chartIndex);
		if (indizes == 10) {// 成交量
			if (maxVolume > 100000f)
				dataText = paramLabels[chartIndex][0]
						+ formatFloat(klineList.get(arrayIndex).vol / 10000f, 4)
						+ "万手";
			else
				dataText = paramLabels[chartIndex][0] + klineList.get(arrayIndex).vol;
		}else {
			int len1 = paramLabels[chartIndex].length;
			int len2 = paramValues[chartIndex].length;
			int len = len1<len2?len1:len2;
			for (int i = 0; i < len; i++) {
				labelTemp = paramLabels[chartIndex][i] + formatFloat(paramValues[chartIndex][i][arrayIndex],decimalPlaces);
				labelList.add(labelTemp);
				// Each label is followed by one space, which setDeputyParamText skips when placing
				// colour spans.
				dataText += labelTemp + " ";
			}
		}
		setDeputyParamText(chartIndex - 1);
	}

	private void resetDeputyText() {
		dataText = "";
		if (labelList == null)
			labelList = new ArrayList<>();
		else if(labelList.size() > 0)
			labelList.clear();
	}

	/**
	 * Colours each label in place: labels of length 6 give spans [0,6) and [7,13). For type 9 item
	 * 2 and types 27 to 29 item 0, a negative value uses green_graph and any other value
	 * red_graph; an unparsable value keeps the configured colour.
	 */
	private void setDeputyParamText(int parameterIndex) {
		if (labelList==null || labelList.size()<=0) {
			parameterDs[parameterIndex].setText(dataText);
		} else {
			Spannable spannable = new SpannableString(dataText);
			int indizes = indexList.get(parameterIndex + 1);
			int spN, spO, colorStyle;
			spN = 0;
			for (int i = 0; i < labelList.size(); i++) {
				spO = spN;
				spN += labelList.get(i).length();
				colorStyle = paramColors[parameterIndex + 1][i];
				// 这些指标的该项按正负取涨跌颜色
				if ((indizes == 9 && i == 2) || (i == 0 && indizes == 27) || (i == 0 && indizes == 28) || (i == 0 && indizes == 29)) {
					String[] k = labelList.get(i).trim().split(":");
					if(k.length>1){
						String temp = k[1].trim();
						if(!TextUtils.isEmpty(temp)){
							try{
								float v = Float.valueOf(temp);
								colorStyle = v < 0 ? context.getResources().getColor(R.color.green_graph)
										: context.getResources().getColor(R.color.red_graph);
							}catch(NumberFormatException e){
								
							}
						}
					}
				}
				spannable.setSpan(new ForegroundColorSpan(colorStyle), spO, spN, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spN += 1;
			}
			parameterDs[parameterIndex].setText(spannable);
		}
	}

	/**
	 * Shows indicator names rather than values; this runs after a gesture ends and after full
	 * recomputes.
	 */
	private void refreshDeputyTexts() {
		for (int i = 0; i < deputyCount; i++) {
			setDeputyLabel(i);
		}
	}

	private void setDeputyLabel(int parameterIndex) {
		parameterDs[parameterIndex].setText(paramNames[parameterIndex + 1]);
	}
	
	/**
	 * Updates the header from the master's current last visible bar.
	 */
	private void refreshMasterChart() {
		updateLastVisible(); // visibleIndex
		refreshMasterParams(); // values
	}

	/**
	 * Realtime updates change the header only when it shows the last bar, either through a
	 * highlight on it or because it is the last visible bar.
	 */
	private void refreshCurrent() {
		if (highlightSelected && highlightIndex == klineList.size() - 1) {
			updateHighOpenValue(highlightIndex);
		} else {
			updateLastVisible();
			if (lastVisibleIndex == klineList.size() - 1)
				refreshMasterParams();
		}
	}

	/**
	 * True when the master shows one of the last two bars.
	 */
	private boolean isNearEnd() {
		return highestVisibleMaster() >= klineList.size() - 2;
	}

	/**
	 * The transformers keep the minValue and decimalPlaces in effect at creation.
	 */
	private void initTransformers() {
		listTransformer = new TransListData(context, minValue,decimalPlaces);
		upTransformer = new TransUpData(context);
	}

	/**
	 * Only an appended bar adds an x value.
	 */
	private void addNewBars(boolean appended) {
		if (listTransformer != null) {
			if (appended) {
				listTransformer.addXValsUpdata(klineList.size() - 1, klineList);
			}
		}
	}

	private void resetAddXVals() {
		if (listTransformer != null)
			listTransformer.resetAddXVals();
	}

	private void resetChartTypeLines() {
		if(listTransformer != null)
			listTransformer.resetChartTypeLine();
		if(upTransformer != null)
			upTransformer.resetChartTypeLine();
		updating = false;
	}

	private void setDateFormat() {
		if (listTransformer!=null)
			listTransformer.setFormatDate(minValue);
	}

	/**
	 * Skips charts beyond deputyCount, then shows the values at the given index, or at the last
	 * bar for -1, and the deputy names.
	 */
	private void transformAll(int visibleIndex) {
		if (hasData()) {
			updating = true;
			for (int chartIndex = 0; chartIndex < chartCount; chartIndex++) {
				if (chartIndex > deputyCount)
					break;
				paramValues[chartIndex] = listTransformer.transformIndex(charts.get(chartIndex),klineList,
						indexList.get(chartIndex));
			}
			setMasterParamTexts(visibleIndex < 0 ? klineList.size() - 1 : visibleIndex);
			refreshDeputyTexts();
		}
	}

	private void transformMaster() {
		updating = true;
		paramValues[0] = listTransformer.transformIndexMaster(chartMaster,klineList, indexList.get(0));
	}
	
	private void transformDeputy(int deputyIndex) {
		updating = true;
		paramValues[deputyIndex] = listTransformer.transformIndexDeputy(charts.get(deputyIndex), klineList,
				indexList.get(deputyIndex));
		setDeputyLabel(deputyIndex - 1);
	}

	/**
	 * A tick that only updates the last bar, on a list of at least visibleMax bars, is recomputed
	 * incrementally; each chart reports whether it changed. Appends and shorter lists recompute
	 * everything.
	 */
	private void refreshData(boolean newData) {
		if (!newData && klineList.size() >= visibleMax) {
			boolean[] flags = new boolean[chartCount];
			upTransformer.setDataTower(klineList, listTransformer);
			flags[0] = upTransformer.transformIndexMaster(charts.get(0),klineList,
					indexList.get(0), paramValues[0]);

			for (int chartIndex = 1; chartIndex < chartCount; chartIndex++) {
				if (chartIndex > deputyCount)
					break;
				flags[chartIndex] = upTransformer.transformIndexDeputy(charts.get(chartIndex),
						klineList, indexList.get(chartIndex), paramValues[chartIndex]);
			}
			refreshCharts(flags);
		} else {
			addNewBars(newData);
			transformAll(klineList.size() - 1);
		}
		refreshCurrent();
		updating = false;
	}

	/**
	 * Near the end each changed chart redraws at once; elsewhere only the master redraws.
	 */
	private void refreshCharts(boolean[] flags) {
		if (isNearEnd()) {
			for (int chartIndex = 0; chartIndex < chartCount; chartIndex++) {
				if (flags[chartIndex])
					sendRefreshChart(chartIndex, 0);
			}
		} else {
			sendRefreshChart(0, 0);
		}
	}

	private int lowestVisibleMaster() {
		return chartMaster.getLowestVisibleXIndex();
	}

	private int highestVisibleMaster() {
		return chartMaster.getHighestVisibleXIndex();
	}

	/**
	 * When either visible index is 0, index 43 is used instead.
	 */
	private void updateLastVisible() {
		lastVisibleIndex = highestVisibleMaster();
		if (lastVisibleIndex == 0 || lowestVisibleMaster() == 0)
			lastVisibleIndex = 43;
	}

	/**
	 * Called when a gesture ends: refreshes the headers for the new view and removes the highlight
	 * and the host's value panel.
	 */
	public void endGestureUpdate() {
		if (hasData()) {
			updateLastVisible(); // visibleIndex
			refreshMasterParams(); // values
			clearHighlight();
			refreshDeputyTexts();
			if (klineCallback.isVisible())
				klineCallback.hideHighOpenValue();
		}
	}

	/**
	 * The first call allocates the buffers and captures the touch matrices of the first three
	 * charts, so charts must then hold at least three; later calls only reread the master and drop
	 * any pending sync.
	 */
	private void updateMatrices() {
		if (matrixValues == null) {
			matrixValues = new float[9];
			matrixInit = new float[9];
			matrixScratch = new float[9];
			chartMaster.getViewPortHandler().getMatrixTouch().getValues(matrixValues);
		} else {
			chartMaster.getViewPortHandler().getMatrixTouch().getValues(matrixValues);
			cancelSync();
		}

		if (matrices == null || matrixValueList == null) {
			chartOrder = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
			lastValues = new float[9];
			valueFlags = new boolean[9];
			matrixCache = new float[9];

			matrices = new ArrayList<>();
			matrixValueList = new ArrayList<>();
			matrixScratchList = new ArrayList<>();
			for (int i = 0; i < 3; i++) {
				matrices.add(charts.get(i).getViewPortHandler().getMatrixTouch());
				matrixValueList.add(new float[9]);
				matrices.get(i).getValues(matrixValueList.get(i));
				matrixScratchList.add(new float[9]);
				((BarLineChartTouchListener) charts.get(i).getmChartTouchListener()).getMatrix()
						.getValues(matrixScratchList.get(i));
			}
		}
	}

	/**
	 * Start drops a pending sync and records the span, and end marks the active chart. The origin
	 * matrix is then copied with Y scale 1 and Y translation 0, so only horizontal zoom and pan
	 * reach the other charts; a full resync follows 96 ms later while interruptTranslate is set.
	 */
	private void syncCharts(int originChart, int gestureType) {
		if (originChart < 0 || originChart > chartCount || charts == null || charts.size() == 0
				|| charts.get(0).getmChartTouchListener() == null || matrixValues == null
				|| matrixValues.length < 9)
			return;
		switch (gestureType) {
		case 0:
			visibleBars = charts.get(originChart).getHighestVisibleXIndex()
					- charts.get(originChart).getLowestVisibleXIndex();
			break;
		case 1:
			cancelSync();
			interruptTranslate = false;
			visibleBars = charts.get(originChart).getHighestVisibleXIndex()
					- charts.get(originChart).getLowestVisibleXIndex();
			// When a new chart starts a gesture, the previously active chart's listener is told to
			// interrupt translation.
			if (originChart != activeChartIndex && activeChartIndex >= 0)
				for (int j = 0; j < chartCount; j++)
					((BarLineChartTouchListener) charts.get(activeChartIndex).getmChartTouchListener())
							.setInterruptTranslate(j==activeChartIndex?false:true);
			break;
		case 3:
			if (originChart != activeChartIndex && activeChartIndex >= 0)
				((BarLineChartTouchListener) charts.get(activeChartIndex).getmChartTouchListener())
						.setInterruptTranslate(false);
			activeChartIndex = originChart;
			interruptTranslate = true;
			break;
		}
		charts.get(originChart).getHighestVisibleXIndex();
        charts.get(originChart).getLowestVisibleXIndex();
		charts.get(originChart).getViewPortHandler().getMatrixTouch().getValues(matrixValues);
		matrixValues[Matrix.MSCALE_Y] = 1.0f;
		matrixValues[Matrix.MTRANS_Y] = 0.0f;
		for (int j = 0; j < chartCount; j++) {
			if (j != originChart){
				charts.get(j).getViewPortHandler().refresh(matrixValues, charts.get(j));
				((BarLineChartTouchListener) charts.get(j).getmChartTouchListener()).refreshMatrix(matrixValues);
			}
		}
		if (interruptTranslate)
			scheduleSync();
	}

	/**
	 * Dropping pending syncs keeps an old matrix from overwriting newer gesture positions.
	 */
	private void cancelSync() {
		if (handler.hasMessages(msgSyncChart))
			handler.removeMessages(msgSyncChart);
	}

	/**
	 * Debounces resyncs so only the last one within 96 ms runs.
	 */
	private void scheduleSync() {
		cancelSync();
		handler.sendEmptyMessageDelayed(msgSyncChart, 96);
	}

	/**
	 * Drops pending syncs and interrupts the active chart's translation before data changes.
	 */
	private void releaseInterrupt() {
		cancelSync();
		if (interruptTranslate && activeChartIndex >= 0 && charts != null
				&& activeChartIndex < charts.size()) {
			BarLineChartTouchListener touchListener = (BarLineChartTouchListener) charts
					.get(activeChartIndex).getmChartTouchListener();
			if (touchListener != null)
				touchListener.setInterruptTranslate(true);
		}
	}
	
	/**
	 * Applies matrixValues to every visible chart, including the origin, and then clears the
	 * active chart.
	 */
	private void refreshAllMatrix() {
		if (charts != null && charts.size() > 0 && charts.get(0).getViewPortHandler() != null && matrixValues != null
				&& matrixValues.length == 9) {
			for (int i = 0; i < chartCount; i++) {
				charts.get(i).getViewPortHandler().refresh(matrixValues, charts.get(i));
				((BarLineChartTouchListener) charts.get(i).getmChartTouchListener()).refreshMatrix(matrixValues);
			}
			interruptTranslate = false;
			activeChartIndex = -1;
		}
	}

	/**
	 * Sets the date format and the bar length in seconds; week is 604800 + 36000 = 640800, month
	 * is 2678400, and an unknown flag uses a day.
	 */
	private void updatePeriod() {
		if (minValue < 7)
			dateFormat = "yyyy-MM-dd HH:mm";
		else
			dateFormat = "yyyy-MM-dd";
		
		if("min1".equals(timeFlag))
			periodSeconds = 60;
		else if("min5".equals(timeFlag))
			periodSeconds = 300;
		else if("min15".equals(timeFlag))
			periodSeconds = 900;
		else if("min30".equals(timeFlag))
			periodSeconds = 1800;
		else if("min60".equals(timeFlag))
			periodSeconds = 3600;
		else if("hr2".equals(timeFlag))
			periodSeconds = 7200;
		else if("hr4".equals(timeFlag))
			periodSeconds = 14400;
		else if("day".equals(timeFlag))
			periodSeconds = 86400;
		else if("week".equals(timeFlag))
			periodSeconds = 604800+36000;
		else if("month".equals(timeFlag))
			periodSeconds = 2678400;
		else
			periodSeconds = 86400;
	}
	
	/**
	 * Nulling context makes onText, onPriceUpdate and onRealtimePrice return early.
	 */
	public void clearData() {
		latestPrice = null;
		klineList = null;
		context = null;
	}

	private void initPlaceholder() {
	}

}
