/*
 * Issues the trading server calls and routes each reply into UserStateHandler, which updates
 * preferences and caches and sends broadcasts. Every request runs on the io scheduler and delivers
 * on the Android main thread. onError and onCompleted do nothing, so a failed call leaves state
 * untouched and reports nothing. Session set-up is chained: refreshSession goes to loginThirdParty
 * when no account is stored, and its reply stores the account before checkSession fetches the
 * token. Order requests and placeOrder let the caller supply its own subscriber instead.
 */
package com.elvinex.live.finance.trading.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elvinex.live.finance.trading.util.TradeConfigLoader;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TradeRequests {
    /**
     * Skips the third-party login when an account is already stored and goes straight to the token
     * check.
     */
    public static void refreshSession(Context context, String openId) {
        if (LoginPrefs.isLoggedIn(context)) {
            checkSession(context);
        } else {
            loginThirdParty(context, openId);
        }
    }
    public static void loginThirdParty(final Context context, String openId) {
        // A new service is created per request. The stored "openid", "mobile", "avatar" and
        // "nickname" keys are read from the same file LoginPrefs uses, and the openId argument
        // travels as the excode parameter.
        TradeService service = TradeApiClient.getInstance().createService(context, "http://trade.marketdesk.example");
        SharedPreferences loginConfig = context.getSharedPreferences("tlogin_config", 0);
        service.tradeSync(loginConfig.getString("openid", ""), openId, loginConfig.getString("mobile", ""), loginConfig.getString("avatar", ""), "2", loginConfig.getString("nickname", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    // Not an override: onNext delegates here, so the body is read as text, trimmed
                    // and handed on.
                    public void handleResponse(ResponseBody responseBody) {
                        try {
                            UserStateHandler.onLoginResponse(context, responseBody.string().trim());
                            // The login reply stores an account only when its Id is positive, so
                            // the token check runs only after a successful save.
                            if (LoginPrefs.isLoggedIn(context)) {
                                TradeRequests.checkSession(context);
                            }
                        } catch (IOException e) {
                            // A body that cannot be read is logged, and the session check is
                            // skipped.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponseBody t) {
                        handleResponse(t);
                    }
                });
    }
    public static void checkSession(final Context context) {
        String account = LoginPrefs.getAccount(context);
        // The message goes through encodeForQuery and is then trimmed, because that encoding
        // leaves a newline that ends up at the front after reversal.
        String token = account + "|" + account;
        TradeApiClient.getInstance()
                .createService(context, "http://tradeapi.marketdesk.example:8078")
                .login(TradeUtils.encodeForQuery(token).trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    public void handleResponse(ResponseBody responseBody) {
                        try {
                            // An "OK|token" reply stores the token, broadcasts the login state and
                            // hides the loading toast.
                            UserStateHandler.onTokenResponse(context, responseBody.string().trim());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponseBody t) {
                        handleResponse(t);
                    }
                });
    }

    public static void logout(final Context context) {
        // The token is read here, before onLogout blanks it.
        String token = LoginPrefs.getToken(context);
        TradeApiClient.getInstance()
                .createService(context, "http://tradeapi.marketdesk.example:8078")
                .logout(TradeUtils.encodeForQuery(token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    public void handleResponse(ResponseBody responseBody) {}

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponseBody t) {
                        handleResponse(t);
                    }
                });
        // Runs right after subscribing, without waiting for the server's reply. The local token is
        // therefore cleared and the logout broadcast sent even if the request fails.
        UserStateHandler.onLogout(context);
    }

    public static void activateAccount(final Context context) {
        String account = LoginPrefs.getAccount(context);
        String token = LoginPrefs.getToken(context);
        // Sends account and token joined by "|", encoded and trimmed like the token check.
        String activeMsg = account + "|" + token;
        TradeApiClient.getInstance()
                .createService(context, "http://tradeapi.marketdesk.example:8078")
                .activate(TradeUtils.encodeForQuery(activeMsg).trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    public void handleResponse(ResponseBody responseBody) {
                        try {
                            // The reply decides whether the session stays active or the token is
                            // cleared.
                            UserStateHandler.onActionResponse(context, responseBody.string().trim());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponseBody t) {
                        handleResponse(t);
                    }
                });
    }

    public static void fetchPrices(final Context context) {
        // No request is made until TradeConfigLoader has finished initialising; until then the
        // call returns silently.
        if (!TradeConfigLoader.initialized) {
            return;
        }
        TradeApiClient.getInstance()
                .createService(context, "http://tradeapi.marketdesk.example:8086")
                .getNewPriceAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    public void handleResponse(ResponseBody responseBody) {
                        try {
                            // Parsed prices replace the cached list only when at least one entry
                            // comes back.
                            UserStateHandler.onPriceResponse(context, responseBody.string().trim());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponseBody t) {
                        handleResponse(t);
                    }
                });
    }

    public static void fetchUserData(final Context context) {
        final String account = LoginPrefs.getAccount(context);
        // Without a stored account there is nobody to query, so the call returns and no broadcast
        // follows.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        TradeApiClient.getInstance()
                .createService(context, "http://tradeapi.marketdesk.example:8086")
                .getUserData(account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    public void handleResponse(ResponseBody responseBody) {
                        try {
                            // The raw text is cached as user info and broadcast again.
                            UserStateHandler.onUserInfoResponse(context, responseBody.string().trim());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponseBody t) {
                        handleResponse(t);
                    }
                });
    }

    public static void fetchOrderData(final Context context, final String type) {
        // Reuses subscribeOrderData with a subscriber that passes the reply and its type to the
        // handler, which caches types "1" and "2".
        subscribeOrderData(context, type, new Subscriber<ResponseBody>() {
            public void handleResponse(ResponseBody responseBody) {
                try {
                    UserStateHandler.onOrderDataResponse(context, type, responseBody.string().trim());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ResponseBody t) {
                handleResponse(t);
            }
        });
    }

    public static void subscribeOrderData(final Context context, final String type, Subscriber<ResponseBody> subscriber) {
        String account = LoginPrefs.getAccount(context);
        // Returns before subscribing when no account is stored, so the supplied subscriber is
        // never called, not even onError.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        // The account is the userid query value, and the third argument is always "1".
        TradeApiClient.getInstance()
                .createService(context, "http://tradeapi.marketdesk.example:8086")
                .getOrderData(account, type, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static void placeOrder(final Context context, String order, Subscriber<ResponseBody> subscriber) {
        // The order text is only trimmed, not passed through encodeForQuery, and the caller's
        // subscriber receives the reply on the main thread.
        TradeApiClient.getInstance()
                .createService(context, "http://tradeapi.marketdesk.example:8078")
                .placeOrder(order.trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
