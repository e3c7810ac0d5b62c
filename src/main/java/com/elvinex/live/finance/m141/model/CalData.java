/*
 * Holds one calendar event that Gson fills from the upper-case JSON keys. Its getters turn empty
 * values into display placeholders, and its time fields are derived lazily. getTimeUnix and
 * getTimeHHmm compute their value from publishTime on first use and cache it; timeUnix uses -1 as
 * the "not yet computed" mark, and timeHHmm uses empty. Because of this caching, changing
 * publishTime after either getter has run leaves the derived values unchanged until
 * computeTimeUnix or computeTimeHHmm runs again or the setters overwrite them.
 */
package com.elvinex.live.finance.m141.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.elvinex.live.finance.util.TimeUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日历事件类
 */
public class CalData {
    @SerializedName("PUBLISH_TIME")
    private String publishTime;
    @SerializedName("COUNTRY_CN")
    private String country;
    @SerializedName("TITLE")
    private String title;
    @SerializedName("IDX_RELEVANCE")
    private String importance; // 重要性
    @SerializedName("PREVIOUS_PRICE")
    private String lastValue; // 前值
    @SerializedName("SURVEY_PRICE")
    private String prediction; // 预测
    @SerializedName("ACTUAL_PRICE")
    private String actual; // 现值
    @SerializedName("STATUS")
    private String status; // 状态
    @SerializedName("Res")
    private String res;
    @SerializedName("UNKNOWN")
    private String unknown;
    @SerializedName("IDX_ID")
    private String indexId; // 指标id
    @SerializedName("ID")
    private String id; // 事件id
    /**
     * Set from the device calendar when the object is built.
     */
    private int nowYear;
    private SimpleDateFormat dateFormat;
    private String timeHHmm; // HH:mm
    /**
     * -1 means not computed yet. An empty publishTime makes computeTimeUnix store 0, which counts
     * as computed and is not recomputed.
     */
    private long timeUnix = -1;
    private String impactDuo; // 利多
    private String impactKong; // 利空
    private String impactZhong; // 影响中
    private String impactJiaoxiao; // 影响较小
    /**
     * Has no SerializedName, so Gson matches it only by its field name.
     */
    private boolean isRemind; // 是否选择提醒

    public CalData() {
        nowYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImportance() {
        return importance;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public String getLastValue() {
        // A null or empty lastValue is shown as "--".
        if (TextUtils.isEmpty(lastValue)) {
            return "--";
        }
        return lastValue;
    }

    public String getIndexId() {
        return indexId;
    }

    public void setIndexId(String indexId) {
        this.indexId = indexId;
    }

    public void setLastValue(String lastValue) {
        this.lastValue = lastValue;
    }

    public String getPrediction() {
        // Same rule as getLastValue: null or empty gives "--".
        if (TextUtils.isEmpty(prediction)) {
            return "--";
        }
        return prediction;
    }

    public void setPrediction(String prediction) {
        this.prediction = prediction;
    }

    public String getActual() {
        // Like the two getters above, null and empty both return the placeholder text.
        if (TextUtils.isEmpty(actual)) {
            return "待公布";
        }
        return actual;
    }

    public void setActual(String actual) {
        this.actual = actual;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setUnknown(String unknown) {
        this.unknown = unknown;
    }

    public String getImpactDuo() {
        return impactDuo;
    }

    public void setImpactDuo(String impactDuo) {
        this.impactDuo = impactDuo;
    }

    public String getImpactKong() {
        return impactKong;
    }

    public void setImpactKong(String impactKong) {
        this.impactKong = impactKong;
    }

    public String getImpactZhong() {
        return impactZhong;
    }

    public void setImpactZhong(String impactZhong) {
        this.impactZhong = impactZhong;
    }

    public String getImpactJiaoxiao() {
        return impactJiaoxiao;
    }

    public void setImpactJiaoxiao(String impactJiaoxiao) {
        this.impactJiaoxiao = impactJiaoxiao;
    }

    /**
     * Computes on the first call only. Any value below zero, for example a negative int passed to
     * setTimeUnix, is recomputed from publishTime on the next call.
     */
    public long getTimeUnix() {
        if (timeUnix < 0) {
            computeTimeUnix();
        }
        return timeUnix;
    }

    /**
     * The int argument is widened to the long field; values set here bypass parsing of
     * publishTime.
     */
    public void setTimeUnix(int timeUnix) {
        this.timeUnix = timeUnix;
    }

    /**
     * A null or empty cache triggers computeTimeHHmm, so calling setTimeHHmm with "" forces a
     * fresh value on the next call.
     */
    public String getTimeHHmm() {
        if (TextUtils.isEmpty(timeHHmm)) {
            computeTimeHHmm();
        }
        return timeHHmm;
    }

    public void setTimeHHmm(String timeHHmm) {
        this.timeHHmm = timeHHmm;
    }

    /**
     * Chooses the pattern by looking for a space after the first character. A value with a space
     * between its date and time parts is parsed as "yyyy-MM-dd HH:mm:ss", and one without a space
     * as "yyyy-MM-dd". A space at index 0 falls into the date-only branch, and a null or empty
     * value gives 0.
     */
    public void computeTimeUnix(){
        if(TextUtils.isEmpty(publishTime)){
            timeUnix = 0;
        }else if(publishTime.indexOf(" ") > 0){
            // yyyy-MM-dd HH:mm:ss
            timeUnix = TimeUtils2.parse(publishTime, "yyyy-MM-dd HH:mm:ss");
        }else{
            timeUnix = TimeUtils2.parse(publishTime, "yyyy-MM-dd");
        }
    }

    /**
     * Fills timeUnix first if it was never computed, then formats whatever it holds, including 0
     * for an empty publishTime.
     */
    public void computeTimeHHmm(){
        if(timeUnix < 0 ){
            computeTimeUnix();
        }
        timeHHmm = TimeUtils2.formatDate(timeUnix, "HH:mm");
    }

    public boolean isRemind() {
        return isRemind;
    }

    public void setRemind(boolean remind) {
        isRemind = remind;
    }

    /**
     * Prints the raw fields, so the getters' placeholders do not appear. The derived times are
     * shown as cached, and timeUnix is -1 if it was never computed.
     */
    @Override
    public String toString() {
        return "CalData{" +
                "nowyear=" + nowYear +
                ", simpleDateFormat=" + dateFormat +
                ", id='" + id + '\'' +
                ", calTime='" + publishTime + '\'' +
                ", calCountry='" + country + '\'' +
                ", calItem='" + title + '\'' +
                ", calImportance='" + importance + '\'' +
                ", calLastValue='" + lastValue + '\'' +
                ", calPrediction='" + prediction + '\'' +
                ", calActual='" + actual + '\'' +
                ", status='" + status + '\'' +
                ", res='" + res + '\'' +
                ", unKonwn='" + unknown + '\'' +
                ", idxid='" + indexId + '\'' +
                ", calTimeHHmm='" + timeHHmm + '\'' +
                ", calTimeUnix=" + timeUnix +
                ", impact_duo='" + impactDuo + '\'' +
                ", impact_kong='" + impactKong + '\'' +
                ", impact_zhong='" + impactZhong + '\'' +
                ", impact_jiaoxiao='" + impactJiaoxiao + '\'' +
                ", isRemind=" + isRemind +
                '}';
    }
}
