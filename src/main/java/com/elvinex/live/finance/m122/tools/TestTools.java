/*
 * Times the app's chart indicator pipeline by running every indicator calculator and chart binder
 * on the supplied candle data and recording how many milliseconds each step takes. The constructor
 * starts three phases in a fixed chain. First, all eighteen calculations are written into
 * calculateDatas. Second, all eighteen bindings are built from those stored results and applied to
 * the two charts. Third, a combined calculate-then-bind pass runs twice, once with
 * isGoneMasterIndex false and once with it true. The phases share the mutable index, which selects
 * both the result slot and the target chart, and the timestamp fields that each logging helper
 * updates.
 */
package com.elvinex.live.finance.m122.tools;

import android.content.Context;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.elvinex.live.finance.m122.bean.KLineBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor is the only non-private entry point, and every phase runs synchronously inside
 * it.
 */
public class TestTools {
    private ArrayList<CandleEntry> candleEntries;

    private List<KLineBean> kLineDatas;

    /**
     * Caller-owned array that receives one result per indicator, with slot order matching call
     * order (slot 0 is MA, slot 5 is MACD, slot 17 is DMA). It therefore needs a length of at
     * least 18, or the later assignments throw ArrayIndexOutOfBoundsException.
     */
    private float[][][] calculateDatas;

    CombinedChart klineChartMaster;
    private CombinedChart klineChartDeputy;
    private Context context;
    private ArrayList<String> xVals;


    /**
     * The references are stored, not copied, so constructing this object overwrites the caller's
     * calculateDatas in place and replaces the data of both charts as a side effect.
     */
    public TestTools(Context context, List<KLineBean> kLineDatas, float[][][] calculateDatas, CombinedChart klineChartMaster, CombinedChart klineChartDeputy, ArrayList<String> xVals, ArrayList<CandleEntry> candleEntries) {

        this.context = context;
        this.kLineDatas = kLineDatas;
        this.calculateDatas = calculateDatas;

        this.klineChartMaster = klineChartMaster;
        this.klineChartDeputy = klineChartDeputy;

        this.xVals = xVals;
        this.candleEntries = candleEntries;


        // Field initializers such as index = 0 and isGoneMasterIndex = false have already run
        // before this body, so the chained test methods start from a known state. The chain calls
        // invalidate on Android views, so construction has to happen on the thread that owns those
        // charts.
        testCalculator();

    }

    /**
     * thisTime and lastTime bracket one step, and betweenTime collects the step durations of the
     * current phase as tab-separated millisecond values.
     */
    private long thisTime;
    private long lastTime;
    private String betweenTime;

    /**
     * Closes the timing of one step and advances index, so the next assignment in testCalculator
     * writes the next slot. Example: if lastTime is 1000 and the clock reads 1012, betweenTime
     * gains "\t\t12" and lastTime becomes 1012.
     */
    private void logCalculatorTime() {
        thisTime = System.currentTimeMillis();
        betweenTime = betweenTime + "\t\t" + (thisTime - lastTime);
        lastTime = thisTime;
        index++;

    }

    /**
     * Clock value taken at the start of the calculation-only phase.
     */
    private long startTimeCalculator;

