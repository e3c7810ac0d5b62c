/*
 * Flat record of one order as shown to the user, with every field, price included, held as a
 * string.
 */
package com.elvinex.live.finance.m219.data;

public class MyOrderData {
    public String order_no;
    public String mobile;
    public String unionid;
    public String pid;
    public String unit;
    public String name;
    public String price;
    public String unit_name;
    public String way;


}
