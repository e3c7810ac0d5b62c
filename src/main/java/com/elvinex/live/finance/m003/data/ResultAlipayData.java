/*
 * Fields are named like the JSON keys so Gson can fill them without annotations. Every value stays
 * a string, total_amount included, and PayUtil copies the parsed object into the payment record.
 */
package com.elvinex.live.finance.m003.data;

/**
 * The "result" JSON of an app payment: its signature and the trade it reports.
 */
public class ResultAlipayData {

    public String sign;
    public String sign_type;
    public ResultAlipayTrade alipay_trade_app_pay_response;

    public static class ResultAlipayTrade {
        public String code;
        public String msg;
        public String app_id;
        public String out_trade_no;
        public String trade_no;
        public String total_amount;
        public String seller_id;
        public String charset;
        public String timestamp;
    }
}