    /**
     * Runs only the calculators, each against the full kLineDatas list, with no chart updates, so
     * these timings isolate computation cost. The call order fixes the slot each indicator lands
     * in, and testBinding relies on that same order.
     */
    private void testCalculator() {
        thisTime = System.currentTimeMillis();
        startTimeCalculator = thisTime;
        lastTime = thisTime;
        // Resetting index to zero sends the first result to slot 0, and each logCalculatorTime
        // call then moves it on by one.
        index = 0;
        betweenTime = "";

        calculateDatas[index] = ChartDataCalculate.maDataCalculator(context, kLineDatas);
        logCalculatorTime();

        calculateDatas[index] = ChartDataCalculate.bollDataCalculator(context, kLineDatas);
        logCalculatorTime();

        calculateDatas[index] = ChartDataCalculate.expmaDataCalculator(context, kLineDatas);
        logCalculatorTime();

        calculateDatas[index] = ChartDataCalculate.fxbs1DataCalculator(context, kLineDatas);
        logCalculatorTime();

        calculateDatas[index] = ChartDataCalculate.cdpDataCalculator(context, kLineDatas);
        logCalculatorTime();

        calculateDatas[index] = ChartDataCalculate.macdDataCalculator(context, kLineDatas);
        logCalculatorTime();
        calculateDatas[index] = ChartDataCalculate.rsiDataCalculator(context, kLineDatas);
        logCalculatorTime();
        calculateDatas[index] = ChartDataCalculate.kdjDataCalculator(context, kLineDatas);
        logCalculatorTime();

        calculateDatas[index] = ChartDataCalculate.cciDataCalculator(context, kLineDatas);
        logCalculatorTime();
        calculateDatas[index] = ChartDataCalculate.psyDataCalculator(context, kLineDatas);
        logCalculatorTime();

        calculateDatas[index] = ChartDataCalculate.wrDataCalculator(context, kLineDatas);
        logCalculatorTime();
        calculateDatas[index] = ChartDataCalculate.dmiDataCalculator(context, kLineDatas);
        logCalculatorTime();

        calculateDatas[index] = ChartDataCalculate.rocDataCalculator(context, kLineDatas);
        logCalculatorTime();

        calculateDatas[index] = ChartDataCalculate.trisDataCalculator(context, kLineDatas);
        logCalculatorTime();

        calculateDatas[index] = ChartDataCalculate.fxbsDataCalculatorZXK(context, kLineDatas);
        logCalculatorTime();

        calculateDatas[index] = ChartDataCalculate.mtmDataCalculator(context, kLineDatas);
        logCalculatorTime();

        calculateDatas[index] = ChartDataCalculate.fxbs2Calculator(context, kLineDatas);
        logCalculatorTime();

        calculateDatas[index] = ChartDataCalculate.dmaDataCalculator(context, kLineDatas);
        logCalculatorTime();
        // Binding has to follow calculation because it reads each result back from calculateDatas
        // by slot.
        testBinding();

    }


    /**
     * Hands the latest combinedData to a chart before taking the timestamp, so each measured
     * duration covers building the data plus setData and notifyDataSetChanged. invalidate only
     * requests a later redraw.
     */
    private void logBindingTime() {
        // the first five indicators belong to the master chart, the rest to the deputy chart
        if (index < 5) {
            klineChartMaster.setData(combinedData);
            klineChartMaster.notifyDataSetChanged();
            klineChartMaster.invalidate();
        } else {
            klineChartDeputy.setData(combinedData);
            klineChartDeputy.notifyDataSetChanged();
            klineChartDeputy.invalidate();
        }
        thisTime = System.currentTimeMillis();
        betweenTime = betweenTime + "\t\t" + (thisTime - lastTime);
        lastTime = thisTime;
        posintion++;
        index++;
    }


    /**
     * Most recent chart data built by a binder; each binding call replaces it, and the logging
     * helpers pass it to one of the two charts.
     */
    CombinedData combinedData = null;

