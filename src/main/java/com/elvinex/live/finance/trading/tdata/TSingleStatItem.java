/*
 * Gson maps the upper-case keys ID, TOTAL, PROFITLOSS and CLOSETIME onto these four public String
 * fields.
 */
package com.elvinex.live.finance.trading.tdata;

import com.google.gson.annotations.SerializedName;

public class TSingleStatItem {

    @SerializedName(value = "ID")
    public String id;
    @SerializedName(value = "TOTAL")
    public String total;
    @SerializedName(value = "PROFITLOSS")
    public String profitLoss;
    @SerializedName(value = "CLOSETIME")
    public String closeTime;

}
