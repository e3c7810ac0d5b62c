/*
 * Holds one purchased service entry, with its validity window kept as starttime and endtime
 * strings.
 */
package com.elvinex.live.finance.m219.data;

public class OrderBuyedData {

    public String pid;
    public String sid;
    public String name;
    public String picture;
    public String starttime;
    public String endtime;
    public String mobile;
    public String unionid;


}
