/*
 * Callback through which the order list reports its refresh countdown to its host activity.
 */
package com.elvinex.live.finance.m316.api;

/**
 * Told each second how long until the order list refreshes itself; 0 while it refreshes.
 */
public interface CountdownListener {

    void refreshMsg(int secondsLeft);
}
