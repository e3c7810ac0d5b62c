/*
 * running starts false, so setFlag(true) must come before start, or run ends at once.
 */
package com.elvinex.live.finance.m132.threads;

/**
 * Keeps the flash-news push login alive: sends the active packet every 10 s while the flag is
 * set and the thread is not interrupted.
 */
public class FreshUDPactiveThread extends Thread {

    private static final long ACTIVE_INTERVAL_MS = 10000;

    private volatile boolean running = false;

    public FreshUDPactiveThread() {
        super();
        setName("FreshUDPactive");
    }

    public void setFlag(boolean flag) {
        running = flag;
    }

    @Override
    public void run() {
        while (!isInterrupted() && running) {
            try {
                // The first packet goes out only after a full 10 s wait.
                Thread.sleep(ACTIVE_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
            // Checked again after the sleep, so clearing the flag mid-wait sends nothing more; an
            // interrupt ends the thread at once.
            if (running) {
                FreshUDPtools.sendActive();
            }
        }
    }
}
