package com.elvinex.live.finance.m218.data_1706;

/**
 * The reply of the strategy report request. Nothing reads its items yet.
 */
public class StrategyNoticeResponse_1706 {
    public int code;
    public String msg;
}
