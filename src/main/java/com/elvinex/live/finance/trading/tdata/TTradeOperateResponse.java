/*
 * Response envelope with an int status code, a message, an int more value and a list of DataBean
 * rows. Each row describes one trade: ids, nickname, image, code, direction, units, open and close
 * prices and times, and profit/loss, plus two boolean flags that start false. Accessors are plain
 * getters and setters with no checks or conversion.
 */
package com.elvinex.live.finance.trading.tdata;

import java.util.List;

public class TTradeOperateResponse {

    private int code;
    private String msg;
    /**
     * An int here, while TSingleStatistics keeps its more value as a String.
     */
    private int more;
    /**
     * Null until set; getData hands back this same list, not a copy.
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
     * Getter names repeat the upper-case field names, e.g. getOPENPRICE, except for the two
     * camel-case flag accessors.
     */
    public static class DataBean {

        private String ID;
        private String NICKNAME;
        private String HEADIMG;
        private String TRADERID;
        private String CODE;
        /**
         * An int here, whereas TOrderitem and TPositionitem hold buysell as a String.
         */
        private int BUYSELL;
        /**
         * The numeric fields are primitives, so unset values read 0 or 0.0 and cannot be told
         * apart from a real zero.
         */
        private double UNITS;
        private double OPENPRICE;
        private double CLOSEPRICE;
        /**
         * Times stay as text; no parsing or time-zone handling happens here.
         */
        private String CLOSETIME;
        private String OPENTIME;
        private double PROFITLOSS;

        /**
         * Both flags start false and change only through setFollow and setFocusStateChange;
         * nothing in this class ties them to TRADERID.
         */
        private boolean isFollow = false;// 是否关注

        private boolean isFocusStateChange = false;// 关注状态是否改变

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public void setNICKNAME(String NICKNAME) {
            this.NICKNAME = NICKNAME;
        }

        public String getHEADIMG() {
            return HEADIMG;
        }

        public void setHEADIMG(String HEADIMG) {
            this.HEADIMG = HEADIMG;
        }

        public String getTRADERID() {
            return TRADERID;
        }

        public void setTRADERID(String TRADERID) {
            this.TRADERID = TRADERID;
        }

        public String getCODE() {
            return CODE;
        }

        public void setCODE(String CODE) {
            this.CODE = CODE;
        }

        public int getBUYSELL() {
            return BUYSELL;
        }

        public void setBUYSELL(int BUYSELL) {
            this.BUYSELL = BUYSELL;
        }

        public double getUNITS() {
            return UNITS;
        }

        public void setUNITS(double UNITS) {
            this.UNITS = UNITS;
        }

        public double getOPENPRICE() {
            return OPENPRICE;
        }

        public void setOPENPRICE(double OPENPRICE) {
            this.OPENPRICE = OPENPRICE;
        }

        public double getCLOSEPRICE() {
            return CLOSEPRICE;
        }

        public void setCLOSEPRICE(double CLOSEPRICE) {
            this.CLOSEPRICE = CLOSEPRICE;
        }

        public String getCLOSETIME() {
            return CLOSETIME;
        }

        public void setCLOSETIME(String CLOSETIME) {
            this.CLOSETIME = CLOSETIME;
        }

        public String getOPENTIME() {
            return OPENTIME;
        }

        public void setOPENTIME(String OPENTIME) {
            this.OPENTIME = OPENTIME;
        }

        public double getPROFITLOSS() {
            return PROFITLOSS;
        }

        public void setPROFITLOSS(double PROFITLOSS) {
            this.PROFITLOSS = PROFITLOSS;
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
