/*
 * Wraps one LineChart: the constructor clears its default texts, and each setChartData call
 * replaces the chart's data with a single line and redraws it.
 */
package com.elvinex.live.finance.trading.util;

import android.content.Context;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.trading.tdata.TSingleStatItem;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a trader's profit curve: one point per closed trade, its running total (TOTAL), labelled
 * with the close time.
 */
public class LineChartHelper {

    private final Context context;
    private final LineChart chart;

    public LineChartHelper(Context context, LineChart chart) {
        this.context = context;
        this.chart = chart;
        // Empty description and no-data text, so an empty chart stays blank instead of showing the
        // library's defaults.
        chart.setDescription("");
        chart.setNoDataText("");
    }

    public void setChartData(String code, ArrayList<TSingleStatItem> items) {
        List<String> labels = new ArrayList<>();
        List<Entry> entries = new ArrayList<>();
        if (items != null) {
            // Point i sits at x index i with its close time as label, so labels and entries stay
            // the same length and in the items' order; null items give an empty line.
            for (int i = 0; i < items.size(); i++) {
                labels.add(items.get(i).closeTime);
                entries.add(new Entry(parse(items.get(i).total), i));
            }
        }
        // code names the single data set.
        LineDataSet dataSet = new LineDataSet(entries, code);
        dataSet.setLineWidth(1.5f);
        dataSet.setDrawCircles(false);
        dataSet.setColor(context.getResources().getColor(R.color.red_graph));
        chart.setData(new LineData(labels, dataSet));
        // The chart must recompute its ranges from the new data before invalidate redraws it.
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    private static float parse(String value) {
        try {
            // Missing or malformed totals plot as 0: " 12.5 " gives 12.5 and "abc" gives 0.
            return value == null ? 0 : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
