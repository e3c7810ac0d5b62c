/*
 * Keeps the listener and a single UDPThread reader for the UDP quote push, with every entry point
 * synchronized on the singleton. init must come before resume, because resume needs a listener and
 * UDPtools' isUdpLogin flag to be set.
 */
package com.elvinex.live.finance.quote.tools;

import android.content.Context;

import com.elvinex.live.finance.callback.PushListener;
import com.elvinex.live.finance.m121.threads.UDPThread;

/**
 * Owns the UDP quote push: init logs the code group in through UDPtools, and the login thread's
 * resume() starts the UDPThread that hands each pushed quote to the listener. restart() logs out
 * and stops the reader; reset() also drops the socket.
 */
public class UdpPriceManager {

    private static UdpPriceManager instance;

    private PushListener listener;
    private UDPThread thread;
    /**
     * Counts the readers created, so each new UDPThread gets its own number.
     */
    private int threadCount = 0;

    public static synchronized UdpPriceManager getInstance() {
        if (instance == null) {
            instance = new UdpPriceManager();
        }
        return instance;
    }

    /**
     * marketCode is the group sent with the login: an exchange code, or codes joined by "|".
     */
    public synchronized void init(Context context, String symbol, String marketCode, PushListener listener) {
        this.listener = listener;
        // Any old reader is flagged off and interrupted before the new login is sent.
        stopThread();
        UDPtools.getInstance().initUDP("hq", marketCode);
    }

    /** Starts the reader if the login went out and none runs. */
    public synchronized void resume() {
        // Returns quietly if init was never called, reset cleared the listener, or the login flag
        // is unset, so resume can simply be called again later.
        if (listener == null || !UDPtools.isInstance() || !UDPtools.getInstance().isUdpLogin) {
            return;
        }
        if (thread == null || !thread.isAlive()) {
            thread = new UDPThread(threadCount++);
            thread.setmCallback(listener);
            thread.setFlag(true);
            thread.start();
        } else {
            // A reader that is still alive is kept and only switched to the current listener.
            thread.setmCallback(listener);
        }
    }

    public synchronized void restart() {
        stopThread();
        if (UDPtools.isInstance()) {
            UDPtools.getInstance().stopUDP();
        }
    }

    public synchronized void reset() {
        stopThread();
        listener = null;
        if (UDPtools.isInstance()) {
            UDPtools.getInstance().destroyUDP();
        }
    }

    private void stopThread() {
        if (thread != null) {
            thread.setFlag(false);
            // The field is cleared at once, so the next resume builds a fresh thread instead of
            // reusing this one.
            thread.interrupt();
            thread = null;
        }
    }
}
