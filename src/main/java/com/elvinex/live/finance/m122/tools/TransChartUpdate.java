/*
 * Pushes incremental updates into the candle, line, scatter and bar data of a CombinedChart so the
 * latest point can be redrawn without rebuilding the chart. Each chart type has a modify path and
 * an add path. The modify path removes the last entry of a data set and puts a new entry back at
 * the same x index. The add path appends an entry at an x index equal to the set's current entry
 * count. The candle and bar overloads build the library entry from a KLineBean, a float array or
 * raw prices, then pass it to the entry-based method. Every method returns false when the chart
 * has no data of that type, and only addCandle and addBar call notifyDataSetChanged on the set.
 */
package com.elvinex.live.finance.m122.tools;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.elvinex.live.finance.m122.bean.KLineBean;

import java.util.List;

public class TransChartUpdate {

    /**
     * Replaces the last candle using the last bean of the list, so the list must be non-empty,
     * otherwise get(-1) throws.
     */
    public static boolean modifyCandle(CombinedChart chart, List<KLineBean> data) {
        return modifyCandle(chart, data.size() - 1, data.get(data.size() - 1));
    }

    public static boolean modifyCandle(CombinedChart chart, int index, KLineBean bean) {
        return modifyCandle(chart, index, bean.open, bean.high, bean.low, bean.close);
    }

    /**
     * The array is read as [high, low, open, close]: values[2] is open, values[0] is high,
     * values[1] is low and values[3] is close.
     */
    public static boolean modifyCandle(CombinedChart chart, int index, float[] values) {
        return modifyCandle(chart, index, values[2], values[0], values[1], values[3]);
    }

    public static boolean modifyCandle(CombinedChart chart, int index, float open, float high, float low, float close) {
        // CandleEntry takes the x index first, then the high and low shadows, then open and close,
        // so its argument order differs from this method's parameters.
        CandleEntry entry = new CandleEntry(index, high, low, open, close);
        return modifyCandle(chart, entry);
    }

    public static boolean modifyCandle(CombinedChart chart, CandleEntry entry) {
        boolean result = false;
        CandleData data = chart.getCandleData();
        if (data == null || data.getDataSetCount() < 0)
            return false;
        // Only the first candle set is touched.
        CandleDataSet set = (CandleDataSet) data.getDataSetByIndex(0);
        if (set != null) {
            // This is the last x index; its entry is removed through the data object at set index
            // 0, and the replacement is added only if that removal succeeded.
            int oldIndex = set.getEntryCount() - 1;
            result = data.removeEntry(set.getEntryForXIndex(oldIndex), 0);
            if (result) {
                // The caller's x index is overridden so the replacement always lands on the slot
                // just emptied, e.g. with 50 candles it is forced to 49.
                if (oldIndex != entry.getXIndex())
                    entry.setXIndex(oldIndex);
                result = set.addEntry(entry);
            }
        }
        return result;
    }

    /**
     * Appends using the last bean of the list, so the list must be non-empty.
     */
    public static boolean addCandle(CombinedChart chart, List<KLineBean> data) {
        return addCandle(chart, data.size() - 1, data.get(data.size() - 1));
    }

    public static boolean addCandle(CombinedChart chart, int index, KLineBean bean) {
        return addCandle(chart, index, bean.open, bean.high, bean.low, bean.close);
    }

    public static boolean addCandle(CombinedChart chart, int index, float open, float high, float low, float close) {
        CandleEntry entry = new CandleEntry(index, high, low, open, close);
        return addCandle(chart, entry);
    }

    public static boolean addCandle(CombinedChart chart, CandleEntry entry) {
        CandleData data = chart.getCandleData();
        if (data == null)
            return false;
        // Unlike modifyCandle, appending targets the last candle set rather than the first.
        CandleDataSet set = (CandleDataSet) data.getDataSetByIndex(data.getDataSetCount() - 1);
        // Nothing is added while the set reports isNotify() as false.
        if (set == null || !set.isNotify())
            return false;
        // The new candle goes at x = entry count, so with 50 candles it gets index 50 whatever
        // index the caller passed.
        entry.setXIndex(set.getEntryCount());
        boolean result = set.addEntry(entry);
        if (result)
            set.notifyDataSetChanged();
        return result;
    }

