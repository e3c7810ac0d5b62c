/*
 * Labels for the trade filter, indexed 0, 1 and 2 by the radio choice in InvestBankOrderA.
 */
package com.elvinex.live.finance.m317.model;

public class TradeTypeNames {
    
    public final static String[] tradeTypeNames = new String[]{"全部","直盘","交叉盘"};

}
