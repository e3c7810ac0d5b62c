/*
 * Data holder for a recommended-analyst result: a code, msg and timestamp envelope around a list
 * of DataBean entries, one per analyst. Fields are private, with getters and setters that pass
 * values straight through; nothing is parsed, checked or defaulted beyond Java's own field
 * defaults. Unlike the other two result holders here, neither class overrides toString, so
 * printing one gives Object's class-name-and-hash form.
 */
package com.elvinex.live.finance.m218.data_1706;

import java.util.List;

/**
 * 功能:推荐答疑师数据
 */

public class AnswerRecomendResponse_1706 {

    private int code;
    private String msg;
    private String timestamp;
    /**
     * Holds a List rather than a single bean; getData returns the stored reference or null when it
     * was never set, so a missing list and an empty one can be told apart.
     */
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

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    /**
     * Most counters here, count, aqcount, timely, day_count and today_count, are strings, while
     * response_rate and timely_rate are ints, so only the two rates can be used in arithmetic
     * without parsing.
     */
    public static class DataBean {

        private String anal_id;
        private String image;
        private String anal_type;
        private String real_name;
        /**
         * Username keeps its capital U, giving the accessors getUsername and setUsername, while
         * the other accessors repeat the snake_case field names.
         */
        private String Username;
        private String type_id;
        private String recommend;
        private String rank;
        private String login_time;
        private String end_time;
        private String count;
        private String aqcount;
        private String timely;
        private String day_count;
        private String typelist;
        private String today_count;
        /**
         * The online value is kept as a raw string; this class has no helper like
         * AnswerAnalyst.isOnline that tests it against "1".
         */
        private String online;
        /**
         * As primitives, response_rate and timely_rate read 0 when never set, so an unset rate
         * looks the same as a real zero; the string fields read null instead.
         */
        private int response_rate;
        private int timely_rate;

        public String getAnal_id() {
            return anal_id;
        }

        public void setAnal_id(String anal_id) {
            this.anal_id = anal_id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAnal_type() {
            return anal_type;
        }

        public void setAnal_type(String anal_type) {
            this.anal_type = anal_type;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getUsername() {
            return Username;
        }

        public void setUsername(String Username) {
            this.Username = Username;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getLogin_time() {
            return login_time;
        }

        public void setLogin_time(String login_time) {
            this.login_time = login_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getAqcount() {
            return aqcount;
        }

        public void setAqcount(String aqcount) {
            this.aqcount = aqcount;
        }

        public String getTimely() {
            return timely;
        }

        public void setTimely(String timely) {
            this.timely = timely;
        }

        public String getDay_count() {
            return day_count;
        }

        public void setDay_count(String day_count) {
            this.day_count = day_count;
        }

        public String getTypelist() {
            return typelist;
        }

        public void setTypelist(String typelist) {
            this.typelist = typelist;
        }

        public String getToday_count() {
            return today_count;
        }

        public void setToday_count(String today_count) {
            this.today_count = today_count;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        public int getResponse_rate() {
            return response_rate;
        }

        public void setResponse_rate(int response_rate) {
            this.response_rate = response_rate;
        }

        public int getTimely_rate() {
            return timely_rate;
        }

        public void setTimely_rate(int timely_rate) {
            this.timely_rate = timely_rate;
        }
    }
}
