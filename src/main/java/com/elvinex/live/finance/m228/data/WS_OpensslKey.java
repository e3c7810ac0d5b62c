/*
 * Plain holder for a response with code, message, timestamp, encrypted payload and iv.
 */
package com.elvinex.live.finance.m228.data;

public class WS_OpensslKey {
    public String code;
    public String msg;
    public String timestamp;
    public String encrypt;
    public String iv;
}
