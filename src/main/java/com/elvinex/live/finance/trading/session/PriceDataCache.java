/*
 * Process-wide holder for the latest price list plus a copy of the list it replaced, so readers
 * can compare the current round with the previous one.
 */
package com.elvinex.live.finance.trading.session;

import com.elvinex.live.finance.m121.data.PriceData;

import java.util.ArrayList;
import java.util.List;

public class PriceDataCache {
    private static PriceDataCache instance;
    List<PriceData> prices;
    List<PriceData> priceSnapshot;

    private PriceDataCache() {
    }

    public static synchronized PriceDataCache getInstance() {
        PriceDataCache priceDataCache;
        synchronized (PriceDataCache.class) {
            if (instance == null) {
                synchronized (PriceDataCache.class) {
                    if (instance == null) {
                        instance = new PriceDataCache();
                    }
                }
            }
            priceDataCache = instance;
        }
        return priceDataCache;
    }

    public void setPrices(List<PriceData> datas) {
        // The old list is copied before it is replaced. The first call finds prices null and
        // leaves the snapshot null; the second copies the first call's items.
        copySnapshot(this.prices);
        this.prices = datas;
    }

    public List<PriceData> getPrices() {
        return this.prices;
    }

    public List<PriceData> getSnapshot() {
        return this.priceSnapshot;
    }

    public void copySnapshot(List<PriceData> prices) {
        // A null or empty source keeps the earlier snapshot; otherwise the snapshot list is reused
        // and refilled with the same element references.
        if (prices != null && prices.size() > 0) {
            if (this.priceSnapshot == null) {
                this.priceSnapshot = new ArrayList();
            } else {
                this.priceSnapshot.clear();
            }
            for (int i = 0; i < prices.size(); i++) {
                this.priceSnapshot.add(prices.get(i));
            }
        }
    }
}
