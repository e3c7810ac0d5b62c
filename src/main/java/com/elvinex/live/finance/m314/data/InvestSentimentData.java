/*
 * Gson target for one sentiment record: short JSON keys map to readable fields, and every value
 * stays a String, so RatioDatas does the parsing and treats an empty or "-1" platform value as
 * missing.
 */
package com.elvinex.live.finance.m314.data;

import com.google.gson.annotations.SerializedName;

public class InvestSentimentData {

    @SerializedName("code")
    public String code;
    @SerializedName("t")
    public String time;
    @SerializedName("o")
    public String open;
    @SerializedName("h")
    public String high;
    @SerializedName("l")
    public String low;
    @SerializedName("c")
    public String close;
    /**
     * These JSON keys differ in spelling from Const314.PLATFORM_KEY_S; RatioDatas links the two
     * only by index.
     */
    @SerializedName("alpari")
    public String alpari;
    @SerializedName("dukscopy")
    public String dukscopy;
    @SerializedName("fiboforx")
    public String fiboforx;
    @SerializedName("forxfact")
    public String forxfact;
    @SerializedName("fxcm")
    public String fxcm;
    @SerializedName("instfor")
    public String instfor;
    @SerializedName("myfxbook")
    public String myfxbook;
    @SerializedName("ftroanda")
    public String ftroanda;
    @SerializedName("saxobank")
    public String saxobank;
    @SerializedName("avg")
    public String avg;

}
