/*
 * Sends one authority request per call through the shared API service and turns the reply into a
 * callback. The device uuid comes from TimeUtils2, and the request is signed with the md5 of
 * openid followed by uuid. A reply counts as a success only with code 0 and a data object;
 * anything else goes to onFailure with the server message, and stream errors go to onError.
 */
package com.elvinex.live.finance.m151.login;

import android.app.Activity;

import com.elvinex.live.finance.m151.api.UserAuthorityCallback;
import com.elvinex.live.finance.m151.data.UserAuthorityResponse;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.util.TimeUtils2;

import rx.Subscriber;

/**
 * Asks the server for the user's authority (analyst or not) by openid.
 */
public class UserAuthorityManager {

    /**
     * Created eagerly when the class loads; the class keeps no per-request state, so one shared
     * instance serves all callers.
     */
    private static final UserAuthorityManager instance = new UserAuthorityManager();

    public static UserAuthorityManager getInstance() {
        return instance;
    }

    public void requestAuthority(Activity activity, String openid, final UserAuthorityCallback callback) {
        String uuid = TimeUtils2.getUuid(activity);
        RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance().getApiService(activity)
                        .getUserAuthority("YOUR_APP_KEY", openid, uuid, TimeUtils2.md5(openid + uuid)),
                new Subscriber<UserAuthorityResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(UserAuthorityResponse response) {
                        if (response.getCode() == 0 && response.getData() != null) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(response.getMsg());
                        }
                    }
                });
    }
}
