/*
 * Reply envelope whose data member carries a PayInfoData; PayResponseDatas.setPayInfoData(PayData)
 * reads its status and data.
 */
package com.elvinex.live.finance.m219.data;

public class PayData {

    public String status;
    public String code;
    public String msg;
    public PayInfoData data;
    public String timestamp;

}
