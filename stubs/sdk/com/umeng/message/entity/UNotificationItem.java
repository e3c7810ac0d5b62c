// Stand-in for the Umeng push SDK (not served by any registry): a shown push notification.
package com.umeng.message.entity;

public class UNotificationItem {

    public final int notificationId;
    public final UMessage message;

    public UNotificationItem(int notificationId, UMessage message) {
        this.notificationId = notificationId;
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UNotificationItem && ((UNotificationItem) o).notificationId == notificationId;
    }

    @Override
    public int hashCode() {
        return notificationId;
    }
}
