/*
 * Holds only the reply's code and msg.
 */
package com.elvinex.live.finance.m136.data;

/**
 * The reply of the notice list request. Nothing reads its items yet.
 */
public class NewsNoticeList {
    public int code;
    public String msg;
}
