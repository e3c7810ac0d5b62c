/*
 * Product pricing entry: code, unit, unit price, discount rate and prev, all strings.
 */
package com.elvinex.live.finance.m219.data;

public class ProductInfoData {
    public String pid; //--商品代码
    public String unit; //--商品单位
    public String price; //--单价
    public String discount; //--折扣率
    public String prev;
}
