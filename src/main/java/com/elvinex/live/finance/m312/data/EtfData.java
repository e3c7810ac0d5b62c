/*
 * Gson-mapped record of one ETF holdings entry; the server fields stay strings, and fluctuateD is
 * filled only by EtfGoldSilverF.getFluctuation when it computes or zeroes the change.
 */
package com.elvinex.live.finance.m312.data;

import com.google.gson.annotations.SerializedName;

public class EtfData {
    @SerializedName("id")
    public String id;
    @SerializedName("quantity")
    public String quantity;
    @SerializedName("fluctuate")
    public String fluctuate;
    @SerializedName("publish_date")
    public String publish_date;

    public double fluctuateD = 0.0D;


    @Override
    public String toString() {
        return "InvestSentimentData{" +
                "id='" + id + '\'' +
                ", quantity='" + quantity + '\'' +
                ", publish_date='" + publish_date + '\'' +
                '}';
    }
}
