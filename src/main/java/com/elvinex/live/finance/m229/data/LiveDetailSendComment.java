/*
 * The same code and msg pair also serves as the reply type of the play count request.
 */
package com.elvinex.live.finance.m229.data;

/** The answer to a sent comment: code 0 is accepted, msg says why otherwise. */
public class LiveDetailSendComment {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
