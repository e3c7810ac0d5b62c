/*
 * Builds and runs the paid-services requests: each public method reads the time and user values,
 * signs them with TimeUtils2.md5 and passes the Observable from ProductApi to one of two runners.
 * request checks the network and reports every stage to a RequestCallback, while deliver reports
 * one JsonData or null to a JsonCallback. Both subscribe through RxUtils.subscribeOnIoObserveMain.
 */
package com.elvinex.live.finance.m219.service;

import android.content.Context;

import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m219.api.JsonCallback;
import com.elvinex.live.finance.m219.api.ProductApi;
import com.elvinex.live.finance.m219.api.RequestCallback;
import com.elvinex.live.finance.m219.data.JsonData;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.umeng.PushTokenHelper;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;

import rx.Observable;
import rx.Subscriber;

/**
 * The requests of the paid-services screens. Each signs its parameters with the request time.
 */
public class ProductRequester {

    private static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * Created lazily in getInstance under the class lock; it keeps no per-request state, so one
     * object serves all screens.
     */
    private static ProductRequester instance;

    public static synchronized ProductRequester getInstance() {
        if (instance == null) {
            instance = new ProductRequester();
        }
        return instance;
    }

    /**
     * A ProductApi is asked of ApiManager on every call rather than kept in a field.
     */
    private ProductApi api(Context context) {
        return ApiManager.getInstance().createService(context, ProductApi.class);
    }

    public void loadProductList(Context context, RequestCallback callback) {
        String time = TimeUtils2.getTime(context);
        // With no parameter besides the time, the key is the md5 of the time alone.
        request(context, api(context).getProductList(APP_KEY, time, TimeUtils2.md5(time)), callback);
    }

    public void loadProductInfo(Context context, String pid, RequestCallback callback) {
        String time = TimeUtils2.getTime(context);
        // The signed text is pid followed by the time with no separator, e.g. pid "12" and time
        // "1500" sign "121500".
        request(context, api(context).getProductInfo(APP_KEY, pid, time, TimeUtils2.md5(pid + time)), callback);
    }

    public void loadMyOrders(Context context, String cursor, RequestCallback callback) {
        String time = TimeUtils2.getTime(context);
        String mobile = UserPrefs.getMobile(context);
        String unionId = UserPrefs.getUnionid(context);
        // Values are joined in the order mobile, unionId, cursor, time; a null value joins as the
        // text "null".
        request(context, api(context).getMyOrders(APP_KEY, mobile, unionId, cursor, time,
                TimeUtils2.md5(mobile + unionId + cursor + time)), callback);
    }

    /** Whether this device's push token is the one registered for the user (status "6"). */
    public void checkDevice(Context context, JsonCallback callback) {
        String time = TimeUtils2.getTime(context);
        String token = PushTokenHelper.getDeviceToken(context);
        String unionId = UserPrefs.getUnionid(context);
        // Mobile and openid are sent but not signed: the key covers unionId, token and time only;
        // no network check is made on this path.
        deliver(api(context).checkDevice(APP_KEY, UserPrefs.getMobile(context), UserPrefs.getOpenid(context),
                unionId, token, time, TimeUtils2.md5(unionId + token + time)), callback);
    }

    /** Registers this device's push token for the user. */
    public void loadDevice(Context context, JsonCallback callback) {
        String time = TimeUtils2.getTime(context);
        String token = PushTokenHelper.getDeviceToken(context);
        String unionId = UserPrefs.getUnionid(context);
        // Signed the same way as checkDevice, over unionId, token and time, while the mobile value
        // travels under openid.
        deliver(api(context).submitDevice(APP_KEY, UserPrefs.getMobile(context), token, "android", time,
                TimeUtils2.md5(unionId + token + time), unionId), callback);
    }

    private <T> void request(Context context, Observable<T> observable, final RequestCallback callback) {
        // Without a network only onNetError is called and no request is made, so onRequestBefore
        // never runs for it.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onNetError();
            return;
        }
        // Called before subscribing, on the caller's thread, so a screen can show progress before
        // any result arrives.
        callback.onRequestBefore();
        RxUtils.subscribeOnIoObserveMain(observable, new Subscriber<T>() {
            @Override
            public void onCompleted() {
                // onCompleted comes before onResponseEnd; neither runs after onError, so an error
                // path has to end its own progress in onError.
                callback.onCompleted();
                callback.onResponseEnd();
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onNext(T t) {
                // onRequestCall precedes each onNext, once per emitted item; a Retrofit call
                // Observable emits one response.
                callback.onRequestCall();
                callback.onNext(t);
            }
        });
    }

    private void deliver(Observable<JsonData> observable, final JsonCallback callback) {
        RxUtils.subscribeOnIoObserveMain(observable, new Subscriber<JsonData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors collapse to null, so a JsonCallback cannot tell a network failure from a
                // server error; onCompleted adds nothing.
                callback.onJsonResult(null);
            }

            @Override
            public void onNext(JsonData data) {
                callback.onJsonResult(data);
            }
        });
    }
}
