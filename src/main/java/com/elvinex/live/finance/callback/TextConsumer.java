/*
 * Callback that receives one string through accept.
 */
package com.elvinex.live.finance.callback;

/**
 * 文本消费者
 */
public interface TextConsumer {

    void accept(String text);

}
