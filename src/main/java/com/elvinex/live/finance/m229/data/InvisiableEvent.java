/*
 * An immutable message pairing a visibility flag with the name of the host it concerns. Both
 * values are fixed in the constructor and only read afterwards.
 */
package com.elvinex.live.finance.m229.data;

/**
 * Posted when a tab host is shown ("visiable") or hidden ("invisiable"); the tag names the host,
 * so only its own pages react.
 */
public class InvisiableEvent {
    private final String flag;
    private final String tag;

    public InvisiableEvent(String flag, String tag) {
        this.flag = flag;
        this.tag = tag;
    }

    public String getFlag() {
        return flag;
    }

    public String getTag() {
        return tag;
    }
}
