/*
 * Plain data holder filled from the order list response. The two transient fields are skipped by
 * any serializer that honours transient, and InvestBankOrderF fills them after each load.
 */
package com.elvinex.live.finance.m316.data;

/**
 * One bank's order idea: bank, symbol, open price, the live price and its change from the open,
 * buy or sell ("买"/"卖"), basis, term, take-profit and stop-loss. priceColor (a colour resource,
 * 0 = none) and priceFloatD (the change as a number) are set from the change after loading.
 */
public class InvestOrderData {
    public String bankname;
    public String codename;
    public String openprice;
    public String price;
    public String priceFloat;
    public String buysell;
    public String basetech;
    public String term;
    public String takeprofit;
    public String stoploss;
    public transient int priceColor;
    public transient double priceFloatD;
}
