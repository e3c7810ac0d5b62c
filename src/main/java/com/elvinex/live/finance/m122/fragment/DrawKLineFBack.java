/*
 * Displays a candlestick chart made of a master chart and up to two deputy indicator charts, all
 * fed from one bar list. A request through NetData returns to onText, which replaces or prepends
 * bars in klineData; updateChartsAfterData then rebuilds volume and indicator arrays, computes
 * indicator lines through listTransformer and resizes the viewports in refreshChartData. Pushed
 * prices from onPriceData and follow-up work such as hiding the loading view, moving to an index
 * and clearing isLoading go through handler messages. Dragging to the left edge pages in older
 * bars. Touch gestures and highlights on any chart are mirrored to the others through a shared
 * touch matrix.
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
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.util.ViewInjector;
import com.elvinex.live.finance.format.NumberFormats;
import com.elvinex.live.finance.m122.callback.HighOpenValueView;
import com.elvinex.live.finance.m122.callback.TextCallback;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.m122.bean.DataParse;
import com.elvinex.live.finance.m122.bean.KLineBean;
import com.elvinex.live.finance.m122.bean.ListDataMsg;
import com.elvinex.live.finance.m122.tools.ChartSetKLine;
import com.elvinex.live.finance.m122.tools.FlowLayout;
import com.elvinex.live.finance.m122.tools.NetData;
import com.elvinex.live.finance.m122.tools.TransListData;
import com.elvinex.live.finance.m122.tools.TransUpData;
import com.elvinex.live.finance.index.model.IndicatorConfig;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.colors.ColorCircleView;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * K线图
 */
public class DrawKLineFBack extends PriceFragment implements TextCallback {

	/**
	 * Reused buffer that receives each chart's on-screen rectangle in configureViewPorts, so no
	 * Rect is allocated per chart.
	 */
	private Rect chartRect = new Rect();

	/**
	 * klineData is the full bar list behind every chart; newBeans holds only the bars from the
	 * latest response, which are either prepended to klineData or replace it.
	 */
	private List<KLineBean> klineData, newBeans;
	private KLineBean lastBean; //最后一根K线数据
	/**
	 * Bar count from the previous refreshChartData; scaleMatrix uses it to grow the horizontal
	 * zoom in step with the data.
	 */
	private int lastSize = 0;//上次刷新时的数据数量
	private boolean hasVolume = false;	//表示是否有成交量
	private List<Float> volumes;	//存放成交量
	private float maxVolume;	//表示成交量最大值
	private double totalVolume;	//表示成交量总值
	/**
	 * Filled by reloadData with 42 slots of 4 rows each, one value per bar; transformIndicators
	 * then overwrites slot 0 (master) and slots 1..deputyCount (deputies) with transformer output.
	 */
	private float[][][] indicatorData;	//指标数据，{图表, 参数, K线位置}
	/**
	 * Set to the full chart list size by collectCharts, then narrowed to deputyCount + 1 by
	 * setDeputyVisibility, so loops over charts skip hidden deputies.
	 */
	private int chartCount;	//表示K线、副图总数量
	private int deputyCount;	//表示副图数量
	private View rootView;

	private boolean transformed = false; // 是否转换过指标数据

	private TransListData listTransformer;
	private TransUpData upTransformer;

	private int periodSeconds;

	private ProgressView progressListener;
	private ListDataMsg<KLineBean> listMsg;
	Activity hostActivity;
	private HighOpenValueView infoListener;

	private String selectedKey, stockCode, timeFlag, dateFormat, dataFlag, decimalText;
	/** 是否有高亮选中 */
	private boolean highlightSelected = false;
	private int highlightX = 0;
	private int minValue;
	private boolean useLowestIndex = false;
	/**
	 * Shared by every instance because it is static; it indexes decimalFormats, so values outside
	 * 0..4 would fall off that array.
	 */
	public static int precision = 2;
	public static final DecimalFormat[] decimalFormats = { NumberFormats.wholeNumberFormat,
			NumberFormats.oneDecimalFormat, NumberFormats.twoDecimalFormat, NumberFormats.threeDecimalFormat, NumberFormats.fourDecimalFormat };

	private long lastLoadTime, nowSeconds;// 上次加载数据时间，当前时间（秒）
	/** 加载数据次数 */
	private int loadCount;

	/**
	 * Set in onText when a response holds fewer bars than listMsg.more; it stops further left-edge
	 * paging.
	 */
	private boolean noMoreData;

	/**
	 * Passed to the next request; onText sets it to the first returned bar's dateUnix, and
	 * resetAndLoad resets it to 0.
	 */
	private long startTime; // 加载更多数据数据的截至时间，返回时间在此之前的数据（0-当前日期）

	ChartSetKLine chartStyle;

	private OnChartBorderListener borderListener;
	private boolean isPaused;
	/**
	 * lastActiveTime is stamped in onCreate and onPause; onResume compares it with the current
	 * time to decide on a full reload.
	 */
	private int totalCount, lastActiveTime;

	/**
	 * One follow-up highlight per chart, created once in updateHighlights and then reset in place
	 * on every later selection.
	 */
	private List<Highlight> highlights;
	private int highlightIndex;

	private float displayScale;

	@BindView(R.id.kline_chart_master)
	CombinedChart chartMaster;//主图
	@BindViews({ R.id.kline_chart_d, R.id.kline_chart_d2 })
	CombinedChart[] chartDeputys;//副图
	ArrayList<CombinedChart> charts;
	/**
	 * Row i lists every chart except chart i, in their original order; it is the deputy set used
	 * when chart i drives a gesture.
	 */
	CombinedChart[][] otherCharts;
	@BindViews({ R.id.ll_parameter_master1, R.id.ll_parameter_master2, R.id.ll_parameter_master3, R.id.ll_parameter_master4, R.id.ll_parameter_master5,
			R.id.ll_parameter_master6, R.id.ll_parameter_master7, R.id.ll_parameter_master8, R.id.ll_parameter_master9, })
	LinearLayout[] ll_parameter_masters;//K线图头部参数

