/*
 * Lets the pages set and read one shared open-or-closed flag for the profit chart.
 */
package com.elvinex.live.finance.trading.callback;

/**
 * Whether the profit chart is open, shared by the pages of one trader's record screen.
 */
public interface ChartStateCallback {
    void changeState(boolean state);

    boolean getChartState();
}
