/*
 * Response envelope with an int code, a message and a list of DataBean rows; each row holds an id,
 * a nickname, an image, a profit/loss value and a codes text, plus two boolean flags.
 */
package com.elvinex.live.finance.trading.tdata;

import java.util.List;

/**
 * 摘要： 用户中心 盈利率排行 请求数据
 */

public class TRankListResponse {

    private int code;
    private String msg;
    /**
     * Stays null until setData runs; getData returns this same list, so changes made through it
     * alter the response.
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Getter and setter names differ from the field names, e.g. getTraerId and setTraerId read and
     * write TRADERID.
     */
    public static class DataBean {

        private String TRADERID;
        private String NICKNAME;
        private String HEADIMG;
        /**
         * A primitive double, so an unset value reads 0.0 rather than null.
         */
        private double PROFITLOSS;
        private String CODES;
        /**
         * Both flags start false here, unlike TFocusListData, where the follow flag starts true.
         */
        private boolean isFollow = false;// 是否关注

        private boolean isFocusStateChange = false;// 关注状态是否改变

        public String getTraerId() {
            return TRADERID;
        }

        public void setTraerId(String traderId) {
            this.TRADERID = traderId;
        }

        public String getNickName() {
            return NICKNAME;
        }

        public void setNickName(String nickName) {
            this.NICKNAME = nickName;
        }

        public String getHeadImg() {
            return HEADIMG;
        }

        public void setHeadImg(String headImg) {
            this.HEADIMG = headImg;
        }

        public double getProfitLoss() {
            return PROFITLOSS;
        }

        public void setProfitLoss(double profitLoss) {
            this.PROFITLOSS = profitLoss;
        }

        public String getCodes() {
            return CODES;
        }

        public void setCodes(String codes) {
            this.CODES = codes;
        }

        public boolean isFollow() {
            return isFollow;
        }

        public void setFollow(boolean follow) {
            isFollow = follow;
        }

        public boolean isFocusStateChange() {
            return isFocusStateChange;
        }

        public void setFocusStateChange(boolean focusStateChange) {
            isFocusStateChange = focusStateChange;
        }
    }
}
