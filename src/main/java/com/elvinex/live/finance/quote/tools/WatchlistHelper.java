/*
 * Checks and seeds the watchlist kept in the "hq" CustomPriceStore. addDefaultItems inserts
 * sixteen fixed entries through addWatchItem. addWatchItem opens and closes its own store for each
 * call and refuses an insert once 50 entries are stored.
 */
package com.elvinex.live.finance.quote.tools;

import android.content.Context;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.customprice.model.CustomPrice;
import com.elvinex.live.finance.customprice.storage.CustomPriceStore;

public class WatchlistHelper {

  public static boolean hasWatchItems(Context context) {
    // Opens a store only to count its rows, and closes it before returning.
    CustomPriceStore store = new CustomPriceStore(context, "hq");
    int count = store.count();
    store.close();
    return count > 0;
  }

  public static void addDefaultItems(Context context) {
    // Positions follow call order, so BTCUSD gets 0 and XAU gets 15.
    addWatchItem(context, "WHXN", "比特币美元", "BTCUSD", 0);
    addWatchItem(context, "WH", "美元人民币", "USDCNY", 1);
    addWatchItem(context, "WH", "澳元美元", "AUDUSD", 2);
    addWatchItem(context, "WH", "美元日元", "USDJPY", 3);
    addWatchItem(context, "WH", "英镑美元", "GBPUSD", 4);
    addWatchItem(context, "WH", "欧元美元", "EURUSD", 5);
    addWatchItem(context, "LME", "LME铜", "LMCI", 6);
    addWatchItem(context, "GJZS", "商品指数(CRB)", "CRB", 7);
    addWatchItem(context, "VIXDX", "恐慌指数VIX", "VIXDX", 8);
    addWatchItem(context, "COMEX", "纽约白银连续", "SLNC", 9);
    addWatchItem(context, "COMEX", "纽约黄金连续", "GLNC", 10);
    addWatchItem(context, "IPE", "布伦特原油", "OILC", 11);
    addWatchItem(context, "NYMEX", "美原油连续", "CONC", 12);
    addWatchItem(context, "WH", "美元指数", "USD", 13);
    addWatchItem(context, "WGJS", "现货白银", "XAG", 14);
    addWatchItem(context, "WGJS", "现货黄金", "XAU", 15);
  }

  public static void addWatchItem(Context context, String exchange, String codeName, String code,
                                  int position) {
    CustomPriceStore store = new CustomPriceStore(context, "hq");
    CustomPrice price = new CustomPrice();
    // Null fields end the call before any insert, after closing the store opened above.
    if (codeName == null || code == null || exchange == null) {
      store.close();
      return;
    }
    // Example: with 49 stored, 49 > 49 is false and the 50th entry goes in. With 50 stored, a
    // toast is shown and nothing is added.
    if (store.count() > 49) {
      MyApplication.setToast("最多50条自选");
      store.close();
      return;
    }
    price.setCodeName(codeName);
    price.setCode(code);
    price.setExchange(exchange);
    price.setPosition(position);
    store.insert(price);
    store.close();
  }
}
