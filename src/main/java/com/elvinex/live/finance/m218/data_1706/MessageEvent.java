/*
 * Carries only the page string, which the constructor sets and nothing changes later, since the
 * class has no setter.
 */
package com.elvinex.live.finance.m218.data_1706;

/**
 * EventBus message between the strategy and teacher tabs: the page ("1" strategies, "2" teachers) that changed or was shown.
 */
public class MessageEvent {

    private String page;

    public String getPage() {
        return page;
    }

    /**
     * Leaves page null, so getPage returns null for an event built this way.
     */
    public MessageEvent() {
    }

    public MessageEvent(String page) {
        this.page = page;
    }
}
