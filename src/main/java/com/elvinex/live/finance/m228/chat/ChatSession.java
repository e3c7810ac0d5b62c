/*
 * Process-wide holder of the chat login state, kept in public unsynchronised fields and created
 * eagerly when the class loads.
 */
package com.elvinex.live.finance.m228.chat;

/**
 * The chat login in force: the channel the screen opened, and what the last verifyUser gave, the
 * user's roles ("1" = VIP, "1" = analyst) and the key the socket joins the room with.
 */
public class ChatSession {

    private static final ChatSession instance = new ChatSession();

    public String channel;
    public String vip;
    public String anal;
    /**
     * Set by ChatRequests.verifyUser only after a successful key reply; a failed login leaves it
     * unchanged.
     */
    public String sessionKey;

    public static ChatSession getInstance() {
        return instance;
    }
}
