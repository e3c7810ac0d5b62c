/*
 * Analyst subtype adding a monthly price, a follow count, two profit lists, the bought type and
 * name, and a selected strategy type.
 */
package com.elvinex.live.finance.m218.data;

import com.google.gson.annotations.SerializedName;
import com.elvinex.live.finance.network.RestModel;

import java.io.Serializable;
import java.util.List;

public class StrategyAnalyst extends Analyst {

    @SerializedName("mon_price")
    public String monPrice;
    @SerializedName("profit_count")
    public List<ProfitCount> profitCounts;
    @SerializedName("s_count")
    public String followCount;
    @SerializedName("profit")
    public List<Profit> profits;
    /**
     * 购买战法类型
     */
    @SerializedName("buytype")
    public String buyedType;
    /**
     * 购买战法名称
     */
    @SerializedName("buyname")
    public String buyedName;

    /**
     * The selectedType field is unannotated, so Gson matches it under its field name, and it stays
     * null when that key is absent.
     */
    public RestModel.StrategyType selectedType;

    /**
     * Both nested row classes implement Serializable, matching Analyst, so serializing a
     * StrategyAnalyst can include its profit lists.
     */
    public static class ProfitCount implements Serializable {
        @SerializedName("profit_count")
        public String profitCount;
    }

    public static class Profit implements Serializable {
        @SerializedName("amount_profit")
        public String amountProfit;
        @SerializedName("month")
        public String month;
    }
}
