/*
 * Response envelope for the user's collected strategies: code, msg, timestamp, more, and a list of
 * DataBean entries.
 */
package com.elvinex.live.finance.m218.data_1706;

import java.util.List;

/**
 * A page of the strategies the user collected.
 */
public class CollectStrategyResponse_1706 {

    private int code;
    private String msg;
    private String timestamp;
    private int more;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getMore() {
        return more;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * DataBean declares no fields, so each entry carries nothing readable; only the list's size
     * and the envelope values can be used.
     */
    public static class DataBean {
    }
}
