/*
 * Runs a receive loop on the shared UDPtools socket while the run flag holds and the thread is not
 * interrupted, reading each datagram as trimmed text. Empty reads and the replies "203" and "202"
 * drive sendLogin and sendReLogin, and text that starts with "{" goes to the PushListener.
 * sendActive is sent on the first pass and again whenever 10000 ms have passed. setFlag(true) must
 * come before start, or run exits at once.
 */
package com.elvinex.live.finance.m121.threads;

import android.text.TextUtils;

import com.elvinex.live.finance.callback.PushListener;
import com.elvinex.live.finance.quote.tools.UDPtools;

public class UDPThread extends Thread {

    private boolean running = false;

    private PushListener mCallback;
    //发送激活的时间
    private long sendActiveTime = 0;
    private long thisTime;//循环时间
    private long beetweenTime;//循环间隔时间

    /**
     * Shared by all three triggers. Every push, login send and keep-alive resets it, so the
     * thresholds count only passes since the last reset.
     */
    private int activeTimesNoData = 0;//收到激活未发数据的次数

    public UDPThread(int id) {
        super("PriceUDPCall" + id);
    }

    public boolean getFlag() {
        return running;
    }

    public void setFlag(boolean isRun) {
        this.running = isRun;
        // Zeroing sendActiveTime makes the next pass send a keep-alive straight away.
        activeTimesNoData = 0;
        sendActiveTime = 0;
    }

    public void setmCallback(PushListener mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void run() {
        while (!currentThread().isInterrupted() && getFlag()) {
            try {
                if (UDPtools.getInstance().client != null && !UDPtools.getInstance().client.isClosed()) {
                    // A fresh packet on each pass keeps bytes from an earlier datagram out of this
                    // read.
                    UDPtools.getInstance().initrecpacket();

                    try {
                        UDPtools.getInstance().client.receive(UDPtools.getInstance().recpacket);
                    } catch (Exception e) {
                    }

                    // The datagram's own length is decoded; after a failed receive the zero buffer trims to "".
                    String temp = new String(UDPtools.getInstance().recpacket.getData(), 0,
                            UDPtools.getInstance().recpacket.getLength()).trim();

                    thisTime = System.currentTimeMillis();
                    if (TextUtils.isEmpty(temp.trim())) {
                        activeTimesNoData++;
                        // The 31st empty pass since the last reset sends a login.
                        if (activeTimesNoData > 30) {
                            UDPtools.getInstance().sendLogin();
                            activeTimesNoData = 0;
                        }

                    } else if ("203".equals(temp.trim())) {
                        UDPtools.getInstance().sendLogin();
                        activeTimesNoData = 0;
                    } else if ("202".equals(temp.trim())) {
                        activeTimesNoData++;
                        // The third "202" since the last reset sends a re-login.
                        if (activeTimesNoData > 2) {
                            UDPtools.getInstance().sendReLogin();
                            activeTimesNoData = 0;
                        }
                    } else if ((temp.indexOf("{")) == 0 && (temp.indexOf("}")) > 0) {
                        activeTimesNoData = 0;
                        if (mCallback != null) {
                            mCallback.onUDP_push(temp);
                        }

                    }

                    if (sendActiveTime == 0) {
                        sendActiveTime = thisTime;
                        UDPtools.getInstance().sendActive();
                        activeTimesNoData = 0;
                    } else {
                        beetweenTime = thisTime - sendActiveTime;
                        // Example: with a keep-alive sent at 1000 ms, a pass at 10500 gives 9500
                        // and waits, while a pass at 11000 gives 10000 and sends again.
                        if (beetweenTime >= 10000) {
                            sendActiveTime = thisTime;
                            activeTimesNoData = 0;
                            UDPtools.getInstance().sendActive();
                        }
                    }


                } else {
                    activeTimesNoData = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                activeTimesNoData = 0;
            }
        }

    }
}
