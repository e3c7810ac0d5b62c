/*
 * Each key also names a setting: AppSettings prefixes it with notify_switch_, so "news" is stored
 * as notify_switch_news.
 */
package com.elvinex.live.finance.m152.model;

/**
 * The push message types, each a push tag the user can switch on or off. The order is the order
 * of the switches on the settings screens: news, calendar, price alert, analyst.
 */
public class MessageTypes {

    public static String[] typeKeys = {"news", "calendar", "hq", "analyst"};
}
