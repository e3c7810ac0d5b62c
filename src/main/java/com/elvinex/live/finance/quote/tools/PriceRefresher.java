/*
 * Singleton that routes price updates either to QuotePoller or to UdpPriceManager, chosen by
 * ChartSettings.getPriceUpdateRefresh. start records the context, symbol, market and callback,
 * then starts the chosen source. onSourceChanged later swaps sources while running, and does
 * nothing until start has set a context.
 */
package com.elvinex.live.finance.quote.tools;

import android.content.Context;

import com.elvinex.live.finance.callback.PushListener;
import com.elvinex.live.finance.m125.util.ChartSettings;

public class PriceRefresher {
  public static PriceRefresher instance;

  private Context context;
  private String symbol;
  private String marketCode;
  private PushListener callback;
  private int source;
  private int activeSource;
  private boolean running = false;
  private int pollCount = 0;

  public static synchronized PriceRefresher getInstance() {
    if (instance == null) {
      synchronized (PriceRefresher.class) {
        if (instance == null) {
          instance = new PriceRefresher();
        }
      }
    }
    return instance;
  }

  public void resume() {
    if (running) {
      startSource(activeSource);
    }
  }

  public void start(Context context, String symbol, String marketCode, PushListener callback) {
    this.context = context;
    this.symbol = symbol;
    this.marketCode = marketCode;
    this.callback = callback;
    refreshSourceType();
    startSource(source);
  }

  public void restart() {
    stop();
    running = true;
  }

  public void stop() {
    // pollCount is only counted up here and zeroed in reset.
    pollCount += 1;
    stopSource(source);
  }

  public void onSourceChanged() {
    if (context == null) {
      return;
    }
    refreshSourceType();
    if (running) {
      // Nothing happens when the setting is unchanged, so repeated calls cost only a settings
      // read.
      if (activeSource != source) {
        stopSource(activeSource);
        startSource(source);
      }
    }
  }

  public void refreshSourceType() {
    if (context == null) {
      source = -1;
    } else {
      source = ChartSettings.getPriceUpdateRefresh(context);
    }
  }

  public void startSource(int source) {
    running = true;
    activeSource = source;
    // Example: a setting of 1 goes to QuotePoller. A setting of 0, or -1 when there is no context,
    // goes to UdpPriceManager.
    if (source > 0) {
      QuotePoller.getInstance().start(context, symbol, marketCode, callback);
    } else {
      UdpPriceManager.getInstance().init(context, symbol, marketCode, callback);
    }
  }

  public void stopSource(int source) {
    // Clearing running makes resume and onSourceChanged do nothing until startSource or restart
    // sets it again.
    running = false;
    if (source > 0) {
      QuotePoller.getInstance().stop();
    } else {
      UdpPriceManager.getInstance().restart();
    }
  }

  /**
   * Releases both back ends, whichever one is active.
   */
  public void reset() {
    pollCount = 0;
    UdpPriceManager.getInstance().reset();
    QuotePoller.getInstance().release();
  }
}
