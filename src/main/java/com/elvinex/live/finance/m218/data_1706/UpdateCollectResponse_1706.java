/*
 * Carries only the status of a write request: code, msg and timestamp. timestamp has a getter
 * alone, so only the parser fills it.
 */
package com.elvinex.live.finance.m218.data_1706;

/**
 * The answer to a collect, upvote or question request; code 0 is done.
 */
public class UpdateCollectResponse_1706 {

    private int code;
    private String msg;
    private String timestamp;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTimestamp() {
        return timestamp;
    }

}
