/*
 * Holds seven String values, set through the full constructor or through the empty constructor
 * plus setters, and reports Code as its IndexableEntity key. Its fields match IndexUer's, minus
 * Keywords. Both index setters ignore their argument, so the index key follows Code alone.
 */
package com.elvinex.live.finance.m225.data;

import me.recyclerview.indexablerv.IndexableEntity;

public class Uer implements IndexableEntity {
    private String Name;
    private String Code;
    private String TradeUnit;
    private String Last;
    private String scaler;
    private String QuoteTime;
    private String Country;

    /**
     * Here name comes before code, and every argument is kept as given, without parsing or null
     * checks.
     */
    public Uer(String name, String code, String tradeUnit, String last, String scaler, String quoteTime, String country) {
        Name = name;
        Code = code;
        TradeUnit = tradeUnit;
        Last = last;
        this.scaler = scaler;
        QuoteTime = quoteTime;
        Country = country;
    }

    /**
     * Every field starts null, so getFieldIndexBy returns null before setCode.
     */
    public Uer() {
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

    @Override
    public String getFieldIndexBy() {
        return Code;
    }

    /**
     * Ignores its argument, so the key read by getFieldIndexBy stays Code; to re-index an entry,
     * call setCode.
     */
    @Override
    public void setFieldIndexBy(String s) {

    }

    @Override
    public void setFieldPinyinIndexBy(String s) {

    }
}
