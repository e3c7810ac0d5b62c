/*
 * Has one static method per broadcast. Each builds the intent for its action, adds the single
 * extra its receivers read, if there is one, and hands it to send, which limits delivery to this
 * app.
 */
package com.elvinex.live.finance.trading.util;

import android.content.Context;
import android.content.Intent;

import com.elvinex.live.finance.trading.tdata.TConst;

/**
 * Sends the trading broadcasts that the trading screens register for; actions and extra keys are
 * TConst's.
 */
public class BroadcastSender {

    public static void sendUserState(Context context, String type) {
        send(context, new Intent(TConst.ACTION_T_USER_STATE).putExtra(TConst.USER_STATE_TYPE, type));
    }

    public static void sendPriceList(Context context) {
        send(context, new Intent(TConst.ACTION_T_PRICE_LIST));
    }

    public static void sendUserInfo(Context context, String data) {
        send(context, new Intent(TConst.ACTION_T_USER_INFO).putExtra(TConst.USER_INFO_DATA, data));
    }

    public static void sendUserOrder(Context context, String type) {
        send(context, new Intent(TConst.ACTION_T_USER_ORDER).putExtra(TConst.USER_ORDER_TYPE, type));
    }

    public static void sendChangeHost(Context context, String type) {
        send(context, new Intent(TConst.ACTION_T_MAIN_CHANGE_HOST).putExtra(TConst.CHANGE_HOST_TYPE, type));
    }

    public static void sendChangeCode(Context context, String exCodeT) {
        send(context, new Intent(TConst.ACTION_T_CHANGE_CODE).putExtra(TConst.CHANGE_CODE, exCodeT));
    }

    private static void send(Context context, Intent intent) {
        // Limits delivery to receivers in this app's own package, so receivers in other apps never
        // get these broadcasts.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
