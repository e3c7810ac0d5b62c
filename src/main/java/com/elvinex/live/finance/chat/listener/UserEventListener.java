/*
 * Login and join carry WS_UserOnLine objects, but leave carries only a nick, so a kept user list
 * must match departures by nick.
 */
package com.elvinex.live.finance.chat.listener;

import com.elvinex.live.finance.m228.data.WS_UserOnLine;

import java.util.List;

/**
 * Who is in the chat room, as the chat fragment hands it on to its screen: the whole list after
 * joining, one user joining, one user (by nick) leaving, and this account kicked out because it
 * joined elsewhere.
 */
public interface UserEventListener {

    void emitLogin(List<WS_UserOnLine> users);

    void emitJoin(WS_UserOnLine user);

    void emitLeave(String nick);

    void emitKick();
}
