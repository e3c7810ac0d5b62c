/*
 * Process-wide holder of the services screen's ProgressView; setProgressCallback must come before
 * requestData, or requestData does nothing.
 */
package com.elvinex.live.finance.m219.service;

import com.elvinex.live.finance.callback.ProgressView;

/**
 * Shows the services screen's progress from the start of its first load; the page that loads
 * hides it through the same host (ProgressView.progressGone).
 */
public class IncrementServiceRequester {

    /**
     * Created lazily under the class lock in getInstance, so all callers share one holder.
     */
    private static IncrementServiceRequester instance;

    /**
     * The last host registered; each setProgressCallback call replaces it.
     */
    private ProgressView progressCallback;

    public static synchronized IncrementServiceRequester getInstance() {
        if (instance == null) {
            instance = new IncrementServiceRequester();
        }
        return instance;
    }

    public void setProgressCallback(ProgressView progressCallback) {
        this.progressCallback = progressCallback;
    }

    public void requestData() {
        if (progressCallback != null) {
            progressCallback.progressVisible();
        }
    }
}