	@BindView(R.id.data2show_master)
	FlowLayout data2show_master;//K线图头部参数
	@BindViews({ R.id.point_line1, R.id.point_line2, R.id.point_line3, R.id.point_line4, R.id.point_line5, R.id.point_line6, R.id.point_line7,
			R.id.point_line8, R.id.point_line9, })
	ColorCircleView[] points;
	@BindViews({ R.id.parameter_master1, R.id.parameter_master2, R.id.parameter_master3, R.id.parameter_master4, R.id.parameter_master5,
			R.id.parameter_master6, R.id.parameter_master7, R.id.parameter_master8, R.id.parameter_master9, })
	TextView[] parameterMasters;//第一行（主指标）参数
	@BindViews({ R.id.rl_deputy, R.id.rl_deputy2 })
	RelativeLayout[] rl_deputys;//副图布局

	@BindViews({ R.id.parameter_d, R.id.parameter_d2 })
	TextView[] parameterDs;//副图参数
	@BindView(R.id.load_view)
	RelativeLayout load_view;

	/**
	 * Snapshot of the master chart's touch matrix. It is saved after resizing and gestures,
	 * restored before older pages load, and rescaled by scaleMatrix.
	 */
	public Matrix masterMatrix;
	ArrayList<Integer> indicatorIndexes;
	private String[][] indicatorNames;
	private String[] indicatorTitles;
	private int[][] indicatorColors;

