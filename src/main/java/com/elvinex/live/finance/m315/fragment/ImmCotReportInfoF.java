/*
 * Charts the dated records of one code, named in the host intent, on a CombinedChart as lines or
 * bars. loadData requests getImmDayItem, copies the rows into dataItems and calls prepareData,
 * which on its first run wires the check boxes and radio group, styles the chart, reverses the
 * rows and builds one line set and one bar set per series. refreshChart then rebuilds the
 * CombinedData from the checked series in the chosen form, and the handler redraws it after a
 * delay, narrowing the visible range and scrolling to the last point the first time.
 */
package com.elvinex.live.finance.m315.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.CombinedChart;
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
import com.elvinex.live.finance.chart.ChartStyler;
import com.elvinex.live.finance.m315.api.ImmApi;
import com.elvinex.live.finance.m315.data.Const315;
import com.elvinex.live.finance.m315.data.ImmDataItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

public class ImmCotReportInfoF extends AppCompatFragment {

	private Context context;

	private View rootView;
	/**
	 * Rows as received; hasData and updateChart read its size, and prepareData copies from it.
	 */
	private ArrayList<ImmDataItem> dataItems;
	private ProgressView listener;
	@BindView(R.id.ll_chart)
	RelativeLayout ll_chart;
	@BindView(R.id.chart_combined)
	CombinedChart chart_combined;
	@BindView(R.id.chart_type)
	RadioGroup chart_type;
	@BindViews({ R.id.chart_data_type1, R.id.chart_data_type2, R.id.chart_data_type3 })
	CheckBox[] chart_data_types;
	@BindView(R.id.chart_type_bar)
	RadioButton chart_type_bar;
	@BindView(R.id.chart_type_line)
	RadioButton chart_type_line;
	Unbinder unbinder;
	private boolean isChartAdded;
	private boolean isDataPrepared;
	/**
	 * dataItems in reverse order; its index is each point's x value.
	 */
	private ArrayList<ImmDataItem> datas;
	/**
	 * One x label per point, taken from each row's date in datas order.
	 */
	private ArrayList<String> dateTemps;
	/**
	 * Three slots each, index i matching Const315.IMM_ITEM_S[i] and check box i.
	 */
	private BarDataSet[] barDataSets;
	private ArrayList<IBarDataSet> dataSets;
	private LineDataSet[] lineDataSets;
	private ArrayList<ILineDataSet> lineSets;
	private boolean noHighlight;
	List<List<Entry>> entries;
	List<List<BarEntry>> barEntries;
	private final int MSG_SHOW_CHART = 0x111;
	private final int MSG_REFRESH = MSG_SHOW_CHART + 1;
	private final int MSG_MOVE_TO_END = MSG_SHOW_CHART + 16;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Moves the viewport to the last x index, then redraws 36 ms later.
			case MSG_MOVE_TO_END:
				chart_combined.moveViewToX(chart_combined.getXValCount() - 1);
				sendEmptyMessageDelayed(MSG_REFRESH, 36);
				break;
			case MSG_REFRESH:
				updateChart();
				break;
			// pendingScroll starts true and is cleared here, so only the first display limits the
			// range and jumps to the end; later ones just redraw.
			case MSG_SHOW_CHART:
				updateChart();
				if (pendingScroll) {
					// Shows at least 16 and at most 288 x values at once; with 500 points the rest
					// are reached by scrolling.
					chart_combined.setVisibleXRange(16, 288);
					pendingScroll = false;
					sendEmptyMessage(MSG_MOVE_TO_END);
				}
				break;

