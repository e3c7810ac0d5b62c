/*
 * Holds one chat message for the list; the fragment sets isShowTime when a timestamp should appear
 * above it.
 */
package com.elvinex.live.finance.m228.data;

public class WS_MsgHistory {
    public String id;
    public String unionid;
    public String nick;
    public String chnl;
    public String message_type;
    public String vip;
    public String msg;
    public String analmsg;
    public long time;
    public String uImg;
    public String mLv;

    public boolean isShowTime;
}
