/*
 * Gson model for one economic indicator row, which KpiAdapter reads field by field. Fields stay
 * null when the JSON omits their key, and KpiAdapter needs publishTime, survey and relevance to be
 * present to bind a row. The class implements Serializable, so instances can be written with Java
 * serialization.
 */
package com.elvinex.live.finance.m141.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndicatorData implements Serializable{

    @SerializedName("IDX_ID")
    public String id;

    @SerializedName("IDX_DESC_CN")
    public String descCn;

    @SerializedName("PREVIOUS_PRICE")
    public String previous;

    @SerializedName("SURVEY_PRICE")
    public String survey;

    @SerializedName("ACTUAL_PRICE")
    public String actual;

    @SerializedName("IDX_RELEVANCE")
    public String relevance;

    @SerializedName("PUBLISH_TIME")
    public String publishTime;

}
