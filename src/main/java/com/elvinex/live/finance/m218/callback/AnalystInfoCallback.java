/*
 * Delivers the DataBean from an analyst-info load, or the Throwable when it fails.
 */
package com.elvinex.live.finance.m218.callback;

import com.elvinex.live.finance.m218.data_1706.AnalystInfoResponse_1706;

/**
 * 答疑师信息加载回调
 */

public interface AnalystInfoCallback {

    void onSuccess(AnalystInfoResponse_1706.DataBean data);

    void onError(Throwable t);
}
