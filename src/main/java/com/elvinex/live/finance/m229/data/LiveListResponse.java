/*
 * The list reply as Gson fills it. Only timestamp arrives as text, so a caller must parse it
 * before comparing it with a start time. Numeric fields missing from the reply read as 0, so
 * callers must handle a refresh or more of 0 themselves.
 */
package com.elvinex.live.finance.m229.data;

import java.util.List;

/**
 * One page of the live/replay list. refresh is the number of seconds after which the list is
 * reloaded, more the page size (a shorter page is the last one), will_live_time the seconds before
 * a start at which a programme counts as starting, timestamp the server clock in seconds.
 */
public class LiveListResponse {
    private int refresh;
    private int more;
    private int will_live_time;
    private String timestamp;
    private List<LiveListItem> data;

    public int getRefresh() {
        return refresh;
    }

    public int getMore() {
        return more;
    }

    public int getWill_live_time() {
        return will_live_time;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public List<LiveListItem> getData() {
        return data;
    }
}