	@Override
	public void onPriceData(PriceData obj) {
		if (context != null && !isPaused && obj != null) {
			Message msg = handler.obtainMessage();
			msg.what = 903;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	/** 刷新数据 */
	private void refreshOrLoad() {
		if (isInitialLoad()) {// 首次数据初始化
			transformIndicators();
			loadMoreData();
		} else {
			pauseUpdates();
		}
	}

	private void resumeUpdates() {
		isPaused = false;

		runUpdateThread();
	}

	private void pauseUpdates() {
		isPaused = true;

		runUpdateThread();
	}

	/**
	 * The thread is started only once. After that, run() is called directly, so its body runs on
	 * the calling thread and only posts work through the handler when isPaused is true.
	 */
	private void runUpdateThread() {
		if (Thread.State.NEW == updateThread.getState()) {
			updateThread.start();
		} else {
			updateThread.run();
		}
	}

	private Thread updateThread = new Thread(new Runnable() {
		@Override
		public void run() {
			if (isPaused) {
				// 在主线程上转换指标数据并刷新图表
				handler.post(new Runnable() {
					@Override
					public void run() {
						transformIndicators();
						loadMoreData();
					}
				});
			}
		}
	});

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Clearing isLoading first lets loadMoreData run again, and useLowestIndex makes it
			// keep the leftmost visible bar in place.
			case 337:// 按当前可见位置重新显示
				useLowestIndex = true;
				isLoading = false;
				loadMoreData();
				break;
			case 323:
				load_view.setVisibility(View.GONE);
				break;
			case 290:
				moveToIndex(getHighestVisibleIndex());
				break;
			case 291:
				isLoading = false;
				break;
			case 292:
				// Sent 200 ms after each refreshChartData so the deputies copy the master's
				// settled matrix, and masterMatrix is saved from it.
				syncChartsAndSave(chartMaster, otherCharts[0]);
				break;
			case 273:
				load_view.setVisibility(View.GONE);
				break;
			case 903: // 收到推送数据后刷新图表
				// Needs at least two bars. Each push rewrites only the last bar, then redraws
				// everything through updateChartsAfterData.
				if (hasKLineData() && klineData.size() > 1) {
					// The pushed price closes the last bar and widens its range.
					KLineBean lastBar = klineData.get(klineData.size() - 1);
					float price = Float.valueOf(((PriceData) msg.obj).getPrice_last());
					lastBar.close = price;
					lastBar.high = Math.max(lastBar.high, price);
					lastBar.low = Math.min(lastBar.low, price);
					updateChartsAfterData();
				}
				break;
			default:
				break;
			}

		}
	};
	private boolean sizeFlag;
	private boolean isLoadingOlder;

	private int indexValue;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			progressListener = (ProgressView) activity;
			infoListener = (HighOpenValueView) activity;
			hostActivity = activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnUDPListener,loadDataListener");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		lastActiveTime = TimeUtils2.currentSeconds(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A one-shot settings flag. When it is set, it is cleared, chart types and indicator rows
		// are rebuilt, and message 337 redraws after 1600 ms at the leftmost visible bar.
		if (ChartSettings.isChartRefresh4KLine(context)) {
			ChartSettings.setChartRefresh4KLine(context, false);
			resetChartTypes();
			initParameterViews();
			updateChartsAfterData();
			scheduleDraw(1600L);
		}
		// Reloads when the time away exceeds periodSeconds minus 10; for "min1" (60) that means
		// more than 50 seconds. On the first resume periodSeconds is still 0, so any elapsed time
		// passes and the first data request is made here.
		if (TimeUtils2.currentSeconds(context) - lastActiveTime > periodSeconds - 10) {
			resetAndLoad();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectedKey = getArguments().getString("selected");
		stockCode = getArguments().getString("code");
		decimalText = getArguments().getString("decimal");
		getArguments().getString("lastclose");
		dataFlag = getArguments().getString("flag");
		timeFlag = getArguments().getString("timeflag");
		minValue = getArguments().getInt("k_MinValue");
		indicatorIndexes = getArguments().getIntegerArrayList("indexList");
		indexValue = getArguments().getInt("indexValue");
		// A decimal argument that cannot be parsed leaves precision at its current static value.
		if (!"".equals(decimalText) && decimalText != null) {
			try {
				precision = Integer.valueOf(decimalText);
			} catch (NumberFormatException e) {

			}
		}
		if (dataFlag == null) {
			dataFlag = "hq";
		}
		if (indicatorIndexes == null) {
			indicatorIndexes = new ArrayList<>();
		}
		// With no indicator list given, the master shows indicator 0 and the two deputies show 9
		// and 10. setupIndicatorRow treats 10 as the volume chart.
		if (indicatorIndexes.size() == 0) {
			indicatorIndexes.add(0);
			indicatorIndexes.add(9);
			indicatorIndexes.add(10);
		}
		initArrays();
		lastActiveTime = TimeUtils2.currentSeconds(context);
		// The transformers read minValue and precision, so this must follow argument parsing;
		// chartStyle below also takes precision.
		initTransformers();
		resumeUpdates();
		chartStyle = new ChartSetKLine(context, precision);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation, but views are bound and charts
		// configured again on every call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.m122kline_f, container, false);
		}
		rootView.setBackgroundColor(chartStyle.bgColor);
		ViewInjector.bind(this, rootView);
		hideParametersInitially();
		initCharts();
		for (int i = 0; i < parameterMasters.length; i++) {
			parameterMasters[i].setTextColor(chartStyle.chartColorText);
			points[i].setColorCircle(0);
			points[i].setCircleBorder(0);
		}
		initParameterViews();
		return rootView;
	}

	public void clearChart(CombinedChart combinedChart) {
		// Clears the data sets inside the chart first and then the chart's own values, so a hidden
		// deputy keeps nothing to draw.
		if (combinedChart.getData() != null) {
			CombinedData data = (CombinedData) combinedChart.getData();
			data.cleanAllData();
		}
		combinedChart.clearValues();
	}

	/** 收集主图和副图 */
	private void collectCharts() {
		if (charts == null) {
			charts = new ArrayList<>();
		} else if (charts.size() > 0) {
			charts.clear();
		}
		charts.add(chartMaster);
		charts.addAll(Arrays.asList(chartDeputys));
		chartCount = charts.size();
	}

	private void initCharts() {
		collectCharts();
		setupBorderListener();
		if (otherCharts == null) {
			// For three charts this yields a 3x2 array; it is built only once, and the loops below
			// refill it every time.
			final int[] dimens = { chartCount, chartCount - 1 };
			otherCharts = (CombinedChart[][]) Array.newInstance(CombinedChart.class, dimens);
		}

		for (int i = 0; i < chartCount; i++) {
			// s advances only when a chart is stored, so for i = 1 the row becomes {chart 0, chart
			// 2}.
			for (int j = 0, s = 0; j < chartCount; j++) {
				if (i != j) {
					otherCharts[i][s++] = charts.get(j);
				}
			}
		}
		for (int i = 0; i < chartCount; i++) {
			chartStyle.initChart(charts.get(i), i);
			charts.get(i).setOnChartGestureListener(new ChartGestureHandler(charts.get(i), i, otherCharts[i]));
			// Reassigns every other chart's gesture handler on each pass; each chart ends up with
			// a handler that uses it as master and the rest as deputies.
			for (int j = 0; j < chartCount; j++) {
				if (i != j) {
					charts.get(j).setOnChartGestureListener(new ChartGestureHandler(charts.get(j), j, otherCharts[j]));
				}
			}
			final int chartIndex = i;
			charts.get(i).setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
				@Override
				public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
					if (h == null) {
						onNothingSelected();
					} else {
						highlightSelected = true;
						// The selection on this chart is copied into highlights and pushed to
						// every other chart, then the header and deputy texts are refreshed for
						// the selected bar.
						h.setDf(decimalFormats[precision]);
						// 更新高亮显示位置
						updateHighlights(h);

						// 跟随别的图表显示高亮
						for (int p = 0; p < chartCount; p++) {
							if (chartIndex != p) {
								charts.get(p).highlightValues(new Highlight[] { highlights.get(p) });
							}
						}
						updateHighOpenValue(h.getXIndex());
					}
				}

				@Override
				public void onNothingSelected() {
					if (highlightSelected) {
						clearHighlights();
					}
				}
			});
		}
	}

	/**
	 * 更新高亮显示位置
	 * 
	 * @param h
	 */
	private void updateHighlights(Highlight h) {
		// All follow-up highlights copy the same x index, value and data set index from the source
		// highlight, and each is marked as following.
		if (highlights == null || highlights.size() == 0) {
			highlights = new ArrayList<Highlight>();
			for (int p = 0; p < chartCount; p++) {
				Highlight highlight = new Highlight(h.getEvent(), h.getXIndex(), h.getValue(), h.getDataIndex(), h.getDataSetIndex());
				h.setDf(decimalFormats[precision]);
				highlight.setHasFollow(true);
				highlights.add(highlight);
			}
		} else {
			for (int p = 0; p < chartCount; p++) {
				highlights.get(p).resetHighlight(h.getEvent(), h.getXIndex(), h.getValue(), h.getDataIndex(), h.getDataSetIndex());
			}
		}
	}

	/** 移除所有图表的高亮显示 */
	private void clearHighlights() {
		highlightSelected = false;
		for (int p = 0; p < chartCount; p++) {
			// A null highlight removes the highlight on each of the chartCount charts.
			charts.get(p).highlightValue(null, true);
		}
	}

	private void refreshAll() {
		showParameters();
		refreshOrLoad();
	}

	private void loadMoreData() {
		// isLoading blocks reentry until message 291 (400 ms after refreshChartData) or message
		// 337 clears it.
		if (!isLoading) {
			isLoading = true;
			// When older bars were just prepended, the view moves to index newBeans.size(), the
			// first bar that was already on screen before the load.
			if (isLoadingOlder && hasNewBeans()) {
				refreshChartData(newBeans.size());
			} else if (useLowestIndex) {
				useLowestIndex = false;
				refreshChartData(getLowestVisibleIndex());
			} else {
				refreshChartData(-1);
			}
		}
	}

	private boolean isLoading;

	/**
	 * 刷新所有图表的数据
	 * 
	 * @param spaceIndex
	 *            要移动到的位置（加载更多时为新数据的数量，否则为-1）
	 */
	public void refreshChartData(int spaceIndex) {
		// Above 44 bars the charts are zoomed so roughly 44 bars show. The first time, the zoom is
		// set and saved; on later calls the saved zoom is rescaled by size/lastSize and the view
		// then moves to the highest visible bar. At 44 or fewer bars the zoom is reset each time.
		if (chartMaster != null && hasKLineData()) {
			int size = klineData.size();
			if (size > 44) {
				if (!sizeFlag) {
					sizeFlag = true;
					configureViewPorts(size);
					saveMasterMatrix();
				} else {
					scaleMatrix(masterMatrix, lastSize, size);
					postDelayedUpdate();
				}
				moveToIndex(spaceIndex);
			} else {
				sizeFlag = false;
				configureViewPorts(size);
				postDelayedMove();
			}
			handler.sendEmptyMessageDelayed(292, 200L);
			lastSize = size;
		}
		postDelayedRedraw();
	}

	public void moveToIndex(int spaceIndex) {
		if (chartMaster != null && hasKLineData()) {
			// Clamps into 0..size-1, so the value -1 from loadMoreData moves to bar 0.
			if (spaceIndex < 0) {
				spaceIndex = 0;
			} else if (spaceIndex >= klineData.size()) {
				spaceIndex = klineData.size() - 1;
			}
			for (int i = 0; i < chartCount; i++) {
				charts.get(i).moveViewToX(spaceIndex);
			}
			postDelayedMove();
		}
	}

	private void postDelayedRedraw() {
		handler.sendEmptyMessageDelayed(291, 400L);
	}

	private void postDelayedUpdate() {
		handler.sendEmptyMessageDelayed(290, 400L);
	}

	private void postDelayedMove() {
		postDelayedScroll(200L);
	}

	private void postDelayedScroll(long delay) {
		handler.sendEmptyMessageDelayed(273, delay);
	}

	public void refreshDeputyCharts() {
		setDeputyVisibility(true);
	}

	public void setDeputyVisibility(boolean clear) {
		// Reads the deputy count from settings and narrows chartCount to it. Deputy layouts past
		// that count are hidden, and their charts are cleared when clear is true.
		deputyCount = ChartSettings.getDeputyChartCount(context);
		chartCount = deputyCount + 1;
		for (int i = 0; i < 2; i++) {
			if (i < deputyCount) {
				rl_deputys[i].setVisibility(View.VISIBLE);
			} else {
				rl_deputys[i].setVisibility(View.GONE);
				if (clear) {
					clearChart(chartDeputys[i]);
				}
			}
		}
	}

	private String formatFloat(float value, int afterPoint) {
		// Rounds half up through the float's exact binary value. BigDecimal throws
		// NumberFormatException for NaN or infinite values, which sends those to the fallback.
		try {
			return new BigDecimal(value).setScale(afterPoint, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return formatFloatFallback(value, afterPoint);
		}
	}

	private String formatFloatFallback(float value, int afterPoint) {
		String p = String.valueOf(value);
		int n = p.length();
		StringBuilder str = new StringBuilder();
		int pointIndex = p.indexOf(".");
		if (pointIndex >= 0) {
			if (n >= pointIndex + afterPoint) {
				return p.substring(0, pointIndex + afterPoint);
			} else {
				str.append(p);
				for (int j = 0, k = pointIndex + afterPoint - n; j < k; j++) {
					str.append("0");
				}
			}

		} else {
			str.append(".");
			for (int j = 0; j < afterPoint; j++) {
				str.append("0");
			}
		}
		return str.toString();
	}

	private void reloadData() {
		// Rebuilt on every reload, sized to the current bar count, before the indicators are
		// transformed into it.
		indicatorData = new float[42][4][klineData.size()];
		computeVolume();
		refreshAll();
	}

	private void computeVolume() {
		// Volume totals are computed only on the first load, so bars prepended by paging do not
		// change maxVolume or hasVolume.
		if (isInitialLoad()) {
			if (volumes == null) {
				volumes = new ArrayList<Float>();
			} else {
				volumes.clear();
			}
			maxVolume = 0;
			totalVolume = 0;
			for (int size = klineData.size(), i = 0; i < size; i++) {
				float vol = klineData.get(i).vol;
				maxVolume = Math.max(maxVolume, vol);
				totalVolume += vol;
				volumes.add(vol);
			}
			hasVolume = totalVolume > 0;
		}
	}

	/** 图表缩放 */
	private void configureViewPorts(int displayCount) {
		/** 横坐标缩放 displayCount/44 倍，最大缩放 displayCount/25.4 倍 */
		float multipleX = displayCount / 25.4f;
		// displayCount / 44 is computed in floating point, so 100 bars give a scale of about 2.27.
		displayScale = displayCount / 44f;
		for (int i = 0; i < chartCount; i++) {
			ViewPortHandler h = charts.get(i).getViewPortHandler();
			charts.get(i).getGlobalVisibleRect(chartRect);
			h.setChartRect(chartRect.top, chartRect.bottom);
			// The end flag goes to charts whose index is at least deputyCount; with chartCount =
			// deputyCount + 1 that is only the last visible chart.
			h.setChartEnd(i > deputyCount - 1);
			h.setMaximumScaleX(multipleX);
			// postScale multiplies the chart's current touch matrix rather than replacing it.
			h.getMatrixTouch().postScale(displayScale, 1);

		}
	}

	public void scheduleDraw(long delay) {
		// Drops any pending redraw first, so repeated calls lead to one redraw, delay ms after the
		// last call.
		handler.removeMessages(337);
		handler.sendEmptyMessageDelayed(337, delay);
	}

	private int getLowestVisibleIndex() {
		return chartMaster.getLowestVisibleXIndex();
	}

	private int getHighestVisibleIndex() {
		return chartMaster.getHighestVisibleXIndex();
	}

	private Context context;

	private void setupBorderListener() {
		// 设置滚动到左边界监听器
		borderListener = new OnChartBorderListener() {
			@Override
			public void onRefreshLeft(int index, Matrix matrix) {
				// Pages older bars only while more exist, at most through loadCount 7, with
				// existing data, not paused, and at least 5 seconds since the last page. For
				// example, a last load at second 100 refuses a new one at second 103. A refused or
				// finished page hides the loading view after 100 ms.
				if (!noMoreData && loadCount <= 7) {
					nowSeconds = System.currentTimeMillis() / 1000;
					if (hasKLineData() && hasNewBeans() && !isPaused && (lastLoadTime <= 0 || nowSeconds - lastLoadTime >= 5)) {
						loadCount++;
						// Keeps the chart's current matrix so the position can be restored after
						// the prepend.
						masterMatrix.set(matrix);
						loadOlderData();
					} else {
						handler.sendEmptyMessageDelayed(323, 100);
					}
				} else {
					handler.sendEmptyMessageDelayed(323, 100);
					MyApplication.setToast("加载完成!");
				}
			}

			@Override
			public void onRefreshRight(int index, Matrix matrix) {

			}

			@Override
			public void onCancelLeft(int index) {

			}

			@Override
			public void onCancelRight(int index) {

			}

			@Override
			public void rescroll2Zero(int index) {
				charts.get(index).getHighestVisibleXIndex();
				charts.get(index).getLowestVisibleXIndex();
			}
		};
		for (int i = 0; i < chartCount; i++) {
			charts.get(i).setOnChartBorderListener(borderListener);
		}
	}

	private void showLoadingView() {
		load_view.setVisibility(View.VISIBLE);
	}

	private void scrollChartsToZero(boolean needScroll) {
		applyScrollToZero(needScroll);
	}

	private void applyScrollToZero(boolean needScroll) {
		// Runs only after an older-data request returns no bars, so the charts scroll back from
		// the left edge.
		if (needScroll) {
			for (int i = 0; i < chartCount; i++) {
				((BarLineChartTouchListener) charts.get(i).getmChartTouchListener()).scroll2Zero();
			}
		}
	}

	private boolean isInitialLoad() {
		return loadCount < 2;
	}

	/*** 加载更多数据 */
	private void loadOlderData() {
		for (int i = 0; i < chartCount; i++) {
			((BarLineChartTouchListener) charts.get(i).getmChartTouchListener()).scroll2EndLeft();
		}
		showLoadingView();
		lastLoadTime = nowSeconds;
		isLoadingOlder = true;
		requestKLineData();
	}

	private void resetAndLoad() {
		loadCount = 1;
		periodSeconds = getPeriodSeconds();
		// minValue below 7 gives dates with hours and minutes; otherwise dates only.
		if (minValue < 7) {
			dateFormat = "yyyy-MM-dd HH:mm";
		} else {
			dateFormat = "yyyy-MM-dd";
		}
		isLoadingOlder = false;
		startTime = 0;
		requestKLineData();
	}

	/** 显示进度弹窗、通知Activity并且早数据返回时锁定进度弹窗 */
	private void showProgressAndLock() {
		// isPaused stays true while a request is in flight, which also blocks left-edge paging and
		// pushed prices.
		highlightSelected = false;
		noMoreData = false;
		isPaused = true;
		progressListener.progressVisible();
	}

	private void hideProgress() {
		progressListener.progressGone();
	}

	/** 请求K线图数据 */
	private void requestKLineData() {
		showProgressAndLock();
		new NetData().getKlineDataTask(dataFlag, selectedKey, stockCode, timeFlag, startTime, getContext(), this);
	}

	private void showNoData() {
		isPaused = false;
		chartMaster.setNoDataText("暂无数据");
	}

	@Override
	public void onText(final String response) {
		// A response that arrives after the fragment lost its context is dropped before any view
		// is touched.
		if (context == null) {
			return;
		}
		hideProgress();
		if (newBeans == null) {
			newBeans = new ArrayList<KLineBean>();
		} else {
			newBeans.clear();
		}
		listMsg = DataParse.getListDataMsg(response);
		if (listMsg != null && listMsg.data != null) {
			totalCount = listMsg.more;
			newBeans.addAll(listMsg.data);

			// Whether paging continues is decided only by comparing this response's size with
			// listMsg.more.
			if (newBeans.size() < totalCount) {
				noMoreData = true;
			} else {
				noMoreData = false;
			}
			if (hasNewBeans()) {
				startTime = newBeans.get(0).dateUnix;
				if (klineData == null) {
					klineData = new ArrayList<KLineBean>();
				}
				// Older pages are added at the front. A fresh load replaces the whole list and
				// keeps a field-by-field copy of its last bar in lastBean, so later changes to the
				// list bar do not reach it.
				if (isLoadingOlder) {
					klineData.addAll(0, newBeans);
				} else {
					KLineBean lastNb = newBeans.get(newBeans.size() - 1);
					lastBean = new KLineBean();
					lastBean.dateUnix = lastNb.dateUnix;
					lastBean.open = lastNb.open;
					lastBean.close = lastNb.close;
					lastBean.high = lastNb.high;
					lastBean.low = lastNb.low;
					lastBean.vol = lastNb.vol;
					klineData.clear();
					klineData.addAll(newBeans);
				}
			}
		}
		/** 获取历史数据后保持在哪根K线 */
		if (isLoadingOlder) {
			scrollChartsToZero(!hasNewBeans());
		}
		enableAddXVals();
		updateChartsAfterData();
	}

	public void updateChartsAfterData() {
		// isPaused is true through reloadData, so any refresh posted by pauseUpdates still runs;
		// resumeUpdates then clears it.
		isPaused = true;
		if (hasKLineData()) {
			int size = klineData.size();
			// Above 308 bars each chart gets a drag offset of 98; otherwise the offset is removed.
			if (size > 308) {

				for (int i = 0; i < chartCount; i++) {
					charts.get(i).setDragOffsetX(98, 0);
				}
			} else {

				for (int i = 0; i < chartCount; i++) {
					charts.get(i).setDragOffsetX(0, 0);
				}
			}

			showLoadingView();
			reloadData();
			resumeUpdates();
		} else {
			showNoData();
		}
	}

	private boolean hasKLineData() {
		return klineData != null && klineData.size() > 0;
	}

	private boolean hasNewBeans() {
		return newBeans != null && newBeans.size() > 0;
	}

	private void hideParametersInitially() {
		// Headers stay hidden until refreshAll shows them, and only before the second load.
		if (isInitialLoad()) {
			if (data2show_master != null) {
				data2show_master.setVisibility(View.GONE);
			}
			if (parameterDs != null) {
				for (TextView parameterD : parameterDs) {
					parameterD.setVisibility(View.GONE);
				}
			}
		}
	}

	private void showParameters() {
		if (data2show_master != null) {
			// Indicator 8 on the master shows no header row.
			if (indicatorIndexes.get(0) == 8) {
				data2show_master.setVisibility(View.GONE);
			} else {
				data2show_master.setVisibility(View.VISIBLE);
			}
		}
		if (parameterDs != null) {
			for (TextView parameterD : parameterDs) {
				parameterD.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initArrays() {
		indicatorData = new float[3][][];
		indicatorTitles = new String[3];
		// Each of the three rows (master, deputy 1, deputy 2) holds up to 9 line labels and
		// colors, matching the 9 header views.
		indicatorNames = new String[3][9];
		indicatorColors = new int[3][9];
	}

	private void initParameterViews() {
		refreshDeputyCharts();
		for (int i = 0; i < 3; i++) {
			setupIndicatorRow(i);
		}
	}

	private void setupIndicatorRow(int i) {
		if (i < 0 || i >= 3) {
			return;
		}
		int indexKey = indicatorIndexes.get(i);
		// Labels and titles come from IndicatorConfig by indicator key. For the master, the labels
		// of keys 0 and 2 are replaced with "MA" plus the configured parameter.
		indicatorNames[i] = IndicatorConfig.lineLabels[indexKey];
		indicatorTitles[i] = IndicatorConfig.indicatorNames[indexKey];

		if (i == 0) {
			int length = indicatorNames[i].length;
			if (indexKey == 0 || indexKey == 2) {// 多条均线
				if (indexKey == 0) {
					// For key 0 the number of lines comes from settings instead of the label
					// table.
					length = ChartSettings.getMacdParam(context);
				}
				for (int j = 0; j < length; j++) {
					indicatorNames[0][j] = "MA" + ChartSettings.getParamValue(context, indexKey, j) + ":";
					indicatorColors[0][j] = Color.parseColor(ChartSettings.getParamColorByIndex(context, indexKey, j));
					points[j].setColorBackground(indicatorColors[0][j]);
				}
			} else if (indexKey == 6) {
				int[] params = ChartSettings.getParamValues(context, 6);
				length = params[1] * 2 + 1;
				indicatorColors[0][0] = Color.parseColor(ChartSettings.getParamColorByIndex(context, indexKey, 0));
				points[0].setColorBackground(indicatorColors[0][0]);
				for (int j = 1; j < length; j++) {
					indicatorColors[0][j] = Color.parseColor(ChartSettings.getParamColorByIndex(context, indexKey, IndicatorConfig.defaultStyle + (j + 1) % 2));
					points[j].setColorBackground(indicatorColors[0][j]);
				}
			} else {
				for (int j = 0; j < length; j++) {
					indicatorColors[0][j] = Color.parseColor(ChartSettings.getParamColorByIndex(context, indexKey, j));
					points[j].setColorBackground(indicatorColors[0][j]);
				}
			}
			// Hides the header slots past the line count.
			setParameterRowCount(length);
		} else {
			if (indexKey == 10) {
				indicatorTitles[i] = "成交量";
			} else {
				int length = IndicatorConfig.defaultParams[indexKey].length;
				// Deputy titles list the configured parameters; values 12 and 26 give the title
				// plus "(12, 26) ". The volume deputy (key 10) gets a fixed title and no colors.
				indicatorTitles[i] += "(";
				for (int j = 0; j < length; j++) {
					if (j == length - 1) {
						indicatorTitles[i] += ChartSettings.getParamValue(context, indexKey, j) + ") ";
					} else {
						indicatorTitles[i] += ChartSettings.getParamValue(context, indexKey, j) + ", ";
					}
					indicatorColors[i][j] = Color.parseColor(ChartSettings.getParamColorByIndex(context, indexKey, j));
				}
			}
		}
	}

	public void setParameterRowCount(int count) {
		for (int i = 0, s = ll_parameter_masters.length; i < s; i++) {
			if (i < count) {
				ll_parameter_masters[i].setVisibility(View.VISIBLE);
			} else {
				ll_parameter_masters[i].setVisibility(View.GONE);
			}
		}
	}

	private void updateHighOpenValue(int xIndex) {
		// Shows the host's bar info panel if needed and passes it the clamped bar with the
		// previous bar's close. Bar 0 uses its own close.
		if (!infoListener.isVisible()) {
			infoListener.showHighOpenValue();
		}
		if (xIndex < 0) {
			xIndex = 0;
		} else if (xIndex >= klineData.size()) {
			xIndex = klineData.size() - 1;
		}
		highlightX = xIndex;
		float preClose = xIndex == 0 ? klineData.get(xIndex).close : klineData.get(xIndex - 1).close;
		infoListener.setHighOpenValue(klineData.get(xIndex), preClose);
		updateParameterValues(xIndex);
		updateDeputyValues(xIndex);
	}

	private void updateParameterValues(int index) {
		if (hasKLineData() && indicatorIndexes.get(0) != 8) {

			if (index < 0) {
				index = 0;
			} else if (index >= indicatorData[0][0].length) {
				// The index is clamped to the master indicator's length, which can differ from
				// klineData.
				index = indicatorData[0][0].length - 1;
			}
			if (indicatorIndexes.get(0) == 5) {
				// For indicator 5, row 0 holds a signal flag: 1 is shown in the up color as a buy,
				// 2 in the down color as a sell. Any other value shows dashes and sets color 0 on
				// the first three markers.
				int flag = (int) indicatorData[0][0][index];
				int color = 0;
				if (flag == 1 || flag == 2) {
					color = Color.parseColor(flag == 1 ? ChartSettings.getUpColor(context) : ChartSettings.getDownColor(context));
					parameterMasters[0].setText(indicatorNames[0][0] + (flag == 1 ? "买进" : "卖出"));
					parameterMasters[1].setText(indicatorNames[0][1] + (int) indicatorData[0][1][index]);
					parameterMasters[2].setText(indicatorNames[0][2] + formatFloat(indicatorData[0][2][index], precision));

				} else {
					parameterMasters[0].setText(indicatorNames[0][0] + " - -");
					parameterMasters[1].setText(indicatorNames[0][1] + " - -");
					parameterMasters[2].setText(indicatorNames[0][2] + " - -");
				}

				for (int i = 0; i < 3; i++) {
					points[i].setColorBackground(color);
				}
			} else {
				// Writes only as many header texts as there are both labels and data rows.
				int len = Math.min(indicatorNames[0].length, indicatorData[0].length);
				for (int j = 0; j < len; j++) {
					parameterMasters[j].setText(indicatorNames[0][j] + formatFloat(indicatorData[0][j][index], precision));
				}
			}

		}

	}

	private void updateDeputyValues(int index) {
		for (int i = 0; i < deputyCount; i++) {
			// Clamps against each deputy's own indicator length before its text is built.
			if (index < 0) {
				index = 0;
			} else if (index >= indicatorData[i + 1][0].length) {
				index = indicatorData[i + 1][0].length - 1;
			}
			updateIndicatorText(index, i);
		}

	}

	private void updateIndicatorText(int index, int i) {
		resetIndicatorText();
		int indexKey = indicatorIndexes.get(i + 1);
		if (indexKey == 10) {
			// Volume above 100000 is shown in units of ten thousand with four decimals: 250000
			// becomes 25.0000 followed by the unit. Smaller volumes print raw.
			if (maxVolume > 100000.0F) {
				detailText = indicatorNames[i + 1][0] + formatFloat(klineData.get(index).vol / 10000.0F, 4) + "万手";
			} else {
				detailText = indicatorNames[i + 1][0] + klineData.get(index).vol;
			}
		} else {
			int j = 0, len = Math.min(indicatorNames[i + 1].length, indicatorData[i + 1].length);
			for (; j < len; j++) {
				// Each part is stored separately so showIndicatorText can color it; detailText
				// joins them with one trailing space each.
				itemText = indicatorNames[i + 1][j] + formatFloat(indicatorData[i + 1][j][index], precision);
				detailParts.add(itemText);
				detailText += itemText + " ";
			}
		}
		showIndicatorText(i);
	}

	private void resetIndicatorText() {
		detailText = "";
		if (detailParts == null) {
			detailParts = new ArrayList<String>();
		} else if (detailParts.size() > 0) {
			detailParts.clear();
		}
	}

	private void showIndicatorText(int i) {
		if (detailParts != null && detailParts.size() > 0) {
			int start = 0;
			Spannable sp = new SpannableString(detailText);
			// Each span covers one part, and start skips the separating space; parts "A1" and
			// "B22" get spans 0..2 and 3..6.
			for (int k = 0; k < detailParts.size(); k++) {
				int end = start + detailParts.get(k).length();
				sp.setSpan(new ForegroundColorSpan(indicatorColors[i + 1][k]), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = end + 1;
			}
			parameterDs[i].setText(sp);
		} else {
			parameterDs[i].setText(detailText);
		}
	}

	/**
	 * Scratch buffers shared by resetIndicatorText, updateIndicatorText and showIndicatorText;
	 * they hold the text of one deputy at a time.
	 */
	private String detailText, itemText;
	private List<String> detailParts;

	private void updateDeputyLabels() {
		for (int i = 0; i < deputyCount; i++) {
			setDeputyLabel(i);
		}
	}

	private void setDeputyLabel(int i) {
		// Row i + 1 of indicatorTitles belongs to deputy i, since row 0 is the master.
		parameterDs[i].setText(indicatorTitles[i + 1]);
	}

	private void initTransformers() {
		listTransformer = new TransListData(context, minValue, precision);
		upTransformer = new TransUpData(context);
	}

	private void enableAddXVals() {
		// Set before each post-response redraw so the transformer adds x values for the new bars.
		if (listTransformer != null) listTransformer.setAddXVals(true);
	}

	private void resetChartTypes() {
		if (listTransformer != null) listTransformer.resetChartTypeLine();
		if (upTransformer != null) upTransformer.resetChartTypeLine();
	}

	private void transformIndicators() {
		if (hasKLineData()) {
			transformed = true;
			// Fills indicatorData for the master and each visible deputy from that chart's
			// indicator key, then fills the header from the last bar.
			for (int i = 0; i < chartCount && i <= deputyCount; i++) {
				indicatorData[i] = listTransformer.transformIndex(charts.get(i), klineData, indicatorIndexes.get(i));
			}
			updateParameterValues(klineData.size() - 1);
			updateDeputyLabels();
		}
	}

	public void updateAfterGesture() {
		if (hasKLineData()) {
			highlightIndex = getHighestVisibleIndex();
			// If the view sits at either end (index 0), the header falls back to index 43, the
			// last of the first 44 bars.
			if (highlightIndex == 0 || getLowestVisibleIndex() == 0) {
				highlightIndex = 43;
			}
			updateParameterValues(highlightIndex);
			// Any gesture clears highlights, resets deputy headers to titles and hides the bar
			// info panel.
			clearHighlights();
			updateDeputyLabels();
			if (infoListener.isVisible()) {
				infoListener.hideHighOpenValue();
			}
		}
	}

	private void syncCharts(CombinedChart master, CombinedChart[] deputies) {
		syncChartMatrix(master, deputies, true, false);
	}

	private void syncChartsAndSave(CombinedChart master, CombinedChart[] deputies) {
		syncChartMatrix(master, deputies, true, true);
	}

	/**
	 * Copies all nine values of the master's touch matrix into each deputy, so scroll and zoom
	 * match exactly. When save is true, masterMatrix takes the same values.
	 */
	private void syncChartMatrix(CombinedChart master, CombinedChart[] deputies, boolean apply, boolean save) {
		float[] values = new float[9];
		float[] values2 = new float[9];
		Matrix originalMatrix = master.getViewPortHandler().getMatrixTouch();
		originalMatrix.getValues(values);
		if (save) {
			if (masterMatrix == null) {
				masterMatrix = new Matrix();
			}
			masterMatrix.setValues(values);
		}
		for (CombinedChart deputy : deputies) {
			Matrix matrix = deputy.getViewPortHandler().getMatrixTouch();
			matrix.getValues(values2);
			
			values2[0] = values[0];
			values2[1] = values[1];
			values2[2] = values[2];
			values2[3] = values[3];
			values2[4] = values[4];
			values2[5] = values[5];
			values2[6] = values[6];
			values2[7] = values[7];
			values2[8] = values[8];
			if (apply) {
				matrix.setValues(values2);
				deputy.getViewPortHandler().refresh(matrix, deputy, true);
			}
		}
	}

	private void saveMasterMatrix() {
		Matrix matrix = chartMaster.getViewPortHandler().getMatrixTouch();
		float[] values = new float[9];
		matrix.getValues(values);
		// Stores a copy, so later changes to the chart's own matrix do not alter masterMatrix.
		float[] values2 = { values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], values[8] };
		if (masterMatrix == null) {
			masterMatrix = new Matrix();
		}
		masterMatrix.setValues(values2);
	}

	private Matrix scaleMatrix(Matrix matrix, float oldSize, float newSize) {
		float[] values = new float[9];
		matrix.getValues(values);
		// Only the x scale changes: going from 200 to 300 bars multiplies it by 1.5, so each bar
		// keeps its width while the translation is kept.
		float[] values2 = { (values[0] * newSize / oldSize), values[1], values[2], values[3], values[4], values[5], values[6], values[7],
				values[8] };
		Matrix matrix2 = new Matrix();
		matrix2.setValues(values2);
		masterMatrix.setValues(values2);
		// masterMatrix holds the new values, and every visible chart is refreshed from it.
		for (int i = 0; i < chartCount; i++) {
			charts.get(i).getViewPortHandler().refresh(masterMatrix, charts.get(i), false);
		}
		return matrix2;
	}

	private int getPeriodSeconds() {
		// Maps timeFlag to a seconds value used by onResume's reload check; "day" and any
		// unmatched flag keep 86400.
		int period = 86400;
		if ("min1".equals(timeFlag)) {
			period = 60;
		} else if ("min5".equals(timeFlag)) {
			period = 300;
		} else if ("min15".equals(timeFlag)) {
			period = 900;
		} else if ("min30".equals(timeFlag)) {
			period = 1800;
		} else if ("min60".equals(timeFlag)) {
			period = 3600;
		} else if ("hr2".equals(timeFlag)) {
			period = 7200;
		} else if ("hr4".equals(timeFlag)) {
			period = 14400;
		} else if ("day".equals(timeFlag)) {
		} else if ("week".equals(timeFlag)) {
			period = 640800;
		} else if ("month".equals(timeFlag)) {
			period = 2678400;
		}
		return period;
	}

	/**
	 * One per chart. The touched chart acts as master and pushes its matrix to the others on every
	 * gesture event; gesture end also saves it to masterMatrix.
	 */
	private class ChartGestureHandler implements OnChartGestureListener {
		ChartTouchListener.ChartGesture lastPerformedGesture;
		private CombinedChart master;
		private CombinedChart[] deputies;
		private int chartIndex = -1;

		public ChartGestureHandler(CombinedChart master, int i, CombinedChart... deputies) {
			this.master = master;
			this.deputies = deputies;
			this.chartIndex = i;

		}

		@Override
		public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
			this.lastPerformedGesture = lastPerformedGesture;
			syncCharts(master, deputies);
		}

		@Override
		public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
			updateAfterGesture();
			syncChartsAndSave(master, deputies);
		}

		@Override
		public void onChartLongPressed(MotionEvent me) {
			syncCharts(master, deputies);
		}

		@Override
		public void onChartDoubleTapped(final MotionEvent me) {
			updateAfterGesture();
			syncCharts(master, deputies);
		}

		@Override
		public void onChartSingleTapped(MotionEvent me, int t) {
			/** 通知宿主Activity图表被点击 */
			infoListener.onClickEventChart(2, t);

			updateAfterGesture();
			syncCharts(master, deputies);
		}

		@Override
		public void onChartFling(MotionEvent me1, MotionEvent me2, float vX, float vY) {
			syncCharts(master, deputies);
		}

		@Override
		public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
			syncCharts(master, deputies);
		}

		@Override
		public void onChartTranslate(MotionEvent me, float dX, float dY) {
			updateAfterGesture();
			syncCharts(master, deputies);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

	}
}
