/*
 * Holds one order read from a "|"-separated line, with the list type stored beside it and a
 * showMore flag that has its own setter. setUserOrderItem must run before the getters, which
 * otherwise return null. Every parsed value, numbers included, is kept as a trimmed string.
 */
package com.elvinex.live.finance.trading.tdata;

/**
 * One order of the trade server's order lists (getorderdata.aspx: type 1 positions, 2 pending
 * orders, 3 history), one line of "|"-separated fields in this order:
 * id|code|buySell|units|keepPrice|lastPrice|limitPrice|stopLoss|targetProfit|floatProfitLoss|openTime|closeTime|commission|usedMargin|usedMarginRatio|frozenMargin|frozenCommission.
 * buySell is "0" for buy and "1" for sell; a field the list doesn't fill is empty.
 */
public class TUserOrderItem {
    /**
     * Stored as passed in, not read from the line.
     */
    private String type;
    private String id, code, buySell, units, keepPrice, lastPrice, limitPrice, stopLoss, targetProfit, floatProfitLoss, openTime, closeTime, commission, usedMargin, usedMarginRatio, frozenMargin, frozenCommission;
    /**
     * Starts false, and setUserOrderItem never touches it, so it survives re-parsing the same
     * object.
     */
    private boolean showMore;

    public void setUserOrderItem(String type, String line) {
        this.type = type;
        // The -1 limit keeps empty columns in place, so every index stays on its column. In
        // "7|X|0||1.2", units stays empty and keepPrice is 1.2.
        String[] f = line.trim().split("\\|", -1);
        // A short line leaves the columns past its end as ""; a five-field line leaves lastPrice
        // through frozenCommission empty.
        id = f.length > 0 ? f[0].trim() : "";
        code = f.length > 1 ? f[1].trim() : "";
        buySell = f.length > 2 ? f[2].trim() : "";
        units = f.length > 3 ? f[3].trim() : "";
        keepPrice = f.length > 4 ? f[4].trim() : "";
        lastPrice = f.length > 5 ? f[5].trim() : "";
        limitPrice = f.length > 6 ? f[6].trim() : "";
        stopLoss = f.length > 7 ? f[7].trim() : "";
        targetProfit = f.length > 8 ? f[8].trim() : "";
        floatProfitLoss = f.length > 9 ? f[9].trim() : "";
        openTime = f.length > 10 ? f[10].trim() : "";
        closeTime = f.length > 11 ? f[11].trim() : "";
        commission = f.length > 12 ? f[12].trim() : "";
        usedMargin = f.length > 13 ? f[13].trim() : "";
        usedMarginRatio = f.length > 14 ? f[14].trim() : "";
        frozenMargin = f.length > 15 ? f[15].trim() : "";
        frozenCommission = f.length > 16 ? f[16].trim() : "";
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getBuySell() {
        return buySell;
    }

    public String getUnits() {
        return units;
    }

    public String getKeepPrice() {
        return keepPrice;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getLimitPrice() {
        return limitPrice;
    }

    public String getStopLoss() {
        return stopLoss;
    }

    public String getTargetProfit() {
        return targetProfit;
    }

    public String getFloatProfitLoss() {
        return floatProfitLoss;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getCommission() {
        return commission;
    }

    public String getUsedMargin() {
        return usedMargin;
    }

    public String getUsedMarginRatio() {
        return usedMarginRatio;
    }

    public String getFrozenMargin() {
        return frozenMargin;
    }

    public String getFrozenCommission() {
        return frozenCommission;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }
}
