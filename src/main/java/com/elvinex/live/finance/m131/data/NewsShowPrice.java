/*
 * Quote snapshot for one instrument, mapped by Gson from short JSON keys (o, h, l, c, p, s, t, d
 * and others) onto private fields read through getters and setters. Every price and time stays a
 * String, so callers parse numbers themselves. Name and ExName have no annotation, so Gson matches
 * them only by their field names as written, capital letters included.
 */
package com.elvinex.live.finance.m131.data;

import com.google.gson.annotations.SerializedName;

public class NewsShowPrice {
    private String Name;                                  //品种名称
    private String ExName;                                //交易所名称
    /**
     * Draw and Middle come from keys of the same name in lowercase; this class gives them no
     * meaning beyond holding the text.
     */
    @SerializedName("draw")
    private String Draw;
    @SerializedName("o")
    private String Open;                                  //开盘价
    @SerializedName("h")
    private String High;                                  //最高价
    @SerializedName("l")
    private String Low;                                   //最低价
    @SerializedName("c")
    private String Last;                                  //最新价
    @SerializedName("p")
    private String LastClose;                             //昨收
    /**
     * Starts as "0", so a quote whose JSON lacks the "s" key still has a previous-settle value;
     * Gson keeps this initializer because it builds through the no-argument constructor.
     */
    @SerializedName("s")
    private String LastSettle="0";                            //昨结
    /**
     * QuoteTime, Start and End are kept exactly as received, with no parsing.
     */
    @SerializedName("t")
    private String QuoteTime;                             //行情时间
    @SerializedName("d")
    private String Code;                                  //品种代码
    /**
     * The decimal count arrives as text such as "2", so it must be parsed before it is used to
     * format prices.
     */
    @SerializedName("decimal")
    private String Decimal;                               //价格小数位数
    @SerializedName("middle")
    private String Middle;
    /**
     * exCode is the one field with a lowercase first letter, yet its accessors use the getExCode
     * and setExCode form.
     */
    @SerializedName("ed")
    private String exCode;                                //交易所代码
    @SerializedName("start")
    private String Start;                                 //开市时间
    @SerializedName("end")
    private String End;                                   //休市时间
    /**
     * UpDown and UpDownRate have no annotation; they are filled only if the JSON uses these exact
     * names, and otherwise stay null until a setter is called.
     */
    private String UpDown;
    private String UpDownRate;

    public String getExName() {
        return ExName;
    }

    public void setExName(String value) {
        this.ExName = value;
    }

    public String getExCode() {
        return exCode;
    }

    public void setExCode(String exCode) {
        this.exCode = exCode;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String value) {
        this.Code = value;
    }

    public String getDecimal() {
        return Decimal;
    }

    public void setDecimal(String value) {
        this.Decimal = value;
    }

    public String getDraw() {
        return Draw;
    }

    public void setDraw(String value) {
        this.Draw = value;
    }

    public String getEnd() {
        return End;
    }

    public void setEnd(String value) {
        this.End = value;
    }

    public String getHigh() {
        return High;
    }

    public void setHigh(String value) {
        this.High = value;
    }

    public String getLast() {
        return Last;
    }

    public void setLast(String value) {
        this.Last = value;
    }

    public String getLastClose() {
        return LastClose;
    }

    public void setLastClose(String value) {
        this.LastClose = value;
    }

    public String getLastSettle() {
        return LastSettle;
    }

    /**
     * Replaces the "0" default; passing null here makes getLastSettle return null.
     */
    public void setLastSettle(String value) {
        this.LastSettle = value;
    }

    public String getLow() {
        return Low;
    }

    public void setLow(String value) {
        this.Low = value;
    }

    public String getMiddle() {
        return Middle;
    }

    public void setMiddle(String value) {
        this.Middle = value;
    }

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getOpen() {
        return Open;
    }

    public void setOpen(String value) {
        this.Open = value;
    }

    public String getQuoteTime() {
        return QuoteTime;
    }

    public void setQuoteTime(String value) {
        this.QuoteTime = value;
    }

    public String getStart() {
        return Start;
    }

    public void setStart(String value) {
        this.Start = value;
    }

    public String getUpDown() {
        return UpDown;
    }

    public void setUpDown(String value) {
        this.UpDown = value;
    }

    public String getUpDownRate() {
        return UpDownRate;
    }

    public void setUpDownRate(String value) {
        this.UpDownRate = value;
    }
}
