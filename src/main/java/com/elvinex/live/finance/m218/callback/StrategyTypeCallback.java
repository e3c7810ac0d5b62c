/*
 * Delivers the strategy list and the star list together; there is no error method, so failures
 * never reach this listener.
 */
package com.elvinex.live.finance.m218.callback;

import com.elvinex.live.finance.m218.data_1706.StrategyTypeResponse_1706;

import java.util.List;

/**
 * 战法筛选类型回调
 */

public interface StrategyTypeCallback {

    void onSuccess(List<StrategyTypeResponse_1706.StrategyBean> strategyBeans, List<StrategyTypeResponse_1706.StarsBean> starsBeans);
}
