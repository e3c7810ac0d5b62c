/*
 * Holds one row of the bought strategies reply; both fields are public and are filled straight
 * from the reply.
 */
package com.elvinex.live.finance.m218.data_1706;

/**
 * The bought strategies list; its rows are DataBean: the strategy's name and when the purchase
 * ends (seconds).
 */
public class ManageStrategyResponse_1706 {

    public static class DataBean {
        public String name;
        public String endtime;
    }
}
