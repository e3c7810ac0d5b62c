/*
 * Has getters only, so code and msg keep whatever values they were given when it was built.
 */
package com.elvinex.live.finance.m131.data;

/**
 * The reply to posting or up-voting a comment: code 0 on success, else msg says why.
 */
public class sendCommentResponse {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
