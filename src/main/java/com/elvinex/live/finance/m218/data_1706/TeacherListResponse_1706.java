/*
 * Holds a paged list response as a status code, a message, a timestamp, a "more" value and a list
 * of DataBean records. Each record describes one analyst, and every field is a String, so counts,
 * prices, star and rank values must be parsed by whoever reads them. The class has no logic beyond
 * plain getters and setters.
 */
package com.elvinex.live.finance.m218.data_1706;

import java.util.List;

public class TeacherListResponse_1706 {

    private int code;

    private String msg;

    private String timestamp;

    /**
     * Kept as a raw int; this class gives no meaning to its values, so callers decide how to read
     * it as a "more pages" signal.
     */
    private int more;

    /**
     * Stays null until set, so readers must check it before iterating.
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

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One analyst entry in the list; nested as static so it can be created without an outer
     * response instance.
     */
    public static class DataBean {

        /**
         * Analyst id as text; no number parsing is done here, so an empty or missing value passes
         * through unchanged.
         */
        private String anal_id;
        private String image;
        private String mon_price;
        private String anal_type;
        private String real_name;
        /**
         * The only field that starts with a capital letter. Its accessors follow the usual
         * getUsername/setUsername form, so mapping by field name sees "Username" while mapping by
         * bean property sees "username".
         */
        private String Username;
        private String recommend;
        private String stars;
        private String rank;
        private String tdcount;
        private String noticecount;
        private String mcount;
        private String hot;
        private String tdaction;
        private String login_time;
        private String end_time;
        private String typelist;
        private String favour;
        private String online;
        private String page;
        private String click;
        private String visit_count;
        private String collect_strategy;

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

        public String getMon_price() {
            return mon_price;
        }

        public void setMon_price(String mon_price) {
            this.mon_price = mon_price;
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

        public void setUsername(String username) {
            Username = username;
        }

        public String getVisit_count() {
            return visit_count;
        }

        public void setVisit_count(String visit_count) {
            this.visit_count = visit_count;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public String getStars() {
            return stars;
        }

        public void setStars(String stars) {
            this.stars = stars;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getTdcount() {
            return tdcount;
        }

        public void setTdcount(String tdcount) {
            this.tdcount = tdcount;
        }

        public String getNoticecount() {
            return noticecount;
        }

        public void setNoticecount(String noticecount) {
            this.noticecount = noticecount;
        }

        public String getMcount() {
            return mcount;
        }

        public void setMcount(String mcount) {
            this.mcount = mcount;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public String getTdaction() {
            return tdaction;
        }

        public void setTdaction(String tdaction) {
            this.tdaction = tdaction;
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

        public String getTypelist() {
            return typelist;
        }

        public void setTypelist(String typelist) {
            this.typelist = typelist;
        }

        public String getFavour() {
            return favour;
        }

        public void setFavour(String favour) {
            this.favour = favour;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public String getCollect_strategy() {
            return collect_strategy;
        }

        public void setCollect_strategy(String collect_strategy) {
            this.collect_strategy = collect_strategy;
        }
    }
}