    /**
     * Values map one-to-one onto line sets by position; extra values or extra sets are ignored,
     * e.g. 3 sets and 2 values update only sets 0 and 1.
     */
    public static boolean modifyLine(CombinedChart chart, float[] values) {
        boolean result = false;
        LineData data = chart.getLineData();
        if (data == null || data.getDataSetCount() < 0)
            return false;
        int len = Math.min(data.getDataSetCount(), values.length);
        boolean[] flag = new boolean[len];
        for (int i = 0; i < len; i++) {
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(i);
            if (set != null) {
                int index = set.getEntryCount() - 1;
                // The last entry of set i is removed through data index i, then a new Entry
                // holding values[i] goes back at the same x index.
                flag[i] = data.removeEntry(set.getEntryForXIndex(index), i);
                if (flag[i])
                    flag[i] = set.addEntry(new Entry(values[i], index));
            }
        }
        // result is set only when flag[0] is true, so the return value reflects the first set;
        // later flags only stop the loop.
        for (int i = 0; i < len && flag[i]; i++) {
            result = true;
        }
        return result;
    }

    public static boolean addLine(CombinedChart chart, float[] values) {
        boolean result = false;
        LineData data = chart.getLineData();
        if (data == null)
            return false;
        int len = Math.min(data.getDataSetCount(), values.length);
        boolean[] flag = new boolean[len];
        for (int i = 0; i < len; i++) {
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(i);
            if (set == null || !set.isNotify())
                continue;
            // Each set appends at its own entry count, so sets of different lengths receive their
            // new point at different x indexes.
            int index = set.getEntryCount();
            flag[i] = set.addEntry(new Entry(values[i], index));
        }
        for (int i = 0; i < flag.length && flag[i]; i++) {
            result = true;
        }
        return result;
    }

    /**
     * Same remove-and-replace scheme as modifyLine, applied to the scatter sets.
     */
    public static boolean modifyScatter(CombinedChart chart, float[] values) {
        boolean result = false;
        ScatterData data = chart.getScatterData();
        if (data == null || data.getDataSetCount() < 0)
            return false;
        int len = Math.min(data.getDataSetCount(), values.length);
        boolean[] flag = new boolean[len];
        for (int i = 0; i < len; i++) {
            ScatterDataSet set = (ScatterDataSet) data.getDataSetByIndex(i);
            if (set != null) {
                int index = set.getEntryCount() - 1;
                flag[i] = data.removeEntry(set.getEntryForXIndex(index), i);
                if (flag[i])
                    flag[i] = set.addEntry(new Entry(values[i], index));
            }
        }
        for (int i = 0; i < len && flag[i]; i++) {
            result = true;
        }
        return result;
    }

    /**
     * Same append scheme as addLine, applied to the scatter sets; a set with isNotify() false is
     * skipped and leaves its flag false.
     */
    public static boolean addScatter(CombinedChart chart, float[] values) {
        boolean result = false;
        ScatterData data = chart.getScatterData();
        if (data == null)
            return false;
        int len = Math.min(data.getDataSetCount(), values.length);
        boolean[] flag = new boolean[len];
        for (int i = 0; i < flag.length; i++) {
            ScatterDataSet set = (ScatterDataSet) data.getDataSetByIndex(i);
            if (set == null || !set.isNotify())
                continue;
            int index = set.getEntryCount();
            flag[i] = set.addEntry(new Entry(values[i], index));
        }
        for (int i = 0; i < flag.length && flag[i]; i++) {
            result = true;
        }
        return result;
    }

    public static boolean modifyBar(CombinedChart chart, int index, float value) {
        // BarEntry takes the value first and the x index second.
        BarEntry entry = new BarEntry(value, index);
        return modifyBar(chart, entry);
    }

    public static boolean modifyBar(CombinedChart chart, BarEntry entry) {
        boolean result = false;
        BarData data = chart.getBarData();
        // At least one bar set is required; as with candles only set 0 is replaced, and its x
        // index is forced to the last slot.
        if (data == null || data.getDataSetCount() <= 0)
            return false;
        BarDataSet set = (BarDataSet) data.getDataSetByIndex(0);
        if (set != null) {
            int oldIndex = set.getEntryCount() - 1;
            result = data.removeEntry(set.getEntryForXIndex(oldIndex), 0);
            if (result) {
                if (oldIndex != entry.getXIndex())
                    entry.setXIndex(oldIndex);
                result = set.addEntry(entry);
            }
        }
        return result;
    }

    public static boolean addBar(CombinedChart chart, int index, float value) {
        BarEntry entry = new BarEntry(value, index);
        return addBar(chart, entry);
    }

    public static boolean addBar(CombinedChart chart, BarEntry entry) {
        boolean result = false;
        BarData data = chart.getBarData();
        if (data == null)
            return false;
        // Appends to the last bar set at x = its entry count, then notifies the set on success.
        BarDataSet set = (BarDataSet) data.getDataSetByIndex(data.getDataSetCount() - 1);
        if (set == null || !set.isNotify())
            return false;
        int index = set.getEntryCount();
        if (index != entry.getXIndex())
            entry.setXIndex(index);
        result = set.addEntry(entry);
        if (result)
            set.notifyDataSetChanged();
        return result;
    }

}
