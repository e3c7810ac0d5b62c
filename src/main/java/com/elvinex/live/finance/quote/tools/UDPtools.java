/*
 * Holds one process-wide UDP socket and the cached packets for a short text protocol with the
 * price server; UDPThread reads through the public client and recpacket. initUDP stores the flag,
 * ensures the socket and receive packet, and starts a thread that resolves the host, sends the
 * login string for the selected group, sets isUdpLogin and resumes UdpPriceManager. Keep-alive,
 * logout and repeat logins go out only while isUdpLogin is set. destroyUDP sends a logout on its
 * own thread, clears the cached state and drops the singleton.
 */
package com.elvinex.live.finance.quote.tools;

import android.text.TextUtils;

import com.elvinex.live.finance.m121.data.HQ_NET;
import com.elvinex.live.finance.network.ServerSetting;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UDPtools {

    /**
     * Stays null if the socket cannot be created, which the send paths check before use.
     */
    public DatagramSocket client;

    private DatagramPacket activepacket, logoutpacket, loginpacket;
    private InetAddress address;
    private byte[] sendActiveBuf, sendLogoutBuf, sendLoginBuf;
    private String sendActiveStr, sendLogoutStr, sendLoginStr;

    /**
     * Replaced by each initrecpacket call, so readers must fetch it after that call.
     */
    public DatagramPacket recpacket;
    private byte[] recBuf;

    private static UDPtools instance = null;
    public String flag = "hq";
    public boolean isUdpLogin = false;
    private int count = 0;

    public static boolean isInstance() {
        return instance != null;
    }


    public static synchronized UDPtools getInstance() {

        if (instance == null) {
            synchronized (UdpPriceManager.class) {
                if (instance == null) {
                    instance = new UDPtools();
                }
            }
        }
        return instance;
    }

    public UDPtools() {
        initClient();
    }


    public void initClient() {
        // Keeps an existing socket; a new one is made only after destroyUDP has nulled the field.
        if (client == null) {
            try {
                client = new DatagramSocket();
            } catch (SocketException e) {
                e.printStackTrace();
            }

        }
    }

    public void initUDP(final String flag, final String selectedGroup) {
        this.flag = flag;
        initClient();
        initrecpacket();
        setLogin(selectedGroup);
        count++;
    }

    private void initAddress() throws UnknownHostException {
        // Resolved once and cached, so a later flag change does not move to a new host until the
        // address is cleared.
        if (address == null) {
            address = InetAddress.getByName(ServerSetting.host(HQ_NET.getUDP_IP(flag)));
        }
    }


    public synchronized void initrecpacket() {
        // DatagramSocket.receive drops the part of a datagram beyond these 2048 bytes.
        recBuf = new byte[2048];
        recpacket = new DatagramPacket(recBuf, recBuf.length);
    }


    public void setLogin(final String selectedGroup) {
        if (!TextUtils.isEmpty(selectedGroup) && client != null) {
            // Resolving and sending are network calls, which Android refuses on the main thread,
            // so they run on a worker thread.
            new Thread("udp_pr" + count) {
                @Override
                public void run() {
                    try {
                        initAddress();
                        initLogin(selectedGroup);
                        try {
                            Thread.sleep(120);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        client.send(loginpacket);
                        // Set only after the login send returns. If resolving or sending throws,
                        // isUdpLogin keeps its old value.
                        isUdpLogin = true;
                        UdpPriceManager.getInstance().resume();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    public String selected;

    private void initLogin(String selectedGroup) {
        this.selected = selectedGroup;
        // Example: group "G1" gives "101,G1". The group is used as a replaceFirst replacement
        // string, so "$" or "\" in it are read as replacement syntax.
        sendLoginStr = ("101,PA_EX".replaceFirst("PA_EX", this.selected));
        sendLoginBuf = (sendLoginStr).getBytes();
        loginpacket = new DatagramPacket(sendLoginBuf, sendLoginBuf.length, address, ServerSetting.port(26001));
    }

    public void sendActive() {
        setDataActiveUDP();
    }

    private void setDataActiveUDP() {
        // Until a login has succeeded and an address is known, keep-alives are skipped without
        // error.
        if (isUdpLogin && client != null && address != null) {
            if (activepacket == null) {
                sendActiveStr = "201";
                sendActiveBuf = (sendActiveStr).getBytes();
                activepacket = new DatagramPacket(sendActiveBuf, sendActiveBuf.length, address,
                        ServerSetting.port(26001));
            }
            try {
                client.send(activepacket);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopUDP() {
        if (isUdpLogin && client != null && address != null) {
            if (logoutpacket == null) {
                sendLogoutStr = "301";
                sendLogoutBuf = (sendLogoutStr).getBytes();
                logoutpacket = new DatagramPacket(sendLogoutBuf, sendLogoutBuf.length, address,
                        ServerSetting.port(26001));
            }

            try {
                // Cleared before the send, so keep-alives stop even if the logout send throws.
                isUdpLogin = false;
                client.send(logoutpacket);
                if (client.isConnected()) {
                    client.disconnect();
                }
                if (client.isClosed()) {
                    client.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendReLogin() {
        if (isUdpLogin) {
            stopUDP();
            // Set back right after the logout so that sendActive and sendLogin keep working while
            // the new login is in flight.
            isUdpLogin = true;
            setLogin(selected);
        }
    }


    public void sendLogin() {
        if (isUdpLogin) {
            setLogin(selected);
        }
    }

    public void destroyUDP() {
        if (client != null) {
            // With selected emptied, a later sendLogin on this object starts no login thread,
            // since setLogin needs a non-empty group.
            selected = "";
            new Thread("udp_kill" + count) {

                public void run() {
                    try {
                        // Resolves the host here as well, so a logout can be sent even if no login
                        // ever ran.
                        if (address == null) {
                            address = InetAddress
                                    .getByName(ServerSetting.host(HQ_NET.getUDP_IP(flag)));
                        }

                        if (logoutpacket == null) {
                            sendLogoutStr = "301";
                            sendLogoutBuf = (sendLogoutStr)
                                    .getBytes();
                            logoutpacket = new DatagramPacket(
                                    sendLogoutBuf,
                                    sendLogoutBuf.length,
                                    address, ServerSetting.port(26001));
                        }

                        if (client != null) {
                            client.send(logoutpacket);
                            client.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs whether or not the send worked, so this object ends with no socket,
                        // address or cached packets.
                        address = null;
                        loginpacket = null;
                        activepacket = null;
                        logoutpacket = null;
                        if (client != null) {
                            client.close();
                            client = null;
                        }
                    }
                }
            }.start();
        }
        // Cleared at once, before the logout thread finishes, so a following getInstance may open
        // a new socket while this one is still closing.
        instance = null;
    }

}
