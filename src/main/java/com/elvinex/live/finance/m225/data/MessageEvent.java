/*
 * Immutable pair of strings: both fields are final and set only by the constructor, which accepts
 * null as well.
 */
package com.elvinex.live.finance.m225.data;

/**
 * EventBus message between PaiJiaA and PaijiaFragment: who sent it ("activity" or "fragment") and
 * what happened ("click", "visible", "invisible").
 */
public class MessageEvent {

    private final String from;
    private final String flag;

    public MessageEvent(String from, String flag) {
        this.from = from;
        this.flag = flag;
    }

    public String getFrom() {
        return from;
    }

    public String getFlag() {
        return flag;
    }
}
