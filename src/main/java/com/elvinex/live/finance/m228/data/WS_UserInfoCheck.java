/*
 * Plain holder for a user-check response: code, message, vip, anal and timestamp.
 */
package com.elvinex.live.finance.m228.data;

public class WS_UserInfoCheck {

    public String code;
    public String msg;
    public String vip;
    public String anal;
    public String timestamp;
}
