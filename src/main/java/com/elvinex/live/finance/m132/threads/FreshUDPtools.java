/*
 * Static UDP client shared by the push threads: one DatagramSocket, a reusable receive packet, and
 * lazily built login, heartbeat and logout packets, each a code prefix plus the device token, sent
 * to the configured push host and port. initUDP runs first to set the token and socket; startUDP
 * then sends the login, sendActive sends heartbeats, and closeClient sends the logout and tears
 * everything down so the next startUDP rebuilds the packets.
 */
package com.elvinex.live.finance.m132.threads;

import android.content.Context;
import android.os.Build;

import com.elvinex.live.finance.util.TimeUtils2;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import com.elvinex.live.finance.network.ServerSetting;

public class FreshUDPtools {
	private static InetAddress address = null;
	private static String sendStrLogin;
	private static byte[] sendBufLogin;
	private static DatagramPacket loginpacket = null;

	private static DatagramPacket sendpacket = null;
	private static String sendStrActive;
	private static byte[] sendBufActive;

	private static String sendStrLogout;
	private static byte[] sendBufLogout;
	private static DatagramPacket logoutpacket = null;

	private static byte[] recBuf;
	public static DatagramPacket recpacket;
	public static DatagramSocket client = null;

	/**
	 * Starts as the device model name and is replaced by the UUID from TimeUtils2 in initUDP.
	 */
	public static String deviceToke = Build.DEVICE;

	public static void initUDP(Context context) {
		deviceToke = TimeUtils2.getUuid(context);
		initClient();
		initrecpacket();
	}

	private static void initClient() {
		try {
			// On failure the error is only printed and client stays null; setDataLoginUDP creates
			// the socket in that case.
			client = new DatagramSocket();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public static void initrecpacket() {
		recBuf = new byte[1000];
		recpacket = new DatagramPacket(recBuf, recBuf.length);
	}

	public static void startUDP() {
		setDataLoginUDP();
		sendLogin();
	}

	private static void setDataLoginUDP() {
		try {
			if (client == null) {
				client = new DatagramSocket();
			}
			// The login packet is built once and cached until setDataStopUDP clears it, so a
			// changed token only takes effect after a close.
			if (loginpacket == null) {
				sendStrLogin = String.format("1001=".concat(deviceToke));
				sendBufLogin = sendStrLogin.getBytes();
				if (address == null) {
					// The resolved address is shared by all three packets and cached until a close
					// resets it.
					address = InetAddress.getByName(ServerSetting.host("push.server.example"));
				}
				loginpacket = new DatagramPacket(sendBufLogin, sendBufLogin.length, address, ServerSetting.port(26008));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public static void sendLogin() {
		// Silently skips when the socket or login packet is missing, for example before startUDP
		// or after a close.
		if (null == client || loginpacket == null) {
			return;
		}
		try {
			client.send(loginpacket);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public static void sendActive() {
		setDataActiveUDP();
	}

	/* 发送心跳包 */
	private static void setDataActiveUDP() {
		try {
			if (client != null && !client.isClosed()) {
				if (sendpacket == null) {
					sendStrActive = "2001=".concat(deviceToke);
					sendBufActive = sendStrActive.getBytes();
					if (address == null) {
						address = InetAddress.getByName(ServerSetting.host("push.server.example"));
					}
					sendpacket = new DatagramPacket(sendBufActive, sendBufActive.length, address, ServerSetting.port(26008));
				}
				client.send(sendpacket);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public static void closeClient() {
		new Thread() {
			@Override
			public void run() {
				sendStop();
			}
		}.start();
	}

	public static void sendStop() {
		setDataStopUDP();
	}

	private static void setDataStopUDP() {
		try {
			if (client != null) {
				if (logoutpacket == null) {
					sendStrLogout = "3001=".concat(deviceToke);
					sendBufLogout = sendStrLogout.getBytes();
					if (address == null) {
						address = InetAddress.getByName(ServerSetting.host("push.server.example"));
					}
					logoutpacket = new DatagramPacket(sendBufLogout, sendBufLogout.length, address, ServerSetting.port(26008));
				}
				client.send(logoutpacket);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			address = null;
			loginpacket = null;
			sendpacket = null;
			logoutpacket = null;
			if (client != null) {
				client.close();
				client = null;
			}
		}
	}

}
