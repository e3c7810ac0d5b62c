/*
 * Response envelope for analyst profiles: code, msg, timestamp, a more value, a buy string, and a
 * list of DataBean entries with create_time and content.
 */
package com.elvinex.live.finance.m218.data_1706;

import java.util.List;

/**
 * A page of analysts with their profile.
 */
public class AnalystInfoListResponse_1706 {

    private int code;
    private String msg;
    private String timestamp;
    private int more;
    /**
     * buy has no setter, like more and timestamp, so it stays null when never filled.
     */
    private String buy;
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

    public String getBuy() {
        return buy;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String create_time;
        /**
         * content is the only entry field with a setter, so a holder can replace the text in
         * place.
         */
        private String content;

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
