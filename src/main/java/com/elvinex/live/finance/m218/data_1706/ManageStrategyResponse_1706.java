package com.elvinex.live.finance.m218.data_1706;

/**
 * The bought strategies list; its rows are DataBean. Nothing reads their fields yet.
 */
public class ManageStrategyResponse_1706 {

    public static class DataBean {
    }
}