			default:
				break;
			}
		}
	};
	private boolean pendingScroll = true;
	private CombinedData combinedData = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		listener = (ProgressView) context;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private String source;
	private String itemCode;
	private String itemName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		source = this.getActivity().getIntent().getExtras().getString("come4");
		// itemCode picks the records requested and enters the key hash; itemName labels the line
		// and bar data.
		itemCode = this.getActivity().getIntent().getExtras().getString(Const315.IMM_CODE);
		itemName = this.getActivity().getIntent().getExtras().getString(Const315.IMM_NAME);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.m315imm_cot_report_info_f, container, false);
			unbinder = ButterKnife.bind(this, rootView);
		}
		// Rows kept from an earlier view skip the network and go straight to the chart.
		if (hasData()) {
			prepareData();
		} else {
			loadData();
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	/**
	 * Passes the row count to setHighLightMax when rows exist, then marks the chart's data changed
	 * and redraws.
	 */
	private void updateChart() {
		if (hasData()) {
			chart_combined.setHighLightMax(dataItems.size());
		}
		chart_combined.notifyDataSetChanged();
		chart_combined.invalidate();
	}

	private boolean hasData() {
		return dataItems != null && dataItems.size() > 0;
	}

	private void showProgress() {
		if (listener != null)
			listener.progressVisible();
	}

	private void hideProgress() {
		if (listener != null)
			listener.progressGone();
	}

	private void loadData() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			showProgress();
			String time = TimeUtils2.getTime(context);
			// The hashed text is the code followed directly by the time, e.g. code AB and time T
			// give ABT.
			String st = TimeUtils2.md5(itemCode + time);
			RxUtils.subscribeOnIoObserveMain(
					ApiManager.getInstance().createService(getHostActivity(), ImmApi.class).getImmDayItem("YOUR_API_KEY",
							itemCode, time, st),
					new Subscriber() {
						@Override
						public void onNext(Object o) {
							handleResponse((PagedResponse) o);
						}

						@Override
						public void onError(Throwable e) {
							if (context == null) return;
							MyApplication.setToast("您的网络环境比较差...");
							hideProgress();
						}

						@Override
						public void onCompleted() {
						}

						public void handleResponse(PagedResponse<ImmDataItem> paged) {
							if (context == null) {
								return;
							}
							hideProgress();
							// A null response leaves earlier rows and chart as they were, with no
							// message.
							if (paged != null && paged.data != null) {
								if (dataItems == null) {
									dataItems = new ArrayList<>();
								} else {
									if (dataItems.size() > 0) {
										dataItems.clear();
									}
								}
								dataItems.addAll(paged.data);
								prepareData();
							}
						}
					});
		} else {
			MyApplication.setToast("请检查网络！");
		}
	}

	/**
	 * Allocates the two three-slot set arrays once and empties or creates the labels and entry
	 * lists, then adds one empty list per series so entries.get(j) and barEntries.get(j) exist for
	 * j from 0 to 2.
	 */
	private void initDataSets() {
		if (lineDataSets == null) {
			lineDataSets = new LineDataSet[Const315.IMM_ITEM_S.length];
		}
		if (barDataSets == null) {
			barDataSets = new BarDataSet[Const315.IMM_ITEM_S.length];
		}
		if (dateTemps == null) {
			dateTemps = new ArrayList<>();
		} else {
			dateTemps.clear();
		}
		if (entries == null) {
			entries = new ArrayList<>();
		} else {
			entries.clear();
		}
		if (barEntries == null) {
			barEntries = new ArrayList<>();
		} else {
			barEntries.clear();
		}
		for (int i = 0; i < Const315.IMM_ITEM_S.length; i++) {
			entries.add(new ArrayList<Entry>());
			barEntries.add(new ArrayList<BarEntry>());
		}
	}

	private void prepareData() {
		if (!hasData())
			return;
		// The build runs once per fragment, since isDataPrepared is never reset; later calls,
		// including after a reload, only re-render the existing sets.
		if (!isDataPrepared) {
			// If data is ready, then make chart ready
			if (!isChartAdded) {
				// Listeners and chart styling are set up before the sets exist; drawChart already
				// sees dataItems filled.
				isChartAdded = true;
				bindListeners();
				drawChart();
			}

			isDataPrepared = true;
			if (datas == null) {
				datas = new ArrayList<>();
			} else {
				if (datas.size() > 0) {
					datas.clear();
				}
			}
			initDataSets();
			datas.addAll(dataItems);
			// After reversing, x index 0 is the last row received: rows A, B, C give C 0, B 1, A
			// 2.
			Collections.reverse(datas);
			for (int i = 0, len = datas.size(); i < len; i++) {
				// Float.parseFloat throws on a null or non-numeric field.
				float[] val = { Float.parseFloat(datas.get(i).sett), Float.parseFloat(datas.get(i).vol),
						Float.parseFloat(datas.get(i).open_int) };
				dateTemps.add(datas.get(i).date);
				// Series j gets the j-th value of each row as one Entry and one BarEntry at x
				// index i.
				for (int j = 0; j < Const315.IMM_ITEM_S.length; j++) {
					Entry entry = new Entry(val[j], i);
					entries.get(j).add(entry);
					BarEntry barEntry = new BarEntry(val[j], i);
					barEntries.get(j).add(barEntry);
				}
			}

			// This label list is shared with every LineData and BarData that refreshChart builds.
			combinedData = new CombinedData(dateTemps);
			for (int index = 0; index < Const315.IMM_ITEM_S.length; index++) {
				lineDataSets[index] = ChartStyler.createLineDataSet(entries.get(index), Const315.IMM_ITEM_S[index],
						index);
				barDataSets[index] = ChartStyler.createBarDataSet(barEntries.get(index), Const315.IMM_ITEM_S[index],
						index);

			}
		}
		// Render combined data
		refreshChart();
	}

	private void drawChart() {
		// The last argument is the row count, or 200 when no rows are held.
		ChartStyler.setupChart(context, chart_combined, NumberFormats.twoDecimalFormat, 72,
				hasData() ? dataItems.size() : 200);
	}

	private void showCombinedData() {
		// The redraw is posted 200 ms later as MSG_SHOW_CHART instead of run here.
		chart_combined.setData(combinedData);
		handler.sendEmptyMessageDelayed(MSG_SHOW_CHART, 200);
	}

	/**
	 * Makes every box clickable, then locks the checked one when at most one is checked, so the
	 * last series can't be turned off. With boxes 0 and 2 checked nothing is locked; unchecking 0
	 * locks 2. With none checked, box 0 is locked because lastChecked stays 0.
	 */
	private void updateCheckBoxes() {
		int checkedCount = 0;
		int lastChecked = 0;
		for (int i = 0; i < chart_data_types.length; i++) {
			chart_data_types[i].setClickable(true);
			if (chart_data_types[i].isChecked()) {
				checkedCount++;
				lastChecked = i;
			}

		}
		// 只剩一个选中项时不允许取消
		if (checkedCount <= 1)
			chart_data_types[lastChecked].setClickable(false);
	}

	private void bindListeners() {
		for (int i = 0; i < chart_data_types.length; i++) {

			// Runs on each pass before listeners exist, setting the initial lock from the layout's
			// checked state.
			updateCheckBoxes();
			chart_data_types[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Relock first so the clickable state reflects the change, then rebuild the
					// chart.
					updateCheckBoxes();
					refreshChart();
				}
			});
		}
		chart_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				refreshChart();
			}
		});
	}

	/**
	 * Empties the shared CombinedData and the chart's values; refreshChart calls this before
	 * refilling.
	 */
	public void clearChartData() {
		if (combinedData != null)
			combinedData.cleanAllData();
		chart_combined.clearValues();
		noHighlight = false;
	}

	public void refreshChart() {
		clearChartData();
		int i;
		// Line form when chart_type_line is checked, bar form otherwise; an unbuilt set array
		// returns before anything is shown.
		if (chart_type_line.isChecked()) {
			if (lineDataSets == null || lineDataSets.length == 0) {
				return;
			}
			if (lineSets == null) {
				lineSets = new ArrayList<ILineDataSet>();
			} else {
				if (lineSets.size() > 0) {
					lineSets.clear();
				}
			}
			// Check box i selects set i, so the box order must match Const315.IMM_ITEM_S.
			for (i = 0; i < chart_data_types.length; i++) {
				if (chart_data_types[i].isChecked()) {
					lineDataSets[i].setHighlightEnabled(!noHighlight);
					lineSets.add(lineDataSets[i]);
				}
			}
			// With no box checked, combinedData stays emptied and the chart is shown blank.
			if (lineSets.size() > 0) {
				LineData line = new LineData(dateTemps, lineSets);
				line.setLineLabel(itemName);
				combinedData.setData(dateTemps);
				combinedData.setData(line);
			}
		} else {
			if (barDataSets == null || barDataSets.length == 0) {
				return;
			}
			if (dataSets == null) {
				dataSets = new ArrayList<IBarDataSet>();
			} else {
				if (dataSets.size() > 0) {
					dataSets.clear();
				}
			}
			for (i = 0; i < chart_data_types.length; i++) {
				if (chart_data_types[i].isChecked()) {
					barDataSets[i].setHighlightEnabled(!noHighlight);
					dataSets.add(barDataSets[i]);
				}
			}
			if (dataSets.size() > 0) {
				combinedData.setData(dateTemps);
				BarData barData = new BarData(dateTemps, dataSets);
				// No space is left between the bar groups at neighbouring x indexes.
				barData.setGroupSpace(0);
				barData.setBarLabel(itemName);
				combinedData.setData(barData);
			}
		}
		showCombinedData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending chart messages so none touches the chart after unbind, and nulls context
		// so late responses are ignored.
		handler.removeCallbacksAndMessages(null);
		context = null;
		unbinder.unbind();
	}

}
