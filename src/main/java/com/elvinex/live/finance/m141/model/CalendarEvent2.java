/*
 * Gson model for an indicator release with its current and next publish times; nowYear is set from
 * the device calendar when the object is built. The getters for previous, survey and actual values
 * return "--" for null or empty. The id, time and description getters return the raw fields, which
 * may be null.
 */
package com.elvinex.live.finance.m141.model;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

public class CalendarEvent2 {
    @SerializedName("IDX_ID")
    private String id;
    @SerializedName("PUBLISH_TIME")
    private String publishTime;
    @SerializedName("NEXT_PUBLISH_TIME")
    private String nextPublishTime;
    @SerializedName("IDX_DESC_CN")
    private String descCn;
    @SerializedName("PREVIOUS_PRICE")
    private String previous;
    @SerializedName("SURVEY_PRICE")
    private String survey;
    @SerializedName("ACTUAL_PRICE")
    private String actual;

    private int nowYear;

    public CalendarEvent2(){
        nowYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    public String getId() {
        return id;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getDesc(){
        return descCn;
    }

    public String getPrevious(){
        // Null is checked before equals, so a missing field gives "--" instead of throwing.
        if(previous!= null && !previous.equals("")){
            return previous;
        }
        return "--";
    }

    public String getSurvey(){
        if(survey!= null && !survey.equals("")){
            return survey;
        }
        return "--";
    }

    public String getActual(){
        if(actual != null && !actual.equals("")){
            return actual;
        }
        return "--";
    }

    /**
     * Returned as received, so it is null when the JSON has no NEXT_PUBLISH_TIME key.
     */
    public String getNextPublishTime() {
        return nextPublishTime;
    }
}
