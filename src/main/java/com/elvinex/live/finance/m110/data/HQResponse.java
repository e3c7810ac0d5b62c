/*
 * Holds a quote list answer in public fields, with Gson's JsonArray for the rows; the getters
 * expose the rows, the requested code list and come4remind.
 */
package com.elvinex.live.finance.m110.data;

import com.google.gson.JsonArray;

/**
 * The quote server's list answer as the floating window keeps it: the rows stay JSON so that
 * PriceParser.parseQuoteList reads them back; selected is the "ex|code,…" list asked for.
 */
public class HQResponse {
    public int code;
    public String msg;
    public JsonArray data;
    public String selected;
    public String come4remind;

    public JsonArray getData() {
        return data;
    }

    public String getSelected() {
        return selected;
    }

    public String getCome4remind() {
        return come4remind;
    }
}
