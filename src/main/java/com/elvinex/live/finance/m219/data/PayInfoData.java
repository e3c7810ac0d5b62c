/*
 * Service grant details: product, service serial, type and the starttime/endtime window, all as
 * strings.
 */
package com.elvinex.live.finance.m219.data;

public class PayInfoData {

    public String mobile;
    public String unionid;
    public String pid;        //商品
    public String type;
    public String starttime;
    public String endtime;

    public String sid;      //服务序列号


}
