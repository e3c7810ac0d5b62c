/*
 * Read-only holder of one shop's name, price and creation time for a gold type.
 */
package com.elvinex.live.finance.m227.data;

/**
 * One shop's price of a gold type. PRICE is a number, so the price sort orders by value.
 */
public class GoldTopPriceObj {

    private String NAME;
    /**
     * A boxed Double, so it can be null; unboxing it without a check would throw.
     */
    private Double PRICE;
    private String CREATETIME;

    public String getNAME() {
        return NAME;
    }

    public Double getPRICE() {
        return PRICE;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }
}
