/*
 * Lets price rows read and change the selected row index and switch the loading indicator of the
 * page that owns them.
 */
package com.elvinex.live.finance.m219.api;

/**
 * Between the order page and its price rows: the selected row (getProgress/setProgress) and the
 * loading state.
 */
public interface LoadingCallback {

    int getProgress();

    void setProgress(int progress);

    void setLoading(boolean isRunning);
}
