/*
 * Getters only: with no setters or constructor, code and msg receive values only through
 * reflection.
 */
package com.elvinex.live.finance.m152.model;

/**
 * The reply to a test push request: code 0 when the push was sent.
 */
public class ApiResult {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
