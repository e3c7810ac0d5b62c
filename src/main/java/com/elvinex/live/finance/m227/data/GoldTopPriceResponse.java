/*
 * Wraps the list of shop prices returned for one gold type.
 */
package com.elvinex.live.finance.m227.data;

import java.util.List;

/**
 * The shops' prices of one gold type.
 */
public class GoldTopPriceResponse {

    private List<GoldTopPriceObj> data;

    public List<GoldTopPriceObj> getData() {
        return data;
    }
}
