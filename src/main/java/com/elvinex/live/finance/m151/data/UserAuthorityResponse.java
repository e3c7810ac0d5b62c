/*
 * Envelope of code, msg and a nested DataBean; UserAuthorityManager counts a reply as a success
 * only when code is 0 and data is present.
 */
package com.elvinex.live.finance.m151.data;

/**
 * The user's authority: whether the account is an analyst, and of which type.
 */
public class UserAuthorityResponse {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Both values are kept as strings, not as numbers or booleans.
     */
    public static class DataBean {
        private String is_anlyst;
        private String anal_type;

        public String getIs_anlyst() {
            return is_anlyst;
        }

        public String getAnal_type() {
            return anal_type;
        }
    }
}
