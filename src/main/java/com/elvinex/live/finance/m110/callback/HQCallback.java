/*
 * Receives the result of a quote list request: the response, or the failure.
 */
package com.elvinex.live.finance.m110.callback;

import com.elvinex.live.finance.m110.data.HQResponse;

public interface HQCallback {

    void onSuccess(HQResponse response);

    void onFailure(Throwable t);
}
