/*
 * Read-only holiday record: the three string fields have getters but no setters or constructor, so
 * they stay null unless set reflectively.
 */
package com.elvinex.live.finance.m141.model;

/**
 * A market holiday: what is closed, and the country and city.
 */
public class CalendarEvent {
    private String title;
    private String country;
    private String city;

    public String getTitle() { return title; }
    public String getCountry() { return country; }
    public String getCity() { return city; }
}
