/*
 * View contract that can be cleared or given message text.
 */
package com.elvinex.live.finance.callback;

/**
 * 消息视图
 */
public interface MessageView {

    void reset();

    void setMessage(String message);

}
