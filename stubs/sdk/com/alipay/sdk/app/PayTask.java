// Stand-in for the Alipay app-payment SDK, a billing service that is not rebuilt here. It takes
// no payment: every payV2 answers unpaid (resultStatus 6001, cancelled by the user). Only a
// test's own call to answerPaidForTest(true) makes it answer paid (9000), with the trade result
// JSON naming the order's out_trade_no and total_amount from the order string.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paid;

    /**
     * The activity is unused; the real SDK opens its checkout from it.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: whether the next payments answer paid. */
    public static void answerPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }

    /**
     * Returns at once and ignores showPayLoading; the real call blocks until the user finishes.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (!paid) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消");
            result.put("result", "");
            return result;
        }
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\","
                + "\"out_trade_no\":\"" + param(orderInfo, "out_trade_no") + "\",\"trade_no\":\"T"
                + System.currentTimeMillis() + "\",\"total_amount\":\"" + param(orderInfo, "total_amount")
                + "\"},\"sign\":\"\",\"sign_type\":\"RSA2\"}");
        return result;
    }

    private static String param(String orderInfo, String key) {
        if (orderInfo != null) {
            for (String pair : orderInfo.split("&")) {
                if (pair.startsWith(key + "=")) {
                    return pair.substring(key.length() + 1);
                }
            }
        }
        return "";
    }
}
