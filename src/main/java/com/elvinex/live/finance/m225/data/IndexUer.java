/*
 * Holds eight String values, filled either by the full constructor or by the empty constructor
 * followed by the setters. As an IndexableEntity it reports Code as the key the indexable list
 * sorts and groups by. The two index setters required by the interface accept a value but ignore
 * it, so only setCode changes the key.
 */
package com.elvinex.live.finance.m225.data;

import me.recyclerview.indexablerv.IndexableEntity;

public class IndexUer implements IndexableEntity {
    /**
     * Every value, including Last and QuoteTime, is stored exactly as passed; nothing here parses,
     * trims or checks it, so null or empty strings pass straight through.
     */
    private String Name;
    private String Code;
    private String TradeUnit;
    private String Last;
    private String scaler;
    private String QuoteTime;
    private String Country;
    private String Keywords;

    public IndexUer(String name, String code, String tradeUnit, String last, String scaler, String quoteTime, String country, String keywords) {
        Name = name;
        Code = code;
        TradeUnit = tradeUnit;
        Last = last;
        this.scaler = scaler;
        QuoteTime = quoteTime;
        Country = country;
        Keywords = keywords;
    }

    /**
     * Every field starts null, so getFieldIndexBy returns null until setCode runs.
     */
    public IndexUer() {
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getTradeUnit() {
        return TradeUnit;
    }

    public void setTradeUnit(String tradeUnit) {
        TradeUnit = tradeUnit;
    }

    public String getLast() {
        return Last;
    }

    public void setLast(String last) {
        Last = last;
    }

    public String getScaler() {
        return scaler;
    }

    public void setScaler(String scaler) {
        this.scaler = scaler;
    }

    public String getQuoteTime() {
        return QuoteTime;
    }

    public void setQuoteTime(String quoteTime) {
        QuoteTime = quoteTime;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getKeywords() {
        return Keywords;
    }

    public void setKeywords(String keywords) {
        Keywords = keywords;
    }

    @Override
    public String getFieldIndexBy() {
        return Code;
    }

    /**
     * Discards its argument, so the index key always stays the current Code.
     */
    @Override
    public void setFieldIndexBy(String s) {

    }

    @Override
    public void setFieldPinyinIndexBy(String s) {

    }
}
