/*
 * Response envelope for one analyst's questions and answers; AnswerDetailAdapter binds its
 * DataBean entries row by row.
 */
package com.elvinex.live.finance.m218.data_1706;

import java.util.List;

/**
 * A page of one analyst's questions and answers.
 */
public class AnswerDetailResponse_1706 {

    private int code;
    private String msg;
    private String timestamp;
    /**
     * more and timestamp have no setters; when never filled they read 0 and null.
     */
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
     * create_time is shown as the question time and update_time as the answer time, both as
     * strings passed to TimeUtils2.formatDateTime.
     */
    public static class DataBean {
        private String id;
        private String ask_username;
        private String question;
        private String create_time;
        private String answer;
        private String real_name;
        private String update_time;
        /**
         * Exactly "1" makes AnswerDetailAdapter show the collected icon; any other value, null
         * included, shows the normal one. The setter lets the list owner flip this value in place
         * before the row is bound again.
         */
        private String collect_question;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAsk_username() {
            return ask_username;
        }

        public String getQuestion() {
            return question;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getAnswer() {
            return answer;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getCollect_question() {
            return collect_question;
        }

        public void setCollect_question(String collect_question) {
            this.collect_question = collect_question;
        }
    }
}