    /**
     * Reuses the results computed by testCalculator, so each binder here is timed without its
     * calculation. The first five binders also take isGoneMasterIndex and candleEntries, and in
     * this phase the flag is still false.
     */
    private void testBinding() {
        thisTime = System.currentTimeMillis();
        startTimeBind = thisTime;
        lastTime = thisTime;
        index = 0;
        betweenTime = "";

        combinedData = ChartDataBinding.setMaData(context, isGoneMasterIndex, kLineDatas, calculateDatas[index], xVals, candleEntries);
        logBindingTime();

        combinedData = ChartDataBinding.setBollData(context, isGoneMasterIndex, kLineDatas, calculateDatas[index], xVals, candleEntries);
        logBindingTime();
        combinedData = ChartDataBinding.setEXPMAData(context, isGoneMasterIndex, kLineDatas, calculateDatas[index], xVals, candleEntries);
        logBindingTime();
        combinedData = ChartDataBinding.setfxbs1Data(context, isGoneMasterIndex, kLineDatas, calculateDatas[index], xVals, candleEntries);
        logBindingTime();
        combinedData = ChartDataBinding.setCDPData(context, isGoneMasterIndex, kLineDatas, calculateDatas[index], xVals, candleEntries);
        logBindingTime();
        // From MACD on, the binders take no candle entries and no flag. index is 5 or more from
        // here, so logBindingTime sends their output to the deputy chart.
        combinedData = ChartDataBinding.setMacdData(context, kLineDatas, calculateDatas[index], xVals);
        logBindingTime();
        combinedData = ChartDataBinding.setRsiData(context, kLineDatas, calculateDatas[index], xVals);
        logBindingTime();

        combinedData = ChartDataBinding.setKdjData(context, kLineDatas, calculateDatas[index], xVals);
        logBindingTime();
        combinedData = ChartDataBinding.setCciData(context, kLineDatas, calculateDatas[index], xVals);
        logBindingTime();
        combinedData = ChartDataBinding.setPsyData(context, kLineDatas, calculateDatas[index], xVals);
        logBindingTime();
        combinedData = ChartDataBinding.setWrData(context, kLineDatas, calculateDatas[index], xVals);
        logBindingTime();
        combinedData = ChartDataBinding.setDmiData(context, kLineDatas, calculateDatas[index], xVals);
        logBindingTime();
        combinedData = ChartDataBinding.setRocData(context, kLineDatas, calculateDatas[index], xVals);
        logBindingTime();
        combinedData = ChartDataBinding.setTrisData(context, kLineDatas, calculateDatas[index], xVals);
        logBindingTime();
        combinedData = ChartDataBinding.setFxbsData(context, kLineDatas, calculateDatas[index], xVals);
        logBindingTime();
        combinedData = ChartDataBinding.setMtmData(context, kLineDatas, calculateDatas[index], xVals);
        logBindingTime();
        combinedData = ChartDataBinding.setFxbs2Data(context, kLineDatas, calculateDatas[index], xVals);
        logBindingTime();
        combinedData = ChartDataBinding.setDMAData(context, kLineDatas, calculateDatas[index], xVals);
        logBindingTime();
        // Chains into the combined phase only after all 18 bindings have been applied.
        testCalculatorBinding();
    }

    private long startTimeBind;


    /**
     * Milliseconds from startTime to the end of the fifth step of the combined pass, which is the
     * time spent on the master-chart indicators MA through CDP.
     */
    private long timeMaster;

    /**
     * Uses the same chart routing and timing as logBindingTime, but also captures timeMaster and
     * leaves posintion unchanged.
     */
    private void logTime() {
        if (index < 5) {
            klineChartMaster.setData(combinedData);
            klineChartMaster.notifyDataSetChanged();
            klineChartMaster.invalidate();
        } else {
            klineChartDeputy.setData(combinedData);
            klineChartDeputy.notifyDataSetChanged();
            klineChartDeputy.invalidate();
        }
        thisTime = System.currentTimeMillis();
        betweenTime = betweenTime + "\t\t" + (thisTime - lastTime);
        // index is still 4 here because it is incremented afterwards, so this fires once per pass,
        // right after the CDP step. Example: with startTime 2000 and thisTime 2150, timeMaster
        // becomes 150.
        if (index == 4) {
            timeMaster = thisTime - startTime;
        }
        lastTime = thisTime;
        index++;


    }

    private int index = 0;
    /**
     * Passed to the five master-chart binders. It is false for the binding phase and the first
     * combined pass, and set to true before the combined pass repeats.
     */
    private boolean isGoneMasterIndex = false;
    /**
     * Counts logBindingTime calls; after testBinding it reaches 18, and nothing resets it.
     */
    private int posintion = 0;

    private long startTime;

