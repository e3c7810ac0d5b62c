/*
 * Reply envelope wrapping a list of OrderBuyedData entries; unlike the other envelopes, its code
 * is an int.
 */
package com.elvinex.live.finance.m219.data;

import java.util.List;

public class OrderBuyedJson {
    public List<OrderBuyedData> services;
    public int code;
    public String msg;
    public String timestamp;


}
