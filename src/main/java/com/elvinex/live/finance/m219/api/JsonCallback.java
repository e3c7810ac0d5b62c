/*
 * ProductRequester.deliver calls this once per request, passing null when the request fails.
 */
package com.elvinex.live.finance.m219.api;

import com.elvinex.live.finance.m219.data.JsonData;

/**
 * The answer of a push-token request; null when the request failed.
 */
public interface JsonCallback {

    void onJsonResult(JsonData data);
}
