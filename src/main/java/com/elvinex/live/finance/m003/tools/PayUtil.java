/*
 * payOrder saves a new record and reports the init stage on the caller's thread, then runs the
 * rest on a worker thread: it creates the server order, runs the payment app with its pay string,
 * and sends that result back to the server. After each stage the record is updated and the
 * listener is told on the main thread. Any exception ends the flow with orderError naming the
 * stage in progress, and the database helper is closed when the thread ends, whatever the outcome.
 */
package com.elvinex.live.finance.m003.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.elvinex.live.finance.m003.data.ResultAlipayData;
import com.elvinex.live.finance.m003.interfaces.PayListener;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m219.data.Const219;
import com.elvinex.live.finance.m219.data.OrderInfoData;
import com.elvinex.live.finance.m219.data.PayData;
import com.elvinex.live.finance.m219.data.PayResponseDatas;
import com.elvinex.live.finance.m219.db.DBManagerPay;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RestModel;
import com.elvinex.live.finance.util.TimeUtils2;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Pays for one product in four stages, each stored in the payment record (DBManagerPay): the
 * record, the server's order, the payment app's result, and the server's verdict on it.
 */
public class PayUtil {

    private static final String APP_KEY = "YOUR_APP_KEY";

    private static PayUtil instance;

    /**
     * Every listener call from the worker thread goes through this handler, so listeners may touch
     * views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized PayUtil getInstance() {
        if (instance == null) {
            instance = new PayUtil();
        }
        return instance;
    }

    /**
     * context must be an Activity because PayTask takes one; any other Context fails with a
     * ClassCastException, reported as an error at the RESULT stage.
     */
    public void payOrder(final Context context, final String pid, final String unit, final String price,
                         final PayListener listener) {
        final PayResponseDatas data = new PayResponseDatas(pid, unit, price);
        final DBManagerPay db = new DBManagerPay(context);
        db.add(data);
        listener.stateStep(Const219.PAY_ALI_STEP_INIT);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // step always holds the stage being attempted, so the catch block can report where
                // the flow stopped.
                int step = Const219.PAY_ALI_STEP_INFO;
                try {
                    PayApi api = ApiManager.getInstance().createService(context, PayApi.class);
                    String unionId = UserPrefs.getUnionid(context);
                    String time = TimeUtils2.getTime(context);
                    RestModel.RestSingleData<OrderInfoData> order = api.createOrder(APP_KEY, UserPrefs.getMobile(context),
                            unionId, pid, unit, price, time, TimeUtils2.md5(unionId + pid + unit + price + time)).execute().body();
                    // A missing body, missing data or any code other than "0" counts as failure,
                    // and the server's msg becomes the exception message. For example, code "1"
                    // reports orderError at the INFO stage with that msg.
                    if (order == null || order.data == null || !"0".equals(order.code)) {
                        throw new IllegalStateException(order == null ? "no order" : order.msg);
                    }
                    data.setOrderInfoData(order.data);
                    db.update(data);
                    post(listener, step, null);

                    step = Const219.PAY_ALI_STEP_RESULT;
                    // payV2 blocks until the user leaves the payment app, which is why this runs
                    // off the main thread; true asks it to show its loading UI.
                    Map<String, String> result = new PayTask((Activity) context).payV2(order.data.payorderstring, true);
                    data.setResultAlipayData(result.get("memo"), result.get("resultStatus"), result.get("result"));
                    // The raw fields are stored first; the parsed trade is added only when Gson
                    // yields an object.
                    ResultAlipayData trade = new Gson().fromJson(result.get("result"), ResultAlipayData.class);
                    if (trade != null) {
                        data.setResultAlipayData(trade);
                    }
                    db.update(data);
                    post(listener, step, null);

                    step = Const219.PAY_ALI_STEP_COMMIT;
                    // The commit takes a new time value, so its key is computed with that new
                    // time.
                    time = TimeUtils2.getTime(context);
                    PayData verdict = api.commitOrder(APP_KEY, unionId, data.order_no, data.resultStatus, data.result, time,
                            TimeUtils2.md5(unionId + data.order_no + data.resultStatus + time)).execute().body();
                    if (verdict == null) {
                        throw new IllegalStateException("no verdict");
                    }
                    data.status = verdict.status;
                    if (verdict.data != null) {
                        data.setPayInfoData(verdict);
                    }
                    db.update(data);
                    post(listener, step, verdict);
                } catch (final Exception e) {
                    final int failed = step;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.orderError(failed, e, data);
                        }
                    });
                } finally {
                    db.closeDB();
                }
            }
        }, "pay-order").start();
    }

    /**
     * Only the commit stage ends the flow, so only it maps to endStep with the server's verdict;
     * the INFO and RESULT stages map to stateStep.
     */
    private void post(final PayListener listener, final int step, final PayData verdict) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (step == Const219.PAY_ALI_STEP_COMMIT) {
                    listener.endStep(step, verdict);
                } else {
                    listener.stateStep(step);
                }
            }
        });
    }
}
