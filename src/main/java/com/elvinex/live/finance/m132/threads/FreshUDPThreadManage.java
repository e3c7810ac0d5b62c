/*
 * Owns the lifecycle of the UDP push connection: the constructor sets up FreshUDPtools and starts
 * it, startUDP logs in on a background thread and then launches the receive and heartbeat threads,
 * and closeUDP stops both threads and closes the socket. A generation counter guarded by this
 * object's lock keeps a late login from starting threads after a close.
 */
package com.elvinex.live.finance.m132.threads;

import android.content.Context;

import com.elvinex.live.finance.callback.PushListener;

public class FreshUDPThreadManage {
	private Context context;
	private PushListener mCallback;
	private FreshUDPThread udpThread;
	private FreshUDPactiveThread udpactiveThread;
	private int generation;

	public FreshUDPThreadManage(PushListener callback, Context mcontext) {
		context = mcontext;
		mCallback = callback;
		FreshUDPtools.initUDP(mcontext);
		startUDP();
	}

	public void startUDP() {
		final int gen;
		synchronized (this) {
			gen = generation;
		}
		new Thread("udp_news") {

			@Override
			public void run() {
				FreshUDPtools.startUDP();
				synchronized (FreshUDPThreadManage.this) {
					// Example: startUDP captures generation 0, closeUDP runs before the login send
					// returns and bumps it to 1, so this check returns and no worker threads are
					// started after the close.
					if (gen != generation) {
						return;
					}
					startAutoUpdateT();
					startsendActiveT();
				}
			}

		}.start();
	}

	public synchronized void closeUDP() {
		generation++;
		FreshUDPtools.closeClient();
		if (udpThread != null) {
			udpThread.setFlag(false);
			try {
				udpThread.interrupt();
			} catch (Exception e) {
			} finally {
				udpThread = null;
			}
		}
		if (udpactiveThread != null) {
			udpactiveThread.setFlag(false);
			try {
				udpactiveThread.interrupt();
			} catch (Exception e) {
			} finally {
				udpactiveThread = null;
			}
		}
	}

	private void startAutoUpdateT() {
		udpThread = new FreshUDPThread(mCallback);
		udpThread.setFlag(true);
		udpThread.start();
	}

	private void startsendActiveT() {
		udpactiveThread = new FreshUDPactiveThread();
		udpactiveThread.setFlag(true);
		udpactiveThread.start();
	}

}
