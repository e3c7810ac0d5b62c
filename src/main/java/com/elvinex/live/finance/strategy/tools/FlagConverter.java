/*
 * Maps "1" to "2", and any other state, null included, to "1"; for example, "2" gives "1".
 */
package com.elvinex.live.finance.strategy.tools;

/**
 * Turns an item's current collect or upvote state into the flag of the request that toggles it:
 * a set item ("1") asks for "2" (cancel), anything else asks for "1" (set).
 */
public class FlagConverter {

    public static String toggleFlag(String state) {
        return "1".equals(state) ? "2" : "1";
    }
}
