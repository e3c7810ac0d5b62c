/*
 * A read-only category entry that the Gson converter fills from the category reply.
 */
package com.elvinex.live.finance.m229.data;

/** One video category: its id and the tab title. */
public class HXJTypeItem {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
