/*
 * Shows a candlestick chart split into a master chart, which draws candles with one selectable
 * overlay indicator, and a deputy chart below it, which draws volume or one other indicator. Bars
 * are requested through NetData with this fragment as the TextCallback; onText merges the parsed
 * page into klineBeans, then onDataReady, prepareChartData and refreshChart rebuild the entries,
 * compute indicator arrays into indicatorData and post draw messages to uiHandler. Dragging past
 * the left edge pages in older bars, while quotes arriving through postPriceUpdate either update
 * the last bar or append a new one. Both charts use the same bar indices, and each gesture
 * callback copies the touch matrix of the moved chart onto the other so they scroll and zoom
 * together. The loading, redrawing and loadingMore flags gate re-entry: quotes are dropped while
 * loading is set, and a new redraw pass waits until msgHideLoading clears redrawing.
 */
package com.elvinex.live.finance.m122.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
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
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.util.TimeUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.util.ViewInjector;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.m122.bean.DataParse;
import com.elvinex.live.finance.m122.bean.KLineBean;
import com.elvinex.live.finance.m122.bean.ListDataMsg;
import com.elvinex.live.finance.m122.callback.ActionCallback;
import com.elvinex.live.finance.m122.callback.HighOpenValueView;
import com.elvinex.live.finance.m122.callback.TextCallback;
import com.elvinex.live.finance.m122.tools.ChartDataBinding;
import com.elvinex.live.finance.m122.tools.ChartDataCalLast;
import com.elvinex.live.finance.m122.tools.ChartDataCalculate;
import com.elvinex.live.finance.m122.tools.ChartNotify;
import com.elvinex.live.finance.m122.tools.FlowLayout;
import com.elvinex.live.finance.m122.tools.FormatterTools;
import com.elvinex.live.finance.m122.tools.NetData;
import com.elvinex.live.finance.m122.tools.VolFormatter;
import com.elvinex.live.finance.colors.ColorCircleView;
import com.elvinex.live.finance.index.model.IndicatorConfig;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DrawKLineBackF extends PriceFragment implements TextCallback {

	/**
	 * Host activity cast in onAttach(Activity); startLoadingUi shows its progress indicator and
	 * onText hides it.
	 */
	private ProgressView				progressController;
	/**
	 * Same host activity as progressController; it receives the bar values for a highlighted
	 * index, is told about single taps, and is asked to hide its panel when a gesture ends.
	 */
	private HighOpenValueView			hostCallback;

	/**
	 * Set in onAttach and nulled in release; drawMasterChart, onText and both quote methods return
	 * early once it is null.
	 */
	private Context						context;
	/**
	 * Set only when the host passes both casts in onAttach(Activity); initColors reads it for the
	 * theme check.
	 */
	Activity							activity;

	/*---------------------- UI Views ----------------------*/
	@BindView(R.id.rl_deputy)
	RelativeLayout						rl_deputy;
	/**
	 * Overlay shown while data is being built or older bars are fetched; msgHideLoading hides it
	 * again.
	 */
	@BindView(R.id.load_view)
	RelativeLayout						load_view;
	/**
	 * Holds the master indicator value rows; hidden during a request and while masterHidden is
	 * set.
	 */
	@BindView(R.id.data2show_master)
	FlowLayout							data2show_master;
	@BindView(R.id.data2show_deputy)
	LinearLayout						data2show_deputy;

	@BindView(R.id.parameter_deputy_default)
	TextView							parameter_deputy_default;

	/**
	 * Nine text rows for master indicator values, matched one to one with points and
	 * ll_parameter_masters by index.
	 */
	@BindViews({ R.id.parameter_master1, R.id.parameter_master2, R.id.parameter_master3,
			R.id.parameter_master4, R.id.parameter_master5, R.id.parameter_master6,
			R.id.parameter_master7, R.id.parameter_master8, R.id.parameter_master9 })
	TextView[]							parameterMasters;
	/**
	 * Four text rows for deputy indicator values, indexed by line number in showParamsAt and
	 * updateDeputyParamColors, so a deputy indicator is expected to have at most four lines.
	 */
	@BindViews({ R.id.parameter_deputy1, R.id.parameter_deputy2, R.id.parameter_deputy3,
			R.id.parameter_deputy4 })
	TextView[]							parameterDeputys;
	/**
	 * Colored dots in front of each master value row, colored per line in updateMasterPoints and
	 * showMasterParams.
	 */
	@BindViews({ R.id.point_line1, R.id.point_line2, R.id.point_line3, R.id.point_line4,
			R.id.point_line5, R.id.point_line6, R.id.point_line7, R.id.point_line8,
			R.id.point_line9 })
	ColorCircleView[]					points;
	/**
	 * Row containers toggled by updateParamVisibility; only the first parameterCount of the nine
	 * are touched there.
	 */
	@BindViews({ R.id.ll_parameter_master1, R.id.ll_parameter_master2, R.id.ll_parameter_master3,
			R.id.ll_parameter_master4, R.id.ll_parameter_master5, R.id.ll_parameter_master6,
			R.id.ll_parameter_master7, R.id.ll_parameter_master8, R.id.ll_parameter_master9 })
	LinearLayout[]						ll_parameter_masters;

	/*---------------------- Chart Views ----------------------*/
	@BindView(R.id.kline_chart_master)
	CombinedChart						klineChartMaster;
	@BindView(R.id.kline_chart_deputy)
	CombinedChart						klineChartDeputy;

	private View						rootView;

	/*---------------------- Constants & Config ----------------------*/
	private String						selectedType;

	/**
	 * Pixel paddings for the chart viewports; these literals are replaced in onCreate by dp
	 * conversions of 4, 8, 18 and 60.
	 */
	private int							paddingLeft								= 8;
	private int							paddingTop								= 16;
	private int							paddingBottom							= 36;
	private int							paddingRight							= 120;

	/**
	 * Length of one bar in seconds, set by computePeriodSeconds in reloadFromNetwork; it stays 0
	 * until that first runs.
	 */
	private int							periodSeconds;

	private String						stockCode;
	private String						decimalText;
	/**
	 * Index into decimalFormats and the scale passed to formatFloat; parsed from the "decimal"
	 * argument and kept at 2 when that is absent or not a number. It must stay within 0 to 4 to
	 * index decimalFormats.
	 */
	public int							decimalIndex							= 2;

	/**
	 * Price formats by number of decimals, selected by decimalIndex for axis labels and highlight
	 * text.
	 */
	public final DecimalFormat[]		decimalFormats							= {
			NumberFormats.wholeNumberFormat, NumberFormats.oneDecimalFormat,
			NumberFormats.twoDecimalFormat, NumberFormats.threeDecimalFormat,
			NumberFormats.fourDecimalFormat };

	/**
	 * Passed through to the kline request; defaults to "hq" when the argument is absent.
	 */
	private String						dataFlag;
	private String						timeFlag								= "day";
	/**
	 * Chooses the label format in reloadFromNetwork: below 7 the labels include hours and minutes,
	 * otherwise the date only.
	 */
	private int							minValue								= 7;
	private String						dateFormat								= "yyyy-MM-dd HH:mm:ss";

	/**
	 * Slot in indicatorData for the master overlay: 0 to 6 select a calculator, 8 hides the
	 * overlay, and other values draw candles only.
	 */
	private int							masterIndex								= 0;
	private int							deputyIndex								= 0;
	/**
	 * Slot in indicatorData for the deputy chart, set to deputyIndex + 9 in both onCreate and
	 * updateArguments; slot 10 is volume.
	 */
	private int							deputyType								= 0;

	// Flags
	private boolean						masterHidden;
	/**
	 * When set, refreshCharts and the incremental path skip rebuilding and pushing deputy data.
	 */
	private boolean						deputyHidden;
	/**
	 * True while a value is highlighted by touch; it stops updateIfAtEnd from overwriting the
	 * shown row, and is cleared by clearHighlight and startLoadingUi.
	 */
	private boolean						highlighting							= false;
	/**
	 * Whether the current quote started a new bar; updateMasterIndicator passes it on to
	 * calcMasterIndicator.
	 */
	private boolean						appendNewBar;
	private boolean						hasVolume								= true;
	/**
	 * Whether the zoom for a series over visibleBarsMin bars has been applied; once set, later
	 * refreshes rescale the saved matrix instead of zooming from scratch.
	 */
	private boolean						zoomInitialized;
	/**
	 * Set while a request or rebuild is in progress; quotes are dropped and the load thread only
	 * builds data while it is true.
	 */
	private boolean						loading;
	/**
	 * True while an older page is being requested, so onText prepends instead of replacing and
	 * scheduleRedraw keeps the view at the page boundary.
	 */
	private boolean						loadingMore;
	/**
	 * Set by onText when a page came back shorter than the reported count; the left-edge listener
	 * then stops asking for older bars.
	 */
	private boolean						noMoreData;
	/**
	 * Set at the start of scheduleRedraw and cleared only by msgHideLoading, so overlapping redraw
	 * passes are skipped.
	 */
	private boolean						redrawing;
	/**
	 * Makes the next scheduleRedraw keep the lowest visible index instead of jumping to the last
	 * bar; only cleared there.
	 */
	private boolean						pendingLastRedraw;

	// Data
	private ListDataMsg<KLineBean>		listMsg;
	/**
	 * All bars currently charted, oldest first; dateLabels, candleEntries and every indicatorData
	 * line share its indices.
	 */
	private List<KLineBean>				klineBeans;
	/**
	 * Bars of the most recent response only; its size is the number of bars prepended by an
	 * older-page load.
	 */
	private List<KLineBean>				fetchedBeans;
	/**
	 * Newest bar that quotes update; after the first quote it is the same object as the last
	 * element of klineBeans, and appendBean replaces it with the new bar.
	 */
	private KLineBean					lastBean;
	/**
	 * Last quote whose code matched stockCode; updateLastBean and appendBean read the price from
	 * here rather than from their argument.
	 */
	private PriceData					latestPrice;

	// Chart data structures
	private final float					maxZoomFactor							= 25.4f;
	/**
	 * Bar count at the previous refreshAfterScroll, used as the old size when rescaling after more
	 * bars arrive.
	 */
	private int							lastSize								= 0;
	private ArrayList<String>			dateLabels;
	private ArrayList<CandleEntry>		candleEntries;
	private float						xScale									= 10.0f;
	/**
	 * Last index shown by showParamsAt after clamping; refreshHighlight re-renders it when it is
	 * the newest bar.
	 */
	private int							highlightIndex;
	/**
	 * Touch matrix snapshot shared by both charts; written by syncEndMatrix, saveMatrix and
	 * scaleMatrix, and set from the border listener before an older page is requested.
	 */
	public Matrix						savedMatrix;
	/**
	 * Seconds recorded at onCreate and each onPause, compared in onResume to decide whether to
	 * reload.
	 */
	private int							pauseTimestamp							= -1;
	private long						priceTimeDiff;
	private List<Float>					volumeList;
	/**
	 * Largest vol among klineBeans, recomputed in computeVolumeStats; it picks the volume axis
	 * range and formatter and the scale of the highlighted volume text.
	 */
	private float						maxVolume								= 0.0f;
	/**
	 * Sum of all volumes; appendBean only gives a new bar a vol of 1 when this is positive.
	 */
	private double						volumeSum								= 0.0;

	// Load-related
	private int							totalCount								= 500;
	/**
	 * Date of the earliest bar of the last page, sent with the next request; reloadFromNetwork
	 * resets it to 0.
	 */
	private long						requestDateUnix							= 0;
	/**
	 * Seconds of the last older-page request; the border listener ignores edge pulls within 3 s of
	 * it.
	 */
	private long						lastLoadTime							= 0;
	private long						nowSeconds								= 0;
	/**
	 * 1 for a fresh load and raised before each older-page request; isFirstLoad tests it below 2
	 * and the border listener allows requests while it is at most 7. Example: from 1, pulls raise
	 * it to 2, 3 and so on up to 8, so at most seven older pages per reload.
	 */
	private int							loadMoreCount							= 1;

	// Colors
	private String[][]					parameterLabels;
	/**
	 * Line colors per indicator slot, parsed in initParams from ChartSettings.
	 */
	private int[][]						parameterColors;

	public int							titleColor								= Color
			.parseColor("#ff2d2f3a");
	private int							bgColor									= Color
			.parseColor("#ff1b1c21");
	/**
	 * Deceleration coefficient applied to drags on both charts.
	 */
	private final float					dragFriction							= 0.75f;
	private final float					baseScale								= 1.0f;
	private final int					unsetValue								= -1;

	private int							textColor								= Color
			.parseColor("#ffc8cfe5");
	private int							labelColor								= Color
			.parseColor("#ffc8cfe5");
	private int							gridColor								= Color
			.parseColor("#ff2d2f3a");

	// Zoom range constants
	private final int					visibleBarsMin							= 44;
	/**
	 * Minimum visible range once there are more than visibleBarsMin bars; with fewer, both charts
	 * show exactly visibleBarsMin slots.
	 */
	private final int					halfVisibleBars							= 22;
	/**
	 * Upper bound of the visible range; above this bar count onDataReady adds a drag offset and
	 * refreshCharts switches to incremental updates.
	 */
	private final int					maxVisibleBars							= 308;

	// Drag offset
	private final int					dragOffsetPx							= 98;

	// Chart components
	YAxis								masterLeftAxis, masterRightAxis;
	YAxis								deputyLeftAxis, deputyRightAxis;
	XAxis								masterXAxis, deputyXAxis;

	// Formatters
	private YAxisValueFormatter			volumeFormatter;
	/**
	 * Volume axis formatters for the three magnitude bands in applyDeputyAxis, each created on
	 * first use and then reused.
	 */
	private YAxisValueFormatter			smallVolumeFormatter;
	private YAxisValueFormatter			bigVolumeFormatter;
	private YAxisValueFormatter			hugeVolumeFormatter;

	// Chart data
	CombinedData						masterData								= null;
	/**
	 * Built by buildDeputyData and handed to the chart in drawDeputyChart and updateMasterData.
	 */
	CombinedData						deputyData								= null;
	/**
	 * Highest visible index at the end of the last gesture, shown in the master value rows.
	 */
	private int							lastVisibleIndex						= 0;

	// Indicator data
	private float						lastCalcValues[];
	/**
	 * Results of the last incremental deputy calculation, written back into indicatorData at
	 * lastCalcIndexDeputy.
	 */
	private float						lastCalcValuesDeputy[];
	/**
	 * Indicator arrays indexed by slot, line and bar; slots below 9 serve the master overlay and
	 * slots from 9 the deputy chart, and each line has one value per bar in klineBeans.
	 */
	private float[][][]					indicatorData;
	/**
	 * Titles per slot, built in initParams as the indicator name followed by its parameters in
	 * parentheses.
	 */
	private String[]					indicatorTitles;
	/**
	 * Values of the newest bar for each master line, fed to ChartNotify.addLine during incremental
	 * updates.
	 */
	private float[]						masterLineValues						= new float[9];
	/**
	 * Values of the newest bar for each deputy line, fed to ChartNotify.addLine for the deputy
	 * chart.
	 */
	private float[]						deputyLineValues						= new float[10];
	private int							lastCalcIndex;
	private int							lastCalcIndexDeputy;
	/**
	 * Milliseconds of the last incremental MA calculation, used to throttle the eight-line case.
	 */
	private long						lastDeviceCheck							= -1;
	/**
	 * Number of master rows that updateParamVisibility shows or hides.
	 */
	private final int					parameterCount							= 8;

	/*---------------------- Lifecycle ----------------------*/

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	/**
	 * Reads the chart setup from the fragment arguments, derives the deputy slot and pixel
	 * paddings, prepares labels and colors and records the start time. The arguments bundle must
	 * be present, since getArguments is dereferenced directly.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after onAttach(Activity) has stored activity, which the theme check reads.
		initColors();
		Bundle args = getArguments();
		selectedType = args.getString("selected");
		stockCode = args.getString("code");
		decimalText = args.getString("decimal");
		args.getString("lastclose");
		dataFlag = args.getString("flag");
		timeFlag = args.getString("timeflag"); // kline period flag
		minValue = args.getInt("k_MinValue"); // used for labels format
		masterIndex = args.getInt("indexMaster"); // the index of master curves
		deputyIndex = args.getInt("indexDeputy"); // the index of deputy curves
		// Deputy slots start at 9 in indicatorData, so deputy index 1 maps to slot 10, the volume
		// chart.
		deputyType = deputyIndex + 9;
		masterHidden = args.getBoolean("isGoneMasterIndex");
		deputyHidden = args.getBoolean("isGoneDeputyChart");

		// Unparseable text leaves decimalIndex at its default of 2.
		if (!"".equals(decimalText) && null != decimalText)
			try {
				decimalIndex = Integer.valueOf(decimalText);
			} catch (NumberFormatException e) {
				// ignore
			}

		if (null == dataFlag)
			dataFlag = "hq";

		// Converted to pixels because the chart viewport offsets are given in pixels.
		paddingLeft = DensityUtils.dpToPx(getContext(), 4.0f);
		paddingTop = DensityUtils.dpToPx(getContext(), 8.0f);
		paddingBottom = DensityUtils.dpToPx(getContext(), 18.0f);
		paddingRight = DensityUtils.dpToPx(getContext(), 60.0f);

		// Allocates indicatorData, indicatorTitles and parameterColors, which the build and
		// display methods index, so it must run before anything is drawn.
		initParams();
		pauseTimestamp = TimeUtils2.getCurrentSeconds(context);
		// loading is false here, so the load thread starts without building anything; the first
		// request comes from onResume, where periodSeconds is still 0 and the elapsed-time test
		// passes.
		reloadKline();
	}

	/**
	 * Inflates the layout once and reuses the same root on later calls, but rebinds the view
	 * fields and reinstalls chart listeners each time.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vg,
			Bundle savedInstanceState) {
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.m122kline_back_f, vg, false);
			rootView.setBackgroundColor(bgColor);
		}
		ViewInjector.bind(this, rootView);
		initChartListeners();
		applyParamColors();
		return rootView;
	}

	/**
	 * Casts the host to both callback interfaces; a host not implementing either gets a
	 * ClassCastException with a fixed message.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			progressController = (ProgressView) activity;
			hostCallback = (HighOpenValueView) activity;
			this.activity = activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnUDPListener,loadDataListener");
		}
	}

	/**
	 * Records when the fragment left the screen for the reload test in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		pauseTimestamp = TimeUtils2.getCurrentSeconds(context);
	}

	/**
	 * Reloads from the network when the fragment was away for more than periodSeconds minus 10
	 * seconds; otherwise it redraws from cached bars only when ChartSettings flags a change.
	 * Example: for min5 (300 s), a pause of 291 s or more reloads.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (TimeUtils2.getCurrentSeconds(context) - pauseTimestamp > (periodSeconds - 10)) {
			reloadFromNetwork();
		} else {
			// The flag is cleared right after being read so the rebuild runs once per change.
			if (ChartSettings.isChartRefresh4KLine(context)) {
				initParams();
				ChartSettings.setChartRefresh4KLine(context, false);
				// Rebuilds titles, colors and charts from the bars already held, without a
				// request.
				onDataReady();
				updateParamVisibility();
			}
		}
	}

	/*---------------------- Setup ----------------------*/

	private void applyParamColors() {
		// Only the master rows and the default deputy label get textColor here; deputy value rows
		// get per-line colors in updateDeputyParamColors.
		for (int i = 0; i < parameterMasters.length; i++) {
			parameterMasters[i].setTextColor(textColor);
		}
		parameter_deputy_default.setTextColor(textColor);
	}

	/**
	 * Called from release to stop the load thread.
	 */
	private void stopLoadThread() {
		if (null != loadThread && (!loadThread.isInterrupted()))
			loadThread.interrupt();
	}

	private void refreshChart() {
		boolean firstLoad = isFirstLoad();
		// The first load builds data on the calling thread and posts msgDrawMaster and
		// msgDrawDeputy. Later loads go through loadThread.
		if (firstLoad) {
			buildMasterData();
			buildDeputyData();
			uiHandler.sendEmptyMessage(msgDrawMaster);
			uiHandler.sendEmptyMessage(msgDrawDeputy);
			scheduleRedraw();
		} else {
			loadKline();
		}
	}

	/**
	 * Runs the load thread with loading cleared, so its body skips building; used at creation to
	 * get the thread started.
	 */
	private void reloadKline() {
		loading = false;
		runLoadThread();
	}

	/**
	 * Runs the load thread with loading set, so it builds master and deputy data and posts the
	 * draw messages.
	 */
	private void loadKline() {
		loading = true;
		runLoadThread();
	}

	/**
	 * A Thread can be started only once, so after the first start the Runnable's run method is
	 * called directly on the current thread.
	 */
	private void runLoadThread() {
		Thread.State state = loadThread.getState();
		if (Thread.State.NEW == state) {
			loadThread.start();
		} else {
			loadThread.run();
		}
	}

	/**
	 * Wires gestures, edge paging and value selection for both charts, then applies axis styling.
	 * Selecting on either chart highlights the same x index on the other and shows that bar's
	 * values.
	 */
	private void initChartListeners() {
		klineChartDeputy.setOnChartGestureListener(new GestureListener(
				klineChartDeputy, klineChartMaster, 2));
		klineChartMaster.setOnChartGestureListener(new GestureListener(
				klineChartMaster, klineChartDeputy, 1));
		klineChartDeputy.setOnChartGestureListener(new GestureListener(
				klineChartDeputy, klineChartMaster, 2));
		initBorderListener();

		configMasterChart();
		configDeputyChart();

		klineChartDeputy.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

			@Override
			public void onValueSelected(Entry arg0, int arg1, Highlight highlight) {
				highlighting = true;
				// The highlight carries the price format so the marker text uses the symbol's
				// decimals.
				highlight.setDf(decimalFormats[decimalIndex]);
				klineChartMaster.highlightValues(new Highlight[] { highlight });
				showParamsAt(highlight.getXIndex());
			}

			@Override
			public void onNothingSelected() {
				clearHighlight();
			}
		});

		// Mirror of the deputy listener: a selection on the master chart is copied to the deputy
		// chart.
		klineChartMaster.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

			@Override
			public void onValueSelected(Entry arg0, int arg1, Highlight highlight) {
				highlighting = true;
				highlight.setDf(decimalFormats[decimalIndex]);
				klineChartDeputy.highlightValues(new Highlight[] { highlight });
				showParamsAt(highlight.getXIndex());
			}

			@Override
			public void onNothingSelected() {
				clearHighlight();
			}
		});
	}

	/**
	 * Clears the highlighting flag and removes markers from both charts.
	 */
	private void clearHighlight() {
		highlighting = false;
		klineChartMaster.highlightValue(null);
		klineChartDeputy.highlightValue(null);
	}

	/**
	 * Styles the master chart: price labels on the right axis only, horizontal dragging and
	 * zooming, and a y range fitted to the visible bars.
	 */
	private void configMasterChart() {
		klineChartMaster.setLoadingColor(textColor);
		klineChartMaster.setDrawBorders(true);
		klineChartMaster.setBorderWidth(0.6f);
		klineChartMaster.setBorderColor(gridColor);
		klineChartMaster.setDescription("");
		klineChartMaster.setDragEnabled(true);
		// Y scaling is off so pinch zoom only changes the number of visible bars.
		klineChartMaster.setScaleYEnabled(false);
		klineChartMaster.setNoDataText("");
		klineChartMaster.setNoDataTextColor(textColor);
		klineChartMaster.setAutoScaleMinMaxEnabled(true);
		klineChartMaster.getLegend().setEnabled(false);

		masterXAxis = klineChartMaster.getXAxis();
		masterXAxis.setDrawLabels(true);
		masterXAxis.setDrawGridLines(true);
		masterXAxis.enableGridDashedLine(6.0f, 6.0f, 0.0f);
		masterXAxis.setDrawAxisLine(false);
		masterXAxis.setTextColor(textColor);
		masterXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		masterXAxis.setGridColor(gridColor);

		masterLeftAxis = klineChartMaster.getAxisLeft();
		masterLeftAxis.setDrawLabels(false);
		masterLeftAxis.setDrawGridLines(false);
		masterLeftAxis.setDrawAxisLine(false);
		masterLeftAxis.setValueFormatter(new VolFormatter(decimalFormats[decimalIndex]));

		masterRightAxis = klineChartMaster.getAxisRight();
		masterRightAxis.setDrawLabels(true);
		// Five forced labels spread evenly across the visible price range.
		masterRightAxis.setLabelCount(5, true);
		masterRightAxis.setDrawGridLines(true);
		masterRightAxis.enableGridDashedLine(6.0f, 6.0f, 0.0f);
		masterRightAxis.setDrawAxisLine(false);
		masterRightAxis.setTextColor(textColor);
		masterRightAxis.setGridColor(gridColor);
		masterRightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		masterRightAxis.setValueFormatter(new VolFormatter(decimalFormats[decimalIndex]));

		klineChartMaster.setAutoScaleMinMaxEnabled(true);
		klineChartMaster.setDragDecelerationEnabled(true);
		klineChartMaster.setDragDecelerationFrictionCoef(dragFriction);
	}

	/**
	 * Styles the deputy chart like the master chart but without x labels and with three y labels,
	 * then applies the axis range for the current deputy slot and sets the viewport paddings of
	 * both charts.
	 */
	private void configDeputyChart() {
		klineChartDeputy.setLoadingColor(textColor);
		klineChartDeputy.setDrawBorders(true);
		klineChartDeputy.setBorderWidth(0.6f);
		klineChartDeputy.setBorderColor(gridColor);
		klineChartDeputy.setDescription("");
		klineChartDeputy.setDragEnabled(true);
		klineChartDeputy.setScaleYEnabled(false);
		klineChartDeputy.setNoDataText("");
		klineChartDeputy.setAutoScaleMinMaxEnabled(true);
		klineChartDeputy.getLegend().setEnabled(false);

		deputyXAxis = klineChartDeputy.getXAxis();
		deputyXAxis.setDrawLabels(false);
		deputyXAxis.setDrawGridLines(true);
		deputyXAxis.enableGridDashedLine(6.0f, 6.0f, 0.0f);
		deputyXAxis.setDrawAxisLine(false);
		deputyXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		deputyXAxis.setGridColor(gridColor);

		deputyLeftAxis = klineChartDeputy.getAxisLeft();
		deputyLeftAxis.setDrawLabels(false);
		deputyLeftAxis.setDrawGridLines(false);
		deputyLeftAxis.setDrawAxisLine(false);

		deputyRightAxis = klineChartDeputy.getAxisRight();
		deputyRightAxis.setDrawLabels(true);
		deputyRightAxis.setLabelCount(3, true);
		deputyRightAxis.setDrawGridLines(true);
		deputyRightAxis.enableGridDashedLine(6.0f, 6.0f, 0.0f);
		deputyRightAxis.setDrawAxisLine(false);
		deputyRightAxis.setTextColor(textColor);
		deputyRightAxis.setGridColor(gridColor);
		deputyRightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

		klineChartDeputy.setAutoScaleMinMaxEnabled(true);
		klineChartDeputy.setDragDecelerationEnabled(true);
		klineChartDeputy.setDragDecelerationFrictionCoef(dragFriction);

		// updateDeputyAxisFormatter
		applyDeputyAxis(deputyType);
		// Both charts use the same left and right offsets so their bars line up horizontally.
		klineChartMaster.setViewPortOffsets(paddingLeft, paddingTop, paddingRight,
				paddingBottom);
		klineChartDeputy.setViewPortOffsets(paddingLeft, paddingLeft, paddingRight,
				paddingTop);
	}

	/**
	 * For volume (slot 10) the axis starts at 0 and ends at maxVolume when it is positive, with a
	 * formatter chosen by magnitude: at least 1e8, at least 100000, or smaller. Example: maxVolume
	 * 250000 takes the middle formatter. Other slots let the axis fit the data and format with the
	 * current price decimals.
	 */
	private void applyDeputyAxis(int type) {
		if (10 == type) { // 成交量
			deputyRightAxis.setAxisMinValue(0f);
			if (maxVolume > 0) {
				deputyRightAxis.setAxisMaxValue(maxVolume);
			} else {
				deputyRightAxis.resetAxisMaxValue();
			}
			if (maxVolume >= 1.0E8f) {
				if (null == hugeVolumeFormatter)
					hugeVolumeFormatter = FormatterTools.instance
							.getValumeMaxMax();
				deputyRightAxis.setValueFormatter(hugeVolumeFormatter);
			} else if (maxVolume >= 100000.0f) {
				if (null == bigVolumeFormatter)
					bigVolumeFormatter = FormatterTools.instance.getValumeMax();
				deputyRightAxis.setValueFormatter(bigVolumeFormatter);
			} else {
				if (null == smallVolumeFormatter)
					smallVolumeFormatter = FormatterTools.instance.getValume();
				deputyRightAxis.setValueFormatter(smallVolumeFormatter);
			}
		} else {
			deputyRightAxis.resetAxisMinValue();
			deputyRightAxis.resetAxisMaxValue();
			// Created once with the decimalFormats entry current at that time and reused
			// afterwards.
			if (volumeFormatter == null)
				volumeFormatter = FormatterTools.instance
						.getValume(decimalFormats[decimalIndex]);
			deputyRightAxis.setValueFormatter(volumeFormatter);
		}
	}

	/**
	 * Shows the value rows, sets the zero line for slot 9, which uses the macd calculator, colors
	 * the deputy rows and then draws.
	 */
	private void layoutAndRefresh() {
		updateDataVisibility();
		data2show_deputy.setVisibility(View.VISIBLE);
		// Slot 9 draws a zero line in a fixed color; every other slot hides it.
		if (9 == deputyType) {
			deputyRightAxis.setDrawZeroLine(true);
			deputyRightAxis.setZeroLineColor(Color.parseColor("#f847bd"));
		} else {
			deputyRightAxis.setDrawZeroLine(false);
		}
		updateDeputyParamColors();
		refreshChart();
	}

	/**
	 * This method is used for redraw the chart now
	 */
	private void redrawNow() {
		uiHandler.sendEmptyMessage(msgRefreshBoth);
	}

	/**
	 * Posts msgMatrixRefresh 400 ms later, which saves the master's touch matrix and feeds it to
	 * both touch listeners.
	 */
	private void refreshMatrixLater() {
		uiHandler.sendEmptyMessageDelayed(msgMatrixRefresh, 400);
	}

	/**
	 * 重绘图表
	 */
	private void redrawLater() {
		// Posts msgRefreshBoth after 200 ms, which also clears loading.
		uiHandler.sendEmptyMessageDelayed(msgRefreshBoth, 200);
	}

	/**
	 * Refreshes only the master chart after 200 ms; used after toggling the master overlay.
	 */
	private void redrawMasterLater() {
		uiHandler.sendEmptyMessageDelayed(msgRefreshMaster, 200);
	}

	private void hideLoadingLater() {
		// msgHideLoading after 400 ms hides the loading view and clears redrawing and loadingMore.
		uiHandler.sendEmptyMessageDelayed(msgHideLoading, 400);
	}

	/**
	 * Called at the end of the load thread's body; it posts the two draw messages and then starts
	 * a redraw pass, the same sequence refreshChart uses on a first load.
	 */
	private ActionCallback	loadCallback	= new ActionCallback() {

												@Override
												public void onTrigger() {
													uiHandler
															.sendEmptyMessage(msgDrawMaster);
													uiHandler
															.sendEmptyMessage(msgDrawDeputy);
													scheduleRedraw();
												}
											};

	/**
	 * redrawing blocks re-entry until msgHideLoading (posted by hideLoadingLater in
	 * refreshAfterScroll) clears it.
	 */
	private void scheduleRedraw() {
		if (!redrawing) {
			redrawing = true;
			// After an older page, fetchedBeans.size() is the index of the first bar that was
			// already on screen. Example: prepending 200 bars to 500 moves both charts to x index
			// 200.
			if (loadingMore && hasFetchedData()) {
				refreshAfterScroll(fetchedBeans.size());
			} else {
				if (pendingLastRedraw) {
					pendingLastRedraw = false;
					refreshAfterScroll(lowestVisibleIndex());
				} else {
					// -1 is out of range, so moveToIndex falls back to the last bar.
					refreshAfterScroll(-1);
				}
			}
		}
	}

	/**
	 * Hands masterData to the chart and shows the values of the newest bar when the view ends
	 * there, or of the last bar of the latest page otherwise.
	 */
	private void drawMasterChart() {
		if (context == null) {
			return;
		}
		klineChartMaster.setData(masterData);
		if (isAtEnd()) {
			showMasterParams(klineBeans.size() - 1);
		} else {
			showMasterParams(fetchedBeans.size() - 1);
		}
	}

	/**
	 * Hands deputyData to the chart and resets its title row.
	 */
	private void drawDeputyChart() {
		klineChartDeputy.setData(deputyData);
		updateDeputyTitle();
	}

	/**
	 * Move the chart to the latest data
	 */
	public void scrollToLatest() {
		// Returns without action before both charts exist or when there are no bars.
		if (null == klineChartDeputy || klineChartMaster == null
				|| false == hasChartData())
			return;
		// Sets the visible range first, then moves both charts to the last index and posts a full
		// refresh.
		updateVisibleXRange();
		klineChartDeputy
				.moveViewToX(klineBeans.size() - 1);
		klineChartMaster
				.moveViewToX(klineBeans.size() - 1);
		uiHandler.sendEmptyMessage(msgRefreshBoth);
	}

	/**
	 * 设置可显范围
	 */
	private void updateVisibleXRange() {
		if (hasChartData()) {
			// With more than 44 bars, pinch zoom may show between 22 and 308 bars; with 44 or
			// fewer both limits are 44.
			if (klineBeans.size() > visibleBarsMin) {
				klineChartMaster
						.setVisibleXRange(halfVisibleBars, maxVisibleBars);
				klineChartDeputy
						.setVisibleXRange(halfVisibleBars, maxVisibleBars);
			} else {
				klineChartMaster.setVisibleXRange(visibleBarsMin, visibleBarsMin);
				klineChartDeputy.setVisibleXRange(visibleBarsMin, visibleBarsMin);
			}
		}
	}

	/**
	 * Applies the zoom for the current bar count and scrolls to indexMove, or to the last bar when
	 * it is out of range. msgHideLoading is posted in every case, so redrawing is cleared even
	 * when the charts or data are absent.
	 */
	public void refreshAfterScroll(int indexMove) {
		if (null != klineChartDeputy && klineChartMaster != null
				&& hasChartData()) {
			int size = klineBeans.size();
			if (size > visibleBarsMin) {
				if (zoomInitialized) {
					// Keeps bar width when the count grows: the saved x scale is multiplied by
					// size / lastSize. Example: 500 bars before and 700 after multiplies it by
					// 1.4.
					scaleMatrix(savedMatrix, lastSize, size);
					refreshMatrixLater();
				} else {
					zoomInitialized = true;
					// First zoom for this series scales so about visibleBarsMin bars fill the
					// view, then snapshots the result.
					updateZoomScale(size);
					saveMatrix();
				}
				moveToIndex(indexMove);
			} else {
				// A short series resets the flag so the next large series zooms from scratch.
				zoomInitialized = false;
				updateZoomScale(size);
				redrawLater();
			}
			// update pre visible range
			uiHandler.sendEmptyMessageDelayed(msgRedrawDelayed, 200);
			// Updated after scaling, since scaleMatrix uses the old value as its divisor.
			lastSize = size;
		}
		hideLoadingLater();
	}

	/**
	 * Clamps indexMove to the last bar when negative or past the end, moves both charts there and
	 * schedules a refresh.
	 */
	public void moveToIndex(int indexMove) {
		if (null != klineChartDeputy && klineChartMaster != null
				&& hasChartData()) {
			int maxIndex = klineBeans.size() - 1;
			if (indexMove < 0 || indexMove >= klineBeans.size()) {
				indexMove = maxIndex;
			}
			klineChartDeputy.moveViewToX(indexMove);
			klineChartMaster.moveViewToX(indexMove);
			redrawLater();
		}
	}

	/**
	 * Replaces all chart settings and reloads from the network; the axis is configured for the new
	 * deputy slot before deputyType itself is updated.
	 */
	public void updateArguments(String selected, String code, String timeflag,
			int minValue, int indexMaster, int indexDepute, boolean isgoneMaster,
			boolean isgoneDeputy) {
		selectedType = selected;
		stockCode = code;
		timeFlag = timeflag;
		this.minValue = minValue;
		masterIndex = indexMaster;
		int newDeputy = 9 + indexDepute;
		applyDeputyAxis(newDeputy);

		deputyIndex = indexDepute;
		masterHidden = isgoneMaster;
		deputyHidden = isgoneDeputy;
		deputyType = newDeputy;
		// Resets paging and requests the newest bars for the new symbol and period.
		reloadFromNetwork();
	}

	/**
	 * Shows or hides the master indicator lines.
	 * 
	 * @param hide
	 *            whether the indicator lines are hidden
	 */
	public void refreshMaster(boolean hide) {
		// Hiding builds candles-only data directly, so no overlay is recalculated; showing goes
		// through buildMasterData.
		masterHidden = hide;
		updateDataVisibility();
		if (null == klineChartMaster)
			return;
		if (masterHidden)
			masterData = ChartDataBinding.setMasterData(context, true,
					klineBeans, null, dateLabels, candleEntries);
		else
			buildMasterData();
		klineChartMaster.setData(masterData);
		redrawMasterLater();
	}

	/**
	 * Rounds half up with BigDecimal and prints without exponent. new BigDecimal(float) uses the
	 * exact binary value, so 1.005f with 2 decimals gives 1.00, while 2.5f with 0 decimals gives
	 * 3.
	 */
	private String formatFloat(float value, int decimal) {
		String str = null;
		try {
			str = new BigDecimal(value).setScale(decimal, BigDecimal.ROUND_HALF_UP)
					.toPlainString();
		} catch (java.lang.NumberFormatException e) {
			// BigDecimal rejects NaN and infinite values with NumberFormatException, so only those
			// reach the fallback.
			str = formatFloatFallback(value, decimal);
		}
		return str;
	}

	/**
	 * Builds text from String.valueOf for values BigDecimal cannot take; NaN and the infinities
	 * print without a dot, so the first branch runs for them.
	 */
	private String formatFloatFallback(float value, int decimal) {
		String str = String.valueOf(value);
		int dotLen = str.length();
		int dotIndex = str.indexOf(".");
		StringBuilder sb = new StringBuilder();
		if (dotIndex < 0) {
			// no dot
			sb.append(".");
			for (int i = 0; i < decimal; i++)
				sb.append("0");
		} else {
			int expectLen = dotIndex + decimal;
			if (dotLen >= expectLen) {
				return str.substring(0, expectLen);
			} else {
				sb.append(str);
				int lenDis = expectLen - dotLen;
				for (int j = 0; j < lenDis; j++) {
					sb.append("0");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Resets labels and candle entries, allocates indicatorData for the current bar count, refills
	 * everything and draws. It must run after klineBeans changes, because every indicator line is
	 * sized to klineBeans.size().
	 */
	private void prepareChartData() {
		// dataInit
		if (null == dateLabels) {
			dateLabels = new ArrayList<String>();
		} else {
			dateLabels.clear();
		}
		if (null == candleEntries) {
			candleEntries = new ArrayList<CandleEntry>();
		} else {
			candleEntries.clear();
		}
		// 42 slots of four lines each; the calculators later replace single slots with their own
		// arrays.
		indicatorData = new float[42][4][klineBeans.size()];
		computeVolumeStats();

		layoutAndRefresh();
	}

	/**
	 * Rebuilds dateLabels and candleEntries in the same pass that sums volume, so all three stay
	 * index aligned with klineBeans.
	 */
	private void computeVolumeStats() {
		if (null == volumeList) {
			volumeList = new ArrayList<Float>();
		} else {
			volumeList.clear();
		}
		maxVolume = 0f;
		volumeSum = 0f;
		KLineBean kLineBean;
		for (int i = 0, n = klineBeans.size(); i < n; i++) {
			kLineBean = klineBeans.get(i);
			addBeanEntry(i, kLineBean);
			float volume = kLineBean.vol;
			maxVolume = Math.max(maxVolume, volume);
			volumeSum += volume;
			volumeList.add(volume);
		}
		// Runs after the loop because the axis range depends on the new maxVolume.
		applyDeputyAxis(deputyType);
		// hasVolume is only set on a fresh load, not after prepending older pages.
		if (isFirstLoad())
			hasVolume = volumeSum > 0;
	}

	/**
	 * Candle x is the bar's position in klineBeans, so entries must be added in order from index
	 * 0.
	 */
	private void addBeanEntry(int i, KLineBean kLineBean) {
		dateLabels.add(TimeUtils2.formatDate(kLineBean.dateUnix, dateFormat)); // add the labels
		candleEntries.add(new CandleEntry(i, kLineBean.high, kLineBean.low,
				kLineBean.open, kLineBean.close));
	}

	private void updateZoomScale(int size) {
		// xScale is computed in floating point. For 500 bars, 500 / 44 ≈ 11.4, and the maximum
		// scale is 500 / 25.4 ≈ 19.7.
		float xScaleMax = size / maxZoomFactor;
		xScale = size / (float) visibleBarsMin;
		// Both charts get the same maximum and the same post-scale so their bar widths match.
		ViewPortHandler deputyHandler = klineChartDeputy.getViewPortHandler();
		deputyHandler.setMaximumScaleX(xScaleMax);
		deputyHandler.getMatrixTouch().postScale(xScale, 1.00f);
		ViewPortHandler masterHandler = klineChartMaster.getViewPortHandler();
		masterHandler.setMaximumScaleX(xScaleMax);
		masterHandler.getMatrixTouch().postScale(xScale, 1.00f);
	}

	/*---------------------- Handler Messages ----------------------*/

	@SuppressLint("HandlerLeak")
	private final Handler	uiHandler				= new Handler() {

														// Runs every chart change on the thread that created
														// the fragment, dispatching on the message code.
														@Override
														public void handleMessage(
																Message msg) {
															switch (msg.what) {
																// Full refresh of both charts; it also clears
																// loading, which lets quotes through again.
																case msgRefreshBoth:
																	loading = false;
																	klineChartMaster
																			.notifyDataSetChanged();
																	klineChartDeputy
																			.notifyDataSetChanged();
																	klineChartMaster
																			.invalidate();
																	klineChartDeputy
																			.invalidate();
																	break;
																case msgRefreshMaster:
																	klineChartMaster
																			.notifyDataSetChanged();
																	klineChartMaster
																			.invalidate();
																	break;
																case msgRefreshDeputy:
																	klineChartDeputy
																			.notifyDataSetChanged();
																	klineChartDeputy
																			.invalidate();
																	break;
																case msgMatrixRefresh:
																	// Snapshots the master touch matrix and pushes it
																	// into both touch listeners so later gestures start
																	// from the rescaled state.
																	saveMatrix();
																	((BarLineChartTouchListener) klineChartMaster
																			.getmChartTouchListener())
																			.refreshMatrix(savedMatrix);
																	((BarLineChartTouchListener) klineChartDeputy
																			.getmChartTouchListener())
																			.refreshMatrix(savedMatrix);
																	break;
																// End of a redraw pass: allows the next
																// scheduleRedraw and the next older-page load.
																case msgHideLoading:
																	redrawing = false;
																	loadingMore = false;
																	load_view
																			.setVisibility(View.GONE);
																	break;
																case msgRedrawDelayed: // pre
																			// viewrange
																	updateVisibleXRange();
																	break;
																case msgMoveTo: // move to
																			// index
																	moveToIndex(msg.arg1);
																	break;
																case msgIgnored:
																	break;
																// Quote message from postPriceUpdate; applied only
																// when its code matches the charted symbol, so
																// quotes for other symbols are dropped.
																case 903:
																	if (!TextUtils
																			.isEmpty(stockCode)
																			&& msg.obj != null && ((PriceData) msg.obj)
																			.getPrice_code() != null && stockCode
																			.equals(((PriceData) msg.obj)
																					.getPrice_code())) {
																		latestPrice = (PriceData) msg.obj;
																		onPriceUpdate(latestPrice);
																	}
																	break;
																case msgDrawMaster:
																	drawMasterChart();
																	break;
																case msgDrawDeputy:
																	drawDeputyChart();
																	break;
																// Sent by the border listener to bounce back from
																// the left edge when no page is loaded.
																case msgScrollZero:
																	scrollToZero(true);
																	break;
																// Like msgMoveTo, but reapplies the zoom through
																// refreshAfterScroll before moving.
																case msgMoveToIndex: // moveview
																	if (null != klineChartDeputy
																			&& null != klineChartMaster
																			&& hasChartData()) {
																		refreshAfterScroll(msg.arg1);
																	}
																	break;
																default:
																	break;
															}
														}

													};

	/**
	 * Builds master and deputy data and posts the draw messages through loadCallback, but only
	 * while loading is set. Because runLoadThread may call run directly, this body can also
	 * execute on the caller's thread.
	 */
	private Thread			loadThread				= new Thread(new Runnable() {

														@Override
														public void run() {
															if (loading) {
																buildMasterData();
																buildDeputyData();
																loadCallback
																		.onTrigger();
															}
														}
													});

	/**
	 * These fields have constant initializers, so they are compile-time constants and can serve as
	 * case labels in uiHandler even though they are declared after it.
	 */
	private final int		msgRefreshBoth			= 0x111;
	private final int		msgRefreshMaster		= 0x112;
	private final int		msgRefreshDeputy		= 0x113;
	private final int		msgMatrixRefresh		= 0x122;
	private final int		msgHideLoading			= 0x123;
	private final int		msgRedrawDelayed		= 0x124;
	private final int		msgMoveTo				= 0x125;
	private final int		msgIgnored				= 0x131;
	private final int		msgDrawMaster			= 0x141;
	private final int		msgDrawDeputy			= 0x142;
	private final int		msgScrollZero			= 0x143;
	private final int		msgMoveToIndex			= 0x144;

	/*---------------------- Data Loading ----------------------*/

	private void scrollToZero(boolean b) {
		scrollChartsToZero(b);
	}

	/**
	 * Moves both charts back to their zero scroll position when b is true; false does nothing.
	 */
	private void scrollChartsToZero(boolean b) {
		if (b) {
			((BarLineChartTouchListener) klineChartMaster.getmChartTouchListener())
					.scroll2Zero();
			((BarLineChartTouchListener) klineChartDeputy.getmChartTouchListener())
					.scroll2Zero();
		}
	}

	/**
	 * A load counts as first until an older page has been requested.
	 */
	private boolean isFirstLoad() {
		return loadMoreCount < 2;
	}

	/**
	 * Starts a fresh load: resets paging, derives the bar period and label format from the current
	 * settings and requests the newest bars.
	 */
	private void reloadFromNetwork() {
		updateParamVisibility();
		loadMoreCount = 1;
		periodSeconds = computePeriodSeconds();
		// Example: minValue 5 gives labels in "yyyy-MM-dd HH:mm"; 7 or more keeps the date only.
		if (minValue < 7)
			dateFormat = "yyyy-MM-dd HH:mm";
		else
			dateFormat = "yyyy-MM-dd";
		loadingMore = false;
		requestDateUnix = 0; // Calculate the latest
		requestKline();
	}

	/**
	 * Installed on both charts; only onRefreshLeft acts.
	 */
	private OnChartBorderListener	borderListener;

	private void initBorderListener() {

		borderListener = new OnChartBorderListener() {

			@Override
			public void onRefreshLeft(int lowedstIndex, Matrix savedMatrix_) {
				// Pulling past the left edge pages in older bars while more exist and at most
				// seven pages were requested; otherwise the charts bounce back and a toast is
				// shown.
				if (!noMoreData && loadMoreCount <= 7) {
					nowSeconds = System.currentTimeMillis() / 1000;
					// No data yet, a load already running, or less than 3 s since the last
					// older-page request: the charts bounce back after 200 ms through msgScrollZero
					// instead of loading.
					if (false == hasChartData() || false == hasFetchedData()
							|| loading == true || (lastLoadTime > 0
									&& (nowSeconds - lastLoadTime) < 3)) {
						uiHandler.sendEmptyMessageDelayed(msgScrollZero, 200);
						return;
					}
					// Raised before the request, so isFirstLoad returns false from here on.
					loadMoreCount++;
					// refresh the chart after get response
					savedMatrix.set(savedMatrix_);
					loadMoreLeft();
				} else {
					uiHandler.sendEmptyMessageDelayed(msgScrollZero, 200);
					MyApplication.setToast("加载完成!");
				}
			}

			// Right-edge and cancel events are ignored.
			@Override
			public void onRefreshRight(int rightOverValue, Matrix savedMatrix_) {
			}

			@Override
			public void rescroll2Zero(int index) {
			}

			@Override
			public void onCancelLeft(int index) {
			}

			@Override
			public void onCancelRight(int index) {
			}
		};
		klineChartMaster.setOnChartBorderListener(borderListener);
		klineChartDeputy.setOnChartBorderListener(borderListener);
	}

	/**
	 * Scrolls both charts to their left end, shows the overlay and records the request time before
	 * asking for the older page.
	 */
	private void loadMoreLeft() {
		((BarLineChartTouchListener) klineChartMaster.getmChartTouchListener())
				.scroll2EndLeft();
		((BarLineChartTouchListener) klineChartDeputy.getmChartTouchListener())
				.scroll2EndLeft();
		showLoading();
		lastLoadTime = nowSeconds;
		loadingMore = true;
		requestKline();
	}

	private void showLoading() {
		load_view.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the request with requestDateUnix; the response is delivered to onText.
	 */
	private void requestKline() {
		startLoadingUi();
		new NetData().getKlineDataTask(dataFlag, selectedType, stockCode, timeFlag,
				requestDateUnix, getContext(), this);
	}

	/**
	 * Resets highlight and paging flags and sets loading, which blocks quotes until the rebuild
	 * finishes.
	 */
	private void startLoadingUi() {
		highlighting = false;
		noMoreData = false;
		loading = true;
		data2show_master.setVisibility(View.GONE);
		data2show_deputy.setVisibility(View.GONE);
		progressController.progressVisible();
	}

	private void hideProgress() {
		progressController.progressGone();
	}

	/**
	 * Parses a response, merges it into klineBeans and rebuilds. A fresh load replaces all bars
	 * and copies the newest into lastBean; an older page is inserted at the front. An empty or
	 * unparseable response leaves klineBeans as it was.
	 */
	@Override
	public void onText(String s) {
		if (context == null) {
			return;
		}
		hideProgress();
		// fetchedBeans is reused across responses, so it is cleared first and then holds only this
		// page.
		if (null == fetchedBeans)
			fetchedBeans = new ArrayList<KLineBean>();
		else
			fetchedBeans.clear();
		listMsg = DataParse.getListDataMsg(s);
		if (null == listMsg || null == listMsg.data) {
			// no data
		} else {
			totalCount = listMsg.more;
			fetchedBeans.addAll(listMsg.data);
			// Example: a reported count of 500 with 320 bars received sets noMoreData, which stops
			// further edge paging.
			if (fetchedBeans.size() < totalCount)
				noMoreData = true;
			else
				noMoreData = false;
			if (hasFetchedData()) {
				// set the earliest data
				requestDateUnix = fetchedBeans.get(0).dateUnix;
				if (null == klineBeans)
					klineBeans = new ArrayList<KLineBean>();
				if (loadingMore) {
					// Prepending shifts every existing index by the page size, which
					// scheduleRedraw uses to keep the view in place.
					klineBeans.addAll(0, fetchedBeans);
				} else {
					KLineBean kLineBean = fetchedBeans
							.get(fetchedBeans.size() - 1);
					// lastBean is a separate copy, so quote updates leave the parsed bean alone
					// until updateLastBean stores lastBean in klineBeans.
					lastBean = new KLineBean();
					lastBean.dateUnix = kLineBean.dateUnix;
					lastBean.open = kLineBean.open;
					lastBean.close = kLineBean.close;
					lastBean.high = kLineBean.high;
					lastBean.low = kLineBean.low;
					lastBean.vol = kLineBean.vol;
					klineBeans.clear();
					klineBeans.addAll(fetchedBeans);
				}
			}
		}
		// An empty older page bounces both charts back from the edge.
		if (loadingMore) {
			scrollToZero(!hasFetchedData());
		}
		onDataReady();
	}

	public void onDataReady() {
		// loading stays true through the rebuild, so postPriceUpdate and onPriceUpdate drop
		// quotes. It is cleared by msgRefreshBoth or by showNoData.
		loading = true;
		if (hasChartData()) {
			// Series over maxVisibleBars get a drag offset of dragOffsetPx on both charts, smaller
			// ones none.
			if (klineBeans.size() > maxVisibleBars) {
				klineChartMaster.setDragOffsetX(dragOffsetPx, 0f);
				klineChartDeputy.setDragOffsetX(dragOffsetPx, 0f);
			} else {
				klineChartMaster.setDragOffsetX(0f, 0f);
				klineChartDeputy.setDragOffsetX(0f, 0f);
			}
			showLoading();
			prepareChartData();
		} else {
			showNoData();
		}
	}

	/**
	 * Clears loading so quotes can resume, and hides the value rows.
	 */
	private void showNoData() {
		loading = false;
		klineChartMaster.setNoDataText("暂无数据");
		data2show_master.setVisibility(View.GONE);
		data2show_deputy.setVisibility(View.GONE);
	}

	private boolean hasChartData() {
		return klineBeans != null && klineBeans.size() > 0;
	}

	private boolean hasFetchedData() {
		return fetchedBeans != null && fetchedBeans.size() > 0;
	}

	/**
	 * Chooses background, grid, title and text colors by theme; the day theme uses a fixed grid
	 * color instead of a resource.
	 */
	private void initColors() {
		if (ThemeSettings.isDarkMode(activity)) {
			bgColor = getResources().getColor(R.color.activity_bg_night);
			gridColor = getResources().getColor(R.color.divider_bg_night);
			titleColor = getResources().getColor(R.color.item_title_color_night);
			textColor = getResources()
					.getColor(R.color.kline_draw_macd_color_night);
		} else {
			bgColor = getResources().getColor(R.color.activity_bg);
			gridColor = Color.parseColor("#ff646464");
			titleColor = getResources().getColor(R.color.divider_bg_night);
			textColor = getResources().getColor(R.color.kline_draw_macd_color_day);
		}
	}

	/*---------------------- Real-time Price Update ----------------------*/

	@Override
	public void postPriceUpdate(PriceData priceData) {
		// Quotes are dropped while loading or after release, and otherwise handed to uiHandler so
		// the charts change on its thread.
		if (context == null || loading || null == priceData) {
			return;
		}
		Message msg = uiHandler.obtainMessage();
		msg.what = 903;
		msg.obj = priceData;
		uiHandler.sendMessage(msg);
	}

	/**
	 * Applies a quote to the newest bar: when the quote time is a full period past the last bar's
	 * start a bar is appended; otherwise the last bar's close, high and low follow the price. An
	 * unchanged close returns without redrawing.
	 */
	public synchronized void onPriceUpdate(PriceData priceData) {
		if (context == null || loading || null == lastBean) {
			return;
		}
		if (!hasChartData())
			return;
		if (priceData == null) {
			return;
		}
		appendNewBar = false;
		// Difference between the quote time and the last bar's start; Long.parseLong throws
		// NumberFormatException on a non-numeric quote time.
		priceTimeDiff = Long.parseLong(priceData.getPrice_quotetime())
				- lastBean.dateUnix;
		// Day, week and month need strictly more than one period. Example: day (86400 s) with the
		// last bar at 0 and a quote at 86400 updates the bar, while 86401 appends one.
		if ((timeFlag.equals("day") || timeFlag.equals("week")
				|| timeFlag.equals("month"))) {
			if (priceTimeDiff > periodSeconds) {
				appendNewBar = true;
				lastBean = appendBean(lastBean, periodSeconds);
			} else {
				if (lastBean.close == Float.valueOf(priceData.getPrice_last())
						.floatValue()) {
					return;
				}
				appendNewBar = false;
				lastBean = updateLastBean(lastBean);
			}
		} else {
			// Intraday periods add a bar once the quote is at least one period past the last bar's
			// start. Anything earlier updates the last bar instead.
			if (priceTimeDiff >= periodSeconds) {
				// Example: min5 (300 s), last bar at 1000 and a quote at 1300 appends a bar
				// starting at 1300.
				appendNewBar = true;
				lastBean = appendBean(lastBean, periodSeconds);
			} else {
				if (lastBean.close == Float.valueOf(priceData.getPrice_last())
						.floatValue()) {
					return;
				}
				appendNewBar = false;
				lastBean = updateLastBean(lastBean);
			}
		}
		refreshCharts(appendNewBar);
	}

	/**
	 * Reads latestPrice, set by uiHandler just before onPriceUpdate, and replaces the last list
	 * element with kBean so lastBean becomes the stored bar.
	 */
	private KLineBean updateLastBean(KLineBean kBean) {
		if (TimeUtils.parseFloat(latestPrice.getPrice_last()) > kBean.high)
			kBean.high = Float.valueOf(latestPrice.getPrice_last());
		if (TimeUtils.parseFloat(latestPrice.getPrice_last()) < kBean.low)
			kBean.low = Float.valueOf(latestPrice.getPrice_last());
		kBean.close = Float.valueOf(latestPrice.getPrice_last());
		klineBeans.remove(klineBeans.size() - 1);
		klineBeans.add(kBean);
		return kBean;
	}

	/**
	 * The new bar starts exactly one period after the previous start, not at the quote time.
	 * Example: min5, previous start 1000 and a quote at 1900 give a bar at 1300. Its label and
	 * candle are appended too so the lists stay aligned with klineBeans.
	 */
	private KLineBean appendBean(KLineBean kBean, int incrementSecond) {
		KLineBean newBean = new KLineBean();
		// Placeholder vol of 1 only for symbols whose bars carry volume.
		if (volumeSum > 0)
			newBean.vol = 1f;
		newBean.dateUnix = kBean.dateUnix + incrementSecond;
		newBean.open = Float.valueOf(latestPrice.getPrice_last());
		newBean.close = Float.valueOf(latestPrice.getPrice_last());
		newBean.high = Float.valueOf(latestPrice.getPrice_last());
		newBean.low = Float.valueOf(latestPrice.getPrice_last());
		klineBeans.add(newBean);
		String date = TimeUtils2.formatDate(newBean.dateUnix,
				dateFormat);
		dateLabels.add(date);
		candleEntries.add(new CandleEntry(klineBeans.size() - 1, newBean.high,
				newBean.low, newBean.open, newBean.close));
		return newBean;
	}

	/**
	 * Full rebuild when a bar was appended or when there are at most maxVisibleBars bars; larger
	 * series update only the last candle and line points through ChartNotify. A redraw is posted
	 * only when the view is within two bars of the end.
	 */
	private synchronized void refreshCharts(boolean appendNewBar) {
		if (loading == true) {
			return;
		}
		// Refreshes the highlighted row first when it points at the newest bar.
		refreshHighlight();
		if (appendNewBar || this.klineBeans.size() <= maxVisibleBars) {
			buildMasterData();
			if (!deputyHidden)
				buildDeputyData();
			updateMasterData();
		} else {
			updateMasterIndicator();
			updateDeputyChart(appendNewBar);
		}
		if (isNearEnd()) {
			redrawNow();
		}
	}

	/**
	 * Pushes the rebuilt data into both charts, skipping the deputy when hidden.
	 */
	private void updateMasterData() {
		klineChartMaster.setData(masterData);
		if (!deputyHidden)
			klineChartDeputy.setData(deputyData);
	}

	private void refreshHighlight() {
		if (highlighting && highlightIndex == klineBeans.size() - 1) {
			showParamsAt(highlightIndex);
		}
	}

	/**
	 * Incremental master update: recomputes the overlay's last values, for chart type 2 places the
	 * close into the line values, then swaps the last candle and line points.
	 */
	private void updateMasterIndicator() {
		if (!masterHidden) {
			calcMasterIndicator(appendNewBar);
		}
		float close = klineBeans.get(klineBeans.size() - 1).close;
		if (ChartSettings.getChartType(context) == 2) {
			if (masterHidden) {
				for (int i = 0; i < masterLineValues.length; i++) {
					masterLineValues[i] = close;
				}
			} else {
				// Writes close into the slot right after the overlay's own lines, e.g. index 4 for
				// a four-line overlay.
				masterLineValues[indicatorData[masterIndex].length] = close;
			}
		}
		updateMasterCandles();
		updateIfAtEnd();
	}

	/**
	 * Re-adds the last point only when ChartNotify reports it removed one.
	 */
	private void updateMasterCandles() {
		// Chart type 2 draws the last bar as a flat candle at the close.
		if (ChartNotify.removeCanadle(klineChartMaster)) {
			if (ChartSettings.getChartType(context) == 2) {
				addFlatCandle(klineBeans.get(klineBeans.size() - 1).close);
			} else
				addMasterCandle();
		}
		if (!masterHidden) {
			if (ChartNotify.removeLine(klineChartMaster))
				addMasterLine();
		}
	}

	private void addMasterLine() {
		ChartNotify.addLine(klineChartMaster, masterLineValues);
	}

	private void addMasterCandle() {
		KLineBean kLineBean = currentBean();
		ChartNotify.addCandle(klineChartMaster, kLineBean);
	}

	private void addFlatCandle(float close) {
		ChartNotify.addCandle(klineChartMaster, close, close, close, close);
	}

	private void addDeputyLine() {
		ChartNotify.addLine(klineChartDeputy, deputyLineValues);
	}

	/**
	 * Slot 10 returns here, so in the incremental path the deputy volume is not updated.
	 */
	private void updateDeputyChart(boolean appendNewBar) {
		if (10 == deputyType) { // is volume
			return;
		}
		if (!deputyHidden) {
			calcDeputyIndicator(appendNewBar);
			int xLen = klineBeans.size() - 1;
			KLineBean kLineBean = klineBeans.get(xLen);
			CandleEntry candleEntry;
			if (3 == deputyType) {
				candleEntry = new CandleEntry(xLen, kLineBean.open,
						kLineBean.high, kLineBean.low, kLineBean.close);
			} else if (21 == deputyType) {
				candleEntry = new CandleEntry(xLen,
						indicatorData[deputyType][1][xLen],
						indicatorData[deputyType][2][xLen],
						indicatorData[deputyType][1][xLen],
						indicatorData[deputyType][2][xLen]);
			} else {
				float value = indicatorData[deputyType][0][xLen];
				candleEntry = new CandleEntry(xLen, value, value, value, value);
			}
			if (appendNewBar) {
				if (9 == deputyType)
					ChartNotify.addBar(klineChartDeputy,
							indicatorData[deputyType][2][xLen]);
				else
					ChartNotify.addCandle(klineChartDeputy, candleEntry);
				addDeputyLine();
			} else {
				if (9 == deputyType) {
					if (ChartNotify.removeBar(klineChartDeputy))
						ChartNotify.addBar(klineChartDeputy,
								indicatorData[deputyType][2][xLen]);
				} else {
					if (ChartNotify.removeCanadle(klineChartDeputy))
						ChartNotify.addCandle(klineChartDeputy, candleEntry);
				}
				if (ChartNotify.removeLine(klineChartDeputy))
					addDeputyLine();
			}
		}
	}

	/**
	 * Falls back to the last stored bar and then to an empty bean, so callers get a non-null bean.
	 */
	private KLineBean currentBean() {
		if (null != lastBean)
			return lastBean;
		if (hasChartData())
			return klineBeans.get(klineBeans.size() - 1);
		return new KLineBean();
	}

	/**
	 * Full recalculation for a new bar, or for a masterIndex other than 0 under 360 bars;
	 * otherwise only the last value is recomputed.
	 */
	private void calcMasterIndicator(boolean appendNewBar) {
		if (appendNewBar || (0 != masterIndex && this.klineBeans.size() < 360)) {
			calcMasterValues();
		} else {
			// throttle the MA recalculation when eight lines are shown
			if (0 == masterIndex && ChartSettings.getMacdParam(context) == 8
					&& System.currentTimeMillis() - lastDeviceCheck < 1200) {
				return;
			} else {
				// Records when this incremental pass ran, for the throttle above.
				lastDeviceCheck = System.currentTimeMillis();
				calcMasterLast();
			}
		}
	}

	/**
	 * Recalculates the whole overlay and copies its newest values into masterLineValues; slots 3
	 * and 5 take the bar's own prices instead.
	 */
	private void calcMasterValues() {
		switch (masterIndex) {
			case 0:
				indicatorData[masterIndex] = ChartDataCalculate.maDataCalculator(
						context, klineBeans);
				break;
			case 1:
				indicatorData[masterIndex] = ChartDataCalculate
						.bollDataCalculator(context, klineBeans);
				break;
			case 2:
				indicatorData[masterIndex] = ChartDataCalculate
						.expmaDataCalculator(context, klineBeans);
				break;
			case 3:
				indicatorData[masterIndex] = ChartDataCalculate
						.fxbs1DataCalculator(context, klineBeans);
				break;
			case 4:
				indicatorData[masterIndex] = ChartDataCalculate
						.cdpDataCalculator(context, klineBeans);
				break;
			case 5:
				indicatorData[masterIndex] = ChartDataCalculate.tdDataCalculator(
						context, klineBeans);
				break;
			case 6:
				indicatorData[masterIndex] = ChartDataCalculate.ppDataCalculator(
						context, klineBeans);
				break;
			// Slot 8 computes nothing and switches the overlay off.
			case 8:
				masterHidden = true;
				break;
			default:
				indicatorData[masterIndex] = ChartDataCalculate.maDataCalculator(
						context, klineBeans);
				break;
		}
		int xLen = klineBeans.size() - 1;
		if (masterIndex == 3) {
			masterLineValues[0] = klineBeans.get(xLen).low;
			masterLineValues[1] = klineBeans.get(xLen).high;
			masterLineValues[2] = klineBeans.get(xLen).close;
			masterLineValues[3] = klineBeans.get(xLen).close;
			return;
		}
		if (masterIndex == 5) {
			masterLineValues[0] = klineBeans.get(xLen).close;
			masterLineValues[1] = klineBeans.get(xLen).close;
			masterLineValues[2] = klineBeans.get(xLen).close;
			masterLineValues[3] = klineBeans.get(xLen).close;
			return;
		}
		for (int i = 0; i < indicatorData[masterIndex].length; i++) {
			masterLineValues[i] = indicatorData[masterIndex][i][xLen];
		}
	}

	/**
	 * Recomputes only the newest overlay value, passing earlier stored values where the calculator
	 * needs them, stores it at the last index and mirrors it into masterLineValues.
	 */
	private void calcMasterLast() {
		lastCalcIndex = indicatorData[masterIndex][0].length - 1;
		lastCalcValues = null;
		switch (masterIndex) {
			case 0:
				lastCalcValues = ChartDataCalLast.maDataCalLast(context,
						klineBeans, prevValuesAt(masterIndex));
				break;
			case 1:
				lastCalcValues = ChartDataCalLast.bollDataCalLast(context,
						klineBeans);
				break;
			case 2:
				lastCalcValues = ChartDataCalLast.expmaDataCalLast(context,
						klineBeans, prevValuesAt(masterIndex));
				break;
			case 3:
				lastCalcValues = ChartDataCalLast.fxbs1DataCalLast(context,
						klineBeans, indicatorData[masterIndex]);
				break;
			case 4:
				lastCalcValues = ChartDataCalLast.cdpDataCalLast(context,
						klineBeans);
				break;
			case 5:
				lastCalcValues = ChartDataCalLast.tdDataCalLast(context,
						klineBeans, lastValuesAt(masterIndex),
						prevValuesAt(masterIndex));
				break;
			// Slot 6 has no incremental calculator, so the null check below reuses its stored last
			// values.
			case 6:
				break;
			case 8:
				masterHidden = true;
				break;
			default:
				lastCalcValues = ChartDataCalLast.maDataCalLast(context,
						klineBeans, lastValuesAt(masterIndex));
				break;
		}

		// Null, from slot 6 or 8, falls back to the values already stored.
		if (null == lastCalcValues) {
			lastCalcValues = lastValuesAt(masterIndex);
		}
		if (masterIndex == 3) {
			for (int i = 0, n = lastCalcValues.length; i < n; i++) {
				indicatorData[masterIndex][i][lastCalcIndex] = lastCalcValues[i];
			}
			int index = klineBeans.size() - 1;
			masterLineValues[0] = klineBeans.get(index).low;
			masterLineValues[1] = klineBeans.get(index).high;
			masterLineValues[2] = klineBeans.get(index).close;
			masterLineValues[3] = masterLineValues[2];
			return;
		}
		if (masterIndex == 5) {
			masterLineValues[0] = klineBeans.get(klineBeans.size() - 1).close;
			masterLineValues[1] = masterLineValues[0];
			masterLineValues[2] = masterLineValues[0];
			masterLineValues[3] = masterLineValues[0];
			masterLineValues[4] = masterLineValues[0];
			return;
		}
		for (int i = 0, n = lastCalcValues.length; i < n; i++) {
			indicatorData[masterIndex][i][lastCalcIndex] = lastCalcValues[i];
			masterLineValues[i] = lastCalcValues[i];
		}
	}

	/**
	 * Copies each line's value at the last bar.
	 */
	private float[] lastValuesAt(int index) {
		int endIndex = indicatorData[index][0].length - 1;
		float[] returnFloats = new float[indicatorData[index].length];
		for (int i = 0, n = returnFloats.length; i < n; i++) {
			returnFloats[i] = indicatorData[index][i][endIndex];
		}
		return returnFloats;
	}

	/**
	 * Copies each line's value at the next to last bar; it needs at least two bars, or endIndex is
	 * -1.
	 */
	private float[] prevValuesAt(int index) {
		int endIndex = indicatorData[index][0].length - 2;
		float[] returnFloats = new float[indicatorData[index].length];
		for (int i = 0, n = returnFloats.length; i < n; i++) {
			returnFloats[i] = indicatorData[index][i][endIndex];
		}
		return returnFloats;
	}

	/**
	 * Full recalculation for a new bar or under 610 bars, otherwise only the last value.
	 */
	private void calcDeputyIndicator(boolean appendNewBar) {
		if (appendNewBar || this.klineBeans.size() < 610) {
			calcDeputyValues();
		} else {
			calcDeputyLast();
		}
	}

	/**
	 * Recalculates the whole deputy indicator and copies each line's newest value into
	 * deputyLineValues; slot 10 computes nothing here.
	 */
	private void calcDeputyValues() {
		switch (deputyType) {
			case 9:
				indicatorData[deputyType] = ChartDataCalculate.macdDataCalculator(
						context, klineBeans);
				break;
			case 10:
				break;
			case 11:
				indicatorData[deputyType] = ChartDataCalculate.rsiDataCalculator(
						context, klineBeans);
				break;
			case 12:
				indicatorData[deputyType] = ChartDataCalculate.kdjDataCalculator(
						context, klineBeans);
				break;
			case 13:
				indicatorData[deputyType] = ChartDataCalculate.cciDataCalculator(
						context, klineBeans);
				break;
			case 14:
				indicatorData[deputyType] = ChartDataCalculate.psyDataCalculator(
						context, klineBeans);
				break;
			case 15:
				indicatorData[deputyType] = ChartDataCalculate.wrDataCalculator(
						context, klineBeans);
				break;
			case 16:
				indicatorData[deputyType] = ChartDataCalculate.dmiDataCalculator(
						context, klineBeans);
				break;
			case 17:
				indicatorData[deputyType] = ChartDataCalculate.rocDataCalculator(
						context, klineBeans);
				break;
			case 18:
				indicatorData[deputyType] = ChartDataCalculate.trisDataCalculator(
						context, klineBeans);
				break;
			case 19:
				indicatorData[deputyType] = ChartDataCalculate
						.fxbsDataCalculatorZXK(context, klineBeans);
				break;
			case 20:
				indicatorData[deputyType] = ChartDataCalculate.mtmDataCalculator(
						context, klineBeans);
				break;
			case 21:
				indicatorData[deputyType] = ChartDataCalculate
						.fxbs2Calculator(context, klineBeans);
				break;
			case 22:
				indicatorData[deputyType] = ChartDataCalculate.dmaDataCalculator(
						context, klineBeans);
				break;
			default:
				indicatorData[9] = ChartDataCalculate.macdDataCalculator(context,
						klineBeans);
				break;
		}
		int index = indicatorData[deputyType][0].length - 1;
		for (int i = 0, n = indicatorData[deputyType].length; i < n; i++)
			deputyLineValues[i] = indicatorData[deputyType][i][index];
	}

	/**
	 * Recomputes only the newest deputy value, stores it at the last index and mirrors it into
	 * deputyLineValues.
	 */
	private void calcDeputyLast() {
		lastCalcIndexDeputy = indicatorData[deputyType][0].length - 1;
		lastCalcValuesDeputy = null;
		switch (deputyType) {
			case 9:
				lastCalcValuesDeputy = ChartDataCalLast.macdDataCalLast(context,
						klineBeans, prevValuesAt(deputyType));
				break;
			case 10:
				break;
			case 11:
				lastCalcValuesDeputy = ChartDataCalLast.rsiDataCalLast(context,
						klineBeans, prevValuesAt(deputyType));
				break;
			case 12:
				lastCalcValuesDeputy = ChartDataCalLast.kdjDataCalLast(context,
						klineBeans, prevValuesAt(deputyType));
				break;
			case 13:
				lastCalcValuesDeputy = ChartDataCalLast.cciDataCalLast(context,
						klineBeans);
				break;
			case 14:
				lastCalcValuesDeputy = ChartDataCalLast.psyDataCalLast(context,
						klineBeans, prevValuesAt(deputyType));
				break;
			case 15:
				lastCalcValuesDeputy = ChartDataCalLast.wrDataCalLast(context,
						klineBeans);
				break;
			case 16:
				lastCalcValuesDeputy = ChartDataCalLast.dmiDataCalLast(context,
						klineBeans, indicatorData[deputyType]);
				break;
			case 17:
				lastCalcValuesDeputy = ChartDataCalLast.rocDataCalLast(context,
						klineBeans);
				break;
			case 18:
				lastCalcValuesDeputy = ChartDataCalLast.trisDataCalLast(context,
						klineBeans, indicatorData[deputyType]);
				break;
			case 19:
				lastCalcValuesDeputy = ChartDataCalLast.fxbsDataCalLast(context,
						klineBeans, prevValuesAt(deputyType));
				break;
			case 20:
				lastCalcValuesDeputy = ChartDataCalLast.mtmDataCalLast(context,
						klineBeans);
				break;
			case 21:
				lastCalcValuesDeputy = ChartDataCalLast.fxbs2CalLast(context,
						klineBeans, prevValuesAt(deputyType));
				break;
			case 22:
				lastCalcValuesDeputy = ChartDataCalLast.dmaDataCalLast(context,
						klineBeans);
				break;
			default:
				lastCalcValuesDeputy = ChartDataCalLast.macdDataCalLast(context,
						klineBeans, prevValuesAt(deputyType));
				break;
		}
		// Null, from slot 10, falls back to the values already stored.
		if (null == lastCalcValuesDeputy) {
			lastCalcValuesDeputy = lastValuesAt(deputyType);
		}
		for (int i = 0, n = lastCalcValuesDeputy.length; i < n; i++) {
			indicatorData[deputyType][i][lastCalcIndexDeputy] = lastCalcValuesDeputy[i];
			deputyLineValues[i] = lastCalcValuesDeputy[i];
		}
	}

	/**
	 * True when the last visible index is within one of the newest bar. Example: with 500 bars, a
	 * highest visible index of 498 or 499 counts.
	 */
	private boolean isNearEnd() {
		return highestVisibleIndex() >= klineBeans.size() - 2;
	}

	/**
	 * True only when the newest bar itself is the highest visible one.
	 */
	private boolean isAtEnd() {
		return highestVisibleIndex() == klineBeans.size() - 1;
	}

	/**
	 * Keeps the value row on the newest bar while quotes update it, unless a value is highlighted
	 * or the overlay is hidden.
	 */
	private void updateIfAtEnd() {
		if (!highlighting && !masterHidden && isNearEnd()) {
			showMasterParams(klineBeans.size() - 1);
		}
	}

	private void updateDataVisibility() {
		if (null != data2show_master) {
			if (masterHidden)
				data2show_master.setVisibility(View.GONE);
			else
				data2show_master.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Picks the MA label set for four or eight lines from settings; this writes into the shared
	 * label table.
	 */
	private void updateParamNames() {
		if (ChartSettings.getMacdParam(context) == 8) {
			parameterLabels[0] = IndicatorConfig.maLabels8;
		} else {
			parameterLabels[0] = IndicatorConfig.maLabels4;
		}
	}

	private void initParams() {
		// This is the same array object as IndicatorConfig.lineLabels, not a copy. The writes
		// below and in updateParamNames change it for every reader.
		parameterLabels = IndicatorConfig.lineLabels;
		updateParamNames();
		// Resets the indicator arrays; prepareChartData rebuilds them before anything is shown.
		indicatorData = new float[42][][];
		indicatorTitles = new String[42];
		parameterColors = new int[42][];
		// alter parameters title
		for (int i = 0, n = parameterLabels[0].length; i < n; i++) {
			// Labels carry each configured period, e.g. a period of 20 gives "MA20:".
			parameterLabels[0][i] = "MA"
					+ ChartSettings.getParamValue(context, 0, i) + ":";
		}
		for (int i = 0, n = parameterLabels[2].length; i < n; i++) {
			parameterLabels[2][i] = "MA"
					+ ChartSettings.getParamValue(context, 2, i) + ":";
		}
		// Example: an indicator whose configured parameters are 12, 26 and 9 gets the name
		// followed by "(12,26,9)".
		for (int i = 0; i < 42; i++) {
			// change the title
			indicatorTitles[i] = IndicatorConfig.indicatorNames[i] + "(";
			int vLen = IndicatorConfig.defaultParams[i].length;
			int vLast = vLen - 1;
			for (int j = 0; j < vLen; j++) {
				int preValue = ChartSettings.getParamValue(context, i, j);
				indicatorTitles[i] += (preValue + (j == vLast ? ")" : ","));
			}
			vLen = IndicatorConfig.lineLabels[i].length;
			parameterColors[i] = new int[vLen];
			for (int j = 0; j < vLen; j++) {
				String preColor = ChartSettings.getParamColorByIndex(context, i, j);
				// Color.parseColor throws IllegalArgumentException for an unparseable color string
				// from settings.
				parameterColors[i][j] = Color.parseColor(preColor);
			}
		}
	}

	/**
	 * Shows one row per master line: 4 or 8 for slot 0 depending on settings, 2n+1 for slot 6
	 * where n is its second parameter, and the label count otherwise. Example: n = 3 shows 7 rows.
	 */
	public void updateParamVisibility() {
		updateMasterPoints();
		int paramsLen = parameterLabels[masterIndex].length;
		if (masterIndex == 0) {
			paramsLen = 4;
			if (ChartSettings.getMacdParam(context) == 8)
				paramsLen = 8;
		} else if (6 == masterIndex) {
			paramsLen = ChartSettings.getParamValues(context, 6)[1] * 2 + 1;
		}
		// Only the first eight rows are toggled; the ninth keeps its layout visibility.
		for (int i = 0, n = parameterCount; i < n; i++) {
			if (i < paramsLen) {
				ll_parameter_masters[i].setVisibility(View.VISIBLE);
			} else {
				ll_parameter_masters[i].setVisibility(View.GONE);
			}
		}
	}

	private void updateMasterPoints() {
		int colorLen = parameterColors[masterIndex].length;
		if (6 == masterIndex) {
			int[] val4 = ChartSettings.getParamValues(context, 6);
			int plen = val4[1] * 2 + 1;
			points[0].setColorCircle(0x00000000);
			points[0].setCircleBorder(0x00000000);
			points[0].setColorBackground(parameterColors[masterIndex][0]);
			// The first dot uses color 0, and the others alternate from DEFAULT_PARAM_SIZE: i = 1
			// gets +0 and i = 2 gets +1. With nine dots, n can be at most 4.
			for (int i = 1; i < plen; i++) {
				points[i].setColorCircle(0x00000000);
				points[i].setCircleBorder(0x00000000);
				points[i].setColorBackground(
						parameterColors[masterIndex][IndicatorConfig.DEFAULT_PARAM_SIZE + ((i + 1) % 2)]);
			}
		} else {
			// Slot 0 colors four or eight dots to match the MA line count.
			if (masterIndex == 0) {
				colorLen = 4;
				if (ChartSettings.getMacdParam(context) == 8)
					colorLen = 8;
			}
			for (int i = 0; i < colorLen; i++) {
				points[i].setColorCircle(0x00000000);
				points[i].setCircleBorder(0x00000000);
				points[i].setColorBackground(parameterColors[masterIndex][i]);
			}
		}
	}

	/**
	 * Colors deputy rows by line; the deputy indicator may have at most four lines, the number of
	 * parameterDeputys rows.
	 */
	private void updateDeputyParamColors() {
		for (int i = 0, n = parameterColors[deputyType].length; i < n; i++) {
			parameterDeputys[i].setTextColor(parameterColors[deputyType][i]);
		}
	}

	/**
	 * Shows the values of the bar at the given x index
	 */
	private void showParamsAt(int index) {
		// Shows the host panel for a bar and fills the master and deputy value rows; negative
		// indexes are ignored and indexes past the end use the last bar.
		if (index < 0)
			return;
		if (!hostCallback.isVisible())
			hostCallback.showHighOpenValue();
		if (index >= klineBeans.size())
			index = klineBeans.size() - 1;
		highlightIndex = index;
		// The host gets the previous bar's close for comparison; the first bar uses its own close.
		float lastClose = index == 0 ? klineBeans.get(index).close
				: klineBeans.get(index - 1).close;
		hostCallback.setHighOpenValue(klineBeans.get(index), new float[] { lastClose });
		// Stops after the host panel when the index is beyond the deputy chart's x count.
		if (null == klineChartDeputy || index > klineChartDeputy.getXValCount())
			return;
		showMasterParams(index);
		if (deputyType == 10) {
			// Volume above 100000 is shown divided by 10000 with four decimals. Example: vol
			// 250000 shows 25.0000 followed by the unit suffix.
			if (maxVolume > 100000.0f) {
				parameter_deputy_default
						.setText(parameterLabels[deputyType][0]
								+ formatFloat(klineBeans.get(index).vol / 10000,
										4)
								+ "万手");
			} else
				parameter_deputy_default.setText(
						parameterLabels[deputyType][0] + klineBeans.get(index).vol);
			return;
		}
		parameter_deputy_default.setText("");
		// One row per deputy line, formatted with the symbol's decimals.
		for (int i = 0, n = parameterLabels[deputyType].length; i < n; i++) {
			parameterDeputys[i].setText(parameterLabels[deputyType][i] + formatFloat(
					indicatorData[deputyType][i][index], decimalIndex));
		}
	}

	/**
	 * Fills the master rows for a bar, clamping the index into the overlay's range.
	 */
	private void showMasterParams(int index) {
		if (!hasChartData())
			return;
		if (masterHidden)
			return;
		if (index < 0)
			index = 0;
		else if (index >= indicatorData[masterIndex][0].length) {
			index = indicatorData[masterIndex][0].length - 1;
		}
		if (masterIndex == 5) {
			int state = (int) indicatorData[masterIndex][0][index];
			int color = 0;
			if (state == 1 || state == 2) {
				color = Color.parseColor(state == 1 ? ChartSettings
						.getUpColor(context) : ChartSettings.getDownColor(context));
				parameterMasters[0].setText(parameterLabels[masterIndex][0]
						+ (state == 1 ? "买进" : "卖出"));
				parameterMasters[1]
						.setText(parameterLabels[masterIndex][1]
								+ (int) indicatorData[masterIndex][1][index]);
				parameterMasters[2].setText(parameterLabels[masterIndex][2]
						+ formatFloat(indicatorData[masterIndex][2][index],
								decimalIndex));
			} else {
				parameterMasters[0]
						.setText(parameterLabels[masterIndex][0] + " - -");
				parameterMasters[1]
						.setText(parameterLabels[masterIndex][1] + " - -");
				parameterMasters[2]
						.setText(parameterLabels[masterIndex][2] + " - -");
			}
			for (int i = 0; i < 3; i++) {
				points[i].setColorCircle(0x00000000);
				points[i].setCircleBorder(0x00000000);
				points[i].setColorBackground(color);
			}
		} else {
			int txtLen = parameterLabels[masterIndex].length;
			int valueLen = indicatorData[masterIndex].length;
			// Writes only as many rows as there are both labels and lines.
			int len = Math.min(txtLen, valueLen);
			for (int i = 0; i < len; i++) {
				parameterMasters[i].setText(parameterLabels[masterIndex][i]
						+ formatFloat(indicatorData[masterIndex][i][index],
								decimalIndex));
			}
		}
	}

	/**
	 * Volume shows a fixed title; other slots show the built title and clear the value rows until
	 * a bar is highlighted.
	 */
	private void updateDeputyTitle() {
		if (deputyType == 10) {
			parameter_deputy_default.setText("成交量");
		} else {
			parameter_deputy_default.setText(indicatorTitles[deputyType]);
			for (int i = 0; i < parameterDeputys.length; i++) {
				parameterDeputys[i].setText("");
			}
		}
	}

	/**
	 * Recalculates the selected overlay over all bars and binds it with the candles into
	 * masterData; nothing happens when there are no bars.
	 */
	private void buildMasterData() {
		if (!hasChartData())
			return;
		switch (masterIndex) {
			case 0:
				indicatorData[masterIndex] = ChartDataCalculate.maDataCalculator(
						context, klineBeans);
				masterData = ChartDataBinding.setMaData(context, masterHidden,
						klineBeans, indicatorData[masterIndex], dateLabels,
						candleEntries);
				break;
			case 1:
				indicatorData[masterIndex] = ChartDataCalculate
						.bollDataCalculator(context, klineBeans);
				masterData = ChartDataBinding.setBollData(context, masterHidden,
						klineBeans, indicatorData[masterIndex], dateLabels,
						candleEntries);
				break;
			case 2:
				indicatorData[masterIndex] = ChartDataCalculate
						.expmaDataCalculator(context, klineBeans);
				masterData = ChartDataBinding.setEXPMAData(context, masterHidden,
						klineBeans, indicatorData[masterIndex], dateLabels,
						candleEntries);
				break;
			case 3:
				indicatorData[masterIndex] = ChartDataCalculate
						.fxbs1DataCalculator(context, klineBeans);
				masterData = ChartDataBinding.setfxbs1Data(context, masterHidden,
						klineBeans, indicatorData[masterIndex], dateLabels,
						candleEntries);
				break;
			case 4:
				indicatorData[masterIndex] = ChartDataCalculate.cdpDataCalculator(
						context, klineBeans);
				masterData = ChartDataBinding.setCDPData(context, masterHidden,
						klineBeans, indicatorData[masterIndex], dateLabels,
						candleEntries);
				break;
			case 5:
				indicatorData[masterIndex] = ChartDataCalculate.tdDataCalculator(
						context, klineBeans);
				// Slot 5 binds its own data when shown and plain candles when hidden.
				if (masterHidden) {
					masterData = ChartDataBinding.setMasterData(context, true,
							klineBeans, null, dateLabels, candleEntries);
				} else {
					masterData = ChartDataBinding.setTdData(context, klineBeans,
							indicatorData[masterIndex], dateLabels);
				}
				break;
			case 6:
				indicatorData[masterIndex] = ChartDataCalculate.ppDataCalculator(
						context, klineBeans);
				masterData = ChartDataBinding.setPPData(context, masterHidden,
						klineBeans, indicatorData[masterIndex], dateLabels,
						candleEntries);
				break;
			case 8:
				masterHidden = true;
				masterData = ChartDataBinding.setMasterData(context, masterHidden,
						klineBeans, null, dateLabels, candleEntries);
				break;
			// Unlisted slots draw candles only, without recalculating.
			default:
				masterData = ChartDataBinding.setMasterData(context, masterHidden,
						klineBeans, null, dateLabels, candleEntries);
				break;
		}
	}

	/**
	 * Recalculates the selected deputy indicator over all bars and binds it into deputyData;
	 * unlisted slots are drawn as slot 9.
	 */
	private void buildDeputyData() {
		if (!hasChartData())
			return;
		switch (deputyType) {
			case 9:
				indicatorData[deputyType] = ChartDataCalculate.macdDataCalculator(
						context, klineBeans);
				deputyData = ChartDataBinding.setMacdData(context, klineBeans,
						indicatorData[deputyType], dateLabels);
				break;
			case 10:// set volume
				deputyData = ChartDataBinding.setVolumeData(context, klineBeans,
						dateLabels);
				break;
			case 11:
				indicatorData[deputyType] = ChartDataCalculate.rsiDataCalculator(
						context, klineBeans);
				deputyData = ChartDataBinding.setRsiData(context, klineBeans,
						indicatorData[deputyType], dateLabels);
				break;
			case 12:
				indicatorData[deputyType] = ChartDataCalculate.kdjDataCalculator(
						context, klineBeans);
				deputyData = ChartDataBinding.setKdjData(context, klineBeans,
						indicatorData[deputyType], dateLabels);
				break;
			case 13:
				indicatorData[deputyType] = ChartDataCalculate.cciDataCalculator(
						context, klineBeans);
				deputyData = ChartDataBinding.setCciData(context, klineBeans,
						indicatorData[deputyType], dateLabels);
				break;
			case 14:
				indicatorData[deputyType] = ChartDataCalculate.psyDataCalculator(
						context, klineBeans);
				deputyData = ChartDataBinding.setPsyData(context, klineBeans,
						indicatorData[deputyType], dateLabels);
				break;
			case 15:
				indicatorData[deputyType] = ChartDataCalculate.wrDataCalculator(
						context, klineBeans);
				deputyData = ChartDataBinding.setWrData(context, klineBeans,
						indicatorData[deputyType], dateLabels);
				break;
			case 16:
				indicatorData[deputyType] = ChartDataCalculate.dmiDataCalculator(
						context, klineBeans);
				deputyData = ChartDataBinding.setDmiData(context, klineBeans,
						indicatorData[deputyType], dateLabels);
				break;
			case 17:
				indicatorData[deputyType] = ChartDataCalculate.rocDataCalculator(
						context, klineBeans);
				deputyData = ChartDataBinding.setRocData(context, klineBeans,
						indicatorData[deputyType], dateLabels);
				break;
			case 18:
				indicatorData[deputyType] = ChartDataCalculate.trisDataCalculator(
						context, klineBeans);
				deputyData = ChartDataBinding.setTrisData(context, klineBeans,
						indicatorData[deputyType], dateLabels);
				break;
			case 19:
				indicatorData[deputyType] = ChartDataCalculate
						.fxbsDataCalculatorZXK(context, klineBeans);
				deputyData = ChartDataBinding.setFxbsData(context, klineBeans,
						indicatorData[deputyType], dateLabels);
				break;
			case 20:
				indicatorData[deputyType] = ChartDataCalculate.mtmDataCalculator(
						context, klineBeans);
				deputyData = ChartDataBinding.setMtmData(context, klineBeans,
						indicatorData[deputyType], dateLabels);
				break;
			case 21:
				indicatorData[deputyType] = ChartDataCalculate
						.fxbs2Calculator(context, klineBeans);
				deputyData = ChartDataBinding.setFxbs2Data(context, klineBeans,
						indicatorData[deputyType], dateLabels);
				break;
			case 22:
				indicatorData[deputyType] = ChartDataCalculate.dmaDataCalculator(
						context, klineBeans);
				deputyData = ChartDataBinding.setDMAData(context, klineBeans,
						indicatorData[deputyType], dateLabels);
				break;
			default:
				indicatorData[9] = ChartDataCalculate.macdDataCalculator(context,
						klineBeans);
				deputyData = ChartDataBinding.setMacdData(context, klineBeans,
						indicatorData[9], dateLabels);
				break;
		}
	}

	private int lowestVisibleIndex() {
		return klineChartMaster.getLowestVisibleXIndex();
	}

	private int highestVisibleIndex() {
		return klineChartMaster.getHighestVisibleXIndex();
	}

	/**
	 * After a gesture, shows the values of the highest visible bar, drops any highlight and hides
	 * the host panel. If either visible edge reads index 0, the row shows bar visibleBarsMin - 1,
	 * that is 43.
	 */
	public void onGestureDone() {
		if (hasChartData()) {
			lastVisibleIndex = highestVisibleIndex();
			if (0 == lastVisibleIndex || 0 == lowestVisibleIndex()) {
				lastVisibleIndex = visibleBarsMin - 1;
			}
			showMasterParams(lastVisibleIndex);
			clearHighlight();
			updateDeputyTitle();
			if (hostCallback.isVisible()) {
				hostCallback.hideHighOpenValue();
			}
		}
	}

	/**
	 * One listener per chart, holding the chart it is attached to and the one to keep in sync;
	 * chartRole, 1 for master and 2 for deputy, is reported to the host on single taps.
	 */
	private class GestureListener implements OnChartGestureListener {
		private CombinedChart					chart, otherChart;
		private int								chartRole				= 0;
		ChartTouchListener.ChartGesture			gesture;

		public GestureListener(CombinedChart chart, CombinedChart otherChart,
				int chartRole) {
			this.chart = chart;
			this.otherChart = otherChart;
			this.chartRole = chartRole;
		}

		@Override
		public void onChartGestureStart(MotionEvent me,
				ChartTouchListener.ChartGesture lastPerformedGesture) {
			gesture = lastPerformedGesture;
			syncStartMatrix(chart, otherChart);
		}

		/**
		 * The end of a gesture also stores the synced matrix in savedMatrix.
		 */
		@Override
		public void onChartGestureEnd(MotionEvent me,
				ChartTouchListener.ChartGesture lastPerformedGesture) {
			onGestureDone();
			syncEndMatrix(chart, otherChart);
		}

		@Override
		public void onChartLongPressed(MotionEvent me) {
			syncStartMatrix(chart, otherChart);
		}

		@Override
		public void onChartDoubleTapped(MotionEvent me) {
			onGestureDone();
			syncStartMatrix(chart, otherChart);
		}

		@Override
		public void onChartSingleTapped(MotionEvent me, int lastTouch) {
			hostCallback.onClickEventChart(2, chartRole);
			onGestureDone();
			syncStartMatrix(chart, otherChart);
		}

		@Override
		public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
				float velocityY) {
			syncStartMatrix(chart, otherChart);
		}

		@Override
		public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
			syncStartMatrix(chart, otherChart);
		}

		@Override
		public void onChartTranslate(MotionEvent me, float dX, float dY) {
			onGestureDone();
			syncStartMatrix(chart, otherChart);
		}
	};

	private void syncStartMatrix(CombinedChart chartMain, CombinedChart chartRelated) {
		syncMatrix(chartMain, chartRelated, true, false);
	}

	private void syncEndMatrix(CombinedChart chartMain, CombinedChart chartRelated) {
		syncMatrix(chartMain, chartRelated, true, true);
	}

	/**
	 * Copies all nine values of chartMain's touch matrix onto chartRelated and refreshes it; with
	 * setSelf the copy is also saved in savedMatrix.
	 */
	private void syncMatrix(CombinedChart chartMain, CombinedChart chartRelated,
			boolean syncRelated, boolean setSelf) {
		float[] values = new float[9];
		float[] values0 = new float[9];
		Matrix source = chartMain.getViewPortHandler().getMatrixTouch();
		source.getValues(values);
		Matrix target = chartRelated.getViewPortHandler().getMatrixTouch();
		target.getValues(values0);
		values0[0] = values[0];
		values0[1] = values[1];
		values0[2] = values[2];
		values0[3] = values[3];
		values0[4] = values[4];
		values0[5] = values[5];
		values0[6] = values[6];
		values0[7] = values[7];
		values0[8] = values[8];
		if (setSelf) {
			if (null == savedMatrix)
				savedMatrix = new Matrix();
			savedMatrix.setValues(values0);
		}
		if (syncRelated) {
			target.setValues(values0);
			chartRelated.getViewPortHandler().refresh(target, chartRelated, true);
		}
	}

	/**
	 * Snapshots the master's touch matrix into savedMatrix, creating it on first use.
	 */
	private void saveMatrix() {
		Matrix source = klineChartMaster.getViewPortHandler().getMatrixTouch();
		float[] values = new float[9];
		source.getValues(values);
		float[] values0 = new float[] { values[0], values[1], values[2], values[3],
				values[4], values[5], values[6], values[7], values[8] };
		if (null == savedMatrix)
			savedMatrix = new Matrix();
		savedMatrix.setValues(values0);
	}

	/**
	 * Multiplies the x scale (index 0) by newSize / oldSize, stores the result in savedMatrix and
	 * applies it to both charts; savedMatrix must already exist. Example: from 500 to 700 bars, a
	 * scale of 11.4 becomes 15.96.
	 */
	private Matrix scaleMatrix(Matrix source, float oldSize, float newSize) {
		float[] values0 = new float[9];
		source.getValues(values0);
		float[] values = new float[] { values0[0] * newSize / oldSize, values0[1],
				values0[2], values0[3], values0[4], values0[5], values0[6],
				values0[7], values0[8] };
		final Matrix target = new Matrix();
		target.setValues(values);
		savedMatrix.setValues(values);
		klineChartMaster.getViewPortHandler().refresh(savedMatrix, klineChartMaster,
				false);
		klineChartDeputy.getViewPortHandler().refresh(savedMatrix, klineChartDeputy,
				false);
		return target;
	}

	/**
	 * Maps timeFlag to a bar length in seconds; unlisted flags fall back to 86400.
	 */
	private int computePeriodSeconds() {
		int timeSeconds = 86400;
		if ("min1" .equals(timeFlag)) {
			timeSeconds = 60;
		} else if ("min5" .equals(timeFlag)) {
			timeSeconds = 300;
		} else if ("min15" .equals(timeFlag)) {
			timeSeconds = 900;
		} else if ("min30" .equals(timeFlag)) {
			timeSeconds = 1800;
		} else if ("min60" .equals(timeFlag)) {
			timeSeconds = 3600;
		} else if ("hr2" .equals(timeFlag)) {
			timeSeconds = 7200;
		} else if ("hr4" .equals(timeFlag)) {
			timeSeconds = 14400;
		} else if ("day" .equals(timeFlag)) {
			timeSeconds = 86400;
		} else if ("week" .equals(timeFlag)) {
			timeSeconds = 640800;
		} else if ("month" .equals(timeFlag)) {
			timeSeconds = 2678400;
		}
		return timeSeconds;
	}

	/**
	 * Stops the load thread and drops data and context, after which the context checks make
	 * drawing and quote handling return early.
	 */
	public void release() {
		stopLoadThread();
		latestPrice = null;
		klineBeans = null;
		dateLabels = null;
		context = null;
	}

}
