/*
 * Gson-mapped row of one data release, with every field kept as the raw string from the response.
 */
package com.elvinex.live.finance.m313.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class EiaData {
    @SerializedName("ACTUAL_PRICE") public String actualPrice;
    @SerializedName("ID") public String id;
    @SerializedName("PREVIOUS_PRICE") public String previousPrice;
    @SerializedName("PUBLISH_TIME") public String publishTime;
    @SerializedName("SURVEY_PRICE") public String surveyPrice;
    private String surveyPriceStr;

    /**
     * Computed once and cached: an empty or "0" survey value is rewritten to 0.00 and shown as --,
     * and anything else is shown as is. Once cached, later changes to surveyPrice no longer affect
     * the result.
     */
    public String getSurveyPriceStr() {
        if (TextUtils.isEmpty(surveyPriceStr)) {
            if (TextUtils.isEmpty(surveyPrice) || "0".equals(surveyPrice)) {
                surveyPrice = "0.00";
                surveyPriceStr = "--";
            } else {
                surveyPriceStr = surveyPrice;
            }
        }
        return surveyPriceStr;
    }

    public String toString() {
        return "InvestSentimentData{id='" + id + '\'' + ", previousPrice='" + previousPrice + '\'' + ", surveyPrice='" + surveyPrice + '\'' + ", actualPrice='" + actualPrice + '\'' + ", publishTime='" + publishTime + '\'' + '}';
    }
}
