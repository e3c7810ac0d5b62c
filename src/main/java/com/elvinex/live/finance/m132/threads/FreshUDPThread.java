/*
 * Background receive loop for the UDP push socket held in FreshUDPtools: while its flag is set and
 * it is not interrupted, it reads one datagram at a time, re-sends the login on a "2002" packet,
 * ignores "2001", and hands any text containing braces to the PushListener.
 */
package com.elvinex.live.finance.m132.threads;

import com.elvinex.live.finance.callback.PushListener;

public class FreshUDPThread extends Thread {
	private PushListener mCallback;

	public void setFlag(boolean flag) {
		running = flag;
	}

	private boolean running = false;

	public FreshUDPThread(PushListener callback) {
		super();
		setName("FreshUDPCall");
		mCallback = callback;

	}

	@Override
	public void run() {
		while (!currentThread().isInterrupted() && running) {
			if (FreshUDPtools.client != null && !FreshUDPtools.client.isClosed()) {
				FreshUDPtools.initrecpacket();
				try {
					FreshUDPtools.client.receive(FreshUDPtools.recpacket);
					// A fresh zeroed 1000-byte buffer is made before each receive, so decoding all
					// 1000 bytes leaves NUL padding that trim() strips, letting a short reply such
					// as "2001" compare equal.
					String info = new String(FreshUDPtools.recpacket.getData(), 0, 1000);
					if ("2001".equals(info.trim())) {
						// heartbeat reply, nothing to do
					} else if ("2002".equals(info.trim())) {
						FreshUDPtools.sendLogin();
					} else {
						int tempStart = info.indexOf("{");
						int tempEnd = info.indexOf("}");
						String tempJson = "";
						if (tempStart >= 0 && tempEnd > 0 && mCallback != null) {
							tempJson = info.trim();
							mCallback.onUDP_push(tempJson);
						}
					}
				} catch (Exception e) {
					continue;
				}
			}
		}
	}
}
