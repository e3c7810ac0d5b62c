/*
 * Extends UserEventListener, so one implementer takes both the socket's message events and the
 * room's login, join, leave and kick events.
 */
package com.elvinex.live.finance.chat.listener;

import com.elvinex.live.finance.m228.data.WS_MsgHistory;

/**
 * Events of the chat socket (m228.chat.ChatSocketManager), delivered on the main thread: the
 * socket is open, a send was handed to it, a message arrived or was deleted, a send could not be
 * made (the text comes back), and the room's user events.
 */
public interface ChatRoomCallback extends UserEventListener {

    void onConnected();

    void onSendDone();

    void onMessageReceived(WS_MsgHistory message);

    void onMessageDeleted(String id);

    void onMessageSent(String msg);
}
