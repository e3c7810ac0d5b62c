/*
 * Neither method carries data, so the outcome is only which one is called.
 */
package com.elvinex.live.finance.chat.listener;

/** The end of a chat login (m228.chat.ChatRequests): ChatSession holds the roles on success. */
public interface RequestCallback {

    void success();

    void error();
}
