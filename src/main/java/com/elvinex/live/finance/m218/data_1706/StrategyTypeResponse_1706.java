/*
 * Models the strategy types reply. Each StrategyBean in data becomes one pager tab: name is the
 * tab title and type_id is passed to the page as its type argument. The list in stars holds the
 * star filters that StrategyTabFragment stores for its ranking pages. timestamp and stars have
 * getters only, so within this class only the parser fills them.
 */
package com.elvinex.live.finance.m218.data_1706;

import java.util.List;

/**
 * The strategy types (tabs) and star filters of the analyst lists.
 */
public class StrategyTypeResponse_1706 {

    private int code;
    private String msg;
    private String timestamp;
    private List<StrategyBean> data;
    private List<StarsBean> stars;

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

    public List<StrategyBean> getData() {
        return data;
    }

    public void setData(List<StrategyBean> data) {
        this.data = data;
    }

    public List<StarsBean> getStars() {
        return stars;
    }

    /**
     * type_id has no setter, so it is fixed by the constructor or the parser; only the tab name
     * can be changed afterwards.
     */
    public static class StrategyBean {
        private String type_id;
        private String name;

        public String getType_id() {
            return type_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public StrategyBean() {
        }

        public StrategyBean(String type_id, String name) {
            this.type_id = type_id;
            this.name = name;
        }
    }

    /**
     * Pairs a star value with its display name; star has no setter, so only name can change after
     * the bean is built.
     */
    public static class StarsBean {
        private String star;
        private String name;

        public String getStar() {
            return star;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public StarsBean() {
        }

        public StarsBean(String star, String name) {
            this.star = star;
            this.name = name;
        }
    }
}
