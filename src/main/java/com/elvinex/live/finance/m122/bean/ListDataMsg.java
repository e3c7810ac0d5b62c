/*
 * Generic response holder for a status code, message, timestamp, more value and item list, with
 * Gson key names that match the keys DataParse reads.
 */
package com.elvinex.live.finance.m122.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 数据解析反馈
 */
public class ListDataMsg<T> {

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public List<T> data;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("more")
    public int more;
}
