/*
 * Holds shared constants for the chat module: the socket server address, passed through
 * ServerSetting.map when the class loads, and string keys used when reading and writing chat
 * messages. The key strings match the public field names of WS_MsgHistory and WS_UserOnLine, such
 * as id, nick, uImg, chnl, vip, msg, analmsg, mLv and time.
 */
package com.elvinex.live.finance.m228.data;

import com.elvinex.live.finance.network.ServerSetting;

public class Const228 {


    /**
     * Static final, so the value is computed once at class initialization and stays fixed for the
     * life of the process.
     */
    public static final String URL_WS = ServerSetting.map("http://203.0.113.10:9900");


    public static final String JSON_ACT_LEAVE = "leave";
    public static final String JSON_ACT_KICK = "kick";
    public static final String JSON_ACT_JOIN = "join";
    public static final String JSON_ACT_A_MSG = "amsg";
    public static final String JSON_ACT_D_MSG = "dmsg";
    public static final String JSON_SOCKET_ID = "SocketId";
    public static final String JSON_ACT = "act";
    public static final String JSON_CODE = "code";
    public static final String JSON_TIME = "time";
    public static final String JSON_ID = "id";
    public static final String JSON_NICK = "nick";
    public static final String JSON_U_IMG = "uImg";
    public static final String JSON_CHNL = "chnl";
    public static final String JSON_VIP = "vip";
    public static final String JSON_MSG = "msg";
    public static final String JSON_ANAL = "anal";
    public static final String JSON_ANAL_MSG = "analmsg";
    public static final String JSON_M_LV = "mLv";
}
