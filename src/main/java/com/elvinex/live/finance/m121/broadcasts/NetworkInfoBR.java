/*
 * Handles connectivity-change broadcasts by reading the Wi-Fi and mobile network states, then
 * calling resume on the existing PriceRefresher when exactly one of the two is connected and
 * restart when neither is; when both are connected it does nothing.
 */
package com.elvinex.live.finance.m121.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.elvinex.live.finance.quote.tools.PriceRefresher;

/**
 * 网络连接广播接收器
 */
public class NetworkInfoBR extends BroadcastReceiver {
	NetworkInfo.State wifiState = null;
	NetworkInfo.State mobileState = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			// Any exception here, including a NullPointerException when getNetworkInfo returns
			// null for that type, leaves the state null, and the checks below count null as not
			// connected.
			try {
				 wifiState = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			} catch (Exception e) {
				wifiState = null;
			}
			try {
				 mobileState = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			} catch (Exception e) {
				mobileState = null;
			}
			
			// 手机网络连接成功时
			if (mobileState != null && State.CONNECTED == mobileState
					&& (wifiState != null && State.CONNECTED != wifiState || wifiState == null)) {
				if (PriceRefresher.instance != null) {
					PriceRefresher.getInstance().resume();
				}
			// WIFI网络连接成功时
			} else if (wifiState != null && State.CONNECTED == wifiState
					&& (mobileState != null && State.CONNECTED != mobileState || mobileState == null)) {
				if (PriceRefresher.instance != null) {
					PriceRefresher.getInstance().resume();
				}
				// 手机没有任何的网络
			} else if ((wifiState != null && State.CONNECTED != wifiState || wifiState == null)
					&& (mobileState != null && State.CONNECTED != mobileState || mobileState == null)) {
				// Reached only when neither network is CONNECTED; in each of the three branches,
				// getInstance is called only after the static instance is seen to be non-null.
				if (PriceRefresher.instance != null) {
					PriceRefresher.getInstance().restart();
				}
			}
		}
	}
}
