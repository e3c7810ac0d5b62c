/*
 * Getters only: with no setters or constructor, the fields get values only through reflection.
 */
package com.elvinex.live.finance.m151.data;

/**
 * The reply to a comment deletion: code 0 when the comment was deleted, else msg says why.
 */
public class CommentDeleteResponse {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
