/*
 * Holds ten String values, set through the full constructor or through the empty constructor plus
 * setters. As an IndexableEntity it supplies Code as its index key. Compared with Uer it has no
 * scaler and adds Cbuy, Csell, Hbuy and Hsell. Both index setters from the interface ignore their
 * argument, so the key follows Code alone.
 */
package com.elvinex.live.finance.m225.data;

import me.recyclerview.indexablerv.IndexableEntity;

public class Paijia implements IndexableEntity {
    private String Code;
    private String Name;
    private String TradeUnit;
    private String Last;
    private String QuoteTime;
    private String Country;
    private String Cbuy;
    private String Csell;
    private String Hbuy;
    private String Hsell;

    /**
     * Parameters start with code and then name, the reverse of the Uer and IndexUer constructors,
     * so a positional call copied from those classes swaps the two values. Values are stored as
     * given, with no null checks.
     */
    public Paijia(String code, String name, String tradeUnit, String last, String quoteTime, String country, String cbuy, String csell, String hbuy, String hsell) {
        Code = code;
        Name = name;
        TradeUnit = tradeUnit;
        Last = last;
        QuoteTime = quoteTime;
        Country = country;
        Cbuy = cbuy;
        Csell = csell;
        Hbuy = hbuy;
        Hsell = hsell;
    }

    /**
     * Leaves all ten fields null; getFieldIndexBy returns null until setCode is called.
     */
    public Paijia() {
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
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

    public String getCbuy() {
        return Cbuy;
    }

    public void setCbuy(String cbuy) {
        Cbuy = cbuy;
    }

    public String getCsell() {
        return Csell;
    }

    public void setCsell(String csell) {
        Csell = csell;
    }

    public String getHbuy() {
        return Hbuy;
    }

    public void setHbuy(String hbuy) {
        Hbuy = hbuy;
    }

    public String getHsell() {
        return Hsell;
    }

    public void setHsell(String hsell) {
        Hsell = hsell;
    }

    @Override
    public String getFieldIndexBy() {
        return getCode();
    }

    @Override
    public void setFieldIndexBy(String s) {

    }

    @Override
    public void setFieldPinyinIndexBy(String s) {

    }
}
