/*
 * Parses the account summary line into eight string fields read through getters. Until
 * setUserInfoItem runs, every getter returns null, and a null line throws on trim.
 */
package com.elvinex.live.finance.trading.tdata;

/**
 * The trade account's summary (getuserdata.aspx), one line of "|"-separated fields in this order:
 * account|currenteQuity|availableMargin|usedMargin|frozenMargin|frozenCommission|riskrate|floatProfitLoss.
 */
public class TUserInfoItem {
    private String account, currenteQuity, availableMargin, usedMargin, frozenMargin, frozenCommission, riskrate, floatProfitLoss;

    public void setUserInfoItem(String line) {
        // The -1 limit keeps trailing empty fields, so "A1|100||" gives four entries, the last two
        // empty, rather than two.
        String[] f = line.trim().split("\\|", -1);
        // Fields missing from a short line become "", never null; "A1|100" fills only account and
        // currenteQuity.
        account = f.length > 0 ? f[0].trim() : "";
        currenteQuity = f.length > 1 ? f[1].trim() : "";
        availableMargin = f.length > 2 ? f[2].trim() : "";
        usedMargin = f.length > 3 ? f[3].trim() : "";
        frozenMargin = f.length > 4 ? f[4].trim() : "";
        frozenCommission = f.length > 5 ? f[5].trim() : "";
        riskrate = f.length > 6 ? f[6].trim() : "";
        floatProfitLoss = f.length > 7 ? f[7].trim() : "";
    }

    public String getAccount() {
        return account;
    }

    public String getCurrenteQuity() {
        return currenteQuity;
    }

    public String getAvailableMargin() {
        return availableMargin;
    }

    public String getUsedMargin() {
        return usedMargin;
    }

    public String getFrozenMargin() {
        return frozenMargin;
    }

    public String getFrozenCommission() {
        return frozenCommission;
    }

    public String getRiskrate() {
        return riskrate;
    }

    public String getFloatProfitLoss() {
        return floatProfitLoss;
    }
}