    /**
     * Times calculation and binding together for each indicator, so each delta in betweenTime is
     * the full cost of one indicator from raw candles to chart update. The binder reads the fresh
     * result through calculateDatas[index], so index must not change between the two lines of a
     * step.
     */
    private void testCalculatorBinding() {
        thisTime = System.currentTimeMillis();
        startTime = thisTime;
        lastTime = thisTime;
        index = 0;
        betweenTime = "";
        // timeMaster is reset so that the value held after each of the two passes is measured
        // within that pass alone.
        timeMaster = 0;

        calculateDatas[index] = ChartDataCalculate.maDataCalculator(context, kLineDatas);
        combinedData = ChartDataBinding.setMaData(context, isGoneMasterIndex, kLineDatas, calculateDatas[index], xVals, candleEntries);
        logTime();

        calculateDatas[index] = ChartDataCalculate.bollDataCalculator(context, kLineDatas);
        combinedData = ChartDataBinding.setBollData(context, isGoneMasterIndex, kLineDatas, calculateDatas[index], xVals, candleEntries);
        logTime();


        calculateDatas[index] = ChartDataCalculate.expmaDataCalculator(context, kLineDatas);
        combinedData = ChartDataBinding.setEXPMAData(context, isGoneMasterIndex, kLineDatas, calculateDatas[index], xVals, candleEntries);
        logTime();


        calculateDatas[index] = ChartDataCalculate.fxbs1DataCalculator(context, kLineDatas);
        combinedData = ChartDataBinding.setfxbs1Data(context, isGoneMasterIndex, kLineDatas, calculateDatas[index], xVals, candleEntries);
        logTime();

        calculateDatas[index] = ChartDataCalculate.cdpDataCalculator(context, kLineDatas);
        combinedData = ChartDataBinding.setCDPData(context, isGoneMasterIndex, kLineDatas, calculateDatas[index], xVals, candleEntries);
        logTime();


        calculateDatas[index] = ChartDataCalculate.macdDataCalculator(context, kLineDatas);
        combinedData = ChartDataBinding.setMacdData(context, kLineDatas, calculateDatas[index], xVals);
        logTime();

        calculateDatas[index] = ChartDataCalculate.rsiDataCalculator(context, kLineDatas);
        combinedData = ChartDataBinding.setRsiData(context, kLineDatas, calculateDatas[index], xVals);
        logTime();

        calculateDatas[index] = ChartDataCalculate.kdjDataCalculator(context, kLineDatas);
        combinedData = ChartDataBinding.setKdjData(context, kLineDatas, calculateDatas[index], xVals);
        logTime();


        calculateDatas[index] = ChartDataCalculate.cciDataCalculator(context, kLineDatas);
        combinedData = ChartDataBinding.setCciData(context, kLineDatas, calculateDatas[index], xVals);
        logTime();


        calculateDatas[index] = ChartDataCalculate.psyDataCalculator(context, kLineDatas);
        combinedData = ChartDataBinding.setPsyData(context, kLineDatas, calculateDatas[index], xVals);
        logTime();


        calculateDatas[index] = ChartDataCalculate.wrDataCalculator(context, kLineDatas);
        combinedData = ChartDataBinding.setWrData(context, kLineDatas, calculateDatas[index], xVals);
        logTime();

        calculateDatas[index] = ChartDataCalculate.dmiDataCalculator(context, kLineDatas);
        combinedData = ChartDataBinding.setDmiData(context, kLineDatas, calculateDatas[index], xVals);
        logTime();

        calculateDatas[index] = ChartDataCalculate.rocDataCalculator(context, kLineDatas);
        combinedData = ChartDataBinding.setRocData(context, kLineDatas, calculateDatas[index], xVals);
        logTime();

        calculateDatas[index] = ChartDataCalculate.trisDataCalculator(context, kLineDatas);
        combinedData = ChartDataBinding.setTrisData(context, kLineDatas, calculateDatas[index], xVals);
        logTime();


        calculateDatas[index] = ChartDataCalculate.fxbsDataCalculatorZXK(context, kLineDatas);
        combinedData = ChartDataBinding.setFxbsData(context, kLineDatas, calculateDatas[index], xVals);
        logTime();


        calculateDatas[index] = ChartDataCalculate.mtmDataCalculator(context, kLineDatas);
        combinedData = ChartDataBinding.setMtmData(context, kLineDatas, calculateDatas[index], xVals);
        logTime();


        calculateDatas[index] = ChartDataCalculate.fxbs2Calculator(context, kLineDatas);
        combinedData = ChartDataBinding.setFxbs2Data(context, kLineDatas, calculateDatas[index], xVals);
        logTime();


        calculateDatas[index] = ChartDataCalculate.dmaDataCalculator(context, kLineDatas);
        combinedData = ChartDataBinding.setDMAData(context, kLineDatas, calculateDatas[index], xVals);
        logTime();

        // thisTime still holds the timestamp of the last logTime call, so end is the whole pass in
        // milliseconds and time is the master-chart share of it. Both are local to this call.
        long end = thisTime - startTime;
        long time = timeMaster;
        // run a second pass with the master chart indicators hidden
        if (!isGoneMasterIndex) {
            // The flag is set before the recursive call, so the nested pass sees true and returns
            // without recursing again. The combined phase therefore runs exactly twice per
            // construction.
            isGoneMasterIndex = true;
            testCalculatorBinding();
        }
    }
}
