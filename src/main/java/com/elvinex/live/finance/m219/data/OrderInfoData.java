/*
 * Holds an order record with its status, sign and payorderstring, all as strings;
 * PayResponseDatas.setOrderInfoData(OrderInfoData) reads every field of it.
 */
package com.elvinex.live.finance.m219.data;

public class OrderInfoData {

    public String order_no;
    public String mobile;
    public String unionid;
    public String pid;
    public String unit;
    public String price;
    public String dp;
    public String way;
    public String status;
    public String sign;
    public String payorderstring;

    /**
     * Prints every field quoted and labelled by name; a null field prints as the text null inside
     * the quotes, for example sign='null', so it looks the same as a real string "null".
     */
    @Override
    public String toString() {
        return "OrderInfoData{" +
                "order_no='" + order_no + '\'' +
                ", mobile='" + mobile + '\'' +
                ", unionid='" + unionid + '\'' +
                ", pid='" + pid + '\'' +
                ", unit='" + unit + '\'' +
                ", price='" + price + '\'' +
                ", dp='" + dp + '\'' +
                ", way='" + way + '\'' +
                ", status='" + status + '\'' +
                ", sign='" + sign + '\'' +
                ", payorderstring='" + payorderstring + '\'' +
                '}';
    }
}
