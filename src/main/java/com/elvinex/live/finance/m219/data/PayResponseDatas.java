/*
 * Builds up everything known about one payment attempt in a single flat record that DBManagerPay
 * stores as one table row. It starts from the local pid, unit and price, then takes the order
 * reply through setOrderInfoData, the payment result through setResultAlipayData and the granted
 * service through setPayInfoData. Each stage's overloads unpack their reply object and funnel into
 * one field-assigning method, and that method moves statePay to the stage's number. Since each
 * setter simply overwrites statePay, the value shows the last stage written, not that the earlier
 * ones ran.
 */
package com.elvinex.live.finance.m219.data;

import com.elvinex.live.finance.m003.data.ResultAlipayData;

public class PayResponseDatas {


    //local
    public String id;
    public String pid;
    public String unit;
    public String price;

    //OrderInfoData
    public int statePay = 0;
    public String order_no;
    public String mobile;
    public String unionid;
    public String dp;
    public String way;
    /**
     * Kept apart from status, which setPayInfoData(PayData) fills from the envelope, so the
     * order's own status is not overwritten by the later stage.
     */
    public String statusOrder;
    public String sign;
    public String payorderstring;


    //ResultAlipayData
    public String memo;
    public String resultStatus;
    public String result;

    /**
     * Separate from sign, which holds the order's signature, so storing the payment result's
     * signature leaves the order's intact.
     */
    public String signAlipay;
    public String sign_type;
    public String code;
    public String msg;
    public String app_id;
    public String out_trade_no;
    public String trade_no;
    public String total_amount;
    public String seller_id;
    public String charset;
    public String timestamp;


    //PayInfoData
    public String status;
    public String sid;
    public String type;
    public String starttime;
    public String endtime;



    /**
     * Unpacks the order reply field by field; data must not be null, or reading its first field
     * throws NullPointerException.
     */
    public void setOrderInfoData(OrderInfoData data) {
        setOrderInfoData(data.order_no, data.mobile, data.unionid
                , data.pid, data.unit, data.price, data.dp, data.way, data.status, data.sign, data.payorderstring);
    }

    /**
     * Ends by moving statePay to 1.
     */
    public void setOrderInfoData(String order_no, String mobile, String unionid
            , String pid, String unit, String price, String dp, String way, String statusOrder, String sign, String payorderstring) {
        this.order_no = order_no;
        this.mobile = mobile;
        this.unionid = unionid;
        this.dp = dp;
        this.way = way;
        this.statusOrder = statusOrder;
        this.sign = sign;
        this.payorderstring = payorderstring;
        statePay = 1;
    }


    /**
     * Stores the three result strings without touching statePay.
     */
    public void setResultAlipayData(String memo, String resultStatus, String result) {
        this.memo = memo;
        this.resultStatus = resultStatus;
        this.result = result;
    }

    /**
     * Passes the result's sign, sign_type and nested trade object to the overload below; data
     * itself must not be null.
     */
    public void setResultAlipayData(ResultAlipayData data) {
        setResultAlipayData(data.sign, data.sign_type, data.alipay_trade_app_pay_response);
    }

    /**
     * The signatures are always stored; the trade fields and statePay 2 follow only when the
     * nested trade object is present, so a result without one leaves statePay at its earlier
     * stage.
     */
    public void setResultAlipayData(String signAlipay, String sign_type
            , ResultAlipayData.ResultAlipayTrade data) {
        this.signAlipay = signAlipay;
        this.sign_type = sign_type;
        if (data != null) {
            setResultAlipayTrade(data.code, data.msg, data.app_id, data.out_trade_no, data.trade_no, data.total_amount
                    , data.seller_id, data.charset, data.timestamp);
        }
    }


    /**
     * Copies the nine trade fields and moves statePay to 2.
     */
    public void setResultAlipayTrade(String code, String msg, String app_id, String out_trade_no, String trade_no
            , String total_amount, String seller_id, String charset, String timestamp) {
        this.code = code;
        this.msg = msg;
        this.app_id = app_id;
        this.out_trade_no = out_trade_no;
        this.trade_no = trade_no;
        this.total_amount = total_amount;
        this.seller_id = seller_id;
        this.charset = charset;
        this.timestamp = timestamp;
        statePay = 2;
    }


    /**
     * Takes status from the envelope, then unpacks its data; a PayData whose data is null throws
     * NullPointerException in the next overload.
     */
    public void setPayInfoData(PayData data) {
        status = data.status;
        setPayInfoData(data.data);
    }

    public void setPayInfoData(PayInfoData data) {
        setPayInfoData(data.sid, data.mobile, data.unionid, data.pid, data.type, data.starttime, data.endtime);
    }

    /**
     * Ends by moving statePay to 3.
     */
    public void setPayInfoData(String sid, String mobile, String unionid
            , String pid, String type, String starttime, String endtime) {
        this.sid = sid;
        this.type = type;
        this.starttime = starttime;
        this.endtime = endtime;
        statePay = 3;
    }

    /**
     * Lists every field, tab-separated, in declaration order; nulls print as null.
     */
    @Override
    public String toString() {
        return "PayResponseDatas{" +
                " id='" + id + '\'' +
                ",\tpid='" + pid + '\'' +
                ",\tunit='" + unit + '\'' +
                ",\tprice='" + price + '\'' +
                ",\tstatePay=" + statePay +
                ",\torder_no='" + order_no + '\'' +
                ",\tmobile='" + mobile + '\'' +
                ",\tunionid='" + unionid + '\'' +
                ",\tdp='" + dp + '\'' +
                ",\tway='" + way + '\'' +
                ",\tstatusOrder='" + statusOrder + '\'' +
                ",\tsign='" + sign + '\'' +
                ",\tpayorderstring='" + payorderstring + '\'' +
                ",\tmemo='" + memo + '\'' +
                ",\tresultStatus='" + resultStatus + '\'' +
                ",\tresult='" + result + '\'' +
                ",\tsignAlipay='" + signAlipay + '\'' +
                ",\tsign_type='" + sign_type + '\'' +
                ",\tcode='" + code + '\'' +
                ",\tmsg='" + msg + '\'' +
                ",\tapp_id='" + app_id + '\'' +
                ",\tout_trade_no='" + out_trade_no + '\'' +
                ",\ttrade_no='" + trade_no + '\'' +
                ",\ttotal_amount='" + total_amount + '\'' +
                ",\tseller_id='" + seller_id + '\'' +
                ",\tcharset='" + charset + '\'' +
                ",\ttimestamp='" + timestamp + '\'' +
                ",\tstatus='" + status + '\'' +
                ",\tsid='" + sid + '\'' +
                ",\ttype='" + type + '\'' +
                ",\tstarttime='" + starttime + '\'' +
                ",\tendtime='" + endtime + '\'' +
                " }";
    }

    /**
     * Example: pid "P1", unit "3" at clock value 1700000000000 gives id "P13_1700000000000". pid
     * and unit are joined with no separator, so two objects built in the same millisecond with the
     * same joined text get equal ids, and the UNIQUE paydataid column then makes DBManagerPay.add
     * return -1 for the second one.
     */
    public PayResponseDatas(String pid, String unit, String price) {
        // id: pid + unit + "_" + current time in millis
        this.id = pid + unit + "_" +System.currentTimeMillis();
        this.pid = pid;
        this.unit = unit;
        this.price = price;
        statePay = 0;
    }

    /**
     * Leaves id null and statePay 0; DBManagerPay fills such an object from a cursor row, and
     * inserting one still without an id fails the NOT NULL paydataid column.
     */
    public PayResponseDatas() {
    }
}
