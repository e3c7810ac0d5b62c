// Stand-in for the Umeng push SDK (not served by any registry): the push notifications now
// shown, oldest first, so that UmengMessageHandler can keep at most the display number.
package com.umeng.message;

import com.umeng.message.entity.UNotificationItem;

import java.util.LinkedList;

public class MessageNotificationQueue {

    private static final MessageNotificationQueue INSTANCE = new MessageNotificationQueue();
    private final LinkedList<UNotificationItem> items = new LinkedList<>();

    public static MessageNotificationQueue getInstance() {
        return INSTANCE;
    }

    synchronized void add(UNotificationItem item) {
        items.addLast(item);
    }

    synchronized UNotificationItem pollFirst() {
        return items.pollFirst();
    }

    synchronized int size() {
        return items.size();
    }

    public synchronized void remove(UNotificationItem item) {
        items.remove(item);
    }
}
