/*
 * Gson reads a statistics reply into these public fields via @SerializedName: an int code, the
 * message, refresh, more and timestamp texts, four period-profit strings, and the TSingleStatItem
 * list under "data".
 */
package com.elvinex.live.finance.trading.tdata;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TSingleStatistics {

    @SerializedName(value = "code")
    public int code;
    @SerializedName(value = "msg")
    public String msg;
    @SerializedName(value = "refresh")
    public String refresh;
    @SerializedName(value = "more")
    public String more;
    @SerializedName(value = "timestamp")
    public String timestamp;
    @SerializedName(value = "month_profit")
    public String month_profit;
    @SerializedName(value = "day_profit")
    public String day_profit;
    @SerializedName(value = "week_profit")
    public String week_profit;
    @SerializedName(value = "quarter_profit")
    public String quarter_profit;
    /**
     * Gson leaves this null when the reply has no data key.
     */
    @SerializedName(value = "data")
    public ArrayList<TSingleStatItem> data;
}
