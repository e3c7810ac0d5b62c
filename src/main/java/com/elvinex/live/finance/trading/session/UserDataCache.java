/*
 * Process-wide cache of the signed-in user's info and of their position, pending and history order
 * lists, each filled by parsing server text. Getters never return null, because they create an
 * empty list on demand. Setters replace a list with a freshly parsed one only when the text is
 * non-empty, and clear() empties and drops everything.
 */
package com.elvinex.live.finance.trading.session;

import android.text.TextUtils;

import com.elvinex.live.finance.trading.tdata.TUserInfoItem;
import com.elvinex.live.finance.trading.tdata.TUserOrderItem;

import java.util.ArrayList;
import java.util.List;

public class UserDataCache {
    /**
     * Public so that logout code can check for an existing cache without creating one.
     */
    public static UserDataCache instance;
    private List<TUserOrderItem> historyOrders;
    private List<TUserOrderItem> pendingOrders;
    private List<TUserOrderItem> positionOrders;
    private TUserInfoItem userInfo;

    public static synchronized UserDataCache getInstance() {
        UserDataCache userDataCache;
        synchronized (UserDataCache.class) {
            if (instance == null) {
                synchronized (UserDataCache.class) {
                    if (instance == null) {
                        instance = new UserDataCache();
                    }
                }
            }
            userDataCache = instance;
        }
        return userDataCache;
    }

    public void clear() {
        this.userInfo = null;
        // Lists are emptied before being dropped, so a caller still holding a list from a getter
        // sees it empty.
        if (this.positionOrders != null) {
            this.positionOrders.clear();
            this.positionOrders = null;
        }
        if (this.pendingOrders != null) {
            this.pendingOrders.clear();
            this.pendingOrders = null;
        }
        if (this.historyOrders != null) {
            this.historyOrders.clear();
            this.historyOrders = null;
        }
    }

    public TUserInfoItem getUserInfo() {
        return this.userInfo;
    }

    public void setUserInfo(String str) {
            // Always replaces the info; parsing the text is left to TUserInfoItem.
            TUserInfoItem userInfoItem = new TUserInfoItem();
            userInfoItem.setUserInfoItem(str);
            this.userInfo = userInfoItem;
    }

    public List<TUserOrderItem> getPositionOrders() {
        if (this.positionOrders == null) {
            this.positionOrders = new ArrayList();
        }
        return this.positionOrders;
    }

    public void setPositionOrders(String str) {
        if (this.positionOrders == null) {
            this.positionOrders = new ArrayList();
        }
        // Empty text keeps the current list. Non-empty text swaps in a new list rather than
        // refilling the old one, so earlier references keep the old orders.
        if (!(str == null || TextUtils.isEmpty(str))) {
            this.positionOrders = parseOrders("1", str);
        }
    }

    public List<TUserOrderItem> getPendingOrders() {
        if (this.pendingOrders == null) {
            this.pendingOrders = new ArrayList();
        }
        return this.pendingOrders;
    }

    public void setPendingOrders(String str) {
        if (this.pendingOrders == null) {
            this.pendingOrders = new ArrayList();
        }
        if (!(str == null || TextUtils.isEmpty(str))) {
            this.pendingOrders = parseOrders("2", str);
        }
    }

    public List<TUserOrderItem> getHistoryOrders() {
        if (this.historyOrders == null) {
            this.historyOrders = new ArrayList();
        }
        return this.historyOrders;
    }

    public void setHistoryOrders(String str) {
        if (this.historyOrders == null) {
            this.historyOrders = new ArrayList();
        }
        if (!(str == null || TextUtils.isEmpty(str))) {
            this.historyOrders = parseOrders("3", str);
        }
    }

    public synchronized List<TUserOrderItem> parseOrders(String type, String orderData) {
        List<TUserOrderItem> data;
        data = new ArrayList();
        if (!(orderData == null || TextUtils.isEmpty(orderData))) {
            // Lines are split on CRLF and kept only when "|" appears after the first character:
            // "A|B" is kept, while "|B" and "AB" are skipped.
            for (String str : orderData.split("\\r\\n")) {
                if (str.indexOf("|") > 0) {
                    // The type passed by the setters ("1" for positions, "2" for pending, "3" for
                    // history) goes to every item.
                    data.add(parseOrder(type, str));
                }
            }
        }
        return data;
    }

    public synchronized TUserOrderItem parseOrder(String type, String orderInfo) {
        TUserOrderItem orderItem;
        orderItem = new TUserOrderItem();
        orderItem.setUserOrderItem(type, orderInfo);
        return orderItem;
    }
}
