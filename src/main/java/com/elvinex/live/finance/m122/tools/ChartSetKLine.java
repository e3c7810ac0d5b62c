/*
 * Holds pixel margins and theme colours for a K-line CombinedChart and applies them in initChart.
 * The constructor converts the dp margins to pixels for the given Context and picks line, text and
 * background colours from the dark or light theme, so initChart relies on construction having run.
 * chartMode 0 sets up the main chart with bottom labels, five price labels and more vertical
 * padding; any other mode gets a compact sub-chart with three labels.
 */
package com.elvinex.live.finance.m122.tools;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.index.model.IndicatorConfig;
import com.elvinex.live.finance.m152.util.ThemeSettings;

public class ChartSetKLine {

	/**
	 * These starting values are replaced in the constructor by dpToPx results; each name gives the
	 * dp size used there, e.g. chartMargin60dp becomes 60dp in pixels.
	 */
	private int chartMargin2dp = 4;
	private int chartMargin4dp = 8;
	private int chartMargin20dp = 20;
	private int chartMargin60dp = 120;

	/**
	 * Decimal places for the right axis labels, passed to setmDecimals in initChart.
	 */
	int df;
	public int chartColorLine;
	public int chartColorText;
	public int bgColor = Color.parseColor("#ff1b1c21");

	public ChartSetKLine(Context context, int df) {
		// context must be set before setColor4Mode, which reads the theme and the colour resources
		// from it.
		this.context = context;
		this.df = df;
		chartMargin2dp = DensityUtils.dpToPx(context, 2.0f);
		chartMargin4dp = DensityUtils.dpToPx(context, 4.0f);
		chartMargin20dp = DensityUtils.dpToPx(context, 20.0f);
		chartMargin60dp = DensityUtils.dpToPx(context, 60.0f);

		setColor4Mode();
	}

	// 平滑参数
	private final float DECELERATION_FRICTION_COEFFICIENT = 0.85f;

	Context context;

	/**
	 * Dark mode uses the indicator panel border and text colours; light mode uses the axis grid
	 * and panel line colours, each with its matching activity background resource.
	 */
	private void setColor4Mode() {
		if (ThemeSettings.isDarkMode(context)) {
			bgColor = context.getResources().getColor(R.color.activity_bg_night);
			
			chartColorLine = IndicatorConfig.panelBorderColor;
			chartColorText = IndicatorConfig.panelTextColor;
			
		} else {
			chartColorLine = IndicatorConfig.axisGridColor;
			chartColorText = IndicatorConfig.panelLineColor;
			bgColor = context.getResources().getColor(R.color.activity_bg);
			
		}
	}

	public void initChart(CombinedChart kLineChart, int chartMode) {
		kLineChart.setLoadingColor(chartColorText);

		kLineChart.setDrawBorders(true);
		kLineChart.setBorderWidth(0.6f);
		kLineChart.setBorderColor(chartColorLine);

		// no description text
		kLineChart.setDescription(" ");

		kLineChart.setDragEnabled(true);
		kLineChart.setScaleYEnabled(false);

		kLineChart.setChartMode(chartMode);
		kLineChart.setNoDataText(" ");

		kLineChart.setNoDataTextColor(chartColorText);

		kLineChart.setChartFirst(chartMode == 0 ); // 是否第一个K线

		kLineChart.setAutoScaleMinMaxEnabled(true);

		kLineChart.getLegend().setEnabled(false); // 不显示图例说明

		{
			// 底部的X轴
			XAxis xAxis = kLineChart.getXAxis();
			xAxis.setDrawLabels(chartMode == 0); // 第一个K线显示底部标签
			xAxis.setDrawGridLines(true);
			xAxis.enableGridDashedLine(6f, 6f, 0f);// 虚线
			xAxis.setDrawAxisLine(false);
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setGridColor(chartColorLine);
			xAxis.setTextColor(chartColorText);
		}

		{
			// 右侧的Y轴显示
			YAxis rightAxis = kLineChart.getAxisRight();
			rightAxis.setDrawLabels(true);
			// The true flag forces exactly this many labels: 5 on the main chart, 3 on sub-charts.
			rightAxis.setLabelCount(chartMode == 0 ? 5 : 3, true);
			rightAxis.setDrawGridLines(true); // 画表格线
			rightAxis.enableGridDashedLine(6f, 6f, 0f);// 虚线
			rightAxis.setDrawAxisLine(false); // 不画轴线

			rightAxis.setTextColor(chartColorText);
			rightAxis.setGridColor(chartColorLine);
			rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
			rightAxis.setmDecimals(df);
			rightAxis.setValueFormatter(null);
		}
		{
			// 左侧的Y轴不显示

			YAxis axisLeft = kLineChart.getAxisLeft();
			axisLeft.setDrawLabels(false);
			axisLeft.setDrawGridLines(false);// 不画表格线
			axisLeft.setDrawAxisLine(false);
		}

		kLineChart.setAutoScaleMinMaxEnabled(true);

		kLineChart.setDragDecelerationEnabled(true);
		kLineChart.setDragDecelerationFrictionCoef(DECELERATION_FRICTION_COEFFICIENT);
		// Offsets are left, top, right, bottom in pixels; the 60dp right side leaves room for the
		// right axis labels drawn outside the chart, and the main chart adds 8dp on top and 20dp
		// at the bottom for the x labels, while sub-charts keep 2dp above and below.
		if (chartMode == 0) {
			kLineChart.setViewPortOffsets(chartMargin4dp, chartMargin4dp
					* (2), chartMargin60dp, chartMargin20dp);
		} else {
			kLineChart.setViewPortOffsets(chartMargin4dp, chartMargin2dp,
					chartMargin60dp, chartMargin2dp);
		}
	}
}
